/*
 * Routes one touch gesture to a sticker after check claims it. A sub button found outside the
 * sticker gets events through its touch listener, and otherwise the sticker's own handleTouchEvent
 * does. canHandle stays set until reset, and then handle forwards events to the claimed target.
 */
package com.cyrerel.ui.honeypots.sticker

import android.view.MotionEvent
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info

class ManuallyStickerTouchHandler : LogTag {
    override val TAG = "ManuallyStickerTouchHandler"

    var canHandle: Boolean = false
        private set

    private var stickerView: StickerView? = null
        set(value) {
            field = value
            // Logs every assignment, including the null set by reset.
            info("canHandle? $canHandle, view = $value")
        }
    private var controlButton: SubButton? = null

    fun handle(ev: MotionEvent) {
        if (!canHandle) {
            return
        }

        // A button's listener takes precedence. A button without a listener falls through to the
        // sticker view.
        controlButton?.let {
            it.touchListener?.let { listener ->
                listener.onTouch(it, ev)
                return
            }
        }

        stickerView?.handleTouchEvent(ev)
    }

    fun reset() {
        this.canHandle = false
        this.stickerView = null
        this.controlButton = null
    }

    /**
     * The claiming event is already delivered here, so callers should not pass it to handle again.
     * controlButton is overwritten on every call, even with null.
     */
    fun check(view: StickerView, ev: MotionEvent): Boolean {
        val controlButton =
            view.hasOutSideSubButtonHandleView(ev.rawX.toInt(), ev.rawY.toInt())
        this.controlButton = controlButton
        if (controlButton != null) {
            this.canHandle = true
            this.stickerView = view
            controlButton.touchListener?.onTouch(controlButton, ev)
            return true
        }

        // Once canHandle is set, a later check without a sub button returns false instead of
        // asking the view again.
        if (!this.canHandle && view.handleTouchEvent(ev)) {
            this.canHandle = true
            this.stickerView = view

            return true
        }

        return false
    }
}
