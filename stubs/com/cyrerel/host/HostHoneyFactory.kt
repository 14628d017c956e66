// Stands in for the launcher's HoneyFactory: app icons and folders are the host's own (an icon view each); every
// other type is asked of the plug-in, as the launcher routes a plug-in's types back to it.
package com.cyrerel.host

import android.content.Context
import android.view.View
import android.widget.ImageView
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyFactory
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.HoneyPlugin
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.source.entity.IconItem

class HostHoneyFactory(private val uiContext: Context) : HoneyFactory {
    /** The plug-in serving the types the host does not build itself. */
    lateinit var plugin: HoneyPlugin

    override fun create(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context?): Honey =
        when (honeyInfo.type) {
            HoneyType.APPICON.type, HoneyType.FOLDER.type -> IconHoney(context ?: uiContext, honeyInfo, honeyData)
            else -> checkNotNull(plugin.createHoney(honeyInfo, honeyData, context)) { "${honeyInfo.type} Honey is not created" }
        }

    override fun obtain(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context?) = create(honeyInfo, honeyData, context)

    override fun createAlone(honeyInfo: HoneyInfo, honeyData: HoneyData, context: Context?) =
        create(honeyInfo, honeyData, context).also { it.setStandAlone() }

    override fun clearCache() {}

    override fun recycle(honey: Honey) {}

    override fun setA11yFocusedHoney(honey: Honey) {
        honey.view.requestFocus()
    }

    /** An app icon or folder: the item's icon. */
    private class IconHoney(context: Context, private var info: HoneyInfo, private var data: HoneyData) : Honey {
        override val view: View = ImageView(context).apply {
            setImageDrawable((data.data?.firstOrNull() as? IconItem)?.icon?.value)
        }
        override val type get() = info.type
        override val parent get() = info.parentHoney
        override fun updateHoneyInfo(honeyInfo: HoneyInfo) { info = honeyInfo }
        override fun updateData(honeyData: HoneyData) { data = honeyData }
        override fun getData() = data
    }
}
