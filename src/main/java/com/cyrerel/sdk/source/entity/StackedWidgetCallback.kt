/*
 * Holds a replaceable (Int, WidgetItem?) callback that does nothing by default.
 */
package com.cyrerel.sdk.source.entity

data class StackedWidgetCallback (
    var removeCallback: (Int, WidgetItem?) -> Unit = {
        _: Int, _: WidgetItem? ->
    }
)
