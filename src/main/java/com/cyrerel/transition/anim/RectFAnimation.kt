/*
 * Animates the four edges of one shared RectF toward a target rect with four no-bounce springs,
 * writing that RectF in place. Each spring's setter writes its edge and goes through onUpdate,
 * which batches the per-edge writes so update listeners see one snapshot per frame. Each spring's
 * end callback goes through maybeEnd, which runs the end listeners once no spring is running and
 * then drops them. animateToFinalPosition retargets the springs and opens a trace async section
 * when starting from rest, which maybeEnd closes.
 */
package com.cyrerel.transition.anim

import android.graphics.RectF
import android.os.Trace
import androidx.dynamicanimation.animation.DynamicAnimation
import androidx.dynamicanimation.animation.FloatPropertyCompat
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import java.util.Collections
import java.util.Objects

class RectFAnimation(rectF: RectF) : LogTag {

    override val TAG = "RectFAnimation"

    /**
     * Update listeners receive this copy rather than the animated RectF itself.
     */
    private val pendingRectF = RectF()
    private var isFrameStarted = false
    private var remainUpdateCount = 0

    private val rectLeftAnim = SpringAnimation(rectF, object : FloatPropertyCompat<RectF>("rectLeft") {
        override fun getValue(rectF: RectF): Float {
            return rectF.left
        }

        override fun setValue(rectF: RectF, value: Float) {
            rectF.left = value
            onUpdate(rectF)
        }
    }).apply {
        // The spring's target starts at the current edge with zero velocity, so the edge stays put
        // until animateToFinalPosition sets a new target.
        setSpring(SpringForce(rectF.left).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(STIFFNESS_DEFAULT_STRANGTH))
        setStartVelocity(0f)
        addEndListener { _, _, _, _ -> maybeEnd() }
    }

    private val rectTopAnim = SpringAnimation(rectF, object : FloatPropertyCompat<RectF>("rectTop") {
        override fun getValue(rectF: RectF): Float {
            return rectF.top
        }

        override fun setValue(rectF: RectF, value: Float) {
            rectF.top = value
            onUpdate(rectF)
        }
    }).apply {
        setSpring(SpringForce(rectF.top).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(STIFFNESS_DEFAULT_STRANGTH))
        setStartVelocity(0f)
        addEndListener { _, _, _, _ -> maybeEnd() }
    }

    private val rectRightAnim = SpringAnimation(rectF, object : FloatPropertyCompat<RectF>("rectRight") {
        override fun getValue(rectF: RectF): Float {
            return rectF.right
        }

        override fun setValue(rectF: RectF, value: Float) {
            rectF.right = value
            onUpdate(rectF)
        }
    }).apply {
        setSpring(SpringForce(rectF.right).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(STIFFNESS_DEFAULT_STRANGTH))
        setStartVelocity(0f)
        addEndListener { _, _, _, _ -> maybeEnd() }
    }

    private val rectBottomAnim = SpringAnimation(rectF, object : FloatPropertyCompat<RectF>("rectBottom") {
        override fun getValue(rectF: RectF): Float {
            return rectF.bottom
        }

        override fun setValue(rectF: RectF, value: Float) {
            rectF.bottom = value
            onUpdate(rectF)
        }
    }).apply {
        setSpring(SpringForce(rectF.bottom).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(STIFFNESS_DEFAULT_STRANGTH))
        setStartVelocity(0f)
        addEndListener { _, _, _, _ -> maybeEnd() }
    }

    private val childrenAnim: List<SpringAnimation> = listOf(
        rectLeftAnim,
        rectTopAnim,
        rectRightAnim,
        rectBottomAnim
    )

    private val updateListeners = mutableListOf<(RectF) -> Unit>()
    private val endListeners = Collections.synchronizedList(mutableListOf<() -> Unit>())

    fun addUpdateListener(function: (RectF) -> Unit) {
        updateListeners.add(function)
    }

    private fun onUpdate(newRectF: RectF) {
        // Copies all four edges, not only the one just written, so the snapshot is whole even when
        // only some edges move.
        pendingRectF.set(newRectF)
        updateRemainUpdateCount()
        onUpdateInternal()
    }

    // Notifies listeners once per frame, after every running edge animation has updated.
    private fun onUpdateInternal() {
        if (remainUpdateCount == 0) {
            updateListeners.forEach {
                it.invoke(pendingRectF)
            }
            isFrameStarted = false
        }
    }

    /**
     * The first edge write of a round counts running springs, then each write decrements: with
     * four running, the count goes 4 to 3 and the next three writes bring it to 0, which makes
     * onUpdateInternal notify and reopen counting for the next frame; with only two edges moving,
     * the round closes after two writes.
     */
    private fun updateRemainUpdateCount() {
        if (isFrameStarted.not()) {
            isFrameStarted = true
            remainUpdateCount = getRunningCount()
        }
        remainUpdateCount--
    }

    private fun getRunningCount(): Int {
        val count = childrenAnim.count {
            it.isRunning
        }
        return count
    }

    fun animateToFinalPosition(finalPosition: RectF) {
        info("animateToFinalPosition $finalPosition")
        // Only a start from rest opens the trace section, so retargeting a running animation keeps
        // one section open until maybeEnd closes it.
        if (isEnded()) {
            traceId = hash(childrenAnim)
            Trace.beginAsyncSection(traceTag, traceId)
        }
        rectLeftAnim.animateToFinalPosition(finalPosition.left)
        rectTopAnim.animateToFinalPosition(finalPosition.top)
        rectRightAnim.animateToFinalPosition(finalPosition.right)
        rectBottomAnim.animateToFinalPosition(finalPosition.bottom)
    }

    fun animationSpeed(fast: Boolean) {
        // Applies to the four edge springs only; springs built by springAnimation keep their own
        // stiffness.
        val value = if (fast) STIFFNESS_FAST_STRANGTH else STIFFNESS_DEFAULT_STRANGTH
        rectLeftAnim.spring.setStiffness(value)
        rectTopAnim.spring.setStiffness(value)
        rectRightAnim.spring.setStiffness(value)
        rectBottomAnim.spring.setStiffness(value)
    }

    /**
     * Builds a standalone spring with the same no-bounce settings, targeting the value's current
     * reading; it is not in childrenAnim, so it takes no part in frame batching, isRunning or the
     * shared end listeners, and the caller starts it.
     */
    fun <T> springAnimation(
        name: String,
        value: T,
        getter: (T) -> Float,
        setter: (T, Float) -> Unit,
        onUpdate: (T) -> Unit,
        onEnd: () -> Unit = {}
    ): SpringAnimation {
        val animation = SpringAnimation(value,
            object : FloatPropertyCompat<T>(name) {
                override fun getValue(rectF: T): Float {
                    return getter(rectF)
                }
                override fun setValue(rectF: T, value: Float) {
                    setter(rectF, value)
                    onUpdate.invoke(rectF)
                }
            }
        )
        animation.setSpring(SpringForce(getter(value)).setDampingRatio(SpringForce.DAMPING_RATIO_NO_BOUNCY).setStiffness(STIFFNESS_DEFAULT_STRANGTH))
        animation.setStartVelocity(0f)
        animation.addEndListener(object: DynamicAnimation.OnAnimationEndListener {
            override fun onAnimationEnd(p0: DynamicAnimation<out DynamicAnimation<*>>?, p1: Boolean, p2: Float, p3: Float) {
                onEnd.invoke()
            }
        })
        return animation
    }

    fun addEndListener(onEnd: () -> Unit) {
        endListeners.add(onEnd)
    }

    fun clearEndListener() {
        endListeners.clear()
    }

    fun isRunning(): Boolean {
        return childrenAnim.any {
            it.isRunning
        }
    }

    private fun isEnded(): Boolean {
        return !childrenAnim.any {
            it.isRunning
        }
    }

    private fun maybeEnd() {
        // Each edge's end runs this, but only once no spring is running does it pass; listeners
        // are cleared afterwards, so each registration fires for at most one finished run.
        if (isEnded()) {
            Trace.endAsyncSection(traceTag, traceId)
            info("animation ended")
            endListeners.forEach {
                it.invoke()
            }
            clearEndListener()
        }
    }

    fun skipToEnd() {
        info("skipToEnd")
        // Asks each spring to jump to its target; their end callbacks then reach maybeEnd.
        childrenAnim.forEach {
            it.skipToEnd()
        }
    }

    /**
     * Gives the id pairing beginAsyncSection with endAsyncSection in maybeEnd; at its call site it
     * runs before the springs are retargeted.
     */
    private fun hash(childrenAnim: List<SpringAnimation>): Int {
        return Objects.hash(childrenAnim.map {
            it.spring.finalPosition
        }.toFloatArray())
    }

    private val traceTag = "animator:rectfanimation"
    private var traceId = -1

    companion object {
        /**
         * Stiffness passed to SpringForce; the higher value makes the edges settle faster.
         */
        val STIFFNESS_DEFAULT_STRANGTH = 2000f
        val STIFFNESS_FAST_STRANGTH = 100000f
    }
}
