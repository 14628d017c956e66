/*
 * Tracks hidden and active components as ComponentKey lists, filters hidden ones by HiddenType,
 * and lets callers reload or change hidden state, including for game items.
 */
package com.cyrerel.sdk.source

import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.source.entity.ComponentKey

interface CyreRelPackageSource {
    val hiddenItems : List<ComponentKey>

    val activeItems : List<ComponentKey>

    fun getHiddenItems(type: HiddenType) : List<ComponentKey>

    fun reloadHiddenItems()

    fun updateHiddenItem(item: ComponentKey)

    fun updateUnHiddenItem(items: List<ComponentKey>)

    fun updateGameItems()
}
