/*
 * Returns a Float from page_spacing_in_page_edit with layoutInfo.width as base. It is left
 * unrounded, so callers receive fractional values.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFraction
import com.cyrerel.ui.honeypots.freegrid.R

class PageEditPageSpacingRatio(
    private val context: Context,
    private val layoutInfo: LayoutInfo
) : () -> Float {
    override fun invoke(): Float {
        return context.getFraction(R.fraction.page_spacing_in_page_edit, layoutInfo.width)
    }
}
