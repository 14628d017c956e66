/*
 * Builds the sticker panel's tab list and exposes it as a flow of per-tab progress updates. The
 * list combines tabs for the built-in categories with tabs for downloaded sticker packages; the
 * package tabs, their item rows and the preview images all come from a sticker content provider.
 * Tabs accumulate in one in-memory list that load() rebuilds; get(), remove() and the recent-items
 * lookup all read that same list. The recently used stickers are kept as (category name, index)
 * pairs in SharedPreferences and resolved against the current tabs on demand, so load() must run
 * before getRecentUsedItems() can return anything.
 */
package com.cyrerel.ui.honeypots.stickerlist.data.repository

import android.content.Context
import android.content.SharedPreferences
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.net.Uri
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.qualifier.HomeAppContext
import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.cyrerel.ui.common.Outcome
import com.cyrerel.ui.honeypots.stickerlist.domain.model.DownloadedContentDrawable
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerConstants
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerListItem
import com.cyrerel.ui.honeypots.stickerlist.domain.model.StickerTabInfo
import com.cyrerel.ui.honeypots.stickerlist.domain.repository.StickerListRepository
import java.util.Locale
import java.util.concurrent.atomic.AtomicInteger
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.flowOn

/**
 * Holds mutable state (the tab list, the recent items and the id counter) for its scope, so every
 * caller of this instance shares the same tabs.
 */
@CyreRelScoped
class StickerListRepositoryImpl @Inject constructor(
    @HomeAppContext
    val context : Context,
    private val dispatcher: CoroutineDispatcher,
) :  StickerListRepository, LogTag {

    override val TAG = "StickerListRepositoryImpl"

    /**
     * Rebuilt by load(); ordered with built-in categories first, then downloaded packages in
     * cursor order.
     */
    private val stickerTabList = ArrayList<StickerTabInfo>()
    /**
     * Oldest first; at most MAX_RECENT_USED_ITEMS_SIZE entries, kept in step with the persisted
     * string.
     */
    private val recentUsedItem = ArrayList<RecentUsedItem>()

    /**
     * Supplies tab ids to both built-in and downloaded tabs; it is never reset, so ids keep
     * growing across repeated loads.
     */
    var index = AtomicInteger(0)
    /**
     * Lazy so that the preferences file (mode 0, private) is opened on first use, not at
     * construction.
     */
    private val prefs: SharedPreferences by lazy {
        context.getHomeAppContext().getSharedPreferences(SHARED_PREFS, 0)
    }

    /**
     * Emits start, then one loading update per tab, then success. Only downloaded tabs get their
     * sticker items fetched here; built-in tabs carry resource ids instead.
     */
    override fun load(): Flow<Outcome<StickerTabInfo>> = flow {
        stickerTabList.clear()
        emit(Outcome.start())
        loadSticker()
        loadDownloadStickerPackage("TypeE")
        loadDownloadStickerPackage("TypeC")
        loadRecentUsedItems()

        // Emit order: recent tab, downloaded packages (newest first), then preloaded categories
        stickerTabList.filter { it.categoryName == "RECENT" }.also { list ->
            for (stickerTab in list) {
                emit(Outcome.loading(stickerTab))
            }
        }

        // Iterating backwards emits the most recently added cursor rows first; each tab's items
        // are queried right before its update is emitted.
        stickerTabList.filter { it.isDownloadTab }.also { downloadTabs ->
            for (i in (downloadTabs.size - 1) downTo 0) {
                downloadTabs[i].run {
                    loadDownloadStickerItems(this)
                    emit(Outcome.loading(this))
                }
            }
        }

        stickerTabList.filter { it.categoryName != "RECENT" && !it.isDownloadTab }.also { list ->
            for (stickerTab in list) {
                emit(Outcome.loading(stickerTab))
            }
        }
        emit(Outcome.success())
    }.flowOn(dispatcher)

    /**
     * Refreshes a single downloaded package: it reuses an existing tab, or queries the provider
     * for that package and adds the new tab. When neither step yields a tab, only start and
     * success are emitted.
     */
    override fun load(packageName: String, type: String): Flow<Outcome<StickerTabInfo>> = flow {
        emit(Outcome.start())
        stickerTabList.find {
            it.isDownloadTab && it.packageName == packageName && it.stickerType == type
        }.let { tabInfo ->
            (tabInfo ?: loadDownloadStickerPackage(type, packageName))?.run {
                // Cleared first so that reloading an existing tab replaces its items instead of
                // appending duplicates.
                stickerData.clear()
                loadDownloadStickerItems(this)
                emit(Outcome.loading(this))
            }
        }
        emit(Outcome.success())
    }.flowOn(dispatcher)

    /**
     * Downloaded tabs use the package name as their category name, so a package name also finds
     * its tab here.
     */
    override fun get(categoryName: String): StickerTabInfo? {
        return stickerTabList.find { it.categoryName == categoryName }
    }

    /**
     * Recent entries for the removed package stay stored; getRecentUsedItems skips them because
     * get() no longer finds their category.
     */
    override fun remove(packageName: String, type: String) {
        stickerTabList.removeIf { it.packageName == packageName && it.stickerType == type }
        loadRecentUsedItems()
    }

    /**
     * Records a sticker as recently used and rewrites the whole persisted list. A pair that is
     * already stored is ignored, so it does not move to the end.
     */
    override fun onStickerAdded(categoryName: String, index: Int) {
        if (recentUsedItem.any { it.categoryName == categoryName && it.index == index }) return

        // Drops the oldest entry so that the list never exceeds 20 entries.
        if (recentUsedItem.size >= MAX_RECENT_USED_ITEMS_SIZE) {
            recentUsedItem.removeAt(0)
        }
        recentUsedItem.add(RecentUsedItem(categoryName, index))

        // Serializes as "cat,idx;cat,idx"; for example [(A,3), (B,0)] becomes "A,3;B,0", which
        // loadRecentUsedItems parses back.
        var newValue = ""
        for (i in recentUsedItem.indices) {
            newValue += "${recentUsedItem[i]}"
            if (i < recentUsedItem.size -1) {
                newValue += RECENT_USED_ITEMS_SEPARATOR
            }
        }
        // apply() writes asynchronously; the in-memory list is already updated, so reads in this
        // process see the change at once.
        prefs.edit().apply {
            putString(RECENT_USED_ITEMS, newValue)
            apply()
        }
    }

    /**
     * Resolves each stored pair to the item at that index in its tab's stickerData, newest first.
     */
    override fun getRecentUsedItems(): List<Any> {
        val stickerItems = ArrayList<Any>()
        recentUsedItem.forEach {
            get(it.categoryName)?.stickerData?.let { items ->
                if (items.size >= it.index + 1) {
                    // Inserting at the front reverses the oldest-first storage order.
                    stickerItems.add(0, items[it.index])
                } else {
                    warn("${it.categoryName}, ${it.index}")
                }
            }
        }
        return stickerItems
    }

    /**
     * Replaces the in-memory list with the persisted one. An empty or missing value splits into a
     * single blank token, and create() rejects that token.
     */
    private fun loadRecentUsedItems() {
        recentUsedItem.clear()
        val value = prefs.getString(RECENT_USED_ITEMS, "")
        value?.split(RECENT_USED_ITEMS_SEPARATOR)?.forEach {
            RecentUsedItem.create(it)?.let { recentUsedItem.add(it) }
        }
    }

    /**
     * Adds one visible tab per built-in category, in the declared order of the enum.
     */
    private fun loadSticker() {
        StickerConstants.Category.values().forEach {
            val stickerTabInfo =  getStickerTabInfo(it)
            // Overwrites the derived "<app>.<tab_name>" package name with the app's own package
            // name.
            stickerTabInfo.packageName  = context.packageName
            stickerTabInfo.visible = true
            stickerTabList.add(stickerTabInfo)
        }
    }

    // With a packageName only that package is queried and its tab is returned.
    private fun loadDownloadStickerPackage(type: String, packageName: String? = null): StickerTabInfo? {
        var where: String? = null
        var whereArgs: Array<String>? = null
        packageName?.let {
            where = "PKG_NAME=?"
            whereArgs = arrayOf(it)
        }
        val uri = "content://com.samsung.android.stickercenter.provider/sticker/$type/*".let { Uri.parse(it) }
        var downloadTab: StickerTabInfo? = null
        try {
            uri?.also {
                val cursor = ContentResolverWrapper.query(
                    context, it, null, where, whereArgs, null
                ) ?: return null

                cursor.use { c->
                    if (c.count <= 0) {
                        info("no download sticker package")
                        return null
                    }

                    c.moveToFirst()
                    do {
                        val pkgName = c.getString(c.getColumnIndexOrThrow("PKG_NAME"))
                        val cost = c.getString(c.getColumnIndexOrThrow("COST"))
                        val image = c.getBlob(c.getColumnIndexOrThrow("TRAY_OFF_IMAGE"))
                        val tabOffIcon = BitmapFactory.decodeByteArray(image, 0, image.size)
                        val image2 = c.getBlob(c.getColumnIndexOrThrow("TRAY_ON_IMAGE"))
                        val tabOnIcon = BitmapFactory.decodeByteArray(image2, 0, image2.size)

                        // Rows with an empty PKG_NAME are skipped, but their tray images have
                        // already been decoded.
                        if (pkgName.isNotEmpty() ) {
                            val tabInfo = StickerTabInfo(
                                id = index.getAndIncrement(),
                                packageName = pkgName, categoryName = pkgName, stickerType = type,
                                stickerListItem = pkgName,
                                tabOnIconBitmap = tabOnIcon, tabOffIconBitmap = tabOffIcon,
                                tabRes = arrayListOf(), isDownloadTab = true,
                                isFreeContent = cost?.equals(FREE_CONTENT, true) ?: false
                            ).also {
                                it.visible = true
                            }

                            stickerTabList.add(tabInfo)
                            info("add stickerTabList package =$pkgName")
                            // In single-package mode, the first matching row is enough; the loop
                            // stops there.
                            if (packageName != null) {
                                downloadTab = tabInfo
                                cursor.close()
                                break
                            }
                        }
                    } while (c.moveToNext())
                    return downloadTab
                }
            }
        } catch (e: Exception) {
            errorInfo("Exception type= " + type + ", " + e.message)
        }
        return null
    }

    /**
     * Appends a drawable to stickerTabInfo.stickerData for each item row of the package. Items
     * whose file names contain "_promotion_" are skipped, and so are items whose preview cannot be
     * decoded. Each item runs its own preview query through getDrawableFromUri.
     */
    private fun loadDownloadStickerItems(stickerTabInfo: StickerTabInfo) {
        val packageName = stickerTabInfo.packageName
        val type = stickerTabInfo.stickerType
        val uri = "content://com.samsung.android.stickercenter.provider/sticker/$type/$packageName/*".let {
            Uri.parse(it)
        }
        try {
            uri?.also {
                val cursor = ContentResolverWrapper.query(context, it) ?: return

                cursor.use { c->
                    if (c.count <= 0) {
                        info("no download sticker items for package=$packageName")
                        return
                    }
                    c.moveToFirst()
                    do {
                        val itemRes = c.getString(c.getColumnIndexOrThrow("FILE_NAME"))
                        if (!itemRes.contains("_promotion_")) {
                            // Built as a download key, so getDownloadStickerBitmap takes the
                            // content-provider branch.
                            val key = StickerListItem(
                                packageName, packageName, type, itemRes, true, stickerTabInfo.isFreeContent
                            )
                            getDownloadStickerBitmap(key)?.run {
                                stickerTabInfo.stickerData.add(this)
                            }
                        }
                    } while (c.moveToNext())
                }
            }
        } catch (e: Exception) {
            errorInfo("Exception pkg name= $packageName, ${e.message}")
        }
    }

    /**
     * The tab name is resolved in US English whatever the device locale, so category names stay
     * stable. A title "Smile Face" gives categoryName "Smile Face" and package name
     * "<app>.smile_face".
     */
    private fun getStickerTabInfo(stickerCategory: StickerConstants.Category): StickerTabInfo {
        val tabName = getTabName(context, stickerCategory.resTitle, Locale.US)
        val packageName = "${context.packageName}.${tabName.replace(' ', '_').lowercase(
            Locale.getDefault()
        )}"

        return StickerTabInfo(
            id = index.getAndIncrement(),
            packageName = packageName,
            categoryName = tabName,
            stickerType = "Preload",
            stickerListItem = stickerCategory.name,
            tabOnIconRes = stickerCategory.resOn,
            tabOffIconRes = stickerCategory.resOff,
            tabRes = stickerCategory.thumbRes,
        )
    }

    /**
     * Reads a string in the given locale by creating a context from a copied configuration, which
     * leaves the app's own configuration unchanged.
     */
    private fun getTabName(context: Context, resId: Int, newLocale: Locale): String {
        val configuration = Configuration(context.resources.configuration)
        configuration.setLocale(newLocale)
        return context.createConfigurationContext(configuration).getString(resId)
    }

    /**
     * Download keys are resolved through the provider. Other keys are resolved as drawable
     * resources of a package. Only NameNotFoundException is caught here.
     */
    private fun getDownloadStickerBitmap(key: StickerListItem) : Drawable? {
        try {
            info("getDownloadStickerBitmap key=>$key")
            if (key.isDownload) {
                val uri = "content://com.samsung.android.stickercenter.provider/sticker/${key.type}/${key.packageName}/*"
                    .let { Uri.parse(it) }
                uri?.run {
                    return getDrawableFromUri(
                        key.itemRes, this, key.isFreeContent
                    )
                }
            } else {
                var packageName = key.packageName
                // Built-in tab package names such as "<app>.smile_face" map back to the app
                // itself. The key is updated in place, so later uses see the real package.
                if (packageName.contains(context.packageName)) {
                    packageName = context.packageName
                    key.packageName = packageName
                }

                val resources = context.applicationContext.packageManager
                    .getResourcesForApplication(key.packageName)
                val tempBitmap = BitmapFactory.decodeResource(
                    resources,
                    resources.getIdentifier(
                        key.itemRes,
                        "drawable",
                        key.packageName
                    ),
                    BitmapFactory.Options()
                ).run { resizedBitmapIfNeeded(this) }

                return BitmapDrawable(resources, tempBitmap)
            }
        } catch (e: PackageManager.NameNotFoundException) {
            errorInfo("getDownloadStickerBitmap Exception, $e")
        }
        return null
    }

    /**
     * Scales the longest side down to 300 and keeps the aspect ratio: 600x400 (ratio 1.5) becomes
     * 300x200, and 400x800 (ratio 0.5) becomes 150x300. A square 500x500 goes through the else
     * branch and becomes 300x300. A bitmap that already fits is returned as the same instance.
     */
    private fun resizedBitmapIfNeeded(target: Bitmap): Bitmap {
        val width = target.width
        val height = target.height
        if (width <= MAX_BITMAP_SIZE && height <= MAX_BITMAP_SIZE) return target
        val aspectRatio = width.toFloat() / height
        val newWidth: Int
        val newHeight: Int
        if (aspectRatio > 1) {
            newWidth = MAX_BITMAP_SIZE
            newHeight = (newWidth / aspectRatio).toInt()
        } else {
            newHeight = MAX_BITMAP_SIZE
            newWidth = (newHeight * aspectRatio).toInt()
        }
        return Bitmap.createScaledBitmap(target, newWidth, newHeight, true)
    }

    /**
     * Queries the provider for one file's preview image and wraps the decoded, size-capped bitmap
     * in a DownloadedContentDrawable. Returns null when the query returns no cursor or no rows, or
     * when no preview is present.
     */
    private fun getDrawableFromUri(fileName: String, uri: Uri, isFreeContent: Boolean): Drawable? {
        try {
            val cursor = ContentResolverWrapper.query(
                context, uri, arrayOf("PREVIEW_IMAGE", "FILE_NAME"),
                "FILE_NAME=?",
                arrayOf(fileName),
                null,
            ) ?: return null

            cursor.use { c ->
                if (c.count <= 0) {
                    info("no drawable From Uri filename=$fileName, uri=${uri}")
                    return null
                }

                if (c.count > 0) {
                    c.moveToFirst()
                    do {
                        // The file name is compared again row by row, and only the first matching
                        // row with a preview is used.
                        if (c.getString(c.getColumnIndexOrThrow("FILE_NAME")) == fileName){
                            val previewImage = c.getBlob(c.getColumnIndexOrThrow("PREVIEW_IMAGE"))
                            val bitmap = previewImage?.run {

                                val options = BitmapFactory.Options()

                                BitmapFactory.decodeByteArray(this, 0, this.size, options).run {
                                    resizedBitmapIfNeeded(this)
                                }.also {
                                    info("size = ${it.width}, ${it.height}")
                                }
                            }

                            if (bitmap != null) {
                                return DownloadedContentDrawable(
                                    "${uri.toString().dropLast(1)}$fileName", isFreeContent, context.resources, bitmap
                                )
                            }
                        }
                    } while (c.moveToNext())
                } else {
                    info("items cursor count is 0 ")
                }
            }
        } catch (e: UncaughtNotifyException) {
            if (ExceptionThrowCondition.isThrowCondition(e, IllegalArgumentException::class.simpleName)) {
                throw e
            } else {
                errorInfo("Exception in getDownloadStickerBitmap = $e")
            }
        } catch (e: RuntimeException) {
            errorInfo("RuntimeException $e")
        }
        return null
    }

    /**
     * One recent-use entry; its toString() and create() form the stored "name,index" format.
     */
    private data class RecentUsedItem(
        val categoryName: String,
        val index: Int
    ) {
        companion object {
            const val SEPARATOR = ","
            /**
             * Parses "Smile,4" into ("Smile", 4). The function returns null when the value does
             * not have exactly two comma-separated parts or the index is not an integer;
             * runCatching absorbs the parse failure.
             */
            fun create(value: String): RecentUsedItem? {
                runCatching {
                    if (value.contains(SEPARATOR)) {
                        value.split(SEPARATOR).also {
                            if (it.size == 2) {
                                return RecentUsedItem(it[0], it[1].toInt())
                            }
                        }
                    }
                }
                return null
            }
        }

        override fun toString(): String {
            return "$categoryName$SEPARATOR$index"
        }
    }

    companion object {
        private const val SHARED_PREFS = "sticker_prefs"
        /**
         * Maximum width and height, in pixels, of any sticker bitmap after resizedBitmapIfNeeded.
         */
        private const val MAX_BITMAP_SIZE = 300
        private const val FREE_CONTENT = "free"
        private const val RECENT_USED_ITEMS = "recent_used_items"
        /**
         * Separates entries, while RecentUsedItem.SEPARATOR separates the name from the index
         * inside each entry.
         */
        private const val RECENT_USED_ITEMS_SEPARATOR = ";"
        private const val MAX_RECENT_USED_ITEMS_SIZE = 20
    }
}
