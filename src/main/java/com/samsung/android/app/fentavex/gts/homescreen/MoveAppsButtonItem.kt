/*
 * Maps the movable apps button flag to an on/off item, which can also be carried as an embedded
 * boolean under the property key.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class MoveAppsButtonItem(context: Context) : OnOffSettingItem(context, property) {

    /**
     * One property instance is shared by every item of this class and passed to the base
     * constructor, and KEY exposes its key.
     */
    companion object {
        private val property = HomePlugin.Property.MovableAppsButton()
        val KEY = property.key
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.move_apps_button_setting)
    }

    override fun createEmbeddedItem(context: Context): GtsItem {
        return GtsEmbeddedItemBuilder()
            .setBoolean(key, isActivated).build()
    }

    /**
     * A value that is not a Boolean is ignored and leaves the setting unchanged.
     */
    override fun applyEmbeddedItem(context: Context, embeddedItem: GtsItem) {
        (embeddedItem.getTypedValue() as? Boolean)?.let { setActivated(it) }
    }
}
