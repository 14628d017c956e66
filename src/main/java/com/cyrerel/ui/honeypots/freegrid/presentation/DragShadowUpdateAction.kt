/*
 * Sets the view's drag shadow to the given builder and then makes the view invisible.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.view.View

internal class DragShadowUpdateAction(
    private val view: View,
    private val visibleShadowBuilder: View.DragShadowBuilder): () -> Unit {
    override fun invoke() {
        view.updateDragShadow(visibleShadowBuilder)
        view.visibility = View.INVISIBLE
    }
}
