package com.cyrerel.ui.common.parser

import android.content.Context
import android.graphics.Point
import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.utils.OnBoardingUtil
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.InversionGridPosition
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.GridOccupancy
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import kotlin.comparisons.compareBy
import kotlin.math.min

@CyreRelScoped
class DataParser(
    private val context: Context,
    private val dataSource: HoneyDataSource,
    private val preference: PreferenceDataSource,
    private val honeySystemSource: HoneySystemSource,
    private val spaceInfo: CyreRelInfo,
    private val ioDispatcher: CoroutineDispatcher,
    private val scope: CoroutineScope,
    private val supportedGridStyle: SupportedGridStyle,
) : DefaultLayoutDataSource, LogTag {

    private fun handleOnBoarding() {
        val onBoardingType = OnBoardingUtil.getOnBoardingType(context, spaceInfo.name)
        when (onBoardingType) {
            1, 5 -> {
                // Runs on the IO dispatcher without being awaited, so the grid change below
                // proceeds while the icon cache and DB are still being cleared.
                scope.launch(ioDispatcher) {
                    honeySystemSource.iconSource.clearIconCacheAndDB("onBoarding change grid only")
                }
                handleOnBoardingChangeGrid(onBoardingType)
            }
            7 -> {
                handleOnBoardingResizeWidgetByHomeUp()
            }
        }
        // Independent of the onboarding type; the flag is cleared right after so the widget resize
        // runs only once.
        if (OnBoardingUtil.isNeedToResizeWidgetBySecondRestore(context, spaceInfo.name)) {
            changeWidgetSpanIfNeeded()
            OnBoardingUtil.setNeedToResizeWidgetBySecondRestore(context, false, spaceInfo.name)
        }
    }

    private fun handleOnBoardingChangeGrid(onBoardingType: Int) {
        // Type 5 keeps widget spans and backs up the home grid instead; type 1 resizes widget
        // spans and skips the backup.
        val isNeedToChangeWidgetSpan = (onBoardingType != 5)
        val homeRealCellY = getHomeGridY()
        val homeRealCellX = getHomeGridX(homeRealCellY)

        // Cover X falls back to the main X when no cover value is stored.
        val homeCoverCellX = preference.workspaceCellXForCover?.value ?: homeRealCellX
        val homeCoverCellY = getHomeGridY(DisplayType.COVER)

        // Easy space skips the home and apps grid changes but still runs the widget step.
        if (!spaceInfo.isEasySpace) {
            handleHomeGrid(
                homeGridX = homeRealCellX,
                homeGridY = homeRealCellY,
                homeCoverGridX = homeCoverCellX,
                homeCoverGridY = homeCoverCellY
            )
            handleAppsGrid()
        }
        executeWidgetPrework(
            homeGridX = homeRealCellX,
            homeGridY = homeRealCellY,
            homeCoverGridX = homeCoverCellX,
            homeCoverGridY = homeCoverCellY,
            isNeedToChangeWidgetSpan
        )

        // Update onBoarding Status
        OnBoardingUtil.setOnBoardingType(context, spaceInfo.name, 0)
    }

    private fun handleHomeGrid(
        homeGridX: Int,
        homeGridY: Int,
        homeCoverGridX: Int,
        homeCoverGridY: Int
    ) {
        changeGridByOnBoarding(homeGridX, homeGridY, DisplayType.MAIN, false)
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            changeGridByOnBoarding(homeCoverGridX, homeCoverGridY, DisplayType.COVER, false)
        }
    }

    private fun getHomeGridY(displayType: DisplayType = DisplayType.MAIN): Int {
        val homeRealCellY = if (displayType == DisplayType.MAIN) {
            preference.workspaceCellY.value
        } else {
            preference.workspaceCellYForCover?.value ?: preference.workspaceCellY.value
        }

        // Each display has its own key, so the old-grid-Y flag is consumed separately for main and
        // cover.
        val gridXKey = if (displayType == DisplayType.MAIN) "Workspace.CellY" else "front_Workspace.CellY"
        val needToUseOldGridY = OnBoardingUtil.isNeedToUseGridYOfLessThanOneUI6(
            context,
            preference.sharedPreferencesFileName,
            gridXKey
        ) && (Rune.SUPPORT_TABLET_TYPE || lessThanOrEqualToOneUI60())
        // Returns a fixed Y of 5 once, then clears the flag so later calls read the stored
        // preference.
        return if (needToUseOldGridY) {
            infoToFile(context, scope, "use old grid y instead of ${homeRealCellY} ${displayType}")
            // Update onBoarding Status
            OnBoardingUtil.setUseGridYOfLessThanOneUI6(
                context,
                preference.sharedPreferencesFileName,
                gridXKey,
                false
            )
            5
        } else {
            homeRealCellY
        }
    }

    private fun getHomeGridX(homeGridY: Int): Int {
        val homeRealCellX = preference.workspaceCellX.value
        // A differing Y means the old Y was substituted, so X is derived from the stored Y, e.g.
        // stored Y 8 gives X 6.
        return if(Rune.SUPPORT_INVERSION_GRID_POSITION && preference.workspaceCellY.value != homeGridY) {
            (preference.workspaceCellY.value - 2).also {
                infoToFile(context, scope, "use the grid y as the grid x for inversion grid : $it - ${preference.workspaceCellX.value} x ${preference.workspaceCellY.value}")
            }
        } else {
            homeRealCellX
        }
    }

    private fun changeGridByOnBoarding(
        oldGridX: Int,
        oldGridY: Int,
        displayType: DisplayType,
        isApps: Boolean
    ) {
        // When no onboarding change applies, only the main display on inversion-grid devices is
        // touched.
        if (OnBoardingUtil.isNeedToChangeGrid(oldGridX, oldGridY, displayType).not()) {
            if (Rune.SUPPORT_INVERSION_GRID_POSITION && displayType == DisplayType.MAIN) {
                val gridInfo = "$oldGridX $oldGridY ${spaceInfo.name} $isApps"
                // A supported grid is kept as is. Otherwise X and Y are swapped when saved, and
                // home items are re-laid on the swapped size.
                if (isSupportedGrid(oldGridX, oldGridY, isApps)){
                    infoToFile(context, scope, "onBoarding - skip swap tablet grid $gridInfo")
                    if (isApps.not()) {
                        rearrangeItemForInversionGridPosition(oldGridX, oldGridY)
                    }
                } else {
                    infoToFile(context, scope, "onBoarding - swap tablet grid $gridInfo")
                    if (isApps) {
                        setAppsGridInfo(oldGridY, oldGridX, displayType)
                    } else {
                        setHomeGridInfo(oldGridY, oldGridX, displayType)
                        rearrangeItemForInversionGridPosition(oldGridY, oldGridX)
                    }
                }
            }
            return
        }

        val onBoardingGridX =
            OnBoardingUtil.getOnBoardingGridX(oldGridX, oldGridY, displayType)
        val onBoardingGridY =
            OnBoardingUtil.getOnBoardingGridY(oldGridX, oldGridY, displayType)

        val gridInfo = "$oldGridX x $oldGridY -> $onBoardingGridX x $onBoardingGridY"

        val type = if (isApps) "apps" else "home"
        infoToFile(context, scope, "onBoarding - change $type grid ${spaceInfo.name} $displayType $gridInfo")
        if (isApps) {
            setAppsGridInfo(onBoardingGridX, onBoardingGridY, displayType)
        } else {
            setHomeGridInfo(onBoardingGridX, onBoardingGridY, displayType)
            // On tablets the new grid is compared crosswise (new Y against old X, new X against
            // old Y). For example, on a non-tablet 4x5 to 5x6 gives 1 and 1.
            val correctionX = if (Rune.SUPPORT_TABLET_TYPE) {
                onBoardingGridY - oldGridX
            } else {
                onBoardingGridX - oldGridX
            }
            val correctionY = if (Rune.SUPPORT_TABLET_TYPE) {
                onBoardingGridX - oldGridY
            } else {
                onBoardingGridY - oldGridY
            }
            rearrangeHomeItem(displayType, correctionX, correctionY)
            if (Rune.SUPPORT_INVERSION_GRID_POSITION) {
                rearrangeItemForInversionGridPosition(onBoardingGridX, onBoardingGridY)
            }
        }
    }

    // when searching for the matching grid, assumes that row and col must match
    private fun isSupportedGrid(metaX: Int, metaY: Int, isApps: Boolean): Boolean {
        val list = if (isApps) supportedGridStyle.currentAppsSupportedGridList
        else supportedGridStyle.currentHomeSupportedGridList

        // Both columns and rows must match exactly.
        return list.any { it.x == metaX && it.y == metaY }
    }

    private fun handleAppsGrid() {
        // Home-only spaces have no apps grid to change.
        if (spaceInfo.isHomeOnlySpace) return

        val appRealCellX = preference.applistCellX.value
        val appRealCellY = preference.applistCellY.value
        val appCoverCellX = preference.applistCellXForCover?.value ?: appRealCellX
        val appCoverCellY = preference.applistCellYForCover?.value ?: appRealCellY
        changeGridByOnBoarding(appRealCellX, appRealCellY, DisplayType.MAIN, true)
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            changeGridByOnBoarding(appCoverCellX, appCoverCellY, DisplayType.COVER, true)
        }
    }

    private fun executeWidgetPrework(
        homeGridX: Int,
        homeGridY: Int,
        homeCoverGridX: Int?,
        homeCoverGridY: Int?,
        needWidgetResize:Boolean
    ) {
        val realBackUpHomeGrid = Point(homeGridX, homeGridY)
        val coverBackUpHomeGrid = if (homeCoverGridX != null && homeCoverGridY != null) {
            Point(homeCoverGridX, homeCoverGridY)
        } else null

        // Either widget spans are resized or the grid is backed up, never both.
        if(needWidgetResize){
            changeWidgetSpanIfNeeded()
        } else {
            backUpHomeGrid(
                homeGrid = realBackUpHomeGrid,
                homeCoverGrid = coverBackUpHomeGrid
            )
        }
    }

    private fun handleOnBoardingResizeWidgetByHomeUp() {
        changeWidgetSpanIfNeeded()

        // Update OnBoarding Status
        OnBoardingUtil.setOnBoardingType(context, spaceInfo.name, 0)
    }

    private fun rearrangeItemForInversionGridPosition(gridX: Int, gridY: Int) {
        // Needs at least one main workspace group; index 0 throws otherwise.
        val workspaceId = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN)[0].id
        dataSource.getHoneyGroupData(workspaceId, DisplayType.MAIN).forEach {
            val items = dataSource.getHoneyData(ContainerType.ITEM_GROUP, it.id)
            // Must run before makePortPosition, which overwrites positions and spans; this stores
            // the pre-move layout.
            insertInversionGridPositionForOnBoarding(items)
            makePortPosition(items, gridX, gridY, workspaceId)
        }
    }

    private fun insertInversionGridPositionForOnBoarding(items: List<ItemData>) {
        info("insertInversionGridPositionForOnBoarding")
        items.forEach { item ->
            dataSource.insertInversionGridPosition(
                InversionGridPosition(
                    dataSource.getNewInversionGrindPositionId(),
                    item.id,
                    item.positionX,
                    item.positionY,
                    item.spanX.coerceAtLeast(1),
                    item.spanY.coerceAtLeast(1)
                )
            )
        }
    }

    private fun makePortPosition(items: List<ItemData>, gridX: Int, gridY: Int, workspaceId: Int) {
        // filledPage tracks the source page. targetPage is an overflow page that is created
        // lazily; -1 means none exists yet. Both reset per source page, so each page gets its own
        // overflow page.
        var filledPage = GridOccupancy(gridX, gridY)
        var targetPage = GridOccupancy(gridX, gridY)
        var targetPageId = -1
        // Multi-cell widgets and folders are placed before everything else. Within each group,
        // widgets and folders sort ahead of apps, because false sorts before true. In the first
        // group, smaller area comes next, then id.
        val (needFirst, needLast) = items.partition { isLocatedFirst(it) }
        needFirst
            .sortedWith(compareBy({ !it.isWidgetAndFolderOrNot }, { it.spanX * it.spanY }, { it.id }))
            .forEach { s ->
                val vacant = intArrayOf(0, 0)
                // Span X is clamped to the grid width so a wide widget can still fit.
                val fixedSpanX = min(s.spanX, gridX)
                if (filledPage.findVacantCell(vacant, fixedSpanX, s.spanY)) {
                    filledPage.markCells(vacant[0], vacant[1], fixedSpanX, s.spanY, true)
                    s.positionX = vacant[0]
                    s.positionY = vacant[1]
                    s.spanX = fixedSpanX
                } else {
                    // An item that no longer fits moves to an overflow page in the same workspace,
                    // and its page id and occupancy carry to the next item.
                    val pair = changePositionToNewPage(targetPageId, targetPage, s, workspaceId)
                    targetPageId = pair.first
                    targetPage = pair.second
                }
                dataSource.updateItem(s)
            }
        needLast.sortedWith(
            compareBy({ !it.isWidgetAndFolderOrNot }, { it.id })
        ).forEach { s ->
            val vacant = intArrayOf(0, 0)
            // Zero spans are raised to 1 so each item occupies at least one cell.
            val fixedSpanX = s.spanX.coerceAtLeast(1)
            val fixedSpanY = s.spanY.coerceAtLeast(1)
            if (filledPage.findVacantCell(vacant, fixedSpanX, fixedSpanY)) {
                filledPage.markCells(vacant[0], vacant[1], fixedSpanX, fixedSpanY, true)
                s.positionX = vacant[0]
                s.positionY = vacant[1]
                s.spanX = fixedSpanX
                s.spanY = fixedSpanY
            } else {
                val pair = changePositionToNewPage(targetPageId, targetPage, s, workspaceId)
                targetPageId = pair.first
                targetPage = pair.second
            }
            dataSource.updateItem(s)
        }
        info("makePortPosition End")
    }

    private fun changePositionToNewPage(
        newPageId: Int,
        filledPage: GridOccupancy,
        item: ItemData,
        workspaceId: Int
    ): Pair<Int, GridOccupancy> {
        var targetPage = filledPage
        var newId = newPageId
        // The new page is appended after the workspace's existing pages; its index is their count.
        if (newId == -1) {
            val count = dataSource.getHoneyGroupData(HoneyType.PAGE.type, DisplayType.MAIN)
                .filter { it.containerId == workspaceId }.size
            newId = insertItemGroupWithNewId(HoneyType.PAGE.type, workspaceId, count)
        }
        val vacant = intArrayOf(0, 0)
        val fixedSpanX = min(item.spanX, filledPage.grid.x)
        if (targetPage.findVacantCell(vacant, fixedSpanX, item.spanY)) {
            targetPage.markCells(vacant[0], vacant[1], fixedSpanX, item.spanY, true)
            item.containerId = newId
            item.positionX = vacant[0]
            item.positionY = vacant[1]
            item.spanX = fixedSpanX
            // The stored inversion position describes the old page, so it is dropped once the item
            // moves.
            item.inversionGridPosition?.let {
                dataSource.deleteInversionGridPosition(it, "changePositionToNewPage")
            }
            item.inversionGridPosition = null
        } else {
            // When the current overflow page is full, another empty page is created and placement
            // is retried there.
            return changePositionToNewPage(
                -1, GridOccupancy(filledPage.grid.x, filledPage.grid.y), item, workspaceId
            )
        }
        return Pair(newId, targetPage)
    }

    private val ItemData.isWidgetAndFolderOrNot: Boolean
        get() = type == ItemType.WIDGET || type == ItemType.STACKED_WIDGET || type == ItemType.FOLDER

    private fun isLocatedFirst(item: ItemData): Boolean {
        return when (item.type) {
            ItemType.WIDGET, ItemType.STACKED_WIDGET, ItemType.FOLDER
            -> item.spanX > 1 || item.spanY > 1
            else -> false
        }
    }

    private fun rearrangeHomeItem(displayType: DisplayType, diffX: Int, diffY: Int) {
        // Nothing moves when the grid size is unchanged.
        if (diffX == 0 && diffY == 0) return
        // X shifts by at most one column and only when the grid grows by more than one; Y shifts
        // by the full growth. Negative deltas move nothing. For example, diffX 2 and diffY -1 give
        // a shift of 1, 0.
        val fixDiffX = if (diffX > 1) 1 else 0
        val fixDiffY = if (diffY > 0) diffY else 0
        infoToFile(context, scope, "rearrangeHomeItem $displayType $diffX $diffY $fixDiffX $fixDiffY")
        val workspaceId = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, displayType)[0].id
        dataSource.getHoneyGroupData(workspaceId, displayType).map {
            dataSource.getHoneyData(ContainerType.ITEM_GROUP, it.id)
        }.flatten().forEach {
            // Cover items in a home-only space carry their position in multiDisplayPosition, so
            // that is shifted instead.
            if (displayType == DisplayType.COVER && spaceInfo.isHomeOnlySpace && it.multiDisplayPosition != null) {
                it.multiDisplayPosition?.let {
                    it.positionX += fixDiffX
                    it.positionY += fixDiffY
                }
            } else {
                it.positionX += fixDiffX
                it.positionY += fixDiffY
            }
            dataSource.updateItem(it)
        }

        // Items handled by rearrangePostPositionItems get the same clamped shifts.
        rearrangePostPositionItems(displayType, fixDiffX, fixDiffY)
    }
}
