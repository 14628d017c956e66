/*
 * Keeps a process-wide map from widget id to AppWidgetProviderInfo, filled lazily from
 * AppWidgetManager the first time getOrAdd sees an id. Every read and write runs inside
 * synchronized(cache), so the check-then-insert in getOrAdd cannot interleave with remove, update
 * or clear. When Rune.SUPPORT_WIDGET_PROVIDER_INFO_CACHE is off, the mutators return at once and
 * getOrAdd queries AppWidgetManager on every call. Entries are never refreshed on their own, so
 * callers must call update, remove or clear when a widget's provider info changes.
 */
package com.cyrerel.common.widget

import android.appwidget.AppWidgetManager
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import java.util.concurrent.ConcurrentHashMap

object AppWidgetProviderInfoCache : LogTag {
    override val TAG: String = "AppWidgetProviderInfoCache"

    private val cache = ConcurrentHashMap<Int, AppWidgetProviderInfo>()

    fun clear() {
        // With the flag off nothing is ever cached, so there is nothing to clear.
        if (!Rune.SUPPORT_WIDGET_PROVIDER_INFO_CACHE) return

        synchronized(cache) {
            info("clear() size: ${cache.size}")
            cache.clear()
        }
    }

    fun getOrAdd(context: Context, appWidgetId: Int): AppWidgetProviderInfo? {
        return try {
            if (Rune.SUPPORT_WIDGET_PROVIDER_INFO_CACHE) {
                synchronized(cache) {
                    var widgetProviderInfo = cache[appWidgetId]
                    if (widgetProviderInfo == null) {
                        // The !! turns a null result from getAppWidgetInfo into a
                        // NullPointerException, which the catch below turns into a null return, so
                        // a null is never stored in the map.
                        widgetProviderInfo = AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId)!!
                        cache[appWidgetId] = widgetProviderInfo
                        info("add() size: ${cache.size}, info: $widgetProviderInfo")
                    }
                    widgetProviderInfo
                }
            } else {
                AppWidgetManager.getInstance(context).getAppWidgetInfo(appWidgetId)
            }
        } catch (e: Throwable) {
            // Any failure, including an unknown id or a failure inside AppWidgetManager, is logged
            // and reported as null rather than thrown.
            errorInfo("Error while retrieving widgetId : $appWidgetId, $e")
            return null
        }
    }

    fun remove(appWidgetId: Int) {
        if (!Rune.SUPPORT_WIDGET_PROVIDER_INFO_CACHE) return

        synchronized(cache) {
            info("remove() size: ${cache.size}, id: $appWidgetId")
            val widgetProviderInfo = cache.remove(appWidgetId)
        }
    }

    fun remove(packageName: String) {
        if (!Rune.SUPPORT_WIDGET_PROVIDER_INFO_CACHE) return

        synchronized(cache) {
            info("remove() packageName: $packageName")
            // Removing while iterating is allowed here because ConcurrentHashMap iterators are
            // weakly consistent and do not throw ConcurrentModificationException.
            cache.entries.forEach { entry ->
                if (entry.value.activityInfo.packageName == packageName) {
                    info("remove() size: ${cache.size}, info: ${entry.value}")
                    cache.remove(entry.key)
                }
            }
        }
    }

    fun update(appWidgetId: Int, appWidgetProviderInfo: AppWidgetProviderInfo) {
        if (!Rune.SUPPORT_WIDGET_PROVIDER_INFO_CACHE) return

        synchronized(cache) {
            // putIfAbsent returns the previous value when the id is present, so a non-null result
            // means an existing entry must be replaced, and null means the new info was just
            // inserted.
            if (cache.putIfAbsent(appWidgetId, appWidgetProviderInfo) != null) {
                info("update() size: ${cache.size}, id: $appWidgetId, info: $appWidgetProviderInfo")
                val widgetProviderInfo = cache.replace(appWidgetId, appWidgetProviderInfo)
            } else {
                cache[appWidgetId] = appWidgetProviderInfo
                info("update(add) size: ${cache.size}, id: $appWidgetId, info: $appWidgetProviderInfo")
            }
        }
    }
}
