/*
 * A full-screen help overlay that dims the screen, frames a target view with a bordered rectangle,
 * draws a short line ending in a dot away from that frame, and shows help text there with an OK
 * button at the bottom that hides the overlay. addHelpText must run once first: it stores the
 * target, side and text, adds and styles every child view, and sets their layout params. Each
 * onLayout pass then reads the target's window position and assigns child bounds directly for the
 * chosen side. setPointRectOffset and customPointLineLength only take effect on the next layout
 * pass.
 */
package com.samsung.android.app.evnonor.view

import android.content.Context
import android.content.res.Configuration
import android.graphics.Rect
import android.text.method.ScrollingMovementMethod
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.Button
import android.widget.FrameLayout
import android.widget.TextView
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.evnonor.common.EvnoNorUtil

class OverLayHelperView
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : FrameLayout(context, attrs, defStyleAttr) {

    private val pointingRectView: View = View(context)
    private val pointingCircleView: View = View(context)
    private val pointingLineView: View = View(context)
    private val textView: TextView = TextView(context)
    private val button: Button = Button(context)
    // Deltas added to the target's left, top, right and bottom edges when framing it, so (-8, -8,
    // 8, 8) grows the frame by 8 px on every side.
    private val offsetArray: Array<Int> = arrayOf(0, 0, 0, 0)

    // The button handler hides the overlay first, then calls this listener with the button as the
    // view.
    var onButtonClickListener: OnClickListener? = null
        set(value) {
            field = value
        }
    // onLayout positions nothing while this is null or helpText is null or empty, i.e. before
    // addHelpText.
    private var pointingView: View? = null
    private var helpText: String? = null

    private var pointingPosition: AnchorPosition = AnchorPosition.TOP
    private val displayRect: Rect = Rect()

    // -1 makes the line a third of the frame's width (LEFT, RIGHT) or height (TOP); any other
    // value is the line length in pixels, e.g. a 90 px wide frame gives a 30 px line by default.
    var customPointLineLength = -1

    // LEFT puts line, dot and text to the right of the frame, TOP puts them below it, RIGHT puts
    // them to its left.
    enum class AnchorPosition {
        LEFT, TOP, RIGHT,
    }

    fun setPointRectOffset(left: Int, top: Int, right: Int, bottom: Int) {
        offsetArray[0] = left
        offsetArray[1] = top
        offsetArray[2] = right
        offsetArray[3] = bottom
    }

    fun addHelpText(pointingView: View, anchorPosition: AnchorPosition, text: String) {
        this.pointingView = pointingView
        helpText = text
        pointingPosition = anchorPosition

        // A clickable background makes this layout consume touches, so views under the overlay do
        // not receive them.
        setBackgroundColor(resources.getColor(R.color.sst_help_bg_color, context.theme))
        isClickable = true

        // pointing rect
        pointingRectView.setBackgroundResource(R.drawable.sst_help_rect_boarder)
        // Children are added in drawing order: frame, line, dot, text, then button on top.
        addView(pointingRectView)

        // pointing line
        pointingLineView.setBackgroundColor(resources.getColor(R.color.sst_help_point_color, context.theme))
        addView(pointingLineView)

        // pointing circle
        pointingCircleView.setBackgroundResource(R.drawable.sst_help_circle_background)
        addView(pointingCircleView)

        // help text
        textView.text = text
        textView.setTextColor(resources.getColor(R.color.sst_help_text_color, context.theme))
        textView.gravity = Gravity.CENTER_HORIZONTAL
        addView(textView)
        // addView gives the child FrameLayout params, so this cast relies on addView having run
        // first; the same holds for the button below.
        val params = textView.layoutParams as LayoutParams
        // Gravity only decides where super.onLayout places the text; onLayout then overrides its
        // horizontal edges for LEFT and RIGHT and its vertical edges for TOP.
        params.gravity = if (resources.configuration.orientation == Configuration.ORIENTATION_LANDSCAPE) Gravity.CENTER_VERTICAL else Gravity.CENTER_HORIZONTAL
        params.width = LayoutParams.WRAP_CONTENT
        params.height = LayoutParams.WRAP_CONTENT

        // calc help text max width
        getWindowVisibleDisplayFrame(displayRect)
        // Side anchors get a third of the visible frame's right edge and TOP gets 80%, e.g. a
        // right edge of 1080 px gives 360 px or 864 px.
        if (pointingPosition != AnchorPosition.TOP) {
            textView.maxWidth = displayRect.right / 3
        } else {
            textView.maxWidth = (displayRect.right * 0.8).toInt()
        }

        // set ok button
        addView(button)
        button.text = button.resources.getText(android.R.string.ok)
        val btnParams = button.layoutParams as LayoutParams
        btnParams.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        btnParams.width = LayoutParams.WRAP_CONTENT
        btnParams.height = LayoutParams.WRAP_CONTENT
        btnParams.bottomMargin = button.resources.getDimensionPixelOffset(R.dimen.sst_help_button_bottom_space)

        button.setTextColor(button.resources.getColor(R.color.sst_help_button_text_color, button.context.theme))
        button.setBackgroundResource(R.drawable.sst_help_button_background)
        // Hiding sets GONE, so the overlay takes no space or touches until made visible again.
        button.setOnClickListener {
            visibility = View.GONE
            onButtonClickListener?.onClick(it)
        }

        // limit the text size to the maximum font scale
        EvnoNorUtil.setTextSizeByMaxFontScale(context.resources, textView, R.dimen.sst_help_text_size)
    }

    fun setButtonText(buttonText: String) {
        button.text = buttonText
    }

    // super.onLayout runs first so every child has measured sizes and gravity-based bounds,
    // including button.top; the bounds set below are not saved in layout params and are recomputed
    // on every pass.
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        super.onLayout(changed, left, top, right, bottom)

        if (pointingView == null || helpText.isNullOrEmpty()) {
            return
        }
        val orientation: Int = resources.configuration.orientation

        val statusBarHeight: Int = resources.getDimensionPixelOffset(R.dimen.sst_help_status_bar_height)
        val outLocation = intArrayOf(0, 0)
        // Size comes from the target's own bounds while position comes from its location in the
        // window.
        val viewHeight = pointingView!!.bottom - pointingView!!.top
        val viewWidth = pointingView!!.right - pointingView!!.left
        pointingView!!.getLocationInWindow(outLocation)

        // refresh the pointingRectView area
        pointingRectView.left = outLocation[0] + offsetArray[0]
        // The status bar dimension is subtracted from window y to get overlay y; e.g. a 200x80
        // target at window (100, 300) with 60 px bar and zero offsets gives a frame of (100, 240,
        // 300, 320).
        pointingRectView.top = outLocation[1] - statusBarHeight + offsetArray[1]
        pointingRectView.right = outLocation[0] + viewWidth + offsetArray[2]
        pointingRectView.bottom = outLocation[1] - statusBarHeight + viewHeight + offsetArray[3]
        when (pointingPosition) {
            AnchorPosition.LEFT -> {
                val verticalMiddle: Int = (pointingRectView.bottom - pointingRectView.top) / 2 + pointingRectView.top
                val rectWidth = pointingRectView.right - pointingRectView.left
                var lineHeight = resources.getDimensionPixelSize(R.dimen.sst_help_line_width)
                // Half the line dimension, at least 1, is used on each side of the middle, so a 4
                // px dimension gives a 4 px thick line and a 1 px dimension gives 2 px.
                lineHeight = if (lineHeight >= 2) lineHeight / 2 else 1
                pointingLineView.left = pointingRectView.right
                pointingLineView.top = verticalMiddle - lineHeight
                if (customPointLineLength == -1) {
                    pointingLineView.right = pointingLineView.left + rectWidth / 3
                } else {
                    pointingLineView.right = pointingLineView.left + customPointLineLength
                }
                pointingLineView.bottom = verticalMiddle + lineHeight
                pointingCircleView.left = pointingLineView.right
                // The dot is a fixed 14 px square centred on the middle line, starting where the
                // line ends.
                pointingCircleView.top = verticalMiddle - 7
                pointingCircleView.right = pointingCircleView.left + 14
                pointingCircleView.bottom = verticalMiddle + 7
                val textMarginEnd: Int = resources.getDimensionPixelSize(R.dimen.sst_help_text_space)

                // Both specs are 0, i.e. UNSPECIFIED, so the width is the text's natural width
                // capped by maxWidth.
                textView.measure(0, 0)
                val textMeasuredWidth = textView.measuredWidth
                // Only horizontal edges are assigned; the vertical edges stay where super.onLayout
                // and gravity put them.
                textView.left = pointingCircleView.right + textMarginEnd
                textView.right = textView.left + textMeasuredWidth

                // refresh the helpTextLayout width if out of the screen
                if (textView.right > rootView.width) {
                    val fixedWidth: Int = textView.right - textView.left
                    val widthMeasureSpec = MeasureSpec.makeMeasureSpec(fixedWidth, MeasureSpec.EXACTLY)
                    textView.measure(widthMeasureSpec, 0)
                }
            }

            AnchorPosition.TOP -> {
                // With the frame (100, 240, 300, 320), the middle is 200, the default line runs
                // from y 320 to 346 and the dot covers x 193 to 207, y 346 to 360.
                val horizontalMiddle: Int = (pointingRectView.right - pointingRectView.left) / 2 + pointingRectView.left
                val rectHeight = pointingRectView.bottom - pointingRectView.top
                var lineWidth = resources.getDimensionPixelSize(R.dimen.sst_help_line_width)
                lineWidth = if (lineWidth >= 2) lineWidth / 2 else 1
                pointingLineView.left = horizontalMiddle - lineWidth
                pointingLineView.top = pointingRectView.bottom
                pointingLineView.right = horizontalMiddle + lineWidth
                if (customPointLineLength == -1) {
                    pointingLineView.bottom = pointingLineView.top + rectHeight / 3
                } else {
                    pointingLineView.bottom = pointingLineView.top + customPointLineLength
                }
                pointingCircleView.left = horizontalMiddle - 7
                pointingCircleView.top = pointingLineView.bottom
                pointingCircleView.right = horizontalMiddle + 7
                pointingCircleView.bottom = pointingCircleView.top + 14

                val textMarginTop: Int = resources.getDimensionPixelSize(R.dimen.sst_help_text_space)

                // Only vertical edges are assigned; the horizontal position stays as gravity
                // placed it in super.onLayout.
                textView.top = pointingCircleView.bottom + textMarginTop
                textView.bottom = textView.top + textView.measuredHeight

                // shrink the helpTextLayout height if it reaches the button
                if (textView.bottom > button.top - textMarginTop) {
                    textView.bottom = button.top - textMarginTop

                    // set to scrollable text view
                    textView.movementMethod = ScrollingMovementMethod()
                    textView.scrollIndicators = View.SCROLL_INDICATOR_TOP or View.SCROLL_INDICATOR_BOTTOM
                }
            }

            // Mirrors LEFT: the line runs left from the frame's left edge, the dot sits at its
            // left end, and the text extends leftward from the dot by its measured width from the
            // last measure pass.
            AnchorPosition.RIGHT -> {
                val verticalMiddle: Int = (pointingRectView.bottom - pointingRectView.top) / 2 + pointingRectView.top
                val rectWidth = pointingRectView.right - pointingRectView.left
                var lineHeight = resources.getDimensionPixelSize(R.dimen.sst_help_line_width)
                lineHeight = if (lineHeight >= 2) lineHeight / 2 else 1
                pointingLineView.right = pointingRectView.left
                pointingLineView.top = verticalMiddle - lineHeight
                if (customPointLineLength == -1) {
                    pointingLineView.left = pointingLineView.right - rectWidth / 3
                } else {
                    pointingLineView.left = pointingLineView.right - customPointLineLength
                }
                pointingLineView.bottom = verticalMiddle + lineHeight
                pointingCircleView.right = pointingLineView.left
                pointingCircleView.top = verticalMiddle - 7
                pointingCircleView.left = pointingCircleView.right - 14
                pointingCircleView.bottom = verticalMiddle + 7
                val textMarginEnd: Int = resources.getDimensionPixelSize(R.dimen.sst_help_text_space)
                val textMeasuredWidth = textView.measuredWidth
                textView.right = pointingCircleView.left - textMarginEnd
                textView.left = textView.right - textMeasuredWidth
            }
        }
    }
}
