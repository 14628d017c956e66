package com.cyrerel.ui.honeypots.sticker

import android.graphics.PointF

/**
 * Receives selection, removal and deselection events from sticker views and their container, and
 * handles scale, rotation and move changes to the selected items. Before a move is applied,
 * checkSelectedItemMoveDelta returns a delta to use. It also gives the selected views and gets or
 * sets the align guide line option.
 */
interface StickerViewCallback {
    fun onSelected(view: StickerView)
    fun onRemoved(view: StickerView)
    fun onDeselected(view: StickerView)
    fun onDeselectAll(container: StickerContainer)
    fun onSelectedItemEvent(
        container: StickerContainer,
        actionType: StickerView.ActionType,
        touchType: StickerView.TouchType,
        controlBy: StickerView
    )

    fun onSelectedItemControlEvent(
        container: StickerContainer,
        scale: Float,
        rotation: Float,
        controlBy: StickerView
    )

    fun onSelectedItemMoveEvent(container: StickerContainer, deltaX: Float, deltaY: Float)
    fun checkSelectedItemMoveDelta(container: StickerContainer, deltaX: Float, deltaY: Float): PointF
    fun getSelectedItems(): List<StickerView>
    fun isAlignGuideLineEnabled(): Boolean
    fun setAlignGuideLineEnabled(enabled: Boolean)
}
