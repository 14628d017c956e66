// Stand-in for the GTS cell library's GtsCellUtils: finds and opens the GTS client (the app that
// shares settings) through its launch action.
package com.samsung.android.gtscell.utils

import android.app.Activity
import android.content.Context
import android.content.Intent

object GtsCellUtils {
    private const val ACTION_LAUNCH_GTS = "com.samsung.android.gtscell.action.LAUNCH_GTS"
    private const val EXTRA_CALLER_PACKAGE = "caller_package"

    @JvmStatic
    fun isGtsAvailable(context: Context): Boolean =
        Config.isSamsungDevice() && context.packageManager.resolveActivity(Intent(ACTION_LAUNCH_GTS), 0) != null

    @JvmStatic
    fun launchGtsFromApp(activity: Activity) {
        activity.startActivity(Intent(ACTION_LAUNCH_GTS).putExtra(EXTRA_CALLER_PACKAGE, activity.packageName))
    }
}
