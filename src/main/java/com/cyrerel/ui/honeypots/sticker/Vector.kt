/*
 * Gives the signed angle in degrees from one PointF-based vector to another, using atan2 on
 * normalized copies.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.PointF
import kotlin.math.PI
import kotlin.math.atan2
import kotlin.math.hypot

class Vector : PointF() {

    private fun getDiagonalLength(x: Float, y: Float) = hypot(x, y)

    private fun normalize() {
        val invLength = getDiagonalLength(x, y)
        x /= invLength
        y /= invLength
    }

    companion object {
        /**
         * Both arguments are normalized in place. The result is b minus a, between -360 and 360;
         * for example, (1,0) to (0,1) gives 90.
         */
        fun getAngle(vector1: Vector, vector2: Vector): Float {
            vector1.normalize()
            vector2.normalize()

            val a = atan2(vector1.y.toDouble(), vector1.x.toDouble())
            val b = atan2(vector2.y.toDouble(), vector2.x.toDouble())

            return ((b - a) * (180f / PI)).toFloat()
        }
    }
}
