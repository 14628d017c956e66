/*
 * Pairs the taskbar Edit property with the shared on/off setting base class, and supplies that
 * setting's title from a string resource.
 */
package com.samsung.android.app.fentavex.gts.taskbar

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin

class EditSettingItem(context: Context) : OnOffSettingItem(context, TaskbarPlugin.Property.Taskbar.Edit()) {
    /**
     * The title is looked up through the context passed to each call, so it follows that context's
     * resources.
     */
    override fun getTitle(context: Context): String {
        return context.getString(R.string.pref_edit_title)
    }
}
