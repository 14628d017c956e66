/*
 * Runs the predictive back-to-launcher gesture for one activity by registering a back callback and
 * a remote animation runner with the injected proxy. Gesture events are posted to the main thread
 * and fed through progressAnimator. Each progress update reshapes the departing window's leash
 * through one shared transaction. A cancel eases the window back to its start bounds. An invoke
 * hands the current rect and corner radius to the delegate's close animator. Both paths end in
 * finishAnimation, which clears the shared rects, progress and target and reports completion
 * through the runner's callback, so startBack must run before any update for the geometry to be
 * meaningful.
 */
package com.cyrerel.transition

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.os.Handler
import android.os.Looper
import android.os.RemoteException
import android.view.IRemoteAnimationFinishedCallback
import android.view.IRemoteAnimationRunner
import android.view.RemoteAnimationTarget
import android.view.WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
import android.view.animation.PathInterpolator
import android.window.BackEvent
import android.window.BackMotionEvent
import android.window.BackProgressAnimator
import android.window.IOnBackInvokedCallback

import com.android.internal.view.AppearanceRegion
import com.android.systemui.shared.launcher.ScTransactionCompat
import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.source.entity.HomeEntering
import com.cyrerel.sdk.transition.BackAnimation
import com.cyrerel.sdk.transition.ShellTransition
import com.cyrerel.transition.delegate.ShellAnimationDelegate
import com.cyrerel.transition.delegate.TopTasksDrawManager
import com.cyrerel.transition.remote.RemoteAnimationTargets
import com.cyrerel.transition.utils.TransitionUtils

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.PI
import kotlin.math.sin

/**
* The back animation instigated by slide-in from left or right
*/
@Singleton
class PredictiveBackAnimationController @Inject constructor(
    @ApplicationContext private val context: Context,
) : LogTag {
    override val TAG: String = "PredictiveBackAnimationController"

    /**
     * Field-injected, so it must be set before registerBackCallbacks, which hands the callback and
     * runner to it.
     */
    @Inject
    lateinit var proxy: BackAnimation

    /**
     * Only assigned in registerBackCallbacks; calling unregisterBackCallbacks first throws because
     * lateinit is read before assignment.
     */
    private lateinit var delegate : ShellAnimationDelegate

    /**
     * Kept so unregisterBackCallbacks knows whether there is anything to clear on the proxy.
     */
    private var backCallback: IOnBackInvokedCallback? = null
    private var activity: Activity? = null

    /**
     * Departing window; set either by startBack or by the runner's first closing app target. While
     * it is null, updates and cancel frames do nothing.
     */
    private var backTarget: RemoteAnimationTarget? = null

    /**
     * Gate for updateBackProgress; set by startBack and cleared only by finishAnimation.
     */
    private var backInProgress = false
    /**
     * Last value applied by customizeStatusBarAppearance, so repeated calls with the same value
     * are skipped.
     */
    private var overridingStatusBarFlags = false
    /**
     * Supplied by the runner, invoked at most once in finishAnimation and then dropped.
     */
    private var animationFinishedCallback: IRemoteAnimationFinishedCallback? = null

    /**
     * Eased progress in the range 0 to 1 that drives scale, offset and corner radius.
     */
    private var backProgress: Float = 0f

    private val transformMatrix: Matrix = Matrix()

    /**
     * startRect is the target's max bounds at gesture start, cancelRect is a snapshot of
     * currentRect when a cancel begins, and currentRect is the rect last applied to the leash.
     */
    private val startRect = RectF()
    private val cancelRect = RectF()
    private val currentRect = RectF()
    private val initialTouchPos = PointF()
    /**
     * A single transaction reused for every frame; each step ends with apply().
     */
    private val transaction = ScTransactionCompat()

    /**
     * Turns raw back motion events into BackEvent progress callbacks.
     */
    internal val progressAnimator = BackProgressAnimator()

    private var windowScaleEndCornerRadius = 0f
    private var windowScaleStartCornerRadius = 0f
    private var windowScaleMarginX = 0
    private var windowMaxDeltaY = 0

    private fun setBackTarget(backTarget: RemoteAnimationTarget) {
        this.backTarget = backTarget
    }

    private fun setAnimationFinishedCallback(callback: IRemoteAnimationFinishedCallback) {
        this.animationFinishedCallback = callback
    }

    // Cubic ease-out of the raw gesture progress
    private fun setBackProgress(progress: Float) {
        // Example: raw 0.5 gives remaining 0.5, cubed 0.125, so backProgress is 0.875, which
        // front-loads the motion.
        val remaining = 1f - progress
        backProgress = 1f - remaining * remaining * remaining
    }

    init {
        val res = context.resources

        windowScaleMarginX = res.getDimensionPixelSize(R.dimen.swipe_back_window_scale_x_margin)
        windowMaxDeltaY = res.getDimensionPixelSize(R.dimen.swipe_back_window_max_delta_y)

        // The end radius stays 0 on devices without rounded window corners, while the start radius
        // comes from the device's window radius.
        windowScaleEndCornerRadius = if (QuickStepContract.supportsRoundedCornersOnWindows(res)) {
            res.getDimensionPixelSize(R.dimen.swipe_back_window_corner_radius).toFloat()
        } else {
            0f
        }
        windowScaleStartCornerRadius = QuickStepContract.getWindowCornerRadius(context)
    }

    fun registerBackCallbacks(activity: Activity, delegate: ShellAnimationDelegate) {
        info("registerBackCallbacks")
        // Binder callbacks arrive off the main thread; every handler below re-posts here so all
        // shared state is touched on one thread.
        val handler = Handler(Looper.getMainLooper())
        this.activity = activity
        this.delegate = delegate

        val runner = object : IRemoteAnimationRunner.Stub() {
            override fun onAnimationStart(
                transit: Int,
                apps: Array<RemoteAnimationTarget>,
                wallpapers: Array<RemoteAnimationTarget>?,
                nonApps: Array<RemoteAnimationTarget>?,
                finishedCallback: IRemoteAnimationFinishedCallback
            ) {
                // Only the first closing app is kept; other targets are ignored.
                for (target in apps) {
                    if (RemoteAnimationTarget.MODE_CLOSING == target.mode) {
                        setBackTarget(target)
                        break
                    }
                }
                setAnimationFinishedCallback(finishedCallback)
            }

            // A runner cancellation leaves the target and finished callback in place.
            override fun onAnimationCancelled() {}
        }

        val callback = object : IOnBackInvokedCallback.Stub() {
            override fun onBackStarted(backMotionTouchEvent: BackMotionEvent) {
                handler.post {
                    startBack(backMotionTouchEvent)
                    // The progress animator is only started inside the delegate's block.
                    delegate.startPredictiveBackAnimation {
                        progressAnimator.onBackStarted(
                            backMotionTouchEvent,
                            object : BackProgressAnimator.ProgressCallback {
                                override fun onProgressUpdate(event: BackEvent?) {
                                    // Null events are skipped so backProgress keeps its last
                                    // value.
                                    if (null == event) {
                                        return
                                    }
                                    // Progress must be stored first because updateBackProgress
                                    // reads backProgress rather than the event's value.
                                    setBackProgress(event.progress)
                                    updateBackProgress(event)
                                }
                            })
                    }
                }
            }

            override fun onBackInvoked() {
                handler.post {
                    // startTransition reads currentRect and backProgress before the animator is
                    // reset.
                    startTransition()
                    progressAnimator.reset()
                }
            }

            override fun onBackProgressed(backEvent: BackMotionEvent) {
                handler.post {
                    progressAnimator.onBackProgressed(backEvent)
                }
            }

            override fun onBackCancelled() {
                handler.post {
                    // The window is animated back only through the block passed to
                    // onBackCancelled.
                    progressAnimator.onBackCancelled {
                        resetPositionAnimated()
                    }
                }
            }

            // The trigger flag is ignored; commit or cancel is decided only by onBackInvoked or
            // onBackCancelled.
            override fun setTriggerBack(triggerBack: Boolean) {}
        }

        backCallback = callback
        proxy.setBackToLauncherCallback(callback, runner)
    }

    /**
     * Eases the leash from wherever the gesture left it back to startRect over 233 ms, then drops
     * the status bar override and finishes.
     */
    internal fun resetPositionAnimated() {
        val anim = ValueAnimator.ofFloat(0f, 1f).apply {
            // The snapshot is needed because updateCancelProgress overwrites currentRect on every
            // frame.
            cancelRect.set(currentRect)
            duration = CANCEL_TRANSITION_DURATION
            interpolator = CANCEL_INTERPOLATOR
            addUpdateListener { a ->
                updateCancelProgress(a.animatedValue as Float)
            }
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    customizeStatusBarAppearance(false)
                    finishAnimation()
                }
            })
        }
        anim.start()
    }

    fun unregisterBackCallbacks() {
        info("unregisterBackCallbacks")
        if (null != backCallback) {
            proxy.clearBackToLauncherCallback()
        }
        // Destroys the delegate even when no callback was registered.
        delegate.destroy()
        progressAnimator.reset()
        activity = null
        backCallback = null
    }

    internal fun startBack(backEvent: BackMotionEvent) {
        // The flag is set even when the event has no departing target; in that case startRect
        // stays empty.
        backInProgress = true
        val backTarget = backEvent.departingAnimationTarget ?: return
        transaction.show(backTarget.leash).setAnimationTransaction()

        // Store the initial touch point and window bounds.
        this.backTarget = backTarget
        initialTouchPos.set(backEvent.touchX, backEvent.touchY)
        // Max bounds, not current bounds, become the full-size reference rect for scale and crop.
        val maxWindowRect: Rect = backTarget.windowConfiguration.maxBounds
        startRect.set(maxWindowRect)
        currentRect.set(startRect)

        transaction.apply()
    }

    /**
     * Here left holds the scaled width, not a coordinate. Top centres the shrunken height and then
     * adds a vertical drift: a finger moved by a full height gives sin(π/2) = 1, a shift of
     * backProgress × windowMaxDeltaY, and an unmoved finger gives none.
     */
    internal fun updateBackProgress(backEvent: BackEvent) {
        if (!backInProgress || backTarget == null) {
            return
        }

        val swipeEdge: Float
        val width = startRect.width()
        val height = startRect.height()

        val left = width * TransitionUtils.mapRange(
            backProgress, 1f, MIN_WINDOW_SCALE
        )
        val scale = left / width
        val top = (height - (scale * height)) * 0.5f +
                backProgress * windowMaxDeltaY * sin(
            (backEvent.touchY - initialTouchPos.y) / height * PI * 0.5f
        ).toFloat()
        // Example with width 1000, left 850, margin 40 and progress 1: a right-edge swipe puts the
        // window at x 40..890, and any other edge gives 1000 − 40 − 850 = 110, so x 110..960.
        swipeEdge = when (backEvent.swipeEdge) {
            BackEvent.EDGE_RIGHT -> backProgress * windowScaleMarginX
            else -> width - backProgress * windowScaleMarginX - left
        }
        currentRect.set(swipeEdge, top, swipeEdge + left, top + (scale * height))

        val radius = TransitionUtils.mapRange(
            backProgress,
            windowScaleStartCornerRadius,
            windowScaleEndCornerRadius
        )

        applyTransform(currentRect, radius)

        // The status bar appearance is overridden once eased progress passes 0.2 and released
        // below it.
        customizeStatusBarAppearance(backProgress > UPDATE_SYSUI_FLAGS_THRESHOLD)
    }

    /**
     * Each edge moves from cancelRect toward startRect. The radius goes from its value at the
     * unchanged backProgress back to the start radius.
     */
    private fun updateCancelProgress(progress: Float) {
        if (backTarget == null) {
            return
        }

        currentRect.set(
            TransitionUtils.mapRange(progress, cancelRect.left, startRect.left),
            TransitionUtils.mapRange(progress, cancelRect.top, startRect.top),
            TransitionUtils.mapRange(progress, cancelRect.right, startRect.right),
            TransitionUtils.mapRange(progress, cancelRect.bottom, startRect.bottom)
        )

        val radius = TransitionUtils.mapRange(
            progress,
            TransitionUtils.mapRange(
                backProgress,
                windowScaleStartCornerRadius,
                windowScaleEndCornerRadius
            ),
            windowScaleStartCornerRadius
        )

        applyTransform(currentRect, radius)
    }

    private fun applyTransform(targetRect: RectF, cornerRadius: Float) {
        // Scale is derived from width alone and applied to both axes, so targetRect's height is
        // not used.
        val scale = targetRect.width() / startRect.width()
        transformMatrix.reset()
        transformMatrix.setScale(scale, scale)
        transformMatrix.postTranslate(targetRect.left, targetRect.top)
        if (backTarget != null && backTarget!!.leash.isValid) {
            transaction.setMatrix(
                backTarget!!.leash,
                transformMatrix,
                FloatArray(9)
            )
            // The crop is the full start rect rounded outward.
            transaction.setWindowCrop(backTarget!!.leash, Rect().also { startRect.roundOut(it) })
            transaction.setCornerRadius(backTarget!!.leash, cornerRadius)
        }
        // The transaction is applied even when there is no valid leash.
        transaction.apply()
    }

    internal fun startTransition() {
        // A missing or destroyed activity returns without calling finishAnimation, so the state
        // and finished callback stay as they are.
        if(activity == null) return
        if (null != backTarget) {
            if (activity!!.isDestroyed) {
                return
            }

            TopTasksDrawManager.setPosition(currentRect)

            val info = ShellTransition.Info().setTargetView(activity!!.window.decorView)
            delegate.setInfo(info)

            val backTargets = RemoteAnimationTargets()
                .build(
                    arrayOf(backTarget!!),
                    RemoteAnimationTarget.MODE_CLOSING
                )

            // The close animation starts from the gesture's current rect and its current corner
            // radius. Its end rect is the first closing target's local bounds, or null when none
            // is closing.
            val backAnim = delegate.getCloseAnimator(
                HomeEntering(
                    backTargets,
                    startRadius = TransitionUtils.mapRange(
                        backProgress,
                        windowScaleStartCornerRadius,
                        windowScaleEndCornerRadius
                    ),
                    startRect = currentRect,
                    endRect = backTargets.apps.filter {
                        it.mode == RemoteAnimationTarget.MODE_CLOSING
                    }.map {
                        RectF(it.localBounds)
                    }.firstOrNull()
                )
            )

            if (null != backAnim) {
                startTransitionAnimations(backAnim)
                return
            }
        }

        // Reached when there is no target or the delegate returned no animator, so the system is
        // released without a close animation.
        finishAnimation()
    }

    /**
     * Returns every piece of gesture state to its idle value so the next startBack begins clean.
     */
    private fun finishAnimation() {
        backTarget = null
        backInProgress = false
        backProgress = 0f
        transformMatrix.reset()
        cancelRect.setEmpty()
        currentRect.setEmpty()
        startRect.setEmpty()
        initialTouchPos.set(0f, 0f)
        overridingStatusBarFlags = false
        if (null != animationFinishedCallback) {
            // A RemoteException is only logged, and the callback is cleared either way.
            try {
                animationFinishedCallback!!.onAnimationFinished()
            } catch (e: RemoteException) {
                warn("Failed call onBackAnimationFinished - $e")
            }
            animationFinishedCallback = null
        }
    }

    private fun startTransitionAnimations(anim: AnimatorSet) {
        // Animator also calls onAnimationEnd after a cancel, so finishAnimation runs on that path
        // too.
        anim.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation : Animator) {
                finishAnimation()
            }
        })
        anim.start()
    }

    private fun customizeStatusBarAppearance(overrideStatusBar : Boolean) {
        if (overridingStatusBarFlags == overrideStatusBar) {
            return
        }
        overridingStatusBarFlags = overrideStatusBar
        // The appearance is 0 only when a controller exists and lacks the light-status-bar flag;
        // otherwise, including when no controller is found, light status bars are requested.
        val appearance =  if(activity?.window?.decorView?.windowInsetsController != null &&
                (activity?.window?.decorView?.windowInsetsController!!.systemBarsAppearance and APPEARANCE_LIGHT_STATUS_BARS) == 0) {
            0
        } else {
            APPEARANCE_LIGHT_STATUS_BARS
        }
        // The region covers the target's bounds. When there is no target, or the override is off,
        // null is sent while the flag still records the requested value.
        if (backTarget != null && overrideStatusBar) {
            proxy.customizeStatusBarAppearance(AppearanceRegion(
                appearance,
                backTarget!!.windowConfiguration.bounds
            ))
        } else {
            proxy.customizeStatusBarAppearance(null)
        }
    }

    companion object {
        /**
         * Cancel duration in ms, smallest window scale reached at full progress, and the eased
         * progress at which the status bar override starts.
         */
        private const val CANCEL_TRANSITION_DURATION = 233L
        private const val MIN_WINDOW_SCALE = 0.85f
        private const val UPDATE_SYSUI_FLAGS_THRESHOLD = 0.2f
        private val CANCEL_INTERPOLATOR = PathInterpolator(0.2f, 0.0f, 0.0f, 1.0f)
    }
}
