package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.util.Size
import android.view.MotionEvent
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.getViewScope
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.entity.StackedWidgetCallback
import com.cyrerel.sdk.source.entity.StackedWidgetOption
import com.cyrerel.sdk.source.entity.UpdateStackedWidgetEventData
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import kotlinx.coroutines.launch

// This file holds part 7 of 9 of the adapter class: the view holder, the
// stacked widget handling, the quick option start and the multi-select helpers.
// Members used here but declared in other parts:
//   private fun getMultiSelectPanel(): MultiSelectModel?
//   private fun getItemView(item: FreeGridItem): View
//   private fun startQuickOption(view: View, item: BaseItem, info: PopupAnchorInfo, label: String, z: Boolean): Boolean
//     (z has a default value)
class FreeGridFastRecyclerViewAdapter(
    private val viewModel: FreeGridViewModel,
    private val widgetSizeUtil: WidgetSizeUtil,
    private val parentHoney: HoneyPot,
    private val quickOptionController: QuickOptionController,
    private val vibratorUtil: VibratorUtil,
    private val honeySharedData: HoneySharedData,
    private val itemDropCallback: (DropTarget, DragItem) -> Unit,
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver, DragListener, LogTag {

    private val freeGridItems = ArrayList<FreeGridItem>()

    abstract class CellLayoutHolder(val view: View) : RecyclerView.ViewHolder(view)

    companion object {
        const val UPDATE_STACKED_WIDGET_EVENT = "UpdateStackedWidget"
    }

    private fun FreeGridItem.StackedWidget.addToPage(page: CellLayout) {
        val callbacks = listOf(
            StackedWidgetCallback { flag, parameters ->
                viewModel.removeStackedWidget(flag, parameters)
            },
            apply {
                spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
                    Point(spanX, spanY), scale
                ).also { style -> style.appliedScale = scale }
            },
            StackedWidgetOption(Point(spanX, spanY), currentPage) { itemId, span, _, _, _, isUpdated ->
                viewModel.getWorkspaceItem(itemId)?.let {
                    // The widget's own scale is used only when isUpdated is true; otherwise the
                    // style is built at 1f. For example, scale 0.8 gives 0.8 only for an updated
                    // item.
                    val spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
                        span,
                        if (isUpdated) it.scale else 1f
                    )
                    (it as? FreeGridItem.StackedWidget)?.spannableStyle = spannableStyle
                    spannableStyle.appliedScale = if (isUpdated) it.scale else 1f
                    spannableStyle
                }
            })
        val honey = parentHoney.createHoney(
            type = HoneyType.STACKEDWIDGET.type,
            id = item.id,
            data = callbacks
        )
        // Only a Honey result is laid out; any other result adds nothing to the page.
        when (honey) {
            is Honey -> {
                // Widgets use their own cell layout size when the page provides one
                val cellLayoutSize = when (page) {
                    is FreeGridCellLayout -> {
                        // Falls back to the page's regular cell layout size when no
                        // widget-specific size is set.
                        page.cellLayoutSizeForWidget ?: page.cellLayoutSize
                    }

                    else -> {
                        page.cellLayoutSize
                    }
                }
                // The cell size and grid size are passed in before the view is added and sized.
                honey.updateData(CellLayoutInfo.getHoneyDataBundle(cellLayoutSize, page.gridSize))
                val honeyView = honey.view
                page.addItem(honeyView, this@addToPage)
                // itemSize uses the item's scale, while scaledItemSize is always built at 1f and
                // is only used as the spanSize for the size ranges.
                val itemSize = viewModel.itemLayoutStyle.createSpannableItemStyle(
                    Point(spanX, spanY),
                    scale
                )
                val scaledItemSize = viewModel.itemLayoutStyle.createSpannableItemStyle(
                    Point(spanX, spanY),
                    1f
                )

                (honeyView as? SpannableWidgetView)?.updateWidgetSize(
                    Point(spanX, spanY),
                    itemSize,
                    scale = scale
                ) { widgetId, context, _, span, condition ->
                    widgetSizeUtil.updateWidgetSizeRanges(
                        widgetId, context, span.x, span.y,
                        page.gridSize,
                        cellLayoutSize = cellLayoutSize,
                        condition = condition,
                        widgetSizeType = (honeyView as SpannableWidgetView).sizeFlags.toInt(),
                        spanSize = Size(scaledItemSize.size.width, scaledItemSize.size.height)
                    )
                }
                // Runs in the view's scope. If the event is not registered, getEvent returns null
                // and nothing is emitted.
                honeyView.getViewScope().launch {
                    honeySharedData.getEvent(
                        UPDATE_STACKED_WIDGET_EVENT
                    )?.emit(
                        value = UpdateStackedWidgetEventData(
                            this@addToPage.id
                        )
                    )
                }
                honeyView.setOnLongClickListener {
                    if (viewModel.changedHoneyState == HomeScreen.Drag) {
                        info("skip long click Stacked widget in drag state")
                        return@setOnLongClickListener false
                    }
                    if (quickOptionController.isShowQuickOption) {
                        info("skip long click Stacked Widget quickOption is showing")
                        return@setOnLongClickListener false
                    }
                    // Multi-select mode returns true so the long click is consumed here, while the
                    // drag and quick option checks return false and let it pass on.
                    if (viewModel.isMultiSelectMode.value?.visibility == true) {
                        info("skip long click StackedWidget in MultiSelect Mode.")
                        return@setOnLongClickListener true
                    }
                    startQuickOptionForStackedWidgetItem(honey, this@addToPage, honeyView)
                }
                // On a secondary button press, the quick option opens on ACTION_DOWN. The listener
                // always returns false, so normal touch, click and long click handling still run.
                honeyView.setOnTouchListener { v, event ->
                    if (event.action == MotionEvent.ACTION_DOWN &&
                        event.buttonState == MotionEvent.BUTTON_SECONDARY) {

                        startQuickOptionForStackedWidgetItem(honey, this@addToPage, v)
                    }
                    false
                }

            }
        }
    }

    private fun startQuickOptionForStackedWidgetItem(
        honey: Honey,
        stackedWidget: FreeGridItem.StackedWidget,
        v: View,
    ): Boolean {
        // If the bundle or a key is missing, defaults are used: widgetId -1 and user 0.
        val bundleData = honey.data?.bundleData
        val label = bundleData?.getString("label") ?: ""
        stackedWidget.component =
            bundleData?.getString("component") ?: ""
        stackedWidget.currentPageWidgetId =
            bundleData?.getInt("widgetId") ?: -1
        stackedWidget.userId = bundleData?.getInt("user") ?: 0
        vibratorUtil.performHapticFeedback(v)
        // The result of this call becomes the long-click result.
        return startQuickOption(v, stackedWidget.item, stackedWidget, label)
    }

    private fun updatePageLayout(page: FreeGridCellLayout, position: Int) {
        // The page index is set before requestLayout so the next layout pass sees the new
        // position.
        setPageInfo(page, position)
        page.requestLayout()
    }

    private fun setPageInfo(page: FreeGridCellLayout, position: Int) {
        info("setPageInfo position=$position")
        page.pageIndex = position
    }

    private fun updateSelectedItems(id: Int, checked: Boolean) {
        // An unknown id, or no multi-select panel, leaves the selection unchanged.
        freeGridItems.firstOrNull { it.item.id == id }?.let { item ->
            getMultiSelectPanel()?.let { panel ->
                panel.dropCallbackFromType[HoneyType.WORKSPACE] = itemDropCallback
                if (checked) {
                    panel.addItem(
                        item.item,
                        getItemView(item),
                        DragType(HomeScreen.Normal, HoneyType.WORKSPACE)
                    )
                } else {
                    panel.removeItem(item.item)
                }
            }
        }
    }

    private fun ArrayList<DragItem>.addSelectedItems(
        dragItemId: Int,
    ) = getMultiSelectPanel()?.let { panel ->
        panel.selectedItems.filter { it.id != dragItemId }.forEach {
            // Every selected item must have a view in the panel; a missing one throws
            // IllegalStateException.
            val itemView = panel.getItemView(it) ?: error("selected view is null")
            val fromDragType = panel.selectedItemsFromType[it.id]
            val dragItem = DragItem(
                itemView,
                it,
                fromDragEvent = fromDragType,
                dropCallback = panel.dropCallbackFromType[fromDragType?.fromHoney]
            )
            add(dragItem)
        }
    }

}
