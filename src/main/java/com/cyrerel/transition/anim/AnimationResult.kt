/*
 * Tracks the end of one remote app transition and runs its finish work once. setFinishRunnable
 * must be called before finish, because the synchronous runnable is lateinit. finish runs that
 * runnable on the caller's thread, then runs the asynchronous runnable on the transition
 * dispatcher, and after that the completion callback on the main thread. setAnimation may be
 * called only once: it either plays the given set and calls finish when the set ends, or finishes
 * at once when there is no set. onAnimationFinished can claim the asynchronous runnable first, and
 * then the coroutine skips it.
 */
package com.cyrerel.transition.anim

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.view.IRemoteAnimationFinishedCallback
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class AnimationResult(private val transitionDispatcher: CoroutineDispatcher) : IRemoteAnimationFinishedCallback.Stub(), LogTag {

    override val TAG: String = "AnimationResult"

    var initialized = false
    var finished = false
    private lateinit var syncFinishRunnable: Runnable
    private var asyncFinishRunnable: Runnable? = null
    var completeCallback: Runnable? = null

    fun setFinishRunnable(sync: Runnable, async: Runnable?) {
        this.syncFinishRunnable = sync
        this.asyncFinishRunnable = async
    }

    /**
     * A second call does nothing, because the flag is set once the coroutine has been launched.
     */
    fun finish() {
        info("finish, $finished")
        if (!finished) {
            syncFinishRunnable.run()
            GlobalScope.launch(transitionDispatcher) {
                takeAsyncFinishRunnable()?.run()
                info("asyncFinishRunnable run")
                withContext(Dispatchers.Main) {
                    completeCallback?.run()
                    info("completeCallback run")
                }
            }
            finished = true
        }
    }

    fun setAnimation(animSet: AnimatorSet?, onCompleteCallback: Runnable? = null) {
        if (!initialized) {
            info("setAnimation, animation: ${animSet == null}")
            initialized = true
            this.completeCallback = onCompleteCallback
            if (animSet != null) {
                // If finish already ran, the set is jumped to its end values and the callback runs
                // directly instead of the set being played.
                if (finished) {
                    animSet.start()
                    animSet.end()
                    this.completeCallback?.run()
                } else {
                    // onAnimationEnd also fires after a cancel, so a canceled set still leads to
                    // finish.
                    animSet.addListener(object : AnimatorListenerAdapter() {
                        override fun onAnimationEnd(animation: Animator) {
                            finish()
                        }
                    })
                    animSet.start()
                }
            } else {
                finish()
            }
        } else throw IllegalStateException("Animation already initialized")
    }

    override fun onAnimationFinished() {
        info("onAnimationFinished, asyncFinishRunnable $asyncFinishRunnable")
        // Taken and cleared before running, so it runs at most once across this path and the
        // finish() coroutine.
        takeAsyncFinishRunnable()?.run()
    }

    private fun takeAsyncFinishRunnable(): Runnable? = synchronized(this) {
        asyncFinishRunnable.also { asyncFinishRunnable = null }
    }
}
