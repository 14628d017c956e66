/*
 * Describes a drag shadow: the images and their size, a callback that draws a badge on a canvas,
 * and a placement style. Defaults are a DEFAULT style, no diff point and single select.
 */
package com.cyrerel.common.interfaces.drag

import android.graphics.Canvas
import android.graphics.Point
import android.graphics.drawable.Drawable

interface DragShadowInfo {
    enum class Style {
        DEFAULT, VIEW_CENTER, TOUCH_POINT, FREE_GRID
    }
    companion object {
        const val MAX_SHADOW_COUNT = 5
    }

    val images: List<Drawable>
    val imageSize: Int
    val badgeUpdater: (Canvas, Int) -> Unit
    val style: Style get() = Style.DEFAULT
    /**
     * Always null by default.
     */
    val diffPoint: Point? get() = null

    /**
     * Whether the drag is a multi-select drag
     */
    fun isMultiSelect() = false
}
