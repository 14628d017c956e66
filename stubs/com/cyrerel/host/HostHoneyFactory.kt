// Stands in for the launcher's HoneyFactory: app icons and folders are the host's own (a label and icon view each); every
// other type is asked of the plug-in, as the launcher routes a plug-in's types back to it.
package com.cyrerel.host

import android.content.Context
import android.widget.TextView
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyData
import com.cyrerel.sdk.HoneyFactory
import com.cyrerel.sdk.HoneyInfo
import com.cyrerel.sdk.HoneyPlugin
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.transition.SearchableView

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

    /** An app icon or folder: the item's label under its icon, found on a page by the item's id. */
    private class IconHoney(context: Context, private var info: HoneyInfo, private var data: HoneyData) : Honey {
        override val view = IconLabelView(context).apply { show(data) }
        override val type get() = info.type
        override val parent get() = info.parentHoney
        override fun updateHoneyInfo(honeyInfo: HoneyInfo) { info = honeyInfo }
        override fun updateData(honeyData: HoneyData) {
            data = honeyData
            view.show(honeyData)
        }
        override fun getData() = data
    }

    class IconLabelView(context: Context) : TextView(context), SearchableView {
        override var itemId = -1
        override var containerItemId = -1

        /** Shows the icon item among [data]'s values (the free grid passes its item type first). */
        fun show(data: HoneyData) {
            val item = data.data?.firstNotNullOfOrNull { it as? IconItem } ?: return
            itemId = item.id
            text = item.label.value
            setCompoundDrawablesWithIntrinsicBounds(null, item.icon.value, null, null)
        }
    }
}
