/*
 * Carries items with their insert info; snapToPage defaults to true, while the logging id and
 * display type default to null.
 */
package com.cyrerel.sdk.source.entity

import com.cyrerel.sdk.database.field.DisplayType

data class AddToHomeSharedEventData(
    val items: List<BaseItemWithInsertInfo>,
    val snapToPage: Boolean = true,
    val loggingId: String? = null,
    val displayType: DisplayType? = null
)
