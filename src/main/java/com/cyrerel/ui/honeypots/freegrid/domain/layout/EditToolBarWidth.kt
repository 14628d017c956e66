/*
 * Width counterpart of EditToolBarHeight: edit_tool_bar_width_ratio is applied to layoutInfo.width
 * through getFractionValue and returned as an Int.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.ui.honeypots.freegrid.R

class EditToolBarWidth(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {
    override fun invoke(): Int {
        return context.getFractionValue(R.fraction.edit_tool_bar_width_ratio, layoutInfo.width)
    }
}
