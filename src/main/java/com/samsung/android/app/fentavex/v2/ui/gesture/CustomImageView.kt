/*
 * An ImageView that draws a light grey grid of 5 columns by 10 rows across its full size, but only
 * while it holds no drawable. Once an image is set, it draws just that image.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.widget.ImageView

class CustomImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) :
    ImageView(context, attrs) {
    private val gridStroke: Paint = Paint().apply {
        color = Color.parseColor(GRID_STROKE_COLOR)
        strokeWidth = GRID_STROKE_WIDTH
        style = Paint.Style.STROKE
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        // The grid is drawn on top of whatever super.onDraw painted, and only when the drawable is
        // null.
        if (drawable == null) {
            drawGrid(canvas)
        }
    }

    private fun drawGrid(canvas: Canvas) {
        for (i in 0 until WIDTH_GRID_COUNT - 1) {
            // Interior lines only: a width of 500 gives lines at 100, 200, 300 and 400, and a
            // height of 1000 gives nine rows spaced 100 apart.
            val xPosition = width.toFloat() / WIDTH_GRID_COUNT * (i + 1)
            canvas.drawLine(
                xPosition, 0f, xPosition, height.toFloat(), gridStroke
            )
        }

        for (i in 0 until HEIGHT_GRID_COUNT - 1) {
            val yPosition = height.toFloat() / HEIGHT_GRID_COUNT * (i + 1)
            canvas.drawLine(0f, yPosition, width.toFloat(), yPosition, gridStroke)
        }
    }

    companion object {
        const val GRID_STROKE_COLOR = "#A9A9A9"
        const val GRID_STROKE_WIDTH = 1f
        const val WIDTH_GRID_COUNT = 5
        const val HEIGHT_GRID_COUNT = 10
    }
}
