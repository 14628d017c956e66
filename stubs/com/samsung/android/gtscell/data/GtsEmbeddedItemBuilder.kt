// Stand-in for the GTS cell library's GtsEmbeddedItemBuilder: one keyed value to embed in an item.
package com.samsung.android.gtscell.data

import android.net.Uri

class GtsEmbeddedItemBuilder {
    private var key = ""
    private var value: Any? = null

    private fun set(key: String, value: Any?) = apply {
        this.key = key
        this.value = value
    }

    fun setBoolean(key: String, value: Boolean) = set(key, value)

    fun setInt(key: String, value: Int) = set(key, value)

    fun setText(key: String, value: String?) = set(key, value)

    fun setUri(key: String, value: Uri) = set(key, value)

    fun build() = GtsItem(key, value, emptyMap(), null)
}
