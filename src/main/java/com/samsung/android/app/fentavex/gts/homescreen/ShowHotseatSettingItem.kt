/*
 * Exposes the hotseat visibility property as a plain on/off setting item, adding only its title
 * resource to the base behaviour.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class ShowHotseatSettingItem(context: Context) :
    OnOffSettingItem(context, HomePlugin.Property.HotseatShow()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.show_hotseat_setting)
    }
}
