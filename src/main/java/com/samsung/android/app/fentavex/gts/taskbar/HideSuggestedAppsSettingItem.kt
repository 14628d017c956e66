/*
 * Binds the taskbar HideSuggestedApps property to an on/off setting item and supplies only its
 * title from a string resource. Everything else is inherited from OnOffSettingItem.
 */
package com.samsung.android.app.fentavex.gts.taskbar

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin

class HideSuggestedAppsSettingItem(context: Context) : OnOffSettingItem(
    context,
    TaskbarPlugin.Property.Taskbar.HideSuggestedApps()
) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.pref_hide_suggested_apps_title)
    }
}
