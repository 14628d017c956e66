/*
 * Data-binding adapter for the OnOutSideTouch attribute: it wraps the bound lambda in a listener
 * so each ACTION_UP on the container calls it.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import androidx.databinding.BindingAdapter

object StackedWidgetEditContainerBindingAdapter {
    @BindingAdapter("OnOutSideTouch")
    @JvmStatic
    fun setonOutSideTouch(view: StackedWidgetEditContainer, function: () -> Unit) {
        // Replaces any listener set earlier.
        view.onOutSideTouchListener = object : StackedWidgetEditContainer.OnOutSideTouchListener {
            override fun onOutSideTouch() {
                function()
            }
        }
    }

}
