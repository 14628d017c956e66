package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.ClipData
import android.content.ClipDescription
import android.content.Intent
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.PersistableBundle
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.drag.DragShadowBuilderWrapper
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.common.interfaces.drag.DragShadowInfo
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.SpannableWidgetItem
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.di.UiCommonInjector
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

class FreeGridFastRecyclerViewAdapter constructor(
    val viewModel: FreeGridViewModel,
    val parentHoney: HoneyPot,
    private val quickOptionController: QuickOptionController,
    private val vibratorUtil: VibratorUtil
) : FreeGridViewModel.FreeGridDataObserver,
    FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    DragListener, LogTag {

    abstract class CellLayoutHolder constructor(val view: View) : RecyclerView.ViewHolder(view)

    val freeGridItems = ArrayList<FreeGridItem>()
    private val pageHolders = ArrayList<FreeGridCellLayoutHolder>()
    /**
     * Bound once, so every drag item shares the same callback instance.
     */
    private val itemDropCallback: (dropTarget: DropTarget, dragItem: DragItem) -> Unit = ::onDrop

    fun onCancel(itemMoved: Boolean) {
        info("onCancel  $itemMoved")
        // A cancel without movement ends the drag animation and reports the drop. A cancel after a
        // move leaves both alone.
        if (itemMoved.not()) {
            parentHoney.rootView?.let { DragAnimationOperator.getDragAnimationOperator(it)?.finish() }
            viewModel.notifyDrop()
        }
    }

    private fun onDropWorkspace(info: DragInfo) {
        info("onDropWorkspace, ${info.fromType}")
        // Drops that came from an open folder are ignored here.
        if (info.from(HomeScreen.OpenFolder)) {
            return
        }
        val droppedItems = ArrayList<DragItem>()
        for (dragItem in info.dragItems) {
            // Only items that originated on the workspace are placed back into cells.
            if (dragItem.fromType?.fromHoney == HoneyType.WORKSPACE) {
                droppedItems.add(dragItem)
            }
        }
        for (dragItem in droppedItems) {
            val freeGridItem = freeGridItems.firstOrNull { it.item.id == dragItem.item.id }
            if (freeGridItem != null) {
                // Items without a view, or whose page holder is missing, are skipped rather than
                // aborting the loop.
                val view = dragItem.view ?: continue
                val pageHolder = getPageById(freeGridItem.pageId)
                if (pageHolder == null) {
                    info("onDrop failed by invalid pageId =${freeGridItem.pageId}, $freeGridItem")
                    continue
                }
                DragAnimationOperator.getDragAnimationOperator(view)?.finish()
                val cellLayout = pageHolder.freeGridCellLayout
                val dropPoint = viewModel.dropPointBasedOnCellLayout
                cellLayout.dropViewToCell(view, freeGridItem as ModelItemSupplier, dropPoint)
            }
        }
    }

    private fun onDrop(dropTarget: DropTarget, dragItem: DragItem) {
        info("onDrop dropTarget =$dropTarget, $dragItem")

        // Only these targets take the item out of the grid, and the database is not touched. Other
        // targets leave it in place.
        if (dropTarget is DropTarget.Hotseat || dropTarget is DropTarget.HomeFolder ||
            dropTarget is DropTarget.StackedWidgetEdit
        ) {
            viewModel.removeItemWithoutDBUpdate(
                dragItem.item.id,
                "onDrop, $dropTarget"
            )
        }
    }

    private fun startQuickOption(
        view: View,
        iconItem: BaseItem,
        anchorInfo: PopupAnchorInfo,
        label: String? = null,
        isUniversalSwitchAction: Boolean = false
    ): Boolean {
        // Widgets show a resize frame first. If their page is missing, no quick option is shown
        // and false is returned.
        if (iconItem is SpannableWidgetItem) {
            (iconItem as? FreeGridItem)?.let { freeGridItem ->
                val pageHolder = getPageById(freeGridItem.pageId)
                if (pageHolder == null) {
                    info("startQuickOption failed pageId=${freeGridItem.pageId}, $iconItem")
                    return false
                }
                val cellLayout = pageHolder.freeGridCellLayout
                cellLayout.showResizableFrame(iconItem.id)
            }
        }

        val quickOptionUtil = (parentHoney.daggerComponent as? UiCommonInjector)?.quickOptionUtil
        // Universal switch actions show the popup without attaching a drag listener.
        if (!isUniversalSwitchAction) {
            quickOptionController.setDragListener(quickOptionUtil,this, iconItem, view)
        }
        quickOptionController.showForIcon(quickOptionUtil, anchorInfo, view, parentHoney, label)
        return true
    }

    private fun makeIntent(iconItem: BaseItem, view: View): Intent {
        val intent = Intent()
        // Spannable items get an empty intent. Any other item must come with an IconView, or the
        // cast below throws ClassCastException.
        if (iconItem is SpannableItem) {
            return intent
        }

        intent.putExtra("iconsize", (view as IconView).itemStyle.itemSize)
        intent.putExtra("id", iconItem.id)

        if (iconItem is AppItem) {
            intent.putExtra("className", iconItem.component.componentName.className)
            intent.putExtra("packageName", iconItem.component.componentName.packageName)
            intent.putExtra("user", UserHandleWrapper.getIdentifier(iconItem.component.user))
        }
        return intent
    }

    /**
     * Drags from the first selected item, with no touch point, so its offset is null.
     */
    fun startDragWithSelectedItems() = getMultiSelectPanel()?.run {
        if (selectedItems.isNotEmpty()) {
            getItemView(selectedItems[0] as BaseItem)?.let { view ->
                startDrag(selectedItems[0] as BaseItem, view, 0, null)
            }
        }
    }

    override fun startDrag(iconItem: BaseItem, view: View, position: Int, point: PointF?): Boolean {
        vibratorUtil.performHapticFeedback(view, VibratorUtil.VIBRATION_DRAG_AND_DROP)
        val intent = makeIntent(iconItem, view)

        val item = ClipData.Item(intent)
        val description =
            ClipDescription(intent.toUri(Intent.URI_INTENT_SCHEME), arrayOf("text/plain"))
        description.extras = PersistableBundle().also {
            it.putBoolean("use_drag_info", true)
            it.putBoolean("add_icon_other_window", true)
        }
        val clipData = ClipData(description, item)

        val diffPoint = point ?.let {
            val touchDownRaw = Point(it.x.toInt(), it.y.toInt())

            val viewRect = Rect().also { r -> view.getGlobalVisibleRect(r) }
            val hitRect = Rect().also { r -> view.getHitRect(r) }

            // A negative hit-rect left means the clipped part lies on the left side, so the center
            // must shift left rather than right.
            val sign = if (hitRect.left < 0) -1 else 1
            // Rebuilds the view's full center when it is clipped. If the hit rect is 100 wide but
            // only 60 is visible and it is cut off on the left, the center moves 20 to the left,
            // toward the hidden part.
            val centerPt = Point(viewRect.centerX() + sign * (hitRect.width() - viewRect.width()) / 2, viewRect.centerY())
            val iconPt = Point(centerPt.x - view.width / 2, centerPt.y - view.height / 2)

            // Offset of the touch from the view's top-left corner. A 100x100 view centered at
            // (240, 420) has its corner at (190, 370), so a touch at (250, 400) gives (60, 30).
            Point(touchDownRaw.x - iconPt.x, touchDownRaw.y - iconPt.y)
        }
        info("startDrag, diffPoint = $diffPoint, touchDownRaw = $point")

        val dragItems = arrayListOf(
            DragItem(
                view = view,
                item = iconItem,
                diffPoint = diffPoint,
                fromType = DragType(HomeScreen.Normal, HoneyType.WORKSPACE),
                dropCallback = itemDropCallback
            )
        )
        val mode = viewModel.isMultiSelectMode.value
        if (mode != null) {
            if (mode.visibility) {
                val multiSelectModel = getMultiSelectPanel()
                multiSelectModel?.let {
                    // The first item takes the type recorded by the multi-select panel for its id.
                    // This is null if the panel has no entry for it.
                    dragItems[0].fromType =
                        it.selectedItemsFromType[dragItems[0].item.id]
                }
                addSelectedItems(dragItems, iconItem.id)
            }
        }

        val validItems = viewModel.getValidItems(dragItems)
        // A single invalid item cancels the whole drag before any shadow or drag is created.
        if (dragItems.size != validItems.size) {
            info("Cancel drag because there is invalid drag item.")
            return false
        }

        val dragShadowInfo = getDragShadowInfo(view, diffPoint, dragItems)
        // Every item is flagged the same way, from the shadow style of the dragged view.
        dragItems.forEach { it.draggedFromTouchPoint = dragShadowInfo.style == DragShadowInfo.Style.TOUCH_POINT }
        val dragSelectedShadow = DragShadowBuilderWrapper.createDragShadowBuilder(view, dragShadowInfo, dragItems, false)
        val shadow = DragShadowBuilderWrapper.createDragShadowBuilder(view, dragShadowInfo, dragItems)
        val startDragInfo = DragAnimationOperator.getDragAnimationOperator(view)?.apply {
            this.setShadowInfo(dragShadowInfo)
        }

        val dragInfo = DragInfo(
            dragItems,
            DragType(HomeScreen.Normal, HoneyType.WORKSPACE),
            { itemMoved -> onCancel(itemMoved) },
            { _, _ -> startDragInfo?.finish() }
        )

        // The drag info is registered before the drag starts. It is cleared only when the platform
        // drag fails to start.
        if (viewModel.isNewDex) {
            viewModel.clipDataHelper.setDragInfo(dragInfo)
        }

        // With an animation operator, the animated path starts the drag. Otherwise the platform
        // drag runs, and the source view is hidden only if it actually started.
        return if (startDragInfo != null) {
            startDragAnimation(view, startDragInfo, dragItems, dragSelectedShadow, shadow, dragInfo, clipData, point)
        } else {
            view.startDragAndDrop(
                clipData,
                shadow,
                dragInfo,
                View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_OPAQUE or 0x100000
            ).also {
                if (it) {
                    view.visibility = View.INVISIBLE
                } else {
                    viewModel.clipDataHelper.clearDragInfo()
                }
            }
        }
    }

    private fun getItemView(item: FreeGridItem): View? {
        // Pages are searched in holder order, and the first view with a matching id wins.
        pageHolders.map {
            it.binding.freeGridCellLayout
        }.forEach {
            val view = it.getChildWithId(item.id)
            if (view != null) {
                return view
            }
        }
        return null
    }

    private fun updateDroppedItems(list: List<FreeGridItem>) {
        // Dropped items whose id is not already in the list are ignored. Matches take position,
        // span, page, scale, angle and elevation from the dropped copy.
        list.forEach { droppedFreeGridItem ->
            freeGridItems.firstOrNull {
                droppedFreeGridItem.id == it.id
            }?.apply {
                setPos(droppedFreeGridItem.x, droppedFreeGridItem.y)
                copySpan(droppedFreeGridItem)
                pageId = droppedFreeGridItem.pageId
                scale = droppedFreeGridItem.scale
                angle = droppedFreeGridItem.angle
                elevation = droppedFreeGridItem.elevation
            }
        }
    }
}
