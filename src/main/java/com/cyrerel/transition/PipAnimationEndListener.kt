/*
 * Animator listener that acts only on end: it logs, then, on the manager's main dispatcher, hands
 * the delegate's content overlay, source rect hint and transaction getter to endCallback; start,
 * cancel and repeat do nothing.
 */
package com.cyrerel.transition

import android.animation.Animator
import android.graphics.Rect
import android.view.SurfaceControl
import android.window.PictureInPictureSurfaceTransaction

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.transition.delegate.HomePipAnimationDelegate
import com.cyrerel.transition.delegate.ShellAnimationDelegate

import kotlinx.coroutines.launch

class PipAnimationEndListener(
    private val delegate: ShellAnimationDelegate,
    private val manager: ShellTransitionManager,
    private val endCallback: (SurfaceControl, Rect?, () -> PictureInPictureSurfaceTransaction?) -> Unit
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {

    }

    override fun onAnimationEnd(animation: Animator) {
        (delegate as LogTag).info("startPipTransition endCallback run")
        manager.scope.launch(manager.mainDispatcher) {
            // The casts need a HomePipAnimationDelegate, contentOverlay!! throws when it is null,
            // and the getter goes by reference, so the transaction is built only when endCallback
            // calls it.
            endCallback(
                (delegate as HomePipAnimationDelegate).contentOverlay!!,
                (delegate as HomePipAnimationDelegate).sourceRectHint,
                (delegate as HomePipAnimationDelegate)::getPipTransaction
            )
        }
    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }
}
