/*
 * Binds the global gesture switch to the GestureSettings property itself. This is the same
 * property that GestureGtsItemSupplierGroup reads to decide whether the other gesture items may be
 * changed.
 */
package com.samsung.android.app.fentavex.gts.gesture

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.GesturePlugin

class GestureGlobalSettingItem(context: Context) :
    OnOffSettingItem(context, GesturePlugin.Property.GestureSettings()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.gesture_setting)
    }

    /**
     * The subtitle reuses the connection on/off strings, the same way MasterGtsItem builds its
     * subtitle.
     */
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
