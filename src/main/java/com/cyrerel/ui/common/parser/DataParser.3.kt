package com.cyrerel.ui.common.parser

import android.content.Context
import android.content.pm.PackageInstaller
import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.debug
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.omc.OpenMarketCustomizationOperator
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.DataSanitizer
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.entity.ItemGroupData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.HiddenType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.PackageKey
import com.cyrerel.ui.common.InstallSessionHelper
import com.cyrerel.ui.common.model.ChangeMessageOperator
import com.cyrerel.ui.common.pai.AutoInstallsLayout
import com.cyrerel.ui.common.tss.TrueSingleSkuOperator
import java.io.File
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.ExecutorCoroutineDispatcher
import kotlinx.coroutines.withContext
import org.xmlpull.v1.XmlPullParser
import org.xmlpull.v1.XmlPullParserException

/**
 * Builds the default home, apps and search layout for one space from layout XML, unless stored
 * screens already exist or a legacy database migration succeeds.
 */
@CyreRelScoped
class DataParser @Inject constructor(
    private val context: @JvmSuppressWildcards Context,
    private val dataSource: HoneyDataSource,
    private val preference: PreferenceDataSource,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val postPositionDataSource: PostPositionDataSource,
    private val omcOperator: OpenMarketCustomizationOperator,
    private val autoInstallsLayout: @JvmSuppressWildcards AutoInstallsLayout,
    private val installSessionHelper: InstallSessionHelper,
    private val tssOperator: TrueSingleSkuOperator,
    private val spaceInfo: CyreRelInfo,
    private val defaultDispatcher: CoroutineDispatcher,
    private val ioDispatcher: CoroutineDispatcher,
    private val dbDispatcher: ExecutorCoroutineDispatcher,
    private val scope: CoroutineScope,
    private val dataSanitizer: DataSanitizer,
    private val changeMessageOperator: ChangeMessageOperator,
    private val externalFiles: List<@JvmSuppressWildcards String>
) : DefaultLayoutDataSource, LogTag {

    companion object

    private enum class FrontModeType (val fileName: String, val postFix: String) {
        ONE_UI_FRONT("default_front_workspace", ""),
        HOME_ONLY_FRONT("default_front_workspace", "_homeOnly"),
        EASY_FRONT("default_front_workspace", "_easy"),
        NONE("", ""),
        ;

        /**
         * For example, HOME_ONLY_FRONT gives "default_front_workspace_homeonly". NONE gives an
         * empty name.
         */
        fun fullFileName() = "$fileName$postFix".lowercase(Locale.ROOT)
    }

    private var appsXmlParser: XmlPullParser? = null
    private var installingPackages = HashMap<PackageKey, PackageInstaller.SessionInfo>()
    private var loadPostPositionOnly = false
    private var workspaceXmlParser: XmlPullParser? = null
    /**
     * Evaluated once, at construction. The order of branches matters: DEX wins over home-only, and
     * home-only wins over easy mode.
     */
    private val mode = when {
            commonSettingsDataSource.isDexMode.value -> ModeType.DEX
            spaceInfo.isHomeOnlySpace -> ModeType.HOME_ONLY

            Rune.SUPPORT_HOME_EASY_MODE_FOR_TABLET &&
                    commonSettingsDataSource.isEasyMode.value -> ModeType.EASY
            else -> ModeType.DEFAULT
        }

    /**
     * Reads mode, so it must stay declared below mode. Kotlin runs property initializers in
     * declaration order, and moved above it would read an uninitialized value.
     */
    private val frontMode = when{
        Rune.SUPPORT_FOLD_WORKSPACE && spaceInfo.isOneUiSpace -> {
            // The home-only front layout is chosen only while no FRONT or COVER screen is stored
            // yet.
            if (spaceInfo.isHomeOnlySpace && !dataSource.allScreens.any { it.displayType in listOf(DisplayType.FRONT, DisplayType.COVER) }) {
                FrontModeType.HOME_ONLY_FRONT
            } else {
                FrontModeType.ONE_UI_FRONT
            }
        }
        mode == ModeType.EASY -> {
            FrontModeType.EASY_FRONT
        }
        else -> {
            FrontModeType.NONE
        }
    }
    private var spaceLayoutXmlParser: XmlPullParser? = null

    private suspend fun parseDefaultData() {
        withContext(ioDispatcher) {
            tssOperator.resetDBForTSS(context, dataSource, spaceInfo) {
                deleteTssHiddenApps()
            }
        }

        reloadPostPosition(dataSource.allHoneyGroupData.isEmpty())
        infoToFile(this@DataParser, context, scope, "fillDefaultData - mode:$mode, frontMode:$frontMode, postPositionOnly: $loadPostPositionOnly")
        if (BnrUtils.needToRestoreHidden(context)) {
            deleteAndAddHiddenApps()
        }

        // On the first restore, stored post positions for home, apps and front home are cleared.
        if (BnrUtils.isFirstRestore(context)) {
            postPositionDataSource.deleteAllOnHome()
            postPositionDataSource.deleteAllOnApps()
            postPositionDataSource.deleteAllOnFrontHome()
        }

        // When screens are already stored, the existing data is only sanitized and refreshed, and
        // no default layout is parsed.
        if (loadPostPositionOnly.not()) {
            dataSanitizer.sanitize()
            if (dataSource.allScreens.isNotEmpty()) {
                setNeedToChangeMessageBnrSharedPref()
                changeMessageOperator.changeMessage()
                if (!spaceInfo.isDexSpace) handleOnBoarding()
                if (Rune.SUPPORT_INVERSION_GRID_POSITION) makeInversionGridPositionIfNeeded()

                return
            }
        }

        val homeOnly = mode == ModeType.HOME_ONLY
        val easyMode = mode == ModeType.EASY
        // Migration is skipped in DEX mode and in post-position-only passes. If it succeeds, only
        // the space layout is parsed on top of the migrated data.
        if (mode != ModeType.DEX && !loadPostPositionOnly) {
            LegacyDbMigrator(
                context,
                dataSource,
                preference,
                commonSettingsDataSource,
                homeOnly,
                easyMode,
                defaultDispatcher,
                ioDispatcher,
                scope,
                dbDispatcher
            ).migrate().also { migrated ->
                if (migrated) {
                    parseSpaceLayout(spaceLayoutXmlParser)
                    if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                        dataSanitizer.updateWrongContainerItemsForFold(true)
                    }
                    return
                }
            }

            // These run before any layout XML is parsed.
            omcOperator.loadOmcIfNecessary(context)
            autoInstallsLayout.loadAutoInstall()
            installingPackages = updateInstallPackage()
            clearOnBoardingValue()
        }
        if (loadPostPositionOnly || dataSource.allScreens.isEmpty()) {
            initWorkspaceFileName()
            workspaceXmlParser = getParser(context, getWorkspaceLayoutId())
            initFrontWorkspaceForFoldable()
            initLandWorkspaceForTablet()
            initAppsFileName()
            appsXmlParser = getParser(context, getAppLayoutId())
            if (loadPostPositionOnly || dataSource.allScreens.isEmpty()) {
                // Home
                val homeContainerId = insertItemGroupWithNewId(type = HoneyType.HOME_SCREEN.type, containerId = -10)
                parseHome(DisplayType.MAIN, homeContainerId)
                parseHomeDataForFoldable(homeOnly, homeContainerId)
                parseLandHomeDataForTablet()

                // Apps
                parseApps(homeOnly)

                // A post-position-only pass stops after home and apps. It skips search, the space
                // layout and the first-loading steps, and clears the flag so the next call takes
                // the full path.
                if (loadPostPositionOnly) {
                    loadPostPositionOnly = false
                    return
                }

                // Search
                parseSearch()

                parseSpaceLayout(spaceLayoutXmlParser)

                spaceInfo.isFirstLoading = true
                changeMessageOperator.changeMessage(checkInitWorkspace = true)
                // The external layout files are deleted once the default layout has been parsed.
                externalFiles.forEach { File(it).delete() }

                if (lessThanOrEqualToOneUI60()) {
                    rearrangeHomeItemAfterParsingDefaultLayout()
                }

                if (Rune.SUPPORT_HOME_UP && preference.homeUp.freeGrid.value.enabled) {
                    initFreeGridData()
                }
            }
        }
    }

    /**
     * Applies only to One UI or home-only spaces on non-tablet devices. The cover grid height
     * falls back to the main grid height when no cover value is set.
     */
    private fun rearrangeHomeItemAfterParsingDefaultLayout() {
        if ((spaceInfo.isOneUiSpace || spaceInfo.isHomeOnlySpace) && !Rune.SUPPORT_TABLET_TYPE) {
            rearrangeHomeItemIfNeeded(DisplayType.MAIN, preference.getWorkspaceCellY().value)

            if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
                val gridY = (preference.getWorkspaceCellYForCover() ?: preference.getWorkspaceCellY()).value
                rearrangeHomeItemIfNeeded(DisplayType.COVER, gridY)
            }
        }
    }

    private fun initFreeGridData() {
        val fentavexPackage = "com.samsung.android.app.fentavex"

        // The early return keeps this idempotent. If any group already references the package, no
        // copies are added.
        if (dataSource.allHoneyGroupData.find { it.refPackageName == fentavexPackage } != null) {
            return
        }

        // Each workspace group is duplicated under a new id, tagged with the package. The
        // originals are left unchanged.
        dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type).forEach {

            dataSource.insertItemGroup(
                it.copy(
                    id = dataSource.getNewHoneyGroupId(),
                    refPackageName = fentavexPackage
                )
            )
        }
    }

    /**
     * Removes the app items of apps hidden by TSS.
     */
    fun deleteTssHiddenApps() {
        // Only TSS-hidden entries are used. Every APP item with a matching component is deleted.
        dataSource.getHiddenAppList().filter {
            it.hidden == HiddenType.TSS
        }.forEach { hiddenApp ->
            val hiddenAppComponent = hiddenApp.component
            infoToFile(this@DataParser, context, scope, "[deleteTssHiddenApps] : $hiddenAppComponent")

            dataSource.getAllHoneyData().filter {
                it.component == hiddenAppComponent &&
                        it.type == ItemType.APP
            }.forEach { hiddenAppData ->
                dataSource.deleteItem(hiddenAppData, "delete TssHiddenApp!")
            }
        }
    }

    /**
     * Re-adds the hidden apps to restore, removing their existing app items first.
     */
    private fun deleteAndAddHiddenApps() {
        val apps = getHiddenApps()
        info(this@DataParser, "[deleteAndAddHiddenApps] size : ${apps.size}")
        // With nothing to restore, no items are deleted.
        if (apps.isEmpty()) return

        for ((component, hidden) in apps) {
            val componentName = component.flattenToShortString()
            info(this@DataParser, "[deleteAndAddHiddenApps] : $componentName, $hidden")

            // Existing APP items for the component are removed first, so the component is left
            // with only the hidden item added below.
            dataSource.getAllHoneyData().filter {
                it.component == componentName &&
                        it.type == ItemType.APP
            }.forEach { hiddenAppData ->
                dataSource.deleteItem(hiddenAppData, "delete hiddenApp for restore")
            }

            addHiddenApp(componentName, hidden)
        }
    }

    private fun addHiddenApp(componentName: String, hidden: HiddenType) {
        val data = ItemData(
            id = dataSource.getNewHoneyId(),
            type = ItemType.APP,
            component = componentName,
            containerType = ContainerType.ITEM_GROUP,
            containerId = -1,
        ).also {
            it.hidden = hidden
            it.rank = -1
            dataSource.insertItem(it)
        }
        info(this@DataParser, "[addHiddenApp] $data")
    }

    private fun updateInstallPackage(): HashMap<PackageKey, PackageInstaller.SessionInfo> {
        val activeSessions = installSessionHelper.activeSessions

        // Every active session is cached in the helper, and the same map is returned.
        activeSessions.values.forEach {
            installSessionHelper.addSessionInfoToCache(it)
        }
        return activeSessions
    }

    private fun insertItemGroupWithNewId(
        type: String,
        containerId: Int,
        rank: Int = 0,
        displayType: DisplayType = DisplayType.MAIN
    ): Int {
        // In a post-position-only pass nothing is inserted. Callers then pass -1 as the container
        // id.
        if (loadPostPositionOnly) {
            return -1  // no item group is inserted when loading post positions only
        }

        val groupId = dataSource.getNewHoneyGroupId()
        debug(this, "insertItemGroupWithNewId : $type, $containerId, $rank, $displayType")
        dataSource.insertItemGroup(
            ItemGroupData(
                id = groupId,
                type = type,
                containerId = containerId,
                rank = rank,
                displayType = displayType
            )
        )
        return groupId
    }

    /**
     * Always consumes at least one event, then stops on the next start tag or at the end of the
     * document.
     */
    private fun XmlPullParser.nextUntilTagStartOrEnd() {
        do {
            val tagType = next()
        } while (tagType != XmlPullParser.START_TAG && tagType != XmlPullParser.END_DOCUMENT)
    }

    @Throws(XmlPullParserException::class)
    private fun XmlPullParser.isLoading(
        startDepth: Int
    ): Boolean {
        // Consumes one event. Returns false at document end, or at an end tag at or above
        // startDepth. For example, with startDepth 1, the root's closing tag at depth 1 returns
        // false.
        val tagType = next()
        return !(tagType == XmlPullParser.END_TAG && depth <= startDepth ||
                tagType == XmlPullParser.END_DOCUMENT)
    }

}
