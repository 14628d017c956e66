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
     * When other is a HoneyData, both data lists are non-empty and both first items are
     * AppItems, only their component names are compared.
     */
    override fun equals(other: Any?): Boolean {
        if (other is HoneyData && !data.isNullOrEmpty() && !other.data.isNullOrEmpty()) {
            val itemU = data[0]
            val itemV = other.data!![0]
            if (itemU is AppItem && itemV is AppItem) {
                return itemU.component.componentName == itemV.component.componentName
            }
        }
        // Any.equals, so other or empty data compares by identity.
        return super.equals(other)
    }

    override fun hashCode(): Int {
        val item = data?.firstOrNull()
        return if (item is AppItem) item.component.componentName.hashCode() else System.identityHashCode(this)
    }
}
