/*
 * Waits for the first layout change of the view it is registered on, then attaches a draw listener
 * to the target's view tree observer for as long as the container's view scope lives. When that
 * scope is cancelled, a finally block removes the listener if the observer is still alive.
 */
package com.cyrerel.transition.anim.floating

import android.view.View
import android.view.View.OnLayoutChangeListener
import android.view.ViewTreeObserver.OnDrawListener
import android.widget.FrameLayout
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.launch

internal class RegisterPositionLayoutListener(
    private val container: FrameLayout,
    private val target: View,
    private val animator: FloatingAnimator,
    private val listener: OnDrawListener
) : OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int, oldLeft: Int,
        oldTop: Int, oldRight: Int, oldBottom: Int
    ) {
        // Removing itself first makes this a one-shot listener, so later layouts do not launch
        // more coroutines that would add duplicate draw listeners.
        view.removeOnLayoutChangeListener(this)
        container.viewScope.launch {
            // If the container is already detached when the coroutine runs, nothing is registered.
            if (!container.isAttachedToWindow) {
                return@launch
            }
            val vto = target.viewTreeObserver
            try {
                animator.run {
                    info("add positionListener - $listener")
                    vto?.addOnDrawListener(listener)
                    // Suspends until the scope is cancelled, keeping the listener attached; the
                    // cancellation exception then reaches the finally block.
                    awaitCancellation()
                }
            } finally {
                // A ViewTreeObserver that is no longer alive throws IllegalStateException on use,
                // so removal happens only while it is alive.
                if (vto != null && vto.isAlive) {
                    animator.run {
                        info("remove positionListener - $listener")
                        vto.removeOnDrawListener(listener)
                    }
                }
            }
        }
    }

}
