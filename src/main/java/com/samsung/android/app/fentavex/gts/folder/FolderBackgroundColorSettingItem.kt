/*
 * Presents the folder background color switch as an on/off setting item bound to the
 * FolderBgColorEnabled home property, with its title taken from string resources.
 */
package com.samsung.android.app.fentavex.gts.folder

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class FolderBackgroundColorSettingItem(context: Context) : OnOffSettingItem(context, HomePlugin.Property.FolderBgColorEnabled()) {
    override fun getTitle(context: Context): String {
        return context.getString(R.string.apply_folder_background_color_title)
    }
}
