/*
 * Builds a horizontal dim gradient over a given bound, with the end colors swapped for
 * right-to-left layouts.
 */
package com.cyrerel.ui.common.taskScene.paintpallet

import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.RectF
import android.graphics.Shader

/**
 * This pallet makes paints for [TaskSceneRenderer] to make dim mask with gradation.
 */
internal class GradationPallet(
    private val bound: RectF,
    private val startColor: Int,
    private val endColor: Int,
    private val rtl: Boolean
) : DimPallet {

    override fun createDim(): Paint {
        // Under right-to-left layout the two colors swap, so startColor stays at the side where
        // reading starts.
        val paintStartColor = if (rtl) { endColor } else { startColor }
        val paintEndColor = if (rtl) { startColor } else { endColor }
        return Paint().apply {
            // The y coordinates are fixed at 0, so the color varies only with x across the bound's
            // width. CLAMP holds the end colors past the bound's edges.
            shader = LinearGradient(
                bound.left, 0f, bound.right, 0f, paintStartColor, paintEndColor, Shader.TileMode.CLAMP
            )
        }
    }
}
