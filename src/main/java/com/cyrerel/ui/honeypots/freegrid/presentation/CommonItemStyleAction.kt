/*
 * Saves a non-null item style through the view model as the common workspace style, logging it
 * first.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

class CommonItemStyleAction(
    private val viewModel: FreeGridViewModel
) {
    suspend operator fun invoke(itemStyleInfo: ItemStyle?) {
        // A null style is ignored: nothing is logged or saved.
        if (itemStyleInfo == null) return
        viewModel.info("commonItemStyle, $itemStyleInfo")
        viewModel.saveCommonWorkspaceItemStyle(itemStyleInfo)
    }

}
