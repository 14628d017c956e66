/*
 * Shows the free grid enabled plugin property as an on/off setting and carries its state in
 * embedded items as one boolean under the setting's key.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class FreeGridSettingItem(
    context: Context,
) : OnOffSettingItem(context, property) {
    /**
     * The property sits in the companion so it can go to the superclass constructor and expose its
     * key as KEY without an instance.
     */
    companion object {
        private val property = HomePlugin.Property.FreeGridEnabled()
        val KEY: String = property.key
    }

    override fun getTitle(context: Context) = context.getString(R.string.free_grid_setting_title)

    override fun createEmbeddedItem(context: Context): GtsItem =
        GtsEmbeddedItemBuilder()
            .setBoolean(key, isActivated)
            .build()

    /**
     * A value that is not a Boolean is ignored and leaves the current state as it was.
     */
    override fun applyEmbeddedItem(
        context: Context,
        embeddedItem: GtsItem,
    ) {
        (embeddedItem.getTypedValue<Any?>() as? Boolean)?.also { setActivated(it) }
    }
}
