/*
 * Presents the expanded overlay window gesture setting as a plain on/off item that supplies only
 * its localized title; storage and display come from OnOffSettingItem.
 */
package com.samsung.android.app.fentavex.gts.gesture

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.GesturePlugin

class OverlayWindowSettingItem(context: Context) :
    OnOffSettingItem(context, GesturePlugin.Property.GestureSettings.OverlayWindow()) {

    override fun getTitle(context: Context): String {
        return context.getString(R.string.gesture_overlay_window_expanded)
    }
}
