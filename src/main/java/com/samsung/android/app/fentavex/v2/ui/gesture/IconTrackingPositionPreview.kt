/*
 * Draws a wide grid with an icon, or a rounded placeholder when no icon is set, plus a
 * bracket-shaped tracking frame whose vertical place follows a progress value. The view is bgWidth
 * wide and 0.4 × bgWidth tall, and the icon is a square half the view's height, centred on the
 * bottom edge. updatePosition() moves the frame from the top half of the view down onto the icon
 * and redraws; addPreviewIcon() only stores the drawable for the next draw. Each draw paints the
 * grid, then the icon or placeholder, then the frame, so the frame stays on top.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.util.AttributeSet
import android.view.View
import com.samsung.android.app.fentavex.R
import kotlin.math.min

class IconTrackingPositionPreview @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Width in pixels is the screen width in dp × densityDpi / 160, minus both paddings on each
     * side, capped at the maximum preview size. The height is 40% of this width.
     */
    private val bgWidth = min(
        resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / 160) -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_padding) * 2 -
                resources.getDimensionPixelSize(R.dimen.preference_title_margin_horizontal) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
    )
    private val bgHeight = bgWidth * 0.4f
    /**
     * Used only to start the vertical grid lines this far above the view's top edge.
     */
    private val padding = resources.getDimensionPixelSize(R.dimen.gesture_tuning_icon_tracking_preview_padding).toFloat()

    private var previewIcon: Drawable? = null
    private var previewIconRect = RectF()
    /**
     * All zeros until updatePosition() is first called, so earlier draws collapse every frame line
     * onto the origin.
     */
    private var trackingPosition = RectF()

    private val trackingStroke = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_second_color, null)
        strokeWidth = TRACKING_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val gridStroke = Paint().apply {
        color = Color.parseColor(GRID_STROKE_COLOR)
        strokeWidth = GRID_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val emptyIconBg = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_first_color, null)
        style = Paint.Style.FILL
    }

    /**
     * Square of side bgHeight / 2, centred horizontally and resting on the bottom edge. With
     * bgWidth 1000 and bgHeight 400 it is (400, 200, 600, 400). Each call returns a new RectF.
     */
    private fun getPreviewIconRect(): RectF =
        RectF(
            (bgWidth - bgHeight / 2f) / 2f,
            bgHeight - bgHeight / 2f,
            (bgWidth + bgHeight / 2f) / 2f,
            bgHeight
        )

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        drawGrid(canvas)
        if (previewIcon != null) {
            val iconRect = getPreviewIconRect()
            previewIcon?.run {
                // roundOut floors left and top and ceils right and bottom, so the drawable's
                // integer bounds enclose the float icon rect.
                val bounds = Rect()
                iconRect.roundOut(bounds)
                setBounds(bounds)
                draw(canvas)
            }
        } else {
            canvas.drawRoundRect(
                getPreviewIconRect(),
                EMPTY_ICON_RADIUS,
                EMPTY_ICON_RADIUS,
                emptyIconBg
            )
        }

        drawTrackingPosition(canvas)
    }

    /**
     * Draws nine vertical lines at tenths of bgWidth and three horizontal lines at quarters of
     * bgHeight; the outer edges are not drawn.
     */
    private fun drawGrid(canvas: Canvas) {
        for (index in 0 until WIDTH_GRID_COUNT - 1) {
            val point = bgWidth / WIDTH_GRID_COUNT * (index + 1)
            canvas.drawLine(point, -padding, point, bgHeight, gridStroke)
        }
        for (index in 0 until HEIGHT_GRID_COUNT - 1) {
            val point = bgHeight / HEIGHT_GRID_COUNT * (index + 1)
            canvas.drawLine(0f, point, bgWidth, point, gridStroke)
        }
    }

    /**
     * Each corner bracket has arms one quarter of the frame's width and height; for example, a 200
     * × 200 frame gets 50 px arms.
     */
    private fun drawTrackingPosition(canvas: Canvas) {
        val cornerWidth = trackingPosition.width() / 4f
        val cornerHeight = trackingPosition.height() / 4f

        // top left stroke
        canvas.drawLine(
            trackingPosition.left,
            trackingPosition.top + cornerHeight,
            trackingPosition.left,
            trackingPosition.top,
            trackingStroke
        )

        canvas.drawLine(
            trackingPosition.left,
            trackingPosition.top,
            trackingPosition.left + cornerWidth,
            trackingPosition.top,
            trackingStroke
        )

        // top right stroke
        canvas.drawLine(
            trackingPosition.right - cornerWidth,
            trackingPosition.top,
            trackingPosition.right,
            trackingPosition.top,
            trackingStroke
        )

        canvas.drawLine(
            trackingPosition.right,
            trackingPosition.top,
            trackingPosition.right,
            trackingPosition.top + cornerHeight,
            trackingStroke
        )

        // bottom right stroke
        canvas.drawLine(
            trackingPosition.right,
            trackingPosition.bottom - cornerHeight,
            trackingPosition.right,
            trackingPosition.bottom,
            trackingStroke
        )

        canvas.drawLine(
            trackingPosition.right,
            trackingPosition.bottom,
            trackingPosition.right - cornerWidth,
            trackingPosition.bottom,
            trackingStroke
        )

        // bottom left stroke
        canvas.drawLine(
            trackingPosition.left + cornerWidth,
            trackingPosition.bottom,
            trackingPosition.left,
            trackingPosition.bottom,
            trackingStroke
        )

        canvas.drawLine(
            trackingPosition.left,
            trackingPosition.bottom,
            trackingPosition.left,
            trackingPosition.bottom - cornerHeight,
            trackingStroke
        )

        // target icon stroke
        canvas.drawLine(
            trackingPosition.left + cornerWidth / 2f * 3f,
            trackingPosition.top + cornerHeight * 2f,
            trackingPosition.right - cornerWidth / 2f * 3f,
            trackingPosition.top + cornerHeight * 2f,
            trackingStroke
        )

        // With the line above, this forms a centred plus. The horizontal bar runs from 3/8 to 5/8
        // of the width at mid-height, and this vertical bar runs from 3/8 to 5/8 of the height at
        // mid-width, so each bar is a quarter of the frame long.
        canvas.drawLine(
            trackingPosition.left + cornerWidth * 2f,
            trackingPosition.top + cornerHeight / 2f * 3f,
            trackingPosition.left + cornerWidth * 2f,
            trackingPosition.bottom - cornerHeight / 2f * 3f,
            trackingStroke
        )
    }

    /**
     * Keeps the frame one icon height tall and moves it linearly: top = iconTop − h × (1 −
     * progress) and bottom = iconTop + h × progress. With the icon at (400, 200, 600, 400),
     * progress 0 gives 0 to 200, progress 0.5 gives 100 to 300, and progress 1 covers the icon
     * exactly. Values outside 0..1 carry the frame past these ends.
     */
    fun updatePosition(progress: Float) {
        trackingPosition.set(
            getPreviewIconRect().left,
            getPreviewIconRect().top - getPreviewIconRect().height() * (1f - progress),
            getPreviewIconRect().right,
            getPreviewIconRect().top + getPreviewIconRect().height() * progress
        )
        invalidate()
    }

    /**
     * Does not invalidate, so the new drawable, or the placeholder when the icon is null, appears
     * at the next draw.
     */
    fun addPreviewIcon(icon: Drawable?) {
        previewIcon = icon
    }

    /**
     * Sizes the view to bgWidth by bgHeight pixels, dropping the fractional part.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        this.layoutParams.width = bgWidth.toInt()
        this.layoutParams.height = bgHeight.toInt()
    }

    companion object {
        const val WIDTH_GRID_COUNT = 10
        const val HEIGHT_GRID_COUNT = 4
        const val EMPTY_ICON_RADIUS = 60f
        const val GRID_STROKE_WIDTH = 1f
        const val TRACKING_STROKE_WIDTH = 8f
        const val GRID_STROKE_COLOR = "#A9A9A9"
    }
}
