/*
 * Rotates a point around a pivot, clockwise on screen for positive degrees, and reports the
 * resulting shift. The View overloads read rotation and size from the view and default the pivot
 * to its center.
 */
package com.cyrerel.ui.common.util

import android.graphics.PointF
import android.util.Size
import android.view.View
import kotlin.math.cos
import kotlin.math.sin

object CoordinatesUtil {
    fun getCoordinatesAfterRotation(
        view: View,
        targetPointF: PointF = PointF(0f, 0f),
        rotationPivotF: PointF = PointF(view.width / 2f, view.height / 2f)
    ): PointF {
        val degree = view.rotation

        return if (degree == 0f) {
            PointF(targetPointF.x, targetPointF.y)
        } else {
            getCoordinatesAfterRotation(
                degree,
                Size(view.width, view.height),
                targetPointF,
                rotationPivotF
            )
        }
    }

    fun getCoordinatesAfterRotation(
        rotation: Float,
        size: Size,
        targetPointF: PointF = PointF(0f, 0f),
        rotationPivotF: PointF = PointF(size.width / 2f, size.height / 2f)
    ): PointF {
        // 회전 각도를 라디안으로 변환
        val degree = rotation
        return if (degree == 0f) {
            PointF(targetPointF.x, targetPointF.y)
        } else {
            val theta = Math.toRadians(degree.toDouble())

            // 회전된 x, y 좌표 계산
            val cosTheta = cos(theta)
            val sinTheta = sin(theta)
            val offsetX = targetPointF.x - rotationPivotF.x
            val offsetY = targetPointF.y - rotationPivotF.y

            // For example, at 90 degrees with pivot (50,50) and target (0,0), the offset (-50,-50)
            // rotates to (50,-50). The result is (100,0), so the top-left corner moves to the
            // top-right.
            val offsetRotatedX = offsetX * cosTheta - offsetY * sinTheta
            val offsetRotatedY = offsetX * sinTheta + offsetY * cosTheta

            val finalX = rotationPivotF.x + offsetRotatedX
            val finalY = rotationPivotF.y + offsetRotatedY

            PointF(finalX.toFloat(), finalY.toFloat())
        }
    }

    /**
     * Gives the displacement that the view's rotation around its center applies to targetPointF,
     * which is (0,0) when the view is unrotated.
     */
    fun getPointTranslation(view: View, targetPointF: PointF): PointF {
        val rotatedPointF = getCoordinatesAfterRotation(view, targetPointF)

        return PointF(
            rotatedPointF.x - targetPointF.x,
            rotatedPointF.y - targetPointF.y
        )
    }
}
