// Stands in for the launcher's DataSanitizer: the widget ids the host's widget host holds that no item row uses any
// more (and that are not pending) are given back, and deep-shortcut rows whose shortcut is no longer pinned are deleted.
package com.cyrerel.host

import android.appwidget.AppWidgetHost
import android.content.Context
import android.content.Intent
import android.content.pm.LauncherApps
import android.content.pm.LauncherApps.ShortcutQuery
import android.os.Process
import com.cyrerel.sdk.database.DataSanitizer
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.ShortcutKey

class HostDataSanitizer(private val context: Context, private val dataSource: HoneyDataSource) :
    DataSanitizer by notSupplied() {
    override fun sanitizeAppWidget(appWidgetHost: AppWidgetHost, pendingWidgetId: Int?) {
        val used = dataSource.getAllHoneyData().map { it.appWidgetId }.toSet()
        appWidgetHost.appWidgetIds.filter { it !in used && it != pendingWidgetId }.forEach(appWidgetHost::deleteAppWidgetId)
    }

    override fun sanitizeDeepShortcut() {
        val rows = dataSource.getHoneyData(ItemType.DEEP_SHORTCUT).ifEmpty { return }
        val pinned = context.getSystemService(LauncherApps::class.java)
            .getShortcuts(ShortcutQuery().setQueryFlags(ShortcutQuery.FLAG_MATCH_PINNED), Process.myUserHandle())
            .orEmpty().map { it.`package` to it.id }.toSet()
        rows.filter { row ->
            val intent = row.intent?.let { runCatching { Intent.parseUri(it, 0) }.getOrNull() }
            intent?.let { it.`package` to it.getStringExtra(ShortcutKey.EXTRA_SHORTCUT_ID) } !in pinned
        }.forEach { dataSource.deleteItem(it, "deep shortcut ${it.id} is no longer pinned") }
    }
}
