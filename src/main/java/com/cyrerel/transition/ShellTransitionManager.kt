/*
 * Coordinates home-screen window transitions for app launch, app close, recents, split, pair apps
 * and picture-in-picture. It builds ActivityOptions that carry remote animation runners, and it
 * drives recents gestures through the shell's recents transition. Launch requests go through
 * getLaunchOptions, which checks, in order, an opening animation, a registered close animation, a
 * gesture close animation and a pending shell transition. It then returns options, plays a running
 * animation forward, or defers the launch through a retry callback. The shared state sits in
 * remoteOpeningInfo, remoteClosingInfo, gestureClosingInfo, recentsAnimationController and the
 * _openAnimationOngoing, _isRunningGestureTransition and companion transitionRunning flows. Runner
 * callbacks, timeouts and home lifecycle events update that state; startGestureTransition is
 * balanced by finishGestureTransition, and registerRemoteTransitions by
 * unregisterRemoteTransitions.
 */
package com.cyrerel.transition

import android.animation.Animator
import android.animation.AnimatorSet
import android.app.Activity
import android.app.ActivityOptions
import android.app.PendingIntent
import android.window.SplashScreen
import android.app.WindowConfiguration.ACTIVITY_TYPE_HOME
import android.app.WindowConfiguration.ACTIVITY_TYPE_RECENTS
import android.app.WindowConfiguration.ACTIVITY_TYPE_STANDARD
import android.app.WindowConfiguration.WINDOWING_MODE_FREEFORM
import android.content.ActivityNotFoundException
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.content.pm.LauncherApps
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Message
import android.os.Messenger
import android.os.Process
import android.os.RemoteException
import android.os.SystemClock
import android.os.SystemProperties
import android.view.Display.DEFAULT_DISPLAY
import android.view.IRecentsAnimationController
import android.view.IRecentsAnimationRunner
import android.view.RemoteAnimationAdapter
import android.view.RemoteAnimationTarget
import android.view.SurfaceControl
import android.view.View
import android.view.WindowManager.TRANSIT_CLOSE
import android.view.WindowManager.TRANSIT_OPEN
import android.view.WindowManager.TRANSIT_TO_BACK
import android.view.WindowManager.TRANSIT_TO_FRONT
import android.widget.Toast
import android.window.IRemoteTransition
import android.window.PictureInPictureSurfaceTransaction
import android.window.RemoteTransition
import android.window.TaskSnapshot
import android.window.TransitionFilter
import androidx.activity.ComponentActivity
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.android.systemui.shared.launcher.ActivityOptionsCompat
import com.android.systemui.shared.launcher.ContextCompat
import com.android.systemui.shared.recents.model.Task
import com.android.systemui.shared.recents.model.ThumbnailData
import com.android.systemui.shared.system.ActivityManagerWrapper
import com.android.systemui.shared.system.RecentsAnimationControllerCompat
import com.android.systemui.shared.system.RecentsAnimationListener
import com.android.wm.shell.recents.IRecentTasks
import com.android.wm.shell.splitscreen.ISplitScreen
import com.android.wm.shell.startingsurface.IStartingWindow
import com.android.wm.shell.startingsurface.IStartingWindowListener
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.DisplayHelper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.log.warn
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.common.reflection.ContextReflection
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.HoneySystemController.RunningTransition
import com.cyrerel.sdk.NaviMode
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.RecentScreen
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.getBuildVersion
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.EndPip
import com.cyrerel.sdk.source.entity.EndTransition
import com.cyrerel.sdk.source.entity.HomeEntering
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.StartTransition
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.ShellTransitions
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.anim.WallpaperAnimator
import com.cyrerel.transition.anim.floating.FloatingAnimator
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.data.WidgetConfigInfoHolder
import com.cyrerel.transition.datasource.RefreshRateSource
import com.cyrerel.transition.delegate.AppLaunchAnimationDelegate
import com.cyrerel.transition.delegate.HomePipAnimationDelegate
import com.cyrerel.transition.delegate.RecentsOpenAnimationDelegate
import com.cyrerel.transition.delegate.ShellAnimationDelegate
import com.cyrerel.transition.delegate.TaskLaunchAnimationDelegate
import com.cyrerel.transition.delegate.TopTasksDrawManager
import com.cyrerel.transition.remote.RecentsAnimationController
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.ActivityOptionsWrapper
import com.cyrerel.transition.utils.HomeLaunchTransitionFromRecents
import com.cyrerel.transition.utils.ObjectWrapper
import com.cyrerel.transition.utils.RunnableList
import com.cyrerel.transition.utils.SurfaceTransaction
import com.cyrerel.transition.utils.TaskRestartedDuringLaunchListener
import com.cyrerel.transition.utils.TransitionUtils
import com.cyrerel.ui.recents.progress.CloseAllProgressRepository
import com.cyrerel.ui.recents.progress.SubViewsProgressRepository
import com.cyrerel.ui.recents.progress.SuggestedAppsProgressRepository
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import kotlin.properties.Delegates
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.filter
import kotlinx.coroutines.flow.filterNot
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.transform

/**
 * Three dispatchers are used on purpose: mainImmediateDispatcher for timeouts and cancels that
 * should run at once on the main thread, mainDispatcher for posted callbacks and UI work, and
 * transitionDispatcher for runners and for hops before returning to main.
 */
@CyreRelScoped
class ShellTransitionManager @Inject constructor(
    @ApplicationContext private val context: Context,
    internal val scope: CoroutineScope,
    internal val mainImmediateDispatcher: CoroutineDispatcher,
    internal val mainDispatcher: CoroutineDispatcher,
    internal val transitionDispatcher: CoroutineDispatcher,
    private val startingWindow: IStartingWindow,
    private val splitScreen: ISplitScreen,
    private val spaceInfo: CyreRelInfo,
    private val displayHelper: DisplayHelper,
    private val recentTasks: IRecentTasks,
    private val sharedData: HoneySharedData,
    private val contentsAnimator: ContentsAnimator,
    private val wallpaperAnimator: WallpaperAnimator,
    val floatingAnimator: FloatingAnimator,
    private val appTransitionParams : AppTransitionParams,
    private val subViewsProgressRepository: SubViewsProgressRepository,
    private val closeAllProgressRepository: CloseAllProgressRepository,
    private val suggestedAppsProgressRepository: SuggestedAppsProgressRepository
) : LogTag {
    override val TAG: String = "ShellTransitionManager"

    /**
     * These fields are injected after construction, so reading them from the constructor or init
     * would throw UninitializedPropertyAccessException; factory reads them lazily for that reason.
     */
    @Inject lateinit var screenMgr: HoneyScreenManager
    @Inject lateinit var spaceManagerProvider: Provider<CyreRelManager>
    @Inject lateinit var predictiveBackAnimationController: PredictiveBackAnimationController
    @Inject lateinit var proxy: ShellTransitions
    @Inject lateinit var refreshRateSource: RefreshRateSource
    @Inject lateinit var preferenceDataSource: PreferenceDataSource
    @Inject lateinit var navigationModeSource: NavigationModeSource

    /**
     * Holds the runner, delegate and RemoteTransition registered with the shell for a close
     * filter; the runner's start and end callbacks flip animationOngoing, and every change is
     * logged.
     */
    internal inner class RemoteClosingInfo(
        var runner: ShellAnimationRunner?,
        var delegate: ShellAnimationDelegate?,
        var transition: RemoteTransition
    ) {
        var animationOngoing by Delegates.observable(false) { _, _, newValue ->
            info("RemoteClosingInfo animationOngoing: $newValue")
        }
    }

    /**
     * Keeps the recents-close runner and its RemoteTransition so that
     * unregisterRecentsRemoteTransitions can unregister and detach them later.
     */
    private data class RemoteRecentsActivityClosingInfo(
        var runner: ShellAnimationRunner?,
        var transition: RemoteTransition
    )

    /**
     * Tracks one launch started by getActivityLaunchOptions or startSplitTask; creating it arms a
     * timeout and updates the recents-opening-from-home flag.
     */
    internal inner class RemoteOpeningInfo(
        val delegate: ShellAnimationDelegate,
        var runner: ShellAnimationRunner? = null,
        val endCallback: () -> Unit
    ) {
        /**
         * Declared above init so it already reads true when the init block checks it.
         */
        var openOngoing = true
        var options: ActivityOptionsWrapper? = null
        var intent: Intent? = null
        /**
         * Set by myHomeResumed when the launch is played in reverse;
         * launchOptions(RemoteOpeningInfo) clears it again and requires it before a relaunch is
         * accepted.
         */
        var isReverse = false
        /**
         * Set when the first launched task is in freeform windowing mode; getLaunchOptions then
         * ignores this opening info and falls through to the other checks.
         */
        var isFreeForm = false
        /**
         * Read by myHomeResumed: while this job is active and the delegate is an
         * AppLaunchAnimationDelegate, the runner's callbacks are dropped.
         */
        var openCallbackWaitingJob: Job? = null

        lateinit var animationOngoingJob: Job

        init {
            // Timeout: after MAX_OPEN_TRANSITION_STARTED_WAIT_TIME_MS (1000 ms), if openOngoing is
            // still true, it clears the flag and the recents-opening state and then calls
            // endCallback. For launches built in getActivityLaunchOptions, endCallback nulls
            // remoteOpeningInfo and unregisters the restart listener.
            animationOngoingJob = scope.launch(mainImmediateDispatcher) {
                // Releases the opening info if the open transition does not start in time
                delay(MAX_OPEN_TRANSITION_STARTED_WAIT_TIME_MS)
                if (openOngoing) {
                    warn("open transition not started in time")
                    openOngoing = false
                    _isRunningRecentsOpeningFromHome.value = false
                    endCallback()
                }
            }
            // This always assigns the flag, so a non-recents opening writes false over any earlier
            // true.
            _isRunningRecentsOpeningFromHome.value = openOngoing && delegate is RecentsOpenAnimationDelegate
        }
    }

    /**
     * Describes a close animation started by startCloseTransition or startPipTransition.
     * tasksAppearedLaunchInfo is filled by launchOptions(GestureClosingInfo) when another app is
     * launched mid-close, and the three handlers below consume it in onTasksAppeared.
     * finishGestureTransition drops the whole object.
     */
    internal inner class GestureClosingInfo(
        var endCallback: Runnable? = null,
        val delegate: ShellAnimationDelegate? = null,
        var animator: Animator? = null,
        var tasksAppearedLaunchInfo: ShellTransition.Info? = null,
        var tasksAppearedConsumed: Boolean = false,
        var isPairAppTransition: Boolean = false,
        var isOverlappedState: Boolean = false,
        var isTranslucentAppTransition: Boolean = false
    ) {
        /**
         * Acts only when no launch was recorded. If any appearing task's top package has already
         * appeared for the finish helper, it hides and parks the targets and returns true;
         * otherwise it returns false.
         */
        fun handleNoLaunchInfoWhenTasksAppeared(apps: Array<out RemoteAnimationTarget>): Boolean {
            if (tasksAppearedLaunchInfo == null) {
                info("handleNoLaunchInfoWhenTasksAppeared")
                // forEach is inline, so the return inside the lambda returns from this method on
                // the first match.
                apps.forEach { anim ->
                    if (floatingAnimator.finishHelper.hasAppearedPackage(anim.taskInfo.topActivity?.packageName)) {
                        info("already appeared package, FRAMEWORKG-158107 case 2, case 4-1")
                        letItGoWhenTasksAppeared(apps, true)
                        return true
                    }
                }
                info("new appeared package, FRAMEWORKG-158107 case 4-2")
            } else {
                return false
            }
            return false
        }

        /**
         * Acts only when a launch was recorded. The first target whose top, base or orig activity
         * package matches the launch intent's package plays the other-app launch once. A second
         * match after consumption hides and parks the targets instead. Returns false when nothing
         * matches.
         */
        fun handleAnotherAppLaunchWhenTasksAppeared(apps: Array<out RemoteAnimationTarget>): Boolean {
            tasksAppearedLaunchInfo?.let { launchInfo ->
                info("handleAnotherAppLaunchWhenTasksAppeared")
                // When the launch intent has no component, packageName is null and a target whose
                // compared activity is null also matches.
                val packageName = launchInfo.intent?.component?.packageName
                for (anim in apps) {
                    if (anim.taskInfo.topActivity?.packageName == packageName ||
                            anim.taskInfo.baseActivity?.packageName == packageName ||
                            anim.taskInfo.origActivity?.packageName == packageName) {

                        // tasksAppearedConsumed is reset to false by launchOptions each time a new
                        // launch is recorded, so each recorded launch plays at most once.
                        if (tasksAppearedConsumed) {
                            info("already playAnotherAppLaunch, FRAMEWORKG-158107 case 1")
                            letItGoWhenTasksAppeared(apps, false)
                            return true
                        }
                        tasksAppearedConsumed = true
                        // The targets are copied into a new array before building, with 0 as the
                        // second build argument.
                        val remoteTargets = RemoteAnimationTargets().build(arrayOf(*apps), 0) as RemoteAnimationTargets
                        delegate?.playAnotherAppLaunch(launchInfo, remoteTargets)
                        scope.launch { _openAnimationOngoing.value = true }
                        return true
                    }
                }
            } ?: run {
                return false
            }
            return false
        }

        /**
         * Reached only when the other-app handler found no package match. With a recorded launch,
         * an already-appeared top package parks the targets and updates the last same target;
         * otherwise it returns false so the targets go on to the listener.
         */
        fun handleClosingAppLaunchAgainAfterTasksAppeared(apps: Array<out RemoteAnimationTarget>): Boolean {
            if (tasksAppearedLaunchInfo == null) {
                return false
            }
            info("handleClosingAppLaunchAgainAfterTasksAppeared")
            for (anim in apps) {
                if (floatingAnimator.finishHelper.hasAppearedPackage(anim.taskInfo.topActivity?.packageName)) {
                    info("already appeared package, FRAMEWORKG-158107 case 3-1")
                    letItGoWhenTasksAppeared(apps, true)
                    return true
                }
            }
            info("finish, FRAMEWORKG-158107 case 3-2")
            return false
        }

        /**
         * Hides every appearing leash in one transaction applied at once. It records the targets
         * under their cookie in the finish helper and keeps them in unhandledRemoteTargets, which
         * the init collector clears when the gesture flag drops.
         */
        private fun letItGoWhenTasksAppeared(apps: Array<out RemoteAnimationTarget>, forceUpdateLastSameTarget: Boolean = false) {
            val remoteTargets = RemoteAnimationTargets().build(arrayOf(*apps), 0) as RemoteAnimationTargets
            val tx = SurfaceTransaction()
            apps.forEach { target ->
                tx.forSurface(target.leash).setHide()
            }
            tx.transaction.apply()
            val cookie = remoteTargets.findCookie()
            floatingAnimator.finishHelper.forceUpdateTargetMap(cookie, remoteTargets)
            unhandledRemoteTargets.add(remoteTargets)

            // Only with forceUpdateLastSameTarget and while the finish helper shows an app, the
            // current player's final targets are pushed as the last same target; a null player or
            // null final targets skip this.
            if (forceUpdateLastSameTarget && floatingAnimator.finishHelper.isAppShow) {
                floatingAnimator.currentPlayer?.let {
                    val finalRemoteTargets = it.finalRemoteTargets
                    if (finalRemoteTargets != null) {
                        floatingAnimator.finishHelper.forceUpdateLastSameTarget(finalRemoteTargets)
                    }
                }
            }
        }
    }

    /**
     * Built on first use, after field injection, with the space manager taken from its Provider at
     * that moment and the widgetConfigInfoHolder value current then.
     */
    private val factory: ShellAnimationDelegateFactory by lazy {
        spaceManagerProvider.get().let { manager ->
            ShellAnimationDelegateFactory(
                context,
                screenMgr,
                manager,
                appTransitionParams,
                widgetConfigInfoHolder,
                subViewsProgressRepository,
                closeAllProgressRepository,
                suggestedAppsProgressRepository
            )
        }
    }
    /**
     * A lambda, not a value, so each call reads isRunningRecentsCloseContentsAnimation at that
     * time; the recents close delegate receives it through its TaskInfo.
     */
    private val needRecentsCloseContentsAnimation: () -> Boolean = { !isRunningRecentsCloseContentsAnimation }

    /**
     * Registered with startingWindow in init and detached by resetStartingWindowListener.
     */
    private val startingWindowListener = StartingWindowListener(this)
    private val _isRunningGestureTransition = MutableStateFlow(false)
    val isRunningGestureTransition = _isRunningGestureTransition.asStateFlow()
    /**
     * Written from RemoteOpeningInfo's init and timeout; startCloseRecents reads it to skip
     * building a remote animation.
     */
    internal val _isRunningRecentsOpeningFromHome = MutableStateFlow(false)
    val isRunningRecentsOpeningFromHome = _isRunningRecentsOpeningFromHome.asStateFlow()

    /**
     * True only when the shared "IsNewDex" state exists and holds true; a missing state reads as
     * false.
     */
    private val isNewDex get() = sharedData.getState<Boolean>("IsNewDex")?.value == true
    /**
     * True in NO_BUTTON navigation mode, or when the gesture tuning button type setting is true;
     * passed to playAppLaunchReverse.
     */
    private val isSpringRemoteAnimation
        get() = navigationModeSource.mode.value == NaviMode.NO_BUTTON ||
            preferenceDataSource.homeUp.gestureSettings.value.run {
                gestureTuningData.gestureTuningButtonType
            }

    /**
     * Targets parked by letItGoWhenTasksAppeared; the init collector empties the list whenever
     * isRunningGestureTransition turns false.
     */
    internal val unhandledRemoteTargets = arrayListOf<RemoteAnimationTargets>()

    private var widgetConfigInfoHolder: WidgetConfigInfoHolder = WidgetConfigInfoHolder(-1, "")

    /**
     * The animators handed to the delegate factory and to the pair apps runner, keyed by name.
     */
    private val transitionMap = mapOf<String, BaseAppTransition>(
        "contentsAnimator" to contentsAnimator,
        "wallpaperAnimator" to wallpaperAnimator,
        "floatingAnimator" to floatingAnimator
    )

    /**
     * True while a forward launch animation runs. Runner start and end callbacks set it, as do
     * relaunch paths, myHomeResumed and finishGestureTransition; many decisions in
     * getLaunchOptions and myHomeResumed depend on it.
     */
    internal val _openAnimationOngoing = MutableStateFlow(false)
    val openAnimationOngoing = _openAnimationOngoing.asStateFlow()

    /**
     * Main-looper handler used to post recents runner callbacks onto the main thread.
     */
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Created by startCloseTransition when its animator starts; finishGestureTransition re-enables
     * it and drops it.
     */
    internal var edgeBackGesture : EdgeBackGesture? = null

    /**
     * Deferred work queued by runTheRest during a gesture; startGestureTransition creates it and
     * executeRestRunnables runs and nulls it.
     */
    private var restRunnableList: RunnableList? = null
    private var recentsActivityClosingInfo : RemoteRecentsActivityClosingInfo? = null
    private var recentsClosingInfo: RemoteClosingInfo? = null
    private var remoteOpeningInfo: RemoteOpeningInfo? = null
    internal var gestureClosingInfo: GestureClosingInfo? = null
    private var remoteClosingInfo: RemoteClosingInfo? = null
    private var recentsAnimationController: RecentsAnimationController? = null
    /**
     * Maps task id to the (supportedType, color) pair reported by StartingWindowListener; passed
     * to each launch delegate in getActivityLaunchOptions.
     */
    private var taskStartParams: LinkedHashMap<Int, Pair<Int, Int>> = object : LinkedHashMap<Int, Pair<Int, Int>>() {}
    /**
     * Read through needRecentsCloseContentsAnimation each time the recents close delegate asks.
     */
    var isRunningRecentsCloseContentsAnimation = false
    private var lifecycleObserver: LifecycleObserver? = null
    /**
     * PendingIntent for this package, passed as the first argument of startRecentsTransition.
     */
    private val pendingIntent: PendingIntent = PendingIntent.getActivity(
        context, 0,
        Intent().setPackage(context.packageName),
        PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_ALLOW_UNSAFE_IMPLICIT_INTENT or Intent.FILL_IN_COMPONENT
    )

    companion object {
        private const val KEY_REMOTE_TRANSITION = "remote_transition"
        private const val LAUNCHER_PACKAGE_NAME = "com.sec.android.app.launcher"
        private const val ACTIVITY_ALIAS_TARGET_ACTIVITY_NAME = "com.sec.android.app.launcher.Launcher"
        private val LAUNCHER_COMPONENT_NAME = ComponentName(LAUNCHER_PACKAGE_NAME, ACTIVITY_ALIAS_TARGET_ACTIVITY_NAME)
        private const val ONE_UI_VERSION_5_1_1_SEM_PLATFORM_INT = 140500
        private const val INVALID_TASK_ID = -1
        private const val FORCE_LAUNCH_TASK_ON_HOME = "android.activity.forceLaunchTaskOnHome"
        private const val STAGE_POSITION_UNDEFINED = -1
        // Evaluated once per process: shell transitions are on only when the system property is
        // true (true if unset) and the build version is above the threshold constant.
        private val ENABLE_SHELL_TRANSITIONS = (SystemProperties.getBoolean("persist.wm.debug.shell_transit", true) &&
                getBuildVersion() > ONE_UI_VERSION_5_1_1_SEM_PLATFORM_INT)

        const val MAX_OPEN_TRANSITION_STARTED_WAIT_TIME_MS = 1000L
        // Gesture start timeout: 2500 ms when Rune.LOW_END_OPTIMIZATION is set, otherwise 1000 ms.
        private val MAX_GESTURE_TRANSITION_STARTED_WAIT_TIME_MS = if (Rune.LOW_END_OPTIMIZATION) 2500L else 1000L

        // A companion flow, so it is shared by every manager in the process; true from the start
        // of a shell recents transition until cancel or timeout.
        val transitionRunning = MutableStateFlow(false)

        val recentsAnimInputConsumerFocusing = MutableStateFlow(false)

        // Emits Unit for each false value of transitionRunning. Because a StateFlow replays its
        // current value, a new collector gets an emission at once while the value is false.
        val transitionCleanUp = transitionRunning.filterNot { it }.transform { emit(Unit) }
    }

    init {
        // Order in init: the starting window listener is registered, the multi-window service is
        // bound, and then two collectors start on scope.
        startingWindow.setStartingWindowListener(startingWindowListener)
        MultiWindowService.bind(context)
        scope.launch {
            transitionRunning.collect { info("transitionRunning: $it") }
        }
        scope.launch(mainDispatcher) {
            // The StateFlow starts as false, so this also runs once at startup; after that it runs
            // each time a gesture transition ends.
            isRunningGestureTransition.filter { !it }.collect {
                unhandledRemoteTargets.clear()
            }
        }
    }

    private fun getLegacyLaunchOptions(info: ShellTransition.Info): ActivityOptionsWrapper {
        val options = ActivityOptions.makeClipRevealAnimation(
            info.targetView, 0, 0,
            info.targetView.measuredWidth, info.targetView.measuredHeight
        )
        options.splashScreenStyle = SplashScreen.SPLASH_SCREEN_STYLE_ICON
        options.launchDisplayId = info.targetView.display?.displayId ?: DEFAULT_DISPLAY
        return ActivityOptionsWrapper(options)
    }

    /**
     * Launch options for a task launch without animation: a custom animation with no resources
     * whose finish callback runs info.endCallback, with the starting window disabled.
     */
    private fun getLaunchTaskWithoutAnimationOptions(info: ShellTransition.TaskInfo): ActivityOptionsWrapper {
        val endCallback = info.endCallback
        // Handler() binds to the looper of the calling thread, so endCallback is posted there.
        val options = ActivityOptionsCompat.makeCustomAnimation(context, 0, 0,
            { endCallback() }, Handler())

        ActivityOptionsCompat.setDisableStartingWindow(options, true)
        options.pendingIntentBackgroundActivityStartMode = ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
        options.launchDisplayId = info.targetView.display?.displayId ?: DEFAULT_DISPLAY
        return ActivityOptionsWrapper(options)
    }

    /**
     * With previousRunner, the existing runner, delegate and RemoteOpeningInfo are reused and only
     * the merge filter is turned on. Without it, a new runner, delegate and RemoteOpeningInfo are
     * created and remoteOpeningInfo is replaced. TASK_LAUNCH infos with animate false take the
     * no-animation options path and install nothing.
     */
    fun getActivityLaunchOptions(info: ShellTransition.Info, previousRunner: ShellAnimationRunner? = null): ActivityOptionsWrapper {
        if (info.type == ShellTransition.Type.TASK_LAUNCH) {
            info as ShellTransition.TaskInfo
            if (!info.animate) {
                return getLaunchTaskWithoutAnimationOptions(info)
            }
        }

        // TransitionUtils is initialised with the target view and the frame duration copied from
        // the current refresh rate before any delegate reads the info.
        TransitionUtils.init(info.targetView)
        info.singleFrameMs = refreshRateSource.singleFrameMs.value.toLong()
        val launchListener = TaskRestartedDuringLaunchListener()
        val runnableList = RunnableList()
        runnableList.add { launchListener.unregister() }
        val windowOpenDurationMs = appTransitionParams.params.WINDOW_OPEN_DURATION_MS
        // Worked example: with WINDOW_OPEN_DURATION_MS = 500, startDelay = 500 - 120 - 96 = 284
        // ms.
        val startDelay = windowOpenDurationMs - 120 - 96

        // Inside apply, this is the new runner; none of this block runs when a previous runner is
        // passed.
        val runner = previousRunner ?: ShellAnimationRunner(scope, transitionDispatcher).apply {
            val delegate = factory.getDelegate(info.type, transitionMap).apply { setInfo(info, taskStartParams, runnableList) }
            setDelegate(delegate)

            // The restart listener runs the whole runnableList, which also unregisters the
            // listener, as the first entry added above does.
            launchListener.register(runnableList::executeAllAndDestroy)
            // Used as RemoteOpeningInfo's endCallback; its timeout calls it.
            val remoteEndCallback = {
                remoteOpeningInfo = null
                launchListener.unregister()
            }
            val openingInfo = RemoteOpeningInfo(delegate, this, remoteEndCallback)
            // Start sets the open flag. End clears it, detaches the delegate and removes the merge
            // callbacks, so a finished runner no longer drives the delegate.
            setCallbacks({ _openAnimationOngoing.value = true }, {
                _openAnimationOngoing.value = false
                setDelegate(null)
                registerMergeAnimCallback(null, null)
            })

            if (info is ShellTransition.TaskInfo) {
                // Reads tasks[0], so a TaskInfo here must carry at least one task.
                if ((info.tasks[0] as Task).key.windowingMode == WINDOWING_MODE_FREEFORM) {
                    openingInfo.isFreeForm = true
                }
            }
            // Replaces any earlier opening info; the earlier one's timeout job keeps running on
            // its own.
            remoteOpeningInfo = openingInfo

            // Merge and transfer callbacks forward to the delegate so a later merged transition
            // can be played by the same delegate.
            registerMergeAnimCallback( { delegate.mergeCallback() } , { delegate.playTransferCallback() } )

        }

        // True only when reusing a runner, as in the relaunch paths of launchOptions; a fresh
        // runner gets false.
        runner.setMergeFilter(previousRunner != null)

        val adapter = RemoteAnimationAdapter(runner, windowOpenDurationMs, startDelay)
        val remoteTransition = getRemoteTransition(runner.toRemoteTransition(), "QuickstepLaunch")
        val options = ActivityOptionsCompat.makeRemoteAnimation(adapter, remoteTransition)
        // TASK_LAUNCH is tagged as a recents source; every other type is tagged as a launcher
        // source, both with the current uptime.
        when (info.type) {
            ShellTransition.Type.TASK_LAUNCH -> {
                ActivityOptionsCompat.setRecentSourceInfo(options, SystemClock.uptimeMillis())
            }
            else -> {
                ActivityOptionsCompat.setLauncherSourceInfo(options, SystemClock.uptimeMillis())
            }
        }
        // Widgets get a solid-colour splash screen style; all other launches get the icon style.
        options.splashScreenStyle = if (info.type == ShellTransition.Type.WIDGET_LAUNCH) SplashScreen.SPLASH_SCREEN_STYLE_SOLID_COLOR
                                    else SplashScreen.SPLASH_SCREEN_STYLE_ICON
        options.pendingIntentBackgroundActivityStartMode = ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
        options.launchDisplayId = DEFAULT_DISPLAY

        // Launches go to DEFAULT_DISPLAY unless a classic dex display exists and spaceInfo reports
        // a dex space, in which case that display's id is used.
        displayHelper.getClassicDexDisplay()?.let {
            if (spaceInfo.isDexSpace()) {
                options.launchDisplayId = it.displayId
            }
        }
        // The cookie wraps info.id so checkCookie and getSavedTargets can later match the launch
        // by id; suspended launches carry no cookie.
        if (!info.isSuspended) {
            addLaunchCookie(info, options)
        }
        return ActivityOptionsWrapper(options)
    }

    private fun addLaunchCookie(info: ShellTransition.Info, options: ActivityOptions) {
        ActivityOptionsCompat.setLaunchCookie(options, ObjectWrapper.wrap(info.id))
    }

    /**
     * Caches the floating animator for the activity, shares the shell transaction queue when shell
     * transitions are on, attaches one lifecycle observer and registers both close transitions.
     */
    fun registerRemoteTransitions(context: Activity?) {
        floatingAnimator.cacheInit(context)
        if (ENABLE_SHELL_TRANSITIONS) {
            proxy.shareTransactionQueue()
        }
        // The observer is created once and kept until unregisterRemoteTransitions; onResume calls
        // myHomeResumed and onStop ends the wallpaper and contents animators.
        if (lifecycleObserver == null) {
            lifecycleObserver = object : DefaultLifecycleObserver {
                override fun onResume(owner: LifecycleOwner) {
                    myHomeResumed()
                }
                override fun onStop(owner: LifecycleOwner) {
                    wallpaperAnimator.end()
                    contentsAnimator.end()
                }
            }
            if (context is ComponentActivity) {
                context.lifecycle.addObserver(lifecycleObserver!!)
            }
        }
        // Each call registers new app-close and recents-close runners, replacing the stored ones.
        setAppCloseRemoteTransition(context)
        setRecentCloseRemoteTransition(context)
    }

    /**
     * Registers an APP_CLOSE runner with the shell so closing a standard app to home is animated
     * here. The delegate gets a target view only when the activity has a decor view.
     */
    private fun setAppCloseRemoteTransition(context: Activity?) {
        // The previous runner loses its delegate and is dropped before the new one is built.
        if (remoteClosingInfo != null) {
            remoteClosingInfo?.runner?.setDelegate(null, true)
            remoteClosingInfo?.runner = null
        }

        val runner = ShellAnimationRunner(scope, transitionDispatcher)
        val delegate = factory.getDelegate(ShellTransition.Type.APP_CLOSE, transitionMap).apply {
            context?.window?.decorView?.let { v ->
                infoToFile(context, scope, "setRemoteTransition with rootView:${v}")
                setInfo(ShellTransition.Info().setTargetView(v))
            }
        }
        runner.setDelegate(delegate, true)
        val remoteTransition = getRemoteTransition(runner.toRemoteTransition(), "QuickstepLaunchHome")
        val closingInfo = RemoteClosingInfo(runner, delegate, remoteTransition)
        // The end callback also resets the merge callbacks and merge filter that
        // launchOptions(RemoteClosingInfo) sets when the closing app is launched again.
        runner.setCallbacks({ closingInfo.animationOngoing = true }, {
            closingInfo.animationOngoing = false
            runner.registerMergeAnimCallback(null, null)
            runner.setMergeFilter(false)
        })

        proxy.registerRemoteTransition(closingInfo.transition, makeTransitionFilter(ShellTransition.Type.APP_CLOSE))
        remoteClosingInfo = closingInfo
    }

    /**
     * Same as the app-close registration, but for a recents activity closing to home. The
     * delegate's TaskInfo carries the needRecentsCloseContentsAnimation lambda.
     */
    private fun setRecentCloseRemoteTransition(context: Activity?) {
        info("setRecentCloseRemoteTransition")
        if (recentsActivityClosingInfo != null) {
            recentsActivityClosingInfo?.runner?.setDelegate(null, true)
            recentsActivityClosingInfo?.runner = null
        }
        val runner = ShellAnimationRunner(scope, transitionDispatcher)
        val delegate = factory.getDelegate(ShellTransition.Type.RECENTS_CLOSE_REGISTER, transitionMap).apply {
            context?.window?.decorView?.let { v ->
                val info = ShellTransition.TaskInfo()
                    .setType(ShellTransition.Type.RECENTS_CLOSE_REGISTER)
                    .setTargetView(v)
                    .setNeedCloseContentsAnimation(needRecentsCloseContentsAnimation)
                setInfo(info)
            }
        }
        val remoteTransition = getRemoteTransition(runner.toRemoteTransition(), "QuickstepLaunchHomeFromRecents")
        val closingInfo = RemoteClosingInfo(runner, delegate, remoteTransition)
        runner.setCallbacks({ closingInfo.animationOngoing = true }, { closingInfo.animationOngoing = false })

        runner.setDelegate(delegate, true)
        val recentsActivityClosingInfo = RemoteRecentsActivityClosingInfo(runner, closingInfo.transition)
        info("registerRemoteTransition")
        proxy.registerRemoteTransition(recentsActivityClosingInfo.transition, makeTransitionFilter(ShellTransition.Type.RECENTS_CLOSE_REGISTER))
        this.recentsActivityClosingInfo = recentsActivityClosingInfo
        // recentsActivityClosingInfo is kept for unregistering; recentsClosingInfo carries the
        // animationOngoing flag read by isRunningRecentsCloseTransition.
        this.recentsClosingInfo = closingInfo
    }

    /**
     * Two requirements must both hold. The first is the home activity with LAUNCHER_COMPONENT_NAME
     * on top, opening or coming to front at the top of the container order. The second is a
     * closing or to-back activity of standard type for APP_CLOSE and of recents type for every
     * other type.
     */
    private fun makeTransitionFilter(type: ShellTransition.Type): TransitionFilter {
        val filter = TransitionFilter()
        filter.mNotFlags = 256
        filter.mRequirements = arrayOf(TransitionFilter.Requirement(), TransitionFilter.Requirement())
        filter.mRequirements[0].mActivityType = ACTIVITY_TYPE_HOME
        filter.mRequirements[0].mTopActivity = LAUNCHER_COMPONENT_NAME
        filter.mRequirements[0].mModes = intArrayOf(TRANSIT_OPEN, TRANSIT_TO_FRONT)
        filter.mRequirements[0].mOrder = TransitionFilter.CONTAINER_ORDER_TOP
        filter.mRequirements[1].mActivityType =
            if (type == ShellTransition.Type.APP_CLOSE) ACTIVITY_TYPE_STANDARD else ACTIVITY_TYPE_RECENTS
        filter.mRequirements[1].mModes = intArrayOf(TRANSIT_CLOSE, TRANSIT_TO_BACK)
        return filter
    }

    /**
     * Reverses registerRemoteTransitions. It clears the animator cache and top task drawing,
     * releases the shared queue and removes the observer, then unregisters and destroys the
     * app-close runner and delegate before the recents transition.
     */
    fun unregisterRemoteTransitions(context: Activity?) {
        floatingAnimator.cacheClear()
        TopTasksDrawManager.clear()
        if (ENABLE_SHELL_TRANSITIONS) {
            proxy.unshareTransactionQueue()
        }
        lifecycleObserver?.let {
            (context as? ComponentActivity)?.lifecycle?.removeObserver(it)
            lifecycleObserver = null
        }
        remoteClosingInfo?.apply {
            proxy.unregisterRemoteTransition(transition)
            runner?.setDelegate(null, true)
            runner?.setCallbacks(null, null)
            runner = null
            delegate?.destroy()
            delegate = null
            remoteClosingInfo = null
        }
        unregisterRecentsRemoteTransitions()
    }

    /**
     * Also the last step of unregisterRemoteTransitions; recentsClosingInfo is left as it is, so
     * isRunningRecentsCloseTransition keeps reading its last flag.
     */
    fun unregisterRecentsRemoteTransitions() {
        info("unregisterRecentsRemoteTransitions")
        recentsActivityClosingInfo?.apply {
            info("unregisterRemoteTransition")
            proxy.unregisterRemoteTransition(transition)
            runner?.apply {
                delegate?.destroy()
                setDelegate(null, true)
                setCallbacks(null, null)
                this@ShellTransitionManager.recentsActivityClosingInfo?.runner = null
            }
            this@ShellTransitionManager.recentsActivityClosingInfo = null
        }
    }

    /**
     * Hands an APP_CLOSE delegate from the factory to the predictive back controller for this
     * activity.
     */
    fun registerPredictiveBackAnimationController(activity: Activity) {
        predictiveBackAnimationController.registerBackCallbacks(activity,
            factory.getDelegate(ShellTransition.Type.APP_CLOSE, transitionMap))
    }

    fun unregisterPredictiveBackAnimationController() {
        predictiveBackAnimationController.unregisterBackCallbacks()
    }

    /**
     * After this, onTaskLaunching no longer writes into taskStartParams and the shell holds no
     * listener.
     */
    @Throws(RemoteException::class)
    fun resetStartingWindowListener() {
        startingWindowListener.setTransitionManager(null)
        startingWindow.setStartingWindowListener(null)
    }

    /**
     * A nested, not inner, class, so it reaches the manager only through the nullable field that
     * setTransitionManager can clear.
     */
    class StartingWindowListener(private var transitionManager: ShellTransitionManager?):
        IStartingWindowListener.Stub() {
        var bgColor: Int = 0
        fun setTransitionManager(mgr: ShellTransitionManager?) {
            transitionManager  = mgr
        }

        override fun onTaskLaunching(taskId: Int, supportedType: Int, color: Int) {
            // A repeated taskId overwrites its pair; the LinkedHashMap keeps the order of first
            // insertion.
            transitionManager?.taskStartParams?.set(taskId, supportedType to color)
            bgColor = color
        }

        /**
         * Returns the colour of the most recent onTaskLaunching call for any task, or 0 before the
         * first.
         */
        fun getBackgroundColor(): Int {
            return bgColor
        }
    }

    /**
     * A process-wide singleton, so its binding state is shared by every manager. It sends
     * pair-launch messages to the split screen proxy service through a Messenger.
     */
    private object MultiWindowService: LogTag {
        override val TAG: String = "MultiWindowService"
        private val multiWindowComponent = ComponentName("com.android.systemui",
            "com.android.wm.shell.splitscreen.SplitScreenProxyService")

        /**
         * Holds the result of bindServiceAsUser, which is true once the bind request is accepted,
         * before onServiceConnected fills messenger.
         */
        private var isConnected = false
        private var messenger: Messenger? = null

        private val serviceConnection = object : ServiceConnection {
            override fun onServiceConnected(name: ComponentName?, service: IBinder) {
                messenger = Messenger(service)
            }

            override fun onServiceDisconnected(name: ComponentName?) {
                messenger = null
            }
        }

        fun bind(context: Context) {
            // Binds as user handle 0 with BIND_AUTO_CREATE; once the bind is accepted, later calls
            // return at once.
            if (isConnected) return
            isConnected = context.bindServiceAsUser(
                Intent().setComponent(multiWindowComponent), serviceConnection,
                Context.BIND_AUTO_CREATE, UserHandleWrapper.getUserHandle(0))
        }

        /**
         * When not connected or no messenger exists yet, it only binds, and this message is not
         * sent or kept for later.
         */
        fun startPairActivity(context: Context, message: Message) {
            if (isConnected && messenger != null) {
                try {
                    messenger?.send(message)
                } catch (e: RemoteException) {
                    errorInfo("failed to start pair activity $e")
                }
            } else {
                bind(context)
            }
        }
    }

    /**
     * Any gesture close animation is cancelled first so the pair launch does not run alongside it.
     */
    fun startPairActivity(message: Message, item: PairAppsItem, view: View) {
        gestureClosingInfo?.let {
            it.delegate?.cancelAnimation()
            it.animator?.cancel()
        }
        // Launches from the taskbar get no remote transition. Others get a
        // PairAppsShellTransitionRunner with the view and the item's icon, stored in the message
        // data under KEY_REMOTE_TRANSITION.
        if (message.data.getString("launch_from", "") != "taskbar") {
            val runner = PairAppsShellTransitionRunner(scope, appTransitionParams, screenMgr, transitionMap)
            runner.setInfo(ShellTransition.Info().setTargetView(view)
                    .setIcon(item.icon.value as Drawable))
            TransitionUtils.init(view)
            message.data.putParcelable(KEY_REMOTE_TRANSITION,
                getRemoteTransition(runner, "startPairActivity"))
        }
        MultiWindowService.startPairActivity(context, message)
    }

    /**
     * getFocusedDisplay()!! throws NullPointerException when no display is focused.
     */
    fun startActivityFromRecents(key: Task.TaskKey, options: ActivityOptions): Boolean {
        info("startActivityFromRecents")
        options.launchDisplayId = displayHelper.getFocusedDisplay()!!.displayId
        return ActivityManagerWrapper.getInstance().startActivityFromRecents(key, options)
    }

    fun startCloseRecents(info: ShellTransition.Info) {
        // While a recents opening from home is still running, or when home is the target, plain
        // options with no remote animation are used. Otherwise full launch options build a runner
        // and a RemoteOpeningInfo.
        val options = if (_isRunningRecentsOpeningFromHome.value || info.isHomeTarget) {
            ActivityOptionsWrapper(ActivityOptions.makeBasic())
        } else {
            getActivityLaunchOptions(info)
        }
        options.setLaunchDisplayId(displayHelper.getFocusedDisplay()!!.displayId)
        context.startActivity(info.intent, options.toBundle())
    }

    @Throws(RemoteException::class)
    fun startSplitTask(info: ShellTransition.TaskInfo, options: ActivityOptions) {
        if (info.freezeTaskList == true) {
            ActivityOptionsCompat.setFreezeRecentTasksList(options)
        }

        var transition: RemoteTransition? = null
        if (info.animate == true) {
            TransitionUtils.init(info.targetView)
            val runner = SplitTaskShellTransitionRunner(scope)
            // A RemoteOpeningInfo with a default delegate arms the same 1000 ms timeout, whose
            // callback clears remoteOpeningInfo. Its delegate is not a recents delegate, so the
            // recents-opening flag is set to false.
            remoteOpeningInfo = RemoteOpeningInfo(object : ShellAnimationDelegate {}, null, { remoteOpeningInfo = null })

            runner.setCallbacks({ _openAnimationOngoing.value = true }, { _openAnimationOngoing.value = false })
            runner.setInfo(info)
            transition = getRemoteTransition(runner, "LaunchSplitPair")
        }

        // Three-split applies on tablets, or with foldable cover home support while on the main
        // display.
        val is3Split = (Rune.SUPPORT_TABLET_TYPE || (Rune.SUPPORT_FOLDABLE_COVER_HOME && context.isMainDisplay()))
        info("startSplitTask, taskId1: ${(info.tasks[0] as Task).key.id}, " +
                "taskId2: ${(info.tasks[1] as Task).key.id}, taskId3: ${info.cellTaskId}, " +
                "splitPosition: ${info.splitPosition}, splitRatio: ${info.splitRatio}, stackedVertically: ${info.stackedVertically}, " +
                "cellPosition: ${info.cellPosition}, cellRatio: ${info.cellRatio}, isSupport3Split: $is3Split")

        if (is3Split) {
            splitScreen.startMultiSplitTasks((info.tasks[0] as Task).key.id, options.toBundle(),
                (info.tasks[1] as Task).key.id, null, info.cellTaskId,
                null, info.splitPosition, info.splitRatio, info.cellPosition, info.cellRatio,
                info.stackedVertically, transition, null
            )
        } else {
            splitScreen.startSplitTasks((info.tasks[0] as Task).key.id,
                options.toBundle(), (info.tasks[1] as Task).key.id,
                null, info.splitPosition, info.splitRatio, transition, null
            )
        }
    }

    @Throws(RemoteException::class)
    fun startSplitTaskWithoutAnimation(taskId: Int) {
        val options = ActivityOptions.makeBasic()
        options.launchDisplayId = displayHelper.getFocusedDisplay()!!.displayId

        // Launches one task through split screen: no second task (INVALID_TASK_ID), an undefined
        // stage position, ratio 0 and no transition.
        splitScreen.startTasks(taskId, options.toBundle(), INVALID_TASK_ID, null,
            STAGE_POSITION_UNDEFINED, 0, null, null)
    }

    /**
     * Starts a recents animation for a gesture and routes its callbacks onto the main thread into
     * startData.listener. With shell transitions it goes through startRecentsTransition, guarded
     * by transitionRunning and a timeout; otherwise it uses the legacy startRecentsActivity path.
     */
    fun startGestureTransition(startData: StartTransition) {
        info("startGestureTransition homeIsOnTop: ${startData.homeIsOnTop}")

        val homeIsOnTop = startData.homeIsOnTop
        val options = ActivityOptions.makeBasic().apply {
            // The launch is transient unless home is already on top and this is not a recents
            // start.
            if (!homeIsOnTop || startData.isRecentsStart) {
                ActivityOptionsCompat.setTransientLaunch(this)
            }
            ActivityOptionsCompat.setRecentSourceInfo(this, SystemClock.uptimeMillis())
            pendingIntentBackgroundActivityStartMode = ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
        }
        // Has its own SupervisorJob, so cancelling it leaves scope alone. It holds the cleanup
        // collector and the start timeout, and any first runner callback cancels both.
        val runnerScope = CoroutineScope(SupervisorJob() + transitionDispatcher)
            .duration(300L)
        // Each callback cancels runnerScope first and then posts to the main handler, so listener
        // calls and state changes happen on the main looper in arrival order.
        val runner = object : IRecentsAnimationRunner.Stub() {
            override fun onAnimationStart(controller: IRecentsAnimationController?,
                                          apps: Array<out RemoteAnimationTarget> ,
                                          wallpapers: Array<out RemoteAnimationTarget> ,
                                          homeContentInsets: Rect,
                                          minimizedHomeBounds: Rect, extra: Bundle?) {
                info("startGestureTransition, onAnimationStart, scope:$scope")
                runnerScope.cancel()
                if (ENABLE_SHELL_TRANSITIONS) {
                    // controller!! throws if the shell passes null. The legacy path skips this
                    // branch because its listener creates the controller before calling this
                    // method.
                    recentsAnimationController = RecentsAnimationController(
                        startData.isRecentsStart, screenMgr, RecentsAnimationControllerCompat(controller!!), scope, transitionDispatcher)
                }
                TransitionUtils.postAsyncCallback(handler) {
                    recentsAnimationController?.start()
                    startData.listener.onAnimationStart(null , apps, wallpapers, homeContentInsets, minimizedHomeBounds, extra)

                    // A launch still opening is handed to the gesture. A registered close
                    // animation is handed over only if it was being played forward, that is while
                    // the open flag is set.
                    remoteOpeningInfo?.let {
                        if (it.openOngoing) {
                            it.delegate.transferAnimation()
                        }
                    }

                    remoteClosingInfo?.let {
                        if (it.animationOngoing) {
                            if (_openAnimationOngoing.value) {
                                it.delegate?.transferAnimation()
                            }
                        }
                    }
                }
            }
            override fun onAnimationCanceled(taskIds: IntArray?, taskSnapshots: Array<out TaskSnapshot>?) {
                info("startGestureTransition, onAnimationCanceled")
                runnerScope.cancel()
                TransitionUtils.postAsyncCallback(handler) {
                    // apply returns the controller, so the run block below executes only when
                    // there is no controller.
                    recentsAnimationController?.apply {
                        cancel()
                    } ?: run {
                        remoteOpeningInfo?.let {
                            // Without a controller, a launch still opening leaves the screen
                            // manager on the normal home screen, and the queued rest runnables are
                            // run.
                            if (it.openOngoing && !screenMgr.isNormalHomescreen()) {
                                screenMgr.gotoScreen(HomeScreen.Normal)
                            }
                        }

                        executeRestRunnables()
                    }
                    startData.listener.onAnimationCanceled(HashMap())
                    // Setting transitionRunning to false makes transitionCleanUp emit, which
                    // resumes any getLaunchOptions call waiting for cleanup.
                    transitionRunning.tryEmit(false)
                    _isRunningGestureTransition.value = false
                }
            }

            override fun onTasksAppeared(apps: Array<out RemoteAnimationTarget>) {
                info("startGestureTransition, onTasksAppeared")
                runnerScope.cancel()
                TransitionUtils.postAsyncCallback(handler) {
                    // Targets are handled only when no recents activity appeared and the finish
                    // helper is not waiting for a launch. The three gesture handlers are tried in
                    // order.
                    if (!handleRecentActivityAppeared(apps) &&
                        !floatingAnimator.finishHelper.waitingLaunchSuccess.value) {
                        info("onTasksAppeared, gestureClosingInfo: $gestureClosingInfo")
                        gestureClosingInfo?.let {
                            // A handler that returns true ends the posted block, so those targets
                            // are not forwarded to startData.listener.
                            if (it.handleNoLaunchInfoWhenTasksAppeared(apps)) return@postAsyncCallback
                            if (it.handleAnotherAppLaunchWhenTasksAppeared(apps)) return@postAsyncCallback
                            if (it.handleClosingAppLaunchAgainAfterTasksAppeared(apps)) return@postAsyncCallback
                        }
                        info("startGestureTransition, onTasksAppeared. No handlend")
                    }
                    startData.listener.onTasksAppeared(apps)
                }
            }
        }
        // Cleared by onAnimationCanceled or by finishGestureTransition once the controller
        // finishes.
        _isRunningGestureTransition.value = true
        info("set restRunnableList: ${restRunnableList?.isEmpty()}")
        // An existing list is kept, so work queued by an earlier gesture that never ran is still
        // executed later.
        restRunnableList = restRunnableList ?: RunnableList()
        try {
            if (ENABLE_SHELL_TRANSITIONS) {
                // Each cleanup while runnerScope is alive cancels this gesture; the first runner
                // callback stops the collector.
                runnerScope.launch {
                    transitionCleanUp.collect {
                        info("transition cleaned up, cancel animation")
                        runner.onAnimationCanceled(null, null)
                    }
                }
                // transitionRunning is shared process-wide; if another transition holds it, this
                // gesture is cancelled on transitionDispatcher instead of being started.
                if (transitionRunning.value) {
                    scope.launch(transitionDispatcher) {
                        info("already animation is running, cancel animation")
                        runner.onAnimationCanceled(null , null)
                    }
                } else {
                    transitionRunning.tryEmit(true)
                    // Timeout trace: if no runner callback arrives within 1000 ms (2500 ms on
                    // low-end), transitionRunning becomes false. The cleanup collector then calls
                    // onAnimationCanceled, which notifies the listener and clears the gesture
                    // flag.
                    runnerScope.launch {
                        delay(MAX_GESTURE_TRANSITION_STARTED_WAIT_TIME_MS)
                        warn("startRecentsTransition timeout")
                        transitionRunning.tryEmit(false)
                    }
                    recentTasks.startRecentsTransition(pendingIntent, startData.intent, options.toBundle(), ContextCompat.getIApplicationThread(context), runner)
                }
            } else {
                // Legacy path: there is no transitionRunning guard or timeout, and the listener
                // builds the controller itself and then forwards into the same runner.
                val recentsAnimationListener = object : RecentsAnimationListener {
                    override fun onAnimationStart(controller: RecentsAnimationControllerCompat?, apps: Array<out RemoteAnimationTarget>, wallpapers: Array<out RemoteAnimationTarget>,
                        homeContentInsets: Rect, minimizedHomeBounds: Rect, extras: Bundle?
                    ) {
                        info("legacy onAnimationStart")
                        recentsAnimationController = RecentsAnimationController(startData.isRecentsStart, screenMgr,
                            controller!!, scope, transitionDispatcher)
                        runner.onAnimationStart(null, apps, wallpapers, homeContentInsets, minimizedHomeBounds, null)
                    }

                    override fun onAnimationCanceled(thumbnailDatas: HashMap<Int, ThumbnailData>?) {
                        info("legacy onAnimationCanceled")
                        runner.onAnimationCanceled(null, null)
                    }

                    override fun onTasksAppeared(apps: Array<out RemoteAnimationTarget>) {
                        info("legacy onTasksAppeared")
                        runner.onTasksAppeared(apps)
                    }
                }
                scope.launch(transitionDispatcher) {
                    info("legacy startRecentsActivity")
                    ActivityManagerWrapper.getInstance().startRecentsActivity(startData.intent, SystemClock.uptimeMillis(), recentsAnimationListener, null, null)
                }
            }
        } catch (e: RemoteException) {
            // Only a RemoteException thrown while starting is caught and logged; the gesture flag
            // stays true in that case.
            info(e.toString())
        }
    }

    /**
     * Order: the controller finishes, clearing the gesture flag when done; the controller field is
     * nulled; rest runnables run; the open flag and gesture close state are reset; edge back
     * gestures are re-enabled.
     */
    fun finishGestureTransition(endData: EndTransition) {
        info("finishGestureTransition")
        if (recentsAnimationController != null) {
            // The gesture flag is cleared in the finish callback, so isRunningGestureTransition
            // stays true until the controller reports completion.
            recentsAnimationController?.finish(
                endData.toHome, endData.sendUserLeaveHint) {
                    _isRunningGestureTransition.value = false
                }
        } else {
            _isRunningGestureTransition.value = false
        }
        // Nulled right away, so setWillFinishToHome, getScreenshotTask and the other controller
        // calls do nothing from here on.
        recentsAnimationController = null
        executeRestRunnables()
        _openAnimationOngoing.value = false
        gestureClosingInfo = null
        // Removes the exclusion rects that startCloseTransition set when its animator started.
        edgeBackGesture?.enable()
        edgeBackGesture = null
    }

    /**
     * Does nothing when no recents animation controller exists; otherwise the force flag is set
     * before the finish-to-home flag.
     */
    fun setWillFinishToHome(willFinishToHome: Boolean, willForceToHome: Boolean = false) {
        recentsAnimationController?.apply {
            setWillForceFinishToHome(willForceToHome)
            setWillFinishToHome(willFinishToHome)
        }
    }

    /**
     * Cross-fades the overlay target out and the launcher target in, and starts a contents
     * AppClose animation on the screen manager.
     */
    fun overlayFadeOutLauncherFadeIn(overlay: RemoteAnimationTarget,
                                     launcher: RemoteAnimationTarget) {
        info("overlayFadeOutLauncherFadeIn")
        HomeLaunchTransitionFromRecents.start(overlay, launcher)
        contentsAnimator.create(screenMgr, ContentsAnimation.Type.AppClose, 500).start()
    }

    /**
     * Start close transition for gesture up
     */
    fun startCloseTransition(activity: Activity?, homeEnteringData: HomeEntering) {
        info("startCloseTransition, startRect: ${homeEnteringData.startRect}, activity: $activity")
        var startAnimator: AnimatorSet? = null
        activity?.window?.decorView?.let { v ->
            val delegate = factory.getDelegate(ShellTransition.Type.APP_CLOSE, transitionMap)
                .apply { setInfo(ShellTransition.Info().setTargetView(v)) }
            // With no decor view, or when the delegate returns no animator, nothing starts and no
            // GestureClosingInfo is created.
            startAnimator = delegate.getCloseAnimator(homeEnteringData)

            startAnimator?.let { closeAnimator ->

                closeAnimator.doOnStart {
                    // Created when the animator starts, replacing any earlier gesture close state.
                    // The activity's edge back gesture is turned off for the whole view until
                    // finishGestureTransition.
                    gestureClosingInfo = GestureClosingInfo(delegate = delegate, animator = closeAnimator)
                    edgeBackGesture = EdgeBackGesture(v).apply { disable() }
                }

                closeAnimator.addListener(object: Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {}
                    // Runs and clears the endCallback once, if one was set on the current gesture
                    // close state by then.
                    override fun onAnimationEnd(animation: Animator) {
                        info("startCloseTransition, normal end called")
                        gestureClosingInfo?.endCallback?.run()
                        gestureClosingInfo?.endCallback = null
                    }
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

                // Registers the animator for jank tracking as the APP_CLOSE_TO_HOME CUJ on the
                // decor view.
                JankWrapper.addCujInstrumentation(closeAnimator, JankWrapper.CUJ.APP_CLOSE_TO_HOME, v, "gesture")
                closeAnimator.start()
            }
        }
    }

    /**
     * Plays the picture-in-picture animation when going to home; at its end the delegate reports
     * the result through endCallback.
     */
    fun startPipTransition(
        transitionInfo: Map<String, Any>,
        activity: Activity? = null,
        endCallback: (SurfaceControl, Rect, () -> PictureInPictureSurfaceTransaction) -> Unit
    ) {
        // Map delegation: a missing "toHome" key throws NoSuchElementException and a non-Boolean
        // value throws ClassCastException.
        val toHome: Boolean by transitionInfo
        info("startPipTransition, toHome: $toHome")
        // When not going home, only the recents background is updated and endCallback is never
        // called.
        if (!toHome) {
            screenMgr.updateBackground(RecentScreen.Normal)
            return
        }
        val delegate = factory.getDelegate(ShellTransition.Type.HOME_PIP, transitionMap)
        // If the factory returns any other delegate type, this returns silently without calling
        // endCallback.
        if (delegate !is HomePipAnimationDelegate) { return }

        var startPipAnimator: AnimatorSet? = null
        activity?.window?.decorView?.let { v ->
            delegate.setInfo(ShellTransition.Info().setTargetView(v))
            startPipAnimator = delegate.getPipAnimator(transitionInfo)

            startPipAnimator?.let { pipAnimator ->
                pipAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        // The endCallback ends this animator early, which
                        // launchOptions(GestureClosingInfo) uses when an app is launched during
                        // PiP.
                        gestureClosingInfo = GestureClosingInfo(Runnable { pipAnimator.end() }, delegate)
                    }

                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

                pipAnimator.doOnEnd {
                    info("startPipTransition, end")
                    // The delegate supplies the surface, rect and transaction getter to
                    // endCallback.
                    delegate.onPipAnimationEnd(endCallback)
                }

                pipAnimator.start()
            }
        }
    }

    fun setFinishTaskTransaction(endPipData: EndPip) {
        info("setFinishTaskTransaction - transaction:${endPipData.finishTransaction}, overlay:${endPipData.overlay}")
        recentsAnimationController?.setFinishTaskTransaction(endPipData)
    }

    /**
     * Returns a new empty ThumbnailData when there is no controller or the controller returns
     * null.
     */
    fun getScreenshotTask(taskId: Int): ThumbnailData {
        recentsAnimationController?.apply {
            val thumbnailData = getScreenshotTask(taskId)
            return thumbnailData ?: ThumbnailData()
        }
        return ThumbnailData()
    }

    fun enableInputConsumer() {
        recentsAnimationController?.enableInputConsumer()
    }

    /**
     * While a gesture's list exists, rest is queued there until executeRestRunnables. Otherwise it
     * is launched on mainDispatcher right away.
     */
    fun runTheRest(rest: Runnable) {
        info("runTheRest() called")
        restRunnableList?.let {
            info("runTheRest, add. if already destroyed, immediately execute")
            it.add(rest)
        } ?: run {
            scope.launch(mainDispatcher) {
                info("runTheRest, run")
                rest.run()
            }
        }
    }

    /**
     * The field is nulled synchronously while the list runs later on main, so runTheRest calls
     * made in between take the direct path instead of joining this list.
     */
    private fun executeRestRunnables() {
        restRunnableList?.let {
            scope.launch(mainDispatcher) {
                info("executeRestRunnables")
                it.executeAllAndDestroy()
            }
            restRunnableList = null
        }
    }


    /**
     * True on the first target of the recents activity type; an empty array gives false.
     */
    private fun handleRecentActivityAppeared(apps: Array<out RemoteAnimationTarget>): Boolean {
        apps.forEach { app ->
            if (app.windowConfiguration.activityType == ACTIVITY_TYPE_RECENTS) {
                return true
            }
        }
        return false
    }

    /**
     * With shell transitions on, the RemoteTransition also carries this app's thread and the debug
     * name; otherwise it wraps only the remote.
     */
    private fun getRemoteTransition(
        remoteTransition: IRemoteTransition, debugName: String
    ): RemoteTransition {
        return if (ENABLE_SHELL_TRANSITIONS) RemoteTransition(remoteTransition,
            ContextCompat.getIApplicationThread(context), debugName)
        else RemoteTransition(remoteTransition)
    }

    /**
     * Decides how a launch should start. A null return means the caller must not start now: either
     * startCallback is scheduled to retry later, as startShellTransition does with forceStart
     * true, or the launch is absorbed by a running animation or dropped. With forceStart true it
     * always returns non-null options.
     */
    fun getLaunchOptions(
        launchInfo: ShellTransition.Info,
        forceStart: Boolean,
        isWidget: Boolean = false,
        startCallback: () -> Unit
    ): ActivityOptionsWrapper? {
        // Builds fresh launch options, then stores them and the intent on remoteOpeningInfo, which
        // getActivityLaunchOptions has just replaced whenever it built a new runner.
        val normal = {
            getActivityLaunchOptions(launchInfo).apply {
                remoteOpeningInfo?.options = this
                remoteOpeningInfo?.intent = launchInfo.intent
            }
        }

        if (forceStart) {
            return normal()
        }

        // A non-freeform opening decides alone; a freeform opening falls through to the close
        // checks.
        remoteOpeningInfo?.let {
            if (!it.isFreeForm) {
                return launchOptions(it, launchInfo, startCallback)
            }
        }

        remoteClosingInfo?.let { info ->
            if (info.animationOngoing) {
                // Only the first value of checkCookie is used here; with no delegate both count as
                // false.
                val (booleanValue, _) = info.delegate?.checkCookie(launchInfo.id) ?: (false to false)
                // Null when there is no delegate, which skips both the same-app match and the pair
                // cancel below.
                val isPairAppTransition = info.delegate?.isPairAppTransition()
                if (isPairAppTransition == false) {
                    if (booleanValue) {
                        return launchOptions(info, launchInfo)
                    }
                    info.delegate?.apply {
                        if (isLaunchRelatedActivity(launchInfo.intent?.component, launchInfo.user)) {
                            return launchOptions(info, launchInfo)
                        }
                    }
                }
                info("other app launch case while closing")
                if (isPairAppTransition == true) {
                    info.delegate?.cancelAnimation()
                }
                // Retries on main after a hop through transitionDispatcher, without waiting for
                // the close to end.
                scope.launch(transitionDispatcher) {
                    withContext(mainDispatcher) { startCallback() }
                }
                return null
            }
        }

        gestureClosingInfo?.let { info ->
            return launchOptions(info, launchInfo, startCallback, isWidget)
        }

        // For example, a gesture's recents transition has started but has not reported back; the
        // launch waits for cleanup unless an app is already being shown.
        if (transitionRunning.value) {
            info("Case waiting for the transition to end")
            if (floatingAnimator.finishHelper.isAppShow) {
                info("already app launching")
                return null
            }
            // first() suspends until the next cleanup emission, then startCallback retries the
            // launch.
            scope.launch(mainImmediateDispatcher) {
                transitionCleanUp.first()
                startCallback()
            }
            return null
        }

        return normal()
    }


    /**
     * Handles a launch while a remote opening exists. Only a reversed, still animating opening
     * that is relaunched for the same app, with a current player, gets options; every other case
     * returns null.
     */
    private fun launchOptions(it: RemoteOpeningInfo, launchInfo: ShellTransition.Info, startCallback: () -> Unit): ActivityOptionsWrapper? {
        // In these first two cases no startCallback is scheduled, so the launch is not retried.
        if (!_openAnimationOngoing.value) {
            info("app launch case while open waiting")
            return null
        }

        if (!it.isReverse) {
            info("app launch case while not reverse")
            return null
        }

        // Cleared before matching, so another request before the next home resume fails the
        // reverse check above.
        it.isReverse = false
        if (!it.delegate.isLaunchRelatedActivity(launchInfo.intent?.component, launchInfo.user) &&
            it.delegate.getLaunchId() != launchInfo.id) {
            info("other app launch case while opening")
            // A different app waits for the open flag to drop, then retries on main.
            scope.launch(transitionDispatcher) {
                _openAnimationOngoing.first { ongoing -> !ongoing }
                withContext(mainDispatcher) { startCallback() }
            }
        } else {
            info("same app launch case while opening")
            // The same app plays forward and reuses the opening runner, which gets its merge
            // filter turned on in getActivityLaunchOptions.
            return if (floatingAnimator.currentPlayer != null) {
                it.delegate.playAppLaunchForward()
                return getActivityLaunchOptions(launchInfo, it.runner).apply {
                    it.options = this
                }
            } else {
                info("but current player is null")
                scope.launch(transitionDispatcher) { withContext(mainDispatcher) { startCallback() } }
                null
            }
        }
        return null
    }

    /**
     * Relaunches the closing app: it plays the close forward and reuses the close runner with
     * merge callbacks and the merge filter on; the runner's end callback resets both.
     */
    private fun launchOptions(it: RemoteClosingInfo, launchInfo: ShellTransition.Info): ActivityOptionsWrapper {
        info("same app launch case while closing")
        _openAnimationOngoing.value = true
        it.delegate?.playAppLaunchForward()
        it.runner?.registerMergeAnimCallback( { it.delegate?.mergeCallback() } , { it.delegate?.playTransferCallback() } )
        it.runner?.setMergeFilter(true)
        return getActivityLaunchOptions(launchInfo, it.runner)
    }

    /**
     * Handles a launch during a gesture close or PiP. It either ends the animation and retries,
     * plays the close forward, replays saved targets, or records the launch for onTasksAppeared.
     * Widgets may get options; other paths return null.
     */
    private fun launchOptions(info: GestureClosingInfo, launchInfo: ShellTransition.Info, startCallback: () -> Unit, isWidget: Boolean): ActivityOptionsWrapper? {
        // While the finish helper is already showing an app, every new launch is refused.
        if (floatingAnimator.finishHelper.isAppShow) {
            info("already app launching")
            return null
        }

        val delegate = info.delegate ?: return null
        // During PiP, the endCallback ends the pip animator and the launch is retried on scope.
        if (delegate is HomePipAnimationDelegate) {
            info.endCallback?.run()
            scope.launch { startCallback() }
            return null
        }

        // Ends the close animator at once and then retries the launch, both from a coroutine on
        // scope.
        val fastFinishAndLaunch = {
            scope.launch {
                info.animator?.end()
                startCallback()
            }
        }

        // Recents launches and pair app transitions never reuse the close; they end it and retry.
        if (launchInfo.type == ShellTransition.Type.RECENTS_LAUNCH || info.isPairAppTransition) {
            info("recents launch case while closing or isPairAppTransition:${info.isPairAppTransition}")
            fastFinishAndLaunch()
            return null
        }

        info("launchInfo.intent?.component: ${launchInfo.intent?.component}")
        // The first value is used as "same cookie as the closing app", the second as "cookie
        // available".
        val (sameCookie, availableCookie) = delegate.checkCookie(launchInfo.id)

        // A translucent app closing over another app, launched with a different cookie, is ended
        // and retried.
        if (info.isOverlappedState && info.isTranslucentAppTransition && !sameCookie) {
            info("Translucent App is closing with other app")
            fastFinishAndLaunch()
            return null
        }

        // Same cookie: the close is played forward instead of starting a new activity, so this
        // returns null, or empty widget options at the end.
        if (sameCookie) {
            info("same cookie with currently closing")
            _openAnimationOngoing.value = true
            delegate.playAppLaunchForward()
        } else if (!delegate.isLaunchRelatedActivity(launchInfo.intent?.component, launchInfo.user)) {
            info("other app with currently closing")
            if (!Rune.SUPPORT_CHINA_MODEL) {
                // Saved targets are reused unless Rune.SUPPORT_CHINA_MODEL is set; a match plays
                // the other-app launch from them.
                val targets = floatingAnimator.finishHelper.getSavedTargets(launchInfo.id, launchInfo.intent?.component, launchInfo.user)
                if (targets != null) {
                    info("Saved targets reusing case")
                    _openAnimationOngoing.value = true
                    delegate.playAnotherAppLaunch(launchInfo, targets, true)
                    if (isWidget) return getEmptyRemoteAnimationOptionsForWidget(launchInfo)
                    return null
                }
            }

            // A widget launch whose package equals the closing delegate's component package
            // cancels the close and gets normal options. A launch intent with no component returns
            // null.
            if (isWidget) {
                val launchPackageName = launchInfo.intent?.component?.packageName ?: return null
                if (launchPackageName == delegate.getComponentName()?.packageName) {
                    info("Other widget case, but same package")
                    scope.launch(mainImmediateDispatcher) {
                        info.delegate?.cancelAnimation()
                    }
                    return getActivityLaunchOptions(launchInfo)
                }
            }

            // Records the launch so onTasksAppeared can animate the new task when its targets
            // arrive; the consumed flag is reset so that play happens once.
            info("Tasks appeared case")
            floatingAnimator.currentPlayer?.springWaitingTaskAppeared()
            info.tasksAppearedLaunchInfo = launchInfo
            info.tasksAppearedConsumed = false
            _openAnimationOngoing.value = false
            // Basic options carry the launch cookie unless suspended, so arriving targets can be
            // matched; widgets get remote-animation options with background starts allowed.
            return if (isWidget) {
                getEmptyRemoteAnimationOptionsForWidget(launchInfo, true)
            } else {
                val options = ActivityOptions.makeBasic()
                if (!launchInfo.isSuspended) {
                    addLaunchCookie(launchInfo, options)
                }
                ActivityOptionsWrapper(options)
            }
        } else {
            // Related activity with a different cookie: if no cookie is available but the
            // component's task is in the player's final targets, it plays forward; otherwise it
            // ends and retries.
            val targetExist = floatingAnimator.currentPlayer?.finalRemoteTargets?.findTask(launchInfo.intent?.component) != null
            if (!availableCookie && targetExist) {
                info("same app with currently closing, but cookie isn't available")
                _openAnimationOngoing.value = true
                delegate.playAppLaunchForward()
            } else {
                info("same app with currently closing, but cookie is different, " +
                        "availableCookie : $availableCookie, isAppTargetExist: $targetExist")
                fastFinishAndLaunch()
            }
        }

        if (isWidget) {
            return getEmptyRemoteAnimationOptionsForWidget(launchInfo)
        }
        return null
    }

    /**
     * Remote-animation options whose runner has no delegate or callbacks. The launch cookie is
     * always added, even for suspended launches, and background starts are allowed only in the
     * tasks-appeared case.
     */
    private fun getEmptyRemoteAnimationOptionsForWidget(
        info: ShellTransition.Info,
        taskAppearedCase: Boolean = false
    ): ActivityOptionsWrapper {
        val windowOpenDurationMs = appTransitionParams.params.WINDOW_OPEN_DURATION_MS
        // Same delay rule as getActivityLaunchOptions: 500 ms of duration gives a start delay of
        // 284 ms.
        val startDelay = windowOpenDurationMs - 120 - 96
        val runner = ShellAnimationRunner(scope, transitionDispatcher)
        val adapter = RemoteAnimationAdapter(runner, windowOpenDurationMs, startDelay)
        val transition = runner.toRemoteTransition()
        val remoteTransition = getRemoteTransition(transition, "QuickstepLaunch")
        val options = ActivityOptionsCompat.makeRemoteAnimation(adapter, remoteTransition)
        addLaunchCookie(info, options)
        if (taskAppearedCase) {
            options.pendingIntentBackgroundActivityStartMode = ActivityOptions.MODE_BACKGROUND_ACTIVITY_START_ALLOWED
        }
        return ActivityOptionsWrapper(options)
    }

    /**
     * Does nothing when info has no intent. Otherwise it gets launch options, starts the intent by
     * one of three routes, and falls back to a default-category new-task start if that throws one
     * of the caught exceptions.
     */
    fun startShellTransition(info: ShellTransition.Info, forceStart: Boolean = false) {
        info.intent?.let {
            info("startShellTransition $info, forceStart: $forceStart")
            // The retry passes forceStart true, and getLaunchOptions then always returns options,
            // so the retry cannot defer again.
            val options = getLaunchOptions(info, forceStart) { startShellTransition(info, true) } ?: return
            val view = info.targetView
            val error = try {
                val intent = it
                val context = view.context

                // A component-based intent without FLAG_ACTIVITY_TASK_ON_HOME takes the direct
                // path; anything else is started as a task on home.
                if (intent.component != null &&
                    (intent.flags and Intent.FLAG_ACTIVITY_TASK_ON_HOME) == 0
                ) {
                    // Example: a 50x60 view at screen position (100, 200) gives source bounds
                    // (100, 200, 150, 260).
                    intent.sourceBounds = getViewBounds(view)

                    val activity = getActivity(view.context)
                    // Same user with a reachable Activity starts directly; another user, or no
                    // Activity in the context chain, goes through LauncherApps.
                    if (info.user == Process.myUserHandle() && activity != null) {
                        activity.startActivity(intent, options.toBundle())
                    } else {
                        val launcherApps = view.context.getHomeContext().getSystemService(LauncherApps::class.java)
                        intent.component?.let { component ->
                            launcherApps.startMainActivity(
                                component,
                                info.user,
                                intent.sourceBounds,
                                options.toBundle()
                            )
                        }
                    }
                } else {
                    // The options bundle gets FORCE_LAUNCH_TASK_ON_HOME and is started for
                    // info.user through ContextReflection.
                    val bundle = options.toBundle()
                    bundle.putBoolean(FORCE_LAUNCH_TASK_ON_HOME, true)
                    ContextReflection().startActivityAsUser(
                        context,
                        intent,
                        bundle,
                        info.user
                    )
                    // When isNewDex is true, this activity's task is moved to the back after
                    // starting.
                    if (isNewDex) {
                        val activity = getActivity(context)
                        activity?.moveTaskToBack(true)
                    }
                }
                ""
            } catch (e: SecurityException) {
                // Only these four exception types lead to the fallback below; any other exception
                // propagates.
                e.toString()
            } catch (e: NullPointerException) {
                e.toString()
            } catch (e: ActivityNotFoundException) {
                e.toString()
            } catch (e: IllegalArgumentException) {
                e.toString()
            }
            // The fallback reuses the same options; if it throws as well, the first error is
            // logged and a toast is shown.
            if (error.isNotEmpty()) {
                try {
                    it.removeCategory(Intent.CATEGORY_LAUNCHER)
                    it.addCategory(Intent.CATEGORY_DEFAULT)
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                    view.context.startActivity(it, options.toBundle())
                } catch (e: Exception) {
                    warn("Unable to launch. exception: $error, intent = $it")
                    showToast(R.string.app_disabled)
                }
            }
        }
    }

    /**
     * Posts to mainDispatcher so the toast is shown from the main thread, whatever thread called.
     */
    private fun showToast(resid: Int) {
        scope.launch(mainDispatcher) {
            Toast.makeText(context, resid, Toast.LENGTH_SHORT).show()
        }
    }
    /**
     * Like startShellTransition, but for shortcut items. Deep shortcuts start through LauncherApps
     * and others through the nearest Activity, or else the view's context.
     */
    fun startShellTransitionForShortcut(
        info: ShellTransition.Info,
        item: ShortcutItem,
        isDeepShortcut: Boolean = false,
        forceStart: Boolean = false
    ) {
        try {
            // A null result returns here; the retry callback calls this again with forceStart
            // true.
            val options = getLaunchOptions(info, forceStart, false) {
                startShellTransitionForShortcut(info, item, isDeepShortcut, true)
            } ?: return
            if (isDeepShortcut) {
                info.targetView.context.getSystemService(LauncherApps::class.java).startShortcut(
                    item.intent.`package` ?: "",
                    item.getShortcutId(),
                    item.intent.sourceBounds,
                    options.toBundle(),
                    item.user
                )
            } else {
                val context = getActivity(info.targetView.context) ?: info.targetView.context
                info("activity $context view context ${info.targetView.context}")
                context.startActivity(item.intent, options.toBundle())
            }
        } catch (e: ActivityNotFoundException) {
            info("fail to start shortcut - $e")
            // Unlike showToast, this toast is made on the calling thread.
            Toast.makeText(context, R.string.unable_to_start_application, Toast.LENGTH_SHORT).show()
        } catch (e: IllegalStateException) {
            info("fail to start shortcut - $e")
        }
    }

    /**
     * Walks the ContextWrapper chain through baseContext until it finds an Activity; a context
     * that is not a ContextWrapper, or null, gives null.
     */
    private fun getActivity(context: Context?): Activity? {
        val ctx = context ?: return null
        if (ctx is ContextWrapper) {
            return if (ctx is Activity) {
                ctx
            } else {
                getActivity(ctx.baseContext)
            }
        }

        return null
    }

    /**
     * Uses screen coordinates from getLocationOnScreen plus the view's width and height.
     */
    private fun getViewBounds(v: View): Rect {
        val location = IntArray(2)
        v.getLocationOnScreen(location)
        return Rect(location[0], location[1], location[0] + v.width, location[1] + v.height)
    }

    /**
     * Since && binds tighter than ||, this is true for an opening that is not reversed, for a
     * close played forward, while an app is showing, or while a launch recorded during a gesture
     * close is pending.
     */
    fun isRunningAppLaunchTransition(): Boolean {
        return remoteOpeningInfo?.openOngoing == true && !remoteOpeningInfo!!.isReverse ||
                (remoteClosingInfo?.animationOngoing == true && _openAnimationOngoing.value ||
                        floatingAnimator.finishHelper.isAppShow ||
                        gestureClosingInfo?.tasksAppearedLaunchInfo != null)
    }

    fun isRunningTaskLaunchTransition(): Boolean {
        return remoteOpeningInfo?.openOngoing == true && remoteOpeningInfo?.delegate is TaskLaunchAnimationDelegate
    }

    /**
     * True for a registered close not played forward, for a gesture close with no pending launch
     * while no app is showing, or for an opening played in reverse.
     */
    fun isRunningCloseTransition(): Boolean {
        return remoteClosingInfo?.animationOngoing == true && !_openAnimationOngoing.value ||
                gestureClosingInfo != null && gestureClosingInfo?.tasksAppearedLaunchInfo == null &&
                        !floatingAnimator.finishHelper.isAppShow ||
                remoteOpeningInfo?.isReverse == true
    }

    /**
     * Does nothing without gesture close state or its delegate.
     */
    fun playSameAppLaunchForwardForcibly() {
        gestureClosingInfo?.let {
            it.delegate?.let { delegate ->
                _openAnimationOngoing.value = true
                delegate.playAppLaunchForward()
            }
        }
    }

    fun getAnimatingTargetView(): View? {
        val player = floatingAnimator.currentPlayer
        val target = player?.originalView
        info("getAnimatingTargetView, player-$player, target-$target")
        return target
    }

    /**
     * Reads the recents close flag; false when no recents close was ever registered.
     */
    fun isRunningRecentsCloseTransition(): Boolean {
        return recentsClosingInfo?.animationOngoing ?: false
    }

    fun cancelContentAnimAndGetLastProgress(): Float {
        return contentsAnimator.cancelAndGetLastValue()
    }

    fun isRunningContentsAnimator(): Boolean {
        return contentsAnimator.isRunning
    }

    /**
     * APP_CLOSE is ignored while an app is showing; otherwise, on main at once, it cancels the
     * gesture close, any ongoing registered close and a reversing opening. CONTENT ends the
     * contents animator; other values do nothing.
     */
    fun finishRunningTransition(transition: RunningTransition) {
        when (transition) {
            RunningTransition.APP_CLOSE -> {
                if (floatingAnimator.finishHelper.isAppShow) {
                    return
                }
                scope.launch(mainImmediateDispatcher) {
                    gestureClosingInfo?.let {
                        it.delegate?.cancelAnimation()
                        it.animator?.cancel()
                    }
                    remoteClosingInfo?.let {
                        if (it.animationOngoing) {
                            it.delegate?.cancelAnimation()
                        }
                    }

                    remoteOpeningInfo?.let {
                        if (it.isReverse) it.runner?.onAnimationCancelled()
                    }
                }
            }

            RunningTransition.CONTENT -> {
                contentsAnimator.end()
            }

            else -> {}
        }
    }

    /**
     * Runs from the home activity's onResume. A launch still playing forward outside a gesture is
     * reversed back to home, and a close being played forward is reversed the same way.
     */
    private fun myHomeResumed() {
        info("myHomeResumed")
        remoteOpeningInfo?.let {
            // While the open callback is still awaited for an app launch, the runner's callbacks
            // are dropped, so that runner no longer updates the open flag.
            if (it.openCallbackWaitingJob?.isActive == true && it.delegate is AppLaunchAnimationDelegate) {
                info("myHomeResumed, waiting for app launch and reset callbacks")
                it.runner?.setCallbacks(null, null)
            }
            // isReverse is set before reversing, so a second resume does not reverse again, and
            // launchOptions(RemoteOpeningInfo) then accepts one relaunch.
            if (!_isRunningGestureTransition.value && _openAnimationOngoing.value && !it.isReverse) {
                JankWrapper.cancel(JankWrapper.currentCuj)
                it.isReverse = true
                it.delegate.playAppLaunchReverse(isSpringRemoteAnimation)
            }
        }
        // A close is reversed only when it is running and being played forward outside a gesture,
        // and the open flag is cleared first.
        remoteClosingInfo?.let {
            if (it.animationOngoing && _openAnimationOngoing.value) {
                if (!_isRunningGestureTransition.value) {
                    _openAnimationOngoing.value = false
                    it.delegate?.playAppLaunchReverse(isSpringRemoteAnimation)
                }
            }
        }
    }

    fun getWidgetIdHolder() = widgetConfigInfoHolder

    /**
     * Starts a child coroutine in this scope that only waits timeMs, then returns the same scope
     * for chaining.
     */
    private fun CoroutineScope.duration(timeMs: Long): CoroutineScope {
        this.launch {
            delay(timeMs)
        }

        return this
    }

    /**
     * Turns system back gestures off over a root view with gesture exclusion rects and back on
     * again; with a null root both calls do nothing and disabled stays false.
     */
    internal inner class EdgeBackGesture(private val root: View? = null) {
        var disabled = false
        fun disable() {
            if (disabled) return
            root?.let {
                val exclusionRects = mutableListOf<Rect>()
                // Uses the root's left, top, right and bottom, which cover the whole view for a
                // root placed at 0,0.
                exclusionRects.add(Rect(root.left, root.top, root.right, root.bottom))
                root.systemGestureExclusionRects = exclusionRects
                disabled = true
            }
        }

        fun enable() {
            if (!disabled) return
            root?.let {
                val exclusionRects = mutableListOf<Rect>()
                // A single empty Rect replaces the full-view rect, so nothing is excluded any
                // more.
                exclusionRects.add(Rect())
                root.systemGestureExclusionRects = exclusionRects
                disabled = false
            }
        }
    }
}

/**
 * Returns the view's local bounds (origin at 0,0) as a [RectF].
 */
fun View.toRect(): RectF {
    val bounds = Rect(0, 0, width, height)
    return RectF(bounds)
}
