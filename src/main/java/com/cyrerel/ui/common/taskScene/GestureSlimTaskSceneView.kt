/*
 * Draws a task scene in the same five layers as its parent, but animates them by drawingRatio,
 * re-tuning each layer's paints from sceneStateInfo just before drawing it. Background paints are
 * recolored between a fixed default color and target colors captured when a paint set is applied.
 * Shadow, foreground and stroke paints take their alpha from sceneStateInfo.getAlpha. Until
 * setScenePaintSet runs, every target equals the default color, so the background does not change
 * color.
 */
package com.cyrerel.ui.common.taskScene

import android.content.Context
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import android.graphics.PointF
import android.util.AttributeSet

import androidx.core.graphics.ColorUtils

import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.paintpallet.ScenePaintSet

class GestureSlimTaskSceneView : GestureTaskSceneView {

    private val slimBackgroundColor = resources.getColor(R.color.task_scene_default_background_color, null)
    /**
     * Target colors are kept apart from the paints because initBackgroundPaints overwrites
     * paint.color on every frame. The list starts with one default color per background paint.
     */
    private var backgroundPaintColor = backgroundPaints.map { slimBackgroundColor }

    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

    override fun onDraw(canvas: Canvas) {
        var scale = viewScaleEffect()
        if (scale.x == 0f || scale.y == 0f) {
            scale = PointF(1f, 1f)
        }
        val drawingRatio = drawingRatio().toFloat()
        val destBgCropBounds = sceneStateInfo.getDestBgCropBounds(drawingRatio)

        // background
        initBackgroundPaints(drawingRatio)
        // Each init step runs right before its draw so the paints match the current drawingRatio.
        // The background and the stroke share the bounds computed once above.
        draw(canvas, backgroundPaints, destBgCropBounds, cornerRadii, scale)

        // foreground shadow
        initForegroundShadowPaints(drawingRatio)
        draw(canvas, foregroundShadowPaints, sceneStateInfo.getDestCropBounds(drawingRatio), cornerRadii, scale)

        // foreground
        initForegroundPaints(drawingRatio, rotateMatrix, canvas.width.toFloat(), canvas.height.toFloat())
        draw(canvas, foregroundPaints, sceneStateInfo.getDestCropBounds(drawingRatio), cornerRadii, scale)

        // dim
        initForegroundDimPaint()
        draw(canvas, foregroundDimPaint, sceneStateInfo.getDestBgCropBounds(drawingRatio, 0f), cornerRadii, scale)

        // stroke
        initStrokePaint(drawingRatio)
        draw(canvas, strokePaint, destBgCropBounds, cornerRadii, scale)
    }

    private fun initBackgroundPaints(drawingRatio: Float) {
        // getOrNull falls back to the default color when there are more paints than saved targets,
        // so such a paint keeps the default color at every ratio.
        backgroundPaints.forEachIndexed { idx, paint ->
            val endColor = backgroundPaintColor.getOrNull(idx) ?: slimBackgroundColor
            paint.color = sceneStateInfo.getColor(
                drawingRatio,
                from = slimBackgroundColor,
                to = endColor
            )
        }
    }

    private fun initForegroundShadowPaints(drawingRatio: Float) {
        // Only the shadow's alpha follows the ratio: ColorUtils keeps the current shadow color's
        // RGB, and the zero offsets keep the blur centered under the foreground.
        foregroundShadowPaints.filterNotNull().forEach { paint ->
            paint.setShadowLayer(
                FORE_GROUND_SHADOW_BLUR_RADIUS, 0F, 0F,
                ColorUtils.setAlphaComponent(paint.shadowLayerColor, sceneStateInfo.getAlpha(drawingRatio))
            )
        }
    }

    override fun initForegroundPaints(drawingRatio: Float, rotate: List<Matrix>, canvasWidth: Float, canvasHeight: Float) {
        super.initForegroundPaints(drawingRatio, rotate, canvasWidth, canvasHeight)

        // super runs first, so the alpha set here is the last write and is not undone by the
        // parent's setup.
        foregroundPaints.filterNotNull().forEach { paint ->
            paint.alpha = sceneStateInfo.getAlpha(drawingRatio)
        }
    }

    private fun initStrokePaint(drawingRatio: Float) {
        strokePaint.filterNotNull().forEach { paint ->
            paint.alpha = sceneStateInfo.getAlpha(drawingRatio)
        }
    }

    override fun setScenePaintSet(scenePaintSet: ScenePaintSet) {
        super.setScenePaintSet(scenePaintSet)

        // The colors are read after super so they reflect the newly applied set; they become the
        // end colors of the background animation.
        backgroundPaintColor = backgroundPaints.map { it.color }
    }

    companion object {
        private const val FORE_GROUND_SHADOW_BLUR_RADIUS = 12F
    }
}
