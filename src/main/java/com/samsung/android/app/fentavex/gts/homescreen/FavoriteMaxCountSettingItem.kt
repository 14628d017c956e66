/*
 * Exposes the hotseat maximum count as an integer settings item whose exported data also records
 * the device type. The GTS supplier builds a title with the count as its subtitle, and an item
 * carrying the count plus an embedded device-type entry. setValue accepts such an item only when
 * the recorded device type equals this device's. applyEmbeddedItem writes an embedded count
 * without that check.
 */
package com.samsung.android.app.fentavex.gts.homescreen

import android.content.Context
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.gts.FormFactorDiffException
import com.samsung.android.app.fentavex.gts.common.IntSettingItem
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder
import com.samsung.android.gtscell.data.GtsExpressionBuilder
import com.samsung.android.gtscell.data.GtsExpressionRaw
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemBuilder
import com.samsung.android.gtscell.data.GtsItemSupplier
import com.samsung.android.gtscell.data.GtsSupplier
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue

class FavoriteMaxCountSettingItem(context: Context) :
    IntSettingItem(context, property) {
    companion object {
        /**
         * Created once in the companion and passed to the superclass constructor, so every
         * instance of this item works on the same property object.
         */
        private val property = HomePlugin.Property.HotseatMaxCount()
        val KEY = property.key

        private const val KEY_GTS_DEVICE_TYPE = "device_type"
    }

    override fun getTitle(context: Context): String {
        return context.getString(R.string.hotseat_max_count_setting)
    }

    override fun getExpression(context: Context, value: Int) = value.toString()

    override fun getGtsItemSupplier(context: Context): GtsItemSupplier {
        // Read once here for the subtitle. The item supplier below calls getValue again when it
        // runs, so the two can differ if the setting changes in between.
        val value = getValue(context)
        return GtsItemSupplier(
            key,
            object : GtsSupplier<GtsExpressionBuilder, GtsExpressionRaw> {
                override fun get(builder: GtsExpressionBuilder): GtsExpressionRaw {
                    return builder
                        .setTitle(getTitle(context))
                        .setSubTitle(getExpression(context, value))
                        .build()
                }
            },
            object : GtsSupplier<GtsItemBuilder, GtsItem> {
                override fun get(builder: GtsItemBuilder): GtsItem {
                    return builder
                        .setInt(getValue(context))
                        .setTag(key, version.toString())
                        .addEmbeddedItem(createDeviceTypeItem(context))
                        .build()
                }
            }
        )
    }

    override fun getValue(context: Context): Int {
        load(property)
        // With no stored value, uses the device's default hotseat count from Utilities.
        return property.int ?: Utilities.getDefaultHotseatCount(context)
    }

    override fun setValue(context: Context, item: GtsItem, value: Int) {
        if (!isFormFactorMatched(context, item)) {
            throw FormFactorDiffException("Not matched device: ${Utilities.getDeviceType(context)}")
        }
        property.setValue(value)
        save(property)
    }

    private fun isFormFactorMatched(context: Context, item: GtsItem): Boolean {
        // Expects the embedded items to contain device_type with an Int value. If either is absent
        // the !! throws, and a non-Int value makes the cast throw, so nothing is saved.
        return item.embeddedItems!![KEY_GTS_DEVICE_TYPE]!!.typedValue as Int == Utilities.getDeviceType(context)
    }

    private fun createDeviceTypeItem(context: Context): GtsItem {
        return GtsEmbeddedItemBuilder()
            .setInt(KEY_GTS_DEVICE_TYPE, Utilities.getDeviceType(context))
            .build()
    }

    override fun createEmbeddedItem(context: Context): GtsItem {
        return GtsEmbeddedItemBuilder()
            .setInt(key, getValue(context))
            .build()
    }

    /**
     * Values that are not Int are ignored and nothing is saved.
     */
    override fun applyEmbeddedItem(context: Context, embeddedItem: GtsItem) {
        (embeddedItem.typedValue as? Int)?.let { item ->
            property.setValue(item)
            save(property)
        }
    }
}
