/*
 * Groups the edge panel settings into one gtscell supplier group titled with the edge_panel
 * string. The items are built once at construction, and every item except the global switch is
 * gated on the edge panel's Enabled property. Reads offer only items whose option is enabled, and
 * the whole group is withheld while home-up is off. Writes are routed to the item whose key
 * matches.
 */
package com.samsung.android.app.fentavex.gts.edgepanel

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.MasterOptionDisabledException
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItem
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin

class EdgePanelGtsItemSupplierGroup(
    private val context: Context
) : HomeUpGtsItemSupplierGroup {

    companion object {
        private const val TAG = "EdgePanelGtsItemSupplierGroup"
    }

    /**
     * Filled once in init and never rebuilt, so an item added later needs a change in
     * buildGtsItems.
     */
    private val items = mutableListOf<HomeUpGtsItem>()
    private val propertyDataSource: PlugInPropertyOperator = PlugInPropertyDataSource.getInstance(context)
    private val enabledProperty = EdgePanelPlugin.Property.Enabled()

    /**
     * The return value of get is unused; the state is read from enabledProperty afterwards, and a
     * null boolean counts as disabled.
     */
    private fun isEdgePanelEnabled(): Boolean {
        propertyDataSource.get(enabledProperty)
        return enabledProperty.boolean ?: false
    }

    init {
        items.clear()
        items.addAll(buildGtsItems())
    }

    /**
     * Order matters: the global switch must be the first item, because drop(1) below gates
     * everything after it.
     */
    private fun buildGtsItems(): List<HomeUpGtsItem> {
        val items = mutableListOf<HomeUpGtsItem>()

        items.add(EdgePanelGlobalSettingItem(context))
        items.add(AppsEdgeMoreItemsSettingItem(context))
        items.add(AppsEdgeScrollRecentSettingItem(context))
        items.add(ShowHandleInImmersiveModeSettingItem(context))

        // Every item after the global switch is only available while the edge panel is enabled
        items.drop(1).forEach { it.setPreCondition { isEdgePanelEnabled() } }
        return items
    }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup {
        val title = context.getString(R.string.edge_panel)
        val builder = GtsItemSupplierGroupBuilder(title)
        // Only items whose option is enabled are added, so a disabled item leaves no entry in the
        // group rather than a greyed one.
        items.filter { it.isOptionEnabled(context) }.forEach {
            builder.add(it.getGtsItemSupplier(context))
        }
        return builder.build()
    }

    override fun hasEnabledItems(): Boolean {
        // The whole group is hidden while home-up is off, whatever the individual items report.
        // The edge panel state is left to each item's precondition, so the global switch stays offered.
        if (!isGlobalHomeUpEnabled(context)) return false

        return items.any {
            it.isOptionEnabled(context)
        }
    }

    override fun setGtsItem(gtsItem: GtsItem, gtsConfiguration: GtsConfiguration, resultCallback: ResultCallback): Boolean {
        try {
            // first throws NoSuchElementException when no key matches; it is caught below, and the
            // method then returns false.
            val matchedItem = items.first { TextUtils.equals(gtsItem.key, it.key) }
            // The key lookup runs before the home-up check. An unknown key therefore returns false
            // even while home-up is off, but a known key raises MasterOptionDisabledException,
            // which is not caught here.
            if (!isGlobalHomeUpEnabled(context)) throw MasterOptionDisabledException(gtsItem)

            matchedItem.setGtsItem(context, gtsItem, gtsConfiguration, resultCallback)
            return true
        } catch (e: NoSuchElementException) {
            Log.d(TAG, "Not matched: ${gtsItem.key}")
            return false
        }
    }
}
