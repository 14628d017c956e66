/*
 * Adapts the tablet layout so its height leaves out the taskbar, with no hotseat area or bottom
 * ratio. Page paddings and the indicator margin come from new-DEX fraction resources resolved
 * against that reduced height. The cell layout size is what remains of the width and height after
 * the paddings are taken off.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import android.graphics.Point
import com.cyrerel.common.context.getFraction
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.ui.honeypots.freegrid.R

/**
 * Overrides the Tablet layout style
 *
 */
class NewDexLayoutStyle(
    context: Context,
    windowBounds: WindowBounds,
    taskbarUtil: TaskbarUtil
) : TabletLayoutStyle(context, windowBounds) {

    private val taskbarHeight = taskbarUtil.getTaskbarHeight(context)
    /**
     * Every fraction below uses this height, for example 1600 window height minus a 100 taskbar
     * gives 1500.
     */
    override val height = windowBounds.height - taskbarHeight
    /**
     * With the ratio fixed at 0, this bottom margin equals the taskbar height.
     */
    override val workspaceMarginBottom: Float by lazy { workspaceMarginBottomRatio + taskbarHeight }

    override val workspaceMarginBottomRatio: Float by lazy { 0f }
    override val hotseatAreaFraction: Float by lazy { 0f }

    override val fastRecyclerViewPaddingTop: Int by lazy {
        context.getFractionValue(
            R.fraction.page_top_padding_height_ratio_new_dex,
            height
        )
    }

    override val fastRecyclerViewPaddingBottom: Int by lazy {
        // Reserves room for the page indicator, its bottom margin and the gap above it.
        pageIndicatorBottomMargin + pageIndicatorHeight + pageBottomPaddingToIndicator
    }

    override val pageBottomPaddingToIndicator: Int by lazy {
        context.getFractionValue(
            R.fraction.page_bottom_padding_height_ratio_new_dex,
            height
        )
    }

    override val pageIndicatorBottomMarginInHomeNormal: Float by lazy {
        context.getFraction(
            R.fraction.hotseat_bar_height_ratio_new_dex,
            height
        )
    }

    // Note that this is CellLayout size, not workspace size
    override val workspaceCellLayoutSize: Point by lazy {
        // Width loses the side paddings, and height loses the top and bottom paddings.
        Point(
            width - fastRecyclerViewPaddingLeft - fastRecyclerViewPaddingRight,
            height - fastRecyclerViewPaddingBottom - fastRecyclerViewPaddingTop
        )
    }
}
