/*
 * Builds FreeGridItem instances from icon source items and stored ItemData rows. For icon items,
 * the kind of item comes from the icon item's runtime class. Stored position, scale, angle and
 * rank are copied when ItemData exists, and otherwise the coordinates are -1. Widgets take their
 * identity from one row and their placement from another, which may be the same row. Stacked
 * widgets unpack rank into an elevation and a current stack position.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.ShortcutItem

object FreeGridItemCreator {

    /**
     * T is an unchecked cast, so the caller must ask for the subtype that matches the icon item's
     * kind. A mismatch throws ClassCastException where the result is used.
     */
    fun <T : FreeGridItem> createItem(
        iconItem: IconItem,
        pageId: Int = -1,
        itemData: ItemData? = null
    ): T {
        // A null itemData means there is no stored placement, so the item is built with -1
        // coordinates.
        val item = when (itemData) {
            null -> createDummyItem(iconItem, pageId)
            else -> createItem(itemData, iconItem, pageId) ?: createDummyItem(iconItem, pageId)
        }
        return item as T
    }

    /**
     * For a ShortcutItem, only ItemType.SHORTCUT gives Shortcut, and every other stored type gives
     * DeepShortcut.
     */
    private fun createItem(itemData: ItemData, iconItem: IconItem, pageId: Int): FreeGridItem {
        return when (iconItem) {
            is AppItem ->
                FreeGridItem.App(
                    iconItem, pageId, itemData.positionX, itemData.positionY
                )

            is ShortcutItem ->
                if (itemData.type == ItemType.SHORTCUT) {
                    FreeGridItem.Shortcut(
                        iconItem, pageId, itemData.positionX, itemData.positionY
                    )
                } else {
                    FreeGridItem.DeepShortcut(
                        iconItem, pageId, itemData.positionX, itemData.positionY
                    )
                }

            is PairAppsItem ->
                FreeGridItem.PairApps(
                    iconItem, pageId, itemData.positionX, itemData.positionY
                )

            is AppsButtonItem ->
                FreeGridItem.AppsButton(
                    iconItem, pageId, itemData.positionX, itemData.positionY
                )

            is FolderItem ->
                FreeGridItem.Folder(
                    iconItem, pageId, itemData.positionX, itemData.positionY
                )

            else ->
                FreeGridItem.Dummy(
                    iconItem as BaseItem
                )
        }.apply {
            // This runs for every branch, Dummy included. Here rank is used directly as elevation,
            // unlike in createStackedWidgetItem.
            this.scale = itemData.scale
            this.angle = itemData.angle
            this.elevation = itemData.rank
        }
    }

    /**
     * Without ItemData there is no ItemType, so a ShortcutItem always becomes Shortcut. Scale,
     * angle and elevation stay as the constructors set them.
     */
    private fun createDummyItem(iconItem: IconItem, pageId: Int): FreeGridItem {
        return when (iconItem) {
            is AppItem ->
                FreeGridItem.App(
                    iconItem, pageId, -1, -1
                )

            is ShortcutItem ->
                FreeGridItem.Shortcut(
                    iconItem, pageId, -1, -1
                )

            is PairAppsItem ->
                FreeGridItem.PairApps(
                    iconItem, pageId, -1, -1
                )

            is AppsButtonItem ->
                FreeGridItem.AppsButton(
                    iconItem, pageId, -1, -1
                )

            is FolderItem ->
                FreeGridItem.Folder(
                    iconItem, pageId, -1, -1
                )

            else ->
                FreeGridItem.Dummy(
                    iconItem as BaseItem
                )
        }
    }

    /**
     * The id, appWidgetId, user profile and restored flag come from itemData. Spans, position,
     * scale, angle and rank come from placeData, which defaults to itemData.
     */
    fun createWidgetItem(
        pageId: Int = -1,
        component: String,
        itemData: ItemData,
        placeData: ItemData = itemData
    ): FreeGridItem.Widget {
        return FreeGridItem.Widget(
            id = itemData.id,
            appWidgetId = itemData.appWidgetId,
            component = component,
            spanX = placeData.spanX,
            spanY = placeData.spanY,
            pageId = pageId,
            x = placeData.positionX,
            y = placeData.positionY,
            user = UserHandleWrapper.getUserHandle(itemData.profileId),
            restored = itemData.restored
        ).apply {
            this.scale = placeData.scale
            this.angle = placeData.angle
            this.elevation = placeData.rank
        }
    }

    fun createStackedWidgetItem(
        pageId: Int = -1,
        itemData: ItemData
    ): FreeGridItem.StackedWidget {
        // rank packs the elevation (hundreds) and the current stack position (remainder)
        return FreeGridItem.StackedWidget(
            id = itemData.id,
            spanX = itemData.spanX,
            spanY = itemData.spanY,
            pageId = pageId,
            x = itemData.positionX,
            y = itemData.positionY,
            restored = itemData.restored,
            currentPage = itemData.rank % 100
        ).apply {
            this.scale = itemData.scale
            this.angle = itemData.angle
            this.elevation = itemData.rank / 100
        }
    }
}
