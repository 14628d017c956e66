/*
 * Defines the contract for a set of GTS items: it exposes supplier groups, takes each incoming
 * item through setGtsItem with a Boolean result, then gets one finish call.
 */
package com.cyrerel.sdk.gts

import com.samsung.android.gtscell.ResultCallback
import com.samsung.android.gtscell.data.GtsConfiguration
import com.samsung.android.gtscell.data.GtsItem
import com.samsung.android.gtscell.data.GtsItemSupplierGroup

interface CyreRelGtsItemGroup {
    fun getGtsItemGroups(): List<GtsItemSupplierGroup>

    fun setGtsItem(
        gtsItem: GtsItem,
        gtsConfiguration: GtsConfiguration,
        resultCallback: ResultCallback
    ): Boolean

    fun onSetGtsItemFinished()
}
