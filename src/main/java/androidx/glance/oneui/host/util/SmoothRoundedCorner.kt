/*
 * Builds a closed Path for a rectangle at (posX, posY) in which each corner is three chained cubic
 * Béziers instead of a circular arc. Each corner's control points come from a template drawn for
 * radius 100, scaled by radius/100. The path runs clockwise from the middle of the top edge:
 * top-right, bottom-right, bottom-left, top-left, then close. Each corner radius is clamped first,
 * and two ratio helpers shorten the straight run and stretch the first control point as the radius
 * nears its maximum.
 */
package androidx.glance.oneui.host.util

import android.graphics.Path
import android.util.Log
import kotlin.math.max
import kotlin.math.min

/**
 * Builds rectangle paths with smooth rounded corners
 */
object SmoothRoundedCorner {
    private const val TAG = "GlanceSmoothRoundedCorner"

    /**
     * Template offsets for radius 100, multiplied by each corner's scale; the other template
     * numbers are written inline.
     */
    private const val HOOK = 67.45f
    private const val FINISH = 51.16f
    private const val FINISH_TILT = 34.86f
    private const val END_POS = 13.36f

    /**
     * Fractions of the maximum radius past which getControlRatio and getVertexRatio start to
     * adjust the shape.
     */
    private const val START_RADIUS_RATIO = 0.6f
    private const val START_VERTEX_RATIO = 0.5f

    fun getSmoothCornerRectPath(
        posX: Float, posY: Float, width: Float, height: Float,
        leftTopRad: Float, rightTopRad: Float,
        rightBottomRad: Float, leftBottomRad: Float
    ): Path {
        // A zero or negative size returns an empty Path instead of throwing, and the warning
        // carries 15 caller frames to find the bad call.
        if (width <= 0f || height <= 0f) {
            Log.w(
                TAG,
                "IllegalArguments : width= $width" +
                        ", height= $height, Callers= ${Debug.getCallers(15)}"
            )
            return Path()
        }

        val mid = width / 2f
        // The radius limit is half the shorter side, so a 200×100 rectangle caps every corner at
        // 50.
        val finalRadius = min(mid, height / 2f)
        val midY = height / 2f

        return Path().also { path ->
            // Top right corner
            val topRight = getRadius(rightTopRad, finalRadius)
            // Both ratios stay at 1 for small radii, so the curve keeps its template shape until
            // the corner nears finalRadius.
            var vertexRatio = getVertexRatio(topRight, finalRadius)
            var cycleRatio = getControlRatio(topRight, finalRadius)
            path.moveTo(mid + posX, posY)
            // For radius 20, scale is 0.2 and vertexOffset is 128.19 × 0.2 = 25.638 while
            // vertexRatio is 1.
            var scale = topRight / 100f
            var vertexOffset = scale * 128.19f * vertexRatio
            // The straight top edge stops vertexOffset short of the corner, but never left of the
            // midpoint where the path began.
            path.lineTo(max(mid, width - vertexOffset) + posX, posY)
            val right = posX + width
            var cycleOffset = scale * 83.62f * cycleRatio
            var hookOffset = scale * HOOK
            var tipOffset = scale * 4.64f
            var finishOffset = scale * FINISH
            var endOffset = scale * END_POS
            // The three cubics mirror each other across the corner diagonal by swapping x and y
            // offsets, so the curve leaves along the top edge and arrives along the right edge.
            path.cubicTo(
                right - cycleOffset,
                posY,
                right - hookOffset,
                posY + tipOffset,
                right - finishOffset,
                posY + endOffset
            )
            var finishTilt = scale * FINISH_TILT
            var tiltOffset = scale * 22.07f
            path.cubicTo(
                right - finishTilt,
                posY + tiltOffset,
                right - tiltOffset,
                posY + finishTilt,
                right - endOffset,
                posY + finishOffset
            )
            // The corner ends vertexOffset down the right edge, capped at midY so that two large
            // corners meet at the vertical center and do not cross.
            path.cubicTo(
                right - tipOffset,
                posY + hookOffset,
                right,
                posY + cycleOffset,
                right,
                posY + min(midY, vertexOffset)
            )

            // Bottom right corner
            val bottomRight = getRadius(rightBottomRad, finalRadius)
            vertexRatio = getVertexRatio(bottomRight, finalRadius)
            cycleRatio = getControlRatio(bottomRight, finalRadius)
            scale = bottomRight / 100f
            vertexOffset = scale * 128.19f * vertexRatio
            // Each later corner repeats the same steps with its signs flipped, and each straight
            // run is capped at the midpoint in the same way.
            path.lineTo(right, max(midY, height - vertexOffset) + posY)
            val bottom = posY + height
            cycleOffset = scale * 83.62f * cycleRatio
            tipOffset = scale * 4.64f
            hookOffset = scale * HOOK
            endOffset = scale * END_POS
            finishOffset = scale * FINISH
            path.cubicTo(
                right,
                bottom - cycleOffset,
                right - tipOffset,
                bottom - hookOffset,
                right - endOffset,
                bottom - finishOffset
            )
            tiltOffset = scale * 22.07f
            finishTilt = scale * FINISH_TILT
            path.cubicTo(
                right - tiltOffset,
                bottom - finishTilt,
                right - finishTilt,
                bottom - tiltOffset,
                right - finishOffset,
                bottom - endOffset
            )
            path.cubicTo(
                right - hookOffset,
                bottom - tipOffset,
                right - cycleOffset,
                bottom,
                posX + max(mid, width - vertexOffset),
                bottom
            )

            // Bottom left corner
            val bottomLeft = getRadius(leftBottomRad, finalRadius)
            vertexRatio = getVertexRatio(bottomLeft, finalRadius)
            cycleRatio = getControlRatio(bottomLeft, finalRadius)
            scale = bottomLeft / 100f
            vertexOffset = scale * 128.19f * vertexRatio
            // The bottom edge runs leftward to vertexOffset from the left side, capped at mid.
            path.lineTo(min(mid, vertexOffset) + posX, bottom)
            cycleOffset = scale * 83.62f * cycleRatio
            hookOffset = scale * HOOK
            tipOffset = scale * 4.64f
            finishOffset = scale * FINISH
            endOffset = scale * END_POS
            path.cubicTo(
                posX + cycleOffset,
                bottom,
                posX + hookOffset,
                bottom - tipOffset,
                posX + finishOffset,
                bottom - endOffset
            )
            finishTilt = scale * FINISH_TILT
            tiltOffset = scale * 22.07f
            path.cubicTo(
                posX + finishTilt,
                bottom - tiltOffset,
                posX + tiltOffset,
                bottom - finishTilt,
                posX + endOffset,
                bottom - finishOffset
            )
            path.cubicTo(
                posX + tipOffset,
                bottom - hookOffset,
                posX,
                bottom - cycleOffset,
                posX,
                posY + max(midY, height - vertexOffset)
            )

            // Top left corner
            val topLeft = getRadius(leftTopRad, finalRadius)
            vertexRatio = getVertexRatio(topLeft, finalRadius)
            cycleRatio = getControlRatio(topLeft, finalRadius)
            scale = topLeft / 100f
            vertexOffset = 128.19f * scale * vertexRatio
            // The left edge runs upward to vertexOffset below the top, capped at midY.
            path.lineTo(posX, posY + min(midY, vertexOffset))
            cycleOffset = 83.62f * scale * cycleRatio
            tipOffset = 4.64f * scale
            hookOffset = HOOK * scale
            endOffset = END_POS * scale
            finishOffset = FINISH * scale
            path.cubicTo(
                posX,
                posY + cycleOffset,
                posX + tipOffset,
                posY + hookOffset,
                posX + endOffset,
                posY + finishOffset
            )
            tiltOffset = 22.07f * scale
            finishTilt = scale * FINISH_TILT
            path.cubicTo(
                posX + tiltOffset,
                posY + finishTilt,
                posX + finishTilt,
                posY + tiltOffset,
                posX + finishOffset,
                posY + endOffset
            )
            path.cubicTo(
                posX + hookOffset,
                posY + tipOffset,
                posX + cycleOffset,
                posY,
                posX + min(mid, vertexOffset),
                posY
            )
            // Closing joins the top-left curve's end, at most mid from posX, back to the starting
            // point at the top midpoint.
            path.close()
        }
    }

    /**
     * A negative radius becomes 0, which makes every offset 0 and leaves a sharp corner; an
     * oversized radius is cut to maxRad.
     */
    private fun getRadius(rad: Float, maxRad: Float): Float {
        return min(max(rad, 0f), maxRad)
    }

    /**
     * Returns 1 up to 60% of maxRad, then rises linearly to 1.042454 at 90% and holds there; for
     * example f = 0.75 gives 1 + 0.5 × 0.042454 ≈ 1.0212.
     */
    private fun getControlRatio(rad: Float, maxRad: Float): Float {
        val f = rad / maxRad
        return if (f > 0.6) {
            1f + min(1f, (f - START_RADIUS_RATIO) / 0.3f) * 0.042454004f
        } else {
            1.0f
        }
    }

    /**
     * Returns 1 up to half of maxRad, then falls linearly to about 0.8612 at 90% and holds there.
     * At full radius, vertexOffset ≈ 110.4 × scale, so a 100×100 square with radius 50 gets 55.2,
     * and the midpoint caps clip that to 50.
     */
    private fun getVertexRatio(rad: Float, maxRad: Float): Float {
        val f = rad / maxRad
        return if (f > START_VERTEX_RATIO) {
            1.0f - min(
                1f,
                (f - START_VERTEX_RATIO) / 0.4f
            ) * 0.13877845f
        } else 1.0f
    }
}
