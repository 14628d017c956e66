/*
 * Exposes the edge panel setting for more items in the apps edge as an on/off item titled from the
 * more_items_in_apps_edge string.
 */
package com.samsung.android.app.fentavex.gts.edgepanel

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin

class AppsEdgeMoreItemsSettingItem(context: Context) :
    OnOffSettingItem(context, EdgePanelPlugin.Property.AppsEdgeMoreItems()) {
    override fun getTitle(context: Context): String =
        context.getString(R.string.more_items_in_apps_edge)
}
