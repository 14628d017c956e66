// Stand-in for the vendor diagnostics SDK (not served by any registry): keeps the service id it is
// configured with and, once enabled, logs uncaught exceptions before handing them on.
package com.sec.android.diagmonagent.log.provider

import android.content.Context
import android.util.Log

object DiagMonSDK {
    private const val TAG = "DiagMonSDK"
    var serviceId: String? = null
        private set

    @JvmStatic
    fun setDefaultConfiguration(context: Context, serviceId: String) {
        this.serviceId = serviceId
    }

    @JvmStatic
    fun enableUncaughtExceptionLogging(context: Context) {
        val next = Thread.getDefaultUncaughtExceptionHandler()
        if (next is Logger) return
        Thread.setDefaultUncaughtExceptionHandler(Logger(next))
    }

    private class Logger(val next: Thread.UncaughtExceptionHandler?) : Thread.UncaughtExceptionHandler {
        override fun uncaughtException(thread: Thread, throwable: Throwable) {
            Log.e(TAG, "uncaught exception in ${thread.name} ($serviceId)", throwable)
            next?.uncaughtException(thread, throwable)
        }
    }
}
