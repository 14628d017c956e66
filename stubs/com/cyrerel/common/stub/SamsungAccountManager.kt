// Stands in for the vendor account-service client (sign-in token for the store's update check). No account service
// runs here: binding reports at once that there is no account, and every account value is absent.
package com.cyrerel.common.stub

import android.content.Context

class SamsungAccountManager {
    fun interface SamsungAccountListener {
        fun onResult()
    }

    private var listener: SamsungAccountListener? = null

    fun setListener(listener: SamsungAccountListener?) { this.listener = listener }
    fun bindService(context: Context) { listener?.onResult() }
    fun unbindService(context: Context) {}
    fun getAccessToken(): String? = null
    fun getAuthServerUrl(): String? = null
    fun getCountryCode(): String? = null
}
