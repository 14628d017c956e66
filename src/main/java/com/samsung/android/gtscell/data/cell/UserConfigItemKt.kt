/*
 * userConfigItems runs the block against a new mutable list, where resettableItem and
 * notResettableItem append entries in call order, and then returns that list.
 */
@file:JvmName("UserConfigItemKt")

package com.samsung.android.gtscell.data.cell

fun userConfigItems(action: (MutableList<UserConfigItem>.() -> Unit)): List<UserConfigItem> {
    return mutableListOf<UserConfigItem>().apply(action)
}

fun MutableList<UserConfigItem>.resettableItem(description: String) {
    add(ResettableUserConfigItem(description))
}

fun MutableList<UserConfigItem>.notResettableItem(description: String, link: String) {
    add(NotResettableUserConfigItem(description, link))
}
