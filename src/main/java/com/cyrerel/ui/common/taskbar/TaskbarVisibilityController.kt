/*
 * Computes whether the taskbar is shown (1) or hidden (0) and writes it into the shared
 * "TaskbarState" flow. Inputs arrive from the launcher and recents state flows, gesture-transition
 * callbacks, task-stack icon-visibility requests, system state flags, minus-one page changes and
 * configuration changes. Every path ends in updateVisibility, which cancels the pending job and
 * launches a new one on the single dispatcher, so only the latest request writes a state. Gesture
 * start calls gestureAwait.prepare and gesture end calls proceed, while other paths await it
 * before updating. Wiring in the init block happens at construction, but the task-stack listener
 * is registered only by init() and removed by destroy().
 */
package com.cyrerel.ui.common.taskbar

import android.content.ComponentName
import android.content.res.Configuration
import com.android.systemui.shared.launcher.WindowManagerWrapper
import com.android.systemui.shared.system.TaskStackChangeListener
import com.android.systemui.shared.system.TaskStackChangeListeners
import com.cyrerel.sdk.semDisplayDeviceType
import com.cyrerel.common.Rune
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.GestureAwait
import com.cyrerel.common.utils.AppPickerUtils
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.launchIn

@CyreRelScoped
class TaskbarVisibilityController @Inject constructor(
    private val cyreRelScope: CoroutineScope,
    private val cyreRelSingleDispatcher: CoroutineDispatcher,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val deviceStatusSource: DeviceStatusSource,
    private val honeySystemController: HoneySystemController,
    private val honeySharedData: HoneySharedData,
    private val combinedDexInfo: CombinedDexInfo,
    private val gestureAwait: GestureAwait,
    private val taskbarUtil: TaskbarUtil
) : LogTag {
    override val TAG: String = "TaskbarVisibilityController"

    /**
     * Set from the 0x40 bit in updateTaskbarEvent; updateVisibility does not read it.
     */
    var keyguardShowing = false

    private var needToHideFlag = false

    /**
     * When true, updateVisibility writes 0 at once, without the delay, and no other input can
     * override it; a null configuration counts as false.
     */
    val needToHide: Boolean
        get() = needToHideFlag || configuration?.let {
            it.semDisplayDeviceType == 5
        } ?: false

    /**
     * Read fresh on each access; when true the taskbar is shown, after the delay, unless
     * needToHide holds.
     */
    private val isDock: Boolean
        get() = combinedDexInfo.isDockedTaskbar().value

    /**
     * Holds the last visible value from onTaskbarIconVisibleChangeRequest; init() seeds it from
     * hasTaskbarTarget.
     */
    var occluded: Boolean = false

    /**
     * While true, the task-stack listener drops icon-visibility requests because the gesture
     * callback updates on finish.
     */
    private var isGestureTransition = false
    private var quickPanelVisibility = false
    /**
     * True only for the updateTaskbarEvent call in which the 0x40000000 bit differs from the
     * previous call.
     */
    var quickPanelVisibilityChanged = false

    /**
     * Looked up on every access, so a null result means the state is not registered in
     * honeySharedData.
     */
    private val launcherShowing: MutableStateFlow<Boolean>?
        get() = honeySharedData.getState("LauncherShowing")

    private val isResume: Boolean?
        get() = launcherShowing?.value

    private val recentShowing: MutableStateFlow<Boolean>?
        get() = honeySharedData.getState("RecentShowing")

    private val isRecent: Boolean?
        get() = recentShowing?.value

    /**
     * Cleared when a gesture lands on home; otherwise changed only through
     * updateMinusOnePageVisibility.
     */
    var isMinusOnePage = false
        private set

    /**
     * Only an exact 0f skips delays; a null value keeps the requested delay.
     */
    private val animationDurationScale: Float?
        get() = globalSettingsDataSource.get(GlobalSettingKeys.ANIMATOR_DURATION_SCALE).value

    var configuration: Configuration? = null

    // 0: taskbar hidden, 1: taskbar shown
    val taskState: MutableStateFlow<Int>
        get() = honeySharedData.getState("TaskbarState")!!

    /**
     * Handle to the pending update; cancelled before each new update and when a non-home gesture
     * starts.
     */
    private var visibilityChangeJob: Job? = null

    private var taskStackListener: TaskStackChangeListener? = null

    /**
     * Without taskbar support, the state is forced to 0 and no flow or callback is wired.
     */
    init {
        if (!Rune.HOME_SUPPORT_TASKBAR) {
            taskState.value = 0
        } else {
            // combine emits on a change to either flow once both hold values, and await suspends
            // until a running gesture calls proceed.
            recentShowing?.combine(launcherShowing!!) { recent, launcher ->
                info("launcher showing: $launcher recent showing: $recent ")
                gestureAwait.await()
                // When all four conditions are false the emission is dropped and taskState keeps
                // its current value.
                if (recent || launcher || isDock || occluded) {
                    updateVisibility(
                        delay = if (occluded && !launcher && !recent) {
                            TASK_CHANGE_SHOW_DELAY
                        } else {
                            TASK_CHANGE_HIDE_DELAY
                        }
                    )
                }
            }?.launchIn(cyreRelScope)

            honeySystemController.setGestureTransitionCallback { running, home ->
                val isGesture = taskbarUtil.gestureEnabled.value
                info("gesture transition isGesture:$isGesture running:$running home:$home")
                // With gesture navigation disabled, the callback changes no state at all.
                if (!isGesture) return@setGestureTransitionCallback
                isGestureTransition = running
                // Reaching home leaves the minus-one page, updates without delay and releases
                // coroutines waiting in gestureAwait.
                if (home) {
                    isMinusOnePage = false
                    updateVisibility()
                    gestureAwait.proceed()
                } else {
                    if (running) {
                        // Cancelling stops an update scheduled before the gesture from landing
                        // mid-gesture; prepare(0L) makes later awaits block until proceed.
                        visibilityChangeJob?.cancel()
                        gestureAwait.prepare(0L)
                    } else {
                        // Waiters are released first, then the state is recomputed after 100 ms.
                        gestureAwait.proceed()
                        updateVisibility(
                            delay = TASK_CHANGE_HIDE_DELAY
                        )
                    }
                }
            }
        }
    }

    fun init() {
        if (!Rune.HOME_SUPPORT_TASKBAR) {
            taskState.value = 0
            return
        }

        // Registration runs only while no listener is held, so repeated calls do not register
        // twice; destroy() clears it so a later init() registers again.
        if (taskStackListener == null) {
            taskStackListener = getTaskStackListener().also {
                TaskStackChangeListeners.getInstance().registerTaskStackListener(it)
            }
            // If the platform lacks hasTaskbarTarget, the NoSuchMethodError is logged and occluded
            // keeps its previous value.
            try {
                occluded = WindowManagerWrapper.getInstance().hasTaskbarTarget()
            } catch (e: NoSuchMethodError) {
                errorInfo("NoSuchMethodError hasTaskbarTarget $e")
            }
            info("register taskStackListener $taskStackListener")
        }
    }

    private fun getTaskStackListener(): TaskStackChangeListener {
        return object : TaskStackChangeListener {
            override fun onTaskbarIconVisibleChangeRequest(cn: ComponentName?, visible: Boolean) {
                super.onTaskbarIconVisibleChangeRequest(cn, visible)
                // Stored before the cover-state check, so later updates still see the latest
                // request.
                occluded = visible
                if (deviceStatusSource.isCoverState(true)) {
                    info("onTaskbarIconVisibleChangeRequest return by cover state")
                    return
                }
                info(
                    "onTaskbarIconVisibleChangeRequest occlude:$occluded cn:$cn, " +
                            "isResume:$isResume, isGestureTransition : $isGestureTransition," +
                            " isDock : $isDock"
                )
                if (isGestureTransition || isDock) {
                    // do nothing.
                } else if (occluded) {
                    // Elvis binds tighter than &&, so true is passed only when the launcher flow
                    // reads false and cn is a launcher component; true keeps updateVisibility out
                    // of the show branch.
                    updateVisibility(
                        isLauncherPackage = launcherShowing?.value?.not() ?: false &&
                                isLauncherPackage(cn)
                    )
                } else {
                    // A new coroutine per request; each one waits for gesture completion, and a
                    // newer update cancels the job of an older one.
                    cyreRelScope.launch {
                        gestureAwait.await()
                        updateVisibility(delay = TASK_CHANGE_HIDE_DELAY)
                    }
                }
            }
        }
    }

    fun updateTaskbarEvent(stateFlags: Long) {
        // state flags that require the taskbar to be hidden
        val needToHide = (stateFlags and 0x40048ac5L) != 0L
        keyguardShowing = (stateFlags and 0x40L) != 0L
        // Must run before quickPanelVisibility is overwritten, since it compares against the
        // previous value.
        quickPanelVisibilityChanged =
            quickPanelVisibility != ((stateFlags and 0x40000000L) != 0L)
        quickPanelVisibility =
            (stateFlags and 0x40000000L) != 0L
        // Only a change in the hide result triggers an update; repeated identical flags only
        // refresh the fields above.
        if (needToHideFlag != needToHide) {
            info(
                "updateTaskbarEvent needToHide:$needToHide " +
                        "stateFlags:$stateFlags," +
                        "keyguardShowing:$keyguardShowing, " +
                        "quickPanelVisibilityChanged:$quickPanelVisibilityChanged"
            )
            needToHideFlag = needToHide
            updateVisibility()
        }
    }

    /**
     * Does nothing when the value is unchanged; the second argument reaches updateVisibility as
     * isLauncherPackage.
     */
    fun updateMinusOnePageVisibility(value: Boolean, forceMinusOnePage: Boolean = true) {
        if (isMinusOnePage == value) return
        info("updateMinusOnePageVisibility isMinusOnePage:${value}")
        isMinusOnePage = value
        updateVisibility(isLauncherPackage = forceMinusOnePage)
    }

    /**
     * Decision order is needToHide, dock, forced minus-one page, occluded app or minus-one page,
     * and otherwise hidden.
     */
    fun updateVisibility(
        isLauncherPackage: Boolean = false,
        delay: Long = 0L,
        forceMinusOnePage: Boolean = false
    ) {
        val delayTime = if (animationDurationScale == 0f) 0L else delay
        visibilityChangeJob?.cancel()
        // The single dispatcher serializes writes, and a cancel arriving during delay(delayTime)
        // prevents the write entirely.
        visibilityChangeJob = cyreRelScope.launch(cyreRelSingleDispatcher) {
            val prevState = taskState.value
            val appsPickerOpened = AppPickerUtils.isAppsPickerOpened
            if (needToHide) {
                taskState.value = 0
            } else {
                delay(delayTime)
                if (isDock) {
                    taskState.value = 1
                } else if (forceMinusOnePage) {
                    taskState.value =
                        if (isMinusOnePage) 1 else 0
                } else if ((!isResume!! && !isLauncherPackage && occluded) || isMinusOnePage) {
                    if (isRecent!! || appsPickerOpened) {
                        taskState.value = 0
                    } else {
                        taskState.value = 1
                    }
                } else {
                    taskState.value = 0
                }
            }

            info(
                "updateVisibility($delayTime) isDock:$isDock " +
                        "occlude:$occluded " +
                        "needToHide:$needToHide " +
                        "hideFlag:$needToHideFlag " +
                        "forceMinusOnePage:$forceMinusOnePage " +
                        "launcher:$isResume " +
                        "recent:$isRecent " +
                        "minus:$isMinusOnePage " +
                        "homePackage:${isLauncherPackage} " +
                        "AppPicker:${appsPickerOpened}" +
                        " :: state ${prevState} -> ${taskState.value}"
            )
        }
    }

    /**
     * Only a change of semDisplayDeviceType triggers an update; on the first call the previous
     * value is null, so any non-null type differs.
     */
    fun configurationChanged(config: Configuration) {
        if (config == configuration) return
        val prevConfiguration = configuration
        configuration = config
        if (config.semDisplayDeviceType != prevConfiguration?.semDisplayDeviceType) {
            info("configurationChanged configuration:$configuration")
            updateVisibility()
        }
    }

    /**
     * Removes the listener and gesture callback; the combine collection launched in the init block
     * keeps running in cyreRelScope.
     */
    fun destroy() {
        info("unregister taskStackListener $taskStackListener")
        taskStackListener?.let { TaskStackChangeListeners.getInstance().unregisterTaskStackListener(it) }
        taskStackListener = null
        honeySystemController.setGestureTransitionCallback(null)
    }

    /**
     * A null cn gives false; launcher test, proxy and settings-related classes are excluded.
     */
    private fun isLauncherPackage(cn: ComponentName?): Boolean {
        return cn?.packageName == LAUNCHER_PACKAGE &&
                cn.className != LAUNCHER_TEST_ACTIVITY &&
                cn.className != LAUNCHER_PROXY_ACTIVITY &&
                !cn.className.contains(LAUNCHER_SETTING_PACKAGE) &&
                !cn.className.contains(EDGE_SETTING_PACKAGE) &&
                !cn.className.contains(FINDER_SETTING_PACKAGE) &&
                cn.className != RECENT_SETTING_PACKAGE
    }

    companion object {
        /**
         * Delays in milliseconds: 100 ms before hiding or recomputing, 250 ms before showing for
         * an occluding app.
         */
        private const val TASK_CHANGE_HIDE_DELAY = 100L
        private const val TASK_CHANGE_SHOW_DELAY = 250L

        private const val LAUNCHER_PACKAGE = "com.sec.android.app.launcher"
        private const val LAUNCHER_SETTING_PACKAGE = "com.android.homescreen.settings"
        private const val LAUNCHER_TEST_ACTIVITY = "com.sec.android.app.launcher.test.TestActivity"
        private const val LAUNCHER_PROXY_ACTIVITY =
            "com.sec.android.app.launcher.proxy.ProxyActivityStarter"
        private const val EDGE_SETTING_PACKAGE = "com.samsung.app.cyrerel.edge"
        private const val FINDER_SETTING_PACKAGE = "com.cyrerel.search.ui.setting"
        private const val RECENT_SETTING_PACKAGE = "com.android.quickstep.RecentsSettingsActivity"
    }
}
