// Stands in for the finder app's search SDK's SearchResultItem: one result, as a row of the finder cursor.
package com.samsung.android.lib.galaxyfinder.search.api.search.item

abstract class SearchResultItem {
    abstract fun toRow(): Array<Any?>
}
