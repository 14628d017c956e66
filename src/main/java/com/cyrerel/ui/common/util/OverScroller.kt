/*
 * startScroll records the start, the end and the start time. Each frame's computeScrollOffset then
 * derives currX from the elapsed time, and abortAnimation or forceFinished end the scroll early.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.view.View
import android.view.animation.AnimationUtils

/**
 * Horizontal page scroller of FastRecyclerView: moves currX from a start to a final position over a
 * duration along the quintic ease-out curve. computeScrollOffset advances it once per frame.
 */
class OverScroller(context: Context, view: View) {
    var currX = 0
    /**
     * This is set only here: abortAnimation and forceFinished end a scroll from outside, and
     * startScroll begins one.
     */
    var isFinished = true
        private set
    private var startX = 0
    private var finalX = 0
    private var startTime = 0L
    private var duration = DEFAULT_DURATION

    fun startScroll(startX: Int, deltaX: Int, duration: Int = DEFAULT_DURATION) {
        isFinished = false
        this.startX = startX
        currX = startX
        // For example, startScroll(100, -200) scrolls from 100 to finalX = -100. At a progress of
        // 0.5, currX is 100 + round(0.5 × -200) = 0.
        finalX = startX + deltaX
        this.duration = duration
        startTime = AnimationUtils.currentAnimationTimeMillis()
    }

    /**
     * Returns false once the scroll had already finished; the frame that reaches the end still
     * returns true, with currX at the final position.
     */
    fun computeScrollOffset(): Boolean {
        if (isFinished) {
            return false
        }
        val elapsed = AnimationUtils.currentAnimationTimeMillis() - startTime
        // This check comes before the division, so a duration of 0 finishes on the first call and
        // never divides by zero.
        if (elapsed < duration) {
            val progress = FastRecyclerViewAnimUtil.SCROLL.getInterpolation(elapsed.toFloat() / duration)
            currX = startX + Math.round(progress * (finalX - startX))
        } else {
            currX = finalX
            isFinished = true
        }
        return true
    }

    fun abortAnimation() {
        // This jumps straight to the end position, unlike forceFinished, which leaves currX where
        // it is.
        currX = finalX
        isFinished = true
    }

    fun forceFinished(finished: Boolean) {
        isFinished = finished
    }

    companion object {
        private const val DEFAULT_DURATION = 250
    }
}
