/*
 * Animator listener that, when the animation starts, places the given container deltaX to the left
 * of its original translationX; end, cancel and repeat do nothing.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.Animator

/**
 *  From:: FreeGridFastRecyclerView.addEmptyViewHolder
 */
internal class PlusPageTranslationStartListener(
    private val plusPage: FreeGridCellLayoutContainer,
    private val originalTranslationX: Float,
    private val deltaX: Float,
) : Animator.AnimatorListener {

    override fun onAnimationStart(animation: Animator) {
        // Example: with originalTranslationX 0 and deltaX 120, the container is placed at -120
        // when the start callback runs, before the first frame is drawn.
        plusPage.translationX = originalTranslationX - deltaX
    }

    override fun onAnimationEnd(animation: Animator) {

    }

    override fun onAnimationCancel(animation: Animator) {

    }

    override fun onAnimationRepeat(animation: Animator) {

    }

}
