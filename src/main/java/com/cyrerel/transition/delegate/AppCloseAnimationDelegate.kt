/*
 * Drives the home-screen side of an app window closing back to the launcher, and the later
 * switches between that close, a relaunch and a different app's launch. setInfo stores the root
 * view; onAnimationStart, or a caller invoking getCloseAnimator directly, then records the
 * activities related to the closing task and a closing cookie. It next resolves the home view the
 * window shrinks into, along with its intent and user, and starts a floating player together with
 * the contents and wallpaper animations. The returned AnimatorSet holds a paused placeholder that
 * the floating player ends. Fields left by that pass (appPlayer, targetView, intent, user,
 * closingCookie, relatedActivities) are read by the later calls such as
 * playAppLaunchForward/Reverse, checkCookie and isLaunchRelatedActivity.
 */
package com.cyrerel.transition.delegate

import android.app.stagePosition
import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.WindowConfiguration.WINDOWING_MODE_MULTI_WINDOW
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Process
import android.os.UserHandle
import android.view.RemoteAnimationTarget
import android.view.RemoteAnimationTarget.MODE_CLOSING
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager

import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart

import com.android.systemui.shared.launcher.TaskInfoCompat
import com.android.systemui.shared.recents.model.Task
import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.common.utils.SupportRippleAnimation
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.FinderScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.NaviMode
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.CenterMostTask
import com.cyrerel.sdk.source.entity.HomeEntering
import com.cyrerel.sdk.source.entity.ItemTouchEvent
import com.cyrerel.sdk.transition.AnimatableIconView
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.sdk.transition.WidgetContainer
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.anim.WallpaperAnimator
import com.cyrerel.transition.anim.floating.FloatingAnimator
import com.cyrerel.transition.anim.floating.SetupData
import com.cyrerel.transition.anim.floating.areAllTargetsTranslucent
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.data.WidgetConfigInfoHolder
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.RunnableList
import com.cyrerel.transition.utils.TransitionUtils

import dagger.hilt.EntryPoints

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * The three animator properties are delegated to the transitions map, so each is looked up by its
 * property name ("contentsAnimator", "wallpaperAnimator", "floatingAnimator") on first use; a
 * missing key throws NoSuchElementException and a value of another type fails the cast.
 */
class AppCloseAnimationDelegate(
    private val context: Context,
    private val screenMgr: HoneyScreenManager,
    private val appTransitionParams: AppTransitionParams,
    private val widgetConfigInfoHolder: WidgetConfigInfoHolder,
    transitions: Map<String, BaseAppTransition>
) : ShellAnimationDelegate, LogTag {

    override val TAG = "AppCloseAnimationDelegate"

    /**
     * Callback handed in by onAnimationStart; it is dropped when the close set ends, and reported
     * in finishRemoteAnimation or transferAnimation.
     */
    private var animationResult: AnimationResult? = null
    /**
     * Floating player of the current close; cleared when the close set ends, in the player's end
     * runnable, in destroy and in transferAnimation, and reused by playAppLaunchForward/Reverse.
     */
    private var appPlayer: FloatingAnimator.Player? = null
    private var rootView: View? = null
    private var targetView: View? = null
    /**
     * Run once and then cleared when the close AnimatorSet ends.
     */
    private var floatingWidgetViewFinishRunnable: Runnable? = null
    /**
     * Recomputed on every getCloseAnimator call; it picks spring or regular playback and is reused
     * later by playAppLaunchReverse.
     */
    private var isGestureClosing = false
    private var useCurrentDrawable = false
    /**
     * user and intent are assigned only while resolving a close target; readers that may run
     * before that (getComponentName, isSameUserApp) check isInitialized first.
     */
    private lateinit var user: UserHandle
    private lateinit var intent: Intent
    /**
     * Rebuilt on each close; it may hold nulls and duplicates, which isLaunchRelatedActivity
     * tolerates.
     */
    private val relatedActivities = arrayListOf<ComponentName?>()
    /**
     * Int.MIN_VALUE means no cookie; checkCookie only treats positive values as a real cookie.
     */
    private var closingCookie: Int = Int.MIN_VALUE

    private val contentsAnimator: ContentsAnimator by transitions
    private val wallpaperAnimator: WallpaperAnimator by transitions
    private val floatingAnimator: FloatingAnimator by transitions

    /**
     * Read from appTransitionParams on every access, so durations and flags follow its current
     * params.
     */
    private val transitionParams: AppTransitionParams.TransitionParams
        get() = appTransitionParams.params

    /**
     * Builds pair-app keys in findMultiTargetValue, e.g. two apps of user 0 give "pkgA:0;pkgB:0;",
     * including the trailing separator.
     */
    companion object {
        private const val DELIMITER_USER_ID = ":"
        private const val PAIR_APPS_SPLIT = ";"
    }

    private val preferenceDataSource: PreferenceDataSource
        get() {
            // The Hilt entry point is resolved on every access from the application context;
            // nothing is cached here.
            val hiltEntryPoint = EntryPoints.get(
                context.getHomeAppContext(),
                SingletonEntryPoint::class.java)
            return hiltEntryPoint.cyreRelUtility.getPreferenceDataSource()
        }

    private val navigationModeSource: NavigationModeSource
        get() = EntryPoints.get(
            context.getHomeAppContext(),
            SingletonEntryPoint::class.java
        ).navigationModeSource

    override fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>?,
        endCallback: RunnableList?
    ) {
        // Only the target view is kept; the task start params and end callback are ignored.
        rootView = info.targetView
    }

    override fun onAnimationStart(
        transit: Int,
        apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {
        // Without a root view the call returns early, so the callback never receives an animator.
        val rootView = rootView ?: return
        info("onAnimationStart")
        animationResult = callback

        val targets = RemoteAnimationTargets().build(apps, MODE_CLOSING, wallpapers, nonApps)
        // Targets built here are marked non-reusable.
        targets.isReusable = false

        val targetedApps = targets.apps.filter { it.mode == MODE_CLOSING }
        // End rect is the local bounds of the first closing app, or null when no app is closing.
        val endRects = targetedApps.map { RectF(it.localBounds) }.firstOrNull()
        val cornerRadius = QuickStepContract.getWindowCornerRadius(context)
        // isHomeGesture is false here, but getCloseAnimator can still pick gesture closing from
        // the tuning preference or from gesture navigation mode.
        val animator = getCloseAnimator(
            HomeEntering(
                targets = targets,
                startRadius = cornerRadius,
                isNavButtonClosing = true,
                endRect = endRects,
            ),
            isHomeGesture = false,
        )
        JankWrapper.addCujInstrumentation(
            animator,
            JankWrapper.CUJ.APP_CLOSE_TO_HOME,
            rootView,
            "systemkey"
        )
        // The animator is handed to the callback rather than started here.
        callback?.setAnimation(animator)
    }

    override fun onAnimationCancelled() {
        info("onAnimationCancelled")
        super.onAnimationCancelled()
    }

    /**
     * Only runs when the screen manager reports the screen as searchable. A center-most task key
     * takes priority over the transition targets. When no value is found, targetView and
     * useCurrentDrawable keep their earlier values.
     */
    private fun findTargetView(targets: TransitionTargets, centerMostInfo: CenterMostTask? = null) {
        info("findTargetView() called with: targets = ${targets}, centerMostInfo = ${centerMostInfo}")
        if (screenMgr.isSearchable()) {
            val key = centerMostInfo?.key
            val value = if (key != null) getTargetValue(key) else getTargetValue(targets)
            info("findTargetView found:${value ?: "null"}, ${value?.view ?: "null"}")
            if (value != null) {
                targetView = value.view.takeIf { isValidView(it) }
                // intent was already rebuilt by the getTargetValue call above, so only its
                // component is replaced with the one the close target reports.
                value.component?.let { it1 -> intent.setComponent(it1) }
                // Shortcut targets always use the view's current drawable; otherwise
                // shouldUseCurrentDrawable decides for the resolved view.
                useCurrentDrawable = value.isTargetShortcut || shouldUseCurrentDrawable(targetView)
            }
        }
    }

    /**
     * Accepts only icon views or widget containers that have been laid out with a non-zero size.
     * Any other view leads to a null target, and the close then animates only the top window.
     */
    private fun isValidView(view: View?): Boolean {
        return when (view) {
            is AnimatableIconView -> {
                view.width > 0 && view.height > 0
            }

            is WidgetContainer -> {
                val widgetView = view.targetWidgetView
                widgetView.width > 0 && widgetView.height > 0
            }

            else -> {
                false
            }
        }
    }

    /**
     * Creates an animator that plays the floating close transition together with
     * the contents and wallpaper close animations.
     *
     * @param homeEnterData containing the necessary data to implement the animation
     * @param isHomeGesture true if this is triggered via home gesture, false otherwise
     * @return an animator that performs the home close transition
     */
    override fun getCloseAnimator(homeEnterData: HomeEntering, isHomeGesture: Boolean): AnimatorSet {
        // Closing counts as a gesture when triggered by the home gesture, when the gesture tuning
        // button-type flag is set, or when navigation mode is NO_BUTTON. The settings value is
        // cast to GestureSettingsData.
        val gestureTuningData = (preferenceDataSource.homeUp.gestureSettings.value as HomeUpDataSource.GestureSettingsData).gestureTuningData
        isGestureClosing = isHomeGesture ||
                gestureTuningData.gestureTuningButtonType ||
                navigationModeSource.mode.value == NaviMode.NO_BUTTON

        // Use the targets held by the current player if available.
        val targets = floatingAnimator.currentPlayer?.finalRemoteTargets ?: homeEnterData.targets
        val centerMostInfo = homeEnterData.centerMostInfo

        // Runs before the target lookup so closingCookie is set before playFloatingAnim passes it
        // on as the transition id.
        setupRelatedActivities(targets, centerMostInfo)
        findTargetView(targets, centerMostInfo)
        rootView?.let { TransitionUtils.init(it) }
        info("getCloseAnimator : isGestureClosing-$isGestureClosing, target-$targetView")

        // Cleared after the lookup, because getLaunchCookie reads the holder's package name and
        // view id during findTargetView; the stored widget config info therefore serves a single
        // close.
        widgetConfigInfoHolder.clear()

        val animatorSet = AnimatorSet()
        // Returns an empty set without a root view; related activities and the target were already
        // resolved above.
        val rootView = rootView ?: return animatorSet
        val targetTranslucent = areAllTargetsTranslucent(targets.apps, targets.targetMode)
        playFloatingAnim(animatorSet, rootView as ViewGroup, targetView, homeEnterData, targetTranslucent)

        // The contents animation starts right away and is not part of the returned set.
        contentsAnimator.create(
            screenMgr,
            ContentsAnimation.Type.AppClose,
            transitionParams.CONTENT_CLOSE_DURATION_MS,
            isGestureClosing,
            itemTouchEvent()
        ).start()

        // Don't play the wallpaper close animation if the wallpaper scale anim is not enabled
        if (transitionParams.wallpaperScaleAnimEnabled && !targetTranslucent && !screenMgr.isFinalStateTo(FinderScreen.Normal) && !homeEnterData.startFromHome) {
            // The wallpaper animation uses the root view's visible rect in its own coordinates.
            val wallpaperVisibleRect = Rect()
            rootView.getLocalVisibleRect(wallpaperVisibleRect)
            wallpaperAnimator.closeStart(
                wallpaperVisibleRect,
                isGestureClosing
            )
        }

        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            // Clears the target view once the close set finishes, so a later close starts without
            // a stale target unless a new one is found.
            override fun onAnimationEnd(animation: Animator) {
                info("animatorSet end")
                targetView = null
                floatingWidgetViewFinishRunnable?.run()
                floatingWidgetViewFinishRunnable = null
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        return animatorSet
    }

    /**
     * Builds a reverse ripple event at the centre of the target on screen. A view at (100, 200)
     * sized 80x80 gives (140, 240). The target view is cast to SupportRippleAnimation for its item
     * id. Without a target, the event uses item id -1 and the centre of the window bounds, e.g.
     * 1080x2340 gives (540, 1170).
     */
    private fun itemTouchEvent(): ItemTouchEvent {
        return targetView
            ?.let {
                val location = intArrayOf(0, 0)
                it.getLocationOnScreen(location)
                ItemTouchEvent(
                    action = ItemTouchEvent.Action.REVERSE,
                    itemId = (it as SupportRippleAnimation).itemIdForAnim,
                    touch = PointF(
                        location[0] + it.width / 2F,
                        location[1] + it.height / 2F
                    ),
                    AncestorType.NONE
                )
            } ?: ItemTouchEvent(
                ItemTouchEvent.Action.REVERSE,
                -1,
                PointF().apply {
                    val wm = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
                    val metrics = wm.currentWindowMetrics
                    x = metrics.bounds.width() / 2F
                    y = metrics.bounds.height() / 2F
                },
                AncestorType.NONE
            )
    }

    private fun setupRelatedActivities(
        targets: TransitionTargets,
        centerMostInfo: CenterMostTask? = null
    ) {
        // Cleared first so that only the current close's activities are matched.
        relatedActivities.clear()
        // With a center-most task key, its component, base activity and source component are
        // recorded, and closingCookie keeps its previous value.
        if (centerMostInfo != null && centerMostInfo.key != null) {
            centerMostInfo.key?.let {
                relatedActivities.add(it.component)
                relatedActivities.add(it.baseActivity)
                relatedActivities.add(it.sourceComponent)
            }
        } else {
            // The cookie of the current floating player wins. If there is none, the first app's
            // launch cookie is used, but only when it is positive.
            val currentCookie = floatingAnimator.currentPlayer?.floatingCookie ?: Int.MIN_VALUE
            closingCookie = currentCookie

            // Only the first app target counts, and only when it has task info.
            targets.apps.firstOrNull()?.let { target ->
                target.taskInfo?.let { taskInfo ->
                    if (currentCookie == Int.MIN_VALUE) {
                        val cookie = getLaunchCookie(target).first
                        if (cookie > 0) closingCookie = cookie
                    }
                    relatedActivities.add(taskInfo.baseActivity)
                    relatedActivities.add(taskInfo.origActivity)
                    relatedActivities.add(taskInfo.realActivity)
                    relatedActivities.add(taskInfo.topActivity)
                }
            }
        }
    }

    /**
     * Animator to run icon/window close transition
     */
    private fun playFloatingAnim(
        animatorSet: AnimatorSet,
        rootView: ViewGroup,
        targetView: View?,
        homeEnterData: HomeEntering,
        targetTranslucent: Boolean,
    ) {
        val floatingIcon = if (targetView is AnimatableIconView) targetView.currentDrawable() else null
        val isWidgetClosing = targetView is WidgetContainer
        // A placeholder ValueAnimator is paused as soon as the set starts, which keeps the set
        // running until transitionEndRunnable calls end(). The set's lifetime is thus governed by
        // the floating player, not by the placeholder's duration.
        animatorSet.play(ValueAnimator())
        animatorSet.doOnStart {
            animatorSet.pause()
        }
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                // Ending the set drops the player and the animation result without reporting
                // finish; finishRemoteAnimation and transferAnimation do the reporting.
                appPlayer = null
                animationResult = null
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })

        // The previous player's end runnable is captured before getPlayer may replace or cancel
        // that player, so it still runs when the new player ends.
        val closingEndRunnable = floatingAnimator.currentPlayer?.inputData?.endRunnable

        val player = getPlayer(homeEnterData.centerMostInfo != null)
        appPlayer = player
        info("playFloatingIconAnim, appPlayer: ${appPlayer?.id}")

        // A reused player keeps its own final targets; otherwise the targets from homeEnterData
        // are used.
        val remoteTargets = player.finalRemoteTargets ?: homeEnterData.targets
        // Intent and user are passed only with a target view. The start rect comes from the
        // center-most task position when there is one, else from homeEnterData.
        val setupData = SetupData(
            screen = rootView,
            target = targetView,
            originalDrawable = floatingIcon,
            intent = if (targetView != null) intent else null,
            user = if (targetView != null) user else null,
            remoteTargets = remoteTargets,
            isForward = false,
            isGestureClosing = isGestureClosing,
            useCurrentDrawable = useCurrentDrawable,
            startRect = (homeEnterData.centerMostInfo?.position?.let { RectF(it) } ?: homeEnterData.startRect),
            isTranslucent = targetTranslucent,
            centerMostInfo = homeEnterData.centerMostInfo,
            transitionId = closingCookie,
            transitionEndRunnable = Runnable {
                // Ends the close animator set
                animatorSet.end()
            },
        )
        // Setup has to come first because buildInputData reads the player's output. Starting at
        // its current window alpha lets a reused player continue from where it is, and with no
        // target only the top window is animated.
        val playerData = player.setup(data = setupData)
        val floatingInputData = playerData.buildInputData(
            cropRect = homeEnterData.cropRect,
            startCornerRadius = homeEnterData.startRadius,
            startWindowAlpha = playerData.outputData.windowAlpha,
            isForward = false,
            needTopWindowOnly = targetView == null,
            isTranslucent = targetTranslucent,
            endRunnable = Runnable {
                // Clears appPlayer, then chains the previous player's end runnable.
                appPlayer = null
                closingEndRunnable?.run()
            },
        )

        // A closing widget's background is hidden while the floating view moves and animates back
        // in when the floating animation ends.
        if (isWidgetClosing) {
            val widgetView = targetView as WidgetContainer?
            floatingInputData.animatorSet.apply {
                doOnStart {
                    widgetView?.setBackgroundAlpha(0f)
                }
                doOnEnd {
                    widgetView?.animateBackgroundAlpha()
                }
            }
        }

        // Gesture closes use a spring start that may reset the top task draw; the center-most hide
        // callback is posted to the main dispatcher on the root view's scope. Other closes start
        // the regular animation.
        if (isGestureClosing) {
            playerData.startSpring(floatingInputData, homeEnterData.needTopTaskDrawReset)
            homeEnterData.centerMostInfo?.let { centerMostInfo ->
                this.rootView?.viewScope?.launch(Dispatchers.Main) {
                    centerMostInfo.hideCallback?.run()
                }
            }
        } else {
            playerData.start(floatingInputData)
        }
    }

    /**
     * A center-most close always gets a new player. Otherwise the current player is reused when it
     * animates the same view (for widgets, the inner widget view); if not, a new player is created
     * and the old player's set is cancelled.
     */
    private fun getPlayer(isCenterMostCase: Boolean) : FloatingAnimator.Player {
        if (isCenterMostCase) return floatingAnimator.get()

        val currentPlayer = floatingAnimator.currentPlayer
        if (currentPlayer != null) {
            if (!canUseCurrentPlayer(currentPlayer.originalView, targetView)) {
                val newPlayer = floatingAnimator.get()
                currentPlayer.inputData.animatorSet.cancel()
                return newPlayer
            }
            return currentPlayer
        }
        return floatingAnimator.get()
    }

    private fun canUseCurrentPlayer(oldView: View?, newView: View?): Boolean {
        return when (newView) {
            is WidgetContainer -> oldView == newView.targetWidgetView
            else -> oldView == newView
        }
    }

    /**
     * No apps gives null. A first app outside multi-window mode is resolved on its own; in
     * multi-window mode all apps form one pair key.
     */
    private fun getTargetValue(targets: TransitionTargets): CloseTarget.Value? {
        targets.apps.run {
            if (isNotEmpty()) {
                return if (first().windowConfiguration.windowingMode != WINDOWING_MODE_MULTI_WINDOW) {
                    findTargetValue(first())
                } else {
                    return findMultiTargetValue(this)
                }
            }
        }

        return null
    }

    private fun getTargetValue(key: Task.TaskKey): CloseTarget.Value? {
        // Sets user and a launcher intent for the task key. The lookup key carries no cookie
        // (Int.MIN_VALUE).
        this.user = UserHandleWrapper.getUserHandle(key.userId)
        this.intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            .setComponent(key.component)
        return screenMgr.findCloseAnimationTarget(CloseTarget.Key(Int.MIN_VALUE, key.packageName.orEmpty(), this.user))
    }

    private fun findMultiTargetValue(apps: Array<RemoteAnimationTarget>): CloseTarget.Value? {
        val key = StringBuilder()

        // Apps are ordered by stagePosition ascending. Any app lacking task info or a package name
        // aborts the lookup with null. user ends up as the last app's user, and the key is flagged
        // as a pair key.
        apps.sortedBy {
            it.windowConfiguration.stagePosition
        }.forEach {
            if (it.taskInfo == null) return null
            this.user = TaskInfoCompat.getUserHandle(it.taskInfo)
            val pkgName = getTargetPackageName(it)
            if (pkgName == null) return null
            key.append(pkgName)
                .append(DELIMITER_USER_ID)
                .append(UserHandleWrapper.getIdentifier(this.user))
                .append(PAIR_APPS_SPLIT)
        }

        info("findMultiTargetValue - $key")
        return screenMgr.findCloseAnimationTarget(CloseTarget.Key(Int.MIN_VALUE, key.toString(), this.user, true))
    }

    /**
     * Returns null when the task has no package or belongs to the home app itself. The user comes
     * from the task info, or from the current process when there is no task info.
     */
    private fun findTargetValue(runningTaskTarget: RemoteAnimationTarget): CloseTarget.Value? {
        val (cookie, pkgName) = getLaunchCookie(runningTaskTarget)
        info("findTargetValue [cookie-$cookie, pkgName-$pkgName]")

        if (pkgName == null) return null

        this.user = runningTaskTarget.taskInfo?.let { TaskInfoCompat.getUserHandle(it) }
            ?: Process.myUserHandle()
        return screenMgr.findCloseAnimationTarget(CloseTarget.Key(cookie, pkgName, this.user))
    }

    /**
     * Cookie priority: the current floating player's cookie, then the target's own cookie, then
     * the pending widget config view id when its package matches. E.g. target cookie MIN_VALUE, no
     * floating cookie and a widget config for the same package with view id 12 gives (12, pkg).
     */
    private fun getLaunchCookie(runningTaskTarget: RemoteAnimationTarget): kotlin.Pair<Int, String?> {
        val pkgName = getTargetPackageName(runningTaskTarget) ?: return Int.MIN_VALUE to null
        var cookie = with(TransitionUtils) { runningTaskTarget.getCookie() }
        val floatingCookie = floatingAnimator.currentPlayer?.floatingCookie
        if (floatingCookie != null && floatingCookie != Int.MIN_VALUE) {
            cookie = floatingCookie
        }
        if (cookie == Int.MIN_VALUE && pkgName == widgetConfigInfoHolder.packageName) {
            cookie = widgetConfigInfoHolder.viewId
        }
        return (cookie to pkgName)
    }

    private fun getTargetPackageName(app: RemoteAnimationTarget): String? {
        val taskInfo = app.taskInfo ?: return null
        // The first non-null of base, original, real and top activity supplies the package.
        val component = arrayOf(
            taskInfo.baseActivity,
            taskInfo.origActivity,
            taskInfo.realActivity,
            taskInfo.topActivity
        ).firstOrNull { it != null } ?: return null

        val packageName = component.packageName
        // As a side effect, intent is rebuilt for this component on every call.
        this.intent = Intent(Intent.ACTION_MAIN)
            .addCategory(Intent.CATEGORY_LAUNCHER)
            .setFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED)
            .setComponent(component)

        val context = rootView?.context?.getHomeContext()
        // The home app's own package yields null, so closing the home app does not search for a
        // close target.
        return if (packageName == context?.packageName) null else packageName
    }

    override fun cancelAnimation() {
        info("cancelAnimation")
        // Cancels only the set of this delegate's player; the current floating player is left
        // alone.
        appPlayer?.inputData?.animatorSet?.cancel()
    }

    /**
     * animationResult is not cleared here.
     */
    override fun destroy() {
        info("destroy")
        appPlayer = null
        rootView = null
        targetView = null
    }

    /**
     * The visible rect is captured before the wallpaper surface is created. Unless the screen is
     * heading to Normal, the back callback and a spring wallpaper close run once the surface is
     * ready; otherwise only the callback runs.
     */
    override fun startPredictiveBackAnimation(backStartCallback: () -> Unit) {
        val rootViewVisibleRect = Rect()
        rootView?.getLocalVisibleRect(rootViewVisibleRect)
        if (!screenMgr.isFinalStateTo(FinderScreen.Normal)) {
            wallpaperAnimator.createWallpaperSurface {
                backStartCallback()
                wallpaperAnimator.closeStart(
                    rootViewVisibleRect,
                    isSpringClose = true,
                )
            }
        } else {
            backStartCallback()
        }
    }

    override fun getComponentName(): ComponentName? {
        if (!this::intent.isInitialized) return null
        return intent.component
    }

    /**
     * Plays the floating app launch animation forwards.
     */
    override fun playAppLaunchForward() {
        val player = appPlayer
        info("playAppLaunchForward, appPlayer: ${player?.id}")
        // If the animation was already running forward, no need to restart it.
        if (player?.inputData?.isForward == true) {
            info("playAppLaunchForward, already forward. skip")
            return
        }

        if (player != null) {
            // Restarts forward from the player's current state; translucent targets skip the
            // contents and wallpaper animations. Without a player, only those two run.
            val inputData = player.buildCurrentInputData(isForward = true)
            player.start(inputData)
            if (player.inputData.isTranslucent) return
        }

        contentsAnimator.create(
            screenMgr = screenMgr,
            type = ContentsAnimation.Type.AppLaunch,
            duration = transitionParams.CONTENT_OPEN_DURATION_MS
        ).start()

        val wallpaperVisibleRect = Rect()
        rootView?.getLocalVisibleRect(wallpaperVisibleRect)
        wallpaperAnimator.openStart(wallpaperVisibleRect)
    }

    /**
     * Plays the floating app launch animation reverse.
     */
    override fun playAppLaunchReverse(isSpring: Boolean) {
        val player = appPlayer
        info("playAppLaunchReverse, appPlayer: ${player?.id}")
        if (player != null) {
            // A player that is already reversing is left as it is.
            if (!player.inputData.isForward) {
                info("playAppLaunchReverse, already reversing")
                return
            }
            // Ends the floating animator's current player, which may be a different one from this
            // delegate's player.
            floatingAnimator.currentPlayer?.end()

            if (isSpring) {
                val inputData = player.buildCurrentInputData(isForward = false)
                // A spring reversal starts from the player's current radius and ends at the radius
                // its forward run started with.
                inputData.apply {
                    startCornerRadius = player.outputData.radius
                    endCornerRadius = player.inputData.startCornerRadius
                }
                player.startSpring(inputData, true)
            } else {
                player.start(player.buildCurrentInputData(isForward = false))
            }

            // Translucent targets skip the contents and wallpaper close.
            if (player.inputData.isTranslucent) return
        }

        contentsAnimator.create(
            screenMgr = screenMgr,
            type = ContentsAnimation.Type.AppClose,
            duration = transitionParams.CONTENT_CLOSE_DURATION_MS,
            isSpringClose = isSpring
        ).start()

        val wallpaperVisibleRect = Rect()
        rootView?.getLocalVisibleRect(wallpaperVisibleRect)
        wallpaperAnimator.closeStart(wallpaperVisibleRect, isGestureClosing)
    }

    override fun playAnotherAppLaunch(
        info: ShellTransition.Info,
        remoteTargets: TransitionTargets?,
        reusingTarget: Boolean,
        finishCallback: () -> Unit
    ) {
        info("playAnotherAppLaunch")
        rootView ?: return
        remoteTargets ?: return

        // Once the new launch ends, this cancels the set of the player that was current before it.
        val endRunnable = floatingAnimator.currentPlayer?.let { player ->
            Runnable {
                player.inputData.animatorSet.cancel()
            }
        }

        val isTranslucent = areAllTargetsTranslucent(remoteTargets.apps, remoteTargets.targetMode)

        // The transition id is kept only when the target is reused; otherwise Int.MIN_VALUE is
        // passed.
        val player = floatingAnimator.get(if (reusingTarget) info.id else Int.MIN_VALUE)
        val data = player.setup(
            SetupData(
                screen = rootView as ViewGroup,
                target = info.targetView,
                originalDrawable = info.icon,
                intent = info.intent,
                user = info.user,
                remoteTargets = remoteTargets,
                isForward = true,
                useCurrentDrawable = (info.targetView as? AnimatableIconView)?.isBadgedIcon ?: false,
                isTranslucent = isTranslucent,
                transitionId = info.id
            )
        )
        data.start(
            data.buildInputData(
                isTranslucent = isTranslucent,
                endRunnable = endRunnable
            )
        )

        // Translucent launches skip the contents and wallpaper open animations.
        if(isTranslucent) return

        contentsAnimator.create(screenMgr, ContentsAnimation.Type.AppLaunch,
            transitionParams.CONTENT_OPEN_DURATION_MS).start()

        val wallpaperVisibleRect = Rect()
        rootView?.getLocalVisibleRect(wallpaperVisibleRect)
        wallpaperAnimator.openStart(wallpaperVisibleRect)
    }

    /**
     * Returns (cookie matches, close has a cookie). With closingCookie 42, launch 42 gives (true,
     * true) and 7 gives (false, true); closingCookie MIN_VALUE gives (false, false).
     */
    override fun checkCookie(launchCookie: Int): Pair<Boolean, Boolean> {
        info("launchCookie: $launchCookie, closingCookie: $closingCookie")
        return when {
            closingCookie > 0 -> (launchCookie == closingCookie) to true
            else -> false to false
        }
    }

    /**
     * Matches only while a target view exists. The component must be one of the recorded related
     * activities, and the user must equal the user resolved during the close; each related class
     * is logged first.
     */
    override fun isLaunchRelatedActivity(componentName: ComponentName?, userHandle: UserHandle): Boolean {
        if (targetView != null) {
            val result =
                componentName?.let {
                    relatedActivities.filterNotNull().forEach { classInfo ->
                        info("related class : ${classInfo.className}")
                    }
                    relatedActivities.contains(componentName)
                } == true
            return result && isSameUserApp(userHandle)
        }
        return false
    }

    private fun isSameUserApp(userHandle: UserHandle) : Boolean {
        return this::user.isInitialized && user == userHandle
    }

    override fun isPairAppTransition(): Boolean {
        // Without a current player or its final targets this is false; otherwise the first app's
        // windowing mode decides.
        val remoteTargets = floatingAnimator.currentPlayer?.finalRemoteTargets ?: return false
        return remoteTargets.apps.run {
            isNotEmpty() && first().windowConfiguration.windowingMode == WINDOWING_MODE_MULTI_WINDOW
        }
    }

    override fun finishRemoteAnimation() {
        floatingAnimator.currentPlayer?.let {
            // Replaces the player's end runnable so that its end cancels its own set instead of
            // chaining earlier runnables.
            it.inputData.endRunnable = Runnable {
                it.inputData.animatorSet.cancel()
            }
        }
        // Reports finish once and drops the callback, so a second call does nothing.
        animationResult?.run {
            onAnimationFinished()
            animationResult = null
        }
    }

    override fun transferAnimation() {
        // Hands over by calling finish() instead of onAnimationFinished, and drops the player.
        animationResult?.finish()
        animationResult = null
        appPlayer = null
    }
}
