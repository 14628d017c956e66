/*
 * Lists the widget providers a host may show. It fetches providers through a platform method
 * located by reflection, then keeps only those whose GlanceAppWidgetProviderInfo, built for the
 * given context and host info, passes filterAppWidgetAccess.
 */
package androidx.glance.oneui.host

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.util.Log

/**
 * Wrapper of Android [android.appwidget.AppWidgetManager] API.
 */
public fun AppWidgetManager.getInstalledProviders(
    context: Context,
    hostInfo: GlanceAppWidgetHostInfo
): List<AppWidgetProviderInfo> {
    Log.i("GlanceAppWidget:API", "getInstalledProviders at ${hostInfo.hostType}")
    return getInstalledProvidersForDefaultProfile()
        .filter { appWidget ->
            GlanceAppWidgetProviderInfo(context, appWidget, hostInfo).filterAppWidgetAccess()
        }
}

/**
 * Calls the hidden one-argument `getInstalledProviders` overload through reflection.
 */
private fun AppWidgetManager.getInstalledProvidersForDefaultProfile(): List<AppWidgetProviderInfo> {
    var return_value = listOf<AppWidgetProviderInfo>()

    try {
        this::class.java.declaredMethods.forEach { method ->
            method.isAccessible = true
            if (("getInstalledProviders" == method.name) && (method.parameterCount == 1)) {
                // Every declared method is made accessible during the scan, and if several match,
                // the result of the last one is kept. Any exception from the lookup or the call
                // leaves the empty list.
                return_value = method(this, 8193) as List<AppWidgetProviderInfo>
            }
        }
    } catch (e: Exception) {
        Log.e("GlanceAppWidget:API", "ex=$e")
    }

    return return_value
}
