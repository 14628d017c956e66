/*
 * Immutable event payload for adding a widget item to a stacked widget, with optional edit flag
 * and source state.
 */
package com.cyrerel.sdk.source.entity

import android.view.View
import com.cyrerel.sdk.HoneyState

data class AddToStackedWidgetEventData(
        val id: Int, val view: View?,
        val widgetItem: WidgetItem,
        val shouldOpenEdit: Boolean,
        val fromState: HoneyState? = null,
        val fromContainerId: Int = -1
    )
