/*
 * Suspends to place one app widget on a free grid page. After an optional wait it resolves
 * provider info and restyles the item on the foreground dispatcher. It then builds the widget
 * container and updates the widget's size ranges in the caller's context. Finally it attaches the
 * container and its listeners back on the foreground dispatcher. The item's style is copied before
 * getWidgetContainer runs, and the deferredWidget and addWidgetJobs entries are cleared only after
 * the container is attached.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Point
import android.util.Size
import com.cyrerel.common.log.info
import com.cyrerel.common.universalswitch.UniversalSwitchInfo
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.widget.HoneyAppWidgetProviderInfo
import com.cyrerel.ui.common.widget.WidgetManagerHelper
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref

internal suspend fun addWidgetLaunch(
    deferredWidgetExists: Boolean,
    skipAddingDelay: Boolean,
    adapter: FreeGridFastRecyclerViewAdapter,
    appWidgetId: Int,
    reinflateInfo: HoneyAppWidgetProviderInfo?,
    context: Context,
    currentGrid: Point,
    foregroundDispatcher: Ref.ObjectRef<CoroutineDispatcher>,
    isRestoredWidget: Boolean,
    item: FreeGridItem.Widget,
    cellLayout: CellLayout,
    boostAppWidgetOptionChanged: Boolean?,
    cellLayoutInfo: CellLayoutInfo
) {
    // Waits 350 ms only when a deferred widget exists and the caller has not asked to skip the
    // delay; either flag alone gives no wait.
    if (deferredWidgetExists && !skipAddingDelay) {
        delay(350)
    }
    adapter.info("addWidget launched. id: $appWidgetId")

    // A restored widget may go on without provider info; any other widget is dropped.
    val widgetInfo: AppWidgetProviderInfo? = if (reinflateInfo != null) {
        reinflateInfo
    } else {
        // Reinflate info is used when given; otherwise the info is looked up by id against the
        // current grid.
        val widgetManagerHelper = WidgetManagerHelper(context)
        val infoProvider = widgetManagerHelper.getLauncherAppWidgetInfo(appWidgetId, currentGrid)
        if (infoProvider == null && !isRestoredWidget) {
            adapter.onInvalidWidgetInfo(appWidgetId, item)
            return
        } else {
            infoProvider
        }
    }
    (widgetInfo as? HoneyAppWidgetProviderInfo)?.initSpans(context, currentGrid)
    // Copies a style built from the item's spans and its own scale into item.spannableStyle, so
    // the container built below sees the updated style.
    withContext(foregroundDispatcher.element) {
        val currentStyle = adapter.viewModel.itemLayoutStyle
        val style = currentStyle.createSpannableItemStyle(
            Point(item.spanX, item.spanY),
            item.scale
        )
        item.spannableStyle.copyValue(style)
        item
    }
    val cont = adapter.getWidgetContainer(
        isRestoredWidget,
        context,
        item,
        appWidgetId,
        widgetInfo,
        cellLayout
    )
    val honeyAfhv = cont.honeyAppWidgetHostView
    // Built at scale 1f, unlike the item's own style, so the size passed to updateWidgetSizeRanges
    // ignores item.scale.
    val spannableItemStyle = adapter.viewModel.itemLayoutStyle.createSpannableItemStyle(
        Point(item.spanX, item.spanY),
        1f
    )

    adapter.widgetSizeUtil.updateWidgetSizeRanges(
        appWidgetId,
        context,
        item.spanX,
        item.spanY,
        currentGrid,
        false,
        boostAppWidgetOptionChanged,
        cellLayoutInfo.cellLayoutSize,
        honeyAfhv.condition,
        honeyAfhv.sizeFlags.toInt(),
        spannableItemStyle.size.run {
            Size(width, height)
        }
    )

    withContext(foregroundDispatcher.element) {
        cellLayout.addItem(cont, item)

        adapter.info("addWidget attached to cellLayout. id: $appWidgetId, hashcode: ${Integer.toHexString(honeyAfhv.hashCode())}")

        adapter.widgetContainerSetOnLongClickListener(
            cont,
            context,
            appWidgetId,
            currentGrid,
            item
        )
        adapter.widgetContainerSetOnTouchListener(
            cont,
            context,
            appWidgetId,
            currentGrid,
            item
        )
        adapter.widgetContainerSetOnFocusChangeListener(
            cont,
            item
        )
        honeyAfhv.setOnKeyListener(adapter.itemKeyListener)
    }

    // Cleared only after the container is attached; the early return for invalid info above leaves
    // both entries in place.
    adapter.deferredWidget.remove(item.appWidgetId)
    adapter.addWidgetJobs.remove(item.appWidgetId)

    honeyAfhv.universalSwitchInfo = (
        UniversalSwitchInfo(
            item,
            null,
            "Widget",
            { "CUSTOM_GRID" },
            adapter.universalSwitchAction,
            adapter.parentHoney,
            "Home"
        )
    )

}
