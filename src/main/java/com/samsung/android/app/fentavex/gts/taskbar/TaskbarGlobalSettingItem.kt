/*
 * An on/off setting item bound to the Taskbar plugin property and titled with the task_bar string.
 */
package com.samsung.android.app.fentavex.gts.taskbar

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin

class TaskbarGlobalSettingItem(context: Context) : OnOffSettingItem(context, TaskbarPlugin.Property.Taskbar()) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.task_bar)
    }

    /**
     * The subtitle switches between the connection-on and connection-off strings based only on
     * isActivated, while the title stays the same.
     */
    override fun getSubTitle(context: Context, isActivated: Boolean): String {
        return context.getString(if (isActivated) R.string.toggle_plugin_connection_on else R.string.toggle_plugin_connection_off)
    }
}
