/*
 * Returns the page edit cell container height as an unrounded Float:
 * page_edit_scale_y_height_ratio taken against layoutInfo.height on every call.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class PageEditCellContainerHeight(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Float {

    override fun invoke(): Float {
        return context.getFraction(
            R.fraction.page_edit_scale_y_height_ratio,
            layoutInfo.height
        )
    }
}
