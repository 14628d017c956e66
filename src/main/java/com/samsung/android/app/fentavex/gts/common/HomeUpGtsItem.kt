/*
 * Contract for one home-screen setting as seen by the GTS layer: key, version, supplier for
 * export, enablement and precondition, and the import path. setGtsItem is the entry point that
 * screens an incoming item, and updateGtsItem applies it. The embedded-item methods default to
 * doing nothing.
 */
package com.samsung.android.app.fentavex.gts.common

import android.content.Context
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier
import java.util.function.Predicate

interface HomeUpGtsItem {
    val key: String

    fun getGtsItemSupplier(context: Context): GtsItemSupplier?

    val version: Int

    fun isOptionEnabled(context: Context): Boolean

    fun setPreCondition(preConditionEnabled: Predicate<Context>)

    fun setGtsItem(
        context: Context,
        gtsItem: GtsItem,
        config: GtsConfiguration,
        resultCallback: ResultCallback
    )

    fun updateGtsItem(
        context: Context,
        gtsItem: GtsItem,
        config: GtsConfiguration,
        callback: ResultCallback
    )

    fun isValid(context: Context, gtsItem: GtsItem): Boolean

    /**
     * Returning null here means the item offers no embedded item unless an implementation
     * overrides this.
     */
    fun createEmbeddedItem(context: Context): GtsItem? {
        return null
    }

    /**
     * The default ignores the embedded item.
     */
    fun applyEmbeddedItem(context: Context, embeddedItem: GtsItem) {
    }
}
