/*
 * Waits the given delay and, if not cancelled, hands the destination, drag view, item and drag
 * type to the view model's widget overlap handler. It then hides the stacked-widget creation
 * background.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive

internal suspend fun CoroutineScope.stackedWidgetEditJob(
    delayTime: Long,
    layout: FreeGridCellLayout,
    destView: WidgetDropAcceptable,
    dragView: View,
    dragItem: BaseItem,
    dragType: DragType
) {
    delay(delayTime)
    // A cancelled job skips both the view model call and the hide.
    if (isActive) {
        layout.info("StackedWidgetEditJob is activated")
        layout.viewModel.onWidgetOverlappedOnToTarget(destView, dragView, dragItem, dragType)
        layout.stackedWidgetCreateModeBackgroundHolder.hide()
    }
}
