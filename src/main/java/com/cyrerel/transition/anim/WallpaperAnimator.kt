/*
 * Scales the wallpaper surface about the center of the given bounds during app open and close
 * transitions. openStart and closeStart set the direction, target scale, duration and
 * interpolator. createWallpaperSurface then requests a wallpaper leash from the window manager
 * through a remote animation runner, and once the leash arrives a ValueAnimator is started on the
 * main dispatcher. Each frame posts a matrix update of the leash to the transition dispatcher;
 * destroyWallpaperSurface finishes the runner and releases the leash when the animation ends at a
 * full scale or cannot run. currentValue, runningAnim, runner and wallpaperSurface persist between
 * calls, so a new start can continue from the current scale or resume a paused animation.
 */
package com.cyrerel.transition.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.view.IRemoteAnimationFinishedCallback
import android.view.IRemoteAnimationRunner
import android.view.RemoteAnimationTarget
import android.view.SurfaceControl
import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator

import androidx.core.animation.doOnPause
import androidx.core.animation.doOnResume

import com.android.systemui.shared.launcher.WindowManagerWrapper
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getSettingsInterpolator
import com.cyrerel.common.context.getSettingsLong
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.transition.data.AppTransitionParams
import com.cyrerel.transition.utils.SurfaceTransaction

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlin.math.max
import kotlin.math.min

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Hilt keeps one instance, so consecutive open and close calls share the same runner, leash and
 * running animator.
 */
@Singleton
class WallpaperAnimator @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val transitionDispatcher: CoroutineDispatcher,
    private val mainDispatcher: CoroutineDispatcher,
    appTransitionParams: AppTransitionParams
): LogTag, BaseAppTransition {
    /**
     * Injected after construction; a spring close reads preferences through it, so it must be set
     * before closeStart runs with isSpringClose.
     */
    @Inject
    lateinit var cyreRelUtility: CyreRelUtility

    private fun getPreferenceDataSource(): PreferenceDataSource =
        cyreRelUtility.getPreferenceDataSource()

    override val TAG: String = "WallpaperAnimator"
    /**
     * Default durations; a spring close replaces the close duration with the tuned value kept in
     * tunedCloseDuration.
     */
    private var wallpaperOpenDuration: Long = appTransitionParams.params.WALLPAPER_OPEN_DURATION_MS
    private var wallpaperCloseDuration: Long =
        appTransitionParams.params.WALLPAPER_CLOSE_DURATION_MS

    /**
     * Last applied scale, clamped to MIN_SCALE..maxScale; it becomes the start value when a new
     * animation replaces a running one.
     */
    private var currentValue: Float = MIN_SCALE
    private var isOpen = true
    /**
     * Leash of the first wallpaper target, null until the runner's onAnimationStart delivers it.
     */
    private var wallpaperSurface: SurfaceControl? = null
    /**
     * Non-null while a wallpaper animation request is pending or active; createWallpaperSurface
     * will not send another request while it is set.
     */
    private var runner: IRemoteAnimationRunner? = null
    private var bounds: Rect = Rect()

    private var startValue: Float = MIN_SCALE
    private var finalValue: Float = MIN_SCALE
    /**
     * Target of the currently running animator, compared so a repeated start toward the same
     * target leaves that animator alone.
     */
    private var runningFinalValue: Float = MAX_SCALE
    private var finalDuration: Long = wallpaperOpenDuration
    private var tunedCloseDuration: Long = wallpaperCloseDuration
    private var finalInterpolator: Interpolator = LinearInterpolator()

    private var runningAnim: ValueAnimator? = null
    private var _currentRectF: RectF = RectF()

    /**
     * Shrinks the animated value more as the animation progresses; reset to 0 at each animation
     * start.
     */
    var speedDelta: Float = 0f
    /**
     * Upper scale bound: MAX_SCALE, or the gesture-tuned wallpaperScale for a spring close.
     */
    private var maxScale: Float = MAX_SCALE

    /**
     * When true, the animator is paused right after it starts, and a later start or resume()
     * continues it.
     */
    private var willPause = false

    /**
     * Stays true while paused, because only onAnimationEnd clears runningAnim.
     */
    override val isRunning: Boolean
        get() = runningAnim != null

    /**
     * Reset to an empty rect at each start and filled only when the animation pauses.
     */
    override val currentRectF: RectF
        get() = _currentRectF

    override val currentCornerRadius: Float
        get() = super.currentCornerRadius

    fun openStart(bounds: Rect) {
        isOpen = true
        this.bounds = bounds
        setWallpaperAnimationProperties(wallpaperOpenDuration, WALLPAPER_OPEN_SCALE_INTERPOLATION)
        createWallpaperSurface { startWallpaperAnimation() }
    }

    /**
     * For a spring close, scale, curve and duration come from the current gesture tuning data
     * instead of the defaults.
     */
    fun closeStart(bounds: Rect, isSpringClose: Boolean = false, willPause: Boolean = false) {
        isOpen = false
        this.bounds = bounds
        this.willPause = willPause
        var interpolator = WALLPAPER_CLOSE_SCALE_INTERPOLATION
        tunedCloseDuration = wallpaperCloseDuration
        if (isSpringClose) {
            val gestureTuning = getPreferenceDataSource().homeUp.gestureSettings.value.gestureTuningData
            val animData = gestureTuning.gestureAnimationData
            maxScale = animData.wallpaperScale
            interpolator = PathInterpolator(
                animData.wallpaperInterpolatorX1,
                animData.wallpaperInterpolatorY1,
                animData.wallpaperInterpolatorX2,
                animData.wallpaperInterpolatorY2
            )
            tunedCloseDuration = animData.wallpaperDuration.toLong()
        } else {
            // Resets the bound so a previous spring close's tuned scale does not carry over.
            maxScale = MAX_SCALE
        }
        setWallpaperAnimationProperties(tunedCloseDuration, interpolator)
        createWallpaperSurface { startWallpaperAnimation() }
    }

    private fun setWallpaperAnimationProperties(duration: Long, interpolator: Interpolator) {
        // A running animation continues from where it is; otherwise open goes 1.0 to maxScale and
        // close goes maxScale to 1.0.
        startValue = if (isRunning) currentValue else if (isOpen) MIN_SCALE else maxScale
        finalValue = if (isOpen) maxScale else MIN_SCALE
        // On non-ship builds, per-direction settings can override the duration and interpolator,
        // falling back to the values passed in.
        finalDuration = if (!Rune.IS_SHIP_BUILD) {
            if (isOpen) context.getSettingsLong("open_wallpaperDuration", duration)
            else context.getSettingsLong("close_wallpaperDuration", duration)
        }  else {
            duration
        }
        finalInterpolator = interpolator
        if (!Rune.IS_SHIP_BUILD) {
            if (isOpen) {
                context.getSettingsInterpolator("open_wallpaperInterpolator")?.let {
                    finalInterpolator = it
                }
            } else {
                context.getSettingsInterpolator("close_wallpaperInterpolator")?.let {
                    finalInterpolator = it
                }
            }
        }
    }

    private fun startWallpaperAnimation() {
        info("startWallpaperAnimation, isOpen-$isOpen, from:$startValue, to:$finalValue")
        // Nothing to animate, so the leash is released right away instead of being left held.
        if (startValue == finalValue || tunedCloseDuration == 0L) {
            info("Don't animate wallpaper")
            destroyWallpaperSurface()
            return
        }

        if (isRunning) {
            // A paused animation is resumed as is, keeping its original target and timing.
            if (runningAnim?.isPaused == true) {
                info("resume the paused anim")
                runningAnim?.resume()
                return
            }

            if (runningFinalValue == finalValue) {
                info("already animating toward final value - $finalValue")
                return
            }
            // cancel() runs the old animator's end listener synchronously, clearing runningAnim
            // before the new animator is stored below.
            runningAnim?.cancel()
        }

        val valueAnimator = ValueAnimator.ofFloat(startValue, finalValue)
        valueAnimator.duration = finalDuration
        valueAnimator.interpolator = finalInterpolator

        // A single transaction is reused for every frame of this animator.
        val transaction = SurfaceTransaction()

        valueAnimator.addUpdateListener { anim ->
            currentValue = (anim.animatedValue as Float) * (1f - speedDelta * anim.animatedFraction)
            currentValue = max(MIN_SCALE, min(maxScale, currentValue))
            setWallpaperScale(transaction, currentValue, bounds)
            // Clamping can reach the target before the duration runs out; the animator is
            // cancelled there so its end listener runs at once.
            if (valueAnimator.isRunning && currentValue == finalValue) {
                valueAnimator.cancel()
            }
        }

        // Stored before start() so isRunning and the listeners see this animator from the first
        // frame.
        runningAnim = valueAnimator
        runningFinalValue = finalValue
        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationStart(animation: Animator) {
                speedDelta = 0f
                _currentRectF = RectF()
                info("wallpaper animation start [${valueAnimator.hashCode()}]")
            }
        })

        valueAnimator.doOnResume {
            info("wallpaper animation resume")
        }

        valueAnimator.doOnPause {
            info("wallpaper animation pause")
            // Records the screen-space rect of the wallpaper at the paused scale for currentRectF.
            _currentRectF = calculateCurrentRectF(bounds, currentValue)
        }

        valueAnimator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(anim: Animator) {
                runningAnim = null
                // The leash is released only when the scale sits at 1.0 or maxScale; otherwise it
                // is kept for the next animation.
                if (completeScale()) {
                    destroyWallpaperSurface()
                }
                info("wallpaper animation end [${valueAnimator.hashCode()}]")
            }
        })

        valueAnimator.start()
        // Starts and then immediately pauses when willPause is set, so the leash is already held
        // when the transition later continues.
        if (willPause) {
            runningAnim?.pause()
        }
    }

    fun resume() {
        if (runningAnim?.isPaused == true) {
            runningAnim?.resume()
        }
    }

    fun end() {
        // Sets the final scale first, so the end listener's completeScale check passes and the
        // leash is released.
        currentValue = if (isOpen) maxScale else MIN_SCALE
        runningAnim?.end()
    }

    /**
     * Example: bounds 0,0,1080,2400 at scale 1.3 gives left 540−702=−162, top 1200−1560=−360,
     * right 1242, bottom 2760; width/2 and height/2 use integer division.
     */
    private fun calculateCurrentRectF(bounds: Rect, scale: Float): RectF {
        return RectF(
            ((bounds.centerX()) - (bounds.width() / 2) * scale),
            ((bounds.centerY()) - (bounds.height() / 2) * scale),
            ((bounds.centerX()) + (bounds.width() / 2) * scale),
            ((bounds.centerY()) + (bounds.height() / 2) * scale)
        )
    }

    fun createWallpaperSurface(startCallback: () -> Unit = {}) {
        // All runner and leash handling runs on the transition dispatcher; startCallback always
        // runs on the main dispatcher.
        scope.launch(transitionDispatcher) {
            // With a leash already held, the animation starts at once without a new request.
            if (wallpaperSurface != null) {
                scope.launch(mainDispatcher) {
                    startCallback()
                }
                return@launch
            }

            // A request is still pending, so this call returns without running startCallback.
            if (runner != null) {
                info("waiting previous callback")
                return@launch
            }

            var isCallbackReceived = false

            try {
                runner = object : IRemoteAnimationRunner.Stub() {
                    override fun onAnimationStart(
                        transit: Int,
                        apps: Array<out RemoteAnimationTarget>?,
                        wallpapers: Array<out RemoteAnimationTarget>?,
                        nonApps: Array<out RemoteAnimationTarget>?,
                        finishedCallback: IRemoteAnimationFinishedCallback?
                    ) {
                        // Takes the first wallpaper target's leash; it stays null if the system
                        // sends no wallpaper array.
                        val surface = wallpapers?.first()?.leash
                        info("onAnimationStart, wallpapers: $surface")
                        isCallbackReceived = true
                        wallpaperSurface = surface

                        scope.launch(mainDispatcher) {
                            startCallback()
                        }
                    }

                    override fun onAnimationCancelled() {
                        info("onAnimationCancelled")
                        isCallbackReceived = true
                        // The system cancelled the remote animation, so the runner and any leash
                        // are cleared.
                        destroyWallpaperSurface()
                    }
                }

                // Releases the runner if the system never answers it in time.
                executeAfterDuration(this, CALLBACK_TIMEOUT_MS) {
                    // With no start or cancel within CALLBACK_TIMEOUT_MS, the runner is cleared so
                    // later requests are not blocked.
                    if (!isCallbackReceived) {
                        info("No callback received")
                        destroyWallpaperSurface()
                    }
                }
            } catch (e: NoSuchMethodError) {
                info(e.toString())
                return@launch
            }

            try {
                info("createWallpaperSurface")
                // The runner's onAnimationStart receives the wallpaper leash in response to this
                // call.
                WindowManagerWrapper.getInstance().startWallpaperAnimation(runner, 0)
            } catch (e: NoSuchMethodError) {
                info(e.toString())
            }
        }
    }

    /**
     * Launches a child coroutine and returns at once; the caller is not suspended for the delay.
     */
    private suspend fun executeAfterDuration(scope: CoroutineScope, duration: Long, callback: () -> Unit) {
        scope.launch {
            delay(duration)
            callback()
        }
    }

    /**
     * Runs on the transition dispatcher; clearing runner lets createWallpaperSurface send a new
     * request.
     */
    private fun destroyWallpaperSurface() {
        info("destroyWallpaperSurface $wallpaperSurface")
        scope.launch(transitionDispatcher) {
            try {
                WindowManagerWrapper.getInstance().finishWallpaperAnimation(runner)
            } catch (e: NoSuchMethodError) {
                info(e.toString())
            }

            runner = null
            wallpaperSurface?.release()
            wallpaperSurface = null
        }
    }

    /**
     * Scales about the bounds center so the wallpaper grows evenly on both sides; the update is
     * skipped while no leash is held.
     */
    private fun setWallpaperScale(transaction: SurfaceTransaction, scale: Float, bounds: Rect) {
        scope.launch(transitionDispatcher) {
            wallpaperSurface?.let {
                val matrix = Matrix()
                matrix.setScale(scale, scale, bounds.centerX().toFloat(), bounds.centerY().toFloat())
                transaction.forSurface(it).setMatrix(matrix)
                transaction.transaction.apply()
            }
        }
    }

    /**
     * True at 1.0 or maxScale, the two scales where either direction ends.
     */
    private fun completeScale(): Boolean {
        return currentValue == 1f || currentValue == maxScale
    }

    companion object {
        const val MAX_SCALE = 1.3f
        private const val MIN_SCALE = 1.0f

        /**
         * How long a request may go unanswered before the runner is cleared.
         */
        private const val CALLBACK_TIMEOUT_MS = 200L

        private val WALLPAPER_OPEN_SCALE_INTERPOLATION = LinearInterpolator()
        private val WALLPAPER_CLOSE_SCALE_INTERPOLATION =
            PathInterpolator(0.05f, 0.3f, 0.0f, 0.99f)
        private const val WALLPAPER_SCALE_SPRING_CLOSE_DURATION_MS = 1200L
    }
}
