// Stands in for the launcher's DataSanitizer: the widget ids the host's widget host holds that no item row uses any
// more (and that are not pending) are given back.
package com.cyrerel.host

import android.appwidget.AppWidgetHost
import com.cyrerel.sdk.database.DataSanitizer
import com.cyrerel.sdk.database.HoneyDataSource

class HostDataSanitizer(private val dataSource: HoneyDataSource) : DataSanitizer by notSupplied() {
    override fun sanitizeAppWidget(appWidgetHost: AppWidgetHost, pendingWidgetId: Int?) {
        val used = dataSource.getAllHoneyData().map { it.appWidgetId }.toSet()
        appWidgetHost.appWidgetIds.filter { it !in used && it != pendingWidgetId }.forEach(appWidgetHost::deleteAppWidgetId)
    }
}
