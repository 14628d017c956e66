/*
 * Adjusts the base layout info for the fold main display by overriding only the multi-select panel
 * button image size.
 */
package com.cyrerel.ui.common.model

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.common.R
import kotlin.math.min

class FoldMainLayoutInfo(context: Context, windowBounds: WindowBounds) : LayoutInfo(context, windowBounds) {

    /**
     * Uses the shorter of width and height as the fraction's base, so a 1800x2200 window and a
     * 2200x1800 window get the same size.
     */
    override val multiselectPanelButtonImageSize: Int =
        context.getFractionValue(
            R.fraction.multi_select_panel_button_sw_ratio_fold_main,
            min(width, height)
        )
}
