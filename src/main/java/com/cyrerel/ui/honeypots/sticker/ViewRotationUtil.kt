package com.cyrerel.ui.honeypots.sticker

import android.graphics.PointF
import android.view.HapticFeedbackConstants
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

object ViewRotationUtil {
    /**
     * Applies haptic and rotate adjustment to conventional angle when the passed angle is within
     * 3 degrees of a conventional angle.
     *
     * @return Whether adjustment has been done.
     */
    fun isRotateAdjustAccepted(
        view: View,
        rotation: Float,
        withHaptic: Boolean
    ): Boolean {
        // Both signs up to 360 are listed since rotation is not normalised. Bands are 90 apart, so
        // at most one matches.
        for (conventionalAngle in listOf(0, 90, 180, 270, 360, -90, -180, -270, -360)) {
            if (rotation in (conventionalAngle - 3).toFloat()..
                (conventionalAngle + 3).toFloat()
            ) {
                // to add a haptic when it just crossed the conventionalAngle
                if (withHaptic && (view.rotation > conventionalAngle + 3
                        || view.rotation < conventionalAngle - 3)
                ) {
                    view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
                }
                view.rotation = conventionalAngle.toFloat()
                return@isRotateAdjustAccepted true
            }
        }
        return@isRotateAdjustAccepted false
    }

    /**
     * In the case of view rotation, its x & y position will be changed. Returns the delta values
     * of x and y.
     */
    fun rotatedPositionDelta(view: View): PointF {
        if (view.rotation == 0f) return PointF(0f, 0f)
        // Top-left corner shift under rotation about the centre. 200x100 at 90° gives (150, -50).
        val halfW = view.layoutParams.width / 2f
        val halfH = view.layoutParams.height / 2f
        val radian = Math.toRadians(view.rotation.toDouble())
        val sin = sin(radian).toFloat()
        val cos = cos(radian).toFloat()
        return PointF(
            halfW - halfW * cos + halfH * sin,
            halfH - halfW * sin - halfH * cos
        )
    }

    /**
     * It makes the angle from -180~180. For example, from 370 to 10
     */
    fun adjustAngle(degrees: Float): Float {
        // Kotlin % keeps the dividend's sign: -370 gives -10 and 190 gives -170. Exactly ±180
        // stays as is.
        var result = degrees % 360
        if (result > 180) {
            result -= 360
        } else if (result < -180) {
            result += 360
        }
        return result
    }

}
