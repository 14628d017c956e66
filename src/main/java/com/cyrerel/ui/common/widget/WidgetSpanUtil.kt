/*
 * Converts an app widget provider's pixel size limits into cell spans on a home grid and decides
 * whether a widget may be resized to a given span. initSpans and isSupportedResizeSpan both turn
 * the provider's min, min-resize and max-resize dimensions into spans through getSpan, which
 * divides by a minimum cell size from resources and clamps to the grid. The three is*Resizable
 * checks walk the size classes in an AppWidgetSize flag set, ask the template span manager for
 * each class's span rectangle and return true on the first candidate span that also lies inside a
 * SpanValues range. The template span manager and supported grid style are fetched lazily from
 * Hilt entry points and cached in this singleton, so every path that reads them goes through
 * assertInitialized first.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.Size
import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.SupportedGridStyle
import com.cyrerel.common.interfaces.widget.TemplateSpanManager
import com.cyrerel.ui.common.R
import dagger.hilt.EntryPoints
import kotlin.math.max
import kotlin.math.min

object WidgetSpanUtil {
    /**
     * Numerator of ratioForHomeUpGrid: a grid axis with more cells than this gets proportionally
     * smaller cells when computing max spans.
     */
    private const val CELL_STANDARD_SPAN = 5
    /**
     * Both fields are set once, from the component of the first context's display, and reused for
     * every later call whatever display that call's context is on.
     */
    private lateinit var templateSpanManager: TemplateSpanManager
    private lateinit var supportedGridStyle: SupportedGridStyle

    /**
     * The min span rounds the min-resize size up and is at least 1; the max span rounds the
     * max-resize size down; the default span rounds minWidth/minHeight up.
     */
    fun initSpans(
        context: Context,
        targetGrid: Point,
        appWidgetInfo: AppWidgetProviderInfo
    ): SpanValues {
        val targetGridWidth = targetGrid.x
        val targetGridHeight = targetGrid.y
        val initMinSpan = getSpan(
            context,
            appWidgetInfo.minResizeWidth,
            appWidgetInfo.minResizeHeight,
            targetGrid
        )
        val minSpanW = max(1, initMinSpan[0])
        val minSpanH = max(1, initMinSpan[1])
        val initMaxSpan = getSpan(
            context,
            appWidgetInfo.maxResizeWidth,
            appWidgetInfo.maxResizeHeight,
            targetGrid,
            true
        )
        // A max-resize size of 0 or less is treated as unbounded, so the max span becomes the full
        // grid axis.
        val maxSpanW = if (appWidgetInfo.maxResizeWidth > 0) initMaxSpan[0] else targetGridWidth
        val maxSpanH = if (appWidgetInfo.maxResizeHeight > 0) initMaxSpan[1] else targetGridHeight
        val span = getSpan(
            context,
            appWidgetInfo.minWidth,
            appWidgetInfo.minHeight,
            targetGrid
        )
        var spanW = span[0]
        var spanH = span[1]

        // Raising max to at least min keeps the resize range non-empty even when the provider's
        // max is smaller than its min.
        val finalMaxSpanW = max(maxSpanW, minSpanW)
        val finalMaxSpanH = max(maxSpanH, minSpanH)
        // The provider's target cell size replaces the default span only if both axes fall in
        // range; with min 2x1 and max 4x4, target 3x2 gives span 3x2, while target 5x2 keeps the
        // default.
        if ((minSpanW..finalMaxSpanW).contains(
                appWidgetInfo.targetCellWidth
            )
            &&
            (minSpanH..finalMaxSpanH).contains(
                appWidgetInfo.targetCellHeight
            )
        ) {
            spanW = appWidgetInfo.targetCellWidth
            spanH = appWidgetInfo.targetCellHeight
        }

        return SpanValues(
            span = Point(spanW, spanH),
            minSpan = Point(minSpanW, minSpanH),
            maxSpan = Point(finalMaxSpanW, finalMaxSpanH)
        )
    }

    /**
     * Returns [columns, rows]; with a 100 px cell and 250 px target this yields 3 for a min size
     * (rounded up) and 2 for a max size (rounded down), then clamped to the grid axis.
     */
    fun getSpan(
        context: Context,
        targetWidth: Int,
        targetHeight: Int,
        targetGrid: Point,
        maxSize: Boolean = false
    ): IntArray {
        // Minimum home cell size from resources
        val minCellSize = context.resources.let {
            Size (
                it.getDimensionPixelSize(R.dimen.min_home_cell_width),
                it.getDimensionPixelSize(R.dimen.min_home_cell_height)
            )
        }
        // Scaled down for grids that aren't among the supported home grids
        val cellSize = if (isHomeUpGrid(context, maxSize, targetGrid)) {
            Size(
                (minCellSize.width * ratioForHomeUpGrid(targetGrid.x)).toInt(),
                (minCellSize.height * ratioForHomeUpGrid(targetGrid.y)).toInt()
            )
        } else {
            minCellSize
        }
        // Each axis is capped at the grid length, so a returned span never exceeds the grid.
        return IntArray(2).apply {
            this[0] = getSpanCount(targetWidth, cellSize.width, maxSize)
                .coerceAtMost(targetGrid.x)
            this[1] = getSpanCount(targetHeight, cellSize.height, maxSize)
                .coerceAtMost(targetGrid.y)
        }
    }

    /**
     * True when a max size is requested for a grid that is not in the
     * currently supported home grid list.
     */
    private fun isHomeUpGrid(context: Context, maxSize: Boolean, targetGrid: Point): Boolean {
        assertInitialized(context)
        return (maxSize && !supportedGridStyle.currentHomeSupportedGridList.contains(targetGrid))
    }

    /**
     * Capped at 1, so grids of five or fewer cells on an axis keep the full cell size; for 4
     * cells, 5/4 = 1.25 becomes 1.
     */
    private fun ratioForHomeUpGrid(spanLength: Int): Float {
        return min(1f, (CELL_STANDARD_SPAN.toFloat() / spanLength))
    }

    fun isSupportedResizeSpan(
        context: Context,
        span: IntArray,
        targetGrid: Point,
        info: AppWidgetProviderInfo
    ): Boolean {
        assertInitialized(context)
        var isSupportedTemplateOverFixedSize = true
        // Only standardized providers are checked against templates: the span must map to a known
        // AppWidgetSize that the provider's widgetSizeFlags contain; other providers pass this
        // check.
        GlanceUtil.getProviderInfo(
            context, info
        ).also {
            if (it.isStandardized) {
                val target = templateSpanManager?.getAppWidgetSize(
                    Point(span[0], span[1])
                ) ?: AppWidgetSize.Unknown
                isSupportedTemplateOverFixedSize = ((
                                target != AppWidgetSize.Unknown)
                        && (it.widgetSizeFlags != AppWidgetSize.Unknown)
                        && (it.widgetSizeFlags.contains(target)))
            }
        }
        // The default span is accepted on the template check alone, even for widgets with no
        // resize mode.
        val initSpan = getSpan(context, info.minWidth, info.minHeight, targetGrid)
        val calculatedSpan = calculateSpan(initSpan, info, targetGrid)
        if (calculatedSpan[0] == span[0] && calculatedSpan[1] == span[1]) {
            return isSupportedTemplateOverFixedSize
        }
        val minResizeSpan = getSpan(
            context, info.minResizeWidth, info.minResizeHeight, targetGrid
        )
        val maxResizeSpan = getSpan(
            context, info.maxResizeWidth, info.maxResizeHeight, targetGrid, maxSize = true
        )
        val minSpanW = max(1, minResizeSpan[0])
        val minSpanH = max(1, minResizeSpan[1])
        // Resize mode bits decide which axes may move and whether an unbounded max reaches the
        // grid edge.
        val resizeW = (info.resizeMode and AppWidgetProviderInfo.RESIZE_HORIZONTAL) != 0
        val resizeH = (info.resizeMode and AppWidgetProviderInfo.RESIZE_VERTICAL) != 0
        // An unbounded max only widens to the whole grid axis when that axis is resizable;
        // otherwise the max-resize span is used, which getSpanCount floors to at least 1.
        val maxSpanW = if (info.maxResizeWidth <= 0 && resizeW) targetGrid.x else maxResizeSpan[0]
        val maxSpanH = if (info.maxResizeHeight <= 0 && resizeH) targetGrid.y else maxResizeSpan[1]
        // Besides the ranges, at least one axis must be resizable, so a fixed widget is only ever
        // accepted at its default span.
        return (span[0] in minSpanW..max(maxSpanW, minSpanW)
                && span[1] in minSpanH..max(maxSpanH, minSpanH)
                && isSupportedTemplateOverFixedSize
                && (resizeW || resizeH))
    }

    private fun assertInitialized(context: Context) {
        checkForTemplateSpanManager(context)
        checkForSupportedGridStyle(context)
    }

    /**
     * Resolves the component through the home app context, picking the generated component for
     * this context's display, or display 0 when the context has no display.
     */
    private fun checkForTemplateSpanManager(context: Context) {
        if (!::templateSpanManager.isInitialized) {
            val cyreRelComponent = context.getHomeAppContext().let {
                EntryPoints.get(
                    it, HoneyGeneratedComponentManagerEntryPoint::class.java
                ).cyreRelComponent
            }
            val displayId = context.display?.displayId ?: 0
            templateSpanManager = EntryPoints.get(
                cyreRelComponent.generatedComponent(displayId),
                CyreRelComponentEntryPoint::class.java
            ).templateSpanManager
        }
    }

    private fun checkForSupportedGridStyle(context: Context) {
        if (!::supportedGridStyle.isInitialized) {
            val cyreRelComponent = context.getHomeAppContext().let {
                EntryPoints.get(
                    it, HoneyGeneratedComponentManagerEntryPoint::class.java
                ).cyreRelComponent
            }
            val displayId = context.display?.displayId ?: 0
            supportedGridStyle = EntryPoints.get(
                cyreRelComponent.generatedComponent(displayId),
                CyreRelComponentEntryPoint::class.java
            ).supportedGridStyle
        }
    }

    /**
     * Keeps the current width and tries every height from 1 to cellY other than the current one;
     * Tiny is never considered.
     */
    fun isVerticalResizable(
        context: Context,
        appWidgetSize: AppWidgetSize,
        currentSpan: Point,
        cellY: Int,
        span: SpanValues
    ): Boolean {
        assertInitialized(context)
        AppWidgetSize.All.toArrayList().forEach { size ->
            if (appWidgetSize.contains(size) && size != AppWidgetSize.Tiny) {
                // The Small class is skipped entirely when the widget lacks WideSmall and the
                // current span is in the supported grid list with a width other than the SMALL
                // template's width.
                if (size == AppWidgetSize.Small
                    && !appWidgetSize.contains(AppWidgetSize.WideSmall)
                    && (supportedGridStyle.currentHomeSupportedGridList.contains(currentSpan)
                            && currentSpan.x != WidgetTemplate.SMALL.span.x)
                ) {
                    return@forEach
                }
                // A size class with no span rectangle from the manager is skipped.
                templateSpanManager.getMinMaxSpan(size)?.also { rect ->
                    for (height in 1..cellY) {
                        if (currentSpan.y != height && include(rect, currentSpan.x, height)) {
                            if (isValidSpan(currentSpan.x, height, span)) {
                                return true
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Keeps the current height and tries every width from 1 to cellX other than the current one,
     * returning on the first width that fits a size class and the SpanValues range.
     */
    fun isHorizontalResizable(
        context: Context,
        appWidgetSize: AppWidgetSize,
        currentSpan: Point,
        cellX: Int,
        span: SpanValues
    ): Boolean {
        assertInitialized(context)
        AppWidgetSize.All.toArrayList().forEach { size ->
            if (appWidgetSize.contains(size) && size != AppWidgetSize.Tiny) {
                templateSpanManager.getMinMaxSpan(size)?.also { rect ->
                    for (width in 1..cellX) {
                        if (currentSpan.x != width) {
                            // Unlike the vertical check, the Small exclusion is decided per
                            // candidate width, so the SMALL template width itself can still pass.
                            if (size == AppWidgetSize.Small
                                && !appWidgetSize.contains(AppWidgetSize.WideSmall)
                                && (supportedGridStyle.currentHomeSupportedGridList.contains(currentSpan)
                                        && width != WidgetTemplate.SMALL.span.x)
                            ) {
                                continue
                            }
                            if (include(rect, width, currentSpan.y)) {
                                if (isValidSpan(width, currentSpan.y, span)) {
                                    return true
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Candidates come from each size class rectangle itself, limited to 1..cellX by 1..cellY, and
     * differ from the current span in at least one axis.
     */
    fun isDiagonalResizable(
        context: Context,
        appWidgetSize: AppWidgetSize,
        currentSpan: Point,
        cellX: Int,
        cellY: Int,
        span: SpanValues
    ): Boolean {
        assertInitialized(context)
        AppWidgetSize.All.toArrayList().forEach { size ->
            if (appWidgetSize.contains(size) && size != AppWidgetSize.Tiny) {
                templateSpanManager.getMinMaxSpan(size)?.also { rect ->
                    for (width in rect.left..rect.right) {
                        for (height in rect.top..rect.bottom) {
                            if (width != currentSpan.x || height != currentSpan.y) {
                                if (width <= cellX && height <= cellY && width >= 1 && height >= 1) {
                                    if (size == AppWidgetSize.Small
                                        && !appWidgetSize.contains(AppWidgetSize.WideSmall)
                                        && (supportedGridStyle.currentHomeSupportedGridList.contains(currentSpan)
                                                && width != WidgetTemplate.SMALL.span.x)
                                    ) {
                                        continue
                                    }
                                    if (include(rect, width, height)) {
                                        if (isValidSpan(width, height, span)) {
                                            return true
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        return false
    }

    /**
     * Bounds are inclusive, and a rectangle whose left exceeds right or top exceeds bottom
     * contains nothing.
     */
    private fun include(
        rect: Rect,
        targetX: Int,
        targetY: Int
    ): Boolean {
        return rect.left <= rect.right && rect.top <= rect.bottom
                && rect.left <= targetX && targetX <= rect.right
                && rect.top <= targetY && targetY <= rect.bottom
    }

    /**
     * Both span ranges are inclusive, so min and max spans themselves are valid targets.
     */
    private fun isValidSpan(
        targetX: Int,
        targetY: Int,
        spanValues: SpanValues
    ): Boolean {
        return (targetX in spanValues.minSpan.x..spanValues.maxSpan.x
                && targetY in spanValues.minSpan.y..spanValues.maxSpan.y)
    }

    /**
     * Uses the provider's target cell size when it is at least the computed span and fits the grid
     * on both axes; with span 2x2 on a 4x5 grid, target 3x2 gives 3x2, while target 5x2 falls back
     * to 2x2.
     */
    private fun calculateSpan(
        span: IntArray,
        info: AppWidgetProviderInfo,
        targetGrid: Point
    ): IntArray = info.run {
        val cellX = span[0]
        val cellY = span[1]
        val targetCellX = targetCellWidth
        val targetCellY = targetCellHeight
        val targetGridWidth = targetGrid.x
        val targetGridHeight = targetGrid.y
        if (cellX <= targetCellX
            && targetCellX <= targetGridWidth
            && cellY <= targetCellY
            && targetCellY <= targetGridHeight
        ) {
            intArrayOf(
                targetGridWidth.coerceAtMost(targetCellX),
                targetGridHeight.coerceAtMost(targetCellY),
            )
        } else {
            intArrayOf(
                targetGridWidth.coerceAtMost(span[0]),
                targetGridHeight.coerceAtMost(span[1]),
            )
        }
    }

    /**
     * Max sizes round down and other sizes round up, then the result is raised to 1; with a 100 px
     * cell, 250 gives 3 or 2, and a 50 px max gives 0, raised to 1.
     */
    private fun getSpanCount(targetSize: Int, cellSize: Int, maxSize: Boolean): Int {
        return (if (maxSize) {
            (targetSize / cellSize)
        } else {
            ((targetSize + cellSize - 1) / cellSize)
        }).coerceAtLeast(1)
    }

    /**
     * Formats columns before rows, e.g. Point(4, 2) becomes "4x2".
     */
    fun spanSizeToString(grid: Point): String {
        return "${grid.x}x${grid.y}"
    }
}
