package com.cyrerel.ui.honeypots.freegrid.presentation

import android.graphics.Point
import android.util.Size
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.universalswitch.UniversalSwitchAction
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.MultiSelectModel
import com.cyrerel.sdk.MultiSelectModelSupplier
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.PlusCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.CellLayoutItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.StickerOperator

class FreeGridFastRecyclerViewAdapter :
    FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver, LogTag, DragListener {

    private var testStickerIdx: Int = 0

    lateinit var viewModel: FreeGridViewModel
    lateinit var pivModel: FreeGridPageIndicatorViewModel
    private lateinit var freeGridWorkspacePotLifeCycle: LifecycleOwner
    lateinit var widgetSizeUtil: WidgetSizeUtil
    private lateinit var pageReorder: PageReorder
    private lateinit var coverSyncHelper: CoverSyncHelper
    private lateinit var whiteBgColorUpdater: WhiteBgColorUpdater

    lateinit var freeGridItems: ArrayList<FreeGridItem>
    private lateinit var pageHolders: ArrayList<FreeGridCellLayoutHolder>
    abstract class CellLayoutHolder(val view: View) : RecyclerView.ViewHolder(view)
    inner class MinusOneEditPageHolder(val binding: MinusOneEditPageBinding) :
        CellLayoutHolder(binding.root)

    private val stickerOperator: StickerOperator
        get() = stickerOperatorDelegate.value

    private val stickerBinder: StickerBinder
        get() = stickerBinderDelegate.value

    private fun bindSticker(item: FreeGridItem.Sticker) {
        val pageBinding = getPageById(item.pageId)
        // A sticker whose pageId matches no bound page is logged and skipped.
        val freeGridCellLayout = pageBinding?.freeGridCellLayout ?: run {
            info(this, "sticker failed by invalid pageId =${item.pageId}, $item")
            return
        }

        stickerBinder.bindSticker(item, freeGridCellLayout) {
            val items = freeGridItems.filterIsInstance<FreeGridItem.App>()
            if (items.isEmpty()) {
                // Returning null from the supplier means this sticker gets no app icon.
                return@bindSticker null
            }

            // The index persists across stickers and advances only while it is below the last app
            // index, so once the end is reached every later sticker reuses the last app. For
            // example, with 3 apps the stickers get apps 0, 1, 2, 2, 2.
            val iconItem = items[testStickerIdx]
            if (items.size - 1 > testStickerIdx) {
                ++testStickerIdx
            }

            // If the honey cannot be created, the sticker is bound without an icon instead of
            // failing.
            val honey = parentHoney.createHoney(
                null, HoneyType.APPICON.type, iconItem.id, listOf(ItemType.APP.value, iconItem.item)
            ) ?: return@bindSticker null
            honey.view?.apply {
                setIconSupplier(this, iconItem, context)
                setIconListener(this, iconItem, freeGridCellLayout)
            }
        }
    }

    /**
     * A null result means no boost was requested. An empty set means a boost ran but no widget was
     * on a visible page.
     */
    private fun boostUpdateAppWidgetOptions(items: List<FreeGridItem.Widget>): Set<Int>? {
        if (!viewModel.boostUpdateAppWidgetOptions) return null

        info(this, "boostUpdateAppWidgetOptions start : " +
                "${viewModel.boostUpdateAppWidgetOptions}")

        val appWidgetIds = mutableSetOf<Int>()

        items.forEach { item ->
            val pageIndex = viewModel.getPageRankById(item.pageId)
            // Only widgets on the current page are sized, plus the following page when the cover
            // display is synced. Widgets on other pages keep their existing size ranges.
            if (pageIndex == pivModel.currentPage.value ||
                (coverSyncHelper.isCoverSyncedDisplay() &&
                        pageIndex == pivModel.currentPage.value + 1)
            ) {
                getPageById(item.pageId)?.freeGridCellLayout?.also { page ->
                    val itemStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
                        Point(item.spanX, item.spanY),
                        1.0f
                    )
                    widgetSizeUtil.updateWidgetSizeRanges(
                        item.appWidgetId, page.context, item.spanX, item.spanY,
                        page.gridSize, true, null, page.cellLayoutSizeForWidget,
                        WidgetCondition(
                            false, false,
                            isSmartSuggestion(item.component), false
                        ),
                        0, Size(itemStyle.size.width, itemStyle.size.height)
                    )
                }
                // The id is recorded even when the page lookup above finds no layout, so the
                // result can include widgets whose sizes were not updated.
                appWidgetIds.add(item.appWidgetId)
            }
        }

        info(this, "boostUpdateAppWidgetOptions end")

        // Resetting the flag makes the boost run once per request. Later calls return null until
        // the view model sets the flag again.
        viewModel.boostUpdateAppWidgetOptions = false

        return appWidgetIds
    }

    private fun isSmartSuggestion(component: String): Boolean {
        // Slashes are removed from the component before the comparison, so the package and class
        // are compared as one joined string.
        return ComponentConstants.isEquals(
            "Y29tLnNhbXN1bmcuYW5kcm9pZC5zbWFydHN1Z2dlc3Rpb25zLndpZGdldC5hcHB3aWRnZXQuU21hcnRTdWdnZXN0aW9uc1dpZGdldFByb3ZpZGVy",
            component.replace("/", "")
        )
    }

    /** multi select section */
    private fun getMultiSelectPanel(): MultiSelectModel? {
        // Returns null when the parent honey's parent does not supply a multi-select model.
        return (parentHoney.parent as? MultiSelectModelSupplier)?.multiSelectModel
    }
    /** end of multi select section */

    override fun createViewHolder(parent: ViewGroup, viewType: Int): CellLayoutHolder {
        // Any view type other than cell layout or plus page falls back to the minus-one edit page.
        return when (viewType) {
            CellType.CELL_LAYOUT.type -> {
                val binding = DataBindingUtil.inflate<FreeGridCelllayoutBinding>(
                    LayoutInflater.from(parent.context), R.layout.free_grid_celllayout, parent, false
                ).apply {
                    parentHoneyPot = parentHoney
                    viewModel = this@FreeGridFastRecyclerViewAdapter.viewModel
                    pivModel = this@FreeGridFastRecyclerViewAdapter.pivModel
                    pageReorder = this@FreeGridFastRecyclerViewAdapter.pageReorder
                    freeGridCellLayout.widgetSizeUtil = this@FreeGridFastRecyclerViewAdapter.widgetSizeUtil
                    freeGridCellLayout.resizableFrameHolder =
                        this@FreeGridFastRecyclerViewAdapter.resizableFrameHolder
                    freeGridCellLayout.widgetFocusOutlineHolder =
                        this@FreeGridFastRecyclerViewAdapter.widgetFocusOutlineHolder
                    freeGridCellLayout.whiteBgColorUpdater =
                        this@FreeGridFastRecyclerViewAdapter.whiteBgColorUpdater
                    cellType = CellType.CELL_LAYOUT
                    // Every page binding observes data through the workspace pot's lifecycle, so
                    // its updates stop with that lifecycle.
                    lifecycleOwner = freeGridWorkspacePotLifeCycle
                }
                FreeGridCellLayoutHolder(binding)
            }

            CellType.PLUS_PAGE.type -> {
                val binding = DataBindingUtil.inflate<PlusCelllayoutBinding>(
                    LayoutInflater.from(parent.context), R.layout.plus_celllayout, parent, false
                ).apply {
                    viewModel = this@FreeGridFastRecyclerViewAdapter.viewModel
                    pivModel = this@FreeGridFastRecyclerViewAdapter.pivModel
                    cellType = CellType.PLUS_PAGE
                    lifecycleOwner = freeGridWorkspacePotLifeCycle
                }
                PlusCellLayoutHolder(binding)
            }

            else -> {
                val binding = DataBindingUtil.inflate<MinusOneEditPageBinding>(
                    LayoutInflater.from(parent.context), R.layout.minus_one_edit_page, parent, false
                ).apply {
                    viewModel = this@FreeGridFastRecyclerViewAdapter.viewModel
                    pivModel = this@FreeGridFastRecyclerViewAdapter.pivModel
                    cellType = CellType.MINUS_ONE_EDIT_PAGE
                    lifecycleOwner = freeGridWorkspacePotLifeCycle
                }
                MinusOneEditPageHolder(binding)
            }
        }
    }

    override fun getItemCount(): Int {
        // The page count is the number of distinct pageIds in a snapshot of the items. For
        // example, pageIds 1, 1, 2, 5 give 3 pages, and an empty list gives 0.
        return freeGridItems.toList().map { it.pageId }.distinct().size
    }

    override fun bindViewHolder(holder: CellLayoutHolder, position: Int) {
        if (holder is FreeGridCellLayoutHolder) {
            holder.binding.cellLayoutItem =
                CellLayoutItem(
                    position.toString()
                )
            // The page id is assigned only on a holder's first bind, while it is still -1.
            // Rebinding the same holder at another position keeps its earlier page id.
            if(holder.binding.pageId == -1){
                val pageId = viewModel.getPageIdByRank(position)
                holder.binding.pageId = pageId
                info(this,"bindViewHolder position=$position, pageId=$pageId")
            }
            updatePageLayout(holder.binding.freeGridCellLayout, position)
        }
    }

    override fun bindEmptyViewHolder(holder: CellLayoutHolder, position: Int) {
        if (holder is FreeGridCellLayoutHolder) {
            holder.binding.cellLayoutItem =
                CellLayoutItem(
                    position.toString()
                )
            setPageInfo(holder.binding.freeGridCellLayout, position)
        }
    }

    override fun addPage(holder: CellLayoutHolder, position: Int) {
        if (holder is FreeGridCellLayoutHolder) {
            // Only cell-layout holders are stored, so the list indices follow the real pages. The
            // plus and minus-one pages are never stored.
            pageHolders.add(position, holder)
        }
    }

    override fun changePage(fromPos: Int, toPos: Int) {
        // A move with an unresolved position is ignored so the holder list is not corrupted.
        if (fromPos != RecyclerView.NO_POSITION && toPos != RecyclerView.NO_POSITION) {
            info(this, "changePage - $fromPos to $toPos")
            // toPos is applied after the removal. For example, [A, B, C] moved from 0 to 2 becomes
            // [B, C, A].
            pageHolders.removeAt(fromPos).also { pageHolders.add(toPos, it) }
        }
    }

    override fun removePage(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        info(this, "removePage - $position")
        pageHolders.removeAt(position)
    }

    override fun getViewHolder(position: Int): CellLayoutHolder? {
        return if (position in 0 until pageHolders.size) {
            pageHolders[position]
        } else {
            null
        }
    }

    override fun clearPages() {
        pageHolders.clear()
        // Clearing the pages also drops the child honeys, so the views and honeys do not go out of
        // step.
        parentHoney.clearHoneys()
    }

    override fun isPlusCelllayoutHolderView(position: Int): Boolean {
        // The plus page is treated as the slot just past the last stored page holder.
        return position == pageHolders.size
    }

    lateinit var parentHoney: HoneyPot
    override lateinit var TAG: String   // because of LogTag
    private lateinit var resizableFrameHolder: ResizableFrameHolder
    private lateinit var widgetFocusOutlineHolder: WidgetFocusOutlineHolder
    override lateinit var universalSwitchAction: UniversalSwitchAction
    private lateinit var stickerOperatorDelegate: Lazy<StickerOperator>
    private lateinit var stickerBinderDelegate: Lazy<StickerBinder>

    override fun updateItemAccessibility(acc: Int) {
        // This covers only the children present at the time of the call. Views added to a page
        // later are not updated.
        pageHolders.map { it.binding.freeGridCellLayout }.forEach {
            for (i in 0 until it.childCount) {
                it.getChildAt(i).importantForAccessibility = acc
            }
        }
    }
}
