/*
 * Wraps a RecentsAnimationControllerCompat and ties its calls to the home screen's visibility.
 * When recents was not already started, start shows the Normal home screen with its contents
 * hidden, and cancel or finish makes them visible again. The finish, setWillFinishToHome,
 * setWillForceFinishToHome and enableInputConsumer methods run on transitionDispatcher through
 * scope, so they return before the controller is called. setFinishTaskTransaction and
 * getScreenshotTask call the controller directly on the caller's thread.
 */
package com.cyrerel.transition.remote

import android.os.Bundle
import com.android.internal.os.IResultReceiver
import com.android.systemui.shared.recents.model.ThumbnailData
import com.android.systemui.shared.system.RecentsAnimationControllerCompat
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.source.entity.EndPip
import com.cyrerel.transition.ShellTransitionManager
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * Controls a recents animation through [RecentsAnimationControllerCompat].
 */
class RecentsAnimationController(
        private val isRecentsStarted: Boolean,
        private val screenMgr: HoneyScreenManager,
        private val controller: RecentsAnimationControllerCompat,
        private val scope: CoroutineScope,
        private val transitionDispatcher: CoroutineDispatcher
) : LogTag {
    override val TAG: String = "RecentsAnimationController"

    /**
     * Starts the recents animation.
     */
    fun start() {
        info("start, isRecentsStarted: $isRecentsStarted")
        // Home is made the Normal screen with alpha 0, so the animation starts over hidden home
        // contents; cancel and finish set alpha back to 1 under the same condition.
        if (!isRecentsStarted) {
            screenMgr.gotoScreen(HomeScreen.Normal)
            screenMgr.setContentsAlpha(HomeScreen.Normal, 0f)
        }
    }

    /**
     * Cancels the animation.
     */
    fun cancel() {
        info("cancel")
        if (!isRecentsStarted) {
            screenMgr.setContentsAlpha(HomeScreen.Normal, 1f)
        }
    }

    /**
     * Finishes the animation.
     */
    fun finish(toHome: Boolean, sendUserLeaveHint: Boolean, completeCallback: () -> Unit ) {
        info("finish, toHome = $toHome, sendUserLeaveHint = $sendUserLeaveHint")
        scope.launch(transitionDispatcher) {
            // The latch is counted down from send, which the remote side calls once finishing is
            // done.
            val latch = CountDownLatch(1)
            val stub = object : IResultReceiver.Stub() {
                override fun send(resultCode: Int, resultData: Bundle?) {
                    info("received finish callback, resultCode = $resultCode")
                    latch.countDown()
                    // The shell transition is marked as not running only when the result actually
                    // arrives, not on timeout.
                    ShellTransitionManager.transitionRunning.tryEmit(false)
                }
            }
            controller.finish(toHome, sendUserLeaveHint, stub)
            // This blocks the dispatcher thread for at most MAX_FINISH_WAIT_TIME_MS; result is
            // false on timeout, and the callback below still runs.
            val result = latch.await(MAX_FINISH_WAIT_TIME_MS, TimeUnit.MILLISECONDS)
            info("finished, result = $result")
            // completeCallback and the alpha restore run on the main thread, whether the receiver
            // answered in time or not.
            withContext(Dispatchers.Main) {
                info("isRecentsStarted-$isRecentsStarted")
                completeCallback()
                if (!isRecentsStarted) {
                    screenMgr.setContentsAlpha(HomeScreen.Normal, 1f)
                }
            }
        }
    }

    /**
     * Sets whether to finish the animation to home.
     */
    fun setWillFinishToHome(willFinishToHome: Boolean) {
        info("setWillFinishToHome $willFinishToHome")
        scope.launch(transitionDispatcher) {
            controller.setWillFinishToHome(willFinishToHome)
        }
    }

    /**
     * Same as [setWillFinishToHome] but forces finishing to home.
     */
    fun setWillForceFinishToHome(willForceFinishToHome: Boolean) {
        info("setWillForceFinishToHome: $willForceFinishToHome")
        scope.launch(transitionDispatcher) {
            controller.setWillForceFinishToHome(willForceFinishToHome)
        }
    }

    /**
     * Sets the finish transaction and overlay of the given task.
     */
    fun setFinishTaskTransaction(endPipData: EndPip) {
        info("setFinishTaskTransaction, taskId = ${endPipData.taskId}")
        // This runs synchronously on the caller's thread, unlike the dispatcher-based methods
        // above.
        controller.setFinishTaskTransaction(
                endPipData.taskId, endPipData.finishTransaction, endPipData.overlay)
    }

    /**
     * Returns a thumbnail for a task.
     */
    fun getScreenshotTask(taskId: Int): ThumbnailData {
        info("getScreenshotTask, taskId = $taskId")
        // The ThumbnailData is returned even when its bitmap is null, so callers must handle a
        // missing thumbnail.
        return controller.screenshotTask(taskId).also {
            if (it.thumbnail == null) {
                warn("screenshotTask, taskId = $taskId, bitmap is null")
            }
        }
    }

    fun enableInputConsumer() {
        scope.launch(transitionDispatcher) {
            info("enableInputConsumer")
            controller.setInputConsumerEnabled(true)
        }
    }

    companion object {
        /**
         * Upper bound, in milliseconds, that finish waits for the remote result before going on.
         */
        const val MAX_FINISH_WAIT_TIME_MS = 100L
    }
}
