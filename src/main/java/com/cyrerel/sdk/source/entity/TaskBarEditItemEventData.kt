/*
 * Holds whole BaseItem objects, not ids, for a taskbar edit event.
 */
package com.cyrerel.sdk.source.entity

data class TaskBarEditItemEventData(
    val itemIdList: List<BaseItem>
)
