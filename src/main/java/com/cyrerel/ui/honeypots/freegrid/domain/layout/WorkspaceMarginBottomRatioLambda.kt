/*
 * Function object that resolves the hotseat bar height fraction against the given layout info's
 * height. It reads that height again on each invoke.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

internal class WorkspaceMarginBottomRatioLambda(
    private val context: Context,
    private val info: LayoutInfo,
) : () -> Float {
    override fun invoke(): Float {
        return context.getFraction(
            R.fraction.hotseat_bar_height_ratio,
            info.height,
        )
    }
}
