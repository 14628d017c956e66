/*
 * Turns an optional thumbnail and a background color into paints. The foreground paint draws the
 * bitmap through a shader, and the background paint is a plain color fill.
 */
package com.cyrerel.ui.common.taskScene.paintpallet

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Paint
import android.graphics.Shader
import com.cyrerel.common.Rune

/**
 * This pallet makes paints for [TaskSceneRenderer] to set task thumbnail to surface.
 */
internal open class BitmapPallet(
    private val thumbnail: Bitmap?,
    private val backgroundColor: Int
) : ScenePallet {

    /**
     * With no thumbnail this returns null, so no foreground is drawn. Otherwise the bitmap is
     * prepared for drawing and wrapped in a shader that uses one tile mode on both axes.
     */
    override fun createForeground(): Paint? = thumbnail?.let {
        it.prepareToDraw()
        Paint().apply {
            // DECAL leaves the area outside the bitmap transparent. CLAMP, used where that support
            // is absent, repeats the edge pixels instead.
            val tileMode = if (Rune.SUPPORT_DECAL_SHADER) {
                Shader.TileMode.DECAL
            } else {
                Shader.TileMode.CLAMP
            }
            shader = BitmapShader(
                it, tileMode, tileMode
            )
        }
    }

    override fun createBackground(): Paint = Paint().apply {
        color = backgroundColor
    }
}
