package com.cyrerel.common.utils

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine

/**
 * Runs an action whenever the coroutine is cancelled.
 *
 * Usefully when trying to work with a scope that will automatically be
 * cancelled as part of its lifecycle management do some additional work,
 */
fun CoroutineScope.callOnCancellation(handler: () -> Unit): Job {
    return launch {
        // The coroutine never resumes, so the handler runs only when this job or its scope is
        // cancelled.
        suspendCancellableCoroutine<Unit> { continuation ->
            continuation.invokeOnCancellation {
                handler()
            }
        }
    }
}

/** Awaits the end of a specific animation */
suspend fun Animator.awaitEnd(): Unit = suspendCancellableCoroutine {
    addListener(object : AnimatorListenerAdapter() {
        var endedSuccessfully = true
        override fun onAnimationEnd(animator: Animator) {
            animator.removeListener(this)
            // Animator calls onAnimationCancel before onAnimationEnd, so a cancelled animation
            // cancels the waiting coroutine instead of resuming it.
            if (this.endedSuccessfully) {
                it.resume(Unit)
            } else {
                it.cancel()
            }
        }

        override fun onAnimationCancel(animator: Animator) {
            endedSuccessfully = false
        }
    })
    it.invokeOnCancellation {
        // Cancelling the waiting coroutine also cancels the animator.
        cancel()
    }
}

@Throws(InterruptedException::class)
fun Job.waitUntilCompleted() {
    // Runs runBlocking only if the job is unfinished; it blocks the calling thread until the job
    // completes.
    if (!isCompleted) {
        runBlocking {
            join()
        }
    }
}
