/*
 * Creates GlanceAppWidgetHostView instances for a host and gives each one its starting size. The
 * sized createView records the size in a map keyed by widget id before it calls the platform
 * createView. The platform builds the view through onCreateView, which reads that map, so the size
 * is applied when the view is constructed. The returned view then receives the size a second time.
 */
package androidx.glance.oneui.host

import android.appwidget.AppWidgetHost
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.util.Log
import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import java.util.concurrent.ConcurrentHashMap

/**
 * A wrapper of Android [android.appwidget.AppWidgetHost] API.
 */
open class GlanceAppWidgetHost(
    context: Context,
    hostId: Int,
    val hostInfo: GlanceAppWidgetHostInfo
) : AppWidgetHost(context, hostId) {
    val hostType: AppWidgetHostType = hostInfo.hostType

    companion object {
        const val TAG = "GlanceAppWidgetHost"
        // This cached data is the initial layout data for the [GlanceAppWidgetHostView] creation.
        internal val cachedInitialLayout = ConcurrentHashMap<Int, AppWidgetSize>()
    }

    fun createView(
        context: Context,
        appWidgetId: Int,
        appWidget: AppWidgetProviderInfo,
        initialAppWidgetSize: AppWidgetSize,
    ): GlanceAppWidgetHostView {
        Log.d(
            TAG,
            "createView / $appWidgetId / ${appWidget.provider.className} / ${initialAppWidgetSize.toString()}"
        )
        // The map lives in the companion object, so every host shares it. The view's setAppWidget
        // removes an entry only when the view's size was still Unknown.
        cachedInitialLayout[appWidgetId] = initialAppWidgetSize
        // This cast holds only while onCreateView returns a GlanceAppWidgetHostView, so subclasses
        // that override it must keep returning that type.
        return (createView(context, appWidgetId, appWidget) as GlanceAppWidgetHostView).apply {
            setInitialLayoutSize(initialAppWidgetSize)
        }
    }

    override fun onCreateView(
        context: Context,
        appWidgetId: Int,
        appWidget: AppWidgetProviderInfo?
    ): GlanceAppWidgetHostView {
        return GlanceAppWidgetHostView(context, hostInfo).apply {
            // A widget created through the plain platform createView has no entry and starts as
            // Unknown.
            setInitialLayoutSize(cachedInitialLayout[appWidgetId] ?: AppWidgetSize.Unknown)
        }
    }
}
