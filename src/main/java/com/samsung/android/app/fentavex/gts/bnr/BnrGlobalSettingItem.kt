/*
 * On/off GTS setting for the backup property, titled with the backup string and subtitled with
 * connection on or off text matching the value.
 */
package com.samsung.android.app.fentavex.gts.bnr

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.BackupPlugin

class BnrGlobalSettingItem(context: Context) : OnOffSettingItem(context, BackupPlugin.Property.Backup()) {
    override fun getTitle(context: Context): String = context.getString(R.string.bnr)

    override fun getSubTitle(context: Context, value: Boolean): String = context.getString(
        if (value) R.string.toggle_plugin_connection_on else R.string.toggle_plugin_connection_off
    )
}
