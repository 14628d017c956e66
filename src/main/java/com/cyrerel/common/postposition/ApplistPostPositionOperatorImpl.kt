/*
 * Passes app-list post-position requests to an injected ApplistPostPositioner, after init has
 * stored the data sources and space info and set up the positioner with the two preferences. init
 * must run first: addItem returns early until postPositionDataSource is set, and the write methods
 * read spaceInfo. Most write methods only log unless spaceInfo.isOneUiSpace() is true, but the
 * three reserved-position queries and the clear call skip that check. addItem moves to
 * ioDispatcher, finds the package's activities for the current user and reports each positioning
 * result through a callback.
 */
package com.cyrerel.common.postposition

import android.content.Context
import android.os.Process
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.data.postposition.PostPositionActionResult
import com.cyrerel.common.data.postposition.PostPositionActionType
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.postposition.ApplistPostPositionOperator
import com.cyrerel.common.interfaces.postposition.ApplistPostPositioner
import com.cyrerel.common.interfaces.postposition.PostPositionPref
import com.cyrerel.common.interfaces.postposition.ReservedPositionPref
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.PostPositionAppsData
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * One instance per CyreRel scope, so the state set by init is shared by everything injected in
 * that scope.
 */
@CyreRelScoped
class ApplistPostPositionOperatorImpl @Inject constructor() : ApplistPostPositionOperator, LogTag {

    /**
     * Tag used by the info() log calls below.
     */
    override val TAG: String = "ApplistPostPositionOperator"

    @ApplicationContext
    @Inject
    lateinit var context: Context
    @Inject
    lateinit var honeySystemSource: HoneySystemSource
    @Inject
    lateinit var applistPositioner: ApplistPostPositioner
    /**
     * Dispatcher that addItem switches to for the data source and package lookups.
     */
    @Inject
    lateinit var ioDispatcher: CoroutineDispatcher

    /**
     * Set only by init; reading these before init throws UninitializedPropertyAccessException.
     */
    private lateinit var honeyDataSource: HoneyDataSource
    private lateinit var spaceInfo: CyreRelInfo
    /**
     * A getter, so each access asks the positioner for its current preference, which is the one
     * handed to setUp in init.
     */
    private val sharedPref get() = applistPositioner.getSharedPref()
    /**
     * addItem checks isInitialized on this field to tell whether init has run.
     */
    lateinit var postPositionDataSource: PostPositionDataSource

    /**
     * Stores the sources and space info, then gives both preferences to the positioner, which
     * every sharedPref access later depends on.
     */
    override fun init(
        sharedPref: PostPositionPref,
        reservedPositionSharedPref: ReservedPositionPref,
        _honeyDataSource: HoneyDataSource,
        _postPositionDataSource: PostPositionDataSource,
        _spaceInfo: CyreRelInfo,
    ) {
        honeyDataSource = _honeyDataSource
        postPositionDataSource = _postPositionDataSource
        spaceInfo = _spaceInfo
        applistPositioner.setUp(
            sharedPref,
            reservedPositionSharedPref
        )
        info("init")
    }

    fun addAppItem(
        componentKey: ComponentKey,
        appsData: PostPositionAppsData,
        addedItem: AppItem
    ): PostPositionActionResult {
        // The non-null assertion throws NullPointerException if the positioner returns null.
        return applistPositioner.addAppItem(componentKey, appsData, addedItem)!!
    }

    override suspend fun addItem(
        packageName: String,
        item: AppItem,
        extraOperation: ((type: PostPositionActionType, folderId: Int) -> Unit)
    ) {
        // Checked before spaceInfo, which would throw if init had not run yet.
        if (!::postPositionDataSource.isInitialized) return
        if (!spaceInfo.isOneUiSpace()) {
            info("addItem() return by $spaceInfo")
            return
        }
        withContext(ioDispatcher)  {
            // Only packages that the post-position data source knows about go further.
            if (postPositionDataSource.isExistOnApps(packageName)) {
                info("addItem : $packageName")
                val activityList =
                    honeySystemSource.packageSource.activityList
                // Each activity of this package for the calling process's user leads to its own
                // addAppItem and callback, so a package with two activities gives two callbacks.
                activityList
                    .filter {
                        it.componentName.packageName == packageName
                                && it.user == Process.myUserHandle()
                    }.forEach {
                        // An activity is skipped when no apps data is stored for its package.
                        postPositionDataSource.getAppsItem(it.packageName)?.let { appsData ->
                            val actionResult = addAppItem(it, appsData, item)
                            extraOperation(actionResult.type, actionResult.targetFolderId)
                        }
                    }
            }
        }
    }

    override fun writeFolderIdToPreference(title: String, folderId: Int) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writeFolderIdToPreference() return by $spaceInfo")
            return
        }
        // Passes true as the third argument, while the removal path below passes false.
        sharedPref.writeFolderId(title, folderId, true, DeviceStatusSource.DISPLAY_MAIN.value)
    }

    /**
     * Save preloaded folder's id to PostPositionPref.
     */
    override fun writePreloadedFolderIdToPreference(title: String, folderId: Int) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writePreloadedFolderIdToPreference() return by $spaceInfo")
            return
        }
        sharedPref.writePreloadedFolderId(title, folderId, DeviceStatusSource.DISPLAY_MAIN.value)
    }

    /**
     * Clears a removed folder's stored id by writing 99999 under its name for the main display.
     */
    override fun writeRemoveFolderIdToPostPositionPref(folderItem: FolderItem) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writeRemoveFolderIdToPostPositionPref() return by $spaceInfo")
            return
        }
        // First, try to find by preloaded folder id
        val appsName = sharedPref.getPreloadedFolderName(id = folderItem.id, DeviceStatusSource.DISPLAY_MAIN.value)
        // When a preloaded name is found, only the preloaded entry is rewritten and the regular
        // folder entry is left as it is.
        if (!appsName.isNullOrEmpty()) {
            sharedPref.writePreloadedFolderId(appsName, 99999, DeviceStatusSource.DISPLAY_MAIN.value)
        } else {
            // Otherwise fall back to the folder name stored for this id.
            val title = sharedPref.getFolderName(id = folderItem.id, DeviceStatusSource.DISPLAY_MAIN.value)
                ?: sharedPref.getFolderNameById(folderItem.id, DeviceStatusSource.DISPLAY_MAIN.value)
            // When neither lookup gives a name, nothing is written.
            if (!title.isNullOrEmpty()) sharedPref.writeFolderId(title, 99999, false, DeviceStatusSource.DISPLAY_MAIN.value)
        }
    }

    override fun writeReservedPosition(folderName: String, pageIndex: Int, folderRank: Int) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writeReservedPosition() return by $spaceInfo")
            return
        }
        applistPositioner.writeReservedPosition(folderName, pageIndex, folderRank)
    }

    override fun removeReservedPosition(folderName: String) {
        if (!spaceInfo.isOneUiSpace()) {
            info("removeReservedPosition() return by $spaceInfo")
            return
        }
        applistPositioner.removeReservedPosition(folderName)
    }

    override fun writeFolderChildComponentKey(componentName: String, userId: Int, folderName: String) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writeFolderChildComponentKey() return by $spaceInfo")
            return
        }
        applistPositioner.writeFolderChildComponentKey(componentName, userId, folderName)
    }

    /**
     * Unlike the write methods, this does not check the space type.
     */
    override fun hasReservedPosition(folderName: String): Boolean =
        applistPositioner.hasReservedPosition(folderName)

    override fun clearAllReservedPositionInfo() {
        applistPositioner.clearAllReservedPositionInfo()
    }

    override fun isReservedPositionEnabled(): Boolean {
        return applistPositioner.isReservedPositionEnabled()
    }

}
