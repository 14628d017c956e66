/*
 * Declares only no-argument getters, so every returned object comes from whatever implements the
 * interface. The getters hand out the screen, factory, shared-data, system, window and action
 * controllers. They also return data sources for packages, badges, settings, shortcuts,
 * predictions, recent tasks and themes, plus post-position operators, performance helpers and the
 * manager of generated CyreRelComponent instances. The interface holds no state and declares no
 * order between calls; the lifetime and sharing of returned objects are left to the implementer.
 */
package com.cyrerel.common.di

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.HPluginManager
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.interfaces.performance.AppTransitionAnimationAwait
import com.cyrerel.common.interfaces.performance.BinderCallMonitor
import com.cyrerel.common.interfaces.performance.DeJankUtils
import com.cyrerel.common.interfaces.postposition.ApplistPostPositionOperator
import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.taskbar.TaskbarController
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.utils.SPayHandler
import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.BackgroundUtils
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneyFactory
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyWindowController
import com.cyrerel.sdk.ItemStyleCreator
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.cache.WorkProfileStringCache
import com.cyrerel.sdk.database.DataSanitizer
import com.cyrerel.sdk.database.DenyIconDataSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.SpaceDbBackupManager
import com.cyrerel.sdk.source.AppTimerDataSource
import com.cyrerel.sdk.source.BadgeDataSource
import com.cyrerel.sdk.source.CategoryDataSource
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.ExternalMethodEventSource
import com.cyrerel.sdk.source.GamePackageSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.CyreRelPackageSource
import com.cyrerel.sdk.source.InstallSessionSource
import com.cyrerel.sdk.source.OpenThemeDataSource
import com.cyrerel.sdk.source.PredictionDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.RecentTaskDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.systemui.SystemUiProxy
import com.cyrerel.sdk.transition.WidgetInteraction

interface HoneyPluginModuleDependencies {
    /**
     * The first eight getters return the core screen, factory, shared-data, system, window, action
     * and Honey data objects.
     */
    fun getHoneyScreenManager(): HoneyScreenManager
    fun getHoneyFactory(): HoneyFactory
    fun getHoneySharedData(): HoneySharedData
    fun getHoneySystemSource(): HoneySystemSource
    fun getHoneySystemController(): HoneySystemController
    fun getHoneyWindowController(): HoneyWindowController
    fun getHoneyActionController(): HoneyActionController
    fun getHoneyDataSource(): HoneyDataSource

    /**
     * Typed to CyreRelComponent, so calling generatedComponent on the returned manager yields that
     * component type for a display id.
     */
    fun getHoneyGeneratedComponentManager(): HoneyGeneratedComponentManager<CyreRelComponent>

    fun getTaskbarUtil(): TaskbarUtil

    fun getHPluginManager(): HPluginManager

    /**
     * Post-position access is split between this data source and the two operator getters further
     * down.
     */
    fun getPostPositionDataSource(): PostPositionDataSource

    fun getWidgetInteraction(): WidgetInteraction
    fun getCategoryDataSource(): CategoryDataSource
    /**
     * The app list and the workspace each get a separate operator, and each getter returns its own
     * type.
     */
    fun getApplistPostPositionOperator(): ApplistPostPositionOperator
    fun getWorkspacePostPositionOperator(): WorkspacePostPositionOperator

    fun getBadgeDataSource(): BadgeDataSource
    fun getSupportedGridStyle(): SupportedGridStyle
    fun getCyreRelPackageSource(): CyreRelPackageSource
    fun getGamePackageSource(): GamePackageSource
    fun getPreferenceDataSource(): PreferenceDataSource
    fun getDisableCandidateAppCache(): DisableCandidateAppCache
    /**
     * This getter and the transition-await and binder-monitor getters all return types from the
     * performance interfaces package.
     */
    fun getDeJankUtils(): DeJankUtils
    fun getAppTransitionAnimationAwait(): AppTransitionAnimationAwait
    fun getBackgroundUtils(): BackgroundUtils
    /**
     * Types from the database package, such as this backup manager, the data sanitizer and the
     * Honey, post-position and deny-icon sources, sit among the source-package getters.
     */
    fun getSpaceDbBackupManager(): SpaceDbBackupManager
    fun getExternalMethodEventSource(): ExternalMethodEventSource
    fun getDataSanitizer(): DataSanitizer
    fun getItemStyleCreator(): ItemStyleCreator
    /**
     * Global and common settings come from two distinct source types.
     */
    fun getGlobalSettingsDataSource(): GlobalSettingsDataSource
    fun getCommonSettingsDataSource(): CommonSettingsDataSource
    fun getNavigationModeSource(): NavigationModeSource
    fun getClipDataHelper(): ClipDataHelper
    fun getInstallSessionSource(): InstallSessionSource
    /**
     * Returns a CyreRelInfo value, while most neighbouring getters return sources, utilities or
     * controllers.
     */
    fun getSpaceInfo(): CyreRelInfo
    fun getSPayHandler(): SPayHandler
    fun getWorkProfileStringCache(): WorkProfileStringCache
    fun getShortcutDataSource(): ShortcutDataSource
    /**
     * The getter's name says logging helper, but its return type is SALogging.
     */
    fun getSALoggingHelper(): SALogging
    fun getSystemUiProxy(): SystemUiProxy
    /**
     * Returns a TemplateSpanManager from the widget interfaces package.
     */
    fun getTemplateSpanManager(): TemplateSpanManager
    fun getResizableFrameHolder(): ResizableFrameHolder
    fun getWhiteBgColorUpdater(): WhiteBgColorUpdater
    fun getRecentTaskDataSource(): RecentTaskDataSource
    fun getPredictionDataSource(): PredictionDataSource
    fun getAccessibilityUtils(): AccessibilityUtils
    /**
     * Returns the minus-one-page utilities from their own interfaces subpackage.
     */
    fun getMinusOnePageUtils(): MinusOnePageUtils
    /**
     * Quick options, like the taskbar controller below, come from a dedicated interface
     * subpackage.
     */
    fun getQuickOptionController(): QuickOptionController
    fun getDeviceStatusSource(): DeviceStatusSource
    fun getCoverSyncHelper(): CoverSyncHelper
    fun getBackgroundManager(): BackgroundManager
    fun getDenyIconDataSource(): DenyIconDataSource
    fun getBroadcastDispatcher(): BroadcastDispatcher
    fun getTaskbarController(): TaskbarController
    /**
     * Named for binder transactions, but typed as BinderCallMonitor.
     */
    fun getBinderTransactionUtils(): BinderCallMonitor
    fun getVibratorUtil(): VibratorUtil
    fun getCombinedDexInfo(): CombinedDexInfo
    fun getAppTimerDataSource(): AppTimerDataSource
    /**
     * The theme data source sits with the app timer source among the source-package getters.
     */
    fun getOpenThemeDataSource(): OpenThemeDataSource
}
