// Stands in for the vendor's Knox EnterpriseDeviceManager: no Knox runs here, so its API level is 0.
package com.samsung.android.knox

object EnterpriseDeviceManager {
    @JvmStatic
    fun getAPILevel(): Int = 0
}
