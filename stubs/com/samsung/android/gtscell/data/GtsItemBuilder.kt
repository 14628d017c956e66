// Stand-in for the GTS cell library's GtsItemBuilder: builds the GtsItem of one supplier key.
package com.samsung.android.gtscell.data

class GtsItemBuilder(private val key: String) {
    private var value: Any? = null
    private val tags = LinkedHashMap<String, String>()
    private var embeddedItems: LinkedHashMap<String, GtsItem>? = null

    fun setBoolean(value: Boolean) = apply { this.value = value }

    fun setInt(value: Int) = apply { this.value = value }

    fun setText(value: String?) = apply { this.value = value }

    fun setTag(name: String, value: String) = apply { tags[name] = value }

    fun addEmbeddedItem(item: GtsItem) = apply {
        (embeddedItems ?: LinkedHashMap<String, GtsItem>().also { embeddedItems = it })[item.key] = item
    }

    fun build() = GtsItem(key, value, tags, embeddedItems)
}
