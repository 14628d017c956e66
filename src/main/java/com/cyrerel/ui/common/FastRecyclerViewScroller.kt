/*
 * Builds a new OverScroller on each call, using FastRecyclerViewAnimUtil.SCROLL and the view's
 * dvfsManager as read at that moment.
 */
package com.cyrerel.ui.common

import android.content.Context

import com.cyrerel.ui.common.util.FastRecyclerViewAnimUtil
import com.cyrerel.ui.common.util.OverScroller

internal class FastRecyclerViewScroller(
    private val context: Context,
    private val view: FastRecyclerView
) : () -> OverScroller {
    override fun invoke(): OverScroller {
        return OverScroller(
            context,
            FastRecyclerViewAnimUtil.SCROLL,
            view.dvfsManager
        )
    }
}
