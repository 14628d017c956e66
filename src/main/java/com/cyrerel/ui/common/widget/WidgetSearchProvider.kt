/*
 * Serves widget search results to a system search host. A query runs the injected widget utilities
 * on the IO dispatcher and falls back to a second search when the first returns an empty list. It
 * then keeps up to limit distinct widgets in searchedWidgets and turns each into an item whose
 * content URI ends with the widget's component key. Later, openFile matches that URI against the
 * same list and streams the icon as a PNG, so icons resolve only for the most recent search.
 */
package com.cyrerel.ui.common.widget

import android.content.ComponentName
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Icon
import android.net.Uri
import android.os.CancellationSignal
import android.os.ParcelFileDescriptor
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.ui.common.R
import com.samsung.android.lib.galaxyfinder.search.api.SamsungSearchProvider
import com.samsung.android.lib.galaxyfinder.search.api.payload.IntentResultItemPayload
import com.samsung.android.lib.galaxyfinder.search.api.search.SearchResult
import com.samsung.android.lib.galaxyfinder.search.api.search.WidgetSearchResult
import com.samsung.android.lib.galaxyfinder.search.api.search.item.SearchResultItem
import com.samsung.android.lib.galaxyfinder.search.api.search.item.WidgetSearchResultItem
import dagger.hilt.EntryPoint
import dagger.hilt.InstallIn
import dagger.hilt.android.EntryPointAccessors
import dagger.hilt.components.SingletonComponent
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext

class WidgetSearchProvider: SamsungSearchProvider(), LogTag {
    override val TAG = "WidgetSearchProvider"

    companion object {
        const val WIDGET_SEARCH_PROVIDER_AUTHORITIES =
            "com.cyrerel.ui.common.widget.WidgetSearchProvider"

        const val APP_ID = "appID"
        const val KEY_SFINDER_SEARCH_WIDGET_ITEM = "sfinder_search_widget_item"
        const val KEY_SFINDER_SEARCH_WIDGET_USER = "sfinder_search_widget_user"
        const val INTENT_EXTRA_KEY_SEARCH_WIDGET_ITEM = "search_widget_item"
        const val LAUNCHER_PACKAGE = "com.sec.android.app.launcher"
        const val LAUNCHER_CLASS = "com.sec.android.app.launcher.activities.LauncherActivity"
        const val MIME_TYPE_PNG = "image/png"
    }

    /**
     * Runs on the writing end of the pipe set up by openPipeHelper. The AutoCloseOutputStream
     * closes the descriptor after compressing, so the reader sees end of stream; a null bitmap
     * writes nothing.
     */
    private val bitmapWriter: PipeDataWriter<Bitmap> =
        PipeDataWriter<Bitmap> { output, uri, mimeType, opts, bitmap ->
            ParcelFileDescriptor.AutoCloseOutputStream(output).use { fd ->
                bitmap?.compress(Bitmap.CompressFormat.PNG, 100, fd)
            }
        }

    /**
     * Returns the drawable's own bitmap when it has one; otherwise it renders the drawable into a
     * new ARGB bitmap.
     */
    private fun getIconBitmap(listData: WidgetListData): Bitmap? {
        val drawable = listData.icon
        if (drawable is BitmapDrawable && drawable.bitmap != null) {
            return drawable.bitmap
        }
        if (drawable == null) return null
        drawable.apply {
            // Intrinsic sizes are -1 for drawables without one, and createBitmap rejects sizes
            // below 1, so such drawables are drawn at 1x1.
            val bitmap = Bitmap.createBitmap(1.coerceAtLeast(intrinsicWidth), 1.coerceAtLeast(intrinsicHeight), Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            setBounds(0, 0, canvas.width, canvas.height)
            draw(canvas)
            return bitmap
        }
    }

    override fun onCreate(): Boolean {
        return true
    }

    /**
     * Also serves as the base intent for every result item, which adds the component and user
     * extras to it.
     */
    override fun makeAppLaunchIntent(): Intent? {
        return Intent().apply {
            component = ComponentName(LAUNCHER_PACKAGE, LAUNCHER_CLASS)
        }
    }

    override fun makeInAppSearchIntent(): Intent? {
        return Intent().apply {
            component = ComponentName(LAUNCHER_PACKAGE, LAUNCHER_CLASS)
            putExtra(INTENT_EXTRA_KEY_SEARCH_WIDGET_ITEM, "true")
        }
    }

    override fun getModuleIcon(): Icon? {
        return Icon.createWithResource(context, R.drawable.sfinder_module_widget_icon)
    }

    override fun getModuleLabel(): String? {
        return context?.resources?.getString(R.string.widgets)
    }

    // Binder threads search and read icons at once: both hold this provider's lock on the list.
    var searchedWidgets = arrayListOf<WidgetListData> ()

    @Synchronized
    override fun getSearchResult(
        query: String?,
        limit: Int,
        cancellationSignal: CancellationSignal?
    ): SearchResult<*> {
        // With no context, the entry point, the utilities and the search result are all null, so
        // an empty result is returned.
        val entryPoint = context?.let { EntryPointAccessors.fromApplication(it, WidgetSearchProviderEntryPoint::class.java) }
        val widgetProviderUtils = entryPoint?.widgetProviderUtils()
        val searchResult = WidgetSearchResult(query)
        info("start widget search for finder")

        // Cleared first so that widgets from a previous query are neither listed nor served as
        // icons.
        searchedWidgets.clear()

        var isBixbySearched = false
        // Blocks the calling thread until the IO work finishes; isBixbySearched is read only after
        // this returns.
        runBlocking {
            withContext(Dispatchers.IO) {
                var result = widgetProviderUtils?.getSearchedWidgets(query)
                // Fall back to Bixby results when the regular search finds nothing
                if(result?.isEmpty() == true){
                    result = widgetProviderUtils?.getSearchResultsByBixby(query)
                    isBixbySearched = true
                }

                if (result != null) {
                    // distinctBy keeps the first entry per componentKey before the limit applies.
                    // For example, keys A, A, B, C with limit 2 give A, B. A negative limit makes
                    // take throw.
                    searchedWidgets.addAll(result.distinctBy { widgetListData -> widgetListData.componentKey }.take(limit))
                } else {
                    null
                }
            }
        }
        info("total searched results : ${searchedWidgets.size}")
        for (index in 0 until searchedWidgets.size) {
            // A cancelled search returns the items added so far.
            if (cancellationSignal?.isCanceled == true) break
            searchResult.addResultItem(getSearchResultItem(index, query, isBixbySearched) as WidgetSearchResultItem)
        }
        return searchResult
    }

    private fun getSearchResultItem(index:Int, query: String?, isBixbySearched: Boolean): SearchResultItem {
        val searchedWidget = searchedWidgets[index]
        // The key's string form becomes the URI's last segment, and openFile looks it up with
        // contains.
        val id = searchedWidget.componentKey.toString()
        val componentInfo = searchedWidget.componentKey.componentName.flattenToString()

        info("searched widget component info : $componentInfo")

        val appName = searchedWidget.label
        val icon = null
        val widgetCount = searchedWidget.totalCount

        val uri = Uri.parse("content://$WIDGET_SEARCH_PROVIDER_AUTHORITIES/$id")

        val itemIntent = makeAppLaunchIntent()?.apply {
            putExtra(KEY_SFINDER_SEARCH_WIDGET_ITEM, componentInfo)
            putExtra(KEY_SFINDER_SEARCH_WIDGET_USER, searchedWidget.componentKey.user)
        }

        // Results from the fallback search get an empty sublabel, as does any widget whose label
        // already contains the query.
        return WidgetSearchResultItem(
            APP_ID,
            uri,
            appName.toString(),
            if(isBixbySearched) "" else getSublabel(searchedWidget,query),
            icon,
            widgetCount,
            itemIntent?.let { IntentResultItemPayload(it) }
        )
    }

    /**
     * Compares case-insensitively with Locale.ROOT. Label "Weather Clock" with query "clock" gives
     * an empty string, while query "rain" gives subLabel; a null query gives an empty string.
     */
    private fun getSublabel(
        widgetListData: WidgetListData,
        query: String?
    ): String? {
        if (query == null) return ""
        val title = widgetListData.label.toString().lowercase(Locale.ROOT)
        val targetQuery = query.lowercase(Locale.ROOT)
        if (title.contains(targetQuery)) {
            info("skip subtitle if title matches with query")
            return ""
        }
        return widgetListData.subLabel
    }

    /**
     * The mode is ignored. Any exception while finding or piping the icon is logged, and null is
     * returned.
     */
    override fun openFile(uri: Uri, mode: String): ParcelFileDescriptor? {
        try {
            val bitmap = getIconBitmap(uri.toString())
            if (bitmap != null) {
                return openPipeHelper(uri, MIME_TYPE_PNG, null, bitmap, bitmapWriter)
            }
        } catch (e: Exception) {
            errorInfo("Icon bitmap load fail $e")
        }
        return null
    }

    /**
     * Shares the provider lock with getSearchResult, so the list cannot be cleared during the
     * scan. The first widget whose key string appears anywhere in the URI wins.
     */
    @Synchronized
    private fun getIconBitmap(targetComponent: String): Bitmap? {
        return searchedWidgets.firstOrNull { targetComponent.contains(it.componentKey.toString()) }?.let { getIconBitmap(it) }
    }

    /**
     * The provider is not constructed by Hilt, so the utilities are fetched from the singleton
     * component through the application context.
     */
    @EntryPoint
    @InstallIn(SingletonComponent::class)
    interface WidgetSearchProviderEntryPoint {
        fun widgetProviderUtils(): WidgetProviderUtils
    }
}
