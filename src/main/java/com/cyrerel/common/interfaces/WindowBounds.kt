package com.cyrerel.common.interfaces

import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.view.WindowInsets

/**
 * Width and height start at 1 rather than 0, and every rect, point and inset starts empty.
 */
abstract class WindowBounds(
    var name: String = "",
    val cutout: Rect = Rect(),
    var height: Int = 1,
    var width: Int = 1,
    val bounds: Rect = Rect(),
    var insets: Insets = Insets.NONE,
    var systemInsets: Insets = Insets.NONE,
    var gestureActionInsets: Insets = Insets.NONE,
    var insetsIgnoreCutout: Insets = Insets.NONE,
    var baseScreenSize: Point = Point(),
    var screenSizeIncludeCutout: Point = Point()
) {
    abstract fun update(c: Context)
    abstract fun update(c: Context, targetInsets: WindowInsets)
    abstract fun hasDifferentBounds(opposite: Configuration) : Boolean
    abstract fun isLandscape() : Boolean
    /**
     * Both coordinates default to NaN, so a call without a position passes no usable point.
     */
    abstract fun isGestureActionArea(posX: Float = Float.NaN, posY: Float = Float.NaN) : Boolean
    abstract fun needToUpdate(c: Context, opposite: WindowInsets, typeMask: Int, current: Insets, msg: String = "needToUpdate"): Boolean
}
