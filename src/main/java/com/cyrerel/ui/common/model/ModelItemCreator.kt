/*
 * Suspending contract that builds a BaseItem, or null, from stored ItemData; onInvalid is
 * optional.
 */
package com.cyrerel.ui.common.model

import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.source.entity.BaseItem

interface ModelItemCreator {
    suspend fun createItem(item: ItemData, onInvalid: ((String) -> Unit)? = null): BaseItem?
}
