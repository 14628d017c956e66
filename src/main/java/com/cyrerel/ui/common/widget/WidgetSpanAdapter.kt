/*
 * Resizes saved workspace widgets so their spans fit the current grid and each glance provider's
 * size rules, writing the results back through the data source. The public entry collects the page
 * ids of the first workspace group for one display type, then handles stacked widgets before plain
 * widgets on those pages. A widget is clamped to the provider's maximum span, loses an unsupported
 * wide-small shape, and has its height capped to its width when its template is not allowed; a
 * tiny standardized glance widget is deleted instead. A stacked widget then takes the largest
 * non-tiny span among its resized children.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Point
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.host.GlanceAppWidgetProviderInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.widget.AppWidgetProviderInfoCache
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.database.HoneyDataSource
import com.cyrerel.sdk.database.entity.ItemData
import com.cyrerel.sdk.database.field.ContainerType
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.PreferenceDataSource
import kotlinx.coroutines.CoroutineScope
import java.util.HashMap

/**
 * isEasy is passed only to the template check, so it can change whether a widget's height gets
 * capped to its width.
 */
class WidgetSpanAdapter(
    private val context: Context,
    private val scope: CoroutineScope,
    private val dataSource: HoneyDataSource,
    private val preference: PreferenceDataSource,
    private val isEasy: Boolean
) : LogTag {

    override val TAG = "WidgetSpanAdapter"

    /**
     * For any display other than MAIN, each cover preference falls back to the main one when it is
     * null, so a missing cover grid reuses the main grid.
     */
    private fun getCurrentGrid(displayType: DisplayType) : Point {
        val grid = if (displayType == DisplayType.MAIN) {
            Point(
                preference.workspaceCellX.value,
                preference.workspaceCellY.value
            )
        } else {
            Point(
                (preference.workspaceCellXForCover
                    ?: preference.workspaceCellX).value,
                (preference.workspaceCellYForCover
                    ?: preference.workspaceCellY).value
            )
        }
        info("current grid : $grid")
        return grid
    }

    fun convertWidgetToValidSizeViaDataSource(displayType: DisplayType) {
        info("displayType : $displayType")
        // Only the keys (page ids) are read later, as a filter; the item counts stored as values
        // are never used. If there is no workspace group, the map stays empty and nothing is
        // converted.
        val itemCountForEachPage = HashMap<Int, Int>()
        dataSource.getHoneyGroupData(
            HoneyType.WORKSPACE.type, displayType
        ).firstOrNull()?.let { workspace ->
            dataSource.getHoneyGroupData(
                workspace.id, displayType
            ).forEach { pageInfo ->
                itemCountForEachPage[pageInfo.id] =
                    dataSource.getHoneyData(
                        ContainerType.ITEM_GROUP, pageInfo.id).size
            }
        }

        // Stacked widgets go first, and their children are resized there; convertWidget only takes
        // items whose container type is ITEM_GROUP, so those children are not handled a second
        // time.
        convertStackedWidget(itemCountForEachPage, displayType)
        convertWidget(itemCountForEachPage, displayType)
    }

    private fun convertStackedWidget(
        itemCountForEachPage: HashMap<Int, Int>, displayType: DisplayType
    ) {
        dataSource.getHoneyData(ItemType.STACKED_WIDGET)
            .filter { itemCountForEachPage.containsKey(it.containerId) }
            .forEach { item ->
                val formerStackedWidget = Point(item.spanX, item.spanY)
                // The children's spans are updated in place by the conversion, so the next step
                // reads the new sizes. Each child is paired with a flag that says whether it went
                // through conversion.
                val children = dataSource.getHoneyData(
                    ContainerType.STACK_WIDGET, item.id
                ).map { data ->
                    data to convertToValidSizeIfNeeded(data, displayType)
                }
                val newSize = calculateStackedWidgetSpan(children, formerStackedWidget)
                item.spanX = newSize.x
                item.spanY = newSize.y

                dataSource.updateItem(item)
            }
    }

    /**
     * The per-span counts are kept but never read; only the set of distinct non-tiny spans decides
     * the result. A key replaces the current choice only when it is at least as large in both x
     * and y. For example, keys visited as (2,2) then (4,2) give (0,0) to (2,2) to (4,2).
     */
    private fun calculateStackedWidgetSpan(
        childrenData: List<Pair<ItemData, Boolean>>,
        formerSize: Point
    ) : Point {
        val sizeCountForEachChild = HashMap<Point, Pair<Int, Int>>()
        childrenData.forEach {
            val span = Point(it.first.spanX, it.first.spanY)
            // Tiny children are skipped here; a tiny standardized glance child has already been
            // deleted by the conversion step.
            if (WidgetTemplate.spanToWidgetTemplate(span) == WidgetTemplate.TINY) return@forEach
            sizeCountForEachChild[span] = Pair(
                sizeCountForEachChild[span]?.first?.plus(1) ?: 1,
                sizeCountForEachChild[span]?.second?.let { count ->
                    if (it.second) {
                        // is converted
                        count + 1
                    } else count
                } ?: if (it.second) 1 else 0
            )
        }

        var newSize = Point(0, 0)
        sizeCountForEachChild.keys.forEach {
            if (it.x >= newSize.x && it.y >= newSize.y) {
                newSize = it
            }
        }

        // when everything is TINY sized, do not allow resizing
        if (newSize.x == 0 || newSize.y == 0) return formerSize

        // Only an actual size change is written to the log file; an unchanged size goes to the
        // normal log.
        val logMessage = "stacked widget size changed from ${formerSize} to $newSize"
        if (formerSize == newSize) {
            info(logMessage)
        } else {
            infoToFile(context, scope, logMessage)
        }
        return newSize
    }

    private fun convertWidget(
        itemCountForEachPage: HashMap<Int, Int>, displayType: DisplayType
    ) {
        dataSource.getHoneyData(ItemType.WIDGET).filter {
            it.containerType == ContainerType.ITEM_GROUP &&
                itemCountForEachPage.containsKey(it.containerId)
        }.forEach { item ->
            convertToValidSizeIfNeeded(
                item, displayType
            )
        }
    }

    /**
     * Returns true whenever a standardized, non-tiny glance widget was processed and saved, even
     * if its span did not change. It returns false when no provider info is cached or added for
     * the widget id, when the widget is not standardized, or when it was deleted.
     */
    private fun convertToValidSizeIfNeeded(
        itemData: ItemData,
        displayType: DisplayType
    ) : Boolean {
        var isConverted = false
        var convertedSize = Point(itemData.spanX, itemData.spanY)
        AppWidgetProviderInfoCache.getOrAdd(
            context = context, appWidgetId = itemData.appWidgetId
        )?.let { glanceProvider ->
            val glanceProviderInfo = GlanceUtil.getProviderInfo(
                context = context, glanceProvider, withAllSize = true
            )
            if (glanceProviderInfo.isStandardized) {
                val widgetTemplate = WidgetTemplate.spanToWidgetTemplate(
                    Point(itemData.spanX, itemData.spanY)
                )
                if (widgetTemplate == WidgetTemplate.TINY) {
                    // delete tiny glancewidget
                    dataSource.deleteItem(itemData,
                        "Deleted as it's tiny glance widget")
                } else {
                    convertedSize = convertToValidSize(
                        glanceProvider, glanceProviderInfo,
                        Point(itemData.spanX, itemData.spanY), displayType
                    )
                    convertedSize?.let {
                        val logMessage = "convert widget " +
                            "provider : ${itemData.component}, " +
                            "id : ${itemData.appWidgetId}, " +
                            "from : (${itemData.spanX}," +
                            "${itemData.spanY}) " +
                            "to : (${it.x},${it.y})"
                        // This comparison has to come before the spans are overwritten below;
                        // otherwise every conversion would look unchanged.
                        if (itemData.spanX == convertedSize.x &&
                            itemData.spanY == convertedSize.y
                        ) {
                            info(logMessage)
                        } else {
                            infoToFile(context, scope, logMessage)
                        }
                        itemData.spanX = it.x
                        itemData.spanY = it.y
                        dataSource.updateItem(itemData)
                        isConverted = true
                    }
                }
            }
        }
        return isConverted
    }

    /**
     * Clamps each axis to the provider's maximum span for the current grid. For example, span
     * (4,4) with maxSpan (4,2) becomes (4,2).
     */
    private fun convertToValidSize(
        providerInfo: AppWidgetProviderInfo,
        glanceInfo: GlanceAppWidgetProviderInfo,
        span: Point,
        displayType: DisplayType
    ) : Point {
        val grid = getCurrentGrid(displayType)

        val spanResult = WidgetSpanUtil.initSpans(context, grid, providerInfo)
        val maxSpan = spanResult.maxSpan
        val spanX = minOf(span.x, maxSpan.x)
        val spanY = minOf(span.y, maxSpan.y)
        var widgetSpan = Point(spanX, spanY)

        // This check uses the original span rather than the clamped one. A span one row tall like
        // SMALL but wider than SMALL falls back to SMALL when the provider no longer lists
        // WideSmall.
        if (span.y == WidgetTemplate.SMALL.span.y &&
            span.x > WidgetTemplate.SMALL.span.x &&
            !glanceInfo.widgetSizeList
                .contains(AppWidgetSize.WideSmall)) {
            info("wide small sized widget shrunk to small as it now doesn't support wide small")
            widgetSpan = WidgetTemplate.SMALL.span
        }
        info("widget ${providerInfo.provider} resized from $span to $widgetSpan " +
                "by provider info's max resize width/height")

        // For example, (2,4) becomes (2,2) if the template is not allowed for this display type
        // and mode.
        if (!WidgetTemplate.allowTemplateCondition(widgetSpan, displayType, isEasy)) {
            // height is capped to width when the template condition is not met
            widgetSpan = Point(widgetSpan.x, minOf(widgetSpan.x, widgetSpan.y))
        }
        return widgetSpan
    }
}
