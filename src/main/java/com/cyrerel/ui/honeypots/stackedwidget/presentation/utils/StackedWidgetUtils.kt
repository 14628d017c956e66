/*
 * Detaches each child's widget view from its current parent with removeFromParent; mapNotNull
 * skips children whose widgetView is null, and an empty list does nothing.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation.utils

import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildContent

object StackedWidgetUtils {
    fun removeWidgetViewFromParent(childItems: List<StackedWidgetChildContent>) {
        childItems.mapNotNull { it.widgetView }.forEach { view ->
            view.removeFromParent()
        }
    }
}
