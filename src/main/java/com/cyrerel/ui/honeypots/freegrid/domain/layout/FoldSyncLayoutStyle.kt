/*
 * Overrides layout sizes from FoldMainLayoutStyle for the fold-sync layout, mostly as resource
 * fractions of the window width or height. Every value is lazy, so it is computed on first read
 * and then reused. Several values depend on each other: the workspace cell size uses the left
 * padding, and the select-page spacing uses the cell width. Many page-edit and minus-one sizes
 * pass through getPageEditOriginal before rounding to whole pixels.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import android.graphics.Point
import android.view.ViewGroup
import android.widget.LinearLayout
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getDimension
import com.cyrerel.common.context.getFraction
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class FoldSyncLayoutStyle(context: Context, windowBounds: WindowBounds) :
    FoldMainLayoutStyle(context, windowBounds) {
    override val fastRecyclerViewPaddingLeft by lazy {
        context.getFractionValue(
            R.fraction.page_side_padding_width_ratio_fold_sync,
            width
        )
    }
    /**
     * The width subtracts three left paddings and splits the rest between two cells; for example,
     * a width of 2000 and a padding of 100 give (2000 - 300) / 2 = 850. The height removes the top
     * and bottom paddings and the rounded page indicator margin.
     */
    override val workspaceCellLayoutSize by lazy {
        Point(
            (width - (fastRecyclerViewPaddingLeft * 3)) / 2,
            height - fastRecyclerViewPaddingBottom - pageIndicatorBottomMarginInHomeNormal.roundToInt() - fastRecyclerViewPaddingTop,
        )
    }

    /**
     * The three parts are summed as floats and rounded once, so their fractional parts are not
     * each lost.
     */
    override val defaultPageContainerWidth by lazy {
        (pageEditCellContainerWidth + pageEditPageSpacingRatio + defaultPageButtonSize).roundToInt()
    }
    override val pageEditCellContainerHeight by lazy {
        context.getFraction(R.fraction.page_edit_scale_y_height_ratio_fold_sync, height)
    }
    override val pageEditCellContainerWidth by lazy {
        context.getFraction(R.fraction.page_edit_scale_x_width_ratio_fold_sync, width)
    }

    override val pageEditPageSpacingRatio: Float by lazy {
        context.getFraction(R.fraction.page_spacing_in_page_edit_fold_sync, width)
    }

    /**
     * For example, a cell width of 850 and a selectPotScale of 0.7 add 850 * 0.3 * 2 / 3 = 170 to
     * workspacePageSpacing.
     */
    override val selectPageSpacing: Float by lazy {
        workspacePageSpacing + (workspaceCellLayoutSize.x * (1 - selectPotScale) * 2 / 3)
    }

    override val pageEditSpacingWithScreen by lazy {
        context.getFraction(R.fraction.page_edit_horizontal_spacing_with_screen_fold_sync, width)
    }

    override val deletePageButtonHeight: Int by lazy {
        context.getFraction(R.fraction.page_edit_scaled_page_top_padding_ratio_fold_sync, height)
            .getPageEditOriginal().roundToInt()
    }

    override val pageIndicatorHeightInPageEdit: Float by lazy {
        context.getFraction(
            R.fraction.page_indicator_height_ratio_in_page_edit_fold_sync,
            height
        )
    }

    override val pageIndicatorBottomMarginInPageEdit: Float by lazy {
        context.getFraction(R.fraction.page_edit_panel_height_ratio_fold_sync, height)
    }

    override val minusOnePageEditCellContainerWidth: Int by lazy {
        context.getFraction(R.fraction.minus_one_edit_page_container_width_ratio_fold_sync, width)
            .getPageEditOriginal().roundToInt()
    }

    override val minusOnePageEditCellContainerHeight: Int by lazy {
        context.getFraction(R.fraction.minus_one_edit_page_container_height_ratio_fold_sync, height)
            .getPageEditOriginal().roundToInt()
    }

    /**
     * This value is rounded directly and is not passed through getPageEditOriginal like the other
     * minus-one sizes.
     */
    override val minusOneEditPageSwitchWidth: Int by lazy {
        context.getFraction(R.fraction.minus_one_switch_width_ratio_fold_sync, width)
            .roundToInt()
    }

    override val minusOneEditPageOrientation: Int by lazy {
        LinearLayout.VERTICAL
    }

    override val minusOneEditPageContentSpacing: Int by lazy {
        context.getDimension(R.dimen.minus_one_content_spacing_fold_sync)
            .getPageEditOriginal().roundToInt()
    }

    /**
     * When Rune.SUPPORT_CHINA_MODEL is set, this returns the MATCH_PARENT constant instead of a
     * pixel size, so callers must accept it as layout params.
     */
    override val minusOneEditContentWidth: Int by lazy {
        if (Rune.SUPPORT_CHINA_MODEL) ViewGroup.LayoutParams.MATCH_PARENT
        else context.getDimension(R.dimen.minus_one_content_width_fold_sync)
            .getPageEditOriginal().roundToInt()
    }

    /**
     * This follows the same flag rule as the content width.
     */
    override val minusOneEditContentHeight: Int by lazy {
        if (Rune.SUPPORT_CHINA_MODEL) ViewGroup.LayoutParams.MATCH_PARENT
        else context.getDimension(R.dimen.minus_one_content_height_fold_sync)
            .getPageEditOriginal().roundToInt()
    }
}
