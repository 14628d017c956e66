/*
 * Adjusts the phone layout by changing only the indicator height and the top padding, both taken
 * from fraction resources applied to the height.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.honeypots.freegrid.R

/**
 * Open, so other layouts can extend it. Everything it does not override comes from
 * PhoneLayoutStyle.
 */
open class FlipLayoutStyle(
    context: Context,
    windowBounds: WindowBounds
) : PhoneLayoutStyle(context, windowBounds) {

    /**
     * Uses the flip landscape fraction when the inherited verticalHotseat flag is set, and the
     * plain indicator fraction otherwise.
     */
    override val pageIndicatorHeight: Int by lazy {
        context.getFractionValue(
            if (verticalHotseat)
                R.fraction.indicator_area_height_ratio_land_flip
            else
                R.fraction.indicator_area_height_ratio,
            height
        )
    }

    /**
     * Always uses the flip top-padding fraction, whatever the orientation.
     */
    override val fastRecyclerViewPaddingTop: Int by lazy {
        context.getFractionValue(
            R.fraction.page_top_padding_height_ratio_flip,
            height
        )
    }
}
