/*
 * Returns the sticker content padding from the context's resources as a whole pixel size, read
 * afresh on each invocation.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.jvm.functions.Function0
import kotlin.jvm.internal.Lambda

internal class FreeGridCellLayoutStickerContentPadding2(private val context: Context) : Lambda<Int>(0),
    Function0<Int> {
    override fun invoke(): Int {
        return context.resources.getDimensionPixelSize(R.dimen.sticker_content_padding)
    }
}
