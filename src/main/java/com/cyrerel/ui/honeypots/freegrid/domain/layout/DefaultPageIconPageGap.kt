/*
 * Returns the gap as an unrounded Float: the default_page_icon_page_gap_ratio fraction taken
 * against layoutInfo.height, recomputed on each invocation.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class DefaultPageIconPageGap(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Float {

    override fun invoke(): Float {
        return context.getFraction(
            R.fraction.default_page_icon_page_gap_ratio,
            layoutInfo.height
        )
    }
}
