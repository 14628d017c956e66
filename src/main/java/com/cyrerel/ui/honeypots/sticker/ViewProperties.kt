/*
 * Holds a sticker's id, type and geometry as plain values, refreshed from its Android view by
 * update so that later snapshots can be compared for position, size or angle changes.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.View
import com.cyrerel.sdk.source.entity.StickerType

/**
 * View properties of a sticker, stored and updated from its view
 */
data class ViewProperties(
    val id: Int,
    val type: StickerType,
    var x: Int = 0,
    var y: Int = 0,
    var width: Int = DEFAULT_SIZE,
    var height: Int = DEFAULT_SIZE,
    var angle: Float = 0f,
    var elevation: Int = 0,
    val isColorFilterSupported: Boolean = true,
    val callback: ViewPropertiesChangedCallback
) {
    companion object {
        private const val DEFAULT_SIZE = 200
    }

    /**
     * Float translation and elevation are truncated to Int (translationX 12.9 becomes 12), and
     * width and height come from layoutParams, so they may be the negative MATCH_PARENT or
     * WRAP_CONTENT constants rather than measured sizes.
     */
    fun update(view: View) {
        this.x = view.translationX.toInt()
        this.y = view.translationY.toInt()
        this.width = view.layoutParams.width
        this.height = view.layoutParams.height
        this.angle = view.rotation
        this.elevation = view.elevation.toInt()
    }

    /**
     * Angle and elevation are ignored here, so a pure rotation still counts as equal; isEqualAngle
     * covers rotation.
     */
    fun isEqualPositionAndSize(target: ViewProperties) : Boolean {
        return (x == target.x &&
            y == target.y &&
            width == target.width &&
            height == target.height)
    }

    fun isEqualAngle(target: ViewProperties) : Boolean {
        return angle == target.angle
    }
}
