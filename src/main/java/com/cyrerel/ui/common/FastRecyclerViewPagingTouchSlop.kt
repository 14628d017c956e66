/*
 * Supplies the paging touch slop in pixels, scaled by ViewConfiguration to the context's display
 * density.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.view.ViewConfiguration

internal class FastRecyclerViewPagingTouchSlop(
    private val context: Context
) : () -> Int {
    override fun invoke(): Int {
        return ViewConfiguration.get(context).scaledPagingTouchSlop
    }
}
