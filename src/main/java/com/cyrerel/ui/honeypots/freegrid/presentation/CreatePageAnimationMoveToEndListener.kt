/*
 * Animator listener that ignores start, cancel and repeat, and on end puts the view's translationX
 * back to the value captured at construction.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.Animator
import android.view.View

/**
 *  From:: FreeGridFastRecyclerView.createPageAnimationMoveTo
 */
internal class CreatePageAnimationMoveToEndListener (
    private val view: View,
    private val originalTranslationX: Float
) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        // Android's cancel() also fires onAnimationEnd, so a cancelled run is reset too; the
        // restored value is the one passed in, not one read at end time.
        view.translationX = originalTranslationX
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
