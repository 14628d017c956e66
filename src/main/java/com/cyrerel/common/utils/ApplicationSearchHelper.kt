/*
 * Searches installed apps by keyword through a content provider and turns each returned row into a
 * ComponentKey. query builds the request URI, reads every cursor row through makeQueryResult, and
 * turns any failure into a private exception. getSearchResult catches that exception and logs it,
 * so a failed search returns an empty list instead of throwing.
 */
package com.cyrerel.common.utils

import android.content.ComponentName
import android.content.Context
import android.database.Cursor
import android.net.Uri
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.cyrerel.sdk.source.entity.ComponentKey
import java.util.concurrent.CopyOnWriteArrayList

object ApplicationSearchHelper : LogTag {
    override val TAG: String = "CyreRel.ApplicationSearchHelper"

    private const val APPLICATION_PROVIDER_URI =
        "content://com.samsung.android.app.galaxyfinder.applications/search/"
    val APPLICATION_PROVIDER_COLUMNS = arrayOf("packageName", "user", "componentName")

    private class NotSupportFinderSearchException :
        IllegalArgumentException("Not support Finder Search")

    private data class QueryResult(
        val packageName: String = "",
        val user: String = "",
        val className: String = ""
    )

    @Throws(IllegalArgumentException::class)
    private fun query(
        context: Context,
        keyword: String,
        includeHiddenApp: Boolean
    ): ArrayList<QueryResult> {
        // Only the keyword length is logged, not the keyword itself.
        info("bixby search request for query : ${keyword.length}")
        // For keyword "my app" the path ends in search/my%20app?include_hidden_app=false.
        val uri =
            Uri.parse(APPLICATION_PROVIDER_URI + Uri.encode(keyword)).buildUpon().appendQueryParameter(
                "include_hidden_app",
                if (includeHiddenApp) "true" else "false"
            ).build()
        val dataSet = ArrayList<QueryResult>()
        try {
            ContentResolverWrapper.query(
                context, uri
            )?.use { c ->
                if (c.count > 0) {
                    while (c.moveToNext()) {
                        dataSet.add(makeQueryResult(c))
                    }
                }
            }
        } catch (exception: Exception) {
            throw NotSupportFinderSearchException()
        }
        return dataSet
    }

    private fun makeQueryResult(c: Cursor): QueryResult {
        // A missing column gives index -1, so getString throws, and query turns that into
        // NotSupportFinderSearchException.
        val packageName = c.getString(c.getColumnIndex(APPLICATION_PROVIDER_COLUMNS[0]))
        val user = c.getString(c.getColumnIndex(APPLICATION_PROVIDER_COLUMNS[1]))
        val className = c.getString(c.getColumnIndex(APPLICATION_PROVIDER_COLUMNS[2]))
        return QueryResult(packageName, user, className)
    }

    fun getSearchResult(
        context: Context,
        word: String,
        includeHiddenApp: Boolean = false
    ): List<ComponentKey> {
        val list = CopyOnWriteArrayList<ComponentKey>()

        try {
            // The user column holds a number as text, for example "0", which becomes user 0 in the
            // ComponentKey; the componentName column supplies the class name.
            val array = query(context, word, includeHiddenApp)

            if (array.isEmpty()) {
                return list
            }

            array.forEach {
                list.add(
                    ComponentKey(
                        ComponentName(
                            it.packageName, it.className
                        ), it.user.toInt()
                    )
                )
            }
        } catch (e: NotSupportFinderSearchException) {
            warn("getSearchResult : $e")
        }
        return list
    }
}
