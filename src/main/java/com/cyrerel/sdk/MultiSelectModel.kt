/*
 * Holds a multi-selection of items with their views, the drag type each came from, and drop
 * callbacks keyed by HoneyType.
 */
package com.cyrerel.sdk

import android.view.View

import com.cyrerel.sdk.source.entity.BaseItem

interface MultiSelectModel {
    val selectedItems: List<BaseItem>
    val hasRecentItem: Boolean
    val selectedItemsFromType: HashMap<Int, DragType>
    val dropCallbackFromType: HashMap<HoneyType, (DropTarget, DragItem) -> Unit>
    fun addItem(item: BaseItem)
    /**
     * With only an item, Kotlin resolves the call to the one-argument addItem above, not this
     * overload with defaults.
     */
    fun addItem(item: BaseItem, view: View? = null, fromType: DragType? = null)
    fun addItemView(selectItemView: View)
    fun removeItem(item: BaseItem)
    fun getItemView(item: BaseItem): View?
}
