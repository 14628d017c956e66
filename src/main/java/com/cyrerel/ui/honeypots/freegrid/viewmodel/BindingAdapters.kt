/*
 * Data binding adapter that lets layouts push a child_layout_scale float into a FastRecyclerView.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import androidx.databinding.BindingAdapter
import com.cyrerel.ui.common.FastRecyclerView

object BindingAdapters {
    @JvmStatic
    @BindingAdapter("child_layout_scale")
    fun setChildLayoutScale(view: FastRecyclerView, scale: Float) {
        view.updateViewByChildLayoutScaleChanged(scale)
    }
}
