/*
 * Supplies layout measurements for the fold main screen by overriding PhoneLayoutStyle values with
 * ones read from fold_main resources, most of them taken against the inherited width or height.
 * Nearly every value is a lazy property, so it is read from resources on first access and then
 * kept for the life of the object. pageEditCellLayoutScaleRatio is the one value read at
 * construction instead. Page-edit and minus-one sizes mostly pass through getPageEditOriginal
 * before being rounded to whole pixels, while the other sizes use the resource value directly.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import android.view.ViewGroup
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getDimension
import com.cyrerel.common.context.getFloatValue
import com.cyrerel.common.context.getFraction
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

open class FoldMainLayoutStyle(context: Context, windowBounds: WindowBounds) :
    PhoneLayoutStyle(context, windowBounds) {

    /**
     * Reads the same hotseat ratio resource as hotseatAreaFraction, but with height as the base
     * instead of 1, so changing that resource moves both values together.
     */
    override val workspaceMarginBottomRatio: Float by lazy {
        context.getFraction(R.fraction.hotseat_bar_height_ratio_fold_main, height)
    }

    /**
     * Passing 1 as the base keeps the hotseat value as the plain ratio rather than tying it to the
     * window size.
     */
    override val hotseatAreaFraction: Float by lazy {
        val hotseatHeightFraction =
            context.getFraction(R.fraction.hotseat_bar_height_ratio_fold_main, 1)
        hotseatHeightFraction
    }

    /**
     * Unlike the lazy values, this is read once when the object is built, and as a var it can be
     * reassigned afterwards, so readers see the latest assignment, not the resource.
     */
    override var pageEditCellLayoutScaleRatio: Float = context.getFloatValue(
        R.dimen.page_edit_cell_layout_scale_ratio_fold_main
    )

    override val pageEditSpacingWithScreen: Float by lazy {
        context.getFraction(R.fraction.page_edit_horizontal_spacing_with_screen_fold_main, width)
    }

    override val pageEditPageSpacingRatio: Float by lazy {
        context.getFraction(R.fraction.page_spacing_in_page_edit_fold_main, width)
    }

    override val pageEditCellContainerHeight: Float by lazy {
        context.getFraction(R.fraction.page_edit_scale_y_height_ratio_fold_main, height)
    }

    override val pageEditCellContainerWidth: Float by lazy {
        context.getFraction(R.fraction.page_edit_scale_x_width_ratio_fold_main, width)
    }

    override val pageIndicatorHeight: Int by lazy {
        context.getFractionValue(R.fraction.indicator_area_height_ratio_fold_main, height)
    }

    override val pageIndicatorHeightInPageEdit: Float by lazy {
        context.getFraction(R.fraction.page_indicator_height_ratio_in_page_edit_fold_main, height)
    }

    override val fastRecyclerViewPaddingTop: Int by lazy {
        context.getFractionValue(R.fraction.page_top_padding_height_ratio_fold_main, height)
    }

    override val fastRecyclerViewPaddingLeft: Int by lazy {
        context.getFractionValue(R.fraction.page_side_padding_width_ratio_fold_main, width)
    }

    /**
     * Mirrors the left padding, so the list stays horizontally symmetric and one resource controls
     * both sides.
     */
    override val fastRecyclerViewPaddingRight: Int by lazy {
        fastRecyclerViewPaddingLeft
    }

    /**
     * Fixed at zero for this screen, so no gap is added between the page and the indicator.
     */
    override val pageBottomPaddingToIndicator: Int by lazy {
        0
    }

    override val pageEditTopPadding: Float by lazy {
        context.getFraction(R.fraction.page_edit_top_padding_height_ratio_fold_main, height)
    }

    override val defaultPageButtonSize: Int by lazy {
        context.getFractionValue(
            R.fraction.default_page_icon_size_sw_ratio_fold_main,
            height
        )
    }

    override val defaultPageIconPageGap: Float by lazy {
        val ratio =
            context.getFraction(R.fraction.default_page_icon_page_gap_ratio_fold_main, height)
        ratio
    }


    /**
     * Uses the scaled page's top padding ratio as the button height, then passes it through
     * getPageEditOriginal and rounds it; for example, 12.5 becomes 13.
     */
    override val deletePageButtonHeight: Int by lazy {
        val scaledPageTopPaddingH = context.getFraction(
            R.fraction.page_edit_scaled_page_top_padding_ratio_fold_main, height
        )
        getPageEditOriginal(scaledPageTopPaddingH).roundToInt()
    }

    override val deletePageButtonIconSize: Int by lazy {
        val deletePageButtonSizeSw =
            context.getFraction(R.fraction.delete_page_bar_icon_size_sw_ratio_fold_main, height)
        getPageEditOriginal(deletePageButtonSizeSw).roundToInt()
    }

    /**
     * Unlike deletePageButtonIconSize, which uses height as its base, the plus icon size is taken
     * against width.
     */
    override val plusPageIconSize: Int by lazy {
        val plusPageButtonSizeSw = context.getFraction(
            R.fraction.plus_page_button_size_sw_ratio_fold_main, width
        )
        getPageEditOriginal(plusPageButtonSizeSw).roundToInt()
    }

    override val pageIndicatorBottomMarginInPageEdit: Float by lazy {
        val bottomMargin = context.getFraction(
            R.fraction.page_edit_panel_height_ratio_fold_main, height
        )
        bottomMargin
    }

    /**
     * The container width and height each go through getPageEditOriginal after the ratio lookup
     * and are then rounded. Width is taken against width, and height against height.
     */
    override val minusOnePageEditCellContainerWidth: Int by lazy {
        getPageEditOriginal(
            context.getFraction(R.fraction.minus_one_edit_page_container_width_ratio_fold_main, width)
        ).roundToInt()
    }

    override val minusOnePageEditCellContainerHeight: Int by lazy {
        getPageEditOriginal(
            context.getFraction(R.fraction.minus_one_edit_page_container_height_ratio_fold_main, height)
        ).roundToInt()
    }

    /**
     * Unlike the other minus-one sizes, the switch width skips getPageEditOriginal and is only
     * rounded.
     */
    override val minusOneEditPageSwitchWidth: Int by lazy {
        context.getFraction(
            R.fraction.minus_one_switch_width_ratio_fold_main,
            width
        ).roundToInt()
    }

    override val minusOneEditContentWidth: Int by lazy {
        // When Rune.SUPPORT_CHINA_MODEL is set, the value is MATCH_PARENT (-1) rather than a pixel
        // size, so arithmetic done on it would work with -1.
        if (Rune.SUPPORT_CHINA_MODEL) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            getPageEditOriginal(
                context.getFraction(
                    R.fraction.minus_one_content_width_fold_main_ratio,
                    width
                )
            ).roundToInt()
        }
    }

    override val minusOneEditContentHeight: Int by lazy {
        // Follows the same rule as the content width: MATCH_PARENT under Rune.SUPPORT_CHINA_MODEL,
        // otherwise a height-based page-edit size.
        if (Rune.SUPPORT_CHINA_MODEL) {
            ViewGroup.LayoutParams.MATCH_PARENT
        } else {
            getPageEditOriginal(
                context.getFraction(
                    R.fraction.minus_one_content_height_fold_main_ratio,
                    height
                )
            ).roundToInt()
        }
    }

    override val minusOneEditPageContentSpacing: Int by lazy {
        // Starts from a fixed dimension rather than a ratio of width or height, so this spacing
        // does not follow the window size before getPageEditOriginal is applied.
        getPageEditOriginal(
            context.getDimension(R.dimen.minus_one_content_spacing_fold_main)
        ).roundToInt()
    }

    override val editToolBarWidth: Int by lazy {
        context.getFractionValue(R.fraction.edit_tool_bar_width_ratio_fold_main, width)
    }

    override val editToolBarHeight: Int by lazy {
        context.getFractionValue(R.fraction.edit_tool_bar_height_ratio_fold_main, height)
    }

    override val editToolIconSize: Int by lazy {
        context.getFraction(R.fraction.edit_tool_icon_size_fold_main, width).roundToInt()
    }

    override val editToolIconSpacing: Int by lazy {
        // Rounding happens before the integer division by two, so an odd result loses half a
        // pixel; for example, 25.4 rounds to 25 and then becomes 12.
        context.getFraction(R.fraction.edit_tool_icon_spacing_fold_main, width).roundToInt() / 2
    }

    override val alignmentToolIconSize: Int by lazy {
        context.getFraction(R.fraction.alignment_tool_icon_size_fold_main, width).roundToInt()
    }
}
