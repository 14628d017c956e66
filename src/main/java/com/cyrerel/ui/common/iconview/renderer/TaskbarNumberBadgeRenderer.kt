/*
 * Draws the numeric and dot badges for taskbar items, with all sizes taken as fractions of the
 * item width instead of the base renderer's metrics. Both badge shapes follow the same path. Each
 * works out an offset from the icon center, mirrors it in right-to-left layouts and clamps it
 * toward the item bounds. It then translates the canvas so the badge is centered on the origin.
 * Finally it draws the theme drawable if there is one, or otherwise fills the shape with
 * `painter`.
 */
package com.cyrerel.ui.common.iconview.renderer

import android.content.Context
import android.graphics.Canvas
import com.cyrerel.ui.common.R
import kotlinx.coroutines.CoroutineScope

class TaskbarNumberBadgeRenderer(
    private val context: Context,
    viewScope: CoroutineScope
) : NumberBadgeRenderer(context, viewScope) {

    /**
     * Draws the count-less badge as a circle of diameter `itemSize * 0.44`; for itemSize 100 that
     * gives a radius of 22.
     */
    override fun drawCircle(canvas: Canvas?, renderInfo: RenderInfo) {
        val itemSize = renderInfo.common.info.size.width
        val iconCenter = renderInfo.common.center
        val tapGap = context.resources.getDimensionPixelSize(R.dimen.badge_top_gap_taskbar)
        val sideGap = context.resources.getDimensionPixelSize(R.dimen.badge_one_digit_side_gap_taskbar)
        // This is the radius plus one pixel. For itemSize 100 it is 23, and it is used as the
        // half-size when placing and clamping the badge.
        val width = (itemSize * TASKBAR_BADGE_HEIGHT / 2f) + 1f

        // Keep the badge inside the item bounds
        val cx = (itemSize / 2f + sideGap - width).coerceAtMost(iconCenter.x - width)
        // In right-to-left mode the horizontal offset is negated, so the badge mirrors to the
        // other side of the icon center.
        val cxTo = iconCenter.x + if (isRtlMode(context)) -cx else cx
        // The lower bound of `width` keeps the badge's top edge from going above canvas y = 0.
        val cyTo = (iconCenter.y + width - itemSize / 2f - tapGap).coerceAtLeast(width)

        // Every later draw call uses coordinates centered on (0, 0) because of this translation.
        canvas?.translate(cxTo, cyTo)

        // A theme drawable, when present, replaces the painter-filled circle and is bounded to the
        // same radius.
        val themeDrawable = getThemeDrawable()
        themeDrawable?.let {
            val radius: Int = (itemSize * TASKBAR_BADGE_HEIGHT / 2f).toInt()
            themeDrawable?.setBounds(-radius, -radius, radius, radius)
            if (canvas != null) themeDrawable?.draw(canvas)
        } ?: run {
            canvas?.drawCircle(
                0f,
                0f,
                itemSize * TASKBAR_BADGE_HEIGHT / 2f,
                painter
            )
        }
    }

    override fun drawRoundRect(canvas: Canvas?, renderInfo: RenderInfo, badgeNumber: String) {
        // Without a badge count nothing is drawn, not even the translation.
        val badgeData = renderInfo.badge?.count ?: return
        val itemSize = renderInfo.common.info.size.width
        val iconCenter = renderInfo.common.center // get appIcon center

        // This is true for every count below 100, so single-digit and two-digit badges share the
        // two-digit side gap.
        val isTwoDigit = badgeData < 100
        val tapGap = context.resources.getDimensionPixelSize(R.dimen.badge_top_gap_taskbar)
        val sideGap =
            if (isTwoDigit) context.resources.getDimensionPixelSize(R.dimen.badge_two_digit_side_gap_taskbar)
            else context.resources.getDimensionPixelSize(R.dimen.badge_three_digit_side_gap_taskbar)
        // Example: itemSize 100 and count 42 give 2 digits, so the width is 100*2*0.2 + 100*2*0.06
        // = 52 and the height is 44.
        val newBadgeWidth = getTaskbarBadgeWidth(itemSize, badgeData)
        val badgeHeight: Float = itemSize * TASKBAR_BADGE_HEIGHT
        val width = newBadgeWidth / 2f + 1f
        val height = badgeHeight / 2f + 1f

        // The three-digit-or-more branch subtracts the side gap and adds `width`. Both branches
        // are capped at iconCenter.x minus `width`.
        val cx =
            if (isTwoDigit) (sideGap + itemSize / 2f - width).coerceAtMost(iconCenter.x - width)
            else (-sideGap + itemSize / 2f + width).coerceAtMost(iconCenter.x - width)
        val cxTo = iconCenter.x + if (isRtlMode(context)) -cx else cx
        // The vertical placement matches `drawCircle`, but it uses half the badge height.
        val cyTo = (iconCenter.y + height - itemSize / 2f - tapGap).coerceAtLeast(height)

        canvas?.translate(cxTo, cyTo)

        val themeDrawable = getThemeDrawable()
        themeDrawable?.setBounds(
            (-newBadgeWidth / 2f).toInt(),
            (-badgeHeight / 2f).toInt(),
            (newBadgeWidth / 2f).toInt(),
            (badgeHeight / 2f).toInt()
        )

        themeDrawable?.let {
            if (canvas != null) themeDrawable?.draw(canvas)
        } ?: run {
            // This fallback is used only without a theme drawable: a pill of the computed size
            // with a 100px corner radius.
            canvas?.drawRoundRect(
                -newBadgeWidth / 2f,
                -badgeHeight / 2f,
                newBadgeWidth / 2f,
                badgeHeight / 2f,
                100f,
                100f,
                painter
            )
        }
    }

    override fun setPainterTextSize(renderInfo: RenderInfo) {
        val itemSize = renderInfo.common.info.size.width
        // Example: itemSize 100 gives a 31px badge text size.
        val textSize = itemSize * TASKBAR_BADGE_FONT_SIZE
        textPainter.textSize = textSize
    }

    /**
     * The width grows linearly with the digit count, plus a fixed padding of 0.06 of the item size
     * on each side.
     */
    private fun getTaskbarBadgeWidth(itemSize: Int, badgeCount: Int): Float {
        val digit = countDigit(badgeCount)

        /**
         * @see TASKBAR_SINGLE_TEXT_WIDTH
         * @see TASKBAR_BOTH_SIDE_PADDING
         */
        return itemSize * digit * TASKBAR_SINGLE_TEXT_WIDTH +
                itemSize * 2 * TASKBAR_BOTH_SIDE_PADDING
    }

    /**
     * Example: 7 → 1, 42 → 2, 500 → 3, and any count above 999 → 4.
     */
    private fun countDigit(badgeCount: Int): Int {
        return when {
            badgeCount > 999 -> 4
            badgeCount >= 100 -> 3
            badgeCount > SINGLE_DIGIT_MAX_NUMBER -> 2
            else -> 1
        }
    }

    companion object {
        private const val TASKBAR_BOTH_SIDE_PADDING = 0.06f
        private const val TASKBAR_SINGLE_TEXT_WIDTH = 0.2f

        private const val TASKBAR_BADGE_HEIGHT = 0.44f
        private const val SINGLE_DIGIT_MAX_NUMBER = 9
        private const val TASKBAR_BADGE_FONT_SIZE = 0.31f
    }
}
