/*
 * Describes a space by its name; the checks compare that name with fixed strings, and
 * isDeviceSpace holds for any name except "Dex". Equality depends on name alone and ignores the
 * two mutable fields.
 */
package com.cyrerel.common.data

import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.DefaultLayoutDataSource

data class CyreRelInfo(val name: String) {

    var isFirstLoading = false
    var dataParser: DefaultLayoutDataSource? = null

    fun isDexSpace() = "Dex" == name

    fun isHomeOnlySpace() = "HomeOnly" == name

    fun isEasySpace() = "Easy" == name

    fun isOneUiSpace() = "OneUI" == name

    @EnabledSince(targetSdkVersion = 4)
    fun isDeviceSpace() = name != "Dex"

    override fun equals(other: Any?): Boolean {
        return other is CyreRelInfo && name == other.name
    }
}
