/*
 * Maps any StackedWidgetChildItem to a fixed comma string, ignoring the item itself.
 */
package com.cyrerel.ui.honeypots.stackedwidget.viewmodel

import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem

private object HandlePackageEvent3_1 : Function1<StackedWidgetChildItem, CharSequence> {
    override fun invoke(it: StackedWidgetChildItem): CharSequence = ","
}
