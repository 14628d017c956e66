/*
 * Callback that ignores its string argument and deletes the bound ItemData through
 * honeyDataSource, giving a wrong-type reason.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.database.entity.ItemData

class BaseItemMoveDeleteCallback(
    private val viewModel: FreeGridViewModel,
    private val data: ItemData,
) : (String) -> Unit {
    override fun invoke(it: String) {
        viewModel.honeyDataSource.deleteItem(data, "item is wrong type by external method")
    }
}
