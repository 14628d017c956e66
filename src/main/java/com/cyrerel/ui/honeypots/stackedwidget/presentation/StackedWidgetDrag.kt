package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.graphics.PointF
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem

/**
 * canItemChange tells whether the item under drag may be moved to another position.
 */
interface StackedWidgetDrag {
    /**
     * return true if selected item can change to other position.
     * otherwise false.
     */
    val canItemChange: Boolean

    fun startDrag(
        view: WidgetHostViewContainer,
        item: StackedWidgetChildItem,
        position: Int,
        scaleFactor: Float,
        pointF: PointF
    ): Boolean

    fun onDragOpen()
}
