/*
 * Wraps a SemTipPopup built on the given parent view, and every method forwards directly to it.
 */
package com.cyrerel.ui.common.tips

import android.view.View
import com.samsung.android.widget.SemTipPopup

class TipPopup(parentView: View) {
    private var semTipPopup: SemTipPopup = SemTipPopup(parentView)

    fun show(direction: Int) {
        semTipPopup.show(direction)
    }

    fun setMessage(message: CharSequence) {
        semTipPopup.setMessage(message)
    }

    fun setAction(actionText: CharSequence, listener: View.OnClickListener) {
        semTipPopup.setAction(actionText, listener)
    }

    fun dismiss(withAnimation: Boolean) {
        semTipPopup.dismiss(withAnimation)
    }

    fun setExpanded(expanded: Boolean) {
        semTipPopup.setExpanded(expanded)
    }

    fun setTargetPosition(x: Int, y: Int) {
        semTipPopup.setTargetPosition(x, y)
    }

    fun isShowing(): Boolean {
        return semTipPopup.isShowing
    }

    companion object {
        /**
         * Direction values that callers pass to show.
         */
        const val DIRECTION_TOP_LEFT = 0
        const val DIRECTION_BOTTOM_LEFT = 2
    }
}
