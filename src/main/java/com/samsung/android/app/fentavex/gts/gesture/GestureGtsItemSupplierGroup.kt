/*
 * Gathers the gesture settings into one GTS supplier group. Seven items are built in a fixed
 * order, and each item after the global switch gets a precondition that reads the gesture enabled
 * property through the shared property data source. gtsEnabledItemGroup collects the suppliers of
 * enabled items under the gesture setting title. hasEnabledItems and setGtsItem also consult
 * isGlobalHomeUpEnabled. setGtsItem first finds the item by key, then refuses with
 * MasterOptionDisabledException when home-up is off, and only then applies the change.
 */
package com.samsung.android.app.fentavex.gts.gesture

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
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import java.util.NoSuchElementException

class GestureGtsItemSupplierGroup(private val context: Context) : HomeUpGtsItemSupplierGroup {

    companion object {
        private const val TAG = "GestureGtsItemSupplierGroup"
    }

    private val items: MutableList<HomeUpGtsItem> = mutableListOf()
    private val propertyDataSource: PlugInPropertyOperator =
        PlugInPropertyDataSource.getInstance(context)
    /**
     * A single property object is kept and refilled by each isGestureEnabled call instead of being
     * created per read.
     */
    private val enabledProperty = GesturePlugin.Property.GestureSettings()

    init {
        items.clear()
        items.addAll(buildGtsItems())
    }

    override fun isGlobalHomeUpEnabled(context: Context): Boolean {
        return super.isGlobalHomeUpEnabled(context)
    }

    private fun buildGtsItems(): List<HomeUpGtsItem> {
        val settingItems: MutableList<HomeUpGtsItem> = mutableListOf()
        // Order matters: the skip(1) below exempts only the first element, so
        // GestureGlobalSettingItem must stay first or it would be gated on itself.
        settingItems.add(GestureGlobalSettingItem(context))
        settingItems.add(GestureTuningItem(context))
        settingItems.add(HomeVibrationSettingItem(context))
        settingItems.add(PayZoneGestureSettingItem(context))
        settingItems.add(FullScreenGestureSettingItem(context))
        settingItems.add(OverlayWindowSettingItem(context))
        settingItems.add(GestureSensitivitySettingItem(context))

        // Every item after the global gesture switch depends on gestures being enabled
        settingItems.stream().skip(1).forEach { it.setPreCondition { _ -> isGestureEnabled() } }
        return settingItems
    }

    private fun isGestureEnabled(): Boolean {
        // The get call fills enabledProperty as a side effect and its return value is ignored; a
        // null boolean afterwards counts as gestures disabled.
        propertyDataSource.get(enabledProperty)
        return enabledProperty.boolean ?: false
    }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup {
        val title = context.getString(R.string.gesture_setting)
        val builder = GtsItemSupplierGroupBuilder(title)
        // Suppliers are added in list order, so the group keeps the order set in buildGtsItems.
        items.stream().filter { it.isOptionEnabled(context) }
            .forEach { builder.add(it.getGtsItemSupplier(context)) }
        return builder.build()
    }

    override fun hasEnabledItems(): Boolean {
        // Nothing is offered while home-up is off, even if individual items report their option
        // enabled.
        if (!isGlobalHomeUpEnabled(context)) return false
        return items.stream().anyMatch { it.isOptionEnabled(context) }
    }

    override fun setGtsItem(
        gtsItem: GtsItem, gtsConfiguration: GtsConfiguration, resultCallback: ResultCallback
    ): Boolean {
        try {
            // The key lookup runs before the home-up check. An unknown key therefore yields false
            // even when home-up is off.
            val item = items.stream().filter { TextUtils.equals(gtsItem.key, it.key) }.findFirst()
                .orElseThrow { NoSuchElementException() }

            // A known key with home-up off throws MasterOptionDisabledException, which is not
            // caught here and reaches the caller.
            if (!isGlobalHomeUpEnabled(context)) {
                throw MasterOptionDisabledException(gtsItem)
            }

            item.setGtsItem(context, gtsItem, gtsConfiguration, resultCallback)
            return true
        } catch (e: NoSuchElementException) {
            Log.d(TAG, "Not matched: " + gtsItem.key)
        }
        return false
    }
}
