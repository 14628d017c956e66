/*
 * Contract for a group of setting items: it exposes the enabled ones as a supplier group, and
 * setGtsItem returns a Boolean for each incoming item. It also provides a shared check of the
 * global master switch.
 */
package com.samsung.android.app.fentavex.gts.common

import android.content.Context
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup
import com.sec.android.app.launcher.plugins.v2.MasterPlugin

interface HomeUpGtsItemSupplierGroup {
    fun gtsEnabledItemGroup(): GtsItemSupplierGroup

    fun hasEnabledItems(): Boolean

    fun setGtsItem(
        gtsItem: GtsItem,
        gtsConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    ): Boolean

    fun isGlobalHomeUpEnabled(context: Context): Boolean {
        // The master plugin's enabled property is read from the shared data source, and a null
        // value counts as off.
        return PlugInPropertyDataSource.getInstance(context)[MasterPlugin.Property.EnabledProperty()].boolean ?: false
    }
}
