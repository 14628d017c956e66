/*
 * Tears down AttachListener's setup: on detach it removes itself from target and clears the view's
 * insets listener.
 */
package com.cyrerel.ui.common.entity

import android.view.View

internal class DetachListener(private val target: View) : View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {}

    override fun onViewDetachedFromWindow(view: View) {
        target.removeOnAttachStateChangeListener(this)
        view.setOnApplyWindowInsetsListener(null)
    }
}
