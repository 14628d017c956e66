package com.cyrerel.ui.common.util

import android.graphics.PointF
import android.graphics.RectF
import android.view.animation.Interpolator
import kotlin.math.abs

/**
 * Maps values between ranges. Only the five-argument Float.mapRange clamps inverted ranges to
 * toMin; Float.progress and Float.getProgress(Int, Int) clamp overshoot to 0..1.
 */
object RangeMapperUtils {
    /**
     * Maps [t], which moves within the range from [fromMin] to [fromMax], onto the range from [toMin] to [toMax]
     * through [interpolator]
     */
    fun mapToRange(t: Float, fromMin: Float, fromMax: Float, toMin: Float, toMax: Float, interpolator: Interpolator): Float {
        // Equal bounds would divide by zero in getProgress, so the target start is returned
        // instead.
        if (fromMin == fromMax || toMin == toMax) {
            return toMin
        }

        return interpolator.getInterpolation(getProgress(t, fromMin, fromMax)).mapRange(toMin, toMax)
    }

    /**
     * Maps this value, which moves from [startRange] to [endRange], onto the range from [startValue] to [endValue]
     * through [interpolator]
     */
    fun Float.mapStartToEndRange(startRange: Float, endRange: Float, startValue: Float, endValue: Float, interpolator: Interpolator): Float {
        // progress clamps to 0..1 and accepts descending ranges, so this works when startRange >
        // endRange.
        return interpolator.getInterpolation(this.progress(startRange, endRange)).mapRange(startValue, endValue)
    }

    /**
     * Returns progress of [current] measured from [min] to [max] where [current] is between [min] and [max]
     */
    fun getProgress(current: Float, min: Float, max: Float): Float {
        // Not clamped, and abs makes the result non-negative on either side of min. Example:
        // current 15, min 10, max 20 gives 0.5; current 5 also gives 0.5.
        return (abs(current - min) / abs(max - min))
    }

    /**
     * Returns an float value within the range of [min] and [max]
     * this value has to be between 0 and 1.
     */
    fun Float.mapRange(min: Float, max: Float): Float {
        // Linear interpolation with no clamping. Example: 0.25 between 100 and 200 gives 125; 1.5
        // gives 250.
        return min * (1 - this) + max * this
    }

    /**
     * Maps this value from the range of [fromMin] and [fromMax] onto the range of [toMin] and [toMax]
     * through [interpolator], clamped to the target range.
     */
    fun Float.mapRange(fromMin: Float, fromMax: Float, toMin: Float, toMax: Float, interpolator: Interpolator): Float {
        // Descending or empty ranges are not interpolated and give toMin.
        if (fromMin >= fromMax || toMin >= toMax) return toMin
        if (this < fromMin) return toMin
        if (this > fromMax) return toMax
        // Example: 15 in 10..20 gives 0.5 before the interpolator is applied.
        val fraction = (this - fromMin) / (fromMax - fromMin)
        return interpolator.getInterpolation(fraction).mapRange(toMin, toMax)
    }

    /**
     * Returns an int value within the range of [min] and [max]
     */
    fun Float.mapRange(min: Int, max: Int): Int {
        // Clamped to min and max, unlike the Float overload.
        if (this < 0) return min
        if (this > 1) return max

        // toInt truncates toward zero. Example: 0.5 between 0 and 3 gives 1.5, which becomes 1.
        return (min * (1 - this) + max * this).toInt()
    }

    /**
     * Returns progress of this value measured from [from] to [to], in either direction
     */
    fun Float.progress(from: Float, to: Float): Float {
        if (from == to) {
            // Equal bounds return the value unchanged, which avoids dividing by zero.
            return this
        }

        if (from < to) {
            if (this < from) {
                return 0f
            }

            if (this > to) {
                return 1f
            }
        } else {
            // In a descending range, values before the start give 0 and values past the end give
            // 1.
            if (this > from) {
                return 0f
            }

            if (this < to) {
                return 1f
            }
        }

        // Example: from 10 to 0 with value 7.5 gives (7.5 - 10) / (0 - 10) = 0.25.
        return (this - from) / (to - from)
    }

    /**
     * Returns progress of this value measured from [min] to [max] where it is between [min] and [max]
     */
    fun Float.getProgress(min: Int, max: Int): Float {
        if (min == max) return this
        if (this < min) return 0f
        if (this > max) return 1f
        return (this - min) / (max - min).toFloat()
    }

    fun Float.mapRange(min: PointF, max: PointF): Pair<Float, Float> {
        return Pair(this.mapRange(min.x, max.x), this.mapRange(min.y, max.y))
    }

    fun Float.mapRange(min: RectF, max: RectF): RectF {
        return RectF(
            this.mapRange(min.left, max.left),
            this.mapRange(min.top, max.top),
            this.mapRange(min.right, max.right),
            this.mapRange(min.bottom, max.bottom)
        )
    }


    fun Float.mapRange(min: List<RectF>, max: List<RectF>): List<RectF> {
        return when {
            // Empty or different-sized lists return min itself, uninterpolated.
            min.isEmpty() || max.isEmpty() -> return min
            min.size != max.size -> return min
            else -> min.mapIndexed { index, rectF -> this.mapRange(rectF, max[index]) }
        }
    }

    fun Float.mapRange(min: Float, max: FloatArray): FloatArray {
        // Every element is interpolated from the same scalar min.
        return max.map { this.mapRange(min, it) }.toFloatArray()
    }

    fun Float.mapRange(min: Float, max: List<FloatArray>): List<FloatArray> {
        return max.map { this.mapRange(min, it) }
    }
}
