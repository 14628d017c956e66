/*
 * Uses page_edit_panel_height_ratio, not a margin-specific fraction, against layoutInfo.height.
 * This margin therefore tracks that panel's height, as a Float.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class PageIndicatorBottomMarginInPageEdit(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Float {

    override fun invoke(): Float {
        return context.getFraction(
            R.fraction.page_edit_panel_height_ratio,
            layoutInfo.height
        )
    }
}
