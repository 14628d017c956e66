/*
 * Read-only flags for a sticker view's loading, editing and selection state.
 */
package com.cyrerel.ui.honeypots.sticker

interface StickerViewState {
    val isLoadCompleted: Boolean

    val isInEditMode: Boolean

    val isSelectedState: Boolean
}
