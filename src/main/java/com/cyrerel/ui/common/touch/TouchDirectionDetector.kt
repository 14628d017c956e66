package com.cyrerel.ui.common.touch

import android.graphics.PointF
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlin.math.abs
import kotlin.math.max

/**
 * 컨텍스트에 따라 터치 이벤트가 종적/횡적 감지가 필요할 때 사용된다.
 */
class TouchDirectionDetector(
    private val direction: Direction,
    private var scrollDirection: Int,
    val touchSlop: Float,
) : LogTag {
    override val TAG = "TouchDirectionDetector"

    /**
     * 터치 이벤트가 스크롤이 시작되어야 하는 조건을 만족하는지 확인한다.
     * 방향 성분이 touchSlop과 직교 성분보다 작지 않고,
     * 그 방향으로 스크롤이 허용되어 있어야 한다.
     */
    fun shouldScrollStart(
        displacement: PointF, // 시작좌표에서 움직인 위치
        touchSlop: Float = this.touchSlop, // 최소 이동 거리
    ): Boolean {
        // Movement along the axis must be at least the larger of the slop and the cross-axis
        // movement. For VERTICAL with slop 8, (5, 12) passes because 12 ≥ 8. (15, 12) fails
        // because 12 < 15 and the drag is mostly sideways.
        val threshold = max(touchSlop, abs(direction.extractOrthogonalDirection(displacement)))
        if (abs(direction.extractDirection(displacement)) < threshold) return false

        val displacementComponent = direction.extractDirection(displacement)
        this.info("displacementComponent = $displacementComponent")
        // The allowed bits must also match the sign. A zero component is neither negative nor
        // positive, so it never starts a scroll even with a zero slop.
        return canScrollNegative(displacementComponent) || canScrollPositive(
            displacementComponent
        )
    }

    /**
     * This always reads y and ignores the configured axis. With HORIZONTAL, y > 0 counts as
     * positive; with VERTICAL, y < 0 does.
     */
    fun isVerticalPositiveDirection(displacement: PointF): Boolean {
        val displacementComponent = displacement.y
        return direction.isPositive(displacementComponent)
    }

    private fun canScrollNegative(displacement: Float): Boolean {
        this.info("canScrollNegative direction = " + ((scrollDirection and DIRECTION_NEGATIVE) > 0))
        this.info("direction.isNegative(displacement) = ${direction.isNegative(displacement)}")
        return (scrollDirection and DIRECTION_NEGATIVE) > 0 && direction.isNegative(displacement)
    }

    private fun canScrollPositive(displacement: Float): Boolean {
        this.info("canScrollPositive direction = " + ((scrollDirection and DIRECTION_POSITIVE) > 0))
        this.info("direction.isPositive(displacement) = ${direction.isPositive(displacement)}")
        return (scrollDirection and DIRECTION_POSITIVE) > 0 && direction.isPositive(displacement)
    }

    /**
     * This replaces the DIRECTION_* bitmask only; the axis chosen at construction never changes.
     */
    fun setDirection(direction: Int) {
        scrollDirection = direction
    }

    abstract class Direction {
        // PointF의 x 또는 y성분을 끌어냄
        abstract fun extractDirection(point: PointF): Float

        // 디렉션의 직교성분이 PointF의 어떤 성분인지 찾음
        abstract fun extractOrthogonalDirection(point: PointF): Float

        // displacement가 디렉션의 음의 방향인지 판단
        abstract fun isNegative(displacement: Float): Boolean

        // displacement가 디렉션의 양의 방향인지 판단
        abstract fun isPositive(displacement: Float): Boolean
    }

    companion object {
        /**
         * These are bit flags tested with `and`, so BOTH (0x03) enables either sign.
         */
        const val DIRECTION_POSITIVE = 0x01
        const val DIRECTION_NEGATIVE = 0x02
        const val DIRECTION_BOTH = DIRECTION_POSITIVE or DIRECTION_NEGATIVE

        val VERTICAL: Direction = object : Direction() {
            override fun extractDirection(point: PointF): Float {
                return point.y
            }

            override fun extractOrthogonalDirection(point: PointF): Float {
                return point.x
            }

            // 음의 방향쪽으로 가려면, 손가락의 displacement중 y성분이 (+)여야 한다
            override fun isNegative(displacement: Float): Boolean {
                return displacement > 0
            }

            // The sign is inverted relative to HORIZONTAL, so an upward drag (y < 0) is positive.
            override fun isPositive(displacement: Float): Boolean {
                return displacement < 0
            }
        }

        val HORIZONTAL: Direction = object : Direction() {
            override fun extractDirection(point: PointF): Float {
                return point.x
            }

            override fun extractOrthogonalDirection(point: PointF): Float {
                return point.y
            }

            // 음의 방향쪽으로 가려면, 손가락의 displacement중 x성분이 (-)여야 한다
            override fun isNegative(displacement: Float): Boolean {
                return displacement < 0
            }

            override fun isPositive(displacement: Float): Boolean {
                return displacement > 0
            }
        }
    }
}
