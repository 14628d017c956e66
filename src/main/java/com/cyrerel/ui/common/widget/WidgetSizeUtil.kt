/*
 * Computes the sizes a home screen reports to its app widgets and writes them into each widget's
 * options through AppWidgetManager. Workspace pixel size and grid come from a shared layout bundle
 * or from preferences. calculateCellSize divides the workspace by the grid, getWidgetSizePx asks
 * the item style creator for a span's pixel size, and calculateWidgetSize divides that size by an
 * expand ratio so content is laid out larger and then scaled down. getWidgetSizeOptions assembles
 * standard, glance and host-specific keys into one Bundle. updateWidgetSizeRanges compares that
 * Bundle with the stored options and writes it only when something relevant changed.
 */
package com.cyrerel.ui.common.widget

import android.app.Application
import android.appwidget.AppWidgetManager
import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.Rect
import android.os.Bundle
import android.os.Parcelable
import android.os.Trace
import android.util.Size
import android.util.SizeF
import android.view.Display

import androidx.glance.oneui.common.AppWidgetHostType
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.AppWidgetStyle
import androidx.glance.oneui.common.GridSpanInfo
import androidx.glance.oneui.common.convertDpToSize
import androidx.glance.oneui.common.convertSizeToDp

import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.inversionGrid
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.context.isNormalScreen
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.IconBaseInfo
import com.cyrerel.common.utils.reverse
import com.cyrerel.common.utils.within
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.common.widget.supportLabel
import com.cyrerel.sdk.HoneyBuild
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.ItemStyleCreator
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.DeviceStatusSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.HideOption
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.model.ContainerDataRetriever

import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject

import kotlin.math.min

/**
 * Scoped instance that holds only templateGridMap as mutable state. Every other value is read
 * fresh from the injected sources on each call, so results follow the current preferences and the
 * shared layout state.
 */
@CyreRelScoped
class WidgetSizeUtil @Inject constructor(
    @ApplicationContext private val context: Context,
    private val honeySharedData: HoneySharedData,
    private val preferenceDataSource: PreferenceDataSource,
    private val coverSyncHelper: CoverSyncHelper,
    private val deviceStatusSource: DeviceStatusSource,
    private val containerDataRetriever: ContainerDataRetriever,
    private val supportedGridStyle: SupportedGridStyle,
    private val commonSettingsDataSource: CommonSettingsDataSource,
    private val cyreRelInfo: CyreRelInfo,
) : LogTag {
    override val TAG: String = "WidgetSizeUtil"

    /**
     * Public and mutable, indexed as [spanX][spanY] to give an AppWidgetSize integer. While it is
     * null, the glance size class is derived from dp instead.
     */
    var templateGridMap: Array<IntArray>? = null

    /**
     * Lazy, so the entry point lookup runs on the first style request rather than during
     * injection.
     */
    private val itemStyleCreator by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .itemStyleCreator
    }

    /**
     * These readers pull back the keys that the skip check compares between the new options and
     * the stored options.
     */
    private fun getWidgetSize(bundle: Bundle) =
        bundle.getParcelableArrayList("appWidgetSizes", SizeF::class.java)
    private fun getDarkMode(bundle: Bundle) = bundle.getInt("darkModeStatus")
    private fun getHomeGrid(bundle: Bundle) = bundle.getParcelable("hsHomeGrid", Parcelable::class.java)
    private fun getHotseatList(bundle: Bundle) = bundle.getParcelableArrayList(EXTRA_HOTSEAT_PACKAGES, String::class.java)
    /**
     * The default is Unknown, so a bundle without the key compares equal to one that stores
     * Unknown.
     */
    private fun getAppWidgetSize(bundle: Bundle) = bundle.getInt("semWidgetSize", AppWidgetSize.Unknown.toInt())

    /**
     * True only when the HomeUp feature is supported and its free grid flag is enabled. It is
     * re-evaluated on every read.
     */
    private val isFreeGrid get() =
        Rune.SUPPORT_HOME_UP && (preferenceDataSource.homeUp.freeGrid.value as HomeUpDataSource.FreeGrid).enabled

    /**
     * The reference grid for the expand ratio is 5x5 on phones and 5x8 on tablets. A new Point is
     * built each call, so callers may mutate it.
     */
    private fun getRatioTargetGrid(): Point =
        if (ModelFeature.isTabletModel()) Point(CALCULATE_TARGET_GRID_TABLET_X, CALCULATE_TARGET_GRID_TABLET_Y)
        else Point(CALCULATE_TARGET_GRID_X, CALCULATE_TARGET_GRID_Y)

    // the template map is indexed directly by span, so index 0 is never used
    private fun getAppWidgetSizeByGrid(span: Point): AppWidgetSize? =
        templateGridMap?.let { widgetMap ->
            if (span.x >= 1 && span.y >= 1 && span.x < widgetMap.size && span.y < widgetMap[span.x].size) {
                // For example, span (2,1) reads widgetMap[2][1]. A span outside the map yields
                // Unknown, not null, so the dp fallback in addGlanceWidgetOptions runs only when
                // the map itself is null.
                AppWidgetSize.get(widgetMap[span.x][span.y])
            } else {
                AppWidgetSize.Unknown
            }
        }

    /**
     * On fold models, when the cover screen is active or synced for this display, the cover cell
     * counts are used, each falling back to the main count when its cover preference is null.
     */
    private fun getGridFromRepository(isAppDisplay: Boolean = false): Point =
        if (ModelFeature.isFoldModel() && (deviceStatusSource.isCoverState(isAppDisplay) ||
                    coverSyncHelper.isCoverSyncedDisplay(isAppDisplay))) {
            // Each axis falls back on its own, so a grid can mix a cover value on one axis with a
            // main value on the other.
            Point(preferenceDataSource.workspaceCellXForCover?.value ?: preferenceDataSource.workspaceCellX.value,
                preferenceDataSource.workspaceCellYForCover?.value ?: preferenceDataSource.workspaceCellY.value)
        } else {
            Point(preferenceDataSource.workspaceCellX.value, preferenceDataSource.workspaceCellY.value)
        }

    /**
     * Reads workspaceSize from the shared layout parameter bundle. If the state or key is missing,
     * or the value is not a Point, it returns a fresh (0,0), which updateWidgetSizeRanges treats
     * as invalid.
     */
    fun getWorkspaceScreenSize(): Point =
        honeySharedData.getState<Any>("GetWorkspaceLayoutParameter")?.value
            ?.let { it as Bundle }
            ?.getParcelable("workspaceSize", Parcelable::class.java)
            ?.let { it as? Point } ?: EMPTY_SIZE

    /**
     * Reads the same shared bundle, but falls back to the stored grid from preferences instead of
     * an empty point.
     */
    fun getWorkspaceCurrentGrid(): Point =
        honeySharedData.getState<Any>("GetWorkspaceLayoutParameter")?.value
            ?.let { it as Bundle }
            ?.getParcelable("workspaceCurrentGrid", Parcelable::class.java)
            ?.let { it as? Point } ?: getGridFromRepository()

    /**
     * Keeps the container's item order and any duplicate package names. Comparisons elsewhere
     * ignore both.
     */
    private fun getHotseatAppList(): ArrayList<String> {
        val hotseatList = arrayListOf<String>()
        containerDataRetriever.getAppItems(HoneyType.HOTSEAT.type).forEach {
            hotseatList.add(it.packageName)
        }
        return hotseatList
    }

    /**
     * Entry point for pushing sizes to one widget. Default arguments are evaluated before the body
     * runs, so widgetSizePx is computed even when a guard below returns early.
     */
    fun updateWidgetSizeRanges(
        widgetId: Int,
        context: Context,
        spanX: Int,
        spanY: Int,
        grid: Point = Point(),
        ignoreSkipCondition: Boolean? = false,
        boostAppWidgetOptionChanged: Boolean? = false,
        workspaceScreenSize: Point? = null,
        widgetCondition: WidgetCondition = WidgetCondition(),
        sizeFlags: Int = AppWidgetSize.Unknown.toInt(),
        widgetSizePx: Size = getWidgetSizePx(spanX, spanY, workspaceScreenSize ?: getWorkspaceScreenSize(), grid, supportLabel = widgetCondition.supportLabel()),
    ) {
        try {
            Trace.beginSection("updateWidgetSizeRanges")
            // A zero workspace size means the layout has not been published yet, and cell sizes
            // derived from it would be zero.
            if (widgetId <= 0 || getWorkspaceScreenSize() == Point()) {
                this.info("Failed to update widget due to invalid data $widgetId")
                return
            }
            // A null value passes this guard like false.
            if (boostAppWidgetOptionChanged == true) {
                this.info("AppWidgetOptionChanged has been sent already $widgetId")
                return
            }
            // Returns without writing whenever the condition's isRestored flag is set.
            if (widgetCondition.isRestored) {
                this.info("skip bundle update as it's not yet restored $widgetId")
                return
            }

            // Only smart suggestion widgets get a hotseat list. Leaving it null also makes the
            // skip check ignore hotseat contents.
            var hotseatList: ArrayList<String>? = null
            if (widgetCondition.isSmartSuggestion) {
                hotseatList = getHotseatAppList()
            }
            val appWidgetManager = AppWidgetManager.getInstance(context)
            val newOptions = getWidgetSizeOptions(
                context, spanX, spanY, grid, hotseatList, workspaceScreenSize, widgetCondition, sizeFlags, widgetSizePx
            )

            // Only an explicit false runs the comparison. Both true and null force the write.
            if (ignoreSkipCondition == false) {
                val oldOptions = appWidgetManager.getAppWidgetOptions(widgetId)
                if (isBundleUpdateSkipCondition(newOptions, oldOptions, hotseatList)) {
                    this.info("isBundleUpdateSkipCondition $widgetId")
                    return
                }
            }
            // Writing options makes the platform notify the provider that its options changed.
            // Skipping an identical bundle avoids that notification.
            appWidgetManager.updateAppWidgetOptions(widgetId, newOptions)
            printWidgetSize(widgetId, context, spanX, spanY, newOptions)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Refreshes only the hotseat key on existing options and leaves every other stored value as it
     * is. A widget with no stored list is always written.
     */
    fun updateHotseatBundle(context: Context, widgetIds: ArrayList<Int>) {
        val appWidgetManager = AppWidgetManager.getInstance(context)
        val hotseatList = getHotseatAppList()
        widgetIds.forEach {
            val oldOptions = appWidgetManager.getAppWidgetOptions(it)
            val oldHotseatList = getHotseatList(oldOptions)
            val isSameHotseatList = oldHotseatList != null && hasSameContents(oldHotseatList, hotseatList)
            // return@forEach acts as continue, moving on to the next widget id.
            if (isSameHotseatList) return@forEach
            oldOptions.putStringArrayList(EXTRA_HOTSEAT_PACKAGES, hotseatList)
            appWidgetManager.updateAppWidgetOptions(it, oldOptions)
        }
    }

    /**
     * A set-style comparison that ignores order and duplicate counts, so [a, b, a] matches [b, a].
     * A null compareList gives false.
     */
    private fun hasSameContents(list: ArrayList<String>, compareList: ArrayList<String>?
    ) = compareList != null && list.containsAll(compareList) && compareList.containsAll(list)

    /**
     * Skip the update condition when all of these values are the same
     * WidgetSize, DarkMode, HomeGrid, AppWidgetSize
     */
    private fun isBundleUpdateSkipCondition(bundleA: Bundle, bundleB: Bundle, hotseatList: ArrayList<String>?): Boolean {
        // The size lists are compared element by element through ArrayList equality, so order
        // matters here, unlike the hotseat check.
        if (getWidgetSize(bundleA) == getWidgetSize(bundleB) &&
            getDarkMode(bundleA) == getDarkMode(bundleB) &&
            getHomeGrid(bundleA) == getHomeGrid(bundleB) &&
            getAppWidgetSize(bundleA) == getAppWidgetSize(bundleB)) {
            // With no hotseat list from the caller, the four values decide on their own.
            if (hotseatList == null) return true

            val listA = getHotseatList(bundleA)
            // Otherwise both bundles must hold lists with the same contents. A missing list on
            // either side forces the update.
            return listA != null && hasSameContents(listA, getHotseatList(bundleB))
        }
        return false
    }

    /**
     * Builds the complete options Bundle. A grid of (0,0) means the stored grid is used.
     */
    fun getWidgetSizeOptions(
        context: Context,
        spanX: Int,
        spanY: Int,
        grid: Point = Point(),
        hotseatList: ArrayList<String>? = null,
        workspaceScreenSize: Point? = null,
        widgetCondition: WidgetCondition = WidgetCondition(),
        sizeFlag: Int = AppWidgetSize.Unknown.toInt(),
        widgetSizePx: Size = getWidgetSizePx(spanX, spanY, workspaceScreenSize ?: getWorkspaceScreenSize(), grid, supportLabel = widgetCondition.supportLabel()),
    ) = Bundle().apply {
        // Carries the ratio out of getWidgetScaledSizes into addExtraWidgetOptions, so the scaled
        // sizes must be computed before the extras are added.
        val uiSettings = ExpandResult()
        val homeGrid = if (grid == Point()) getGridFromRepository() else grid

        val scaledSize = getWidgetScaledSizes(context, uiSettings, homeGrid, widgetCondition, widgetSizePx)
        // With the single scaled size, min and max collapse to the same width and height.
        val minMaxSize = getMinMaxSizes(scaledSize)
        //AppWidgetProviderInfo
        addBasicOptions(this, minMaxSize, scaledSize)
        //glance widget
        addGlanceWidgetOptions(this, context, spanX, spanY, minMaxSize, homeGrid)
        //cyrerel widget
        addExtraWidgetOptions(this, context, spanX, spanY, workspaceScreenSize ?: getWorkspaceScreenSize(), homeGrid, hotseatList, uiSettings)
        // The orientation, display and label keys are independent of the size calculation, so they
        // can be added in any order.
        addForcedOrientationOptions(this, context)
        addCurrentOrientationOptions(this, context)
        addWidgetDisplayOptions(this, context)
        addLabelSettingOptions(this)
    }

    /**
     * Fills the standard AppWidgetManager keys. Min width and height come from the rect's left and
     * top, and max width and height from its right and bottom.
     */
    private fun addBasicOptions(
        bundle: Bundle,
        rect: Rect,
        scaledSize: ArrayList<SizeF>
    ) {
        bundle.apply {
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, rect.left)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, rect.top)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH, rect.right)
            putInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT, rect.bottom)
            putParcelableArrayList(AppWidgetManager.OPTION_APPWIDGET_SIZES, scaledSize)
        }
    }

    /**
     * Adds the glance keys. The span keys are written again with the same values in
     * addExtraWidgetOptions.
     */
    private fun addGlanceWidgetOptions(
        bundle: Bundle,
        context: Context,
        spanX: Int,
        spanY: Int,
        minMaxSize: Rect,
        homeGrid: Point
    ) {
        bundle.apply {
            putInt("semAppWidgetColumnSpan", spanX)
            putInt("semAppWidgetRowSpan", spanY)
            // Tablets pass the home grid with its axes swapped in landscape, while phones pass the
            // widget span itself as the grid span info.
            val calcAppWidgetSize = getAppWidgetSizeByGrid(Point(spanX, spanY))
                ?: convertDpToSize(
                    context,
                    minMaxSize.left.toFloat(),
                    minMaxSize.top.toFloat(),
                    isEasySpace = cyreRelInfo.isEasySpace(),
                    isCoverMainSyncEnabled = coverSyncHelper.isCoverMainSyncEnabled(),
                    gridSpanInfo = if (ModelFeature.isTabletModel())
                        GridSpanInfo(
                            if (context.isLandscape()) homeGrid.y else homeGrid.x,
                            if (context.isLandscape()) homeGrid.x else homeGrid.y
                        )
                    else GridSpanInfo(spanX, spanY)
                )
            // Widget style and host type are fixed values, not derived from settings.
            putInt("semWidgetSize", calcAppWidgetSize.toInt())
            putInt("semWidgetStyle", AppWidgetStyle.Colorful.toInt())
            putInt("semHostType", AppWidgetHostType.Home.toInt())
        }
    }

    private fun addExtraWidgetOptions(
        bundle: Bundle,
        context: Context,
        spanX: Int,
        spanY: Int,
        workspaceScreenSize: Point,
        homeGrid: Point,
        hotseatList: ArrayList<String>?,
        uiSettings: ExpandResult,
    ) {
        bundle.apply {
            putInt("semAppWidgetColumnSpan", spanX)
            putInt("semAppWidgetRowSpan", spanY)
            // Computed as the workspace height divided by the row count, minus the top and bottom
            // cell gap padding.
            putInt("defaultCellHeight", getDefaultCellHeightDp(context, workspaceScreenSize, homeGrid))
            // Only the night bits of uiMode are stored, so changes in other uiMode bits do not
            // defeat the skip check.
            putInt("darkModeStatus", context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
            putParcelable(EXTRA_HOME_GRID, homeGrid)
            if (hotseatList != null) {
                putStringArrayList(EXTRA_HOTSEAT_PACKAGES, hotseatList)
            }
            // Holds 1 when no scaling was applied, otherwise the ratio used to enlarge the
            // reported size.
            putFloat(EXTRA_WIDGET_SCALE_TO_RESIZE, uiSettings.ratio)
            putString(EXTRA_HOME_MODE, cyreRelInfo.name)
        }
    }

    /**
     * On fold models with cover-main sync enabled, the main display forces portrait. Every other
     * case writes UNDEFINED.
     */
    private fun addForcedOrientationOptions(bundle: Bundle, context: Context) {
        bundle.apply {
            if (ModelFeature.isFoldModel() &&
                coverSyncHelper.isCoverMainSyncEnabled() &&
                context.isMainDisplay()) {
                putInt(EXTRA_FORCED_ORIENTATION, Configuration.ORIENTATION_PORTRAIT)
            } else {
                putInt(EXTRA_FORCED_ORIENTATION, Configuration.ORIENTATION_UNDEFINED)
            }
        }
    }

    private fun addCurrentOrientationOptions(bundle: Bundle, context: Context) {
        bundle.apply {
            putInt(EXTRA_CURRENT_ORIENTATION, context.resources.configuration.orientation)
        }
    }

    private fun addWidgetDisplayOptions(bundle: Bundle, context: Context) {
        bundle.apply {
            // Falls back to the default display id when the context reports no display.
            putInt(EXTRA_WIDGET_DISPLAY_ID, context.display?.displayId ?: Display.DEFAULT_DISPLAY)
        }
    }

    /**
     * Both flags are stored so the provider sees the same label settings that shaped the computed
     * size.
     */
    private fun addLabelSettingOptions(bundle: Bundle) {
        bundle.apply {
            putBoolean(EXTRA_ICON_LABEL_ENABLED, commonSettingsDataSource.iconLabelValue.value)
            putBoolean(EXTRA_WIDGET_LABEL_ENABLED, commonSettingsDataSource.widgetLabelValue.value)
        }
    }

    /**
     * Produces a one-element list despite the initial capacity of 2. The pixel result is converted
     * to dp by dividing by density, so 550 px at density 2.75 becomes 200 dp.
     */
    private fun getWidgetScaledSizes(
        context: Context,
        uiSetting: ExpandResult,
        homeGrid: Point,
        widgetCondition: WidgetCondition = WidgetCondition(),
        widgetSizePx: Size,
    ) = ArrayList<SizeF>(2).apply {
        val density = context.resources.displayMetrics.density

        val result = calculateWidgetSize(context, widgetSizePx.width, widgetSizePx.height, homeGrid, widgetCondition)

        // Stores the ratio for the caller before the sizes are returned.
        uiSetting.ratio = result.ratio

        add(
            SizeF(
                result.width / density,
                result.height / density
            )
        )
        // Logging indexes sizes[0], which exists because exactly one size was added above.
        printWidgetScaledSizes(context, this, widgetSizePx, result)
    }

    /**
     * Starts at ratio 1, which leaves the size unchanged. That result is returned as is when the
     * sdk version is at least 3, the HomeUp check is requested, and HomeUp disables widget
     * resizing.
     */
    fun calculateWidgetSize(context: Context, targetWidth: Int, targetHeight: Int, grid: Point, widgetCondition: WidgetCondition = WidgetCondition(), checkHomeUpSetting: Boolean = true): ExpandResult {
        val result = ExpandResult()
        val defaultRatio = 1f
        applyRatio(result, defaultRatio, targetWidth, targetHeight)

        if (HoneyBuild.getVersion() >= 3 && checkHomeUpSetting && checkHomeUpResizeSetting()) {
            return result
        }

        // 5 or more grid columns: 5/6 of full size
        // under 5 grid columns: 100%
        val defaultExpandRatio = if (ModelFeature.isTabletModel() ||
            (if (context.isLandscape()) grid.y else grid.x) < CALCULATE_TARGET_GRID_X) {
            defaultRatio
        } else {
            OVER_5_GRID_THRESHOLD_RATIO
        }
        // The smaller of the two ratios wins. For example, a phone grid of 6x6 gives min(5/6,
        // 5/6), so a 300 px target is reported as about 360 px, truncated to an Int.
        val gridCalculatedRatio = min(defaultExpandRatio, getExpandRatioByGrid(context, grid))

        // Standardized and Google QSB widgets keep ratio 1 inside the default grid. They use 0.85
        // on a vertical hotseat layout with at least 8 columns, and the grid ratio otherwise.
        if (widgetCondition.isStandardized || widgetCondition.isGoogleQsb) {
            applyRatio(result, if (context.withinDefaultGrid(grid))
                defaultRatio else if (context.isDynamicLandscapeExpandGrid(grid))
                    DYNAMIC_LANDSCAPE_EXPAND_RATIO else gridCalculatedRatio, targetWidth, targetHeight)
        } else {
            applyRatio(result, gridCalculatedRatio, targetWidth, targetHeight)
        }
        return result
    }

    /**
     * True when the HomeUp workspace grid disables widget resize and either HomeUp is enabled or
     * the current grid is not one the home supports.
     */
    private fun checkHomeUpResizeSetting(): Boolean {
        val homeUp = preferenceDataSource.homeUp
        return (homeUp.workspaceGrid.value as HomeUpDataSource.WorkspaceGrid).disableWidgetResize &&
                ((homeUp.enabled.value as HomeUpDataSource.HomeUpFeature).enabled ||
                        !supportedGridStyle.currentHomeSupportedGridList.contains(getWorkspaceCurrentGrid()))
    }

    /**
     * Caps each axis at 1, so only grids larger than the reference shrink the ratio. A zero grid
     * axis divides to infinity and is capped at 1 as well.
     */
    private fun getExpandRatioByGrid(context: Context, grid: Point): Float {
        val ratioTargetGrid = getRatioTargetGrid()
        // reverse() is applied in place to the fresh point from getRatioTargetGrid, so no shared
        // value changes.
        if (ModelFeature.isTabletModel() && context.isLandscape()) ratioTargetGrid.reverse()

        val ratioX = min(1f, ratioTargetGrid.x.toFloat() / grid.x) // maximum is 1.0
        val ratioY = min(1f, ratioTargetGrid.y.toFloat() / grid.y) // maximum is 1.0
        return min(ratioX, ratioY)
    }

    /**
     * Divides rather than multiplies, so a ratio below 1 enlarges the reported size. For example,
     * 0.85 turns 170 px into about 200 px after truncation.
     */
    private fun applyRatio(result: ExpandResult, ratio: Float, targetWidth: Int, targetHeight: Int) {
        result.ratio = ratio
        result.width = (targetWidth / ratio).toInt()
        result.height = (targetHeight / ratio).toInt()
    }

    private fun Context.withinDefaultGrid(grid: Point): Boolean {
        // Returns false at once on a cover-synced display, and also when no default grid is
        // configured.
        if (coverSyncHelper.isCoverSyncedDisplay()) return false

        val defaultGrid = supportedGridStyle.defaultGrid ?: return false
        // Applies reverse() to the default grid when the context reports an inverted grid, before
        // the within comparison.
        if (inversionGrid) defaultGrid.reverse()
        return grid within defaultGrid
    }

    /**
     * Requires a vertical hotseat and at least 8 columns.
     */
    private fun Context.isDynamicLandscapeExpandGrid(grid: Point): Boolean =
        verticalHotseat && grid.x >= DYNAMIC_LANDSCAPE_EXPAND_GRID_X

    /**
     * Resolves a null grid and null workspace size from shared state, then computes the expand
     * result for a span. An Application context is treated as the app display when the grid must
     * be read from preferences.
     */
    fun getWidgetExpandResult(context: Context, spanX: Int, spanY: Int, grid: Point?,
            workspaceSize: Point?, shouldReverse: Boolean = false,
            widgetCondition: WidgetCondition = WidgetCondition(),
            checkHomeUpSetting: Boolean = true): ExpandResult {
        val workspaceCurrentGrid: Point = grid ?: getWorkspaceCurrentGrid()
        val widgetSizePx = getWidgetSizePx(spanX, spanY,
            workspaceSize ?: getWorkspaceScreenSize(),
            workspaceCurrentGrid,
            isAppDisplay = context is Application,
            shouldReverse = shouldReverse,
            context = context,
            supportLabel = widgetCondition.supportLabel() && !isFreeGrid)
        return calculateWidgetSize(context, widgetSizePx.width, widgetSizePx.height, workspaceCurrentGrid, widgetCondition, checkHomeUpSetting)
    }

    /**
     * Pixel size of a span as the item style creator lays it out for the current cell size, icon
     * size scale, item size level and label visibility.
     */
    fun getWidgetSizePx(spanX: Int, spanY: Int, workspaceSize: Point, grid: Point = Point(),
                        isAppDisplay: Boolean = false, shouldReverse: Boolean = false,
                        context: Context = this.context, supportLabel: Boolean = false): Size {
        val square: Point = calculateCellSize(grid, workspaceSize, isAppDisplay, shouldReverse)
        // Icon labels hide when icon labels are off. Spannable labels hide when either the widget
        // label or the icon label setting is off.
        val option = HideOption(
            default = false,
            iconItem = !commonSettingsDataSource.iconLabelValue.value,
            spannableItem = !commonSettingsDataSource.widgetLabelValue.value ||
                    !commonSettingsDataSource.iconLabelValue.value
        )
        // Passes a copy, because getGridConsideringInversion mutates its argument.
        val homeGrid = getGridConsideringInversion(Point(grid), isAppDisplay, shouldReverse)
        // Landscape on a normal screen with at least 6x6 cells turns off label support for the
        // style.
        val isLandscapeNormal = context.isLandscape() && context.isNormalScreen() && homeGrid.x >= 6 && homeGrid.y >= 6
        val style = itemStyleCreator.getSpannableStyle(square.x, square.y, Point(spanX, spanY),
            StyleOption(option, (preferenceDataSource.homeUp.iconView.value as HomeUpDataSource.IconViewData).sizeScale,
                CommonSettingsDataSource.ItemSizeLevel.entries[commonSettingsDataSource.itemSizeLevelValue.value]),
            context, onlyUseItemSize = true, supportLabel = supportLabel && !isLandscapeNormal, isLandscapeNormal, Point(grid.x, grid.y))
        return Size(style.size.width, style.size.height)
    }

    /**
     * A plain span-times-cell product without gaps or labels. For example, cells of 270x300 with
     * span 2x1 give 540x300.
     */
    fun getWidgetSizeForWidgetList(spanX: Int, spanY: Int, grid: Point = Point(),
                                   isAppDisplay: Boolean = false, shouldReverse: Boolean = false): Size {
        val square: Point = calculateCellSize(grid, getWorkspaceScreenSize(), isAppDisplay, shouldReverse)
        return Size(spanX * square.x, spanY * square.y)
    }

    /**
     * Uses integer division, so 1080x1800 split into 4x6 gives 270x300. Only a full (0,0) grid is
     * replaced, so a grid with a single zero axis would divide by zero.
     */
    fun calculateCellSize(grid: Point = Point(), workspaceSize: Point = getWorkspaceScreenSize(), isAppDisplay: Boolean = false, shouldReverse: Boolean = false): Point {
        val gridConsideringInversion = getGridConsideringInversion(Point(grid), isAppDisplay, shouldReverse)
        return Point(workspaceSize.x / gridConsideringInversion.x,
            workspaceSize.y / gridConsideringInversion.y)
    }

    /**
     * Mutates and returns targetGrid. (0,0) is first replaced with the stored grid for the chosen
     * display, and then reverse() is applied when requested.
     */
    fun getGridConsideringInversion(targetGrid: Point = Point(), isAppDisplay: Boolean, shouldReverse: Boolean): Point {
        if (targetGrid == Point()) {
            val currentWorkspaceGrid = getGridFromRepository(isAppDisplay)
            targetGrid.x = currentWorkspaceGrid.x
            targetGrid.y = currentWorkspaceGrid.y
        }

        if (shouldReverse) {
            targetGrid.reverse()
        }
        return targetGrid
    }

    /**
     * Starts from a zero-area rect at the first size, and each later point widens it. The result
     * has the smallest width and height in left and top, and the largest in right and bottom. An
     * empty list gives all zeros.
     */
    private fun getMinMaxSizes(sizes: List<SizeF>): Rect {
        return if (sizes.isEmpty()) {
            Rect()
        } else {
            val size = sizes[0]
            val rect = Rect(size.width.toInt(), size.height.toInt(), size.width.toInt(), size.height.toInt())
            for (i in 1 until sizes.size) {
                val size1 = sizes[i]
                rect.union(size1.width.toInt(), size1.height.toInt())
            }
            rect
        }
    }

    private fun getDefaultCellHeightDp(context: Context, workspaceSize: Point, grid: Point): Int {
        val padding = getCellGapWidgetPadding(context)
        return workspaceSize.y / grid.y - padding.top - padding.bottom
    }

    private fun printWidgetScaledSizes(
        context: Context,
        sizes: ArrayList<SizeF>,
        widgetSizePx: Size,
        result: ExpandResult
    ) {
        val builder = StringBuilder("printWidgetScaledSizes").append(
                ", availableWidthPx : ").append(context.resources.displayMetrics.widthPixels).append(
                ", availableHeightPx : ").append(context.resources.displayMetrics.heightPixels).append(
                ", widgetSizePx.getWidth : ").append(widgetSizePx.width).append(
                ", widgetSizePx.getHeight : ").append(widgetSizePx.height).append(
                ", result.width : ").append(result.width).append(", result.height : ").append(result.height).append(
                ", result.scaleToResize : ").append(result.ratio).append(", sizes : ").append(sizes[0]).append(
                ", getConfiguration : ").append(context.resources.configuration)
        this.info("printWidgetScaledSizes : $builder")
    }

    private fun printWidgetSize(widgetId: Int, context: Context, spanX: Int, spanY: Int, sizeOptions: Bundle) {
        val bounds = Rect(
            sizeOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH),
            sizeOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT),
            sizeOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_WIDTH),
            sizeOptions.getInt(AppWidgetManager.OPTION_APPWIDGET_MAX_HEIGHT)
        )
        val grid = sizeOptions.getParcelable(EXTRA_HOME_GRID, Point::class.java)
        val appWidgetSizeValue = sizeOptions.getInt("semWidgetSize", 0)
        val appWidgetSize = AppWidgetSize.get(appWidgetSizeValue)
        val appWidgetSizeDp = convertSizeToDp(
            context,
            appWidgetSize,
            cyreRelInfo.isEasySpace(),
            coverSyncHelper.isCoverMainSyncEnabled()
        )

        val builder = StringBuilder("printWidgetSize").append(", spanX: ").append(spanX).append(", spanY: ").append(
            spanY
        ).append(", widgetId: ").append(widgetId).append(", bounds: ").append(bounds).append(
            ", appWidgetSize: "
        ).append(appWidgetSize).append("(").append(appWidgetSizeValue).append("), appWidgetSizeBoundary: ").append(appWidgetSizeDp)
        if (grid != null) {
            builder.append(", column: ").append(grid.x).append(", row: ").append(grid.y)
        }
        val density: Float = context.resources.displayMetrics.density
        this.info("printWidgetSize : $builder, density : $density")
    }

    companion object {
        /**
         * Both horizontal insets equal position.x. The bottom adds the label text height and the
         * drawable padding to position.y, with text size 0 when there is no label style.
         */
        fun getWidgetMargin(context: Context, itemStyle: SpannableStyle): Rect {
            val text = itemStyle.labelStyle.value?.textSize ?: 0f
            return Rect(itemStyle.position.x,
                        itemStyle.position.y,
                        itemStyle.position.x,
                        itemStyle.position.y + IconBaseInfo.getTextHeight(context, text) + itemStyle.drawablePadding)
        }

        /**
         * Each gap is a resource fraction of the base screen size on its axis, halved so each side
         * of a cell takes half. For example, a resolved gap of 40 px puts 20 px on each side.
         */
        fun getCellGapWidgetPadding(context: Context): Rect {
            val windowBounds = EntryPoints.get(context.getHomeAppContext(),
                SingletonEntryPoint::class.java).cyreRelUtility.getWindowBound(context)
            val gapX = getValue(context, R.fraction.cell_gap_x_ratio, windowBounds.baseScreenSize.x) / 2
            val gapY = getValue(context, R.fraction.cell_gap_y_ratio, windowBounds.baseScreenSize.y) / 2
            return Rect(gapX, gapY, gapX, gapY)
        }

        fun getValue(context: Context, id: Int, base: Int): Int {
            // Passes 1 as the parent base and truncates the float result toward zero.
            return context.resources.getFraction(id, base, 1).toInt()
        }

        // returns a copy so callers may modify it freely
        val EMPTY_SIZE: Point
            get() = Point(emptySize)

        /**
         * Never handed out directly. EMPTY_SIZE copies it, so callers cannot change it.
         */
        private val emptySize = Point()
        /**
         * Phones whose relevant grid axis has 5 or more cells are capped at this ratio.
         */
        private const val OVER_5_GRID_THRESHOLD_RATIO = 5f/6f
        private const val CALCULATE_TARGET_GRID_X = 5
        private const val CALCULATE_TARGET_GRID_Y = 5
        private const val CALCULATE_TARGET_GRID_TABLET_X = 5
        private const val CALCULATE_TARGET_GRID_TABLET_Y = 8
        private const val DEFAULT_RATIO_BY_SMALL_HEIGHT = 0.8f

        /**
         * Standardized widgets on a vertical hotseat layout with at least this many columns use
         * DYNAMIC_LANDSCAPE_EXPAND_RATIO.
         */
        private const val DYNAMIC_LANDSCAPE_EXPAND_GRID_X = 8
        private const val DYNAMIC_LANDSCAPE_EXPAND_RATIO = 0.85f

        //app widget option
        private const val EXTRA_HOME_GRID = "hsHomeGrid"
        /**
         * The only option key declared public. The others stay private.
         */
        const val EXTRA_HOME_MODE = "hsMode"
        private const val EXTRA_FORCED_ORIENTATION = "hsForcedOrientation"
        private const val EXTRA_CURRENT_ORIENTATION = "hsCurrentOrientation"
        private const val EXTRA_HOTSEAT_PACKAGES = "hsHotseatList"
        private const val EXTRA_WIDGET_SCALE_TO_RESIZE = "hsResizeRatio"
        private const val EXTRA_WIDGET_DISPLAY_ID = "hsWidgetDisplayId"
        private const val EXTRA_ICON_LABEL_ENABLED = "hsIconLabelEnabled"
        private const val EXTRA_WIDGET_LABEL_ENABLED = "hsWidgetLabelEnabled"
    }
}
