/*
 * Declares cleanup passes over stored items: general, app widget, deep shortcut, screen-size
 * change and fold container passes.
 */
package com.cyrerel.sdk.database

import android.appwidget.AppWidgetHost
import android.os.UserHandle
import com.cyrerel.sdk.database.entity.ItemData

interface DataSanitizer {
    fun sanitize()
    /**
     * pendingWidgetId defaults to null, so callers may omit it.
     */
    fun sanitizeAppWidget(appWidgetHost: AppWidgetHost, pendingWidgetId: Int? = null)
    suspend fun updateDeepShortcutPinnedState(user: UserHandle)
    fun sanitizeDeepShortcut()
    fun sanitizeOnScreenSizeChanged(
        spaceName: String,
        displayType: Int,
        shouldSanitizeInDb: (ItemData) -> Boolean
    )

    fun updateWrongContainerItemsForFold(isHomeOnly: Boolean = false)
}
