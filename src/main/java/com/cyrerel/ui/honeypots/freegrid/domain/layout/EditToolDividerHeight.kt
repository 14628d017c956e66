/*
 * Gives the divider height from the edit_tool_divider_height fraction taken against
 * layoutInfo.height, not width. The value is then rounded to the nearest Int, so 7.5 becomes 8.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class EditToolDividerHeight(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFraction(R.fraction.edit_tool_divider_height, layoutInfo.height)
            .roundToInt()
    }
}
