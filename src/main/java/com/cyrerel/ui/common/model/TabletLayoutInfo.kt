/*
 * Computes tablet sizes for the multi-select panel and hint page once, at construction, and
 * overrides the LayoutInfo values with them. Most are resource fractions scaled by the window
 * width or height. The hint padding and the panel text size are read directly as pixel dimensions.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.common.R
import kotlin.ranges.coerceAtMost

class TabletLayoutInfo(context: Context, windowBounds: WindowBounds) : LayoutInfo(context, windowBounds) {
    /**
     * Grows with window height but is capped by a dimension resource.
     */
    override var multiselectPanelHeight: Int = context.getFractionValue(R.fraction.multi_select_panel_total_layout_height_ratio_tablet, height)
            .coerceAtMost(context.getDimensionValue(R.dimen.max_multi_select_panel_total_layout_height_ratio))
    /**
     * Scaled by the shorter side, so it stays the same in portrait and landscape.
     */
    override var multiselectPanelButtonImageSize: Int = context.getFractionValue(R.fraction.multi_select_panel_button_sw_ratio_tablet, minOf(width, height))
    /**
     * The top inset is added after scaling, so the margin clears it.
     */
    override var multiselectPanelTopMargin: Int = context.getFractionValue(R.fraction.multi_select_panel_top_margin_ratio_tablet, height) + windowBounds.insets.top
    override var multiselectPanelHorizontalMargin: Int = context.getFractionValue(R.fraction.multi_select_panel_horizontal_margin_ratio_tablet, width)
    override var hintPageWidth: Int = context.getFractionValue(R.fraction.hint_page_width_gap_fraction_ratio, width)
    override var hintPageWidthPadding: Int = context.resources.getDimensionPixelSize(R.dimen.hint_page_width_padding)
    override var multiselectPanelButtonTextMarginStart: Int = context.getFractionValue(R.fraction.multi_select_panel_textview_start_margin_ratio, width)
    override var multiselectPanelTextSize: Int = context.resources.getDimensionPixelSize(R.dimen.multi_select_panel_text_size_tablet)
}
