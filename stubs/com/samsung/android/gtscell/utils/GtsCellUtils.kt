// Stand-in for the GTS cell library's GtsCellUtils: finds and opens the GTS client (the app that
// shares settings, package com.samsung.android.gts as the app's BackupFileManager names it).
package com.samsung.android.gtscell.utils

import android.app.Activity
import android.content.Context

object GtsCellUtils {
    private const val GTS_PACKAGE_NAME = "com.samsung.android.gts"
    private const val EXTRA_CALLER_PACKAGE = "caller_package"

    @JvmStatic
    fun isGtsAvailable(context: Context): Boolean =
        Config.isSamsungDevice() && PackageManagerUtils.hasPackage(context, GTS_PACKAGE_NAME)

    @JvmStatic
    fun launchGtsFromApp(activity: Activity) {
        activity.packageManager.getLaunchIntentForPackage(GTS_PACKAGE_NAME)?.let {
            activity.startActivity(it.putExtra(EXTRA_CALLER_PACKAGE, activity.packageName))
        }
    }
}
