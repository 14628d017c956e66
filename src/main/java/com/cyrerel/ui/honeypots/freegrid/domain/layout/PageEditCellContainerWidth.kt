/*
 * Width counterpart of PageEditCellContainerHeight: page_edit_scale_x_width_ratio taken against
 * layoutInfo.width, returned as a Float without rounding.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class PageEditCellContainerWidth(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Float {

    override fun invoke(): Float {
        return context.getFraction(
            R.fraction.page_edit_scale_x_width_ratio,
            layoutInfo.width
        )
    }
}
