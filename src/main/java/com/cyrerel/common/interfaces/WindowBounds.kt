/*
 * Abstract holder of a window's geometry: its size, bounds, cutout rectangle, several kinds of
 * insets, and screen sizes with and without the cutout. Subclasses fill these fields in `update`,
 * from a Context alone or from given WindowInsets. They also answer orientation,
 * configuration-change and gesture-area questions.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.graphics.Rect
import android.view.WindowInsets

abstract class WindowBounds(
    open var name: String = "",
    open val cutout: Rect = Rect(),
    open var height: Int = 1,
    open var width: Int = 1,
    open val bounds: Rect = Rect(),
    open var insets: Insets = Insets.NONE,
    open var systemInsets: Insets = Insets.NONE,
    open var gestureActionInsets: Insets = Insets.NONE,
    open var insetsIgnoreCutout: Insets = Insets.NONE,
    open var baseScreenSize: Point = Point(),
    open var screenSizeIncludeCutout: Point = Point()
) {
    abstract fun update(c: Context)
    abstract fun update(c: Context, targetInsets: WindowInsets)
    abstract fun hasDifferentBounds(opposite: Configuration) : Boolean
    abstract fun isLandscape() : Boolean
    abstract fun isGestureActionArea(posX: Float = Float.NaN, posY: Float = Float.NaN) : Boolean
    abstract fun needToUpdate(c: Context, opposite: WindowInsets, typeMask: Int, current: Insets, msg: String = "needToUpdate"): Boolean
}
