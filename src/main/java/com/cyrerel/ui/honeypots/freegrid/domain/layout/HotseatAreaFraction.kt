/*
 * Passes 1 as the base, so getFraction returns the hotseat_bar_height_ratio itself rather than a
 * size scaled by a window dimension.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class HotseatAreaFraction(
    private val context: Context
) : () -> Float {
    override fun invoke(): Float {
        return context.getFraction(R.fraction.hotseat_bar_height_ratio, 1)
    }
}
