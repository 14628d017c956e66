/*
 * Pairs the taskbar FixHistoryCount property with the shared on/off setting base class, and
 * supplies that setting's title from a string resource.
 */
package com.samsung.android.app.fentavex.gts.taskbar

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin

/**
 * Each setting item created builds its own new FixHistoryCount property object.
 */
class FixHistoryCountSettingItem(context: Context) :
    OnOffSettingItem(context, TaskbarPlugin.Property.Taskbar.FixHistoryCount()) {
        /**
         * The title comes from the caller's context on every call.
         */
        override fun getTitle(context: Context): String {
            return context.getString(R.string.pref_fix_history_count_title)
        }
    }
