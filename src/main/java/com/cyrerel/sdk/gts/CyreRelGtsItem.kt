/*
 * Defines the contract for one settings item exchanged through the GTS cell library:
 * getGtsItemSupplier hands out a supplier for it, setGtsItem receives an incoming GtsItem with its
 * configuration and reports through the ResultCallback, and onSetGtsItemFinished follows the
 * setting pass.
 */
package com.cyrerel.sdk.gts

import android.content.Context
import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplier

interface CyreRelGtsItem {

    /**
     * Key identifying this GTS item.
     */
    val key: String

    fun getGtsItemSupplier(context: Context): GtsItemSupplier

    fun setGtsItem(
        context: Context,
        gtsItem: GtsItem,
        gtsConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    )

    /**
     * Defaults to true, so implementers override it only to switch the item off.
     */
    fun isEnabled(context: Context) = true

    /**
     * Called once setting [GtsItem]s through [setGtsItem] is finished.
     */
    fun onSetGtsItemFinished(): Boolean
}
