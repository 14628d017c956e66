package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.common.log.info
import com.cyrerel.sdk.database.entity.ItemData

/**
 * Logs each item changed by an OMC update.
 */
internal class OmcUpdateLogger(
    private val model: FreeGridViewModel,
) : (ItemData) -> Unit {
    /**
     * Only logs; the item is not modified.
     */
    override fun invoke(it: ItemData) {
        model.info("updateChangedItem : $it")
    }
}
