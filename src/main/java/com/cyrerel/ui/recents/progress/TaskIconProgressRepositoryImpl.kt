/*
 * Multiplies a task-launch fade by a recents-entering-from-apps factor and publishes the product
 * on a shared flow. Each setter stores its factor and launches a coroutine on the given
 * dispatcher. That coroutine reads both current fields when it runs and emits their product. The
 * state is logged only when both factors are exactly 0 or 1.
 */
package com.cyrerel.ui.recents.progress

import android.view.animation.LinearInterpolator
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
class TaskIconProgressRepositoryImpl @Inject constructor(
    private val scope: CoroutineScope,
    private val mainImmediateDispatcher: CoroutineDispatcher
) : TaskIconProgressRepository, LogTag {

    /**
     * Uses no replay and no buffer, so a value emitted before anyone collects is lost.
     */
    override val progress = MutableSharedFlow<Float>()
    override val TAG = "TaskIconProgressRepositoryImpl"

    /**
     * Both start at 0, so the icon stays at 0 until entering-from-apps progress is set.
     */
    private var taskLaunchProgress = 0f
    private var recentsEnteringFromAppsProgress = 0f

    override fun updateTaskLaunchProgress(progress: Float) {
        taskLaunchProgress = progress
        emitProgress()
    }

    override fun updateRecentsEnteringFromAppsProgress(progress: Float) {
        recentsEnteringFromAppsProgress = progress
        emitProgress()
    }

    private fun emitProgress() {
        // Example: with taskLaunch 0 and entering 0.4, the emitted value is 0.4 times the launch
        // factor. Once the launch passes the 0.2 end of the range, the result is the product of
        // the end value 0 and stays 0.
        scope.launch(mainImmediateDispatcher) {
            // Fades out over the first 20% of a task launch.
            progress.emit(
                taskLaunchProgress.mapStartToEndRange(
                    startRange = 0f,
                    endRange = 0.2f,
                    startValue = 1f,
                    endValue = 0f,
                    interpolator = LinearInterpolator()
                ) * recentsEnteringFromAppsProgress
            )
            printLog()
        }
    }

    /**
     * Returns before logging whenever either factor lies strictly between its end points.
     */
    private fun printLog() {
        if (taskLaunchProgress != 0f && taskLaunchProgress != 1f) return
        if (recentsEnteringFromAppsProgress != 0f && recentsEnteringFromAppsProgress != 1f) return
        info("taskLaunchProgress: $taskLaunchProgress, recentsEnteringFromAppsProgress: $recentsEnteringFromAppsProgress")
    }

}
