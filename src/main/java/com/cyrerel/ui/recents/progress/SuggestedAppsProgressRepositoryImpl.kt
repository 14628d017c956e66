/*
 * Combines five separately updated animation factors into one value and publishes it on a shared
 * flow. Each update method stores its factor and then calls emitProgress. emitProgress launches a
 * coroutine that reads all five stored factors, multiplies them together and emits the result. The
 * stored fields are read when the coroutine runs, not when it is launched. A log line is written
 * only when every factor sits exactly at 0 or 1.
 */
package com.cyrerel.ui.recents.progress

import android.view.animation.LinearInterpolator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.common.util.RangeMapperUtils.mapStartToEndRange
import javax.inject.Inject
import javax.inject.Singleton
import kotlin.ranges.coerceAtMost
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

@Singleton
class SuggestedAppsProgressRepositoryImpl @Inject constructor(
    private val scope: CoroutineScope,
    private val mainImmediateDispatcher: CoroutineDispatcher
) : SuggestedAppsProgressRepository, LogTag {

    /**
     * Created with default settings, so there is no replay and no extra buffer: an emit with no
     * subscribers is dropped, and late subscribers see nothing until the next update.
     */
    override val progress = MutableSharedFlow<Float>()
    override val TAG = "SuggestedAppsProgressRepositoryImpl"

    /**
     * Every factor starts at 0, so the product is 0 until enabledProgress and at least one of
     * recentsEnteringProgress or timeoutProgress are raised above 0.
     */
    private var taskLaunchProgress = 0f
    private var recentsEnteringProgress = 0f
    private var enabledProgress = 0f
    private var closeRecentsProgress = 0f
    private var timeoutProgress = 0f

    override fun updateTaskLaunchProgress(progress: Float) {
        taskLaunchProgress = progress
        emitProgress()
    }

    override fun updateRecentsEnteringProgress(progress: Float) {
        recentsEnteringProgress = progress
        emitProgress()
    }

    override fun updateEnabledProgress(progress: Float) {
        enabledProgress = progress
        emitProgress()
    }

    override fun updateCloseRecentsProgress(progress: Float) {
        closeRecentsProgress = progress
        emitProgress()
    }

    override fun updateTimeoutProgress(progress: Float) {
        timeoutProgress = progress
        emitProgress()
    }

    private fun emitProgress() {
        // Example: with taskLaunch 0, entering 0.6, timeout 0.7, enabled 1 and close 0.25, the sum
        // 1.3 is capped to 1 and multiplied by 0.75. The result is 0.75 times the launch factor.
        // Either entering or timeout alone can therefore show the content fully.
        scope.launch(mainImmediateDispatcher) {
            // Fades out over the first 20% of a task launch, combined with the other factors.
            progress.emit(
                taskLaunchProgress.mapStartToEndRange(
                    startRange = 0f,
                    endRange = 0.2f,
                    startValue = 1f,
                    endValue = 0f,
                    interpolator = LinearInterpolator()
                ) * (recentsEnteringProgress + timeoutProgress).coerceAtMost(1f) * enabledProgress * (1f - closeRecentsProgress)
            )
            // Logged after the emit, so on a suspending emit the log waits until collectors have
            // taken the value.
            printLog()
        }
    }

    private fun printLog() {
        // Each check returns early while its factor is mid-animation, so only settled states are
        // logged.
        if (taskLaunchProgress != 0f && taskLaunchProgress != 1f) return
        if (recentsEnteringProgress != 0f && recentsEnteringProgress != 1f) return
        if (timeoutProgress != 0f && timeoutProgress != 1f) return
        if (enabledProgress != 0f && enabledProgress != 1f) return
        if (closeRecentsProgress != 0f && closeRecentsProgress != 1f) return
        info(
            "taskLaunchProgress: $taskLaunchProgress, recentsEnteringProgress: $recentsEnteringProgress, timeoutProgress: $timeoutProgress, enabledProgress: $enabledProgress, closeRecentsProgress: $closeRecentsProgress"
        )
    }

}
