/*
 * A no-op callback: the given StackedWidgetChildItem is ignored, and nothing is changed or
 * returned.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem

private object HandlePackageEvent7 : Function1<StackedWidgetChildItem, Unit> {
    override fun invoke(it: StackedWidgetChildItem) {}
}
