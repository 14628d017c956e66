/*
 * Declares callbacks from a resizable widget frame: closing, resizing to a destination cell with
 * spans defaulting to 1, and a reorder step that returns a Boolean.
 */
package com.cyrerel.common.interfaces.widget

import android.graphics.Point
import android.view.View

interface WidgetResizableFrameListener {
    fun onWidgetResizableFrameClosed()
    fun onWidgetResize(view: View, destCellX: Int, destCellY: Int, spanX: Int = 1, spanY: Int = 1)
    fun onWidgetResizeReordered(cell: Point, cellSpan: Point, itemId: Int, isFinished: Boolean): Boolean
}
