package com.cyrerel.ui.common.parser

import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import com.cyrerel.common.Rune
import com.cyrerel.common.SystemPropertiesWrapper
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.utils.OnBoardingUtil
import com.cyrerel.sdk.HoneyBuild
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.PostPositionDataSource
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.source.DefaultLayoutDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.ui.common.widget.WidgetSpanAdapter
import kotlinx.coroutines.CoroutineScope
import org.xmlpull.v1.XmlPullParser
import javax.inject.Inject
import kotlin.math.max

@CyreRelScoped
class DataParser @Inject constructor(
    private val context: Context,
    private val dataSource: HoneyDataSource,
    private val preference: PreferenceDataSource,
    private val postPositionDataSource: PostPositionDataSource,
    private val spaceInfo: CyreRelInfo,
    private val scope: CoroutineScope
) : DefaultLayoutDataSource, LogTag {

    private lateinit var fileName: String
    private lateinit var workspaceXmlParser: XmlPullParser
    private val mode: ModeType

    /** Shifts the post-position home items of the display by the given cell offsets. */
    private fun rearrangePostPositionItems(displayType: DisplayType, diffX: Int, diffY: Int) {
        // Post-position items are only shifted when HoneyBuild.version is 4 or above. Below that,
        // nothing is shifted.
        val postPositionHomeItems = if (HoneyBuild.version >= 4) {
            when (displayType) {
                DisplayType.COVER -> {
                    postPositionDataSource.getFrontHomeItems()
                }
                else -> {
                    postPositionDataSource.getHomeItems()
                }
            }
        } else {
            null
        }

        // Each shifted item is written back on its own.
        postPositionHomeItems?.forEach {
            it.cellX = it.cellX + diffX
            it.cellY = it.cellY + diffY
            postPositionDataSource.update(it)
        }
    }

    /** Add empty lines for home items against new rows */
    private fun rearrangeHomeItemIfNeeded(displayType: DisplayType, gridY: Int) {
        val favoriteOnly = displayType == DisplayType.COVER && spaceInfo.isHomeOnlySpace()
        val workspace = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, displayType)[0]
        // Row count in use is the largest y + spanY on page index 0. For example, an item at y=3
        // with spanY=2 gives 5. An empty page or a missing page gives 0.
        val currentGridY: Int = dataSource.getHoneyGroupData(HoneyType.PAGE.type, workspace.id, 0, displayType)
            ?.let { page ->
                dataSource.getHoneyData(ContainerType.ITEM_GROUP, page.id).maxOfOrNull {
                    val y: Int
                    val spanY: Int
                    // On the cover display of a home-only space, the multi-display position takes
                    // priority over the item's own position when it is present.
                    if (favoriteOnly && it.multiDisplayPosition != null) {
                        y = it.multiDisplayPosition?.positionY ?: 0
                        spanY = when {
                            it.multiDisplayPosition?.spanY == 1 -> 1
                            (it.multiDisplayPosition?.spanY ?: 0) > 1 -> it.multiDisplayPosition?.spanY ?: 0
                            else -> 1
                        }
                    } else {
                        y = it.positionY
                        spanY = when {
                            // A spanY of zero or below counts as one row, so a bad span never
                            // lowers the bottom edge.
                            it.spanY == 1 -> 1
                            it.spanY > 1 -> it.spanY
                            else -> 1
                        }
                    }
                    y + spanY
                } ?: 0
            } ?: 0

        // Rows are only ever added. If the current 5 rows meet a gridY of 6, the items shift down
        // by diffY=1. If the current rows already reach gridY, nothing moves.
        if (currentGridY < gridY) {
            infoToFile(context, scope, "rearrange home item after parsing default layout $currentGridY -> $gridY")
            val diffY = gridY - currentGridY
            rearrangeHomeItem(displayType, 0, diffY)
        }
    }

    private fun clearOnBoardingValue() {
        OnBoardingUtil.setOnBoardingType(context, spaceInfo.name, 0)
        OnBoardingUtil.setNeedToResizeWidgetBySecondRestore(context, false, spaceInfo.name)
        // Both the main key and the front key are reset, so neither display keeps the old grid-Y
        // flag.
        OnBoardingUtil.setUseGridYOfLessThanOneUI6(context, preference.getSharedPreferencesFileName(), "Workspace.CellY", false)
        OnBoardingUtil.setUseGridYOfLessThanOneUI6(context, preference.getSharedPreferencesFileName(), "front_Workspace.CellY", false)
    }

    private fun changeWidgetSpanIfNeeded() {
        // The easy-mode flag follows the mode type.
        val widgetSpanAdapter = WidgetSpanAdapter(context, scope, dataSource, preference, mode == ModeType.EASY)
        widgetSpanAdapter.convertWidgetToValidSizeViaDataSource(DisplayType.MAIN)
        if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            widgetSpanAdapter.convertWidgetToValidSizeViaDataSource(DisplayType.COVER)
        }
    }

    private fun backUpHomeGrid(homeGrid: Point, homeFrontGrid: Point?){
            OnBoardingUtil.backupHomeGrid(context, homeGrid.x, homeGrid.y, DisplayType.MAIN, spaceInfo.name)
            // The cover grid is only backed up on foldable cover-home builds and only when a front
            // grid is given.
            if(Rune.SUPPORT_FOLDABLE_COVER_HOME && homeFrontGrid != null) {
                OnBoardingUtil.backupHomeGrid(context, homeFrontGrid.x, homeFrontGrid.y, DisplayType.COVER, spaceInfo.name)
            }
    }

    private fun lessThanOrEqualToOneUI60(): Boolean {
        if (Rune.SUPPORT_TABLET_TYPE) return false
        // A missing property reads as 0, which is below 34, so it returns true.
        val levelValue = SystemPropertiesWrapper.getInt("ro.product.first_api_level", 0)
        if (levelValue < 34) return true
        // An exact value of 34 on a device that is not a foldable or flip falls through to the
        // default layout check.
        if (levelValue > 34 || Rune.SUPPORT_FOLDABLE_COVER_HOME || Rune.SUPPORT_FLIP_TYPE) return false

        val gridY = getGridYOfDefaultLayout()
        infoToFile(context, scope, "lessThanOrEqualToOneUI60 - getGridYOfDefaultLayout : $gridY")
        // Only a 5-row default layout counts as OneUI 6.0 or earlier.
        return gridY == 5
    }

    /**
     * Returns the row count of the default layout: the homeGridInfo value if it is set,
     * otherwise the lowest row used by the home items. Falls back to the current cell Y on failure.
     */
    private fun getGridYOfDefaultLayout(): Int {
        initWorkspaceFileName()
        workspaceXmlParser = getParser(context, getWorkspaceLayoutId())

        var y: Int
        var spanY: Int
        var maxY = 0
        // home
        workspaceXmlParser.nextUntilTagStartOrEnd()
        try {
            val homeDepth = workspaceXmlParser.depth
            while (workspaceXmlParser.isLoading(homeDepth)) {
                if (workspaceXmlParser.eventType == XmlPullParser.START_TAG) {
                    when (workspaceXmlParser.name) {
                        "homeGridInfo" -> {
                            val homeGridInfoValue = workspaceXmlParser.getStringValue("default")
                            if (homeGridInfoValue.isNotEmpty()) {
                                // A value such as "4x5" splits into ["4","5"], and the row count
                                // is 5. A non-numeric part makes parseInt throw, which is caught
                                // below.
                                val gridValues = homeGridInfoValue.split("x".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                                if (gridValues.size >= 2) {
                                    // A homeGridInfo entry returns at once, ignoring any rows
                                    // already counted from home items.
                                    return Integer.parseInt(gridValues[1])
                                }
                            }
                        }

                        "home" -> {
                            val contentDepth: Int = workspaceXmlParser.depth
                            while (workspaceXmlParser.isLoading(contentDepth)) {
                                if (workspaceXmlParser.eventType == XmlPullParser.START_TAG) {
                                    when (workspaceXmlParser.name) {
                                        "favorite", "appwidget", "pairapps", "folder", "stackedwidget" -> {
                                            y = workspaceXmlParser.getIntValue("y")
                                            // A missing spanY counts as 1, so y=4 gives a bottom
                                            // edge of 5.
                                            spanY = workspaceXmlParser.getIntValue("spanY", 1)
                                            maxY = max(maxY, y + spanY)
                                        }
                                    }
                                }
                            }
                        }

                        else -> {
                        }
                    }
                }
            }
        } catch (e: Throwable) {
            errorInfo("occurred exception during getDefaultLayoutGridY ${e.stackTraceToString()}")
            // Any parse failure falls back to the stored workspace cell Y.
            return preference.getWorkspaceCellY().value.toInt()
        }

        // With no homeGridInfo and no home items, this is 0.
        return maxY
    }

    /**
     * If the flag in the shared preferences is set and no inversion grid position exists yet,
     * creates the inversion grid positions from the current workspace cell X and Y, then clears the flag.
     */
    private fun makeInversionGridPositionIfNeeded() {
        val prefs = context.getSharedPreferences("com.cyrerel.data.prefs", Context.MODE_PRIVATE)
        // The flag key is prefixed with the preference file name, so each preference set keeps its
        // own flag.
        val key = "${preference.getSharedPreferencesFileName()}_need_to_make_inversion_grid_position"
        if (!prefs.getBoolean(key, false)) {
            return
        }

        if (isExistInversionGridPosition()) {
            infoToFile(context, scope, "already exist inversion grid position $key")
            // The flag is cleared on both paths, so one setting of the flag leads to at most one
            // rebuild.
            prefs.edit().remove(key).apply()
            return
        }

        // Inversion positions are built from the stored grid, not from the default layout.
        val cellX = preference.getWorkspaceCellX().value.toInt()
        val cellY = preference.getWorkspaceCellY().value.toInt()

        infoToFile(context, scope, "makeInversionGridPositionIfNeeded $key $cellX $cellY")
        rearrangeItemForInversionGridPosition(cellX, cellY)

        prefs.edit().remove(key).apply()
    }

    private fun isExistInversionGridPosition(): Boolean {
        // Index 0 throws if no workspace group exists for the main display.
        val workspace = dataSource.getHoneyGroupData(HoneyType.WORKSPACE.type, DisplayType.MAIN)[0]
        // Returns true at the first item group that already has an inversion position.
        dataSource.getHoneyGroupData(workspace.id, DisplayType.MAIN).forEach { page ->
            dataSource.getHoneyData(ContainerType.ITEM_GROUP, page.id).forEach { itemGroup ->
                if (dataSource.getInversionGridPosition(itemGroup.id) != null) {
                    return true
                }
            }
        }

        return false
    }

    companion object

    private enum class FrontModeType (val fileName : String, val postFix : String) {
        ONE_UI_FRONT("default_front_workspace", ""),
        HOME_ONLY_FRONT("default_front_workspace", "_homeOnly"),
        EASY_FRONT("default_front_workspace", "_easy"),
        NONE("", "");

        /**
         * The lowercase call turns "_homeOnly" into "_homeonly". NONE yields an empty name.
         */
        fun fullFileName() = "${fileName}${postFix}".lowercase()
    }

    private enum class LandModeType (val fileName : String, val postFix : String) {
        ONE_UI_LAND("default_land_workspace", ""),
        HOME_ONLY_LAND("default_land_workspace", "_homeOnly"),
        EASY_LAND("default_land_workspace", "_easy"),
        NONE("", "");

        fun fullFileName() = "${fileName}${postFix}".lowercase()
    }
    private enum class ModeType (val fileName : String, val postFix : String) {
        ONE_UI("default_workspace", ""),
        HOME_ONLY("default_workspace", "_homeOnly"),
        EASY("default_workspace", "_easy"),
        KNOX("default_workspace", "_knox"),
        HOME_ONLY_KNOX("default_workspace", "_homeonly_knox"),
        DEX("dex_default_workspace", ""),
        FOLDABLE_EASY("default_workspace", "_easy_4x4");

        fun fullFileName() = "${fileName}${postFix}".lowercase()
    }

    data class PromisedItem(
        var className: String?
    ) {
        var icon: Bitmap? = null
        var title: String? = null
        var state: IconState = IconState.NONE
        var isValid: Boolean = true

        fun flattenToShortString(packageName: String?): String =
            ComponentName(packageName ?: "", className ?: "").flattenToShortString()
    }
}
