/*
 * An on/off setting item bound to the taskbar's TypeQuickSwitch property.
 */
package com.samsung.android.app.fentavex.gts.taskbar

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin

class TypeQuickSwitchSettingItem(context: Context)
    : OnOffSettingItem(context, TaskbarPlugin.Property.Taskbar.TypeQuickSwitch())
{
    /**
     * Only the title is overridden; all other behaviour, including the subtitle, is inherited
     * unchanged from OnOffSettingItem.
     */
    override fun getTitle(context: Context): String {
        return context.getString(R.string.pref_type_quick_switch_title)
    }
}
