/*
 * Resolves Resources and the current Configuration through the application context rather than the
 * given context; getAppConfiguration reads through getAppRes.
 */
package com.samsung.android.app.syrevel.utils

import android.content.Context
import android.content.res.Configuration
import android.content.res.Resources

object ConfigurationUtils {
    @JvmStatic
    fun getAppRes(context: Context): Resources {
        return context.applicationContext.resources
    }

    @JvmStatic
    fun getAppConfiguration(context: Context): Configuration {
        return getAppRes(context).configuration
    }
}
