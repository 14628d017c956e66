/*
 * Runs once when the application process starts: it logs the creation, initializes the V2Plugin
 * default value supplier with the application context, then sets the DiagMonSDK default
 * configuration for SERVICE_ID and turns on its uncaught exception logging.
 */
package com.samsung.android.app.fentavex

import android.app.Application
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.diagmonagent.log.provider.DiagMonSDK

class FentavexApplication : Application(), LogTag {

    companion object {
        private const val SERVICE_ID = "YOUR_DIAGMON_SERVICE_ID"
    }

    override val TAG = "FentavexApplication"
    override fun onCreate() {
        super.onCreate()
        info("onCreate")
        V2Plugin.DefaultValueSupplier.init(applicationContext)
        setDiagmon()
    }

    private fun setDiagmon() {
        DiagMonSDK.setDefaultConfiguration(applicationContext, SERVICE_ID)
        DiagMonSDK.enableUncaughtExceptionLogging(applicationContext)
    }

}
