/*
 * Hosts the launcher's app widgets on top of the Glance host, turning platform callbacks into
 * cache updates, events and flows, and building the views that show each widget. Listening starts
 * and stops in coroutines on widgetDispatcher, guarded by the shared listening flag.
 * AppWidgetProviderInfoCache is shared state: it is refreshed on provider changes, trimmed on
 * removals and deletions, and cleared after provider-list changes. Views come from onCreateView,
 * whose executor is gated by runWorkingThread, and are wrapped in WidgetHostViewContainer.
 * Configuration activities are launched only after the provider info, meta-data and feature-flag
 * checks pass.
 */
package com.cyrerel.ui.common.widget

import android.app.Activity
import android.app.ActivityOptions
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Point
import android.os.Bundle
import android.os.DeadObjectException
import android.os.TransactionTooLargeException
import android.view.semForceOrientation
import android.widget.Toast

import androidx.glance.oneui.host.GlanceAppWidgetHost
import androidx.glance.oneui.host.GlanceAppWidgetHostInfo
import androidx.lifecycle.LifecycleOwner

import com.android.systemui.shared.launcher.AppWidgetHostCompat
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.device.DeviceType
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.reflection.invokeReflection
import com.cyrerel.common.widget.AppWidgetProviderInfoCache
import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.transition.WidgetInteraction
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.R

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.channels.BufferOverflow
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.flow.asSharedFlow

class HoneyAppWidgetHost(
    @HomeAppContext private val context: Context,
    private val scope: CoroutineScope,
    private val applicationScope: CoroutineScope,
    private val widgetInteraction: WidgetInteraction,
    private val preferenceDataSource: PreferenceDataSource,
    hostId: Int,
    private val coverSyncHelper: CoverSyncHelper,
    val honeySystemSource: HoneySystemSource,
    glanceAppWidgetHostInfo: GlanceAppWidgetHostInfo,
    private val honeySharedData: HoneySharedData,
    private val backgroundManager: BackgroundManager,
    private val widgetDispatcher: CoroutineDispatcher,
    private val honeyDataSource: HoneyDataSource,
    private val templateSpanManager: TemplateSpanManager
) : GlanceAppWidgetHost(context, hostId, glanceAppWidgetHostInfo), LogTag {
    companion object {
        /**
         * onProvidersChanged waits this many milliseconds before refreshing. A new callback inside
         * that window cancels the pending job, so a burst of callbacks leads to one refresh.
         */
        const val DELAY_FOR_CLEAR_PROVIDER_LIST = 100L
    }
    override val TAG = "HoneyAppWidgetHost"

    /**
     * Makes repeated startListening or stopListening calls no-ops. It is read and written only
     * inside coroutines launched on widgetDispatcher.
     */
    internal var listening = false
    /**
     * Holds the pending debounced refresh so that the next onProvidersChanged can cancel it.
     */
    private var providersChangedJob: Job? = null

    val isFrontHost = hostId == 1025

    /**
     * Replay 0 means late collectors never see past ids. The 64-slot buffer with DROP_OLDEST means
     * tryEmit never fails, but a slow collector loses the oldest ids once more than 64 are
     * pending.
     */
    private val _providerChangeFlow = MutableSharedFlow<Int>(
        replay = 0,
        extraBufferCapacity = 64,
        onBufferOverflow = BufferOverflow.DROP_OLDEST
    )
    val providerChangeFlow = _providerChangeFlow.asSharedFlow()

    /**
     * Both feature bits must be set. For example, widgetFeatures with only CONFIGURATION_OPTIONAL
     * gives false, so the config activity is still launched.
     */
    private fun isConfigStartOptional(widgetInfo: AppWidgetProviderInfo): Boolean {
        val result =
            (widgetInfo.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_CONFIGURATION_OPTIONAL) > 0 &&
            (widgetInfo.widgetFeatures and AppWidgetProviderInfo.WIDGET_FEATURE_RECONFIGURABLE) > 0

        if (result) {
            info("config optional flag is set thus skip config activity for : ${widgetInfo.provider} ")
        }
        return result
    }

    /**
     * Evaluated once, at construction. Cached widget images are restored only if night mode and
     * orientation match the values WidgetPreferenceHelper recorded before.
     */
    private val isCacheWidgetEnabledOnBoot =
        WidgetPreferenceHelper.isNightModeSameAsBefore(context) && WidgetPreferenceHelper.isOrientationSameAsBefore(context)

    /**
     * onCreateView copies this value into each new view's enableExecutor, and parks views created
     * while it is false in tempMainThreadWidgets. Setting it true re-enables those views, forces a
     * relayout and redraw, then empties the list. Setting it false leaves existing views
     * untouched.
     */
    var runWorkingThread = true
        set(value) {
            field = value
            info("workingThread $value $tempMainThreadWidgets")
            if (field) {
                // Uses the same lock as onCreateView's add, so a view created during the drain is
                // neither lost nor left behind in the list.
                synchronized(tempMainThreadWidgets) {
                    tempMainThreadWidgets.forEach {
                        it.enableExecutor = true
                        it.requestLayout()
                        it.invalidate()
                    }
                    tempMainThreadWidgets.clear()
                }
            }
        }
    private var tempMainThreadWidgets = mutableListOf<HoneyAppWidgetHostView>()


    init {
        // Delegates launch options, host-view ancestor lookup and launch cookies for widget clicks
        // to widgetInteraction.
        AppWidgetHostCompat().setInteractionHandler(this,
            { pendingIntent -> widgetInteraction.getActivityLaunchOptions(pendingIntent) },
            { source -> widgetInteraction.findHostViewAncestor(source) },
            { intent -> widgetInteraction.getLaunchCookie(intent) }
        )
    }

    /**
     * Returns before listening actually starts. When the reflective call yields a non-null value,
     * that value becomes listening and super is skipped. Only a null result falls back to
     * super.startListening on the main thread.
     */
    override fun startListening() {
        applicationScope.launch(context = widgetDispatcher) {
            if (!listening) {
                try {
                    info("called startListening, host: @${Integer.toHexString(this@HoneyAppWidgetHost.hashCode())}")
                    val result =
                        this@HoneyAppWidgetHost.invokeReflection<Boolean>(
                            "hidden_semStartListening",
                        )

                    if (result != null) {
                        info("success hidden_semStartListening - result: $result, host: @${Integer.toHexString(this@HoneyAppWidgetHost.hashCode())}")
                        this@HoneyAppWidgetHost.listening = result
                        return@launch
                    } else {
                        withContext(Dispatchers.Main) {
                            super.startListening()
                            info("success super.startListening - host: @${Integer.toHexString(this@HoneyAppWidgetHost.hashCode())}")
                            this@HoneyAppWidgetHost.listening = true
                        }
                    }
                } catch (e: Exception) {
                    // On a debug device, a non-binder exception is rethrown here from inside the
                    // coroutine.
                    printLogForWidgetError(e, context, "startListening")
                }
            }
        }
    }

    /**
     * Acts only while listening is true. The flag is cleared before super is called, and super
     * runs on widgetDispatcher rather than the main thread.
     */
    override fun stopListening() {
        applicationScope.launch(context = widgetDispatcher) {
            if (listening) {
                info("stopListening, host: @${Integer.toHexString(this@HoneyAppWidgetHost.hashCode())}")
                listening = false
                super.stopListening()
            }
        }
    }

    override fun allocateAppWidgetId(): Int {
        return super.allocateAppWidgetId()
    }

    override fun deleteAppWidgetId(appWidgetId: Int) {
        // Passes -1 as the item id, which skips the shared-id check, so the id is always deleted.
        deleteAppWidgetId(appWidgetId, "", -1)
    }
    /**
     * When widgetItemId is given, the id is kept if any other WIDGET item uses the same
     * appWidgetId. Example: items 7 and 9 both use id 42; deleting for item 7 finds item 9 and
     * returns without deleting.
     */
    fun deleteAppWidgetId(appWidgetId: Int, reason: String, widgetItemId: Int = -1) {
        if (widgetItemId != -1) {
            val widgetItem = honeyDataSource.getHoneyData(ItemType.WIDGET).find {
                it.appWidgetId == appWidgetId && it.id != widgetItemId
            }
            if (widgetItem != null) {
                infoToFile(context, scope, "there is exist the widget that using same appWidgetId $appWidgetId ${widgetItem.id}")
                return
            }
        }

        super.deleteAppWidgetId(appWidgetId)
        // Drops the cached provider info so later lookups do not return data for a freed id.
        AppWidgetProviderInfoCache.remove(appWidgetId)

        infoToFile(context, scope, "Widget ID deleted : $appWidgetId" + "  reason : $reason")
    }

    override fun clearViews() {
        super.clearViews()
    }

    /**
     * The cache entry is removed right away. The id is emitted to the "RemoveAppWidget" event only
     * if getEvent finds one; otherwise nothing is sent.
     */
    override fun onAppWidgetRemoved(appWidgetId: Int) {
        AppWidgetProviderInfoCache.remove(appWidgetId)

        scope.launch {
            val honeyEvent = honeySharedData.getEvent<Any>("RemoveAppWidget")
            honeyEvent?.emit(appWidgetId)
        }
    }

    override fun onProvidersChanged() {
        info("onProvidersChanged")

        providersChangedJob?.cancel()
        providersChangedJob = scope.launch {
            delay(DELAY_FOR_CLEAR_PROVIDER_LIST)

            // The map update runs as a separate coroutine on Default. The cache is cleared
            // straight after launching it, without waiting for the update to finish.
            scope.launch(Dispatchers.Default) {
                info("update widget map")
                honeySystemSource.packageSource.updateWidgetMap()
            }
            AppWidgetProviderInfoCache.clear()
        }
    }

    /**
     * A null appWidgetInfo falls back to an AppWidgetManager lookup. If that is also null, the !!
     * throws into the catch, and then super, the cache and the flow are all left unchanged. The
     * workspace cell counts become the minimum spannable size, so a 4x5 grid gives Point(4, 5).
     */
    override fun onProviderChanged(appWidgetId: Int, appWidgetInfo: AppWidgetProviderInfo?) {
        info("onProviderChange $appWidgetId, ${appWidgetInfo?.provider}")
        try {
            val minSpannableSize = Point(
                preferenceDataSource.workspaceCellX.value,
                preferenceDataSource.workspaceCellY.value
            )
            val appWidgetInfo = appWidgetInfo ?: AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId)
            val convertedAppWidgetInfo = HoneyAppWidgetProviderInfo.fromProviderInfo(context, appWidgetInfo!!, minSpannableSize)
            super.onProviderChanged(appWidgetId, convertedAppWidgetInfo)
            AppWidgetProviderInfoCache.update(appWidgetId, convertedAppWidgetInfo)
            scope.launch(Dispatchers.Default) {
                _providerChangeFlow.tryEmit(appWidgetId)
            }
        } catch (e: Throwable) {
            info("Error occurred while getting appwidget info")
        }
    }

    /**
     * Reached through the platform's createView and directly from createDefaultView. Either way,
     * every view gets the home context and this host's hostInfo.
     */
    override fun onCreateView(
        context: Context,
        appWidgetId: Int,
        appWidget: AppWidgetProviderInfo?
    ): HoneyAppWidgetHostView {
        val honeyHostView =
            HoneyAppWidgetHostView(context.getHomeContext(), hostInfo)

        honeyHostView.enableExecutor = runWorkingThread
        if (!runWorkingThread) {
            synchronized(tempMainThreadWidgets) {
                tempMainThreadWidgets.add(honeyHostView)
            }
        }

        // On fold models with cover-main sync enabled, views on the main display get a forced
        // orientation.
        if (ModelFeature.isFoldModel() && coverSyncHelper.isCoverMainSyncEnabled()
            && context.isMainDisplay()
        ) {
            honeyHostView.semForceOrientation(true, true)
        }

        if (Rune.WIDGET_IMAGE_CACHE && isCacheWidgetEnabledOnBoot) {
            honeyHostView.updateCachedWidget(appWidgetId)
        }

        return honeyHostView
    }

    /**
     * With provider info, the sized createView is used, with dimensions from templateSpanManager
     * for spanSize. A null info or a null result falls back to the three-argument createView. Any
     * exception from either call goes to createDefaultView.
     */
    private fun createWidgetView(context: Context, appWidgetId: Int, appWidgetInfo: AppWidgetProviderInfo?, spanSize: Point): AppWidgetHostView {
        return try {
            (if (appWidgetInfo != null) super.createView(
                context, appWidgetId, appWidgetInfo, templateSpanManager.getAppWidgetSize(spanSize)
            ) else null) ?: super.createView(
                context, appWidgetId, null
            )
        } catch (e: Exception) {
            createDefaultView(e, context, appWidgetId, appWidgetInfo)
        }
    }

    /**
     * Logs the error first, then builds a bare view through onCreateView. The error view is shown
     * only for binder-size errors. For other exceptions on debug devices, printLogForWidgetError
     * throws before any view is built.
     */
    private fun createDefaultView(
        exception: Exception,
        context: Context,
        appWidgetId: Int,
        appWidgetInfo: AppWidgetProviderInfo?
    ): AppWidgetHostView {
        printLogForWidgetError(exception, context, "createView", appWidgetId, appWidgetInfo)
        return onCreateView(context, appWidgetId, appWidgetInfo).apply {
            if (isBinderSizeError(exception)) {
                showErrorView(appWidgetId, appWidgetInfo)
            }
        }
    }

    /**
     * The container receives the caller's appWidgetInfo unchanged, which may be null even when the
     * view was created.
     */
    fun createWidgetContainer(
        context: Context,
        appWidgetId: Int,
        appWidgetInfo: AppWidgetProviderInfo?,
        spannableStyle: SpannableStyle,
        lifecycleOwner: LifecycleOwner,
        spanSize: Point,
        isPreview: Boolean = false
    ): WidgetHostViewContainer {
        val hostView = createWidgetView(context, appWidgetId, appWidgetInfo, spanSize)
        info(
            "create and bind widget - appWidgetId: $appWidgetId, hostView: @${
                Integer.toHexString(hostView.hashCode()
                )
            }, host: @${Integer.toHexString(hashCode())}, isPreview: $isPreview"
        )
        return WidgetHostViewContainer(
            context,
            appWidgetInfo,
            hostView,
            spannableStyle,
            lifecycleOwner,
            backgroundManager,
            isPreview
        )
    }

    /**
     * Binder errors are written to the file log with exception and widget details. Other errors
     * throw on debug devices and go to errorInfo elsewhere. Example: "createView ,exception :
     * DeadObjectException , widgetId: 5, widgetProviderInfo: …".
     */
    private fun printLogForWidgetError(
        exception: Exception,
        context: Context,
        detail: String,
        appWidgetId: Int? = null,
        appWidgetInfo: AppWidgetProviderInfo? = null
    ) {
        val errorMessage = StringBuilder()
            .append(detail)

        if (isBinderSizeError(exception)) {
            errorMessage.append(exceptionDetails(exception))
                .append(widgetDetails(appWidgetId, appWidgetInfo))

            infoToFile(context, scope, "Widget error occurred while $errorMessage")
        } else {
            if (DeviceType.IS_DEBUG_DEVICE) {
                throw RuntimeException(exception)
            } else {
                errorInfo("$errorMessage failed due to following cause : $exception")
            }
        }
    }

    private fun exceptionDetails(exception: Exception): String {
        // Called only after isBinderSizeError, so any exception that is not a DeadObjectException
        // is labelled TransactionTooLargeException.
        val exceptionName = if (exception is DeadObjectException)
            "DeadObjectException" else "TransactionTooLargeException"
        return " ,exception : $exceptionName "
    }

    private fun widgetDetails(appWidgetId: Int? = null, appWidgetInfo: AppWidgetProviderInfo? = null): String {
        // Both values are needed; a startListening failure passes neither and so adds nothing.
        return if (appWidgetId == null || appWidgetInfo == null) "" else
            ", widgetId: $appWidgetId, widgetProviderInfo: $appWidgetInfo"
    }

    private fun isBinderSizeError(exception: Exception) =
        exception is TransactionTooLargeException || exception is DeadObjectException

    private fun createDummyWidget(context: Context): HoneyAppWidgetHostView {
        // Built as a restored view and given no RemoteViews, so it is bound to no provider.
        return HoneyAppWidgetHostView(context.getHomeContext(), hostInfo, restored = true).apply {
            updateAppWidget(null)
        }
    }

    /**
     * The container gets null provider info and keeps the default isPreview value.
     */
    fun createDummyWidgetContainer(
        context: Context,
        lifecycleOwner: LifecycleOwner,
        spannableStyle: SpannableStyle
    ): WidgetHostViewContainer {
        return WidgetHostViewContainer(
            context,
            null,
            createDummyWidget(context),
            spannableStyle,
            lifecycleOwner,
            backgroundManager
        )
    }

    /**
     * Returns true only when the configure activity was actually started. False means either that
     * no configuration is needed or that the launch failed.
     */
    fun startConfigActivityIfNeeded(context: Context, widgetId: Int, requestCode: Int): Boolean {
        return if (isConfigurableWidget(context, widgetId)) {
            tryStartWidgetConfigureActivity(context, widgetId, requestCode)
        } else {
            false
        }
    }

    private fun tryStartWidgetConfigureActivity(context: Context, widgetId: Int, requestCode: Int): Boolean {
        try {
            // The cast needs an Activity. Any other context throws, which is caught below, shows
            // the toast and returns false. The intent flags are 0.
            startAppWidgetConfigureActivityForResult(
                context as Activity, widgetId, 0, requestCode, getConfigurationActivityOptions()
            )
            return true
        } catch (e: Throwable) {
            Toast.makeText(context, R.string.app_disabled, Toast.LENGTH_SHORT).show()
            return false
        }
    }

    /**
     * The provider info comes from the cache, which adds it when it is absent. A missing provider
     * or configure component means there is nothing to launch.
     */
    private fun isConfigurableWidget(context: Context, widgetId: Int): Boolean {
        val providerInfo = AppWidgetProviderInfoCache.getOrAdd(context, widgetId)
        return providerInfo != null &&
            providerInfo.configure != null &&
            !isSamsungSkipCondition(context, providerInfo) &&
            !isConfigStartOptional(providerInfo)
    }

    /**
     * Reads the configure activity's meta-data, including disabled components. It returns true
     * only when the skip-configure boolean is set. A lookup failure returns false, so
     * configuration is not skipped.
     */
    private fun isSamsungSkipCondition(context: Context, providerInfo: AppWidgetProviderInfo): Boolean {
        return try {
            val actInfo = context.packageManager.getActivityInfo(
                providerInfo.configure,
                PackageManager.ComponentInfoFlags.of(
                    PackageManager.GET_META_DATA.toLong() or PackageManager.MATCH_DISABLED_COMPONENTS.toLong()
                )
            )
            actInfo.metaData != null && actInfo.packageName != null &&
                    actInfo.metaData.getBoolean("com.sec.android.app.skipWidgetConfigure")
        } catch (e: Throwable) {
            info("Failed to get meta data")
            false
        }
    }

    /**
     * As a side effect, this records itemId and pkgName in widgetInteraction;
     * tryStartWidgetConfigureActivity passes the defaults -1 and "". The returned bundle allows
     * the pending intent to start an activity from the background.
     */
    fun getConfigurationActivityOptions(itemId: Int = -1, pkgName: String = ""): Bundle {
        val options = ActivityOptions.makeBasic()
        options.pendingIntentBackgroundActivityStartMode =
            ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED

        val activityOpts = options.toBundle()
        widgetInteraction.setWidgetViewIdForConfigActivity(itemId, pkgName)
        return activityOpts
    }
}
