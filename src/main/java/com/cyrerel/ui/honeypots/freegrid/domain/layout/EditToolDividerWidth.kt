/*
 * Reads the divider width dimension through getDimensionValue. Unlike the neighbouring edit tool
 * sizes, it takes no LayoutInfo and ignores window size.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.ui.honeypots.freegrid.R

class EditToolDividerWidth(
    private val context: Context,
) : () -> Int {

    override fun invoke(): Int {
        return context.getDimensionValue(R.dimen.edit_tool_divider_width)
    }
}
