/*
 * Collects the task changer's settings into one GTS supplier group and routes incoming GTS changes
 * to the matching item. The item list is built once in init, with the master switch first. Each
 * later item gets a precondition that rereads the enabled flag from the plugin data source.
 * gtsEnabledItemGroup and hasEnabledItems filter the items by isOptionEnabled, and setGtsItem
 * looks an item up by key before delegating to it.
 */
package com.samsung.android.app.fentavex.gts.syrevel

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
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin

import java.util.NoSuchElementException

/**
 * Provides task changer [GtsItemSupplierGroup]
 */
class SyreVelGtsItemSupplierGroup(
    internal val context: Context
) : HomeUpGtsItemSupplierGroup {

    private val propertyDataSource: PlugInPropertyOperator = PlugInPropertyDataSource.getInstance(context)
    /**
     * One shared property object, refilled from the data source by every isSyreVelEnabled
     * call.
     */
    private val enabledProperty = SyreVelPlugin.Property.SyreVelSettings()
    /**
     * The order is fixed: index 0 must stay the master switch, because buildGtsItems skips exactly
     * one item when it sets the preconditions.
     */
    private val items = mutableListOf<HomeUpGtsItem>()

    init {
        items.clear()
        items.addAll(buildGtsItems())
    }

    override fun isGlobalHomeUpEnabled(context: Context): Boolean =
        super.isGlobalHomeUpEnabled(context)

    private fun buildGtsItems(): MutableList<HomeUpGtsItem> {
        val items: MutableList<HomeUpGtsItem> = mutableListOf()
        items.add(SyreVelGlobalSettingItem(context))
        items.add(LayoutTypeSettingItem(context))
        items.add(MiniModeSettingItem(context))
        items.add(CenterRunningTaskSettingItem(context))
        items.add(AppLabelSettingItem(context))
        items.add(CircularListSettingItem(context))
        items.add(SearchBarSettingItem(context))
        // Every item after the global switch is only available while the task changer is enabled
        items.stream().skip(1).forEach { gtsItem ->
            gtsItem.setPreCondition { isSyreVelEnabled() }
        }
        return items
    }

    /**
     * A null boolean counts as disabled.
     */
    private fun isSyreVelEnabled(): Boolean {
        propertyDataSource.get(enabledProperty)
        return enabledProperty.boolean ?: false
    }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup =
        GtsItemSupplierGroupBuilder(context.getString(R.string.syrevel)).apply {
            // Items whose isOptionEnabled returns false are left out of the group entirely.
            items.stream().filter { it.isOptionEnabled(context) }
                .forEach { add(it.getGtsItemSupplier(context)) }
        }.build()

    /**
     * Returns false whenever the global home-up check fails, without asking any item.
     */
    override fun hasEnabledItems(): Boolean =
        if (isGlobalHomeUpEnabled(context)) {
            items.stream().anyMatch { it.isOptionEnabled(context) }
        } else false

    override fun setGtsItem(
        gtsItem: GtsItem,
        gtsConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    ): Boolean = try {
        // The first item whose key equals the incoming key wins; TextUtils.equals treats two nulls
        // as equal.
        items.stream()
            .filter { TextUtils.equals(gtsItem.key, it.key) }
            .findFirst()
            .orElseThrow { NoSuchElementException() }
            .apply {
                // MasterOptionDisabledException is not caught here, so it reaches the caller
                // instead of producing false.
                if (isGlobalHomeUpEnabled(context)) setGtsItem(context, gtsItem, gtsConfiguration, resultCallback)
                else throw MasterOptionDisabledException(gtsItem)
            }
        true
    } catch (e: NoSuchElementException) {
        // An unknown key is only logged and reported as false.
        Log.d(TAG, "Not matched: ${gtsItem.key}")
        false
    }

    companion object {
        private const val TAG = "SyreVelGtsItemSupplierGroup"
    }
}
