/*
 * Function object that gives the sticker button top margin as a resource fraction resolved against
 * the given layout info's height. It reads that height on each call.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.ui.honeypots.freegrid.R

internal class StickerButtonTopMarginLambda(
    private val context: Context,
    private val info: LayoutInfo,
) : () -> Int {
    override fun invoke(): Int {
        return context.getFractionValue(
            R.fraction.sticker_button_top_margin_ratio,
            info.height,
        )
    }
}
