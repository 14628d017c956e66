/*
 * A public counterpart of the module's entry point, with the same five inject overloads plus a
 * quickOptionUtil property for callers that need that utility without being injected.
 */
package com.cyrerel.ui.common.di

import com.cyrerel.common.interfaces.quickoption.QuickOptionUtil
import com.cyrerel.ui.common.quickoption.DeepShortcutView
import com.cyrerel.ui.common.quickoption.NotificationView
import com.cyrerel.ui.common.quickoption.QuickOptionPopup
import com.cyrerel.ui.common.quickoption.StackedWidgetSetting
import com.cyrerel.ui.common.quickoption.WidgetSetting

interface UiCommonInjector {
    fun inject(deepShortcutView: DeepShortcutView)
    fun inject(notificationView: NotificationView)
    fun inject(quickOptionPopup: QuickOptionPopup)
    fun inject(stackedWidgetSetting: StackedWidgetSetting)
    fun inject(deepShortcutView: WidgetSetting)

    /**
     * This is a read-only property, so each implementer decides how the QuickOptionUtil instance
     * is supplied.
     */
    val quickOptionUtil: QuickOptionUtil
}
