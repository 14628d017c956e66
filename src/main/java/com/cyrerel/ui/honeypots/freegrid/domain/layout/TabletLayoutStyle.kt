/*
 * Supplies tablet layout measurements by overriding the phone layout style's values with tablet
 * resources scaled against the full screen size, cutout included. Width and height are read once
 * at construction. Nearly every other value is a lazy property computed from them and the captured
 * context on first read, then cached for the object's life. Vertical values use height as their
 * base and horizontal ones use width. Several page-edit sizes pass through getPageEditOriginal
 * before rounding to whole pixels. Because the values are cached and width and height are vals,
 * new window bounds need a new instance.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getDimension
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.common.context.getFloatValue
import com.cyrerel.common.context.getFraction
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.max
import kotlin.math.roundToInt

open class TabletLayoutStyle(context: Context, windowBounds: WindowBounds) : PhoneLayoutStyle(context, windowBounds) {
    /**
     * Eager rather than lazy, so every lazy value below scales against the bounds passed at
     * construction; the size includes the cutout area.
     */
    override val width = windowBounds.screenSizeIncludeCutout.x
    override val height = windowBounds.screenSizeIncludeCutout.y

    /**
     * The insets are read on first access from the same bounds object, not at construction.
     */
    override val leftInset: Int by lazy { windowBounds.insets.left }
    override val rightInset: Int by lazy { windowBounds.insets.right }

    override val workspaceMarginBottomRatio: Float by lazy {
        context.getFraction(
            R.fraction.hotseat_bar_height_ratio_tablet, height
        )
    }

    /**
     * Takes the larger of the height-scaled fraction and a minimum dimension, so the indicator
     * area never drops below that minimum; if the scaled value is 80 and the minimum is 96, the
     * result is 96.
     */
    override val pageIndicatorHeight: Int by lazy {
        max(
            context.getFractionValue(R.fraction.indicator_area_height_ratio_tablet, height),
            context.getDimensionValue(R.dimen.indicator_area_height_ratio_tablet_min)
        )
    }

    override val pageBottomPaddingToIndicator: Int by lazy {
        context.getFractionValue(R.fraction.page_bottom_padding_height_ratio_tablet, height)
    }

    override val defaultPageButtonSize: Int by lazy {
        context.getFractionValue(R.fraction.default_page_icon_size_sw_ratio_tablet, height)
    }

    override val defaultPageIconPageGap: Float by lazy {
        context.getFraction(R.fraction.default_page_icon_page_gap_ratio_tablet, height)
    }

    override val deletePageButtonHeight: Int by lazy {
        // The Float fraction goes through getPageEditOriginal and then roundToInt, where a tie
        // rounds up; for example 12.5 becomes 13.
        context.getFraction(R.fraction.page_edit_scaled_page_top_padding_ratio_tablet, height)
            .getPageEditOriginal().roundToInt()
    }

    override val deletePageButtonIconSize: Int by lazy {
        context.getFraction(R.fraction.delete_page_bar_icon_size_sw_ratio_tablet, height)
            .getPageEditOriginal().roundToInt()
    }

    /**
     * Unlike its neighbours, this is a mutable var read eagerly at construction, so it can be
     * reassigned after creation.
     */
    override var pageEditCellLayoutScaleRatio =
        context.getFloatValue(R.dimen.page_edit_cell_layout_scale_ratio_tablet)

    override val pageEditPageSpacingRatio: Float by lazy {
        context.getFraction(R.fraction.page_spacing_in_page_edit_tablet, width)
    }

    override val pageEditSpacingWithScreen: Float by lazy {
        context.getFraction(R.fraction.page_edit_horizontal_spacing_with_screen_tablet, width)
    }

    override val pageEditCellContainerHeight: Float by lazy {
        context.getFraction(R.fraction.page_edit_scale_y_height_ratio_tablet, height)
    }

    override val pageEditCellContainerWidth: Float by lazy {
        context.getFraction(R.fraction.page_edit_scale_x_width_ratio_tablet, width)
    }

    override val pageIndicatorHeightInPageEdit: Float by lazy {
        context.getFraction(R.fraction.page_indicator_height_ratio_in_page_edit_tablet, height)
    }

    override val fastRecyclerViewPaddingTop: Int by lazy {
        context.getFractionValue(R.fraction.page_top_padding_height_ratio_tablet, height)
    }

    override val fastRecyclerViewPaddingLeft: Int by lazy {
        context.getFractionValue(R.fraction.page_side_padding_width_ratio_tablet, width)
    }

    /**
     * Mirrors the left padding so the list is horizontally symmetric; reading it first also
     * triggers the left value's lazy computation.
     */
    override val fastRecyclerViewPaddingRight: Int by lazy { fastRecyclerViewPaddingLeft }

    override val pageEditTopPadding: Float by lazy {
        context.getFraction(R.fraction.page_edit_top_padding_height_ratio_tablet, height)
    }

    /**
     * Uses width as its base, while the delete-page sizes above use height.
     */
    override val plusPageIconSize: Int by lazy {
        context.getFraction(R.fraction.plus_page_button_size_sw_ratio_tablet, width)
            .getPageEditOriginal().roundToInt()
    }

    override val pageIndicatorBottomMarginInPageEdit: Float by lazy {
        context.getFraction(R.fraction.page_edit_panel_height_ratio_tablet, height)
    }

    override val cellLayoutContainerBGRadius: Int by lazy {
        context.resources.getDimensionPixelSize(R.dimen.basic_radius_tablet)
    }

    override val selectPotScale: Float by lazy {
        context.getFloatValue(R.dimen.select_pot_scale_ratio_tablet)
    }

    /**
     * Width scales by screen width and height by screen height. Each result goes through
     * getPageEditOriginal and is rounded to an Int pixel count.
     */
    override val minusOnePageEditCellContainerWidth: Int by lazy {
        context.getFraction(R.fraction.minus_one_edit_page_container_width_ratio_tablet, width)
            .getPageEditOriginal().roundToInt()
    }

    override val minusOnePageEditCellContainerHeight: Int by lazy {
        context.getFraction(R.fraction.minus_one_edit_page_container_height_ratio_tablet, height)
            .getPageEditOriginal().roundToInt()
    }

    override val minusOneEditPageSwitchWidth: Int by lazy {
        context.getFraction(R.fraction.minus_one_switch_width_ratio_tablet, width).roundToInt()
    }

    override val minusOneEditContentWidth: Int by lazy {
        // When Rune.SUPPORT_CHINA_MODEL is set, both content width and height are -1 rather than a
        // resource dimension, and callers receive that value unchanged.
        if (Rune.SUPPORT_CHINA_MODEL) {
            -1
        } else {
            context.getDimension(R.dimen.minus_one_content_width_tablet)
                .getPageEditOriginal().roundToInt()
        }
    }

    override val minusOneEditContentHeight: Int by lazy {
        if (Rune.SUPPORT_CHINA_MODEL) {
            -1
        } else {
            context.getDimension(R.dimen.minus_one_content_height_tablet)
                .getPageEditOriginal().roundToInt()
        }
    }

    /**
     * Not gated by Rune.SUPPORT_CHINA_MODEL, so the spacing comes from the dimension resource in
     * every case.
     */
    override val minusOneEditPageContentSpacing: Int by lazy {
        context.getDimension(R.dimen.minus_one_content_spacing_tablet)
            .getPageEditOriginal().roundToInt()
    }
}
