// Stands in for the finder app's search SDK's WidgetSearchResult: a SearchResult of widget items.
package com.samsung.android.lib.galaxyfinder.search.api.search

import com.samsung.android.lib.galaxyfinder.search.api.search.item.WidgetSearchResultItem

class WidgetSearchResult(query: String?) : SearchResult<WidgetSearchResultItem>(query)
