// Stands in for the SystemUI-shared launcher QuickstepInteractionHandlerCompat: a widget click starts its pending
// intent with the launcher's activity options and the widget's launch cookie (plain start where the click is not
// inside a widget host view).
package com.android.systemui.shared.launcher

import android.app.ActivityOptions
import android.app.PendingIntent
import android.appwidget.AppWidgetHostView
import android.os.IBinder
import android.util.Pair
import android.view.View
import android.widget.RemoteViews
import java.util.function.Function

class QuickstepInteractionHandlerCompat(
    private val getActivityOptionsFunc: Function<AppWidgetHostView, ActivityOptions>,
    private val findAppWidgetHostViewFunc: Function<View, AppWidgetHostView>,
    private val getCookieFunc: Function<AppWidgetHostView, IBinder>,
) : RemoteViews.InteractionHandler {
    override fun onInteraction(view: View, pendingIntent: PendingIntent, response: RemoteViews.RemoteResponse): Boolean {
        val launchOptions = response.getLaunchOptions(view)
        val hostView = findAppWidgetHostViewFunc.apply(view)
            ?: return RemoteViews.startPendingIntent(view, pendingIntent, launchOptions)
        val options = getActivityOptionsFunc.apply(hostView)
        options.setLaunchCookie(getCookieFunc.apply(hostView))
        return RemoteViews.startPendingIntent(hostView, pendingIntent, Pair(launchOptions.first, options))
    }
}
