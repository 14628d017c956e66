/*
 * Callbacks for an enter-cancel animation and a progress-driven contents animation.
 */
package com.cyrerel.ui.recents

interface TaskListAnim {
    fun playEnterCancelAnimator()
    fun playContentsAnimator(progress: Float)
}
