/*
 * Declares what a sticker host must provide: abstract properties for its id, state, view group,
 * selection count and ordering, and callbacks for selection, movement, translation and control
 * gestures. Every callback has an empty default body, so an implementer overrides only the events
 * it handles. It inherits the optional color picker and fragment manager hooks.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.ViewGroup
import com.cyrerel.ui.honeypots.sticker.StickerView.ActionType
import com.cyrerel.ui.honeypots.sticker.StickerView.TouchType

interface StickerContainer : PlugInCompatibility {

    val containerId : Int

    val isIdle : Boolean
    val isPageScrolling : Boolean
    val viewGroup : ViewGroup
    val selectedItemsCount : Int
    val supportUnifiedEditMode : Boolean
    val customViewOrderManager : ViewOrderManager

    fun onItemUpdated(self: StickerView, controlBy : StickerView) {
        // do nothing
    }

    fun onSelectedItemEvent(actionType : ActionType
                            , touchType : TouchType, controlBy : StickerView) {
        // do nothing
    }

    fun onSelectedItemChanged(items : List<StickerView>) {
        // do nothing
    }

    fun onSelectedItemMoveEvent(x : Int, y : Int, deltaX: Float, deltaY: Float) {
        // do nothing
    }

    fun onTranslationChanged(deltaX: Float, deltaY: Float, controlBy: StickerView) {
        // do nothing
    }

    fun onSelectedItemControlEvent(x : Float, y : Float, scale : Float, rotation : Float, controlBy: StickerView) {
        // do nothing
    }
}
