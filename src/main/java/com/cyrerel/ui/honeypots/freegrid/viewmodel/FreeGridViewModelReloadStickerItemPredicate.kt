/*
 * Predicate that matches only items of the Sticker subtype, so it can be used to filter a list
 * down to stickers.
 */
package com.cyrerel.ui.honeypots.freegrid.viewmodel

import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem

internal object FreeGridViewModelReloadStickerItemPredicate : (FreeGridItem) -> Boolean {
    override fun invoke(item: FreeGridItem): Boolean = item is FreeGridItem.Sticker
}
