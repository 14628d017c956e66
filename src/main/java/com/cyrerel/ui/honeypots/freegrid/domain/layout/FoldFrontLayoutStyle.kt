/*
 * Supplies fold front screen layout sizes by overriding PhoneLayoutStyle values with fold-front
 * resource fractions and dimensions. Each size is a fraction scaled against width or height from
 * the base class, or a fixed dimension resource. All but one are lazy, so each is computed on
 * first read and cached for the instance. The delete-page button sizes and the minus-one container
 * sizes go through getPageEditOriginal before rounding, while the rest are used as resolved.
 * getFraction gives a Float and getFractionValue an Int, and roundToInt is applied where an Int is
 * needed from a Float.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFloatValue
import com.cyrerel.common.context.getFraction
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class FoldFrontLayoutStyle(
    context: Context,
    windowBounds: WindowBounds
) : PhoneLayoutStyle(context, windowBounds) {

    /**
     * Reuses the hotseat bar height fraction, scaled by width when verticalHotseat is set and by
     * height otherwise, so the workspace bottom margin follows the hotseat along whichever axis it
     * occupies.
     */
    override val workspaceMarginBottomRatio: Float by lazy {
        context.getFraction(
            R.fraction.hotseat_bar_height_ratio_fold_front,
            if (verticalHotseat) width else height
        )
    }

    /**
     * A base of 1 yields the fraction itself rather than a pixel size; it is the same ratio that
     * workspaceMarginBottomRatio scales.
     */
    override val hotseatAreaFraction: Float by lazy {
        context.getFraction(
            R.fraction.hotseat_bar_height_ratio_fold_front,
            1
        )
    }

    override val cellLayoutContainerBGRadius: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.basic_radius_fold_front)
    }

    /**
     * Unlike the lazy properties, this is read once during construction and can be reassigned
     * afterwards, after which it no longer reflects the resource.
     */
    override var pageEditCellLayoutScaleRatio: Float =
        context.getFloatValue(R.dimen.page_edit_cell_layout_scale_ratio_fold_front)

    override val fastRecyclerViewPaddingTop: Int by lazy {
        context.getFractionValue(
            R.fraction.page_top_padding_height_ratio_fold_front,
            height
        )
    }

    override val fastRecyclerViewPaddingLeft: Int by lazy {
        context.getFractionValue(
            R.fraction.page_left_padding_width_ratio_fold_front,
            width
        )
    }

    override val pageEditCellContainerWidth: Float by lazy {
        context.getFraction(
            R.fraction.page_edit_scale_x_width_ratio_fold_front,
            width
        )
    }

    override val defaultPageButtonSize: Int by lazy {
        context.getFractionValue(
            R.fraction.default_page_icon_size_sw_ratio_fold_front,
            height
        )
    }

    override val defaultPageIconPageGap: Float by lazy {
        context.getFraction(
            R.fraction.default_page_icon_page_gap_ratio_fold_front,
            height
        )
    }

    /**
     * The scaled top padding fraction passes through getPageEditOriginal and is then rounded;
     * roundToInt rounds halves upward, so 12.5 becomes 13.
     */
    override val deletePageButtonHeight: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.page_edit_scaled_page_top_padding_ratio_fold_front,
                height
            )
        ).roundToInt()
    }

    override val deletePageButtonIconSize: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.delete_page_bar_icon_size_sw_ratio_fold_front,
                height
            )
        ).roundToInt()
    }

    override val minusOnePageEditCellContainerWidth: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.minus_one_edit_page_container_width_ratio_fold_front,
                width
            )
        ).roundToInt()
    }

    override val minusOnePageEditCellContainerHeight: Int by lazy {
        getPageEditOriginal(
            context.getFraction(
                R.fraction.minus_one_edit_page_container_height_ratio_fold_front,
                height
            )
        ).roundToInt()
    }

    /**
     * Rounded directly without getPageEditOriginal, unlike the minus-one container width and
     * height above.
     */
    override val minusOneEditPageSwitchWidth: Int by lazy {
        context.getFraction(
            R.fraction.minus_one_switch_width_ratio_fold_front,
            width
        ).roundToInt()
    }

    override val editToolBarWidth: Int by lazy {
        context.getFractionValue(
            R.fraction.edit_tool_bar_width_ratio_fold_front,
            width
        )
    }

    override val editToolBarHeight: Int by lazy {
        context.getFractionValue(
            R.fraction.edit_tool_bar_height_ratio_fold_front,
            height
        )
    }

    /**
     * Both tool icon sizes scale with width, while the toolbar height scales with height.
     */
    override val editToolIconSize: Int by lazy {
        context.getFraction(
            R.fraction.edit_tool_icon_size_fold_front,
            width
        ).roundToInt()
    }

    override val alignmentToolIconSize: Int by lazy {
        context.getFraction(
            R.fraction.alignment_tool_icon_size_fold_front,
            width
        ).roundToInt()
    }
}
