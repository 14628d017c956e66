// Stands in for the finder app's search SDK's SearchResult: the items found for one query.
package com.samsung.android.lib.galaxyfinder.search.api.search

import com.samsung.android.lib.galaxyfinder.search.api.search.item.SearchResultItem

open class SearchResult<T : SearchResultItem>(val query: String?) {
    val items = mutableListOf<T>()

    fun addResultItem(item: T) {
        items.add(item)
    }
}
