/*
 * Installs a one-shot listener that waits for attach, then routes the view's window insets to the
 * component through DecorInsetsListener. It also registers a DetachListener, which clears the
 * insets listener once the view detaches.
 */
package com.cyrerel.ui.common.entity

import android.view.View
import android.view.ViewGroup
import androidx.core.view.ViewCompat

class AttachListener(private val target: View, private val component: CyreRelUIComponent, private val decorView: ViewGroup) :
    View.OnAttachStateChangeListener {
    override fun onViewAttachedToWindow(view: View) {
        // Removes itself from target first, so a later attach of target does not run this setup
        // again.
        target.removeOnAttachStateChangeListener(this)
        view.setOnApplyWindowInsetsListener(DecorInsetsListener(component = component, decorView =decorView))
        if (!ViewCompat.isAttachedToWindow(view)) {
            view.setOnApplyWindowInsetsListener(null)
        } else {
            view.addOnAttachStateChangeListener(DetachListener(view))
        }
    }

    override fun onViewDetachedFromWindow(view: View) {}
}
