/*
 * Drives a rect between two fixed rects with physics springs and reports each frame to listeners.
 * start builds three springs: one for each coordinate of the current centre and one for a 0-to-1
 * progress. On every spring frame, onUpdate rebuilds the rect from those three values. Each
 * spring's end lowers a shared running count until maybeOnEnd fires the animator listeners. end
 * and clear also lead into maybeOnEnd, whose ended flag keeps the end callbacks to one delivery
 * per start; canRelease stays false from start until then.
 */
package com.cyrerel.transition.anim

import android.animation.Animator
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.cyrerel.sdk.transition.TransitionTargets
import kotlin.math.abs

/**
 * Springs a rect from the config's start rect to its target rect: the centre moves on two springs
 * (x, y) and the size follows a progress spring from 0 to 1. It may be released only once it has
 * ended.
 */
open class RectFSpringAnim(private val config: SpringConfig) : TransitionTargets.ReleaseCheck() {
    private val onUpdateListeners = ArrayList<OnUpdateListener>()
    private val animatorListeners = ArrayList<Animator.AnimatorListener>()
    private val currentRect = RectF()
    /**
     * The centre fields outlive a run, so a later start springs from wherever the previous run
     * left the centre rather than from the start rect.
     */
    private var currentCenterX = config.startRect.centerX()
    private var currentCenterY = config.startRect.centerY()
    private var currentProgress = 0f
    private val springs = ArrayList<SpringAnimation>()
    /**
     * Number of springs not yet ended; each end listener decrements it, and the one that brings it
     * to zero ends the whole animation.
     */
    private var runningSprings = 0
    /**
     * Set when any spring ends canceled, so maybeOnEnd reports onAnimationCancel before
     * onAnimationEnd.
     */
    private var animatorCanceled = false
    /**
     * True while idle; it starts true so that maybeOnEnd reached before any start does nothing.
     */
    private var ended = true

    init {
        // Nothing runs before start, so the instance may be released until then.
        canRelease = true
    }

    fun addOnUpdateListener(listener: OnUpdateListener) {
        onUpdateListeners.add(listener)
    }

    fun addAnimatorListener(listener: Animator.AnimatorListener) {
        animatorListeners.add(listener)
    }

    /**
     * velocityPxPerS starts the centre moving (the y part moves it up when negative).
     */
    open fun start(context: Context, velocityPxPerS: PointF) {
        canRelease = false
        ended = false
        animatorCanceled = false
        val target = config.targetRect
        // Each centre spring starts at the current centre with that axis's fling velocity, so the
        // rect carries on with the gesture's motion.
        springs.add(spring(currentCenterX, target.centerX(), velocityPxPerS.x, config.stiffnessX, config.dampingX) {
            currentCenterX = it
        })
        springs.add(spring(currentCenterY, target.centerY(), velocityPxPerS.y, config.stiffnessY, config.dampingY) {
            currentCenterY = it
        })
        // Progress starts at rest at 0; MIN_VISIBLE_CHANGE_SCALE suits a 0-to-1 value, where the
        // library's default threshold is sized for pixels.
        springs.add(spring(0f, 1f, 0f, config.stiffnessProgress, config.dampingProgress) {
            currentProgress = it
        }.apply { setMinimumVisibleChange(DynamicAnimation.MIN_VISIBLE_CHANGE_SCALE) })
        // Set before any spring starts, so an end listener that fires early still counts down from
        // three.
        runningSprings = springs.size
        // Iterates over a copy so a listener may add listeners while being called.
        animatorListeners.toList().forEach { it.onAnimationStart(DUMMY_ANIMATOR) }
        springs.forEach { it.start() }
    }

    private fun spring(
        from: Float, to: Float, velocity: Float, stiffness: Float, damping: Float,
        setter: (Float) -> Unit
    ): SpringAnimation = SpringAnimation(FloatValueHolder(from)).apply {
        spring = SpringForce(to).setStiffness(stiffness).setDampingRatio(damping)
        setStartVelocity(velocity)
        addUpdateListener { _, value, _ ->
            setter(value)
            // Every spring's frame rebuilds the rect, so a frame in which all three springs move
            // notifies the listeners three times.
            onUpdate()
        }
        addEndListener { _, canceled, _, _ ->
            if (canceled) animatorCanceled = true
            // Example: two springs finish and one is canceled; the count reaches 0 on the third
            // end with animatorCanceled true, so listeners get cancel and then end.
            runningSprings--
            if (runningSprings <= 0) maybeOnEnd()
        }
    }

    private fun onUpdate() {
        // With no listeners the math is skipped; the setters still keep the centre and progress
        // fields current.
        if (onUpdateListeners.isEmpty()) return
        val start = config.startRect
        val target = config.targetRect
        // Size interpolates linearly with progress: start width 100, target width 300 and progress
        // 0.5 give 200.
        val width = start.width() + (target.width() - start.width()) * currentProgress
        val height = start.height() + (target.height() - start.height()) * currentProgress
        // The rect is centred on the spring-driven centre, so its position and its size move
        // independently.
        currentRect.set(
            currentCenterX - width / 2, currentCenterY - height / 2,
            currentCenterX + width / 2, currentCenterY + height / 2
        )
        // Each listener gets its own copy, so keeping or changing it cannot disturb currentRect or
        // other listeners.
        onUpdateListeners.toList().forEach { it.onUpdate(RectF(currentRect), currentProgress) }
    }

    /**
     * Jumps every spring to its end, which ends the animation.
     */
    fun end() {
        // The library only skips a spring whose damping ratio is above zero; any other spring
        // keeps running, and the animation ends later through its end listener.
        springs.filter { it.isRunning && it.canSkipToEnd() }.forEach { it.skipToEnd() }
        // skipToEnd completes on the next frame, so springs still report running here and the end
        // then arrives through their end listeners instead.
        if (springs.none { it.isRunning }) maybeOnEnd()
    }

    /**
     * Cancels the springs and drops every listener, so nothing is called back afterwards.
     */
    fun clear() {
        // Update listeners hear of the cancel before they are dropped.
        onUpdateListeners.toList().forEach { it.onCancel() }
        onUpdateListeners.clear()
        // Animator listeners are dropped before the springs are canceled, so the end callbacks
        // that follow reach no one.
        animatorListeners.clear()
        springs.toList().forEach { it.cancel() }
        // Canceling running springs may already have ended the animation through their end
        // listeners; the ended flag makes this call a no-op then.
        maybeOnEnd()
    }

    private fun maybeOnEnd() {
        if (ended) return
        ended = true
        // Finished springs are dropped so the next start builds a fresh set instead of adding to
        // these.
        springs.clear()
        val listeners = animatorListeners.toList()
        if (animatorCanceled) listeners.forEach { it.onAnimationCancel(DUMMY_ANIMATOR) }
        listeners.forEach { it.onAnimationEnd(DUMMY_ANIMATOR) }
        // Release is allowed only after the end callbacks have run.
        canRelease = true
    }

    interface OnUpdateListener {
        fun onUpdate(currentRect: RectF?, progress: Float)

        /**
         * Default is empty so listeners need only implement onUpdate.
         */
        fun onCancel() {}
    }

    /**
     * Open so callers can supply their own constants; progress defaults to a medium, non-bouncing
     * spring.
     */
    open class SpringConfig(
        val startRect: RectF,
        val targetRect: RectF,
        val stiffnessX: Float,
        val stiffnessY: Float,
        val dampingX: Float,
        val dampingY: Float,
        val stiffnessProgress: Float = SpringForce.STIFFNESS_MEDIUM,
        val dampingProgress: Float = SpringForce.DAMPING_RATIO_NO_BOUNCY,
    )

    /**
     * Stiffer, less bouncy springs for short moves; the axis that travels further relative to the
     * screen gets the softer spring.
     */
    class DefaultSpringConfig(
        context: Context,
        startRect: RectF,
        targetRect: RectF,
        screenWidth: Int,
        screenHeight: Int
    ) : SpringConfig(
        RectF(startRect),
        RectF(targetRect),
        stiffness(abs(targetRect.centerX() - startRect.centerX()), screenWidth),
        stiffness(abs(targetRect.centerY() - startRect.centerY()), screenHeight),
        SpringForce.DAMPING_RATIO_LOW_BOUNCY + 0.25f,
        SpringForce.DAMPING_RATIO_LOW_BOUNCY + 0.25f,
    )

    companion object {
        private val DUMMY_ANIMATOR = android.animation.ValueAnimator()

        private fun stiffness(distance: Float, screenSize: Int): Float {
            // A non-positive screen size gives no usable fraction, so medium stiffness is used.
            if (screenSize <= 0) return SpringForce.STIFFNESS_MEDIUM
            val fraction = (distance / screenSize).coerceIn(0f, 1f)
            // Linear blend from medium stiffness at no travel to low stiffness at a full screen:
            // with the library's 1500 and 200, half a screen gives 850.
            return SpringForce.STIFFNESS_MEDIUM - (SpringForce.STIFFNESS_MEDIUM - SpringForce.STIFFNESS_LOW) * fraction
        }
    }
}
