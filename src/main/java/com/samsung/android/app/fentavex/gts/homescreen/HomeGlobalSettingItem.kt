/*
 * Shows the home master enabled plugin property as an on/off setting under the home screen title,
 * with a subtitle that switches between the plugin connection on and off strings to match the
 * activation state.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class HomeGlobalSettingItem(context: Context) :
    OnOffSettingItem(context, HomePlugin.Property.HomeMasterEnabled()) {
        override fun getTitle(context: Context) = context.getString(R.string.homescreen)

        override fun getSubTitle(
            context: Context,
            isActivated: Boolean,
        ) = context.getString(
            if (isActivated) {
                R.string.toggle_plugin_connection_on
            } else {
                R.string.toggle_plugin_connection_off
            },
        )
    }
