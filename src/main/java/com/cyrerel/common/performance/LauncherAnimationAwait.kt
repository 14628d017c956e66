package com.cyrerel.common.performance

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

abstract class LauncherAnimationAwait: LogTag {
    protected var refCnt = 0
    private var timeoutJob: Job? = null

    private var stateFlow = MutableStateFlow(false)
    private var timeout: Long = 500 // default animation time is 500ms

    abstract val scope: CoroutineScope

    /**
     * Every call adds one pending holder. The last timeout given applies to all pending holders.
     */
    @Synchronized
    open fun prepare(timeout: Long = 500L) {
        ++refCnt
        this.timeout = timeout
        info("prepare refCnt:$refCnt timeout:$timeout")
    }

    @Synchronized
    fun proceed() {
        info("proceed $refCnt")
        if (refCnt <= 0) return
        --refCnt
        // Only the call that brings the count to zero releases waiters. Calls made at zero are
        // ignored.
        if (refCnt > 0) return
        refCnt = 0
        stateFlow.value = true
        // A fresh flow makes later await calls block again until the next release.
        stateFlow = MutableStateFlow(false)
        timeoutJob?.cancel()
        timeoutJob = null
    }

    suspend fun await() {
        // The flow is taken under the lock, so a release on another thread cannot swap it between
        // the count check and the wait.
        val flow = synchronized(this) {
            if (refCnt <= 0) return
            // At most one timeout job runs per cycle. A timeout of 0 or less means waiting with no
            // limit.
            if (timeout > 0 && timeoutJob == null) {
                timeoutJob = createTimeOutJob()
            }
            stateFlow
        }
        flow.first { it }
    }

    /** return timeout Job */
    private fun createTimeOutJob(): Job {
        return scope.launch(Dispatchers.Default) {
            delay(timeout)
            // Runs on a background thread, so it takes the same lock as prepare, proceed and await.
            synchronized(this@LauncherAnimationAwait) {
                if (!isActive) return@launch // already finished.
                if (refCnt <= 0) return@launch
                info("timeout")
                // Forcing the count to 1 lets this single proceed release waiters even when several
                // prepares are still pending.
                refCnt = 1 // just make refCnt as 1 as timeout proceed.
                proceed()
            }
        }
    }
}
