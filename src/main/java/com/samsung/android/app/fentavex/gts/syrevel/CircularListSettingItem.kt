/*
 * Exposes the plugin's circular list on/off setting as a GTS item by handing a CircularList
 * property to OnOffSettingItem.
 */
package com.samsung.android.app.fentavex.gts.syrevel

import android.content.Context

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin

/**
 * Provides [SyreVelPlugin.Property.SyreVelSettings.CircularList] item
 */
class CircularListSettingItem(context: Context) :
    OnOffSettingItem(context, SyreVelPlugin.Property.SyreVelSettings.CircularList()) {

    /**
     * Only the title is overridden; everything else is inherited from OnOffSettingItem.
     */
    override fun getTitle(context: Context): String =
        context.getString(R.string.pref_circular_list_title)
}
