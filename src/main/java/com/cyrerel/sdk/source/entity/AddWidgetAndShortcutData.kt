/*
 * Pairs an item with a stacked widget id, which defaults to -1.
 */
package com.cyrerel.sdk.source.entity

data class AddWidgetAndShortcutData(
    val widgetItem: BaseItem,
    val stackedWidgetId: Int = -1
)
