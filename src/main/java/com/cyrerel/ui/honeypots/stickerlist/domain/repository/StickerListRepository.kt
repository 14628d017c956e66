/*
 * Declares the data contract for the sticker list: tab data arrives as flows of Outcome values,
 * tabs can be looked up or removed directly, and recent-use tracking is fed by reporting each
 * added sticker.
 */
package com.cyrerel.ui.honeypots.stickerlist.domain.repository

import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import kotlinx.coroutines.flow.Flow

interface StickerListRepository {
    fun load(): Flow<Outcome<StickerTabInfo>>
    fun load(packageName: String, type: String): Flow<Outcome<StickerTabInfo>>
    fun get(categoryName: String): StickerTabInfo?
    fun remove(packageName: String, type: String)
    fun getRecentUsedItems(): List<Any>
    fun onStickerAdded(categoryName: String, index: Int)
}
