/*
 * Exposes the plugin's center running app on/off setting as a GTS item by handing a
 * CenterRunningApp property to OnOffSettingItem.
 */
package com.samsung.android.app.fentavex.gts.syrevel

import android.content.Context

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin

/**
 * Provides [SyreVelPlugin.Property.SyreVelSettings.CenterRunningApp] item
 */
class CenterRunningTaskSettingItem(context: Context) :
    OnOffSettingItem(context, SyreVelPlugin.Property.SyreVelSettings.CenterRunningApp()) {

    /**
     * Only the title is overridden; everything else comes from OnOffSettingItem.
     */
    override fun getTitle(context: Context): String =
        context.getString(R.string.pref_center_running_task_title)
}
