/*
 * Fires a one-time callback on the next draw of a registered view, acting as that view's
 * ViewTreeObserver draw listener. register fails while a callback is still pending; the callback
 * clears after that draw or on unRegister.
 */
package com.cyrerel.common

import android.view.View
import android.view.ViewTreeObserver
import javax.inject.Inject

class ViewDrawingMonitor @Inject constructor(): ViewTreeObserver.OnDrawListener {
    private var view: View? = null
    private var drawn = false
    private var callback: (() -> Unit)? = null

    fun register(v: View, function: () -> Unit) {
        check(callback == null) { "register: callback is existed." }

        // Removal from the previous view is posted, since draw listeners cannot be removed while a
        // draw is being dispatched.
        view?.let { old -> old.post { old.viewTreeObserver.removeOnDrawListener(this) } }
        view = v
        drawn = false
        callback = function
        view?.viewTreeObserver?.addOnDrawListener(this)
    }

    fun unRegister(immediately: Boolean = false) {
        drawn = false
        callback = null
        if (view != null) {
            if (immediately) removeDrawListener()
            else view?.let { v -> view = null; v.post { v.viewTreeObserver.removeOnDrawListener(this) } }
        }
    }

    private fun removeDrawListener() {
        view?.viewTreeObserver?.removeOnDrawListener(this)
        view = null
    }

    /**
     * The listener stays attached after firing, so later draws only set drawn.
     */
    override fun onDraw() {
        drawn = true
        callback?.invoke()
        callback = null
    }

    fun isRunning() : Boolean {
        return callback != null
    }
}
