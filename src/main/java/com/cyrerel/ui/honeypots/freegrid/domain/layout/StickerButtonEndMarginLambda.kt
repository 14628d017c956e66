/*
 * Function object that reads the sticker button end margin from a dimension resource each time it
 * is invoked.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.ui.honeypots.freegrid.R

internal class StickerButtonEndMarginLambda(private val context: Context) : () -> Int {
    override fun invoke(): Int {
        return context.getDimensionValue(
            R.dimen.sticker_button_margin_end,
        )
    }
}
