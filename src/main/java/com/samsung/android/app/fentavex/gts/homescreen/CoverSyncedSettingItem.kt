/*
 * Presents the home screen's cover-synced on/off setting to the GTS cell framework. The shared
 * on/off base is built around the CoverSynced home plugin property held in the companion. This
 * subclass supplies the title and turns the activation flag into an embedded boolean item and
 * back.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class CoverSyncedSettingItem(context: Context) : OnOffSettingItem(context, property) {

    companion object {
        private val property = HomePlugin.Property.CoverSynced()
        val KEY = property.key
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.cover_synced_setting_title)
    }

    override fun createEmbeddedItem(context: Context): GtsItem {
        return GtsEmbeddedItemBuilder()
            .setBoolean(key, isActivated)
            .build()
    }

    override fun applyEmbeddedItem(context: Context, embeddedItem: GtsItem) {
        val data = embeddedItem.typedValue
        // A payload that is not a Boolean is ignored, so the current state stays as it was.
        if (data is Boolean) {
            setActivated(data)
        }
    }
}
