/*
 * RelativeLayout that consumes every touch event reaching its onTouchEvent. Each time, it
 * dismisses the soft keyboard, minimizing it instead when Rune.SUPPORT_MINIMIZED_SIP is set, and
 * then passes the event to any callback registered with setTouchCallback.
 */
package com.cyrerel.ui.honeypots.stickerlist.presentation

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.widget.RelativeLayout
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.ui.common.util.InputMethodManagerHelper

class StickerListContainer(
    context: Context,
    attrs: AttributeSet? = null,
) : RelativeLayout(context, attrs), LogTag {

    override val TAG: String = "StickerListContainer"

    private var touchCallback: ((MotionEvent?) -> Unit)? = null

    private fun getHideKeyboard() {
        if (Rune.SUPPORT_MINIMIZED_SIP) {
            InputMethodManagerHelper.minimizeKeyboard(context, this@StickerListContainer)
        } else {
            InputMethodManagerHelper.hideKeyboard(context, this@StickerListContainer)
        }
    }

    override fun onTouchEvent(event:MotionEvent?):Boolean {
        if (event?.action == MotionEvent.ACTION_DOWN) {
            info("touch down received")
        }
        getHideKeyboard()
        touchCallback?.invoke(event)
        // Returning true keeps the rest of the gesture coming here, so the keyboard call and the
        // callback run for each move and up event as well.
        return true
    }

    fun setTouchCallback(callback: (MotionEvent?) -> Unit) {
        touchCallback = callback
    }
}
