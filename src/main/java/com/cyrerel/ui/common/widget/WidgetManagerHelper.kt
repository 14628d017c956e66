/*
 * Wraps AppWidgetManager for binding widget ids and resolves provider info through a shared cache.
 * Plain cache entries are upgraded to HoneyAppWidgetProviderInfo built for a target grid. Also
 * defines option keys and a metadata name as constants.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Point
import android.os.Bundle
import com.cyrerel.common.widget.AppWidgetProviderInfoCache

class WidgetManagerHelper(val context: Context) {
    private val appWidgetManager: AppWidgetManager = AppWidgetManager.getInstance(context)
    fun getLauncherAppWidgetInfo(appWidgetId: Int, targetGrid: Point): AppWidgetProviderInfo? {
        val info = AppWidgetProviderInfoCache.getOrAdd(context, appWidgetId)
        // A cached entry that is already the subclass is returned as is, whatever grid it was
        // built for; targetGrid is used only when converting.
        var honeyAppWidgetProviderInfo = info as? HoneyAppWidgetProviderInfo
        // A plain entry is converted once and written back, so later calls for that id skip the
        // conversion; a null from the cache returns null.
        if (info != null && honeyAppWidgetProviderInfo == null) {
            honeyAppWidgetProviderInfo =
                HoneyAppWidgetProviderInfo.fromProviderInfo(context, info, targetGrid)
            AppWidgetProviderInfoCache.update(appWidgetId, honeyAppWidgetProviderInfo)
        }
        return honeyAppWidgetProviderInfo
    }

    fun bindAppWidgetIdIfAllowed(
        appWidgetId: Int,
        info: AppWidgetProviderInfo,
        options: Bundle?
    ): Boolean {
        // Profile and provider come from the info, so callers pass only the id and options; the
        // result is whether the system allowed the bind.
        return appWidgetManager.bindAppWidgetIdIfAllowed(appWidgetId, info.profile, info.provider, options)
    }

    companion object {
        const val OPTION_APPWIDGET_HOME_GRID = "hsHomeGrid"
        const val OPTION_APPWIDGET_RESIZE_RATIO = "hsResizeRatio"

        const val OPTION_APPWIDGET_ICON_BITMAP_SIZE = "appWidgetIconBitmapSize"
        const val OPTION_APPWIDGET_DARK_MODE_STATUS = "darkModeStatus"
        const val OPTION_APPWIDGET_DEFAULT_CELL_HEIGHT = "defaultCellHeight"

        const val SKIP_WIDGET_CONFIGURE_METADATA_NAME = "com.sec.android.app.skipWidgetConfigure"
    }
}
