// Stands in for the vendor platform's sem* members of the app-widget classes: the vendor's own
// configure-activity field (AOSP has only `configure`, which is what it returns) and its launch of
// that activity (the AOSP launch of the configure activity).
package android.appwidget

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle

val AppWidgetProviderInfo.semConfigure: ComponentName? get() = configure

fun AppWidgetHost.semStartAppWidgetConfigureActivityForResult(
    activity: Activity, appWidgetId: Int, intentFlags: Int, requestCode: Int, options: Bundle?
) = startAppWidgetConfigureActivityForResult(activity, appWidgetId, intentFlags, requestCode, options)
