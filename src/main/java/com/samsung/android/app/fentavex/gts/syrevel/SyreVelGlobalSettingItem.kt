/*
 * Exposes the plugin's master switch as an on/off GTS item backed by the whole SyreVelSettings
 * property.
 */
package com.samsung.android.app.fentavex.gts.syrevel

import android.content.Context

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin

/**
 * Provides [SyreVelPlugin.Property.SyreVelSettings] item
 */
class SyreVelGlobalSettingItem(context: Context) :
    OnOffSettingItem(context, SyreVelPlugin.Property.SyreVelSettings()) {

    override fun getTitle(context: Context): String =
        context.getString(R.string.syrevel)

    /**
     * The subtitle only reports the switch state, picking the connection-on text when activated
     * and the off text otherwise.
     */
    override fun getSubTitle(context: Context, isActivated: Boolean): String =
        context.getString(
            if (isActivated) R.string.toggle_plugin_connection_on
            else R.string.toggle_plugin_connection_off
        )
}
