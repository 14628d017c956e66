/*
 * Sizes edit tool icons from layoutInfo.width. getFraction gives a Float, which roundToInt turns
 * into the nearest Int, so 47.5 becomes 48.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class EditToolIconSize(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFraction(R.fraction.edit_tool_icon_size, layoutInfo.width)
            .roundToInt()
    }
}
