/*
 * Declares one inject method for each of the five quick-option view classes, so each view can ask
 * an injector to fill in its dependencies; the interface is visible only inside this module.
 */
package com.cyrerel.ui.common.di

import com.cyrerel.ui.common.quickoption.DeepShortcutView
import com.cyrerel.ui.common.quickoption.NotificationView
import com.cyrerel.ui.common.quickoption.QuickOptionPopup
import com.cyrerel.ui.common.quickoption.StackedWidgetSetting
import com.cyrerel.ui.common.quickoption.WidgetSetting

internal interface UiCommonEntryPoint {
    fun inject(deepShortcutView: DeepShortcutView)
    fun inject(notificationView: NotificationView)
    fun inject(quickOptionPopup: QuickOptionPopup)
    fun inject(stackedWidgetSetting: StackedWidgetSetting)
    fun inject(widgetSetting: WidgetSetting)
}
