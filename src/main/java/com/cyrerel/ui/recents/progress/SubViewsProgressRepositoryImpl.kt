/*
 * Combines a task-launch value and a recents-entering value into one subview progress emitted on a
 * shared flow. The emitted value is recents entering scaled by a factor that drops linearly from 1
 * to 0 over the first 20% of task launch. Recents entering can be set directly or driven by a
 * ValueAnimator from 0 to 1, and a direct update or a new animation cancels any running animation.
 * Each change launches a coroutine on the injected scope and dispatcher, and that coroutine reads
 * the fields when it runs.
 */
package com.cyrerel.ui.recents.progress

import android.animation.Animator
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.common.util.RangeMapperUtils.mapStartToEndRange
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Singleton
class SubViewsProgressRepositoryImpl @Inject constructor(
    private val scope: CoroutineScope,
    private val mainImmediateDispatcher: CoroutineDispatcher
) : SubViewsProgressRepository, LogTag {

    override val TAG = "SubViewsProgressRepositoryImpl"

    private var taskLaunchProgress = 0f
    private var recentsEnteringProgress = 0f

    override val progress = MutableSharedFlow<Float>()

    /**
     * Holds the latest recents-entering animation; it is null before the first call to
     * showRecentsEnteringProgressAnimation and stays set after that animation finishes.
     */
    private var animator: ValueAnimator? = null

    override fun updateTaskLaunchProgress(progress: Float) {
        taskLaunchProgress = progress
        emitProgress()
    }

    override fun updateRecentsEnteringProgress(progress: Float) {
        // Cancelling fires the cancel and end callbacks, which set recents entering to 1 and emit
        // before the next line stores the caller's value.
        if (animator?.isStarted == true) {
            animator?.cancel()
        }
        recentsEnteringProgress = progress
        emitProgress()
    }

    private fun emitProgress() {
        scope.launch(mainImmediateDispatcher) {
            progress.emit(
                // fades out within the first 20% of taskLaunchProgress
                taskLaunchProgress.mapStartToEndRange(
                    0f, 0.2f, 1f, 0f, LinearInterpolator()
                )
                        * recentsEnteringProgress
            )
            printLog()
        }
    }

    private fun printLog() {
        // Logs only when both inputs sit at 0 or 1, so animation frames in between stay out of the
        // log.
        if ((taskLaunchProgress == 0f || taskLaunchProgress == 1f) && (recentsEnteringProgress == 0f || recentsEnteringProgress == 1f)) {
            info("taskLaunchProgress: $taskLaunchProgress, recentsEnteringProgress: $recentsEnteringProgress")
        }
    }

    override fun showRecentsEnteringProgressAnimation(duration: Long, startDelay: Long) {
        info("showRecentsEnteringProgressAnimation")

        // Cancelling the previous animation also runs its listener, setting recents entering to 1
        // before the new animator starts from 0.
        if (animator?.isStarted == true) {
            animator?.cancel()
        }

        // The animator is built with ofFloat, so animatedValue is always a boxed Float and the
        // cast in the update listener holds.
        animator = ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = ONE_EASING
            this.duration = duration
            this.startDelay = startDelay
            addUpdateListener {
                // Each frame stores the eased value and emits, so the flow receives one value per
                // animation frame.
                recentsEnteringProgress = it.animatedValue as Float
                emitProgress()
            }
        }.also {

            // jump to the final value when the animation ends or is cancelled
            it.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                }

                override fun onAnimationEnd(animator: Animator) {
                    recentsEnteringProgress = 1f
                    emitProgress()
                }

                override fun onAnimationCancel(animator: Animator) {
                    // A cancel likewise leaves recents entering at 1, not at the last animated
                    // value.
                    recentsEnteringProgress = 1f
                    emitProgress()
                }

                override fun onAnimationRepeat(animator: Animator) {
                }
            })
            // ValueAnimator.start must run on a thread with a Looper, so this method has to be
            // called from such a thread, such as the main thread.
            it.start()
        }
    }

    companion object {
        /**
         * Cubic Bezier easing with control points (0.22, 0.25) and (0, 1).
         */
        private val ONE_EASING = PathInterpolator(0.22f, 0.25f, 0.00f, 1f)
    }
}
