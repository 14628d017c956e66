// Stands in for the vendor's enterprise device manager: no enterprise platform runs here, so its API level is 0.
package com.samsung.android.knox

object EnterpriseDeviceManager {
    @JvmStatic
    fun getAPILevel(): Int = 0
}
