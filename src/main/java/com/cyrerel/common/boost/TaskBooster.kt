/*
 * Keeps a task boost alive in short renewed bursts. start() runs a countdown that sends an 800 ms
 * boost request for this process at each tick, while keepBoosting() arms a 400 ms expiry on the
 * main looper that calls stop(). Callers must keep calling keepBoosting() or the boost ends early.
 * boost() sends a separate one-shot 400 ms request.
 */
package com.cyrerel.common.boost

import android.os.CountDownTimer
import android.os.Handler
import android.os.Looper
import android.os.Process
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.info
import com.samsung.android.os.SemPerfManager
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@Singleton
class TaskBooster @Inject constructor(
    private val scope: CoroutineScope,
    private val dispatcher: CoroutineDispatcher,
) : LogTag {

    override val TAG = "TaskBooster"
    /**
     * Posted by keepBoosting() and removed by stop(); when it fires, the countdown is cancelled.
     */
    private val EXPIRE_BOOST = Runnable { stop() }
    private val handler = Handler(Looper.getMainLooper())
    /**
     * 800 * 0.98 = 784 ms, so each request is re-sent before the previous 800 ms one lapses.
     */
    private val INVERVAL = (DURATION * 0.98f).toLong()
    /**
     * Ticks until 3000 ms have elapsed or stop() cancels it, whichever comes first.
     */
    private val timer = object : CountDownTimer(TOTAL_MS, INVERVAL) {
        override fun onTick(millisUntilFinished: Long) {
            info("tick $BOOST_TYPE: ${Process.myPid()}/$DURATION")
            SemPerfManager.sendCommandToSsrm(BOOST_TYPE, "${Process.myPid()}/$DURATION")
        }

        override fun onFinish() {
            debug("onFinish() called")
        }
    }

    fun start() {
        debug("start() called")
        timer.start()
        keepBoosting()
    }

    /**
     * Removing before posting leaves a single pending expiry, so each call moves stop() to 400 ms
     * from now.
     */
    fun keepBoosting() {
        handler.removeCallbacks(EXPIRE_BOOST)
        handler.postDelayed(EXPIRE_BOOST, DETECT_STOP_EVENT_MS)
    }

    fun stop() {
        debug("stop() called")
        handler.removeCallbacks(EXPIRE_BOOST)
        timer.cancel()
    }

    fun boost() {
        debug("boost() called")
        // Runs on the injected dispatcher in the injected scope and does not touch the countdown
        // or expiry.
        scope.launch(dispatcher) {
            info("boost $BOOST_TYPE: ${Process.myPid()}")
            SemPerfManager.sendCommandToSsrm(BOOST_TYPE, "${Process.myPid()}/$SHORT_DURATION")
        }
    }

    companion object {
        private const val BOOST_TYPE = "TASK_BOOST"
        private const val TOTAL_MS = 3000L
        private const val DURATION = 800L
        private const val DETECT_STOP_EVENT_MS = 400L
        private const val SHORT_DURATION = 400L
    }
}
