/*
 * Runs the launcher side of an app launch from an icon, and can later redirect it back to the icon
 * or forward again. setInfo must run first, since id and user have no value until then.
 * onAnimationStart builds an AnimatorSet that stays paused while a floating-icon player animates
 * the opening windows, and it starts contents and wallpaper animations beside it. It then hands
 * the set to the AnimationResult, whose completion runs the end callbacks and destroy. appPlayer
 * and animationResult carry the live launch between calls; the cancel, transfer and another-launch
 * entry points finish or hand over through them.
 */
package com.cyrerel.transition.delegate

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.content.ComponentName
import android.content.Intent
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.UserHandle
import android.view.RemoteAnimationTarget
import android.view.View
import android.view.ViewGroup
import com.android.systemui.shared.launcher.TaskInfoCompat
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.transition.AnimatableIconView
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.sdk.transition.ContentsAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.sdk.transition.TransitionTargets
import com.cyrerel.transition.anim.AnimationResult
import com.cyrerel.transition.anim.BaseAppTransition
import com.cyrerel.transition.anim.ContentsAnimator
import com.cyrerel.transition.anim.WallpaperAnimator
import com.cyrerel.transition.anim.floating.FloatingAnimator
import com.cyrerel.transition.anim.floating.SetupData
import com.cyrerel.transition.anim.floating.areAllTargetsTranslucent
import com.cyrerel.transition.anim.floating.hasWallpaperBackground
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.RunnableList
import com.cyrerel.transition.utils.TransitionUtils
import kotlin.properties.Delegates

/**
 * Coordinates one launch at a time. The three animators are delegated to the transitions map, so
 * the first access to each throws NoSuchElementException if its property name is not a key in the
 * map.
 */
class AppLaunchAnimationDelegate(
    private val screenMgr: HoneyScreenManager,
    private val appTransitionParams: AppTransitionParams,
    transitions: Map<String, BaseAppTransition>
) : ShellAnimationDelegate, LogTag {

    override val TAG: String = "AppLaunchAnimationDelegate"

    private var rootView: ViewGroup? = null
    private var target: View? = null // source view
    var intent: Intent? = null
    private lateinit var user: UserHandle
    private var taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>? = null
    private var endCallback: RunnableList? = null
    /**
     * Reading id, for example through getLaunchId, before setInfo has run throws
     * IllegalStateException.
     */
    private var id by Delegates.notNull<Int>()
    private var singleFrameMs: Long = 8L
    private var icon: Drawable? = null
    /**
     * Set in onAnimationStart and cleared when the main set ends or finish runs, so later finish
     * calls report to it at most once per launch.
     */
    private var animationResult: AnimationResult? = null

    companion object {
        private const val HOME_ORDINAL = 0
    }

    /**
     * Rebuilt for each launch from the base, original, real and top activity of every opening
     * task; it may hold duplicates, and isLaunchRelatedActivity only tests membership.
     */
    private val relatedActivities = ArrayList<ComponentName>()
    private val transitionParams
        get() = appTransitionParams.params

    //Floating Icon
    private var appPlayer: FloatingAnimator.Player? = null
    private var openState = 0

    override fun getLaunchId(): Int = id

    override fun getComponentName(): ComponentName? = intent?.component

    // Looked up in the transitions map by property name
    private val contentsAnimator: ContentsAnimator by transitions

    private val wallpaperAnimator: WallpaperAnimator by transitions

    private val floatingAnimator: FloatingAnimator by transitions

    override fun setInfo(
        info: ShellTransition.Info,
        taskStartParams: LinkedHashMap<Int, Pair<Int, Int>>?,
        endCallback: RunnableList?
    ) {
        this.id = info.id
        this.target = info.targetView
        icon = info.icon
        (info.targetView.rootView as? ViewGroup)?.let {
            // Assigned only when the view's root is a ViewGroup; otherwise the earlier value
            // stays, which is null after destroy, and onAnimationStart then takes its no-op path.
            rootView = it
        }
        this.intent = info.intent
        this.user = info.user
        this.taskStartParams = taskStartParams
        this.endCallback = endCallback
        singleFrameMs = info.singleFrameMs
    }

    override fun onAnimationStart(
        transit: Int,
        apps: Array<RemoteAnimationTarget>?,
        wallpapers: Array<RemoteAnimationTarget>?,
        nonApps: Array<RemoteAnimationTarget>?,
        callback: AnimationResult?
    ) {
        info("onAnimationStart")
        // With no root view nothing can be drawn, so a null animation is returned; the end
        // callbacks still run and the view references are dropped.
        if (rootView == null) {
            callback?.setAnimation(null) {
                endCallback?.executeAllAndDestroy()
                destroy()
            }
            return
        }
        animationResult = callback
        // Records the ordinal of the screen shown when the launch starts.
        openState = screenMgr.currentHoneyScreen.ordinal

        // Computed from the raw targets before they are wrapped below.
        val launcherClosing = TransitionUtils.isLauncherClosing(targets = apps)
        val transitionSet = AnimatorSet()
        val targetApps = RemoteAnimationTargets()
            .build(apps, RemoteAnimationTarget.MODE_OPENING, wallpapers, nonApps)
            .apply { isReusable = false }

        composeIconLaunchAnimator(transitionSet, targetApps, launcherClosing)

        // The completion lambda runs the end callbacks once, then clears the view references.
        callback?.setAnimation(transitionSet) {
            endCallback?.executeAllAndDestroy()
            destroy()
        }
    }

    /**
     * Clears only the view references; appPlayer and animationResult are reset by the main set's
     * end listener or by finish.
     */
    override fun destroy() {
        target = null
        rootView = null
    }

    private fun composeIconLaunchAnimator(
        animatorSet: AnimatorSet,
        targetApps: TransitionTargets,
        launcherClosing: Boolean
    ) {
        info("composeIconLaunchAnimator")
        // Cleared first so activities from an earlier launch cannot match the current one.
        relatedActivities.clear()
        targetApps.apps.filter {
            it.taskInfo != null
        }.forEach {
            relatedActivities.apply {
                it.taskInfo?.baseActivity?.also { add(it) }
                it.taskInfo?.origActivity?.also { add(it) }
                it.taskInfo?.realActivity?.also { add(it) }
                it.taskInfo?.topActivity?.also { add(it) }
            }
        }
        val appTargetsAreTranslucent =
            areAllTargetsTranslucent(targetApps.apps)
        val hasWallpaperFlags =
            hasWallpaperBackground(targetApps.apps, RemoteAnimationTarget.MODE_OPENING)

        info("playAnim: translucent:$appTargetsAreTranslucent" +
                ", hasWallpaperFlags:$hasWallpaperFlags")

        playFloatingIconAnim(
            animatorSet = animatorSet,
            targets = targetApps,
            isTranslucent = appTargetsAreTranslucent
        )

        playContentsAnim(
            appTargetsAreTranslucent, launcherClosing, hasWallpaperFlags
        )

        // The contents and wallpaper animations start at once and do not belong to the returned
        // set.
        playWallpaperAnim(appTargetsAreTranslucent)

    }

    private fun playFloatingIconAnim(
        animatorSet: AnimatorSet,
        targets: TransitionTargets,
        isTranslucent: Boolean
    ) {
        // The set holds only this empty animator and pauses itself on start. It therefore stays
        // running until the floating player calls transitionEndRunnable, which ends it, so the
        // remote animation lasts as long as the floating icon.
        val emptyAnimator = ValueAnimator()
        animatorSet.play(emptyAnimator)
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                animatorSet.pause()
            }

            override fun onAnimationEnd(p0: Animator) {
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }
        })
        animatorSet.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
            }

            // After the main set ends, appPlayer is null, so later forward and reverse calls skip
            // the floating player and the contents and wallpaper steps.
            override fun onAnimationEnd(p0: Animator) {
                info("mainAnimatorSet end")
                appPlayer = null
                animationResult = null
            }

            override fun onAnimationCancel(p0: Animator) {
            }

            override fun onAnimationRepeat(p0: Animator) {
            }

        })
        // Read before floatingAnimator.get(), so the end runnable taken is the one held by
        // whatever player is current at this point.
        val endRunnable = floatingAnimator.currentPlayer?.inputData?.endRunnable
        val floatingPlayer = floatingAnimator.get()
        info("playFloatingIconAnim, appPlayer: ${floatingPlayer.hashCode()}")
        appPlayer = floatingPlayer

        // Without a root view the floating animation is never started.
        val setupData = rootView?.let { rootView ->
            floatingPlayer.setup(
                SetupData(
                    screen = rootView,
                    target = target,
                    originalDrawable = icon,
                    intent = intent,
                    user = user,
                    remoteTargets = targets,
                    isForward = true,
                    useCurrentDrawable = shouldUseCurrentDrawable(target),
                    isTranslucent = isTranslucent,
                    transitionEndRunnable = {
                        animatorSet.end()
                    },
                    transitionId = id
                )
            )
        } ?: return

        val floatingInputData = floatingPlayer.buildInputData(
            isTranslucent = isTranslucent,
            endRunnable = endRunnable
        )
        rootView?.let { root ->
            JankWrapper.addCujInstrumentation(floatingInputData.animatorSet, JankWrapper.CUJ.APP_LAUNCH_FROM_ICON, root)
        }
        setupData.start(floatingInputData)
    }

    private fun playContentsAnim(
        appTargetsAreTranslucent: Boolean,
        launcherClosing: Boolean,
        wallpaperShown: Boolean
    ) {
        // Example: launcher closing, translucent targets and no wallpaper gives false, so the home
        // contents stay still behind a see-through app. An opaque app, or a translucent one over
        // wallpaper, animates them.
        if (launcherClosing && (!appTargetsAreTranslucent || wallpaperShown)) {
            contentsAnimator.create(screenMgr, ContentsAnimation.Type.AppLaunch,
                transitionParams.CONTENT_OPEN_DURATION_MS).start()
        }
    }

    private fun playWallpaperAnim(appTargetsAreTranslucent: Boolean) {
        if (transitionParams.wallpaperScaleAnimEnabled &&
            !appTargetsAreTranslucent) {
            // If rootView is null the rectangle stays empty and is still passed on.
            val boxBound = Rect()
            rootView?.getLocalVisibleRect(boxBound)
            wallpaperAnimator.openStart(boxBound)
        }
    }

    override fun playAppLaunchReverse(isSpring: Boolean) {
        info("playAppLaunchReverse, appPlayer: ${appPlayer?.id}")
        // A second reverse request while already reversing is ignored.
        if (appPlayer?.inputData?.isForward == false) {
            info("already reverse")
            return
        }
        floatingAnimator.currentPlayer?.end()

        appPlayer?.let { floatingPlayer ->
            floatingPlayer.finalRemoteTargets?.let { targets ->
                val target = findTarget(targets)
                // If the close target is not the view the launch started from, a new backward
                // player takes over. It starts from the old player's current rect, crop, radius
                // and window alpha, so the motion continues without a jump.
                if (target?.view != floatingPlayer.originalView) {
                    floatingPlayer.inputData.animatorSet.pause()
                    // Returns from the whole method, so the close contents and wallpaper
                    // animations are skipped too.
                    val root = rootView ?: return
                    val newPlayer = floatingAnimator.get()
                    val setupData = newPlayer.setup(
                        SetupData(
                            screen = root,
                            target = target?.view,
                            originalDrawable = (target?.view as? AnimatableIconView)
                                ?.currentDrawable(),
                            intent = intent,
                            user = user,
                            remoteTargets = targets,
                            isForward = false,
                            useCurrentDrawable = shouldUseCurrentDrawable(target?.view),
                            startRect = floatingPlayer.outputData.currentRectF,
                            transitionId = id
                        )
                    )

                    val floatingInputData = newPlayer.buildInputData(
                        RectF(floatingPlayer.outputData.cropRect),
                        floatingPlayer.outputData.radius,
                        floatingPlayer.outputData.windowAlpha,
                        false
                    )
                    // The old set is cancelled only after its output data has been copied into the
                    // new input data.
                    floatingPlayer.inputData.animatorSet.cancel()
                    if (isSpring) {
                        newPlayer.startSpring(floatingInputData, true)
                    } else {
                        newPlayer.start(floatingInputData)
                    }
                    appPlayer = newPlayer
                    setupData
                } else {
                    if (isSpring) {
                        // Reverses the same player from its current state. The spring version sets
                        // the end corner radius to the one the launch began with.
                        val floatingInputData = floatingPlayer.buildCurrentInputData(
                            isForward = false
                        )
                        floatingInputData.startCornerRadius = floatingPlayer.outputData.radius
                        floatingInputData.endCornerRadius =
                            floatingPlayer.inputData.startCornerRadius
                        floatingPlayer.startSpring(floatingInputData, true)
                    } else {
                        floatingPlayer.start(
                            floatingPlayer.buildCurrentInputData(
                                isForward = false
                            )
                        )
                    }
                }
            } ?: run {
                info("playAppLaunchReverse, No target")
                // With no final remote targets there is nothing to return to, so the floating
                // animation is cancelled in place.
                floatingPlayer.inputData.animatorSet.cancel()
            }
        }

        // appPlayer may now be the new backward player. The home contents and wallpaper close only
        // when the launch was opaque.
        if (appPlayer?.inputData?.isTranslucent == false) {
            contentsAnimator.create(screenMgr, ContentsAnimation.Type.AppClose,
                transitionParams.CONTENT_CLOSE_DURATION_MS,
                isSpringClose = isSpring).start()
            val boxBound = Rect()
            rootView?.getLocalVisibleRect(boxBound)
            wallpaperAnimator.closeStart(boxBound, isSpringClose = isSpring)
        }

    }

    /**
     * Returns null unless the screen is searchable. The first task with task info and a top
     * activity decides the result, keyed by launch id, package name and user.
     */
    private fun findTarget(targets: TransitionTargets): CloseTarget.Value? {
        var target: CloseTarget.Value? = null
        if (screenMgr.isSearchable()) {
            // The first task with a top activity decides the close target
            targets.apps.filter {
                it.taskInfo != null
            }.firstOrNull { remote ->
                user = TaskInfoCompat.getUserHandle(remote.taskInfo)
                remote.taskInfo.topActivity != null
            }?.let { remote ->
                target = screenMgr.findCloseAnimationTarget(
                    CloseTarget.Key(id, remote.taskInfo.topActivity.packageName, user)
                )
            }
        }
        return target
    }

    /**
     * Restarts the current player forward from wherever it is, then reruns the open animations for
     * opaque launches.
     */
    override fun playAppLaunchForward() {
        info("playAppLaunchForward, appPlayer: ${appPlayer?.id}")
        appPlayer?.let { floatingPlayer ->
            floatingPlayer.start(
                floatingPlayer.buildCurrentInputData(
                    isForward = true
                )
            )
        }
        if (appPlayer?.inputData?.isTranslucent == false) {
            contentsAnimator.create(screenMgr, ContentsAnimation.Type.AppLaunch,
                transitionParams.CONTENT_OPEN_DURATION_MS).start()
            val boxBound = Rect()
            rootView?.getLocalVisibleRect(boxBound)
            wallpaperAnimator.openStart(boxBound)
        }
    }

    override fun onAnimationCancelled() {
        info("onAnimationCancelled")
        // Ending the floating set runs its end handling before the result is finished.
        appPlayer?.inputData?.animatorSet?.end()
        finish()
    }

    override fun transferAnimation() {
        info("transferAnimation")
        finish()
    }

    override fun playTransferCallback() {
        info("playTransferCallback")
    }

    /**
     * Clearing animationResult after finishing makes a repeated call a no-op.
     */
    private fun finish() {
        animationResult?.finish()
        animationResult = null
        appPlayer = null
    }

    /**
     * The current player is not stopped here. Its end runnable is replaced so that it cancels its
     * own set when it finishes, and only then is the new launch allowed to proceed through
     * finishCallback.
     */
    override fun playAnotherAppLaunch(
        info: ShellTransition.Info,
        remoteTargets: TransitionTargets?,
        reusingTarget: Boolean,
        finishCallback: () -> Unit
    ) {
        info("playAnotherAppLaunch")
        floatingAnimator.currentPlayer?.let { player ->
            player.inputData.endRunnable = Runnable {
                player.inputData.animatorSet.cancel()
            }
        }
        animationResult?.onAnimationFinished()
        finishCallback()
    }

    /**
     * True only for a non-null component recorded for this launch that also belongs to the
     * matching user.
     */
    override fun isLaunchRelatedActivity(
        componentName: ComponentName?,
        userHandle: UserHandle
    ) = componentName != null
            && relatedActivities.contains(componentName)
            && isSameUserApp(userHandle)

    private fun isSameUserApp(userCandidate: UserHandle): Boolean {
        // The isInitialized check avoids UninitializedPropertyAccessException when this is asked
        // before setInfo has run.
        return if (::user.isInitialized) {
            user == userCandidate
        } else {
            false
        }
    }

}
