package com.android.wm.shell.windowdecor

import android.graphics.Rect
import android.view.SurfaceControl

/**
 * Receives callbacks for a task's resize animation, each keyed by the task id.
 */
interface OnTaskResizeAnimationListener {
    /**
     * Called when animation is started
     * @param taskId no op
     * @param t no op
     * @param bounds the start bounds for animation
     */
    fun onAnimationStart(taskId: Int, t: SurfaceControl.Transaction, bounds: Rect)

    /**
     * Unlike the other callbacks, it receives no transaction or bounds.
     */
    fun onAnimationEnd(taskId: Int)

    /**
     * Called when animation bounds change
     * @param taskId no op
     * @param t needed for syncing with the animation
     * @param bounds the new animation bounds
     */
    fun onBoundsChange(taskId: Int, t: SurfaceControl.Transaction, bounds: Rect)
}
