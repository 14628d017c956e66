/*
 * Holds a map from package to title and icon, read from the market's content provider, and serves
 * it to the launcher's app items. setsOpenMarketCustomization registers a broadcast collector on
 * the given scope that resets the loaded flag and reloads. loadOmcIfNecessary reads the provider
 * once per load, and the lookups then read the map without querying again.
 */
package com.cyrerel.common.omc

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import com.cyrerel.common.Rune
import com.cyrerel.common.interfaces.BroadcastDispatcher
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.database.entity.ItemData
import android.content.Intent
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import javax.inject.Inject

/**
 * Apps that the operator (OMC) or, on China models, the preload store will install later: their
 * title and icon come from the market's provider (uri of the chosen OpenMarketCustomization), so
 * the launcher can show a placeholder icon that opens the market until the app is installed.
 * Rows whose state is the customization's removed state are left out.
 */
class OpenMarketCustomizationOperator @Inject constructor(
    private val context: Context,
    private val scope: CoroutineScope,
    private val honeySharedData: HoneySharedData,
    private val honeySystemSource: HoneySystemSource,
    private val broadcastDispatcher: BroadcastDispatcher,
) : LogTag {
    override val TAG = "OpenMarketCustomizationOperator"

    data class IconInfo(val title: String?, val icon: Bitmap?)

    /**
     * Chosen once at construction; the uri, the removed state and the market intent all come from
     * this choice.
     */
    private val openMarketCustomization: OpenMarketCustomization =
        if (Rune.SUPPORT_CHINA_MODEL) ChinaOMC(context) else OpenOMC(context)
    private val iconInfos = HashMap<String, IconInfo>()
    /**
     * Set after every load attempt, whether it succeeds or not, so the provider is queried again
     * only after an OMC broadcast clears the flag.
     */
    private var loaded = false
    private var dataSource: HoneyDataSource? = null

    /**
     * Keeps the data source and reloads the market's list whenever the market says it changed.
     */
    fun setsOpenMarketCustomization(context: Context, dataSource: HoneyDataSource) {
        this.dataSource = dataSource
        broadcastDispatcher(OpenOMC.OMC_INTENT_ACTION).onEach {
            info("OMC app list changed")
            loaded = false
            loadOmcIfNecessary(context)
        }.launchIn(scope)
    }

    fun loadOmcIfNecessary(context: Context) {
        if (loaded) return
        // Cleared before the query, so a failed or empty query leaves no stale apps in the map.
        iconInfos.clear()
        runCatching {
            context.contentResolver.query(openMarketCustomization.uri, null, null, null, null)?.use { cursor ->
                val packageIndex = cursor.getColumnIndex(COLUMN_PACKAGE)
                val titleIndex = cursor.getColumnIndex(COLUMN_TITLE)
                val iconIndex = cursor.getColumnIndex(COLUMN_ICON)
                val stateIndex = cursor.getColumnIndex(COLUMN_STATE)
                while (cursor.moveToNext()) {
                    // Without a package column no row can be keyed, so the loop ends at once and
                    // the map stays empty.
                    if (packageIndex < 0) break
                    // Rows are skipped only when a state column exists; rows without one are
                    // always kept.
                    if (stateIndex >= 0 && cursor.getInt(stateIndex) == openMarketCustomization.state) continue
                    // A missing column or a null blob gives a null icon, and BitmapFactory also
                    // returns null for bytes it cannot decode.
                    val icon = if (iconIndex >= 0) cursor.getBlob(iconIndex)?.let { BitmapFactory.decodeByteArray(it, 0, it.size) } else null
                    // A package listed twice keeps its last row.
                    iconInfos[cursor.getString(packageIndex)] =
                        IconInfo(if (titleIndex >= 0) cursor.getString(titleIndex) else null, icon)
                }
            }
        }.onFailure { info("OMC provider not available: $it") }
        loaded = true
        info("OMC apps loaded: ${iconInfos.size}")
    }

    fun hasPackage(packageName: String?): Boolean = packageName != null && iconInfos.containsKey(packageName)

    /**
     * A null package name gives null without touching the map.
     */
    fun getIconInfo(packageName: String?): IconInfo? = packageName?.let { iconInfos[it] }

    fun setOMCIconInfo(appItem: AppItem, itemData: ItemData) {
        // postValue lets this run off the main thread; a null icon or title leaves the item's
        // current value unchanged.
        itemData.icon?.let { appItem.icon.postValue(BitmapDrawable(context.resources, it)) }
        itemData.title?.let { appItem.label.postValue(it) }
    }

    fun getOMCIntent(item: AppItem): Intent = openMarketCustomization.getOMCIntent(item.component.packageName)

    companion object {
        private const val COLUMN_PACKAGE = "package"
        private const val COLUMN_TITLE = "title"
        private const val COLUMN_ICON = "icon"
        private const val COLUMN_STATE = "state"
    }
}
