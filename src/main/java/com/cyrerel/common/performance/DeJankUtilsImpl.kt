/*
 * Defers runnables until the next Choreographer frame callback, then hands them to the main-thread
 * Handler. Posting must happen on the main thread: requests from other threads are logged and
 * dropped. Each post queues this object as a frame callback. doFrame drains the shared pending
 * list in insertion order, putting needImmediate entries at the front of the Handler queue and the
 * rest at the back, and then clears the list.
 */
package com.cyrerel.common.performance

import android.os.Handler
import android.os.Looper
import android.os.Trace
import android.view.Choreographer
import com.cyrerel.common.data.performance.DeJankRunnable
import com.cyrerel.common.interfaces.performance.DeJankUtils
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.internal.ThreadUtil
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class DeJankUtilsImpl @Inject constructor() : DeJankUtils, Choreographer.FrameCallback, LogTag {
    override val TAG: String = "DeJankUtils"

    /**
     * Choreographer.getInstance returns the calling thread's instance, so frame callbacks run on
     * the thread that constructs this singleton.
     */
    private val choreographer = Choreographer.getInstance()
    private val handler = Handler(Looper.getMainLooper())

    /**
     * Filled between frames and emptied on every drain.
     */
    private val pendingRunnables = ArrayList<DeJankRunnable>()

    override fun postAfterTraversal(deJankRunnable: DeJankRunnable) {
        val runnable = deJankRunnable.runnable
        val needImmediate = deJankRunnable.needImmediate
        val detail = deJankRunnable.detail

        info("postAfterTraversal is called $runnable, immediate : $needImmediate detail : $detail")
        Trace.beginSection(TRACE_DEJANK_POST)
        try {
            // Rejected calls still pass through the finally block, which closes the trace section
            // and posts a frame callback.
            if (!ThreadUtil.isMainThread()) {
                info("allow to trigger only in main thread")
                return
            }

            pendingRunnables.add(deJankRunnable)
        } finally {
            Trace.endSection()
            // If several posts arrive before a frame, the first doFrame drains them all, and any
            // further callback finds an empty list.
            postAnimationCallback()
        }
    }

    private fun postAnimationCallback() {
        choreographer.postFrameCallback(this)
    }

    override fun doFrame(frameTimeNanos: Long) {
        info("traversals callback's received")
        doActionRunnable()
    }

    private fun doActionRunnable() {
        Trace.beginSection(TRACE_DEJANK_DO_ACTION)
        try {
            // The size is read once, so the loop covers exactly the entries present when the drain
            // starts.
            val size = pendingRunnables.size
            for (i in 0 until size) {
                val runnable = pendingRunnables[i].runnable
                // A null runnable is logged and skipped; it is not posted.
                if (runnable != null) {
                    val needImmediate = pendingRunnables[i].needImmediate
                    val detail = pendingRunnables[i].detail
                    info("doActionRunnable is called $runnable, " +
                        "immediate = $needImmediate, detail : $detail")
                    if (pendingRunnables[i].needImmediate) {
                        // postAtFrontOfQueue puts the runnable ahead of messages already waiting
                        // on the main looper.
                        handler.postAtFrontOfQueue(runnable)
                    } else {
                        handler.post(runnable)
                    }
                } else {
                    info("runnable for ${pendingRunnables[i].detail} canceled as it's null")
                }
            }
        } finally {
            Trace.endSection()
            // Clearing in finally means an exception mid-loop still empties the list, so no entry
            // is run twice.
            pendingRunnables.clear()
        }
    }

    companion object {
        private const val TRACE_DEJANK_POST = "postDeJankUtils"
        private const val TRACE_DEJANK_DO_ACTION = "deJankUtils doActionRunnable"
    }
}
