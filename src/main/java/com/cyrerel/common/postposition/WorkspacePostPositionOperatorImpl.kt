/*
 * Carries post-position layout data onto the workspace and the cover (front) home when apps or
 * widgets are installed, and decides when that stored data must be wiped. init must run first,
 * because it supplies the data sources and preferences and builds two positioners that share them;
 * addItem then passes each matching stored app entry to the main or front positioner. Widget
 * entries are placed through a content-provider call instead and marked done once it succeeds.
 * isReloadNeeded compares the OMC configuration and OMC path with saved preference values,
 * clearing every post-position table and the preferences when they differ.
 */
package com.cyrerel.common.postposition

import android.content.ComponentName
import android.content.Context
import android.graphics.Point
import android.net.Uri
import android.os.Bundle
import android.os.Process
import android.os.SemSystemProperties
import android.os.UserHandle
import com.cyrerel.common.Rune
import com.cyrerel.common.constants.ParserConstants
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.data.postposition.PostPositionActionType
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.postposition.PostPositionPref
import com.cyrerel.common.interfaces.postposition.WorkspacePostPositionOperator
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.omc.OMCConfigOperator
import com.cyrerel.common.wrapper.ContentResolverWrapper
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.PostPositionFrontHomeData
import com.cyrerel.sdk.database.entity.PostPositionHomeData
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.FolderItem
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.withContext

/**
 * One instance lives per CyreRel scope, so the state set by init is shared by every caller in that
 * scope.
 */
@CyreRelScoped
class WorkspacePostPositionOperatorImpl @Inject constructor(
    private val omcConfigOperator: OMCConfigOperator
) : WorkspacePostPositionOperator, LogTag {

    override val TAG = "WorkspacePostPositionOperator"

    @ApplicationContext
    @Inject lateinit var context: Context

    @Inject lateinit var honeySystemSource: HoneySystemSource

    /**
     * The lateinit fields below stay unset until init runs; any method other than addItem that
     * touches them earlier throws UninitializedPropertyAccessException.
     */
    private lateinit var honeyDataSource: HoneyDataSource
    lateinit var postPositionDataSource: PostPositionDataSource
    private lateinit var sharedPref: PostPositionPref
    @Inject lateinit var ioDispatcher: CoroutineDispatcher

    private lateinit var workspacePositioner: WorkspacePostPositioner
    private lateinit var frontWorkspacePositioner: FrontWorkspacePostPositioner

    private var isNoFDRState: Boolean = false
    private lateinit var spaceInfo: CyreRelInfo

    /**
     * Tags the shared preference with the workspace container type before both positioners receive
     * it, so their writes land under that container. Both positioners get the same data sources
     * and preference instance.
     */
    override fun init(
        _sharedPref: PostPositionPref,
        _honeyDataSource: HoneyDataSource,
        _postPositionDataSource: PostPositionDataSource,
        preferenceDataSource: PreferenceDataSource,
        _spaceInfo: CyreRelInfo
    ) {
        honeyDataSource = _honeyDataSource;
        postPositionDataSource = _postPositionDataSource;
        sharedPref = _sharedPref;
        sharedPref.container = HoneyType.WORKSPACE.type;
        spaceInfo = _spaceInfo

        workspacePositioner =
            WorkspacePostPositioner(honeyDataSource, postPositionDataSource, sharedPref, honeySystemSource, preferenceDataSource)
        frontWorkspacePositioner =
            FrontWorkspacePostPositioner(honeyDataSource, postPositionDataSource, sharedPref, honeySystemSource, preferenceDataSource)

        info("init")
    }

    override suspend fun addItem(packageName:String, item: AppItem, displayType: DisplayType, extraOperation: (PostPositionActionType, Int) -> Unit) {
        // Guards against calls that arrive before init; it is the only method that checks this.
        if(!::postPositionDataSource.isInitialized) {
            return
        }

        if (!spaceInfo.isOneUiSpace()) {
            info("addItem() return by $spaceInfo")
            return
        }

        // All database and package lookups run on the IO dispatcher, so extraOperation is also
        // invoked on that dispatcher, not on the caller's thread.
        withContext(ioDispatcher) {
            // MAIN uses the home tables and the workspace positioner. Any other display type uses
            // the front-home tables, and only when foldable cover home is supported; otherwise
            // nothing happens.
            if(displayType == DisplayType.MAIN) {
                if (postPositionDataSource.isExistOnHome(packageName)) {
                    info("addItem : $packageName")
                    val packageSource = honeySystemSource.packageSource

                    // find all homeItems with given packagename
                    packageSource.activityList
                        .filter { it.componentName.packageName == packageName && it.user == Process.myUserHandle() }
                        .forEach { componentKey ->
                            val homeItems = postPositionDataSource.getHomeItems(componentKey.packageName)
                            // Only entries whose itemType is 0 are placed here; other entries are
                            // skipped. The positioner's action type and target folder id go to
                            // extraOperation once per placed entry.
                            homeItems?.forEach { appsData ->
                                if(appsData.itemType == 0) {
                                    val postPositionActionResult = addHomeItem(componentKey, Process.myUserHandle(), appsData, item)
                                    extraOperation.invoke(postPositionActionResult.type, postPositionActionResult.targetFolderId)
                                }
                            }
                        }
                }
            } else if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                if (postPositionDataSource.isExistOnFrontHome(packageName)) {
                    info("addItem(front) : $packageName")
                    val packageSource = honeySystemSource.packageSource

                    // find all homeItems with given packagename
                    packageSource.activityList
                        .filter { it.componentName.packageName == packageName && it.user == Process.myUserHandle() }
                        .forEach { componentKey ->
                            val homeItems = postPositionDataSource.getFrontHomeItems(componentKey.packageName)
                            homeItems?.forEach { appsData ->
                                if(appsData.itemType == 0) {
                                    val postPositionActionResult = addFrontHomeItem(componentKey, Process.myUserHandle(), appsData, item)
                                    extraOperation.invoke(postPositionActionResult.type, postPositionActionResult.targetFolderId)
                                }
                            }
                        }
                }
            }
        }
    }

    override fun addWidgetItem(homeData: PostPositionHomeData) {
        updateWidgetItemBundle(homeData, false)
    }

    /**
     * The front-home data is passed down the same path, with isFrontHome set so the bundle carries
     * the cover screen type.
     */
    override fun addWidgetItem(homeData: PostPositionFrontHomeData) {
        updateWidgetItemBundle(homeData, true)
    }

    private fun updateWidgetItemBundle(homeData: PostPositionHomeData, isFrontHome: Boolean) {
        // A true resultState means this widget was already placed, so a repeat call does not add a
        // second copy.
        if(homeData.resultState) {
            return
        }

        if (!spaceInfo.isOneUiSpace()) {
            info("addWidgetItem() return by $spaceInfo")
            return
        }

        info("addWidgetItem : ${homeData.componentName} isFrontHomeData : ${isFrontHome}")
        // Component, page, cell position and span all come straight from the stored entry. Front
        // entries add a screenType of COVER, and main entries add the add_by_postposition flag
        // instead.
        val containerBundle = Bundle().apply {
            putParcelable("component", ComponentName.unflattenFromString(homeData.componentName))
            putInt("page", homeData.pageIndex)
            putParcelable("coordination_position", Point(homeData.cellX, homeData.cellY))
            putParcelable("coordination_size", Point(homeData.spanX, homeData.spanY))

            if (isFrontHome) {
                putInt("screenType", DisplayType.COVER.value)
            } else {
                putBoolean("add_by_postposition", true)
            }
        }

        val uri =
            Uri.parse("content://com.sec.android.app.launcher.settings")
        val result = runCatching {
            val cursor = ContentResolverWrapper.call(
                context,
                uri,
                "add_widget",
                null,
                containerBundle
            )
            // The entry is marked done and saved only when invocation_result is 0. On any other
            // result, a null reply or an exception, resultState stays false and a later call tries
            // again.
            if (cursor != null && cursor.getInt("invocation_result") == 0) {
                homeData.resultState = true
                postPositionDataSource.update(homeData)
            }
        }
        // Exceptions from the call are logged and not rethrown, so one failed widget does not stop
        // the caller.
        result.onFailure{
            errorInfo("exception occurs on querying : $it")
        }
    }

    override fun isReloadNeeded(emptyDbCreated: Boolean): Boolean {
        // Because of the short-circuit, isSalesCodeChanged is not evaluated when the OMC config
        // has already changed, so its stored-path update is skipped on that run.
        var reload = isOmcConfigChanged(emptyDbCreated) || isSalesCodeChanged(sharedPref)
        info("isReloadNeeded() - $reload")

        if(reload) {
            clearPostPositionDB(sharedPref)
        }

        /**
         * Save OMCConfigChanged
         */
        if (ParserConstants.isSupportLayoutForOMC) {
            omcConfigOperator.saveOMCConfigChanged(context, false)
        }
        return reload
    }

    /**
     * clearAll runs before putOMCPath so the current path survives the wipe. The next
     * isSalesCodeChanged then compares against it and returns false.
     */
    private fun clearPostPositionDB(ppPref: PostPositionPref) {
        isNoFDRState = true
        postPositionDataSource.deleteAllOnHome()
        postPositionDataSource.deleteAllOnApps()
        postPositionDataSource.deleteAllOnFrontHome()
        ppPref.clearAll()
        ppPref.putOMCPath(getOmcPath())
    }

    /**
     * Returns false when there is nothing to compare: a null preference, an empty current path, an
     * empty stored path, or equal paths.
     */
    private fun isSalesCodeChanged(ppPref: PostPositionPref?): Boolean {
        val omcPath = getOmcPath()
        if(ppPref == null || omcPath.isEmpty()
            || "" == ppPref.OMCPath
            || ppPref.OMCPath.equals(omcPath)
            ) {
            info("isSalesCodeChanged() - false")
            info("ppPref : ${ppPref ?: "null"} /systemOmcPath : $omcPath /ppPref.OMCPath : ${ppPref?.OMCPath ?: ""}")
            return false
        } else {
            // If the path moved but the stored path still contains the current sales code, the new
            // path is saved and no reload happens. For example, stored "/x/AAA" with current
            // "/y/AAA" and sales code "AAA" saves "/y/AAA" and returns false.
            if (ppPref.OMCPath?.contains(SemSystemProperties.getSalesCode()) == true) {
                info("omcPath is changed but salesCode is not changed.")
                ppPref.putOMCPath(omcPath)
                return false
            }
            info("isSalesCodeChanged() - true")
            return true;
        }
    }

    /**
     * When OMC support is "true", an empty omc_path, or one lacking default_application_order.xml,
     * is replaced by the etc path. Otherwise omc_path is returned as-is, even if empty.
     */
    private fun getOmcPath(): String {
        val omcSupport = SemSystemProperties.get("persist.sys.omc_support")
        var omcPversionPathCompact = SemSystemProperties.get("persist.sys.omc_path")
        if ("true" == omcSupport) {
            if (omcPversionPathCompact.isEmpty()) {
                info("path is null new omc path")
                omcPversionPathCompact = SemSystemProperties.get("persist.sys.omc_etcpath")
            } else if (!File("$omcPversionPathCompact/default_application_order.xml").exists()) {
                info("xml don't exist :  new omc path")
                omcPversionPathCompact = SemSystemProperties.get("persist.sys.omc_etcpath")
            } else {
                info("xml exist")
            }
        }
        return omcPversionPathCompact
    }

    private fun isOmcConfigChanged(emptyDbCreated: Boolean): Boolean {
        // Reports no change when a fresh empty database was just created or the OMC layout is
        // unsupported, so only an existing database is ever reloaded for this reason.
        val result = if (ParserConstants.isSupportLayoutForOMC && !emptyDbCreated) {
            omcConfigOperator.isOMCConfigChanged(context)
        } else {
            false
        }
        info("isOmcConfigChanged: $result")
        return result
    }

    /////////////////
    // Item 동작 case 대응을 위한 함수
    /////////////////
    override fun writeFolderIdToPreference(title: String, folderId: Int, currentDisplay: Int) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writeFolderIdToPreference() return by $spaceInfo")
            return
        }
        // The true argument is the flag that writeRemoveFolderIdToPostPositionPref passes as
        // false.
        sharedPref.writeFolderId(title, folderId, true, currentDisplay)
    }

    override fun writePreloadedFolderIdToPreference(title: String, folderId: Int, currentDisplay: Int) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writePreloadedFolderIdToPreference() return by $spaceInfo")
            return
        }
        sharedPref.writePreloadedFolderId(title, folderId, currentDisplay)
    }

    /**
     * Looks up the folder's name in order: first the preloaded name, then the regular folder name,
     * then the name by id. It then rewrites that name's entry with the fixed id 99999 in place of
     * the folder's id.
     */
    override fun writeRemoveFolderIdToPostPositionPref(folderItem: FolderItem, currentDisplay: Int) {
        if (!spaceInfo.isOneUiSpace()) {
            info("writeRemoveFolderIdToPostPositionPref() return by $spaceInfo")
            return
        }

        val preloadedFolderName = sharedPref.getPreloadedFolderName(folderItem.id, currentDisplay)
        if(preloadedFolderName.isNullOrEmpty()) {
            // getFolderNameById is tried only when getFolderName returns null; an empty string
            // from getFolderName is kept, and nothing is written.
            val folderName = sharedPref.getFolderName(folderItem.id, currentDisplay) ?: sharedPref.getFolderNameById(folderItem.id, currentDisplay)
            if (!folderName.isNullOrEmpty()) {
                sharedPref.writeFolderId(folderName, 99999, false, currentDisplay)
            }
        } else {
            sharedPref.writePreloadedFolderId(preloadedFolderName, 99999, currentDisplay)
        }


    }

    /////////////////
    // common 내부 함수
    /////////////////
    private fun addHomeItem(componentKey: ComponentKey, user: UserHandle, appsData: PostPositionHomeData, addedItem: AppItem) =
        workspacePositioner.addHomeItem(componentKey, user, appsData, addedItem)

    private fun addFrontHomeItem(componentKey: ComponentKey, user: UserHandle, appsData: PostPositionFrontHomeData, addedItem: AppItem) =
        frontWorkspacePositioner.addHomeItem(componentKey, user, appsData, addedItem)

}
