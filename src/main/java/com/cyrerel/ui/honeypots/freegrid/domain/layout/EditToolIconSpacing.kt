/*
 * Halves the edit tool icon spacing after rounding. The width-based fraction is rounded to an Int
 * and then integer-divided by 2, so 31 yields 15.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class EditToolIconSpacing(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFraction(R.fraction.edit_tool_icon_spacing, layoutInfo.width)
            .roundToInt() / 2
    }
}
