/*
 * Works out an icon size when invoked: the alignment_tool_icon_size fraction read against
 * layoutInfo.width, rounded to the nearest Int and recomputed on every call.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class AlignmentToolIconSize(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFraction(R.fraction.alignment_tool_icon_size, layoutInfo.width)
            .roundToInt()
    }
}
