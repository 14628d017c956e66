/*
 * Shifts a view toward a given screen point as part of a ripple, then moves it back. The offset
 * and start delay both grow with the distance between the point and the view's centre. start()
 * plays an enter animation from fraction 0 to 1, and stop() plays an exit animation from the
 * current fraction back to 0. The mutable animator, elapsedTime and isReversed fields carry the
 * position from a cancelled animation into the next one, so interrupted transitions resume where
 * they stopped.
 */
package com.cyrerel.ui.common.animation

import android.animation.Animator
import android.animation.ValueAnimator
import android.graphics.Point
import android.graphics.PointF
import android.view.View
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlin.math.hypot

class ViewRippleAnimationHelper(val animatedView: View, private val point: Point) : LogTag {
    override var TAG : String = "ViewRippleAnimationHelper"

    private var tranX = 0.0
    private var tranY = 0.0
    private var transitionDelay = 0L
    private var originalTranslationX = 0f
    private var originalTranslationY = 0f

    /**
     * Tunable parameters are read from settings only in non-ship builds; ship builds always use
     * the defaults.
     */
    private val rippleAnimationParams: RippleAnimationParams = if (!Rune.IS_SHIP_BUILD) {
        RippleAnimationParams.fromSetting(animatedView.context, RippleAnimationParams())
    } else {
        RippleAnimationParams()
    }
    private val updateHistory by lazy { mutableListOf<Float>() }

    companion object {
        private const val STATE_EXIT = "exit"
        private const val STATE_ENTER = "enter"
    }

    private var animator : ValueAnimator? = null
    private var elapsedTime = 0L
    private var isReversed = false
    private var debug: Boolean = false

    init {
        prepare()
        setupAnimator()
    }

    private fun log(msg: String) {
        if (debug) {
            info(msg)
        }
    }

    private fun prepare() {
        val location = IntArray(2)
        originalTranslationX = animatedView.translationX
        originalTranslationY = animatedView.translationY
        animatedView.getLocationOnScreen(location)
        val viewPoint = Point((location[0] + animatedView.width / 2), (location[1] + animatedView.height / 2))
        // Uses the centre on screen, so the view must already be laid out. When the centre equals
        // the point, distance is 0 and the division below yields NaN, which the later checks reset
        // to no movement.
        val distance = hypot((viewPoint.x - point.x).toDouble(), (viewPoint.y - point.y).toDouble())

        val dirV = PointF(((viewPoint.x - point.x) / distance).toFloat(), ((viewPoint.y - point.y) / distance).toFloat())
        // Example: centre (300,400), point (0,0), distanceUnit 50 gives distance 500, dirV
        // (0.6,0.8), length 10 and offsets (-6,-8). The negation moves the view toward the point.
        val length: Double = (distance/rippleAnimationParams.distanceUnit)
        tranX = -length * dirV.x
        tranY = -length * dirV.y
        if (tranX.isNaN()) tranX = 0.0
        if (tranY.isNaN()) tranY = 0.0
        // Truncating length to whole units means views farther away start later, in steps of the
        // configured delay.
        transitionDelay = length.toLong() * rippleAnimationParams.transitionDelay

        log("originalTranslationX=${originalTranslationX}, originalTranslationY=${originalTranslationY}")
        log("tranX=$tranX, tranY=$tranY, transitionDelay=$transitionDelay")
        log(rippleAnimationParams.toString())
    }

    private fun setupAnimator() {
        log("setupAnimator")
        animator = createAnimator(0f, 1f, rippleAnimationParams.transitionDuration, STATE_ENTER){
            elapsedTime = 0L
            isReversed = false
        }
    }

    /**
     * Each update sets translation to the original value plus the offset scaled by the animated
     * fraction. Only the exit state restores the original translation on end; the enter state
     * leaves the view at the shifted position.
     */
    private fun createAnimator(start: Float, end: Float, duration: Long, state : String = STATE_EXIT, onStart: () -> Unit = {}) = ValueAnimator.ofFloat(start, end).apply {
        this.startDelay = transitionDelay
        this.duration = duration
        this.interpolator = rippleAnimationParams.interpolator
        this.addUpdateListener {
            animatedView.translationX = originalTranslationX + (tranX * it.animatedValue as Float).toFloat()
            animatedView.translationY = originalTranslationY + (tranY * it.animatedValue as Float).toFloat()
            if (debug) updateHistory.add(animatedView.translationX)
        }
        this.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(p0: Animator) {
                onStart.invoke()
            }

            override fun onAnimationCancel(p0: Animator) {
                // Stores how far this animator had played so start() or stop() can seek the next
                // animator to the same point.
                elapsedTime = (p0 as ValueAnimator).currentPlayTime
                log("$state: onAnimationCancel elapsedTime = $elapsedTime")
            }

            override fun onAnimationRepeat(p0: Animator) {}

            override fun onAnimationEnd(p0: Animator) {
                log("$state: onAnimationEnd elapsedTime = $elapsedTime")
                if (debug) {
                    log("$state update translationX first = ${updateHistory.firstOrNull()}")
                    log("$state update translationX last = ${updateHistory.lastOrNull()}")
                    updateHistory.clear()
                }
                if (state == STATE_EXIT) {
                    animatedView.translationX = originalTranslationX
                    animatedView.translationY = originalTranslationY
                }
            }
        })
    }

    fun start() {
        log("start >-------------")
        if (animator == null) {
            setupAnimator()
        }
        if (animator?.isRunning == true) {
            animator?.cancel()
            // For a reversed animator, the played time counts back from the end. With a duration
            // of 300 and 100 ms played, the new forward animator seeks to 200.
            if (isReversed) {
                animator = createAnimator(0f, 1f, rippleAnimationParams.transitionDuration, STATE_ENTER) {
                    isReversed = false
                }.apply {
                    currentPlayTime = rippleAnimationParams.transitionDuration - elapsedTime
                    start()
                }
            } else {
                animator?.apply {
                    currentPlayTime = elapsedTime
                    start()
                }
            }
        } else {
            elapsedTime = 0L
            isReversed = false
            setupAnimator()
            if (isReversed) {
                animator?.apply {
                    currentPlayTime = elapsedTime
                    reverse()
                    isReversed = false
                }
            } else {
                animator?.start()
            }
        }
    }

    fun reset() {
        // end() jumps to the final value and fires onAnimationEnd, so an exit animation still
        // restores the original translation.
        if (animator?.isRunning == true) {
            animator?.end()
        }
    }

    fun stop() {
        log("stop >-------------")
        // Running means past the start delay, so cancel records elapsedTime and the reverse
        // continues from there.
        if (animator?.isRunning == true) {
            animator?.cancel()
            reverseAnimation(elapsedTime)
        }
        else if (animator?.isStarted == true) {
            animator?.cancel()
        }
        else {
            // When idle, the reverse starts from the fully shifted position.
            reverseAnimation(rippleAnimationParams.transitionDuration)
        }
    }

    private fun reverseAnimation(startPosition: Long) {
        // Uses the default exit state, so the view returns to its original translation when this
        // animator ends.
        animator = createAnimator(0f, 1f, rippleAnimationParams.transitionDuration).apply {
            currentPlayTime = startPosition
            reverse()
            isReversed = true
        }
    }
}
