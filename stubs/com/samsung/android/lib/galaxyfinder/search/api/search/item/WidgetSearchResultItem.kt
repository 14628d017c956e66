// Stands in for the finder app's search SDK's WidgetSearchResultItem: a widget hit with its icon uri,
// labels, widget count and the intent that opens it.
package com.samsung.android.lib.galaxyfinder.search.api.search.item

import android.net.Uri
import com.samsung.android.lib.galaxyfinder.search.api.payload.IntentResultItemPayload

class WidgetSearchResultItem(
    val appId: String,
    val iconUri: Uri?,
    val label: String?,
    val sublabel: String?,
    val icon: Any?,
    val count: String,
    val payload: IntentResultItemPayload?
) : SearchResultItem() {
    override fun toRow(): Array<Any?> =
        arrayOf(appId, iconUri?.toString(), label, sublabel, count, payload?.intent?.toUri(0))
}
