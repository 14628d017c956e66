/*
 * A TaskSceneView that draws in two passes with the same corner radii and scale. It first draws
 * the background paints over the destination crop bounds, then draws the dim foreground paint over
 * bounds computed with an extra 0f argument.
 */
package com.cyrerel.ui.common.taskScene

import android.content.Context
import android.graphics.Canvas
import android.graphics.PointF
import android.util.AttributeSet

class SlimTaskSceneView : TaskSceneView {
    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    override fun onDraw(canvas: Canvas) {
        var scaleEffect = viewScaleEffect()
        // A zero on either axis resets both axes, so a scale of (0, 0.9) is drawn at (1, 1) rather
        // than collapsed.
        if ((scaleEffect.x == 0f) || (scaleEffect.y == 0f)) {
            scaleEffect = PointF(1f, 1f)
        }

        val drawingRatio = drawingRatio()
        draw(
            canvas, backgroundPaints,
            sceneStateInfo.getDestBgCropBounds(drawingRatio),
            cornerRadii, scaleEffect
        )

        // Refreshes foregroundDimPaint before the second pass uses it.
        initForegroundDimPaint()
        draw(
            canvas, foregroundDimPaint,
            sceneStateInfo.getDestBgCropBounds(drawingRatio, 0f),
            cornerRadii, scaleEffect
        )
    }
}
