/*
 * Maps an AppItem to FreeGridItem.App through FreeGridItemCreator.createItem; if the creator
 * returns any other subtype, the cast throws ClassCastException.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItemCreator

internal object AppItemToFreeGridItem : (AppItem) -> FreeGridItem.App {
    override fun invoke(appItem: AppItem): FreeGridItem.App =
        FreeGridItemCreator.createItem(appItem) as FreeGridItem.App
}
