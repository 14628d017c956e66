/*
 * Builds a small image button that places itself inside a parent view at an edge or a center set
 * by bit flags, and shows or hides itself as its item is selected. The init block sizes the view
 * from dimension resources plus padding on both sides. It then turns the align flags into a scale
 * pivot and a FrameLayout gravity, and attaches the button to the parent. Callers then drive it
 * through the SubItem methods: selection shows it and deselection takes it out of layout.
 */
package com.cyrerel.ui.honeypots.sticker

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.InsetDrawable
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.core.view.setPadding

class SubButton(
    context: Context,
    parent: View,
    drawableRes: Int,
    private val align: Int,
    padding: Int,
    width: Int = R.dimen.sub_button_size,
    height: Int = R.dimen.sub_button_size,
    clickListener: View.OnClickListener
): SubItem, ImageView(context) {
    /**
     * Align flags are single bits, so they combine with or; for example LEFT or TOP is 0x3.
     */
    companion object {
        const val UNDEFINED = -1

        const val LEFT = 0x1
        const val TOP = 0x1 shl 1
        const val RIGHT = 0x1 shl 2
        const val BOTTOM = 0x1 shl 3
        const val CENTER_HORIZONTAL = 0x1 shl 4
        const val CENTER_VERTICAL = 0x1 shl 5
    }

    override val view get() = this
    override val viewAlign get() = align
    /**
     * True when any bit of the argument is also set in align, so hasAlign(TOP or RIGHT) is true
     * for a button aligned LEFT or TOP.
     */
    override fun hasAlign(align: Int) = this.align.has(align)

    private fun Int.has(align: Int) = (this and align) != 0

    var touchListener: OnTouchListener? = null
        private set

    override fun onSelected(border: Boolean) {
        // Requesting a border makes the button visible; otherwise it is invisible but still keeps
        // its layout space.
        visibility = if (border) View.VISIBLE else View.INVISIBLE
    }

    override fun onDeselected() {
        visibility = View.GONE
    }

    private fun getPixelSize(dimen: Int) = context.resources.getDimensionPixelSize(dimen)

    // Adds the child only when the receiver is a ViewGroup
    private fun View.addView(view: View, layoutParams: ViewGroup.LayoutParams) =
        (this as? ViewGroup)?.addView(view, layoutParams)

    private val selectedDarkColor by lazy {
        context.resources.getColor(R.color.selected_border_line_color_dark, null)
    }

    override fun setDarkColorMode(darkMode: Boolean) {
        background.setTint(if (darkMode) selectedDarkColor else Color.WHITE)
    }

    init {
        // Padding is added on both sides, so a pixel size of 40 with padding 4 gives a 48 pixel
        // side.
        val size = getPixelSize(width) + (padding * 2)

        // The pivot sits on the aligned edge so that scaling keeps that edge fixed; RIGHT wins
        // over CENTER_HORIZONTAL when both are set.
        pivotX = when {
            align.has(RIGHT) -> size.toFloat()
            align.has(CENTER_HORIZONTAL) -> size / 2f
            else -> 0f
        }
        val heightSize = getPixelSize(height) + (padding * 2)
        pivotY = when {
            align.has(BOTTOM) -> heightSize.toFloat()
            align.has(CENTER_VERTICAL) -> heightSize / 2f
            else -> 0f
        }
        scaleType = ScaleType.CENTER_INSIDE
        val param = FrameLayout.LayoutParams(size, heightSize).apply {
            val gravity = 0x0.run {
                var g = this
                if (align.has(LEFT)) g = g or Gravity.LEFT
                if (align.has(RIGHT)) g = g or Gravity.RIGHT
                if (align.has(TOP)) g = g or Gravity.TOP
                if (align.has(BOTTOM)) g = g or Gravity.BOTTOM
                if (align.has(CENTER_HORIZONTAL)) g = g or Gravity.CENTER_HORIZONTAL
                if (align.has(CENTER_VERTICAL)) g = g or Gravity.CENTER_VERTICAL
                g
            }

            this.gravity = gravity
        }
        background = InsetDrawable(context.getDrawable(drawableRes), padding)
        setPadding(padding)
        elevation = getPixelSize(R.dimen.sub_button_elevation).toFloat()
        visibility = View.GONE

        // Does nothing when the parent is not a ViewGroup, and the button stays unattached.
        parent.addView(this, param)
        super.setOnClickListener(clickListener)
    }

    override fun setOnTouchListener(listener: OnTouchListener?) {
        touchListener = listener
        super.setOnTouchListener(listener)
    }
}
