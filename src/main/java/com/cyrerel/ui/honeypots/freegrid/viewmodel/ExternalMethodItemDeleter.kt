/*
 * Callback that ignores its string argument and deletes the captured ItemData through the view
 * model's honeyDataSource, always giving the same reason text.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.database.entity.ItemData

private class ExternalMethodItemDeleter(
    private val model: FreeGridViewModel,
    private val data: ItemData,
) : (String) -> Unit {
    override fun invoke(it: String) {
        model.honeyDataSource.deleteItem(data, "item is wrong type by external method")
    }
}
