/*
 * Suspend function that returns an ItemStyle from itemLayoutStyle.updateCommonItemStyle. It passes
 * in the style option and the view model's item size for the current grid, so layoutInfo does not
 * change the result.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo

class CommonItemStyleFunction(
    private val viewModel: FreeGridViewModel,
) : suspend (LayoutInfo, StyleOption) -> ItemStyle {
    override suspend fun invoke(layoutInfo: LayoutInfo, styleOption: StyleOption): ItemStyle {
        return viewModel.itemLayoutStyle.updateCommonItemStyle(styleOption, viewModel.itemSizeBasedOnCurrentGrid)
    }
}
