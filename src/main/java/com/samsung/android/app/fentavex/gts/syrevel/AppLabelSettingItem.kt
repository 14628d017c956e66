/*
 * Exposes the plugin's app label on/off setting as a GTS item by passing an AppLabel property to
 * OnOffSettingItem.
 */
package com.samsung.android.app.fentavex.gts.syrevel

import android.content.Context

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin

/**
 * Provides [SyreVelPlugin.Property.SyreVelSettings.AppLabel] item
 */
class AppLabelSettingItem(context: Context) :
    OnOffSettingItem(context, SyreVelPlugin.Property.SyreVelSettings.AppLabel()) {

    /**
     * Only the title is overridden here; all other behaviour is inherited from OnOffSettingItem.
     */
    override fun getTitle(context: Context): String = context.getString(R.string.pref_show_app_label)
}
