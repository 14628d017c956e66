/*
 * Exposes the edge panel setting for showing the handle in immersive mode as an on/off item titled
 * from a string resource.
 */
package com.samsung.android.app.fentavex.gts.edgepanel

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin

class ShowHandleInImmersiveModeSettingItem(context: Context) :
    OnOffSettingItem(context, EdgePanelPlugin.Property.ShowHandleInImmersiveMode()) {
    override fun getTitle(context: Context): String =
        context.getString(R.string.title_show_edge_handle_in_immersive_mode)
}
