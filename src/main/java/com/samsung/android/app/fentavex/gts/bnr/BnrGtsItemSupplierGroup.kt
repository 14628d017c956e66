/*
 * Groups the backup-and-restore GTS settings, a global backup toggle and a frequency item, which
 * are built once at construction. Only items whose option is enabled are exported into the
 * supplier group, and hasEnabledItems and setGtsItem also require Home Up to be on. An incoming
 * GtsItem is routed to the item with the same key. Items after the toggle also require backup to
 * be enabled, which is read live from the plug-in property data source.
 */
package com.samsung.android.app.fentavex.gts.bnr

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
import com.sec.android.app.launcher.plugins.v2.BackupPlugin
import java.util.NoSuchElementException

class BnrGtsItemSupplierGroup(private val context: Context) : HomeUpGtsItemSupplierGroup {
    private val items: MutableList<HomeUpGtsItem> = mutableListOf()
    private val propertyDataSource: PlugInPropertyOperator = PlugInPropertyDataSource.getInstance(context)
    /**
     * Single property instance shared by every precondition; isBnrEnabled reads it right after
     * each fetch.
     */
    private val enabledProperty = BackupPlugin.Property.Backup()

    init {
        // The toggle must stay first, because buildGtsItems skips the first entry when attaching
        // the backup-enabled precondition.
        items.clear()
        items.addAll(buildGtsItems())
    }

    override fun isGlobalHomeUpEnabled(context: Context): Boolean {
        return super.isGlobalHomeUpEnabled(context)
    }

    private fun buildGtsItems(): List<HomeUpGtsItem> {
        val itemStream: MutableList<HomeUpGtsItem> = ArrayList()
        itemStream.add(BnrGlobalSettingItem(context))
        itemStream.add(BnrFrequencySettingItem(context))

        // Every item after the global toggle is only usable while backup is enabled
        itemStream.stream().skip(1).forEach {
            it.setPreCondition { isBnrEnabled() }
        }
        return itemStream
    }

    /**
     * The return of get is ignored and the flag is read back from enabledProperty; a null boolean
     * counts as disabled.
     */
    private fun isBnrEnabled(): Boolean {
        propertyDataSource.get(enabledProperty)
        return enabledProperty.boolean ?: false
    }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup {
        val title = context.getString(R.string.bnr)
        val builder = GtsItemSupplierGroupBuilder(title)
        // Unlike hasEnabledItems, this method does not check Home Up; it filters only on each
        // item's own option state.
        items.stream()
            .filter { gtsItem -> gtsItem.isOptionEnabled(context) }
            .forEach { gtsItem -> builder.add(gtsItem.getGtsItemSupplier(context)) }
        return builder.build()
    }

    override fun hasEnabledItems(): Boolean {
        // Home Up must be on before any item is checked; the global toggle has no precondition.
        return isGlobalHomeUpEnabled(context) &&
                items.stream().anyMatch { gtsItem -> gtsItem.isOptionEnabled(context) }
    }

    override fun setGtsItem(
        gtsItem: GtsItem,
        gtsConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    ): Boolean {
        // Lookup runs before the Home Up check, so an unknown key returns false even when Home Up
        // is off. A known key with Home Up off throws MasterOptionDisabledException out of this
        // method, since only NoSuchElementException is caught.
        return try {
            val item = items.stream()
                .filter { item: HomeUpGtsItem ->
                    TextUtils.equals(gtsItem.key, item.key)
                }
                .findFirst()
                .orElseThrow { NoSuchElementException() }
            if (!isGlobalHomeUpEnabled(context)) {
                throw MasterOptionDisabledException(gtsItem)
            }
            item.setGtsItem(context, gtsItem, gtsConfiguration, resultCallback)
            true
        } catch (ignore: NoSuchElementException) {
            Log.d(TAG, "Not matched: " + gtsItem.key)
            false
        }
    }

    companion object {
        private const val TAG = "BnrGtsItemSupplierGroup"
    }
}
