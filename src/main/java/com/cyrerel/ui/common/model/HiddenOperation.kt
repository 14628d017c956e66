/*
 * Contract for hiding items by reference or by component within containers, and unhiding by keys
 * returning the restored items.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.source.entity.ComponentKey

interface HiddenOperation<T> {
    fun updateHidden(item: T, type: HiddenType)
    fun updateHiddenByContainer(component: String, containerIds: List<Int>, type: HiddenType)
    suspend fun updateUnHidden(type: HiddenType, keys: List<ComponentKey>): List<T>
}
