/*
 * Computes the edit tool bar height as an Int from edit_tool_bar_height_ratio and
 * layoutInfo.height through getFractionValue, read fresh at every call.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.ui.honeypots.freegrid.R

class EditToolBarHeight(
    private val context: Context,
    private val layoutInfo: LayoutInfo,
) : () -> Int {
    override fun invoke(): Int {
        return context.getFractionValue(
            R.fraction.edit_tool_bar_height_ratio,
            layoutInfo.height
        )
    }
}
