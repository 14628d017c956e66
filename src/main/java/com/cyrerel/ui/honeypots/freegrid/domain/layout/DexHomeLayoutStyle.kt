/*
 * Computes workspace paddings, the page indicator's size and the cell area for a home layout, all
 * as fractions of the window size. At construction the class reads the display ratio, the height
 * class and the orientation, and picks one DexHomeLayoutOption. Each lazy property then scales one
 * of its fractions by the inherited width or height. The bottom padding and the cell size are
 * built from other lazy values, so the first read of either fills in the values it depends on. The
 * hotseat area and the workspace bottom margin are fixed at zero.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import android.graphics.Point
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.DexHomeDisplayInfoExtension
import com.cyrerel.common.utils.DexHomeHeight
import com.cyrerel.common.utils.DisplayRatio
import kotlin.math.roundToInt

class DexHomeLayoutStyle(
    context: Context,
    windowBounds: WindowBounds
) : LayoutInfo(context, windowBounds), LogTag {

    override val TAG = "DexHomeLayoutStyle"

    /**
     * Set once in init; every lazy that reads it runs only on first access, after init has
     * assigned it.
     */
    private val layoutOption: DexHomeLayoutOption

    /**
     * No bottom margin is reserved for the workspace in this layout.
     */
    override val workspaceMarginBottomRatio: Float by lazy {
        0F
    }

    /**
     * The layout gives the hotseat zero area.
     */
    override val hotseatAreaFraction: Float by lazy {
        0F
    }

    /**
     * Scales the width. For example, 1920 × 0.09 = 172.8 rounds to 173.
     */
    override val fastRecyclerViewPaddingLeft: Int by lazy {
        (width * layoutOption.pageSidePadding).roundToInt()
    }

    /**
     * Scales the height. For example, 1080 × 0.158 = 170.64 rounds to 171.
     */
    override val fastRecyclerViewPaddingTop: Int by lazy {
        (height * layoutOption.pageTopPadding).roundToInt()
    }

    /**
     * Stacks the inherited indicator margin, the indicator's height and the gap above it. The cell
     * area ends above these three.
     */
    override val fastRecyclerViewPaddingBottom: Int by lazy {
        pageIndicatorBottomMargin + pageIndicatorHeight + pageBottomPaddingToIndicator
    }

    /**
     * The indicator fraction is 0.025 in every option, so 1080 gives 27.
     */
    override val pageIndicatorHeight: Int by lazy {
        (height * layoutOption.indicatorAreaHeight).roundToInt()
    }

    /**
     * The gap between the page and the indicator. For example, 1080 × 0.029 = 31.32 rounds to 31.
     */
    override val pageBottomPaddingToIndicator: Int by lazy {
        (height * layoutOption.pageMiddlePadding).roundToInt()
    }

    /**
     * Kept as a Float with no rounding. For example, 1080 × 0.048 = 51.84.
     */
    override val pageIndicatorBottomMarginInHomeNormal: Float by lazy {
        height * layoutOption.pageBottomPadding
    }

    /**
     * What is left of the window after both horizontal paddings and both vertical paddings are
     * subtracted.
     */
    override val workspaceCellLayoutSize: Point by lazy {
        Point(
            width - fastRecyclerViewPaddingLeft - fastRecyclerViewPaddingRight,
            height - fastRecyclerViewPaddingBottom - fastRecyclerViewPaddingTop
        )
    }

    /**
     * The logged values are the same inputs that getTargetOption reads again to choose the option.
     */
    init {
        val ratio = with(DexHomeDisplayInfoExtension) { context.displayRatio }
        val height = with(DexHomeDisplayInfoExtension) { context.dexHomeDisplayHeight }
        val land = context.isLandscape()
        info("ratio = $ratio, height = $height, land = $land")
        layoutOption = getTargetOption(context)
    }

    /**
     * Picks fractions by display ratio first. Only 16:9 also branches on the height class, and
     * every branch then splits on orientation.
     */
    private fun getTargetOption(context: Context): DexHomeLayoutOption {
        val containerRatio = with(DexHomeDisplayInfoExtension) { context.displayRatio }
        return when (containerRatio) {
            DisplayRatio.RATIO_16_9 ->
                when (with(DexHomeDisplayInfoExtension) { context.dexHomeDisplayHeight }) {
                    // In each pair, the portrait option swaps the landscape side and top
                    // fractions. Its middle and bottom fractions are roughly halved.
                    DexHomeHeight.SMALL_HEIGHT ->
                        if (context.isLandscape())
                            DexHomeLayoutOption(
                                pageSidePadding = 0.09F,
                                pageTopPadding = 0.158F,
                                pageMiddlePadding = 0.029F,
                                indicatorAreaHeight = 0.025F,
                                pageBottomPadding = 0.048F
                            )
                        else
                            DexHomeLayoutOption(
                                pageSidePadding = 0.158F,
                                pageTopPadding = 0.09F,
                                pageMiddlePadding = 0.014F,
                                indicatorAreaHeight = 0.025F,
                                pageBottomPadding = 0.026F
                            )
                    // Medium height uses larger fractions than small height, with the same
                    // landscape and portrait swap.
                    DexHomeHeight.MIDDLE_HEIGHT ->
                        if (context.isLandscape())
                            DexHomeLayoutOption(
                                pageSidePadding = 0.105F,
                                pageTopPadding = 0.18F,
                                pageMiddlePadding = 0.033F,
                                indicatorAreaHeight = 0.025F,
                                pageBottomPadding = 0.054F
                            )
                        else
                            DexHomeLayoutOption(
                                pageSidePadding = 0.18F,
                                pageTopPadding = 0.105F,
                                pageMiddlePadding = 0.016F,
                                indicatorAreaHeight = 0.025F,
                                pageBottomPadding = 0.03F
                            )
                    // Big height uses the largest 16:9 fractions, for example a 0.202 top padding
                    // in landscape.
                    DexHomeHeight.BIG_HEIGHT ->
                        if (context.isLandscape())
                            DexHomeLayoutOption(
                                pageSidePadding = 0.12F,
                                pageTopPadding = 0.202F,
                                pageMiddlePadding = 0.036F,
                                indicatorAreaHeight = 0.025F,
                                pageBottomPadding = 0.06F
                            )
                        else
                            DexHomeLayoutOption(
                                pageSidePadding = 0.202F,
                                pageTopPadding = 0.12F,
                                pageMiddlePadding = 0.018F,
                                indicatorAreaHeight = 0.025F,
                                pageBottomPadding = 0.033F
                            )
                }
            // 16:10 has no height sub-case. Landscape uses a 0.162 top padding against a 0.09 side
            // padding.
            DisplayRatio.RATIO_16_10 ->
                if (context.isLandscape())
                    DexHomeLayoutOption(
                        pageSidePadding = 0.09F,
                        pageTopPadding = 0.162F,
                        pageMiddlePadding = 0.033F,
                        indicatorAreaHeight = 0.025F,
                        pageBottomPadding = 0.058F
                    )
                else
                    DexHomeLayoutOption(
                        pageSidePadding = 0.162F,
                        pageTopPadding = 0.09F,
                        pageMiddlePadding = 0.016F,
                        indicatorAreaHeight = 0.025F,
                        pageBottomPadding = 0.031F
                    )
            // 21:10 also ignores the height class. Its landscape bottom padding of 0.061 is the
            // largest of all the options.
            DisplayRatio.RATIO_21_10 ->
                if (context.isLandscape())
                    DexHomeLayoutOption(
                        pageSidePadding = 0.137F,
                        pageTopPadding = 0.152F,
                        pageMiddlePadding = 0.026F,
                        indicatorAreaHeight = 0.025F,
                        pageBottomPadding = 0.061F
                    )
                else
                    DexHomeLayoutOption(
                        pageSidePadding = 0.152F,
                        pageTopPadding = 0.137F,
                        pageMiddlePadding = 0.013F,
                        indicatorAreaHeight = 0.025F,
                        pageBottomPadding = 0.035F
                    )
        }
    }
}
