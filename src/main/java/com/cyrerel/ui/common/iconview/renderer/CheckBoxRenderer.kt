/*
 * Draws a check box overlay at the icon's top corner. It moves the canvas to the button's origin
 * using the icon width, then draws the background drawable centred at its own scale. Over that it
 * draws the selected drawable, or the border drawable under the default theme, scaled about the
 * button centre. All drawing sits between save and restore, so the translation and scale never
 * leak to later renderers.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.graphics.Canvas
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints

class CheckBoxRenderer(
    private val context: Context
) : BaseRenderer {
    /**
     * Resolved through the Hilt entry point on first use, which happens only after draw's null
     * checks pass.
     */
    private val openThemeDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .openThemeDataSource
    }

    override fun draw(canvas: Canvas?, renderInfo: RenderInfo) {
        if (canvas == null) return
        if (renderInfo.checkBox == null) {
            return
        }
        canvas.save()

        val center = renderInfo.common.center
        // The button side is the badge_circle_percentage fraction of the icon width, truncated to
        // an int.
        val minusButtonSize =
            context.resources.getFraction(
                R.fraction.badge_circle_percentage,
                renderInfo.common.info.size.width.toInt(), 1
            ).toInt()
        val offset = renderInfo.common.info.size.width *
                getOffsetRatio(renderInfo.common.needToAdjust, BaseRenderer.CIRCLE_OFFSET)
        // LTR shifts left by offset and RTL shifts right, so the button sits at the top-left or
        // top-right corner; subtracting half the size centres the button on that point.
        val translateX: Float = center.x - (if (isRtlMode(context)) -offset else offset) -
                minusButtonSize.toFloat() / 2
        val translateY: Float = center.y - offset - minusButtonSize.toFloat() / 2
        canvas.translate(translateX, translateY)

        // The background shrinks by its scale and stays centred: size 40 at scale 0.5 gives 20,
        // margin 10, bounds 10 to 30.
        val backgroundSize = (minusButtonSize * renderInfo.checkBox.background.scale).toInt()
        renderInfo.checkBox.background.drawable?.let { drawable ->
            val margin = (minusButtonSize - backgroundSize) / 2
            drawable.setBounds(
                margin,
                margin,
                (backgroundSize + minusButtonSize) / 2,
                (backgroundSize + minusButtonSize) / 2
            )
        }
        renderInfo.checkBox.background.drawable?.draw(canvas)

        val selectProperty =
            when {
                // The selected drawable wins once its scale passes 0.7. Below that, the default
                // theme falls back to the border and other themes draw nothing over the
                // background.
                renderInfo.checkBox.selected.scale > CHECK_BOX_VISIBLE_THRESHOLD -> {
                    renderInfo.checkBox.selected
                }

                openThemeDataSource.isDefaultTheme() -> {
                    renderInfo.checkBox.border
                }

                else -> null
            }

        selectProperty?.let {
            val pivotX = minusButtonSize.toFloat() / 2
            val pivotY = minusButtonSize.toFloat() / 2
            // set pivot point to the center of the icon to scale from center point
            canvas.scale(it.scale, it.scale, pivotX, pivotY)
            it.drawable?.setBounds(
                0, 0, minusButtonSize, minusButtonSize)
            it.drawable?.draw(canvas)
        }
        canvas.restore()
    }

    companion object {
        private const val CHECK_BOX_VISIBLE_THRESHOLD = 0.7f
    }
}
