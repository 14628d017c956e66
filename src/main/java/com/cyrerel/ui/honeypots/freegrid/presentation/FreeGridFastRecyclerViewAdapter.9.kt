package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.ClipData
import android.graphics.Point
import android.graphics.PointF
import android.view.View
import android.view.View.DragShadowBuilder
import android.view.ViewGroup
import androidx.core.view.forEach
import androidx.databinding.ObservableList
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.Scrollable
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.ItemSearchable
import com.cyrerel.ui.common.LocatedAppBouncing
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.PlusCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel

class FreeGridFastRecyclerViewAdapter(
    private val viewModel: FreeGridViewModel,
    private val pivModel: FreeGridPageIndicatorViewModel,
    private val freeGridWorkspacePotLifeCycle: LifecycleOwner,
    private val resizableFrameHolder: ResizableFrameHolder,
    private val parentHoney: HoneyPot,
    private val locatedAppBouncing: LocatedAppBouncing,
    private val vibratorUtil: VibratorUtil,
    private val honeySharedData: HoneySharedData,
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver, DragListener, LogTag {

    abstract class CellLayoutHolder(val view: View) : RecyclerView.ViewHolder(view)

    private val pageHolders = ArrayList<FreeGridCellLayoutHolder>()
    private val callback: ItemListCallback<FreeGridItem>
    private val droppedItemsCallback: ItemListCallback<FreeGridItem>

    inner class FreeGridCellLayoutHolder(val binding: FreeGridCelllayoutBinding) :
        CellLayoutHolder(binding.root) {

        init {
            binding.deletePageLayout.apply {
                viewModel = this@FreeGridFastRecyclerViewAdapter.viewModel
                pivModel = this@FreeGridFastRecyclerViewAdapter.pivModel
                lifecycleOwner = freeGridWorkspacePotLifeCycle
                honeySharedData = this@FreeGridFastRecyclerViewAdapter.honeySharedData
                vibratorUtil = this@FreeGridFastRecyclerViewAdapter.vibratorUtil
            }
        }
    }

    inner class PlusCellLayoutHolder(val binding: PlusCelllayoutBinding) :
        CellLayoutHolder(binding.root), View.OnClickListener {

        init {
            binding.onCellLayoutClicked = this
            binding.plusPageIcon.setOnClickListener(this)
        }

        /**
         * This is the index among the parent's children, or -1 if the view is not a child of that
         * parent.
         */
        private fun getPage(): Int {
            val parent = view.parent as ViewGroup
            return parent.indexOfChild(view)
        }

        override fun onClick(v: View?) {
            // Nothing is added while checkAndShow reports that editing is disabled.
            if (EditDisableToast.checkAndShow(parentHoney.context)) return
            // Only the plus page centred on screen reacts. Taps on a plus page that is partly off
            // screen do nothing.
            val page = if (pivModel.isPageCenterOnScreen(getPage())) this else null
            page?.let {
                if (pivModel.isRunningAddDeletePageAnimation()) {
                    info("addPage, skip due to running AddDeleteAnimation")
                    return
                }
                // The new page's rank equals the number of free-grid page holders, so it comes
                // after all of them.
                val rank = pageHolders.size
                info("click add page button, rank = $rank")
                viewModel.insertEmptyPage(rank)
                notifyAddEmptyViewHolder(rank)
                it.view.announceForAccessibility(it.view.context.getString(R.string.add_page_tts))
            }
        }
    }

    inner class MinusOneEditPageHolder(val binding: MinusOneEditPageBinding) :
        CellLayoutHolder(binding.root)

    override fun findCloseTarget(targetItem: ModelItemSupplier<IconItem>, pageList: IntRange): CloseTarget.Value? {
        val targetApp = if (targetItem is FreeGridItem.App) targetItem.item.component.componentName else null
        val cellLayoutList = pageList.map { viewModel.getPageIdByRank(it) }.map {
            getPageById(it)?.freeGridCellLayout
        }

        var selectedView: View? = null

        /**
         * The loop never stops early, so if several icons match, the last one found wins. Ranks
         * whose page has no holder give null and are skipped.
         */
        cellLayoutList.forEach {
            it?.forEach { appIcon ->
                if (appIcon is SearchableView && appIcon.getItemId() == targetItem.item.id) {
                    info("findCloseTarget : ${appIcon.getItemId()}, $targetApp")
                    selectedView = appIcon
                }
            }
        }

        /**
         * This is null when no icon matches. targetApp is set only for App items, and the flag
         * marks Shortcut items.
         */
        return selectedView?.let {
            CloseTarget.Value(it, targetApp, (targetItem is FreeGridItem.Shortcut))
        }
    }

    override fun notifyFolderItemsChanged(item: FreeGridItem, function: (() -> Unit)?) {
        findChildHoney(item.item.id)?.onDataChanged(function)
    }

    /**
     * This finds the first honey whose data id matches. Honeys with null data never match.
     */
    private fun findChildHoney(id: Int): Honey? {
        return parentHoney.honeys.find { it.data?.id == id }
    }

    override fun notifyLocateApp(item: FreeGridItem, itemInFolder: IconItem?) {
        info("notifyLocateApp() item: $item, itemInFolder: $itemInFolder")
        when (item) {
            is FreeGridItem.App -> {
                // The found honey must implement ItemSearchable, or the cast throws. Only App
                // items update locatedAppBouncing.
                findHoney(item)?.let {
                    (it as ItemSearchable).locateApp(itemInFolder)
                    locatedAppBouncing.locatedApp = it
                }
            }
            is FreeGridItem.Folder -> {
                findHoney(item)?.let {
                    (it as ItemSearchable).locateApp(itemInFolder)
                }
            }
            else -> {}
        }
    }

    override fun notifyDrop(dragInfo: DragInfo) {
        onDropWorkspace(dragInfo)
    }

    override fun getCurrentPageId(): Int {
        return getPageIdFromRank(pivModel.currentPage.value)
    }

    private fun getPageIdFromRank(pageRank: Int): Int {
        // Edit mode shifts page ranks by one
        val adjustedPage = if (viewModel.currentHoneyState == HomeScreen.Edit) {
            // For example, rank 3 on screen in Edit maps to rank 2 in the page indicator model.
            pageRank - 1
        } else {
            pageRank
        }
        return pivModel.getPageIdByRank(adjustedPage)
    }

    private fun findHoney(item: FreeGridItem): Honey? {
        return parentHoney.honeys.find { it.data?.id == item.item.id }
    }

    private fun getPageById(pageId: Int): FreeGridCelllayoutBinding? {
        // This is null when no holder currently shows the page.
        return pageHolders.firstOrNull { it.binding.pageId == pageId }?.binding
    }

    /**
     * Both list callbacks are detached so that later list changes no longer reach this adapter.
     */
    override fun release() {
        viewModel.items.removeOnListChangedCallback(callback)
        viewModel.droppedItems.removeOnListChangedCallback(droppedItemsCallback)
    }

    /**
     * The base callback ignores every event, so a subclass overrides only the events it needs.
     */
    open inner class ItemListCallback<T> : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>) {}

        override fun onItemRangeChanged(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {}

        override fun onItemRangeInserted(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {}

        override fun onItemRangeMoved(sender: ObservableList<T>, fromPosition: Int, toPosition: Int, itemCount: Int) {}

        override fun onItemRangeRemoved(sender: ObservableList<T>, positionStart: Int, itemCount: Int) {}
    }

    private fun startDragAnimation(
        view: View,
        dragAnimationOperator: DragAnimationOperator,
        dragItems:  ArrayList<DragItem>,
        invisibleDragShadowBuilder: DragShadowBuilder,
        visibleDragShadowBuilder: DragShadowBuilder,
        dragInfo: DragInfo,
        data: ClipData?,
        dragTouchDownPoint: PointF
    ): Boolean {

        // Any open resize frame is cleared before the drag begins, whether or not the drag then
        // starts.
        resizableFrameHolder.clearResizeFrameIfExists()

        // The drag starts with the invisible shadow. The visible shadow is swapped in only from
        // the startDrag callback, once the drag animation is running. When the system refuses the
        // drag, scrolling is skipped and the clip drag info is cleared, so no drag state is left
        // behind.
        if (view.startDragAndDrop(
                data,
                invisibleDragShadowBuilder,
                dragInfo,
                1049344
            )) {
            dragAnimationOperator.startDrag(
                dragItems,
                0f,
                dragTouchDownPoint
            ) { view.updateDragShadow(visibleDragShadowBuilder) }
            return true
        } else {
            (parentHoney as? Scrollable)?.skipScroll()
            viewModel.clipDataHelper.clearDragInfo()
        }
        return false
    }

    private fun getDragShadowInfo(selectedView: View, localBound: Point, dragItems: List<DragItem>) =
        object : DragShadowBuilder(selectedView) {
            override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
                super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)
                // With no drag items, the touch point stays where super placed it. Otherwise the
                // shadow is anchored at localBound, the point where the view was touched.
                if (dragItems.isNotEmpty()) {
                    outShadowTouchPoint.set(localBound.x, localBound.y)
                }
            }
        }

    override fun getSharedData(): HoneySharedData {
        return honeySharedData
    }

    companion object
}
