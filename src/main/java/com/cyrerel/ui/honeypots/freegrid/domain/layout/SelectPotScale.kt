/*
 * Reads select_pot_scale_ratio, stored as a dimen resource, as a plain Float scale through
 * getFloatValue. No layout size is involved.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFloatValue
import com.cyrerel.ui.honeypots.freegrid.R

class SelectPotScale(
    private val context: Context
) : () -> Float {
    override fun invoke(): Float {
        return context.getFloatValue(R.dimen.select_pot_scale_ratio)
    }
}
