/*
 * Gathers the folder setting items into one GTS supplier group and routes incoming GTS items to
 * them. The item list is built once at construction in a fixed order, and gtsEnabledItemGroup adds
 * only the items whose option is enabled. hasEnabledItems decides whether the group is offered at
 * all. setGtsItem finds the target item by key and, after the home-up and device checks, hands the
 * work to that item.
 */
package com.samsung.android.app.fentavex.gts.folder

import android.content.Context
import android.util.Log
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.gts.FormFactorDiffException
import com.samsung.android.app.fentavex.gts.MasterOptionDisabledException
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItem
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import java.util.NoSuchElementException

class FolderGtsItemSupplierGroup(val context: Context) : HomeUpGtsItemSupplierGroup {

    companion object {
        private const val TAG = "FolderGtsItemSupplierGroup"
    }

    /**
     * Filled once in init; every lookup by key searches this list and takes the first match.
     */
    private val items = mutableListOf<HomeUpGtsItem>()

    init {
        items.clear()
        items.addAll(buildGtsItems())
    }

    private fun buildGtsItems(): List<HomeUpGtsItem> = mutableListOf<HomeUpGtsItem>().apply {
        add(FolderIconGridSettingItem(context))
        add(PopUpFolderSettingItem(context))
        add(LargeFolderSettingItem(context))
        add(FolderBackgroundColorSettingItem(context))
    }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup {
        return GtsItemSupplierGroupBuilder(context.getString(R.string.folder))
            .apply {
                items.filter { it.isOptionEnabled(context) }
                    .forEach { add(it.getGtsItemSupplier(context)) }
            }
            .build()
    }

    override fun hasEnabledItems(): Boolean {
        // A new property object whose value is filled by the data source call below.
        val gtsEnabledProperty = HomePlugin.Property.HomeMasterEnabled()
        // Loads the current value into the property.
        PlugInPropertyDataSource.getInstance(context).get(gtsEnabledProperty)

        // A null boolean passes this check, so only an explicit false for the master option
        // disables the group; tablets always report no enabled items.
        return if (isGlobalHomeUpEnabled(context) && gtsEnabledProperty.boolean != false && !Utilities.isTablet(
                context
            )
        ) {
            items.any { it.isOptionEnabled(context) }
        } else {
            false
        }
    }

    override fun setGtsItem(
        gtsItem: GtsItem,
        gtsConfiguration: GtsConfiguration,
        resultCallback: ResultCallback,
    ): Boolean =
        try {
            // The key lookup runs before the checks, so an unknown key returns false even when
            // home-up is disabled or the device is a tablet.
            val item = items.first { it.key == gtsItem.key }
            if (!isGlobalHomeUpEnabled(context)) {
                // This exception and the tablet one are not caught here and reach the caller.
                throw MasterOptionDisabledException(gtsItem)
            }
            if (Utilities.isTablet(context)) {
                throw FormFactorDiffException("Not matched device: ${Utilities.getDeviceType(context)}")
            }
            item.setGtsItem(context, gtsItem, gtsConfiguration, resultCallback)
            true
        } catch (e: NoSuchElementException) {
            Log.d(TAG, "Not matched: ${gtsItem.key}")
            false
        }
}
