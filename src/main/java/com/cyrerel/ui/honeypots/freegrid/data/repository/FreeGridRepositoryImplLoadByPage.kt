/*
 * Builds the ordered list of grid items for one page. It reads the page's stored records, drops
 * unsupported ones, sorts the rest by rank and hands each visible record to a type-specific loader
 * that appends to one shared result list. Hidden records go to the hidden-item operator instead of
 * being loaded. Stickers are kept only when their stored orientation matches the current one.
 */
package com.cyrerel.ui.honeypots.freegrid.data.repository

import android.os.Trace

import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.sticker.StickerOperator

import kotlin.coroutines.CoroutineContext

internal suspend fun FreeGridRepositoryImpl.loadByPage(
    page: ItemGroupData,
    context: CoroutineContext,
    isPreview: Boolean,
    honeyState: HoneyState
): List<FreeGridItem> {
    Trace.beginSection("freegrid loadByPage ${page.rank}")
    try {
        val itemImpl = mutableListOf<FreeGridItem>()
        val allData = honeyDataSource.getHoneyData(ContainerType.ITEM_GROUP, page.id)
        // True only when the caller passed the main immediate dispatcher; the app and folder
        // loaders receive this flag.
        val isMainContext = context == mainImmediateDispatcher
        info("loadByPage[${page.id}] : ${allData.size}")
        deleteUnsupportedItem(allData)
        // sortedWith returns a new list, so loaders visit records in ascending rank: ranks 3, 1, 2
        // are visited as 1, 2, 3, which fixes their order in itemImpl.
        allData.sortedWith(PageItemRankComparator())
            .forEach { data ->
                if (data.hidden != HiddenType.UNHIDDEN) {
                    hiddenEventOperator.updateHiddenItemContainer(data, false)
                    return@forEach
                }
                when (data.type) {
                    ItemType.APP -> {
                        loadAppItems(data, itemImpl, page, isMainContext)
                    }
                    ItemType.FOLDER -> {
                        // The finally block closes this nested section even if folder loading
                        // throws, keeping begin and end calls paired.
                        Trace.beginSection("loadFolderItems")
                        try {
                            loadFolderItems(data, itemImpl, page, isMainContext, isPreview)
                        } finally {
                            Trace.endSection()
                        }
                    }
                    ItemType.WIDGET -> {
                        loadAppWidgets(data, itemImpl, page)
                    }
                    ItemType.SHORTCUT -> {
                        loadShortcuts(data, itemImpl, page)
                    }
                    ItemType.DEEP_SHORTCUT -> {
                        loadDeepShortcuts(data, itemImpl, page)
                    }
                    ItemType.PAIR_APPS -> {
                        loadPairAppsShortcuts(data, itemImpl, page, isPreview)
                    }
                    ItemType.STACKED_WIDGET -> {
                        loadStackedWidget(data, itemImpl, page, honeyState)
                    }
                    ItemType.APPS_BUTTON -> {
                        loadAppsButton(data, itemImpl, page)
                    }
                    ItemType.STICKER -> {
                        if (isValidStickerItem(data)) {
                            // Orientation is read from the repository's own context, not the
                            // coroutine context parameter; a sticker whose restored value differs
                            // is logged and left out.
                            val itemOrientation = StickerOperator.getOrientation(context = this.context)
                            if (data.restored == itemOrientation) {
                                itemImpl.add(FreeGridItem.Sticker.create(data))
                            } else {
                                info("skip loading data by orientation check - $data")
                            }
                        }
                    }
                    else -> {
                        // Do nothing
                    }
                }
            }
        return itemImpl
    } finally {
        // Closes the page section on every exit, including exceptions thrown by any loader.
        Trace.endSection()
    }
}
