/*
 * Exposes, as read-only properties, application-wide objects a caller can fetch through this
 * interface: display and device state, settings, theme and icon sources, performance monitors,
 * logging, and widget and plug-in helpers.
 */
package com.cyrerel.common.di

import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.DisplayHelper
import com.cyrerel.common.interfaces.DvfsManager
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait
import com.cyrerel.common.interfaces.performance.BinderCallMonitor
import com.cyrerel.common.interfaces.performance.DeJankUtils
import com.cyrerel.common.interfaces.plugin.V2PlugInSettingDialogSupplier
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.widget.WidgetBlurManager
import com.cyrerel.common.widget.ResumeTimer
import com.cyrerel.sdk.BackgroundUtils
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.ItemStyleCreator
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.database.DenyIconDataSource
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.ShortcutDataSource

interface SingletonEntryPoint {
    val displayHelper: DisplayHelper
    /**
     * DeviceStatusSource, HoneySystemSource, ShortcutDataSource, CoverSyncHelper and
     * QuickOptionController are also exposed by CyreRelComponentEntryPoint, so a caller may reach
     * each of these types through either interface.
     */
    val deviceStatusSource: DeviceStatusSource
    val itemStyleCreator: ItemStyleCreator
    val honeySystemSource: HoneySystemSource
    val navigationModeSource: NavigationModeSource
    val commonSettingsDataSource: CommonSettingsDataSource
    val globalSettingsDataSource: GlobalSettingsDataSource
    val openThemeDataSource: OpenThemeDataSource
    val backgroundUtils: BackgroundUtils
    val accessibilityUtils: AccessibilityUtils
    val denyIconDataSource: DenyIconDataSource
    val disableCandidateAppCache: DisableCandidateAppCache
    val shortcutDataSource: ShortcutDataSource
    val cyreRelUtility: CyreRelUtility
    val dvfsManager: DvfsManager
    val deJankUtils: DeJankUtils
    /**
     * The property name does not match its type: callers read a BinderCallMonitor through
     * binderCallUtils.
     */
    val binderCallUtils: BinderCallMonitor
    val resumeTimer: ResumeTimer
    /**
     * Named sALoggingHelper although its type is SALogging.
     */
    fun getSALoggingHelper(): SALogging
    val appTransitionAnimationAwait: AppTransitionAnimationAwait
    val widgetBlurManager: WidgetBlurManager
    val minusOnePageUtils: MinusOnePageUtils
    val v2PlugInSettingDialogSupplier: V2PlugInSettingDialogSupplier
    val coverSyncHelper: CoverSyncHelper
    val quickOptionController: QuickOptionController
}
