/*
 * Maps the sticker enabled flag to an on/off item, which can also be carried as an embedded
 * boolean under the property key.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class StickerSettingItem(context: Context) : OnOffSettingItem(context, property) {

    /**
     * The property is shared across all instances and handed to the base constructor, and KEY lets
     * other code refer to its key.
     */
    companion object {
        private val property = HomePlugin.Property.StickerEnabled()
        val KEY = property.key
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.sticker_setting_title)
    }

    override fun createEmbeddedItem(context: Context): GtsItem {
        return GtsEmbeddedItemBuilder()
            .setBoolean(key, isActivated).build()
    }

    /**
     * Only a Boolean value is applied; any other value is ignored.
     */
    override fun applyEmbeddedItem(context: Context, embeddedItem: GtsItem) {
        (embeddedItem.getTypedValue() as? Boolean)?.let { setActivated(it) }
    }
}
