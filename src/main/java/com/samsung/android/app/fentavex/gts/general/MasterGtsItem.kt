/*
 * Binds the plugin's master switch to MasterPlugin's enabled property as an on/off setting. Its
 * title is the app name, and its subtitle picks the connection on or off text from whether the
 * setting is activated.
 */
package com.samsung.android.app.fentavex.gts.general

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.MasterPlugin

class MasterGtsItem(context: Context) :
    OnOffSettingItem(context, MasterPlugin.Property.EnabledProperty()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.app_name)
    }

    override fun getSubTitle(context: Context, isActivated: Boolean): String {
        return context.getString(
            if (isActivated) {
                R.string.toggle_plugin_connection_on
            } else {
                R.string.toggle_plugin_connection_off
            }
        )
    }
}
