/*
 * Callback that deletes its captured item through the repository's data source and puts the passed
 * string into the deletion reason.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.database.entity.ItemData

internal class InvalidShortcutDeleter(
    private val impl: FreeGridRepositoryImpl,
    private val data: ItemData,
) : (String) -> Unit {
    override fun invoke(it: String) {
        impl.honeyDataSource.deleteItem(data, "invalid shortcut intent - $it")
    }
}
