package com.cyrerel.ui.honeypots.freegrid.viewmodel

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import androidx.databinding.ObservableArrayList
import androidx.databinding.ObservableList
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.cyrerel.common.context.homeContext
import com.cyrerel.common.context.orientation
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.SparseArrayExtension
import com.cyrerel.common.utils.then
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.LabelStyle
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.ui.common.model.IconItemDataCreator
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridDataSanitizer
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.repository.FreeGridRepository
import kotlin.math.max
import kotlin.math.min
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.launch

class FreeGridViewModel(
    private val context: Context,
    private val uiContext: Context,
    private val freeGridRepository: FreeGridRepository,
    private val iconItemDataCreator: IconItemDataCreator,
    private val resizableFrameHolder: ResizableFrameHolder,
    private val appWidgetHost: HoneyAppWidgetHost,
) : ViewModel(), LogTag {

    private lateinit var stackedWidgetUpdateRunnable: (Int, List<Any>) -> Unit

    private val _items: ObservableArrayList<FreeGridItem> = ObservableArrayList()
    val items: ObservableList<FreeGridItem> = _items

    private fun getDumpString(item: FreeGridItem): String {
        return when (item) {
            is FreeGridItem.App ->
                "${item.item.label.value}/${item.item.component.componentName.className} = type(APP) cell(${item.x},${item.y})"

            is FreeGridItem.Folder ->
                "${item.item.label.value} = type(FOLDER) cell(${item.x},${item.y})"

            is FreeGridItem.Widget -> {
                try {
                    // Any failure while reading the provider info is logged and turns into an
                    // empty dump line instead of an error.
                    val providerInfo = context.getSystemService(AppWidgetManager::class.java).getAppWidgetInfo(item.appWidgetId)
                    val appLabel = getLabel(providerInfo).toString()
                    val component = ComponentName.unflattenFromString(item.component)
                    // A component string that cannot be parsed gives an empty class name.
                    val componentName = component?.className ?: ""
                    "$appLabel/$componentName = type(WIDGET) cell(${item.x},${item.y}) span(${item.spanX},${item.spanY})"
                } catch (error: Throwable) {
                    errorInfo("error while retrieving widget info")
                    ""
                }
            }

            is FreeGridItem.DeepShortcut -> ""

            is FreeGridItem.PairApps -> ""

            is FreeGridItem.Shortcut -> ""

            is FreeGridItem.StackedWidget -> ""
        }
    }

    private fun getItemCountSummary(): String {
        return " - " + buildString {
            append(ItemType.APP.value)
            append(": ")
            append(items.count { it is FreeGridItem.App })
            append(" ")
            append(ItemType.WIDGET.value)
            append(": ")
            append(items.count { it is FreeGridItem.Widget })
            append(" ")
            append(ItemType.FOLDER.value)
            append(": ")
            append(items.count { it is FreeGridItem.Folder })
            append(" ")
            append(ItemType.DEEP_SHORTCUT.value)
            append(": ")
            append(items.count { it is FreeGridItem.DeepShortcut })
            append(" ")
            append(ItemType.SHORTCUT.value)
            append(": ")
            append(items.count { it is FreeGridItem.Shortcut })
            append(" ")
            append(ItemType.STACKED_WIDGET.value)
            append(": ")
            append(items.count { it is FreeGridItem.StackedWidget })
            append(" ")
            append(ItemType.PAIR_APPS.value)
            append(": ")
            append(items.count { it is FreeGridItem.PairApps })
        }
    }

    fun updateReorderedPage(fromRank: Int, toRank: Int) {
        // Ranks are list positions in the page list, while the repository stores pages by id, so
        // the moved page's id is read before the list is reordered.
        val pageId: Int = freeGridRepository.getPageIdByRank(fromRank)
        info("updateReorderedPage (rank = $fromRank, id = $pageId) -> rank = $toRank")

        val originalPageIds = with(SparseArrayExtension) { freeGridRepository.getAllPages().valueArray }
        info("originalPageIds $originalPageIds")
        // Remove then insert moves one page and shifts the ones between. Example: ids [a,b,c,d,e],
        // fromRank 1, toRank 3 give [a,c,d,b,e].
        originalPageIds.removeAt(fromRank)
        originalPageIds.add(toRank, pageId)
        info("reorderedPageIds $originalPageIds")

        // Only ranks between the two positions change, so only those pages are written. In the
        // example above, ranks 1 to 3 are rewritten and a and e are left alone.
        val start = min(fromRank, toRank)
        val end = max(fromRank, toRank)

        for (i in start..end) {
            freeGridRepository.updatePageById(
                originalPageIds[i],
                i,
                "reorder page"
            )
        }

        updatePageOrder()
    }

    /**
     * Trigger reordered page callback
     */
    private val _updatedPageOrder = MutableSharedFlow<Unit>()
    /**
     * emit suspends, so it runs in viewModelScope. The flow has no replay, so if nothing is
     * collecting when it fires, the signal is dropped.
     */
    private fun updatePageOrder(): Job {
        return viewModelScope.launch {
            _updatedPageOrder.emit(Unit)
        }
    }

    fun removeFromHome(baseItems: List<BaseItem>, reason: String? = null) {
        info("removeFromHome it = $baseItems")
        baseItems.forEach { item ->
            _items.firstOrNull { it.id == item.id }?.let { freeGridItem ->
                val isStackedWidget = freeGridItem is FreeGridItem.StackedWidget
                if (isStackedWidget) {
                    // stackedWidgetUpdateRunnable is lateinit, so removing a stacked widget before
                    // it is assigned throws.
                    stackedWidgetUpdateRunnable.invoke(freeGridItem.id, emptyList())
                }
                // This must run while the item is still in the list, because it looks up the
                // item's index to flag it for the remove animation.
                setRemoveAnimation(item = freeGridItem)
                _items.remove(freeGridItem)
                val deleteReason = reason ?: "removeFromHome"
                if (freeGridItem is FreeGridItem.Widget) {
                    deleteAppWidget(
                        widget = freeGridItem,
                        reason = "removeFromHome($reason)"
                    )
                } else if (freeGridItem is FreeGridItem.Folder) {
                    // The folder's children are deleted before the folder row itself.
                    freeGridRepository.deleteFolderChildItem(freeGridItem.id)
                } else if (isStackedWidget) {
                    resizableFrameHolder.clearResizeFrameIfExists("removeFromHome")
                }
                freeGridRepository.delete(freeGridItem, deleteReason)
            }
        }
    }

    private fun setRemoveAnimation(item: FreeGridItem) {
        // If the item is not in the list, nothing is flagged.
        val index = _items.indexOf(item)
        if (index < 0) {
            return
        }
        item.animateRemove = true
        // Setting the same instance back at its index fires a change event, so the view picks up
        // animateRemove.
        _items.set(index, item)
    }

    private fun deleteAppWidget(widget: FreeGridItem.Widget, reason: String? = null) {
        appWidgetHost.deleteAppWidgetId(
            appWidgetId = widget.appWidgetId,
            reason = "deleteAppWidget-$reason",
            id = widget.id
        )
        resizableFrameHolder.clearResizeFrameIfExists("deleteAppWidget")
    }

    fun updateDarkFont(callback: (LabelStyle) -> Unit) {
        val itemStyle = commonItemStyle.value
        itemStyle?.also { style ->
            callback(style.labelStyle)
            _items.forEach { item ->
                (item.item as? IconItem)?.also { item ->
                    item.style.value?.also { style ->
                        callback(style.labelStyle)
                        item.style.value = style.copyDeep()
                    }
                }
                (item.item as? SpannableItem)?.also { item ->
                    item.spannableStyle.labelStyle.value = style.labelStyle.copy()
                }
            }
        }
    }

    fun updateAllItemByLayoutChanged() {
        info("updateAllItemByLayoutChanged")
        val launcherOrientation = context.orientation
        val launcherAppUiOrientation = uiContext.homeContext.orientation
        // Sanitizing uses a cell size tied to one orientation. If the two contexts disagree,
        // rescaling would move items with the wrong ratio, so the update is skipped.
        if (launcherOrientation != launcherAppUiOrientation) {
            info("skip sanitize - orientations of launcher and launcherApplication is different.")
            return
        }
        val sanitizerFactor = sanitizeOnCellLayoutSizeChanged("updateLayout")
        _items.forEachIndexed { index, item ->
            val sanitized = sanitizeByCellLayoutSize(item, sanitizerFactor)
            // Items are rescaled in place and written back, which fires a change event for each
            // index.
            _items[index] = sanitized
        }
    }

    fun updateAppItemStyleInfo() {
        info("updateAppItemStyleInfo")
        _items.forEachIndexed { index, item ->
            if (item !is WidgetItem && !item.isLargeFolderItem) {
                // Writing back the same item only fires a change event so the view rebinds with
                // the new style. Widgets and large folders are left alone.
                _items[index] = item
            }
        }
        notifyChangedAppItemStyle()
    }

    private var cellLayoutSizeSanitizerFactor: PointF = FreeGridDataSanitizer.DEFAULT_RATIO

    private fun sanitizeOnCellLayoutSizeChanged(reason: String = ""): PointF {
        info("call $reason - sanitizeOnCellLayoutSizeChanged")
        return FreeGridDataSanitizer.sanitizeOnCellLayoutSizeChanged(
            context = context,
            tag = FreeGridDataSanitizer.getOrientationSuffix(uiContext.homeContext),
            cellSize = cellLayoutSize
        )
    }

    private fun sanitizeByCellLayoutSize(
        item: FreeGridItem,
        ratio: PointF = cellLayoutSizeSanitizerFactor,
    ): FreeGridItem {
        (ratio != FreeGridDataSanitizer.DEFAULT_RATIO).then {
            // Rescale the item position to the changed cell layout size
            item.x = (item.x * ratio.x).toInt()
            item.y = (item.y * ratio.y).toInt()
        }
        return item
    }

    fun getWorkspaceItem(targetId: Int): FreeGridItem? =
        _items.firstOrNull { it.item.id.equals(targetId) }

    fun getWorkspaceItemWithPageRank(targetId: Int, pageRank: Int): FreeGridItem? =
        getItems(pageRank).firstOrNull { it.item.id.equals(targetId) }

    fun getItemByViewId(targetViewId: Int, targetViewPoint: Point): FreeGridItem? =
        _items.firstOrNull { it.item.id.equals(targetViewId) && includePoint(it, targetViewPoint) }

    fun getItemByPoint(point: Point, pageRank: Int): FreeGridItem? =
        getItems(pageRank).firstOrNull { includePoint(it, point) }

    private fun includePoint(item: FreeGridItem, point: Point): Boolean {
        // The hit area is the base span size times the item's scale, with the left and top edges
        // included and the right and bottom edges excluded. Example: x = 10, width 100 and scale
        // 0.5 cover x from 10 up to, but not including, 60.
        val itemSize = getBaseItemSize(item.spanX, item.spanY)
        return item.x <= point.x && point.x < item.x + itemSize.width * item.scale &&
                item.y <= point.y && point.y < item.y + itemSize.height * item.scale
    }

    private fun insertFolderItem(folderId: Int, targetItem: FreeGridItem): FreeGridItem {
        val folderItem = iconItemDataCreator.createFolderItem(folderId) { id, remainItem ->
            removeFolder(
                folderId = id,
                remainItem = remainItem
            )
        }
        // The new folder takes over the target's page, position, scale, angle and elevation, so it
        // appears exactly where the target item was.
        val newFolder = FreeGridItem.Folder(
            item = folderItem,
            page = targetItem.pageId,
            x = targetItem.x,
            y = targetItem.y,
        ).apply {
            scale = targetItem.scale
            angle = targetItem.angle
            elevation = targetItem.elevation
        }
        info("${::insertFolderItem.name} folder=$newFolder")
        freeGridRepository.insert(newFolder)
        return newFolder
    }
}
