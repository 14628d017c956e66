/*
 * Draws a minus button at the icon's top corner and reports its touch area through the render
 * info's setBound callback. The touch area is enlarged by 10 pixels on every side. The icon
 * drawable is chosen from night mode once, at construction.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.graphics.Canvas
import android.graphics.RectF
import android.util.TypedValue
import com.cyrerel.ui.common.R

class MinusButtonRenderer(
    private val context: Context
) : BaseRenderer {

    companion object {
        private const val MINUS_BUTTON_TOUCH_EXTENSION_PIXEL = 10
        private const val MINUS_BUTTON_X_OFFSET = 4.0f
    }

    private val icon =
        if (isDarkMode(context)) {
            context.getDrawable(R.drawable.icon_minus_button_dark)
        } else {
            context.getDrawable(R.drawable.icon_minus_button)
        }

    override fun draw(canvas: Canvas?, renderInfo: RenderInfo) {
        if (canvas == null) return
        if (renderInfo.minus == null) {
            return
        }
        canvas.save()

        val center = renderInfo.common.center
        val cellWidth = renderInfo.common.info.size.width
        // Sized like the check box button: the badge_circle_percentage fraction of the icon width.
        val minusButtonSize =
            context.resources.getFraction(R.fraction.badge_circle_percentage, cellWidth, 1).toInt()

        val xOffset =
            TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                MINUS_BUTTON_X_OFFSET,
                context.resources.displayMetrics
            )

        // In LTR the button's left edge sits xOffset left of the icon's left edge. In RTL its
        // right edge sits xOffset past the icon's right edge.
        val translateX: Float =
            center.x - if (isRtlMode(context)) {
                -cellWidth / 2f + minusButtonSize - xOffset
            } else {
                cellWidth / 2f + xOffset
            }
        val translateY: Float = center.y - cellWidth / 2f
        // Only the canvas y is rounded to the nearest pixel; the touch rectangle keeps the
        // unrounded value.
        canvas.translate(translateX, Math.rint(translateY.toDouble()).toFloat())
        val extensionValue = MINUS_BUTTON_TOUCH_EXTENSION_PIXEL.toFloat()
        // A 40-pixel button at (10, 20) gives a touch rectangle from (0, 10) to (60, 70).
        val rect =
            RectF(
                translateX - extensionValue,
                translateY - extensionValue,
                translateX + minusButtonSize + extensionValue,
                translateY + minusButtonSize + extensionValue
            )
        renderInfo.minus.setBound.invoke(rect)

        icon?.setBounds(0, 0, minusButtonSize, minusButtonSize)
        icon?.draw(canvas)
        canvas.restore()
    }
}
