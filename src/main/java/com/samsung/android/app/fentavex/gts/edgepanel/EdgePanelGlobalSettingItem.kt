/*
 * Turns the edge panel's Enabled property into an on/off item. Its subtitle reflects the current
 * state rather than a fixed text.
 */
package com.samsung.android.app.fentavex.gts.edgepanel

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin

class EdgePanelGlobalSettingItem(context: Context) : OnOffSettingItem(context,EdgePanelPlugin.Property.Enabled()) {
    override fun getTitle(context: Context): String = context.getString(R.string.edge_panel)
    /**
     * The activated flag selects between the connection-on and connection-off strings.
     */
    override fun getSubTitle(context: Context, isActivated: Boolean): String =
        context.getString(if (isActivated) R.string.toggle_plugin_connection_on else R.string.toggle_plugin_connection_off)
}
