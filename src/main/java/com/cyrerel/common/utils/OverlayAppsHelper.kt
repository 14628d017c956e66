/*
 * Opens the overlay app list by starting a service and launches the items picked from it. It also
 * records which entry point opened the list, so that launching and analytics match that entry
 * point. show() stores the entry mode and focused task, then starts the overlay service with the
 * anchor button's position, size, mode and display; setUpOverlayAppsInfo sets the same state
 * without starting anything. When an item runs, the stored mode picks between emitting a request
 * on appExecuteRequestFlow (panel) and starting the activity here; listeners are then notified and
 * the mode and task are reset. Analytics read a separate fromModeForSaLogging that this reset
 * leaves alone, and events go out on sendSaLoggingFlow from short-lived Default-dispatcher
 * coroutines.
 */
package com.cyrerel.common.utils

import android.app.ActivityOptions
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Process
import android.os.Trace
import android.view.View
import android.widget.Toast
import androidx.annotation.VisibleForTesting

import com.cyrerel.common.R
import com.cyrerel.common.Rune
import com.cyrerel.common.device.DeviceType
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.reflection.ActivityOptionsReflection
import com.cyrerel.common.reflection.ContextReflection
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.semSetLaunchOverTargetTask
import com.cyrerel.sdk.SystemMultiWindowManagerWrapper
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableSharedFlow
import android.content.semSetLaunchOverTargetTask

object OverlayAppsHelper: LogTag{
    override val TAG = "OverlayAppsHelper"

    const val TYPE_EDGE_OVERLAY = 2226
    const val INIT_MODE = -1
    const val FROM_TASKBAR = 0
    const val FROM_PANEL = 1
    const val FROM_RECENT = 2
    const val FROM_MW = 3
    const val EXECUTE_TYPE_APP = 1
    const val EXECUTE_TYPE_APP_IN_FOLDER = 2
    const val EXECUTE_TYPE_APP_IN_SEARCH_RESULT = 3

    private const val EXTRA_MODE = "mode"
    private const val EXTRA_BUTTON_SIZE = "buttonSize"
    private const val EXTRA_DISPLAY_ID = "displayId"
    const val EXTRA_LAUNCH_TASK_ID = "launchTaskId"
    const val EXTRA_BUTTON_POS = "buttonPos"

    const val SERVICE_OVERLAY_APPS = "com.sec.android.app.launcher.overlayapps.OverlayAppsService"

    const val APPS_EDGE_AUTHORITY =
        "com.samsung.app.cyrerel.edge.appsedge.app.AppsEdgeDataProvider"
    const val METHOD_LOGGING_OPEN_ALL_APPS = "loggingAllApps"

    const val DATA_FROM_TASKBAR = "fromTaskBar"
    const val DATA_FROM_PANEL = "fromPanel"
    const val DATA_FROM_RECENT = "fromRecent"
    const val DATA_FROM_MW = "fromMw"
    const val DATA_CANCEL_TO_LOAD = "cancelToLoad"
    const val DATA_HIDE_BY_TOGGLE = "hideByToggle"
    const val DATA_SEARCH = "search"
    const val DATA_RESET_SEARCH = "resetSearch"
    const val DATA_RELOAD = "reload"

    /**
     * These flows use the MutableSharedFlow defaults, so there is no replay and no buffer: emit
     * suspends until every current subscriber takes the value, and a value emitted with no
     * subscriber is dropped.
     */
    val appExecuteRequestFlow = MutableSharedFlow<Pair<View, AppItem>>()
    val appExecuteNotifyFlow = MutableSharedFlow<Unit>()
    val sendSaLoggingFlow = MutableSharedFlow<SaLoggingInfo>()
    val syncFolderUnlockFlow = MutableSharedFlow<Int>()

    /**
     * Typed as Any?, so any object can be parked here between setDragAndDropHelper and the one
     * read that takes it.
     */
    private var dragAndDropHelper: Any? = null

    /**
     * INIT_MODE means the list is not open. This value drives executeAppItem's branch,
     * isSaLoggingNeeded and the window choice in executeApp, and clearOverlayAppsInfo resets it.
     */
    private var fromMode = INIT_MODE
    /**
     * Passed to the service and used as the target task for non-taskbar launches; -1 when no task
     * was given.
     */
    private var focusedTaskId = -1
    /**
     * Survives clearOverlayAppsInfo, so logging that runs after an item is executed still sees the
     * entry point. Only show and setModeForSaLogging change it.
     */
    private var fromModeForSaLogging = INIT_MODE
    /**
     * Written only through setFolderRankForSaLogging; nothing in this object reads it.
     */
    var folderRank = -1
        private set

    fun setDragAndDropHelper(dragAndDropHelper: Any?) {
        this.dragAndDropHelper = dragAndDropHelper
    }

    // Returns the stored helper once and clears it
    fun getDragAndDropHelper(): Any? {
        val returnData = this.dragAndDropHelper

        this.dragAndDropHelper = null

        return returnData
    }

    fun getMode(): Int = fromMode

    /**
     * Compares the package of the first visible task's top activity with this app's package; a
     * null top activity yields false.
     */
    fun isTopTaskLauncher(context: Context): Boolean {
        val topActivity = SystemMultiWindowManagerWrapper.getVisibleTasks()[0].topActivity
        return topActivity?.packageName == context.packageName
    }

    /**
     * getLocationOnScreen fills the array as [x, y] of the view's top-left corner in screen
     * coordinates.
     */
    private fun getButtonPosition(anchorView: View): IntArray {
        val position = IntArray(2)
        anchorView.getLocationOnScreen(position)
        return position
    }

    /**
     * Uses the measured size, which stays 0 by 0 until the view has gone through a measure pass.
     */
    private fun getButtonSize(anchorView: View): IntArray {
        return intArrayOf(anchorView.measuredWidth, anchorView.measuredHeight)
    }

    fun show(
        context: Context,
        view: View,
        buttonPosition: IntArray = intArrayOf(0, 0),
        mode: Int,
        taskId: Int = -1
    ) {
        info("show, displayId: ${context.display.displayId}")
        if (DeviceType.IS_DEBUG_DEVICE) {
            Trace.beginAsyncSection("[HS] OpenOverlayApps", 0)
        }

        // The state is stored before the service starts, so a later executeAppItem or logging call
        // sees this mode and task.
        fromMode = mode
        fromModeForSaLogging = mode
        focusedTaskId = taskId
        val intent = Intent().apply {
            component = ComponentName(context.packageName, SERVICE_OVERLAY_APPS)
        }

        // Panel callers supply the position themselves, and it defaults to [0, 0]; every other
        // mode takes the anchor view's on-screen location.
        if (fromMode == FROM_PANEL) {
            intent.putExtra(EXTRA_BUTTON_POS, buttonPosition)
        } else {
            intent.putExtra(EXTRA_BUTTON_POS, getButtonPosition(view))
        }

        intent.putExtra(EXTRA_LAUNCH_TASK_ID, focusedTaskId)
        intent.putExtra(EXTRA_BUTTON_SIZE, getButtonSize(view))
        intent.putExtra(EXTRA_MODE, mode)
        intent.putExtra(EXTRA_DISPLAY_ID, context.display.displayId)

        // startService can throw runtime exceptions, such as IllegalStateException when the app
        // may not start services from the background. In that case the trace section opened above
        // is ended here and the error is logged.
        try {
            context.startService(intent)
        } catch (e: RuntimeException) {
            if (DeviceType.IS_DEBUG_DEVICE) {
                Trace.endAsyncSection("[HS] OpenOverlayApps", 0)
            }
            errorInfo("failed to startService() $e")
        }
    }

    fun showToastInKeyGuardState(context: Context) {
        // The lockscreen string fills the placeholder in the not-supported-multiwindow format
        // string.
        val format = context.getString(R.string.not_support_multiwindow)
        val lockText = context.getString(R.string.lockscreen)
        val toastString =
            String.format(format, lockText)
        Toast.makeText(context, toastString, Toast.LENGTH_SHORT).show()
    }

    /**
     * Calls the apps-edge provider method with the current fromMode as its argument; for example,
     * FROM_RECENT is sent as "2".
     */
    private fun sendSaLoggingForOpenAllApps(context: Context) {
        try {
            ContentResolverWrapper.call(
                context,
                Uri.parse("content://$APPS_EDGE_AUTHORITY"),
                METHOD_LOGGING_OPEN_ALL_APPS,
                fromMode.toString(),
                null
            )
        } catch (e: UncaughtNotifyException) {
            // Only exceptions that ExceptionThrowCondition matches to SecurityException are
            // rethrown; all others are logged and swallowed.
            if (ExceptionThrowCondition.isThrowCondition(e, SecurityException::class.simpleName)) {
                throw e
            }
            errorInfo(e)
        }
    }

    /**
     * Leaves fromModeForSaLogging and folderRank unchanged, so analytics still know the entry
     * point.
     */
    fun clearOverlayAppsInfo() {
        fromMode = INIT_MODE
        focusedTaskId = -1
    }

    /**
     * Mode and task are stored before the check, because isSaLoggingNeeded reads fromMode. For
     * example, FROM_MW (3) triggers the provider call, while FROM_TASKBAR or INIT_MODE skip it.
     */
    fun setUpOverlayAppsInfo(context: Context, mode: Int, taskId: Int) {
        fromMode = mode
        focusedTaskId = taskId
        if (isSaLoggingNeeded()) {
            sendSaLoggingForOpenAllApps(context)
        }
    }

    fun setModeForSaLogging(mode: Int) {
        fromModeForSaLogging = mode
    }

    fun setFolderRankForSaLogging(rank: Int) {
        folderRank = rank
    }

    /**
     * Runs only when folder lock is supported. The emit happens in a new coroutine so the caller
     * never waits on subscribers.
     */
    fun notifyFolderUnlock(folderId: Int) {
        if (Rune.SUPPORT_FOLDER_LOCK) {
            CoroutineScope(Dispatchers.Default).launch {
                syncFolderUnlockFlow.emit(folderId)
            }
        }
    }

    /**
     * The order matters. The launch path must read fromMode before clearOverlayAppsInfo resets it.
     * Logging comes last but uses fromModeForSaLogging, which the reset does not touch, so the
     * event IDs still reflect the entry point.
     */
    fun executeAppItem(context: Context, view: View, appItem: AppItem, executeType: Int) {
        info("execute app from OverlayApps ${appItem.component} mode = $fromMode")
        if (fromMode == FROM_PANEL) {
            executeAppViaEdge(view, appItem)
        } else {
            executeApp(context, appItem)
        }
        notifyAppExecution()
        clearOverlayAppsInfo()
        sendSaLoggingForAppExecution(appItem, executeType)
    }

    /**
     * The actual launch is delegated to the caller's lambda with the view's context. Afterwards
     * listeners are notified and state is cleared, but no analytics event is sent.
     */
    fun executePairAppsItem(
        executePairApps: (PairAppsItem, Context) -> Unit,
        view: View,
        appItem: PairAppsItem
    ) {
        info("execute pair apps from OverlayApps")
        executePairApps(appItem, view.context)
        notifyAppExecution()
        clearOverlayAppsInfo()
    }

    /**
     * The rank is passed through unchanged to the caller's launcher. As with pair apps, no
     * analytics event is emitted here.
     */
    fun executeShortcutItem(
        executeShortcutApps: (View, IconItem, Int) -> Unit,
        view: View,
        appItem: ShortcutItem,
        rank: Int
    ) {
        info("execute shortcut item from OverlayApps")
        executeShortcutApps(view, appItem, rank)
        notifyAppExecution()
        clearOverlayAppsInfo()
    }

    /**
     * Emits only when the list was opened from the taskbar; every other entry point produces no
     * event.
     */
    fun sendSaLoggingForTapFolder() {
        if (fromModeForSaLogging != FROM_TASKBAR) {
            return
        }
        CoroutineScope(Dispatchers.Default).launch {
            sendSaLoggingFlow.emit(getSaLoggingForTapFolder())
        }
    }

    @VisibleForTesting
    internal fun getSaLoggingForTapFolder(): SaLoggingInfo {
        val screenId = getScreenId()
        return SaLoggingInfo(
            screenId = screenId,
            eventId = "9135"
        )
    }

    /**
     * Emits from a fresh coroutine so the tap handler returns at once, whatever subscribers are
     * doing.
     */
    fun sendSaLoggingForTapSearchBar() {
        CoroutineScope(Dispatchers.Default).launch {
            sendSaLoggingFlow.emit(getSaLoggingInfoForTapSearchBar())
        }
    }

    @VisibleForTesting
    internal fun getSaLoggingInfoForTapSearchBar(): SaLoggingInfo {
        val screenId = getScreenId()
        val eventId = getEventIdForTapSearchBar()
        return SaLoggingInfo(
            screenId = screenId,
            eventId = eventId
        )
    }

    /**
     * Builds the event and emits it on the Default dispatcher, so the drag handler does not
     * suspend.
     */
    fun sendSaLoggingForDragAndDrop(appItem: AppItem, executeType: Int) {
        CoroutineScope(Dispatchers.Default).launch {
            sendSaLoggingFlow.emit(getSaLoggingInfoForDragAndDrop(appItem, executeType))
        }
    }

    @VisibleForTesting
    internal fun getSaLoggingInfoForDragAndDrop(
        appItem: AppItem,
        executeType: Int,
    ): SaLoggingInfo {
        val screenId = getScreenId()
        val eventId = getEventIdForDragAndDrop()
        val saLoggingInfo = SaLoggingInfo(
            screenId = screenId,
            eventId = eventId
        )
        addAppExecutionInfo(saLoggingInfo, appItem, executeType)
        return saLoggingInfo
    }

    private fun sendSaLoggingForAppExecution(
        appItem: AppItem,
        executeType: Int,
    ) {
        CoroutineScope(Dispatchers.Default).launch {
            sendSaLoggingFlow.emit(getSaLoggingInfoForAppExecution(appItem, executeType))
        }
    }

    /**
     * Example: with fromModeForSaLogging FROM_PANEL and EXECUTE_TYPE_APP_IN_FOLDER, screenId is
     * "209", eventId is "2061" and stringValue is "2".
     */
    @VisibleForTesting
    internal fun getSaLoggingInfoForAppExecution(
        appItem: AppItem,
        executeType: Int,
    ): SaLoggingInfo {
        val screenId = getScreenId()
        val eventId = getEventIdForAppExecution(executeType)
        val saLoggingInfo = SaLoggingInfo(
            screenId = screenId,
            eventId = eventId
        )
        addAppExecutionInfo(saLoggingInfo, appItem, executeType)
        return saLoggingInfo
    }

    /**
     * Search-result launches and any unknown type map to an empty string.
     */
    private fun getDetailForSaLogging(executeType: Int): String {
        return when (executeType) {
            EXECUTE_TYPE_APP -> "1"
            EXECUTE_TYPE_APP_IN_FOLDER -> "2"
            else -> ""
        }
    }

    /**
     * A folder launch appends "_Folder" to the package name, for example "pkg" becomes
     * "pkg_Folder"; every other type returns the plain package name.
     */
    private fun getPackageNameForSaLogging(appItem: AppItem, executeType: Int): String {
        return if (executeType == EXECUTE_TYPE_APP_IN_FOLDER) {
            "${appItem.component.packageName}_Folder"
        } else {
            appItem.component.packageName
        }
    }

    /**
     * Each entry point has one ID for search-result launches and another shared by every other
     * execute type. Unlisted modes fall into the last branch.
     */
    private fun getEventIdForAppExecution(executeType: Int): String {
        return when (fromModeForSaLogging) {
            FROM_TASKBAR -> {
                if (executeType == EXECUTE_TYPE_APP_IN_SEARCH_RESULT) {
                    "9134"
                } else {
                    "9131"
                }
            }
            FROM_PANEL -> {
                if (executeType == EXECUTE_TYPE_APP_IN_SEARCH_RESULT) {
                    "2064"
                } else {
                    "2061"
                }
            }
            FROM_RECENT -> {
                if (executeType == EXECUTE_TYPE_APP_IN_SEARCH_RESULT) {
                    "2068"
                } else {
                    "2065"
                }
            }
            else -> { // FROM_MW, INIT_MODE and others
                if (executeType == EXECUTE_TYPE_APP_IN_SEARCH_RESULT) {
                    "2072"
                } else {
                    "2069"
                }
            }
        }
    }

    /**
     * One drag-and-drop ID per entry point; INIT_MODE and unknown modes share the MW value.
     */
    private fun getEventIdForDragAndDrop(): String {
        return when (fromModeForSaLogging) {
            FROM_TASKBAR -> {
                "9132"
            }
            FROM_PANEL -> {
                "2062"
            }
            FROM_RECENT -> {
                "2066"
            }
            else -> { // FROM_MW, INIT_MODE and others
                "2070"
            }
        }
    }

    private fun getEventIdForTapSearchBar(): String {
        return when (fromModeForSaLogging) {
            FROM_TASKBAR -> {
                "9133"
            }
            FROM_PANEL -> {
                "2063"
            }
            FROM_RECENT -> {
                "2067"
            }
            else -> { // FROM_MW, INIT_MODE and others
                "2071"
            }
        }
    }

    /**
     * The screen ID depends only on the entry point. It is also the default screenId of
     * SaLoggingInfo, so it is read when each instance is created.
     */
    private fun getScreenId(): String {
        return when (fromModeForSaLogging) {
            FROM_TASKBAR -> {
                "910"
            }
            FROM_PANEL -> {
                "209"
            }
            FROM_RECENT -> {
                "207"
            }
            else -> { // FROM_MW, INIT_MODE and others
                "208"
            }
        }
    }

    /**
     * Fire-and-forget, so execute methods return before subscribers react.
     */
    private fun notifyAppExecution() {
        CoroutineScope(Dispatchers.Default).launch {
            appExecuteNotifyFlow.emit(Unit)
        }
    }

    /**
     * Looks up the shared event by name in the caller's scope. If getEvent returns null, the safe
     * call skips the emit and nothing happens.
     */
    fun notifyCloseOverlayApps(scope: CoroutineScope, honeySharedData: HoneySharedData) {
        scope.launch {
            honeySharedData.getEvent<Unit>("ExecuteCloseExternal")?.emit(Unit)
        }
    }

    /**
     * Forwards the visibility value as-is on the named shared event; a missing event is skipped in
     * the same way.
     */
    fun notifyVisibleOverlayApps(scope: CoroutineScope, honeySharedData: HoneySharedData, visible: Int) {
        scope.launch {
            honeySharedData.getEvent<Int>("OverlayAppsVisible")?.emit(visible)
        }
    }

    /**
     * Only panel, recent and multi-window openings report to the provider; taskbar and INIT_MODE
     * do not.
     */
    private fun isSaLoggingNeeded(): Boolean {
        return when (fromMode) {
            FROM_PANEL,
            FROM_RECENT,
            FROM_MW -> true
            else -> false
        }
    }

    /**
     * The launch itself happens in whoever collects appExecuteRequestFlow. With no collector, the
     * request is dropped.
     */
    private fun executeAppViaEdge(view: View, appItem: AppItem) {
        CoroutineScope(Dispatchers.Default).launch {
            info("appExecuteRequestFlow")
            appExecuteRequestFlow.emit(Pair(view, appItem))
        }
    }

    /**
     * Only a taskbar opening launches full-window. Every other mode launches over focusedTaskId.
     */
    private fun executeApp(context: Context, appItem: AppItem) {
        val isFullWindow = fromMode == FROM_TASKBAR
        val intent = Intent(Intent.ACTION_MAIN).apply {
            addCategory(Intent.CATEGORY_LAUNCHER)
            // Assigning flags replaces any earlier flags, so NEW_TASK is the only one set.
            flags = Intent.FLAG_ACTIVITY_NEW_TASK
            component = appItem.component.componentName
        }

        if (!isFullWindow) {
            intent.semSetLaunchOverTargetTask(focusedTaskId, false)
        }

        val options = makeActivityOptionsForStartActivity(context, appItem, isFullWindow)
        try {
            // Items of the current user start normally. Items of another profile go through the
            // reflected startActivityAsUser with the item's user handle.
            if (appItem.component.user == Process.myUserHandle()) {
                context.startActivity(intent, options.toBundle())
            } else {
                ContextReflection().startActivityAsUser(context, intent, options.toBundle(), appItem.component.user)
            }
        } catch (e: ActivityNotFoundException) {
            // Only a missing activity is caught and logged; other exceptions propagate to the
            // caller.
            errorInfo("executeApp $e")
        }
    }

    /**
     * Always targets the context's display. Full-window launches add the resumed-affordance
     * animation when the component is already showing. Other launches prefer the
     * launcher-window-type flag for multi-instance components and otherwise fall back to the same
     * showing check.
     */
    private fun makeActivityOptionsForStartActivity(context: Context,
                                                    appItem: AppItem,
                                                    isFullWindow: Boolean
    ): ActivityOptions {
        val options = ActivityOptions.makeBasic()
        options.launchDisplayId = context.display.displayId
        if (isFullWindow) {
            if (TaskStateChecker.isShowingComponent(appItem.component.componentName,
                    appItem.component.userId
                )) {
                ActivityOptionsReflection().setResumedAffordanceAnimation(options)
            }
        } else {
            if (MultiWindowUtils.isMultiInstanceComponent(context, appItem.component.componentName)) {
                ActivityOptionsReflection().setStartedFromWindowTypeLauncher(options, true)
            } else if (TaskStateChecker.isShowingComponent(appItem.component.componentName,
                    appItem.component.userId
                )) {
                ActivityOptionsReflection().setResumedAffordanceAnimation(options)
            }
        }
        return options
    }

    /**
     * Only taskbar and panel openings tag the intent; other modes leave it unchanged.
     */
    fun putExtraForDnDSaLogging(intent: Intent) {
        when (fromModeForSaLogging) {
            FROM_TASKBAR -> intent.putExtraForDnDSaLogging("taskbar_allapps")
            FROM_PANEL -> intent.putExtraForDnDSaLogging("appsEdge_allapps")
        }
    }

    /**
     * Only stringValue is set, derived from executeType; the appItem argument is not read.
     */
    private fun addAppExecutionInfo(saLoggingInfo: SaLoggingInfo, appItem: AppItem, executeType: Int) {
        saLoggingInfo.stringValue = getDetailForSaLogging(executeType)
    }

    /**
     * Mutable analytics record. Its defaults compute screenId from the current mode at
     * construction, use "" for eventId and stringValue and -1 for longValue, and start with an
     * insertion-ordered empty dimension map.
     */
    data class SaLoggingInfo(
        var screenId: String = OverlayAppsHelper.getScreenId(),
        var eventId: String = "",
        var longValue: Long = -1L,
        var stringValue: String = "",
        var dimension: MutableMap<String, String> = LinkedHashMap(),
    )
}
