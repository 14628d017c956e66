/*
 * Keeps the latest task-launch and recents-entering values, and on every update launches a
 * coroutine on the injected scope and dispatcher that emits their combination to a shared flow.
 * The emitted value is the recents-entering value scaled by a factor that falls linearly from 1 to
 * 0 as task launch goes from 0 to 0.2. Each coroutine reads the fields when it runs, not when it
 * was launched.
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
class CloseAllProgressRepositoryImpl @Inject constructor(
    private val scope: CoroutineScope,
    private val mainImmediateDispatcher: CoroutineDispatcher
) : CloseAllProgressRepository, LogTag {

    override val TAG = "CloseAllProgressRepositoryImpl"

    private var taskLaunchProgress = 0f
    private var recentsEnteringProgress = 0f

    /**
     * Created with no replay, so collectors that subscribe late never receive earlier values, and
     * values emitted while nobody collects are dropped.
     */
    override val progress = MutableSharedFlow<Float>()

    override fun updateTaskLaunchProgress(progress: Float) {
        taskLaunchProgress = progress
        emitProgress()
    }

    override fun updateRecentsEnteringProgress(progress: Float) {
        recentsEnteringProgress = progress
        emitProgress()
    }

    private fun emitProgress() {
        scope.launch(mainImmediateDispatcher) {
            // For example, task launch 0.1 and recents entering 0.8 give 0.5 * 0.8 = 0.4.
            progress.emit(
                // fades out within the first 20% of taskLaunchProgress
                taskLaunchProgress.mapStartToEndRange(
                    0f, 0.2f, 1f, 0f,
                    LinearInterpolator()
                )
                        * recentsEnteringProgress
            )
            printLog()
        }
    }

    private fun printLog() {
        // Logs only when both inputs sit at 0 or 1, so intermediate frames are not logged.
        if ((taskLaunchProgress == 0f || taskLaunchProgress == 1f) && (recentsEnteringProgress == 0f || recentsEnteringProgress == 1f)) {
            info("taskLaunchProgress: $taskLaunchProgress, recentsEnteringProgress: $recentsEnteringProgress")
        }
    }
}
