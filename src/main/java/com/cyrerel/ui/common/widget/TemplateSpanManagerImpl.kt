/*
 * Sorts every widget span on the current workspace grid into an AppWidgetSize class, then answers
 * lookups against that table. update() must run first. It rebuilds templateGridMap by measuring
 * each span through WidgetSizeUtil and convertDpToSize. It then derives templateGridMinMax, the
 * smallest and largest span found for each size. getAppWidgetSize, getMinMaxSpan and gridMap only
 * read these tables, so they reflect the latest update. When the host version is 3 or later,
 * update also passes the new map to WidgetSizeUtil and emits an UpdateGridMap event on the main
 * dispatcher.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect

import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.common.GridSpanInfo
import androidx.glance.oneui.common.convertDpToSize
import androidx.glance.oneui.common.convertSizeToDp

import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.sdk.HoneyBuild
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.ui.common.ModelFeature

import java.util.concurrent.ConcurrentHashMap

import javax.inject.Inject

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

@CyreRelScoped
class TemplateSpanManagerImpl @Inject constructor(
    private val widgetSizeUtil: WidgetSizeUtil,
    private val honeySharedData: HoneySharedData,
    private val cyreRelScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val coverSyncHelper: CoverSyncHelper,
    private val spaceInfo: CyreRelInfo,
) : TemplateSpanManager, LogTag {

    override val TAG: String = "TemplateSpanManagerImpl"

    /**
     * These are used only in the summary log text and stay null until the first update.
     */
    private var lastUpdatedGrid: Point? = null
    private var lastUpdatedWorkspaceSize: Point? = null

    /**
     * Indexed [cellHSpan][cellVSpan] and holds AppWidgetSize int codes. Row and column 0 are never
     * filled. The table starts as all Unknown until update replaces it with one sized to the grid.
     */
    private var templateGridMap: Array<IntArray> =
        Array(8) {
            IntArray(8) { AppWidgetSize.Unknown.toInt() }
        }
    /**
     * Maps each size to a Rect whose left/top are the smallest span width/height with that size,
     * and whose right/bottom are the largest. It is empty until the first update.
     */
    private val templateGridMinMax = ConcurrentHashMap<AppWidgetSize, Rect>()

    override fun update(
        context: Context, grid: Point, workspaceSize: Point?, getSpannableStyle: ((Point) -> SpannableStyle)?
    ) {
        lastUpdatedGrid = grid
        lastUpdatedWorkspaceSize = workspaceSize
        // Sized grid + 1 so that spans index the array directly from 1; for example, a 4x5 grid
        // gives a 5x6 array. A new array is assigned instead of writing into the old one, so an
        // array obtained earlier through gridMap keeps its old contents.
        templateGridMap = Array(grid.x + 1) { IntArray(grid.y + 1) { AppWidgetSize.Unknown.toInt() } }

        // The min/max table is computed from the grid map, so it must be built second.
        updateGridMap(context, grid, workspaceSize, getSpannableStyle)
        updateMinMaxMap(grid)

        if (HoneyBuild.getVersion() >= 3) {
            widgetSizeUtil.templateGridMap = templateGridMap

            // The emit is launched without waiting for it. If getEvent returns null, nothing is
            // emitted.
            cyreRelScope.launch(mainDispatcher) {
                honeySharedData.getEvent<Any>("UpdateGridMap")?.emit(Unit)
            }

        }

        info("Update - $summary\n${getMinMaxDpSummary(context)}")
    }

    /**
     * Unknown never gets an entry in the min/max table, so it returns null directly. Any size also
     * returns null before the first update, because the map is still empty.
     */
    override fun getMinMaxSpan(appWidgetSize: AppWidgetSize): Rect? {
        if (appWidgetSize == AppWidgetSize.Unknown) {
            return null
        }
        return templateGridMinMax[appWidgetSize]
    }

    override fun getAppWidgetSize(span: Point): AppWidgetSize {
        // Spans of 0 and spans past the last update's grid map to Unknown. For example, with a 4x4
        // grid the array is 5 wide, so span.x 5 is rejected.
        return if (span.x < 1 || span.y < 1 || span.x >= templateGridMap.size || span.y >= templateGridMap[span.x].size) {
            AppWidgetSize.Unknown
        } else {
            AppWidgetSize[templateGridMap[span.x][span.y]]
        }
    }

    /**
     * Returns the live array, not a copy.
     */
    @get:EnabledSince(targetSdkVersion = 3)
    override val gridMap: Array<IntArray>
        get() = templateGridMap

    private fun updateGridMap(
        context: Context,
        grid: Point, workspaceSize: Point?,
        getSpannableStyle: ((Point)-> SpannableStyle)?
    ) {
        for (cellHSpan in 1..grid.x) {
            for (cellVSpan in 1..grid.y) {
                // When a style provider is given, the widget size comes from that style's size for
                // this span. With no provider, it comes from WidgetSizeUtil's expand result for
                // the span.
                val normalWidget = getSpannableStyle?.invoke(Point(cellHSpan, cellVSpan))?.let {
                    widgetSizeUtil.calculateWidgetSize(
                        context, it.size.width, it.size.height, grid,
                        WidgetCondition(true), false
                    )
                } ?: widgetSizeUtil.getWidgetExpandResult(
                    context, cellHSpan, cellVSpan, grid, workspaceSize,
                    widgetCondition = WidgetCondition(
                        isStandardized = true
                    )
                )

                // Measured widget sizes are divided by density before convertDpToSize; for
                // example, 630 at density 3.0 becomes 210.
                val density = context.resources.displayMetrics.density
                templateGridMap[cellHSpan][cellVSpan] = convertDpToSize(
                    context,
                    normalWidget.width / density,
                    normalWidget.height / density,
                    spaceInfo.isEasySpace(),
                    coverSyncHelper.isCoverMainSyncEnabled(),
                    if (ModelFeature.isTabletModel()) {
                        // On tablets in landscape the grid counts are passed swapped; for example,
                        // a 6x4 grid becomes GridSpanInfo(4, 6).
                        GridSpanInfo(
                            if (context.isLandscape()) grid.y else grid.x,
                            if (context.isLandscape()) grid.x else grid.y)
                    } else {
                        GridSpanInfo(grid.x, grid.y)
                    }
                ).toInt()
            }
        }
    }

    private fun updateMinMaxMap(grid: Point) {
        // Every size except Unknown in AppWidgetSize.All is written back below.
        templateGridMinMax.clear()
        val allAppWidgetSizes = AppWidgetSize.All.toArrayList()
        for (appWidgetSize in allAppWidgetSizes) {
            if (appWidgetSize == AppWidgetSize.Unknown) {
                continue
            }
            var minW = Int.MAX_VALUE
            var minH = Int.MAX_VALUE
            var maxW = Int.MIN_VALUE
            var maxH = Int.MIN_VALUE
            for (w in 1..grid.x) {
                for (h in 1..grid.y) {
                    // The result is a bounding box, not a list of cells. If spans 2x2, 2x3 and 3x2
                    // share a size, the entry is Rect(2, 2, 3, 3) even though 3x3 may belong to
                    // another size.
                    if (templateGridMap[w][h] == appWidgetSize.toInt()) {
                        // min
                        if (w < minW) {
                            minW = w
                        }
                        if (h < minH) {
                            minH = h
                        }
                        // max
                        if (w > maxW) {
                            maxW = w
                        }
                        if (h > maxH) {
                            maxH = h
                        }
                    }
                }
            }
            // A size that matches no cell keeps the start values and gets Rect(Int.MAX_VALUE,
            // Int.MAX_VALUE, Int.MIN_VALUE, Int.MIN_VALUE).
            templateGridMinMax[appWidgetSize] = Rect(minW, minH, maxW, maxH)
        }
    }

    override val summary: String
        get() = "grid : $lastUpdatedGrid, " +
                "workspaceSize : $lastUpdatedWorkspaceSize" +
                "\n" +
                minMaxSpanSummary

    private val minMaxSpanSummary: String
        get() = buildString {
            append("\t[Span size boundary]")
            // Sorted by each size's int code so the log lists sizes in a fixed order.
            templateGridMinMax.toSortedMap(compareBy { it.toInt() }).forEach { (appWidgetSize, boundary) ->
                append("\n")
                append("\t\t$appWidgetSize - $boundary")
            }
        }

    /**
     * Covers every size, including Unknown. Each is converted to dp with the same easy-space and
     * cover-sync flags used when the map was built.
     */
    private fun getMinMaxDpSummary(context: Context): String = buildString {
        append("\t[Dp size boundary]")
        AppWidgetSize.All.toArrayList().forEach { appWidgetSize ->
            append("\n")
            append("\t\t$appWidgetSize - ${convertSizeToDp(context, appWidgetSize,
                spaceInfo.isEasySpace(),
                coverSyncHelper.isCoverMainSyncEnabled(),
                )}")
        }
    }
}
