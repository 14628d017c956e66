// Stands in for the finder app's search SDK's SamsungSearchProvider (vendor library, not served by a
// registry): a ContentProvider that answers a finder query with the items of getSearchResult.
package com.samsung.android.lib.galaxyfinder.search.api

import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.database.Cursor
import android.database.MatrixCursor
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.CancellationSignal
import com.samsung.android.lib.galaxyfinder.search.api.search.SearchResult

abstract class SamsungSearchProvider : ContentProvider() {
    abstract fun makeAppLaunchIntent(): Intent?
    abstract fun makeInAppSearchIntent(): Intent?
    abstract fun getModuleIcon(): Icon?
    abstract fun getModuleLabel(): String?
    abstract fun getSearchResult(query: String?, limit: Int, cancellationSignal: CancellationSignal?): SearchResult<*>

    /** The query text comes as the "query" parameter of the uri (or the first selection argument), the limit as "limit". */
    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?
    ): Cursor = query(uri, projection, selection, selectionArgs, sortOrder, null)

    override fun query(
        uri: Uri, projection: Array<out String>?, selection: String?,
        selectionArgs: Array<out String>?, sortOrder: String?, cancellationSignal: CancellationSignal?
    ): Cursor {
        val query = uri.getQueryParameter(PARAM_QUERY) ?: selectionArgs?.firstOrNull()
        val limit = uri.getQueryParameter(PARAM_LIMIT)?.toIntOrNull() ?: Int.MAX_VALUE
        val cursor = MatrixCursor(COLUMNS)
        getSearchResult(query, limit, cancellationSignal).items.forEach { cursor.addRow(it.toRow()) }
        return cursor
    }

    override fun getType(uri: Uri): String? = null
    override fun insert(uri: Uri, values: ContentValues?): Uri? = null
    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<out String>?): Int = 0
    override fun update(uri: Uri, values: ContentValues?, selection: String?, selectionArgs: Array<out String>?): Int = 0

    companion object {
        const val PARAM_QUERY = "query"
        const val PARAM_LIMIT = "limit"
        val COLUMNS = arrayOf("app_id", "icon_uri", "label", "sublabel", "count", "intent")
    }
}
