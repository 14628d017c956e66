/*
 * Binds the full-screen gesture switch to GesturePlugin's FullScreenGesture property as an on/off
 * setting. Only the title is overridden; everything else comes from OnOffSettingItem.
 */
package com.samsung.android.app.fentavex.gts.gesture

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.GesturePlugin

class FullScreenGestureSettingItem(context: Context) :
    OnOffSettingItem(context, GesturePlugin.Property.GestureSettings.FullScreenGesture()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.gesture_in_full_screen)
    }
}
