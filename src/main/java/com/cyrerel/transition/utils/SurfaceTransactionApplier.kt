/*
 * Defers each transaction until the target window draws its next frame and merges it into that
 * frame. When the view has no root, the transaction is applied immediately instead. A sequence
 * number marks the latest schedule, and canRelease returns to true only when that latest one's
 * callback has run.
 */
package com.cyrerel.transition.utils

import android.os.Handler
import android.os.Looper
import android.view.View
import com.cyrerel.sdk.transition.TransitionTargets

/**
 * Applies surface transactions in step with the next frame of the target view's window. It may be
 * released only once the last scheduled transaction has gone out.
 */
class SurfaceTransactionApplier(targetView: View) : TransitionTargets.ReleaseCheck() {
    private val targetViewRootImpl = targetView.viewRootImpl
    private val barrierSurfaceControl = targetViewRootImpl?.surfaceControl
    private val applyHandler = Handler(Looper.getMainLooper())
    private var lastSequenceNumber = 0

    init {
        canRelease = true
    }

    fun scheduleApply(params: SurfaceTransaction) {
        val viewRoot = targetViewRootImpl
        val view = viewRoot?.view
        if (view == null) {
            params.transaction.apply()
            return
        }
        // Example: schedules 1 and 2 are pending; when 1's frame arrives the numbers differ, so
        // release waits for 2.
        lastSequenceNumber++
        val toApplySeqNo = lastSequenceNumber
        canRelease = false
        viewRoot.registerRtFrameCallback { frame ->
            if (barrierSurfaceControl != null && barrierSurfaceControl.isValid) {
                viewRoot.mergeWithNextTransaction(params.transaction, frame)
            }
            // Posted to the main looper because the frame callback runs on the render thread, and
            // lastSequenceNumber is written on the main thread.
            applyHandler.post { canRelease = toApplySeqNo == lastSequenceNumber }
        }
        // Invalidating requests a frame, so the callback fires even when nothing else is drawing.
        view.invalidate()
    }
}
