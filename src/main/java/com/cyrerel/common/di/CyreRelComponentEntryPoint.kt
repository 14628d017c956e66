/*
 * Exposes, as read-only properties, the objects a caller can pull from a CyreRel component: its
 * coroutine scope, per-component info and preferences, database and shortcut sources, and drag,
 * quick-option, widget and window helpers. Several of these types are also exposed by
 * SingletonEntryPoint.
 */
package com.cyrerel.common.di

import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.ScreenOffTimeout
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.interfaces.drag.DragOutlineProvider
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.quickoption.QuickOptionUtil
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.utils.SPayHandler
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.ShortcutDataSource
import kotlinx.coroutines.CoroutineScope

interface CyreRelComponentEntryPoint {
    /**
     * Same type that CyreRelComponent.Builder.setSpacePreferences binds, so inside that component
     * this returns the instance handed to the builder.
     */
    val preferenceDataSource: PreferenceDataSource
    /**
     * When supplied by CyreRelCoroutineModule, this scope lives as long as the component and uses
     * a SupervisorJob, so one failed child leaves the others running.
     */
    val cyreRelScope: CoroutineScope
    /**
     * Same type that Builder.setSpaceInfo binds; the instance passed there is what comes back.
     */
    val cyreRelInfo: CyreRelInfo
    val honeyDataSource: HoneyDataSource
    val shortcutDataSource: ShortcutDataSource
    val vibratorUtil: VibratorUtil
    val sPayHandler: SPayHandler
    val clipDataHelper: ClipDataHelper
    val deviceStatusSource: DeviceStatusSource
    val resizableFrameHolder: ResizableFrameHolder
    val combinedDexInfo: CombinedDexInfo
    val dragOutlineProvider: DragOutlineProvider
    val honeyScreenManager: HoneyScreenManager
    val taskbarUtil: TaskbarUtil
    val windowBounds: WindowBounds
    val honeySharedData: HoneySharedData
    val honeySystemSource: HoneySystemSource
    val supportedGridStyle: SupportedGridStyle
    val quickOptionUtil: QuickOptionUtil
    val screenOffTimeout: ScreenOffTimeout
    val coverSyncHelper: CoverSyncHelper
    val whiteBgColorUpdater: WhiteBgColorUpdater
    val quickOptionController: QuickOptionController
    val templateSpanManager: TemplateSpanManager
}
