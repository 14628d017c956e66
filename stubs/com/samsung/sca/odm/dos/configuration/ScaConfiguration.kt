// Stands in for the vendor's SCA (server configuration) client: no SCA service runs here, so it reports itself
// unavailable, registration fails (result 0) and a configuration has no file.
package com.samsung.sca.odm.dos.configuration

import android.content.Context
import android.os.ParcelFileDescriptor

class ScaConfiguration(private val context: Context, private val appId: String) {
    class RegisterResult(val result: Int)
    class Configuration(val name: String, val parcelFileDescriptor: ParcelFileDescriptor?)

    fun isAvailable(): Boolean = false
    fun register(): RegisterResult = RegisterResult(0)
    fun initialize(packageName: String) {}
    fun getConfiguration(name: String): Configuration = Configuration(name, null)
}
