/*
 * Returns the page indicator height in page edit as a Float: its own height ratio fraction taken
 * against layoutInfo.height, left unrounded.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class PageIndicatorHeightInPageEdit(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Float {

    override fun invoke(): Float {
        return context.getFraction(
            R.fraction.page_indicator_height_ratio_in_page_edit,
            layoutInfo.height
        )
    }
}
