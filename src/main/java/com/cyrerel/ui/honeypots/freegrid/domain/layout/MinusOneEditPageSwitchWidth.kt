/*
 * Sizes the switch from minus_one_switch_width_ratio against layoutInfo.width, rounded to the
 * nearest Int. Unlike the spacing suppliers, it is not halved.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

class MinusOneEditPageSwitchWidth(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {

    override fun invoke(): Int {
        return context.getFraction(R.fraction.minus_one_switch_width_ratio, layoutInfo.width)
            .roundToInt()
    }
}
