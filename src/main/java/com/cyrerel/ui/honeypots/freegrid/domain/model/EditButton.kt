/*
 * Lists every concrete edit-tool entry as a singleton nested in EditButton, each choosing only its
 * drawable. The nested objects do not extend EditButton itself. Instead they subclass
 * FreeEditButton, AlignmentButton or EditDivider, and that parent fixes the layout. So the layout
 * follows from which parent an entry extends, while the icon varies per object.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import com.cyrerel.ui.honeypots.freegrid.R

sealed class EditButton private constructor() {
    /**
     * Seven general buttons, from Alignment to ResetSize, get the edit_button layout through
     * FreeEditButton.
     */
    data object Alignment: FreeEditButton(){
        override val drawable = R.drawable.btn_align
    }
    data object Delete: FreeEditButton(){
        override val drawable = R.drawable.btn_delete
    }
    data object Sticker: FreeEditButton(){
        override val drawable = R.drawable.btn_add_sticker
    }
    data object Redo: FreeEditButton(){
        override val drawable = R.drawable.btn_redo
    }
    data object Undo: FreeEditButton(){
        override val drawable = R.drawable.btn_undo
    }
    data object ResetRotation: FreeEditButton(){
        override val drawable = R.drawable.btn_reset_rotation
    }
    data object ResetSize: FreeEditButton(){
        override val drawable = R.drawable.btn_reset_size
    }
    /**
     * Eight alignment and distribution buttons share the alignment_button layout.
     */
    data object Left: AlignmentButton(){
        override val drawable = R.drawable.btn_align_left
    }
    data object Right: AlignmentButton(){
        override val drawable = R.drawable.btn_align_right
    }
    data object Top: AlignmentButton(){
        override val drawable = R.drawable.btn_align_top
    }
    data object Bottom: AlignmentButton(){
        override val drawable = R.drawable.btn_align_bottom
    }
    data object HorizontalCenter: AlignmentButton(){
        override val drawable = R.drawable.btn_align_center_horizontal
    }
    data object VerticalCenter: AlignmentButton(){
        override val drawable = R.drawable.btn_align_center_vertical
    }
    data object HorizontalInterval: AlignmentButton(){
        override val drawable = R.drawable.btn_align_distribute_horizontal
    }
    data object VerticalInterval: AlignmentButton(){
        override val drawable = R.drawable.btn_align_distribute_vertical
    }
    data object Divider: EditDivider(){
        /**
         * The divider has no icon resource, so drawable holds -1 rather than a drawable id.
         */
        override val drawable: Int = -1
    }
}
