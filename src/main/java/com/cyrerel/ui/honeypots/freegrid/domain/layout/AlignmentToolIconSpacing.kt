/*
 * Gives half a spacing when invoked. The width-based fraction is rounded first and then
 * integer-halved, so 25.6 becomes 26 and then 13, while 25 becomes 12.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class AlignmentToolIconSpacing(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFraction(R.fraction.alignment_tool_icon_spacing, layoutInfo.width)
            .roundToInt() / 2
    }
}
