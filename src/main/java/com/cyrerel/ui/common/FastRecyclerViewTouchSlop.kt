/*
 * Supplies the standard touch slop in pixels, scaled to the context's display density.
 */
package com.cyrerel.ui.common

import android.content.Context
import android.view.ViewConfiguration

internal class FastRecyclerViewTouchSlop(
    private val context: Context
) : () -> Int {
    override fun invoke(): Int {
        return ViewConfiguration.get(context).scaledTouchSlop
    }
}
