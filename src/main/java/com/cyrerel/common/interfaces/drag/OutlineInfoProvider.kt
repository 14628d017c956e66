/*
 * Supplies outline data for a dragged view: a bitmap for a given color, optionally at a requested
 * size, and its center.
 */
package com.cyrerel.common.interfaces.drag

import android.graphics.Bitmap
import android.graphics.Point
import android.util.Size

interface OutlineInfoProvider {
    fun getOutlineBitmap(color: Int): Bitmap?
    fun getRequestedSizeOutlineBitmap(targetWidth: Int, targetHeight: Int, color: Int ) : Bitmap? = null
    /** return View center position from left-top in parent
     */

    val centerPosition: Point?

    fun useCellSize(): Boolean = true

    /**
     * Content size is zero by default.
     */
    val contentSize: Size get() = Size(0, 0)
}
