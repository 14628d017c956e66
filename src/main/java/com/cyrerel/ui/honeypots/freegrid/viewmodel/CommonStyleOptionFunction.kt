/*
 * Suspend function that builds a StyleOption from the view model's hide option, the icon's
 * sizeScale, and a size level picked from an index.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.entity.StyleOption

class CommonStyleOptionFunction(
    private val viewModel: FreeGridViewModel,
) : suspend (HomeUpDataSource.IconViewData, Int, Boolean, Boolean) -> StyleOption {
    override suspend fun invoke(
        iconViewData: HomeUpDataSource.IconViewData,
        itemSizeLevel: Int,
        option1: Boolean,
        option2: Boolean,
    ): StyleOption {
        // itemSizeLevel is an ordinal into ItemSizeLevel.entries. It must lie between 0 and the
        // entry count minus one, or indexing throws.
        return StyleOption(viewModel.getHideOption(), iconViewData.sizeScale, CommonSettingsDataSource.ItemSizeLevel.entries[itemSizeLevel])
    }
}
