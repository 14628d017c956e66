/*
 * Exposes the edge panel setting for scrolling in the apps edge recent list as an on/off item
 * titled from a string resource.
 */
package com.samsung.android.app.fentavex.gts.edgepanel

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin

class AppsEdgeScrollRecentSettingItem(context: Context) :
    OnOffSettingItem(context, EdgePanelPlugin.Property.AppsEdgeScrollRecent()) {
    override fun getTitle(context: Context): String =
        context.getString(R.string.title_enable_scroll_in_recent)
}
