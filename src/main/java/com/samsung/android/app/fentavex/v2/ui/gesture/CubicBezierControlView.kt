/*
 * Lets the user shape a cubic Bézier curve by dragging its two control points inside a square with
 * a 10 by 10 grid. The curve always runs from the bottom-left to the top-right corner. Touches
 * move whichever control point's box was hit, clamped to the square. After each change
 * updatePoints turns pixel positions into 0..1 values with y pointing up and passes them to the
 * CubicBezierUpdater, with toSave marking the release. updateCubicBezierCurve does the reverse,
 * placing points from given values without calling back.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.Path
import android.graphics.PointF
import android.graphics.RectF
import android.util.AttributeSet
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import com.samsung.android.app.fentavex.R
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt

class CubicBezierControlView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {
    /**
     * Side length of the square in pixels. Screen width in dp times densityDpi/160 gives pixels,
     * then both paddings are removed from each side, and the result is capped by
     * gesture_tuning_preview_size_max. For example, 360dp at 480dpi is 1080px; with paddings of
     * 20px and 40px that leaves 1080 - 40 - 80 = 960 before the cap.
     */
    private val cubicSize: Float = (min(
        resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / 160)
                - resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding) * 2 -
                resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding) * 2,
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
    )).toFloat()
    /**
     * View y grows downward, so the start sits at the bottom-left and the end at the top-right; in
     * 0..1 terms these are (0,0) and (1,1).
     */
    private var startPoint = PointF(0f, cubicSize)
    private var endPoint = PointF(cubicSize, 0f)
    /**
     * Default control points: the first coincides with the start, and the second is (0.9, 1) in
     * 0..1 terms.
     */
    private var controlPointX1 = 0f
    private var controlPointY1 = cubicSize
    private var controlPointX2 = cubicSize * 0.9f
    private var controlPointY2 = 0f
    private val curve: Paint = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_bg_stroke_color, null)
        strokeWidth = CURVE_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val dottedLine: Paint = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_bg_stroke_color, null)
        strokeWidth = DOTTED_LINE_STROKE_WIDTH
        style = Paint.Style.STROKE
        strokeCap = Paint.Cap.ROUND
        strokeJoin = Paint.Join.ROUND
        pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
    }

    private val firstPoint: Paint = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_interpolator_first_color, null)
        strokeWidth = POINT_STROKE_WIDTH
        style = Paint.Style.FILL_AND_STROKE
    }
    private val secondPoint: Paint = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_interpolator_second_color, null)
        strokeWidth = POINT_STROKE_WIDTH
        style = Paint.Style.FILL_AND_STROKE
    }
    private val backgroundStroke: Paint = Paint().apply {
        color = resources.getColor(R.color.gesture_tuning_bg_stroke_color, null)
        strokeWidth = BACKGROUND_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    private val gridStroke: Paint = Paint().apply {
        color = Color.parseColor(GRID_STROKE_COLOR)
        strokeWidth = GRID_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    /**
     * Which point the current drag moves; it stays TYPE_INVALID when ACTION_DOWN misses both
     * boxes.
     */
    private var selectedPoint = TYPE_INVALID

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)

        drawBackground(canvas)

        val path = Path().apply {
            moveTo(startPoint.x, startPoint.y)
            cubicTo(
                controlPointX1, controlPointY1,
                controlPointX2, controlPointY2,
                endPoint.x, endPoint.y
            )
        }
        canvas.drawPath(path, curve)

        // Handle lines join the first control point to the start and the second to the end.
        canvas.drawLine(startPoint.x, startPoint.y, controlPointX1, controlPointY1, dottedLine)
        canvas.drawLine(endPoint.x, endPoint.y, controlPointX2, controlPointY2, dottedLine)

        canvas.drawCircle(controlPointX1, controlPointY1, CIRCLE_RADIUS, firstPoint)
        canvas.drawCircle(controlPointX2, controlPointY2, CIRCLE_RADIUS, secondPoint)
    }

    private fun drawBackground(canvas: Canvas) {
        canvas.drawRect(
            RectF(
                0f, 0f, cubicSize, cubicSize
            ), backgroundStroke
        )

        drawGrid(canvas)
    }

    private fun drawGrid(canvas: Canvas) {
        for (i in 0 until GRID_COUNT - 1) {
            // Only interior lines are drawn here, since drawRect draws the border. With cubicSize
            // 900, lines fall at 90, 180 and so on up to 810 in both directions.
            val position = cubicSize / GRID_COUNT * (i + 1)
            canvas.drawLine(position, 0f, position, cubicSize, gridStroke)
            canvas.drawLine(0f, position, cubicSize, position, gridStroke)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                selectedPoint = TYPE_INVALID
                // Point 1 is tested first, so where the two ±POINT_SIZE boxes overlap, point 1
                // wins. The hit point jumps to the finger, clamped to 0..cubicSize so reported
                // values stay within 0..1.
                if (event.x < controlPointX1 + POINT_SIZE && event.x > controlPointX1 - POINT_SIZE &&
                    event.y < controlPointY1 + POINT_SIZE && event.y > controlPointY1 - POINT_SIZE
                ) {
                    controlPointX1 = min(cubicSize, max(0f, event.x))
                    controlPointY1 = min(cubicSize, max(0f, event.y))
                    selectedPoint = TYPE_POINT_1
                } else if (event.x < controlPointX2 + POINT_SIZE && event.x > controlPointX2 - POINT_SIZE &&
                    event.y < controlPointY2 + POINT_SIZE && event.y > controlPointY2 - POINT_SIZE
                ) {
                    controlPointX2 = min(cubicSize, max(0f, event.x))
                    controlPointY2 = min(cubicSize, max(0f, event.y))
                    selectedPoint = TYPE_POINT_2
                }
                // Runs even on a miss, so the updater receives unchanged values.
                invalidate()
                updatePoints()
            }

            // Moves only the point chosen on ACTION_DOWN; with TYPE_INVALID nothing moves, but the
            // updater is still called.
            MotionEvent.ACTION_MOVE -> {
                when (selectedPoint) {
                    TYPE_POINT_1 -> {
                        controlPointX1 = min(cubicSize, max(0f, event.x))
                        controlPointY1 = min(cubicSize, max(0f, event.y))
                    }

                    TYPE_POINT_2 -> {
                        controlPointX2 = min(cubicSize, max(0f, event.x))
                        controlPointY2 = min(cubicSize, max(0f, event.y))
                    }
                }
                invalidate()
                updatePoints()
            }

            // Sends the final values with toSave set and without haptic feedback.
            MotionEvent.ACTION_UP -> {
                updatePoints(toSave = true)
            }
        }
        // Stops a scrolling parent from taking over the drag. Returning true keeps the following
        // MOVE and UP events coming to this view.
        parent?.requestDisallowInterceptTouchEvent(true)
        return true
    }

    // Converts view coordinates to 0..1 values (y flipped), rounded to two decimals
    private fun updatePoints(toSave: Boolean = false) {
        // Example with cubicSize 800: controlPointX1 200 gives 0.25, and controlPointY1 600 gives
        // 1 - 0.75 = 0.25.
        val controlX1 = ((controlPointX1 / cubicSize) * DECIMAL_POINT).roundToInt() / DECIMAL_POINT
        val controlY1 =
            ((1 - (controlPointY1 / cubicSize)) * DECIMAL_POINT).roundToInt() / DECIMAL_POINT
        val controlX2 = ((controlPointX2 / cubicSize) * DECIMAL_POINT).roundToInt() / DECIMAL_POINT
        val controlY2 =
            ((1 - (controlPointY2 / cubicSize)) * DECIMAL_POINT).roundToInt() / DECIMAL_POINT
        cubicBezierUpdater?.updateCubicBezier(controlX1, controlY1, controlX2, controlY2, toSave)
        if (!toSave) {
            performHapticFeedback(arrayOf(controlX1, controlY1, controlX2, controlY2))
        }
    }

    /**
     * Inverse of updatePoints: y 0.25 with cubicSize 800 becomes 800 - 200 = 600. It does not call
     * the updater.
     */
    fun updateCubicBezierCurve(x1: Float, y1: Float, x2: Float, y2: Float) {
        startPoint = PointF(0f, cubicSize)
        endPoint = PointF(cubicSize, 0f)
        controlPointX1 = x1 * cubicSize
        controlPointY1 = cubicSize - y1 * cubicSize
        controlPointX2 = x2 * cubicSize
        controlPointY2 = cubicSize - y2 * cubicSize
        invalidate()
    }

    private var cubicBezierUpdater: CubicBezierUpdater? = null

    fun setCubicBezierUpdater(cubicBezierUpdater: CubicBezierUpdater) {
        this.cubicBezierUpdater = cubicBezierUpdater
    }

    private var previousPoints: Array<Float>? = null
    /**
     * Ticks only when some rounded value differs from the previous call, so ticks come per 0.01
     * step. The first call only records the values.
     */
    private fun performHapticFeedback(curPoints: Array<Float>) {
        previousPoints?.let {
            if (!it.contentEquals(curPoints)) {
                performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            }
        }
        previousPoints = curPoints
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Sizes the view to the cubicSize square, so its bounds match the drawn area and the
        // clamping.
        layoutParams.apply {
            width = cubicSize.toInt()
            height = cubicSize.toInt()
        }
    }

    companion object {
        const val TYPE_INVALID = 0
        const val TYPE_POINT_1 = 1
        const val TYPE_POINT_2 = 2
        const val CURVE_STROKE_WIDTH = 10f
        const val POINT_STROKE_WIDTH = 10f
        const val BACKGROUND_STROKE_WIDTH = 3f
        const val DOTTED_LINE_STROKE_WIDTH = 3f
        const val CIRCLE_RADIUS = 30f
        /**
         * Half-width in pixels of the square touch box around each control point.
         */
        const val POINT_SIZE = 100f
        const val DECIMAL_POINT = 100f
        const val GRID_STROKE_COLOR = "#A9A9A9"
        const val GRID_STROKE_WIDTH = 1f
        const val GRID_COUNT = 10
    }

}
