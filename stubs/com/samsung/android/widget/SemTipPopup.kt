// Stands in for the vendor platform's SemTipPopup (a tip balloon with a message and an action button, pointing at a
// spot of its parent view). Here a PopupWindow holds the message and the action; direction picks the side of the
// target point the balloon opens to, and the expanded state is kept for the caller.
package com.samsung.android.widget

import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView

class SemTipPopup(private val parentView: View) {
    private val message = TextView(parentView.context)
    private val action = Button(parentView.context).apply { visibility = View.GONE }
    private val popup = PopupWindow(
        LinearLayout(parentView.context).apply {
            orientation = LinearLayout.VERTICAL
            addView(message)
            addView(action)
        },
        LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT
    )
    private var targetX = 0
    private var targetY = 0
    var isExpanded = false
        private set

    val isShowing: Boolean get() = popup.isShowing

    fun setMessage(text: CharSequence) {
        message.text = text
    }

    fun setAction(text: CharSequence, listener: View.OnClickListener) {
        action.text = text
        action.setOnClickListener(listener)
        action.visibility = View.VISIBLE
    }

    fun setExpanded(expanded: Boolean) {
        isExpanded = expanded
    }

    fun setTargetPosition(x: Int, y: Int) {
        targetX = x
        targetY = y
    }

    /** Directions 0 and 1 open above the target, 2 and 3 below it; the even ones open to its left. */
    fun show(direction: Int) {
        popup.contentView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED)
        val width = popup.contentView.measuredWidth
        val height = popup.contentView.measuredHeight
        val x = if (direction % 2 == 0) targetX - width else targetX
        val y = if (direction < 2) targetY - height else targetY
        popup.showAtLocation(parentView, Gravity.TOP or Gravity.START, x, y)
    }

    fun dismiss(withAnimation: Boolean) {
        popup.animationStyle = if (withAnimation) -1 else 0
        popup.update()
        popup.dismiss()
    }
}
