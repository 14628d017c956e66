/*
 * Immutable record pairing a hidden type with the component keys and integer ids to hide and to
 * show.
 */
package com.cyrerel.sdk.source.entity

import com.cyrerel.sdk.database.field.HiddenType

data class HideAppsSharedEventData (
    val hiddenType: HiddenType,
    val hideItems: List<ComponentKey>,
    val showItems: List<ComponentKey>,
    val hideItemIds: List<Int>,
    val showItemIds: List<Int>
)
