/*
 * Builds an UpdateInfo for one split-stage remote animation target. It starts from the floating
 * output's position and crop, and scales the crop by the target's share of the inset-reduced max
 * bounds. It then reshapes the crop and moves the position so the visible part stays anchored to
 * the edge that matches the target's stage position. Corner positions are matched as sums of the
 * single-edge flags.
 */
package com.cyrerel.transition.anim.floating

import android.app.stagePosition
import android.graphics.PointF
import android.graphics.Rect
import android.view.RemoteAnimationTarget
import com.cyrerel.transition.utils.SurfaceTransaction

class MultiTargetsUpdateInfo {

    companion object {
        fun RemoteAnimationTarget.multiTargetsUpdateInfo(
            transaction: SurfaceTransaction,
            outputData: FloatingOutputData,
            insets: Rect,
            isForward: Boolean
        ): UpdateInfo {

            var x = outputData.x
            var y = outputData.y
            var currentCrop = outputData.cropRect
            // ratio returns its pair height-first, so the destructuring order matters. For
            // example, localBounds width 540 over maxBounds width 1080 with zero side insets gives
            // ratioW 0.5.
            val (ratioH, ratioW) = ratio(insets)
            // When forward, content insets grow as output progress falls: progress 0.25 gives
            // 0.75. When backward, inset terms drop out entirely.
            val progress = if (isForward) (1f - outputData.progress) else 0f
            // This is the sign applied to the scaled crop.left in the final position. Branches
            // anchored to the right edge set it to -1.
            var multi = 1f
            // A stage position matching no branch keeps the output's x, y and crop unchanged, with
            // multi left at 1.
            when (windowConfiguration.stagePosition) {
                LEFT -> {
                    val leftToRightRatio = ratioW
                    val cropW = currentCrop.width() * leftToRightRatio
                    // The right edge stays at the local width, and the left edge moves so the
                    // width is cropW plus the progressed left inset. For example, with width 540,
                    // cropW 400, inset 20 and progress 0.5, left = 540 - 400 - 10 = 130.
                    currentCrop = Rect(
                        (localBounds.width() - cropW - contentInsets.left * progress).toInt(),
                        currentCrop.top, localBounds.width(), currentCrop.bottom
                    )
                    // This shifts x left by the scaled inset. When there are no content insets, it
                    // instead adds back the part of insets.left not covered by ratioW.
                    x -= (contentInsets.left * progress * outputData.scale -
                        (if (contentInsets.isEmpty) insets.left * (1 - ratioW) else 0f))
                    multi = -1f
                }
                RIGHT -> {
                    val leftToRightRatio = ratioW
                    val cropW = currentCrop.width() * leftToRightRatio
                    currentCrop = Rect(
                        currentCrop.left, currentCrop.top,
                        (cropW + contentInsets.right * progress).toInt(),
                        currentCrop.bottom
                    )
                    // This puts the crop's scaled right edge on the animated rect's right edge. It
                    // adds insets.left * ratioW only when content insets are empty.
                    x = outputData.currentRectF.right - currentCrop.width() * outputData.scale +
                        (if (contentInsets.isEmpty) insets.left * ratioW else 0f)
                    multi = -1f
                }
                TOP -> {
                    val bottomToTopRatio = ratioH
                    val cropH = currentCrop.height() * bottomToTopRatio
                    currentCrop = Rect(
                        currentCrop.left,
                        (localBounds.height() - cropH - contentInsets.top * progress).toInt(),
                        currentCrop.right,
                        localBounds.height()
                    )
                    // The crop was extended upward by the progressed top inset, so y moves up by
                    // that amount scaled.
                    y -= contentInsets.top * progress * (outputData.scale)
                }
                BOTTOM -> {
                    val topToBottomRatio = ratioH
                    val cropH = currentCrop.height() * topToBottomRatio
                    currentCrop = Rect(
                        currentCrop.left,
                        currentCrop.top,
                        currentCrop.right,
                        (cropH + contentInsets.bottom * progress).toInt()
                    )
                    // This aligns the scaled crop's bottom with the animated rect's bottom.
                    y = outputData.currentRectF.bottom - currentCrop.height() * outputData.scale
                }
                // Only the vertical extent is cropped here, with full local width, and position is
                // left as computed.
                TOP + LEFT -> {
                    val bottomToTopRatio = ratioH
                    val cropH = currentCrop.height() * bottomToTopRatio
                    currentCrop = Rect(
                        currentCrop.left,
                        (localBounds.height() - cropH).toInt(),
                        localBounds.width(),
                        localBounds.height()
                    )
                }
                TOP + RIGHT -> {
                    val bottomToTopRatio = ratioH
                    val rightToLeftRatio = ratioW
                    val cropH = currentCrop.height() * bottomToTopRatio
                    val cropW = currentCrop.width() * rightToLeftRatio
                    currentCrop = Rect(
                        currentCrop.left, (localBounds.height() - cropH).toInt(),
                        (cropW).toInt(), localBounds.height()
                    )
                    x = outputData.currentRectF.right - currentCrop.width() * outputData.scale
                    multi = -1f
                }
                BOTTOM + LEFT -> {
                    val topToBottomRatio = ratioH
                    val cropH = currentCrop.height() * topToBottomRatio
                    currentCrop = Rect(
                        currentCrop.left, currentCrop.top,
                        localBounds.width(),
                        cropH.toInt()
                    )
                    y = outputData.currentRectF.bottom - currentCrop.height() * outputData.scale
                }
                BOTTOM + RIGHT -> {
                    val topToBottomRatio = ratioH
                    val rightToLeftRatio = ratioW
                    val cropH = currentCrop.height() * topToBottomRatio
                    val cropW = currentCrop.width() * rightToLeftRatio
                    currentCrop = Rect(
                        currentCrop.left, currentCrop.top,
                        (cropW).toInt(),
                        (cropH).toInt()
                    )
                    x = outputData.currentRectF.right - currentCrop.width() * outputData.scale
                    y = outputData.currentRectF.bottom - currentCrop.height() * outputData.scale
                    multi = -1f
                }
            }
            // The leash position is offset by the scaled crop origin. The horizontal term uses
            // multi, and the vertical term is always subtracted.
            return UpdateInfo(
                transaction,
                PointF(
                    x + currentCrop.left * outputData.scale * multi,
                    y - currentCrop.top * outputData.scale
                ),
                currentCrop,
                outputData.scale, outputData.windowAlpha,
                outputData.radius,
                isForward
            )

        }

        /**
         * Divides the target's local size by max bounds minus the given insets. The division is
         * float, so a zero denominator yields Infinity or NaN rather than throwing.
         */
        private fun RemoteAnimationTarget.ratio(insets: Rect)
                : Pair<Float, Float> {
            val ratioW = localBounds.width().toFloat() / (windowConfiguration.maxBounds.width() -
                    insets.left - insets.right)
            val ratioH = localBounds.height().toFloat() / (windowConfiguration.maxBounds.height() -
                    insets.top - insets.bottom)
            return Pair(ratioH, ratioW)
        }

        /**
         * Single edges are distinct powers of two, so each sum is unique. LEFT_TOP equals TOP +
         * LEFT, but the when above uses the sums.
         */
        private const val LEFT = 8
        private const val TOP = 16
        private const val LEFT_TOP = 24
        private const val RIGHT = 32
        private const val RIGHT_TOP = 48
        private const val BOTTOM = 64
        private const val LEFT_BOTTOM = 72
        private const val RIGHT_BOTTOM = 96
    }
}
