// Stands in for the vendor platform's sem* members of AppWidgetProviderInfo: the vendor's own
// configure-activity field; AOSP has only `configure`, which is what this returns.
package android.appwidget

import android.content.ComponentName

val AppWidgetProviderInfo.semConfigure: ComponentName? get() = configure
