/*
 * Immutable bundle of surface values tied to one SurfaceTransaction, where asMatrix turns point
 * and scale into a transform.
 */
package com.cyrerel.transition.anim.floating

import android.graphics.Matrix
import android.graphics.PointF
import android.graphics.Rect
import com.cyrerel.transition.utils.SurfaceTransaction

data class UpdateInfo(
    val transaction: SurfaceTransaction,
    val point: PointF = PointF(0f, 0f),  //x, y
    val crop: Rect = Rect(),
    val scale: Float = 1f,
    val alpha: Float = 1f,
    val cornerRadius: Float = -1f,
    val bringToFront: Boolean = false
) {
    /**
     * Scales before translating, so point is not scaled: with scale 0.5 and point (100, 200),
     * local (40, 60) maps to (120, 230).
     */
    fun asMatrix() = Matrix().apply {
        setScale(scale, scale)
        postTranslate(point.x, point.y)
    }
}
