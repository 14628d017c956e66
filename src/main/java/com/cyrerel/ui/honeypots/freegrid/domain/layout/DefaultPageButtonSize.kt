/*
 * Sizes the default page button from layoutInfo.height, not width, using getFractionValue. That
 * call already yields an Int, so no rounding step is applied here.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.ui.honeypots.freegrid.R

class DefaultPageButtonSize(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFractionValue(
            R.fraction.default_page_icon_size_sw_ratio,
            layoutInfo.height
        )
    }
}
