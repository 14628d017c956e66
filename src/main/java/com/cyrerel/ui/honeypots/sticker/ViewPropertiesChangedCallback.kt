/*
 * Receives sticker view events; only onRemoved has no default body, so implementers must supply it
 * and may override just the other events they need.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.View

/**
 * Interface to be notified when the properties of a sticker view change
 */
interface ViewPropertiesChangedCallback {
    fun onPositionAndSizeChanged(x: Int, y: Int, width: Int, height: Int) {}
    fun onPositionChanged(x: Int, y: Int) {}
    fun onSizeChanged(width: Int, height: Int) {}
    fun onRemoved(view: View)
    fun onCloneRequest() {}
    fun onRotationChanged(rotation: Float) {}
    fun onElevationChanged(elevation: Int) {}
    fun onEdgeAreaDragDetecting(view: View, item: StickerView, direction: DragDirection) {}
    fun onContainerChanged(view: StickerView, pageIndex: Int) {}
}
