/*
 * Computes multi-select panel and hint page sizes in pixels once, at construction, from the window
 * bounds. Width leaves out the left cutout, and most sizes apply a fraction resource to the
 * height, the width or the smaller of the two. The rest are fixed dimensions. Changing height or
 * width later does not recompute these values.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.common.R
import kotlin.math.min

open class LayoutInfo(context: Context, windowBounds: WindowBounds) {
    var height = windowBounds.height
    var width = windowBounds.width - windowBounds.cutout.left

    open val multiselectPanelHeight: Int =
        context.getFractionValue(R.fraction.multi_select_panel_total_layout_height_ratio, height)
    open val multiselectPanelButtonImageSize: Int =
        context.getFractionValue(R.fraction.multi_select_panel_button_sw_ratio, min(width, height))
    open val multiselectPanelTopMargin: Int =
        run {
            // In landscape the top inset is ignored; in portrait the margin starts below it.
            val multiselectPanelTopPadding = if(context.isLandscape()) { 0 } else { windowBounds.insets.top }
            multiselectPanelTopPadding + context.getFractionValue(R.fraction.multi_select_panel_top_margin_ratio, height)
        }
    open val multiselectPanelHorizontalMargin: Int =
        context.getFractionValue(R.fraction.multi_select_panel_horizontal_margin_ratio, width)
    open val hintPageWidth: Int =
        context.getFractionValue(R.fraction.hint_page_width_gap_fraction_ratio, width)
    open val hintPageWidthPadding: Int =
        context.resources.getDimensionPixelSize(R.dimen.hint_page_width_padding)
    open val multiselectPanelButtonTextMarginStart: Int =
        context.getFractionValue(R.fraction.multi_select_panel_textview_start_margin_ratio, width)
    open val multiselectPanelTextSize: Int =
        context.resources.getDimensionPixelSize(R.dimen.multi_select_panel_text_size)
}
