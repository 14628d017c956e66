/*
 * Builds the launcher-side object graph that the plug-in's honeys expect, then loads
 * HoneyPluginService into it and shows honeys in the activity. Construction only wires objects
 * together. Property initializers run from top to bottom, so the init block sets the IsNewDex
 * state before combinedDexInfo and everything after it is created. connect must run once before
 * show, which creates a honey through the plug-in, adds its view to the content view and records
 * it in the screen manager. idleUntil then runs the main looper until the honey's data is in
 * place.
 */
package com.samsung.android.app.fentavex.host

import android.hardware.display.DisplayManager
import android.os.Looper
import android.view.Display
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import com.cyrerel.common.boost.CustomFrequencyManager
import com.cyrerel.common.boost.DvfsManagerImpl
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.drag.DragOutlineProviderImpl
import com.cyrerel.common.performance.AppTransitionAnimationAwaitImpl
import com.cyrerel.common.plugin.HPlugInAutoBackup
import com.cyrerel.common.plugin.PluginContextWrapper
import com.cyrerel.common.reflection.SemGfxImageFilterReflection
import com.cyrerel.common.salogging.SALoggingImpl
import com.cyrerel.common.utils.AccessibilityUtilsImpl
import com.cyrerel.common.utils.AudioManagerUtil
import com.cyrerel.common.utils.BroadcastDispatcherImpl
import com.cyrerel.common.utils.SupportedGridStyleImpl
import com.cyrerel.common.utils.VibratorUtilImpl
import com.cyrerel.common.widget.ResumeTimer
import com.cyrerel.common.widget.WidgetBlurManagerImpl
import com.cyrerel.host.HostBackgroundManager
import com.cyrerel.host.HostCoverSyncHelper
import com.cyrerel.host.HostCyreRelUtility
import com.cyrerel.host.HostDataSanitizer
import com.cyrerel.host.HostDeviceStatusSource
import com.cyrerel.host.HostGlobalSettingsDataSource
import com.cyrerel.host.HostGraph
import com.cyrerel.host.HostHoneyDataSource
import com.cyrerel.host.HostHoneyFactory
import com.cyrerel.host.HostHoneyScreenManager
import com.cyrerel.host.HostHoneySharedData
import com.cyrerel.host.HostHoneySystemController
import com.cyrerel.host.HostOpenThemeDataSource
import com.cyrerel.host.HostWhiteBgColorUpdater
import com.cyrerel.host.notSupplied
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.ui.common.iconview.style.ItemStyleCreatorImpl
import com.cyrerel.ui.common.model.ContainerDataRetriever
import com.cyrerel.ui.common.preference.BasePreferenceDataSource
import com.cyrerel.ui.common.preference.CommonSettingsDataSourceImpl
import com.cyrerel.ui.common.quickoption.QuickOptionControllerImpl
import com.cyrerel.ui.common.widget.ResizableFrameHolderImpl
import com.cyrerel.ui.common.widget.TemplateSpanManagerImpl
import com.cyrerel.ui.common.widget.WidgetProviderUtils
import com.cyrerel.ui.common.widget.WidgetSearchProvider
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.samsung.android.app.fentavex.HoneyPluginService
import kotlinx.coroutines.CoroutineScope
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import kotlinx.coroutines.Dispatchers
import com.cyrerel.common.performance.DeJankUtilsImpl
import com.cyrerel.host.HostAppTimerDataSource
import com.cyrerel.host.HostAppsSystemSource
import com.cyrerel.host.HostBackgroundUtils
import com.cyrerel.host.HostBadgeDataSource
import com.cyrerel.host.HostCyreRelPackageSource
import com.cyrerel.host.HostExternalMethodEventSource
import com.cyrerel.host.HostInstallSessionSource
import com.cyrerel.host.HostMinusOnePageUtils
import com.cyrerel.host.HostHoneyWindowController
import com.cyrerel.ui.common.SPayHandlerImpl
import com.cyrerel.ui.common.dex.CombinedDexInfoImpl
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The launcher's part in hosting the plug-in honeys and no more: it builds its graph from in-memory stand-ins,
 * loads the plug-in with a plug-in context, gives it the activity as UI context, creates honeys by type and
 * attaches their views to the activity.
 */
class HoneyHostExample(private val activity: ComponentActivity, items: List<ItemData>) {
    private val application = activity.application
    /**
     * Every coroutine here runs on the main dispatcher, which under Robolectric makes progress
     * only when the main looper is idled.
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    val sharedData = HostHoneySharedData(
        listOf("AddToStackedWidget", "AddStickerItem", "ShowWidgetList", "WorkspaceLongPress", "StartFreeGridItemEditing")
    )
    /**
     * The honeys' items come from the constructor's list.
     */
    val dataSource = HostHoneyDataSource(items)
    val screenManager = HostHoneyScreenManager()
    private val factory = HostHoneyFactory(activity)
    private val systemSource = HostAppsSystemSource(activity)
    private val systemController = HostHoneySystemController(activity)
    private val deviceStatusSource = HostDeviceStatusSource(activity.resources.configuration.densityDpi)
    /**
     * A preference store named honey_host_example; migrate is empty, so nothing is migrated.
     */
    private val preferences = object : BasePreferenceDataSource(application, "honey_host_example", scope) {
        override suspend fun migrate() {}
    }
    private val coverSyncHelper = HostCoverSyncHelper(deviceStatusSource)
    private val spaceInfo = CyreRelInfo("Home")
    private val commonSettings = CommonSettingsDataSourceImpl(application, scope)
    private val supportedGridStyle = SupportedGridStyleImpl(application, coverSyncHelper, deviceStatusSource, preferences)
    /**
     * Built from many of the objects above, so it has to come after them in this order.
     */
    private val widgetSizeUtil = WidgetSizeUtil(
        application, sharedData, preferences, coverSyncHelper, deviceStatusSource,
        ContainerDataRetriever(dataSource, spaceInfo, coverSyncHelper), supportedGridStyle, commonSettings, spaceInfo
    )
    private val itemStyleCreator = ItemStyleCreatorImpl(application)
    init {
        sharedData.sharedStates["IsNewDex"] = MutableStateFlow(false) // the host runs no desktop mode
    }
    private val combinedDexInfo = CombinedDexInfoImpl(spaceInfo, sharedData, systemController, scope, notSupplied())
    private val quickOptionController = QuickOptionControllerImpl()
    /**
     * Its collaborators are set as properties after construction, not passed to the constructor.
     */
    private val resizableFrameHolder = ResizableFrameHolderImpl(application).also {
        it.preferenceDataSource = preferences
        it.commonSettingsDataSource = commonSettings
        it.supportedGridStyle = supportedGridStyle
        it.quickOptionController = quickOptionController
    }
    private val globalSettings = HostGlobalSettingsDataSource(application)
    private val saLogging = SALoggingImpl(application, deviceStatusSource, scope, Dispatchers.Main, HPlugInAutoBackup(application), notSupplied())
    /**
     * Everything honeys can ask the host for goes into this one list. Objects left out, such as
     * widgetSizeUtil and globalSettings, reach them only through the listed objects that hold
     * them, or through what connect provides.
     */
    private val graph = HostGraph(
        listOf(
            sharedData, dataSource, screenManager, factory, systemSource, systemController, preferences,
            HostCyreRelUtility(systemController, preferences), commonSettings,
            spaceInfo, scope, deviceStatusSource, coverSyncHelper,
            BroadcastDispatcherImpl(application, scope, Dispatchers.Main), HostOpenThemeDataSource(), HostWhiteBgColorUpdater(),
            TemplateSpanManagerImpl(widgetSizeUtil, sharedData, scope, Dispatchers.Main, coverSyncHelper, spaceInfo),
            supportedGridStyle, AccessibilityUtilsImpl(application, notSupplied()), ResumeTimer(), AppTransitionAnimationAwaitImpl(scope),
            itemStyleCreator, HostBackgroundManager(), WidgetBlurManagerImpl(application, scope, notSupplied(), SemGfxImageFilterReflection()),
            HostExternalMethodEventSource(), HostInstallSessionSource(), SPayHandlerImpl(application, Dispatchers.Main, scope, screenManager),
            DeJankUtilsImpl(), HostHoneyWindowController(activity), combinedDexInfo, HostCyreRelPackageSource(application), HostBadgeDataSource(), HostBackgroundUtils(),
            HostMinusOnePageUtils(application), HostAppTimerDataSource(), HostDataSanitizer(application, dataSource),
            DvfsManagerImpl(application, scope, Dispatchers.Main).apply { customFrequencyManager = CustomFrequencyManager(application) },
            quickOptionController, DragOutlineProviderImpl(), resizableFrameHolder, saLogging,
            VibratorUtilImpl(application, globalSettings, AudioManagerUtil(application))
        )
    )
    /**
     * The plug-in is created in process, from the same class loader as this class.
     */
    private val plugin = HoneyPluginService()

    fun connect() {
        (application as? HostGraph.HostApplication)?.graph = graph
        // the launcher's widget search: the finder app queries its provider, which searches the widgets through this graph
        graph.provide(WidgetProviderUtils::class.java) { WidgetProviderUtils(systemSource, application, globalSettings) }
        Robolectric.setupContentProvider(WidgetSearchProvider::class.java, WidgetSearchProvider.WIDGET_SEARCH_PROVIDER_AUTHORITIES)
        // These three objects were created before the graph, so they receive its component manager
        // here.
        itemStyleCreator.generatedComponentManager = graph.componentManager
        quickOptionController.generatedComponentManager = graph.componentManager
        saLogging.generatedComponentManager = graph.componentManager
        // The plug-in gets two contexts: the graph's home app context, and a package context of
        // the same app bound to the default display. Both are wrapped with this class's loader.
        val homeAppContext = graph.homeAppContext(application)
        val pluginContext = PluginContextWrapper(
            application.createPackageContext(application.packageName, 0).createDisplayContext(
                application.getSystemService(DisplayManager::class.java).getDisplay(Display.DEFAULT_DISPLAY)
            ), homeAppContext, javaClass.classLoader!!
        )
        // onCreate receives the host objects first; the factory learns the plug-in only
        // afterwards, and the UI context is set last.
        plugin.onCreate(homeAppContext, pluginContext, factory, dataSource, systemSource, systemController, sharedData)
        factory.plugin = plugin
        plugin.setUiContext(activity)
    }

    /** Creates a honey of [type] and shows its view in the activity. */
    fun show(type: String, id: Int = 0, data: List<Any?>? = null): Honey =
        plugin.createHoney(HoneyInfo(type = type), HoneyData(id, data))!!.also { honey ->
            activity.findViewById<ViewGroup>(android.R.id.content).addView(honey.view)
            honey.onCreate()
            screenManager.honeys.add(honey)
        }

    /** Runs the main looper, as the launcher's main thread does, until [shown] gives a value: honeys load their
     *  data on background dispatchers. */
    fun <T : Any> idleUntil(shown: () -> T?): T {
        // Up to 500 rounds with a 10 ms sleep each, about 5 s plus idling time, and the first
        // non-null value from shown ends the wait. The sleeps give background dispatchers time to
        // post their results to the looper.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            shown()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("not shown within 5 s")
    }
}
