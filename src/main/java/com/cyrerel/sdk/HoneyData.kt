package com.cyrerel.sdk

import android.os.Bundle
import com.cyrerel.sdk.source.entity.AppItem

/**
 * A class for data of CyreRel
 */
data class HoneyData constructor(
    val id: Int = 0,
    val data: List<Any?>? = null,
    var bundleData: Bundle? = null,
    var savedState: Bundle? = null
) {
    /**
     * Both data lists must be non-null and other must be a HoneyData, or this throws. When both
     * first items are AppItems, only their component names are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (data!!.size > 0 && (other as HoneyData).data!!.size > 0) {
            val itemU = data[0]
            val itemV = other.data!![0]
            if (itemU is AppItem && itemV is AppItem) {
                return itemU.component.componentName == itemV.component.componentName
            }
        }
        // Any.equals, so other or empty data compares by identity.
        return super.equals(other)
    }
}
