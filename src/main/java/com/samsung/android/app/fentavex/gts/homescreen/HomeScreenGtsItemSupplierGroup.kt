/*
 * Collects the home screen setting items into one GtsItemSupplierGroup. The item list is built
 * once at construction in a fixed order. gtsEnabledItemGroup exports only the items whose option
 * is enabled, and hasEnabledItems reports whether global HomeUp, the master property and at least
 * one item allow anything. setGtsItem routes an incoming item by key to the matching setting.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import android.text.TextUtils
import android.util.Log
import com.samsung.android.app.fentavex.R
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

class HomeScreenGtsItemSupplierGroup(
    val context: Context,
) : HomeUpGtsItemSupplierGroup {
    private val items = mutableListOf<HomeUpGtsItem>()

    init {
        // On a new instance the list is already empty, so after this it holds exactly the seven
        // items built below.
        items.clear()
        items.addAll(buildGtsItems())
    }

    override fun isGlobalHomeUpEnabled(context: Context) = super.isGlobalHomeUpEnabled(context)

    /**
     * This order is also the order in which enabled items are added to the exported group.
     */
    private fun buildGtsItems(): List<HomeUpGtsItem> =
        mutableListOf<HomeUpGtsItem>().apply {
            add(HomeGlobalSettingItem(context))
            add(HomescreenLayoutDataGtsItem(context))
            add(IconSettingItem(context))
            add(BackgroundBlurSettingItem(context))
            add(PageLoopingSettingItem(context))
            add(FinderAccessSettingItem(context))
            add(ShowHotseatSettingItem(context))
        }

    override fun gtsEnabledItemGroup(): GtsItemSupplierGroup {
        val groupName = context.getString(R.string.homescreen)
        val builder = GtsItemSupplierGroupBuilder(groupName)
        items.stream().filter { it.isOptionEnabled(context) }.forEach {
            builder.add(it.getGtsItemSupplier(context))
        }
        return builder.build()
    }

    override fun hasEnabledItems(): Boolean {
        val conn = HomePlugin.Property.HomeMasterEnabled()
        // The return value of get is discarded; the master state is read afterwards from
        // conn.boolean.
        PlugInPropertyDataSource.getInstance(context).apply { get(conn) }
        // An unset master value counts as enabled
        return isGlobalHomeUpEnabled(context) &&
            conn.boolean != false &&
            items.stream().anyMatch { it.isOptionEnabled(context) }
    }

    override fun setGtsItem(
        gtsItem: GtsItem,
        gtsConfiguration: GtsConfiguration,
        resultCallback: ResultCallback,
    ): Boolean =
        try {
            // The key is matched before the master check. An unknown key is logged and returns
            // false, while a known key with global HomeUp disabled throws
            // MasterOptionDisabledException out of this method, since only NoSuchElementException
            // is caught.
            val gtsItemSupplier =
                items.stream().filter { item: HomeUpGtsItem ->
                    TextUtils.equals(gtsItem.getKey(), item.key)
                }.findFirst().orElseThrow { NoSuchElementException() }

            if (!isGlobalHomeUpEnabled(context)) throw MasterOptionDisabledException(gtsItem)
            gtsItemSupplier.setGtsItem(
                context,
                gtsItem,
                gtsConfiguration,
                resultCallback,
            )
            // True only means that a matching item received the call.
            true
        } catch (e: NoSuchElementException) {
            Log.d(TAG, "Not matched: ${gtsItem.getKey()}")
            false
        }

    companion object {
        private const val TAG = "HomeScreenGtsItemSupplierGroup"
    }
}
