/*
 * Creates a drag outline for a dragged view, sized from cell width and height, and later checks
 * and moves it to a grid cell position. Two mutable presenter slots keep the outline being shown
 * apart from the one being hidden. The invalidate callback lets the provider ask for a redraw.
 */
package com.cyrerel.common.interfaces.drag

import android.content.Context
import android.graphics.Point
import android.view.View
import com.cyrerel.common.data.drag.OutlineStyle

interface DragOutlineProvider {
    fun createDragOutline(
        context: Context,
        dragView: View?,
        cellWidth: Int,
        cellHeight: Int,
        invalidate: () -> Unit,
        outlineStyle: OutlineStyle,
        isGestureHintEnabledAndDockedTaskbar: Boolean = false,
        isSearcle: Boolean = false)

    /**
     * Spans default to DEFAULT_SIZE, one cell each.
     */
    fun checkAndUpdateDragOutlinePosition(
        context: Context,
        cellPosition: Point,
        cellWidth: Int,
        cellHeight: Int,
        spanX: Int = DEFAULT_SIZE,
        spanY: Int = DEFAULT_SIZE,
        isGestureHintEnabledAndDockedTaskbar: Boolean =false,
        isSearcle: Boolean = false)

    var showOutlinePresenter: DragOutlinePresenter?
    var hideOutlinePresenter: DragOutlinePresenter?

    fun hideCurrentOutline(animated: Boolean = true)

    fun clearDragOutline()

    companion object {
        const val INVALID_VALUE = -1
        const val DEFAULT_SIZE = 1
    }
}
