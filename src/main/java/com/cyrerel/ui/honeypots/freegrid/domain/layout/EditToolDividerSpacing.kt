/*
 * Returns half the divider spacing. The width-based fraction is rounded and then divided by 2 with
 * truncation, so 17.4 gives 17 and then 8.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class EditToolDividerSpacing(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFraction(R.fraction.edit_tool_divider_spacing, layoutInfo.width)
            .roundToInt() / 2
    }
}
