/*
 * Offers the plugin's master switch as a one-item GTS supplier group. The init block places a
 * single MasterGtsItem in the list. gtsEnabledItemGroup and hasEnabledItems both filter that list
 * by isOptionEnabled. setGtsItem routes an incoming GtsItem to the held item whose key matches and
 * returns false when none does. No home-up check is made here before offering or applying the
 * item.
 */
package com.samsung.android.app.fentavex.gts.general

import android.content.Context
import android.util.Log
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItem
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder
import android.text.TextUtils
import java.util.NoSuchElementException

class GeneralGtsItemSupplierGroup(private val context: Context) : HomeUpGtsItemSupplierGroup {

    companion object {
        private const val TAG = "GeneralGtsItemSupplierGroup"
    }

    private val items: MutableList<HomeUpGtsItem> = mutableListOf()

    init {
        items.add(MasterGtsItem(context))
    }

    override fun isGlobalHomeUpEnabled(context: Context): Boolean {
        return super.isGlobalHomeUpEnabled(context)
    }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup {
        // The group is built under the text of the global string resource.
        val version = context.getString(R.string.global)
        val builder = GtsItemSupplierGroupBuilder(version)
        items.stream()
            .filter { it.isOptionEnabled(context) }
            .forEach { builder.add(it.getGtsItemSupplier(context)!!) }
        return builder.build()
    }

    override fun hasEnabledItems(): Boolean {
        return items.stream().anyMatch { it.isOptionEnabled(context) }
    }

    override fun setGtsItem(
        gtsItem: GtsItem, gtsConfiguration: GtsConfiguration, resultCallback: ResultCallback
    ): Boolean {
        try {
            // The first item with an equal key wins; TextUtils.equals also counts two null keys as
            // equal.
            items.stream().filter { TextUtils.equals(gtsItem.key, it.key) }.findFirst()
                .orElseThrow { NoSuchElementException() }
                .setGtsItem(context, gtsItem, gtsConfiguration, resultCallback)
            return true
        } catch (e: NoSuchElementException) {
            // An unknown key is only logged at debug level and reported to the caller as false.
            Log.d(TAG, "Not matched: " + gtsItem.key)
        }
        return false
    }
}
