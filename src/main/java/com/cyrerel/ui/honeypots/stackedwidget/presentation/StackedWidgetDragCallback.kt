/*
 * Receives drag events for stacked widget pages: reordering while dragging and when it finishes,
 * the drag lifecycle, and drops or drag-outs by position.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

interface StackedWidgetDragCallback {
    val lastPage: Int

    fun onItemChanged(fromPosition: Int, toPosition: Int)

    fun onItemChangeFinished(fromPosition: Int, toPosition: Int)

    fun onDragEnd()

    fun onDragEntered()

    fun onDragExit()

    fun onDragOpened()

    fun onDropToExitArea(position: Int)

    fun onItemDragOut(position: Int)
}
