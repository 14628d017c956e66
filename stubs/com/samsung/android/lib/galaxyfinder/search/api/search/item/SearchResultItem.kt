// Stands in for the Galaxy Finder search SDK's SearchResultItem: one result, as a row of the Finder cursor.
package com.samsung.android.lib.galaxyfinder.search.api.search.item

abstract class SearchResultItem {
    abstract fun toRow(): Array<Any?>
}
