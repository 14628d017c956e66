/*
 * Forces the pip AnimatorSet to its end when run: it logs through the delegate and calls end()
 * only while the set is running, so later runs only log.
 */
package com.cyrerel.transition

import android.animation.AnimatorSet

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.transition.delegate.ShellAnimationDelegate

class PipAnimatorEndRunnable(
    private val delegate: ShellAnimationDelegate,
    private val anim: AnimatorSet
) : Runnable {
    override fun run() {
        (delegate as LogTag).info("pip animator end call")
        if (anim.isRunning) {
            anim.end()
        }
    }
}
