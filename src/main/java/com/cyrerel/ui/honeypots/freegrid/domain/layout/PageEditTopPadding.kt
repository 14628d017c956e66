/*
 * Derives the page edit top padding as a Float from page_edit_top_padding_height_ratio and
 * layoutInfo.height, recomputed on each call without rounding.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class PageEditTopPadding(
    private val context: Context,
    private val layoutInfo: LayoutInfo
) : () -> Float {

    override fun invoke(): Float {
        return context.getFraction(R.fraction.page_edit_top_padding_height_ratio, layoutInfo.height)
    }
}
