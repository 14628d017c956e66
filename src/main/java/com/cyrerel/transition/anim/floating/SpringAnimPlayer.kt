/*
 * Drives a spring animation of a floating window rect, handing each frame to a SpringCalculator
 * and moving the top-task drawing through TopTasksDrawManager. play builds a RectFSpringAnim from
 * the input start and end rects and the screen size, registers a SpringAnimRunner for updates and
 * starts it with an upward initial velocity. When the spring ends, a TargetPositionWatcher keeps
 * re-applying the last rect at full progress for as long as the tracking offsets change between
 * frames, and then the end path runs once. The isPaused, isCanceled and isWaitingTaskAppeared
 * flags are set from outside; they stop that watching and skip the end work.
 */
package com.cyrerel.transition.anim.floating

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.PointF
import android.graphics.RectF
import android.view.Choreographer
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.transition.R
import com.cyrerel.transition.anim.RectFSpringAnim
import com.cyrerel.transition.delegate.TopTasksDrawManager

class SpringAnimPlayer(
    private val id: String,
    private val context: Context,
    private val input: FloatingInputData,
    private val output: FloatingOutputData,
    private var screenSize: IntArray,
    private val trackingData: TargetTrackingData,
    private val isWidget: Boolean,
) : LogTag {

    override val TAG: String = "SpringAnimPlayer"

    /**
     * If any of these three flags is true, isFastFinishAndSkipEnd returns true, which stops the
     * post-spring watcher and skips endRunnable.
     */
    var isPaused: Boolean = false
    var isCanceled: Boolean = false
    var isWaitingTaskAppeared: Boolean = false

    private fun isFastFinishAndSkipEnd(): Boolean {
        val isFastFinish = isPaused || isCanceled || isWaitingTaskAppeared
        if (isFastFinish) {
            info("isPaused=$isPaused, isCanceled=$isCanceled, isWaitingTaskAppeared=$isWaitingTaskAppeared")
        }
        return isFastFinish
    }

    /**
     * Returns the started animation; apply is invoked after each frame's output is computed, and
     * endRunnable runs only if no flag is set when the end callback fires.
     */
    fun play(
        apply: () -> Unit,
        needTopTaskDrawReset: Boolean,
        endRunnable: Runnable
    ): RectFSpringAnim {
        val config = RectFSpringAnim.DefaultSpringConfig(
            context,
            input.startRect,
            input.endRect,
            screenSize[0],
            screenSize[1]
        )
        val springAnim = RectFSpringAnim(config)
        val runner = SpringAnimRunner(apply, needTopTaskDrawReset)
        springAnim.addOnUpdateListener(runner)
        springAnim.addAnimatorListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator) {
                info("[Player:$id] spring onAnimationEnd")
                // Re-runs the runner with its last rect and progress 1 on each frame that the
                // tracking offsets still move, so the window keeps following a target that shifts
                // after the spring has settled.
                TargetPositionWatcher(frameCallback = {
                    runner.onUpdate(runner.finalRectF, 1.0f)
                }, endCallback= {
                    TopTasksDrawManager.runOnceOnEnd {
                        info("[Player:$id] floating spring animator end")
                        // The flags are checked inside the end callback, so a pause or cancel that
                        // arrives while offsets were still being watched also skips endRunnable.
                        if (isFastFinishAndSkipEnd()) {
                            info("skip end")
                            return@runOnceOnEnd
                        }

                        endRunnable.run()

                        // After endRunnable, the input's animator set is ended if it is still
                        // running, so it finishes together with the spring.
                        if (input.animatorSet.isRunning) {
                            input.animatorSet.end()
                        }
                    }
                })
            }
        })
        info("[Player:$id] spring onAnimationStart")
        // The Y component is negated, so the spring starts moving upward on screen at the
        // dimension's speed.
        val initialVelocity = PointF(0f, -context.resources.getDimension(R.dimen.unlock_staggered_velocity_dp_per_s))
        springAnim.start(context, initialVelocity)
        return springAnim
    }

    /**
     * Polls the tracking offsets once per Choreographer frame, starting on the frame after
     * construction; the first frame whose offsets equal the previous ones ends the watch, so a
     * target that never moves ends it after one frame.
     */
    inner class TargetPositionWatcher(
        private val frameCallback: () -> Unit,
        private val endCallback: () -> Unit
    ) {
        private val choreographer = Choreographer.getInstance()
        private var currentOffset : IntArray =
            intArrayOf(trackingData.offsetX, trackingData.offsetY)

        init {
            choreographer.postFrameCallback { checkOffsetChange() }
        }

        private fun checkOffsetChange() {
            val newOffset = intArrayOf(trackingData.offsetX, trackingData.offsetY)
            // A set flag also ends the watch, so endCallback runs even while the offsets keep
            // changing.
            if (currentOffset.contentEquals(newOffset) || isFastFinishAndSkipEnd()) {
                endCallback()
            } else {
                currentOffset = newOffset
                frameCallback()
                choreographer.postFrameCallback { checkOffsetChange() }
            }
        }
    }

    /**
     * Receives spring updates, remembers the latest rect for the watcher, and feeds both
     * TopTasksDrawManager and the calculator.
     */
    inner class SpringAnimRunner(
        private val apply: () -> Unit,
        needTopTaskDrawReset: Boolean
    ) : RectFSpringAnim.OnUpdateListener {

        private var springCalculator: SpringCalculator =
            SpringCalculator(context, input, output, screenSize, isWidget)

        var finalRectF: RectF = RectF()

        init {
            // Move the top tasks drawing back to the start rect before the spring runs
            if (needTopTaskDrawReset) {
                // A running manager is only repositioned, while an idle one is reset to the start
                // rect.
                if (TopTasksDrawManager.isRunning) {
                    info("reset position to start rect for spring animation player ${id}")
                    TopTasksDrawManager.setPosition(input.startRect)
                } else {
                    TopTasksDrawManager.reset(input.startRect)
                }
            }
        }
        override fun onCancel() {
            super.onCancel()
        }

        override fun onUpdate(currentRect: RectF?, progress: Float) {

            // A null rect keeps the previous finalRectF, so the watcher replays the last non-null
            // frame.
            currentRect?.let { finalRectF = it }

            TopTasksDrawManager.repeatOnUpdate({
                // The rect passed in is shifted in place by the tracking offset times progress,
                // and then a copy is scaled about its top-left corner from 1 toward targetScale;
                // with targetScale 0.8 and progress 0.5, newScale is 0.9.
                val newState = it.run {
                    val newX = trackingData.offsetX * progress
                    val newY = trackingData.offsetY * progress
                    val newScale = 1F - ((1F - trackingData.targetScale) * progress)
                    offset(newX, newY)
                    RectF(this).apply {
                        right = left + width() * newScale
                        bottom = top + height() * newScale
                    }
                }
                springCalculator.calculate(newState, progress)
                apply.invoke()
            })
            // The raw spring rect goes to the manager after the update block has been handed to
            // repeatOnUpdate.
            currentRect?.let { TopTasksDrawManager.animateToFinalPosition(it) }
        }
    }
}
