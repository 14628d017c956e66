package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.AnimatorSet
import android.content.ComponentName
import android.content.Context
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.children
import androidx.databinding.ObservableList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.universalswitch.UniversalSwitchAction
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.SupportRemoveAnimation
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.then
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.LocatedAppBouncing
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.touch.HomeKeyListener
import com.cyrerel.ui.common.universalswitch.UniversalSwitchActionImpl
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetProviderInfo
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Adapter for the free grid pages. It mirrors viewModel.items in freeGridItems and keeps the page
 * views in step with that list through the list callbacks registered in init.
 */
class FreeGridFastRecyclerViewAdapter(
    val viewModel: FreeGridViewModel,
    val pivModel: FreeGridPageIndicatorViewModel,
    private val appWidgetHost: HoneyAppWidgetHost,
    private val freeGridWorkspacePotLifeCycle: LifecycleOwner,
    private val honeyActionController: HoneyActionController,
    val honeySystemSource: HoneySystemSource,

    val widgetSizeUtil: WidgetSizeUtil,

    private val resizableFrameHolder: ResizableFrameHolder,
    private val widgetFocusOutlineHolder: WidgetFocusOutlineHolder,
    val parentHoney: HoneyPot,
    private val quickOptionController: QuickOptionController,
    private val pageReorder: PageReorder,
    val shortcutDataSource: ShortcutDataSource,
    private val locatedAppBouncing: LocatedAppBouncing,
    private val vibratorUtil: VibratorUtil,
    val honeySharedData: HoneySharedData,
    private val sharedViewModel: FreeGridSharedViewModel,
    private val coverSyncHelper: CoverSyncHelper,
    private val whiteBgColorUpdater: WhiteBgColorUpdater,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainImmediateDispatcher: CoroutineDispatcher,
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver, DragListener, LogTag {

    override val TAG: String = "FreeGridFastRecyclerViewAdapter"
    /**
     * Local mirror of the view model's items. Inserted items are stored as clones, so
     * onItemRangeChanged can compare the old state with the new one before copying. Items present
     * at construction are added as the same instances.
     */
    val freeGridItems = ArrayList<FreeGridItem>()
    private val pageHolders = ArrayList<FreeGridCellLayoutHolder>()
    val itemKeyListener = HomeKeyListener()
    /**
     * Created on first use, with the preview flag read from the view model at that moment.
     */
    private val stickerOperator: StickerOperator by lazy {
        StickerOperator.getInstance(viewModel.isPreview)
    }
    private val stickerBinder: StickerBinder by lazy {
        StickerBinder(parentHoney.context, viewModel)
    }
    val addWidgetJobs: MutableMap<Int, Job> = mutableMapOf()
    val deferredWidget: MutableMap<Int, HoneyAppWidgetProviderInfo> = mutableMapOf()
    private val touchDownPoint = PointF()

    abstract class CellLayoutHolder(val view: View) : RecyclerView.ViewHolder(view)

    private val callback = object : ItemListCallback<FreeGridItem>() {
        override fun onItemRangeInserted(
            sender: ObservableList<FreeGridItem>?,
            positionStart: Int,
            itemCount: Int
        ) {
            sender?.let {
                // Keeps only the inserted range [positionStart, positionStart + itemCount). For
                // example, positionStart 2 and itemCount 3 keep indices 2, 3 and 4.
                val sublist =
                    sender.filterIndexed { index, _ -> positionStart <= index && index < positionStart + itemCount }

                // Computed once for all widgets in the batch. A widget gets true only when its
                // appWidgetId is in the result; a null result gives false to every widget.
                val installWidgetOptions = boostUpdateAppWidgetOptions(sublist.filterIsInstance<FreeGridItem.Widget>())
                for (freeGridItem in sublist) {
                    freeGridItems.add(freeGridItem.clone())
                    when (freeGridItem) {
                        is FreeGridItem.Widget -> {
                            val installWidgetOption = installWidgetOptions?.contains(freeGridItem.appWidgetId) == true
                            bindWidget(freeGridItem, installWidgetOption)
                        }
                        is FreeGridItem.StackedWidget -> bindStackedWidget(freeGridItem)
                        is FreeGridItem.Sticker -> bindSticker(freeGridItem)
                        else -> bindItem(freeGridItem)
                    }
                }
            }
        }

        override fun onItemRangeChanged(
            sender: ObservableList<FreeGridItem>?,
            positionStart: Int,
            itemCount: Int
        ) {
            // Only the item at positionStart is looked up, and the match is by id, not position.
            // Other positions in the range are not handled here.
            sender?.get(positionStart)?.let { newItem ->
                val item: FreeGridItem? = freeGridItems.firstOrNull {
                    it.id == newItem.id
                }
                item?.let {
                    // The flag is only ever set here, never cleared, so a later removal of this
                    // item takes the animated path.
                    if (newItem.animateRemove) {
                        it.animateRemove = true
                    }
                    onItemChanged(it, newItem)
                }
            }
        }

        private fun onItemChanged(it: FreeGridItem, changedItem: FreeGridItem) {
            info("onItemChanged, $it\n-> $changedItem")
            // Any of these early returns leaves the local copy unchanged, because
            // it.copy(changedItem) runs only after all three succeed.
            val oldView = getItemView(it) ?: return
            val oldCurrentPage = oldView.parent as? FreeGridCellLayout ?: return
            val currentPage = getPageById(changedItem.pageId)?.freeGridCellLayout ?: return
            // Kept as a lambda so the scroll check runs after the view has been updated or
            // re-added, not before.
            val needToScrollForSticker = { currentPage.needToScroll(this@FreeGridFastRecyclerViewAdapter) }
            it.copy(changedItem)
            if (changedItem is FreeGridItem.Sticker) {
                currentPage.updateStickerViewById(it.id)
                snapToPageIfNeeded(currentPage, needToScrollForSticker)
            } else if (isSizeChanged(oldView, oldCurrentPage, changedItem) || oldCurrentPage != currentPage) {
                info("reattach, $changedItem")
                // The view must leave its old parent before addItem can attach it to currentPage.
                oldView.removeFromParent()
                currentPage.updateItemStyle(oldView, changedItem)
            } else {
                currentPage.updateViewWithoutReattach(oldView, changedItem)
                snapToPageIfNeeded(currentPage, needToScrollForSticker)
                return
            }
            if (changedItem is FreeGridItem.Sticker) {
                info("when sticker, only view is updated")
            } else if (changedItem is FreeGridItem.Widget) {
                if (oldView !is SpannableWidgetView) return
                currentPage.addItem(oldView, changedItem)
                snapToPageIfNeeded(currentPage, needToScrollForSticker)
            } else if (changedItem is FreeGridItem.StackedWidget) {
                if (oldView !is SpannableWidgetView) return
                currentPage.addItem(oldView, changedItem)
                // Stacked widget children are re-inflated only after the frame is attached again.
                oldView.reinflateChildrenWidgets()
                snapToPageIfNeeded(currentPage, needToScrollForSticker)
            } else {
                currentPage.addItem(oldView, changedItem)
                snapToPageIfNeeded(currentPage, needToScrollForSticker)
            }
            return
        }

        private fun snapToPageIfNeeded(
            target: FreeGridCellLayout,
            needToScrollForSticker: () -> Boolean
        ): Boolean {
            return needToScrollForSticker().then {
                target.snapToPage(this@FreeGridFastRecyclerViewAdapter)
            }
        }

        private fun isSizeChanged(
            view: View,
            page: FreeGridCellLayout,
            item: FreeGridItem
        ): Boolean {
            // Views without FreeGridLayoutParams are always treated as resized, which forces a
            // reattach.
            val layoutParams = view.layoutParams as? FreeGridCellLayout.FreeGridLayoutParams
            if (layoutParams != null) {
                val itemLayoutParams = page.createLayoutParams(item)
                info("isSizeChanged? view(" + layoutParams.width + ", " + layoutParams.height + "), item("
                        + itemLayoutParams.width + ", " + itemLayoutParams.height + ")")
                // Compares the view's current size with the size the page would give the updated
                // item.
                return itemLayoutParams.width != layoutParams.width || itemLayoutParams.height != layoutParams.height
            }
            return true
        }

        override fun onItemRangeRemoved(
            sender: ObservableList<FreeGridItem>?,
            positionStart: Int,
            itemCount: Int
        ) {
            // Removal works by difference, not by range. Every local item whose id is missing from
            // sender is removed. A null or empty sender removes everything.
            val payload = sender ?: emptyList<FreeGridItem>()
            val hashMap = HashMap<Int, Boolean>()
            for (item in payload) {
                hashMap[item.id] = true
            }
            // filter builds a separate list, so freeGridItems.remove inside the loop does not
            // disturb the iteration.
            for (freeGridItem in freeGridItems.filter {
                hashMap[it.id] != true
            }) {
                info("onItemRangeRemoved id = ${freeGridItem.id}, screen = ${freeGridItem.pageId}")
                val holder = getPageById(freeGridItem.pageId)
                val freeGridCellLayout = holder?.freeGridCellLayout
                    ?: continue
                val honey = findChildHoney(freeGridItem.item.id)
                // In FreeGridItemEdit the view is not detached here. Only the bookkeeping below
                // runs.
                if (viewModel.currentHoneyState != HomeScreen.FreeGridItemEdit) {
                    val freeGridItem1 = freeGridItem as? SpannableItem
                    if (freeGridItem1 != null && freeGridItem1.supportRemoveAnim()) {
                        freeGridCellLayout.removeItemWithSpannableAnimation(freeGridItem.id)
                    } else {
                        // Only icon views on this path get the animated removal. Other views are
                        // removed at once.
                        if (freeGridItem.animateRemove && freeGridCellLayout.getChildAt(
                                freeGridItem.x, freeGridItem.y, freeGridItem.id
                            ) is IconView) {
                            val animatorSet = AnimatorSet()
                            animatorSet.doOnStart { info("remove animation start") }
                            animatorSet.doOnEnd { info("remove animation end") }
                            val supportRemoveAnim = freeGridCellLayout.getChildAt(
                                freeGridItem.x, freeGridItem.y, freeGridItem.id
                            ) as? SupportRemoveAnimation
                            // The layout removal, list removal and honey removal all happen in the
                            // animation's completion callback.
                            animatorSet.play(supportRemoveAnim?.getRemoveAnimation {
                                freeGridCellLayout.removeItem(freeGridItem.x, freeGridItem.y, freeGridItem.id)
                                freeGridItems.remove(freeGridItem)
                                findChildHoney(freeGridItem.item.id)?.let { parentHoney.removeHoney(it) }
                            })
                            animatorSet.start()
                            // The remove animation finishes the removal of this item.
                            continue
                        } else {
                            val view = freeGridCellLayout.getChildAt(
                                freeGridItem.x, freeGridItem.y, freeGridItem.id
                            )
                            // The child is removed only when it is the view of the honey found for
                            // this item. When no honey exists, a found child is left in the
                            // layout.
                            if (view == honey?.view) {
                                freeGridCellLayout.removeItem(
                                    freeGridItem.x, freeGridItem.y, freeGridItem.id
                                )
                            }
                        }
                    }
                }
                freeGridItems.remove(freeGridItem)
                if (honey != null) {
                    parentHoney.removeHoney(honey)
                }
                // Stickers are also released from the sticker operator, after the view and list
                // cleanup.
                if (freeGridItem is FreeGridItem.Sticker) {
                    stickerOperator.removeSticker(freeGridItem.item.id)
                }
            }
        }

        private fun bindItem(freeGridItem: FreeGridItem) {
            info("onItemRangeInserted bindItem $freeGridItem")
            val holder: FreeGridCelllayoutBinding? = getPageById(freeGridItem.pageId)
            // Logged as a failure when the page is missing or inflateAndAddIcon returns null.
            if ((holder?.freeGridCellLayout?.let {
                    inflateAndAddIcon(it, freeGridItem)
                }) == null) {
                info("bindItem failed by invalid pageId =" + freeGridItem.pageId + ", " + freeGridItem)
            }
        }

        private fun bindWidget(freeGridItem: FreeGridItem.Widget, boostAppWidgetOptionChanged: Boolean) {
            info("bindWidget() item= " + freeGridItem.component + " , id=" + freeGridItem.id + ", " + freeGridItem.pageId)

            val isFirstRestore = BnrUtils.isFirstRestore(parentHoney.context)
            val isSecondRestore = BnrUtils.isSecondRestore(parentHoney.context)
            // An item marked as restored is removed from home, not bound, when neither the first
            // nor the second restore phase is active.
            if (!isFirstRestore && !isSecondRestore && freeGridItem.restored == IconState.SMARTSWITCH_RESTORED.state) {
                viewModel.removeFromHome(listOf(freeGridItem), "bindWidget failed by firstRestore fail")
                info("bindWidget failed by firstRestore fail =" + freeGridItem.pageId + ", " + freeGridItem)
                return
            }

            val freeGridCellLayout: FreeGridCellLayout? = getPageById(freeGridItem.pageId)?.freeGridCellLayout
            if (freeGridCellLayout != null) {
                addWidget(freeGridCellLayout, freeGridItem, boostAppWidgetOptionChanged)
            } else {
                info("bindWidget failed by invalid pageId =" + freeGridItem.pageId + ", " + freeGridItem)
            }
        }

        private fun bindStackedWidget(freeGridItem: FreeGridItem.StackedWidget) {
            info("onItemRangeInserted bindStackedWidget : ${freeGridItem.id}")

            val isFirstRestore = BnrUtils.isFirstRestore(parentHoney.context)
            val isSecondRestore = BnrUtils.isSecondRestore(parentHoney.context)
            if (!isFirstRestore && !isSecondRestore && freeGridItem.restored == IconState.SMARTSWITCH_RESTORED.state) {
                viewModel.removeFromHome(listOf(freeGridItem), "bindStackedWidget failed by firstRestore fail")
                info("bindStackedWidget failed by firstRestore fail =" + freeGridItem.pageId + ", " + freeGridItem)
                return
            }

            val freeGridCellLayout: FreeGridCellLayout? = getPageById(freeGridItem.pageId)?.freeGridCellLayout
            if (freeGridCellLayout != null) {
                addToPage(freeGridItem, freeGridCellLayout)
            } else {
                info("bindStackedWidget failed by invalid pageId =" + freeGridItem.pageId + ", " + freeGridItem)
            }
        }
    }

    private val droppedItemsCallback = object : ItemListCallback<FreeGridItem>() {
        override fun onItemRangeInserted(
            sender: ObservableList<FreeGridItem>?,
            positionStart: Int,
            itemCount: Int
        ) {
            sender?.let {
                info("draggedItemsCallback")
                // Passes the whole dropped list on each insert, not only the inserted range.
                updateDroppedItems(it.toList())
            }
        }
    }

    private var universalSwitchAction: UniversalSwitchAction = object : UniversalSwitchActionImpl {
        private val disableCandidateAppCache: DisableCandidateAppCache by lazy {
            createDisableCandidateAppCache(this@FreeGridFastRecyclerViewAdapter)
        }

        override fun getFastRecyclerView(): FastRecyclerView? {
            // Walks down the first-child chain only. A FastRecyclerView in any other branch
            // returns null.
            var view = parentHoney.view
            while(view is ViewGroup) {
                if(view is FastRecyclerView) return view
                view = view.getChildAt(0) as? ViewGroup
            }
            return null
        }

        override fun getDisableCandidateAppCache(): DisableCandidateAppCache {
            return disableCandidateAppCache
        }

        override fun removeFromHome(item: BaseItem) {
            // With editing locked, this action and the ones below return without doing anything.
            if (EditLockPopup.isEditDisable(parentHoney.context)) return
            viewModel.removeFromHome(listOf(item))
        }

        override fun deleteFolder(item: BaseItem) {
            if (EditLockPopup.isEditDisable(parentHoney.context)) return
            viewModel.removeFolder(item.id)
        }

        override fun uninstall(context: Context, item: BaseItem, componentName: ComponentName) {
            if (EditLockPopup.isEditDisable(parentHoney.context)) return
            super.uninstall(context, item, componentName)
        }

        override fun disable(context: Context, item: BaseItem, componentName: ComponentName) {
            if (EditLockPopup.isEditDisable(parentHoney.context)) return
            super.disable(context, item, componentName)
        }

        override fun openQuickOptions(view: View, anchorInfo: PopupAnchorInfo) {
            startQuickOption(view, anchorInfo.itemInfo, anchorInfo, isByUniversalSwitch = true)
        }

        // Returns an action label. It is "" when the point is outside and moveOther is set,
        // "MOVE_TO_OTHER" when outside without moveOther, and "Move" when no view or page is
        // available.
        override fun moveThis(sourceView: View, x: Int, y: Int, moveOther: Boolean): String {
            val fastRecyclerView = getFastRecyclerView() ?: return "Move"

            val page = fastRecyclerView.getCurrentCellLayout(pivModel.currentPage.value)
                ?: return "Move"

            val targetView = getChildAt(page, x, y)
            return if (targetView == null) {
                val isOutsideTouch = isOutsideTouch(x, y)
                when {
                    isOutsideTouch && !moveOther -> "MOVE_TO_OTHER"
                    isOutsideTouch && moveOther -> ""
                    else -> "Move"
                }
            } else if (sourceView != targetView && sourceView !is FolderIconView) {
                if (targetView is FolderIconView) {
                    "Folder"
                } else if (sourceView is SpannableView || targetView is SpannableView) {
                    "Move"
                } else {
                    "App"
                }
            } else {
                "Move"
            }
        }

        override fun moveItem(sourceView: View, x: Int, y: Int, moveOther: Boolean) {
            if (sourceView !is SearchableView) return

            val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
            val freeGridCellLayout = pageHolders.find {
                it.binding.pageId == currentPageId
            }?.binding?.freeGridCellLayout ?: return

            // Shifts the point by the cell layout's offset inside the recycler. For a recycler at
            // (0, 100) and a cell layout at (40, 160), the offset is (40, 60), so (300, 500)
            // becomes (260, 440).
            val location = updateLocationForCellLayout(x, y)
            if (!moveOther) {
                val item = freeGridItems.find {
                    it.item.id == sourceView.itemId
                } ?: return

                freeGridCellLayout.moveItemUniversalSwitch(location.x, location.y, sourceView, item.item, false)
            } else {
                viewModel.viewModelScope.launch {
                    freeGridCellLayout.moveItemWithBorrowChecker(location.x, location.y, sourceView)
                    freeGridCellLayout.requestLayout()
                    // If the move left the view without a parent in this layout, it is reattached.
                    if (freeGridCellLayout.getChildIndex(sourceView) == -1) {
                        freeGridCellLayout.reattachHoney(sourceView)
                    }
                }

                // Launched separately, so the remove event does not wait for the move coroutine
                // above.
                sendRemoveEvent(sourceView)
            }
        }

        private fun isOutsideTouch(x: Int, y: Int): Boolean {
            val point = IntArray(2)
            val fastRecyclerView = getFastRecyclerView()
            fastRecyclerView?.getLocationOnScreen(point)

            val rectF = Rect(
                0,
                0,
                fastRecyclerView?.width ?: 0,
                fastRecyclerView?.height ?: 0
            )

            // When no recycler is found, the rect is 0 by 0, and every point counts as outside.
            return !rectF.contains(x - point[0], y - point[1])
        }
        private fun updateLocationForCellLayout(x: Int, y: Int): Point {
            val fastRecyclerView = getFastRecyclerView() ?: return Point()
            val cellLayout = fastRecyclerView.getCurrentCellLayout(pivModel.currentPage.value) ?: return Point()

            val fastRecyclerViewLocation = IntArray(2)
            fastRecyclerView.getLocationOnScreen(fastRecyclerViewLocation)

            val cellLayoutOnScreen = IntArray(2)
            cellLayout.getLocationOnScreen(cellLayoutOnScreen)

            val offsetX = cellLayoutOnScreen[0] - fastRecyclerViewLocation[0]
            val offsetY = cellLayoutOnScreen[1] - fastRecyclerViewLocation[1]

            return Point(x - offsetX, y - offsetY)
        }

        private fun getChildAt(cellLayout: CellLayout, x: Int, y: Int): View? {
            val point = IntArray(2)
            cellLayout.getLocationOnScreen(point)

            val clX = x - point[0]
            val clY = y - point[1]

            // Points outside the cell layout's bounds never match a child.
            return if (
                Rect(
                    0,
                    0,
                    cellLayout.width,
                    cellLayout.height
                ).contains(clX, clY)
            ) {
                cellLayout.findChildByCoordinate(clX, clY)
            } else {
                null
            }
        }

        override fun createFolder(sourceView: View, x: Int, y: Int, moveOther: Boolean) {
            val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
            val freeGridCellLayout = pageHolders.find {
                it.binding.pageId == currentPageId
            }?.binding?.freeGridCellLayout ?: return

            val targetView = getChildAt(freeGridCellLayout, x, y)
            if (sourceView !is SearchableView || targetView !is SearchableView) return

            if (!moveOther) {
                val item = freeGridItems.find {
                    it.item.id == sourceView.itemId
                } ?: return

                val targetItem = freeGridItems.find {
                    it.item.id == targetView.itemId
                } ?: return

                viewModel.createFolder(listOf(item.item, targetItem.item))
            } else {
                viewModel.viewModelScope.launch {
                    // The source is moved to the target view's own position within the layout.
                    freeGridCellLayout.moveItemWithBorrowChecker(targetView.x.toInt(), targetView.y.toInt(), sourceView)
                    freeGridCellLayout.requestLayout()
                    if (freeGridCellLayout.getChildIndex(sourceView) == -1) {
                        freeGridCellLayout.reattachHoney(sourceView)
                    }
                    val item = freeGridCellLayout.items.find {
                        it.item.id == sourceView.itemId
                    } ?: throw IllegalArgumentException()
                    freeGridCellLayout.items.remove(item)
                    viewModel.items.add(item)
                    // True when this page no longer holds any FolderWidget. That value is passed
                    // to setDataChanged.
                    val isEmpty = freeGridCellLayout.items.none { it is FreeGridItem.FolderWidget && it.pageId == freeGridCellLayout.pageId }
                    val binding = getPageById(freeGridCellLayout.pageId) ?: return@launch
                    viewModel.setDataChanged(binding, isEmpty)
                }

                sendRemoveEvent(sourceView)
            }
        }

        override fun addToFolder(sourceView: View, x: Int, y: Int, moveOther: Boolean) {
            if (sourceView !is SearchableView) return

            val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
            val freeGridCellLayout = pageHolders.find {
                it.binding.pageId == currentPageId
            }?.binding?.freeGridCellLayout ?: return

            val targetView = getChildAt(freeGridCellLayout, x, y)

            if (targetView !is SearchableView) return

            viewModel.addItemToFolder(sourceView.itemId, targetView.itemId)
            // With moveOther the view is removed through the remove event. Otherwise it is
            // detached at once.
            if (moveOther) {
                sendRemoveEvent(sourceView)
            } else {
                sourceView.removeFromParent()
            }
        }

        override fun sendMoveToOther(isStart: Boolean, sourceView: View, bundle: Bundle) {
            if (sourceView !is SearchableView) return

            viewModel.viewModelScope.launch {
                moveToOther(sourceView, isStart, bundle)
            }
        }

        override fun removeItem(sourceView: View) {
            if (sourceView !is SearchableView) return

            val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
            val freeGridCellLayout = pageHolders.find {
                it.binding.pageId == currentPageId
            }?.binding?.freeGridCellLayout ?: return
            // The view is detached first. The view model entry is dropped only if an item with the
            // same id exists.
            freeGridCellLayout.removeHoney(sourceView)
            val item = viewModel.items.find {
                it.item.id == sourceView.itemId
            } ?: return
            viewModel.items.remove(item)
        }

        private fun sendRemoveEvent(sourceView: View) {
            viewModel.viewModelScope.launch {
                removeFromOtherFromEvent(sourceView)
            }
        }
    }

    private suspend fun moveToOther(sourceView: View, isStart: Boolean, bundle: Bundle) {
        if (sourceView !is SearchableView) return
        // Nothing is sent when the view's item id is not in freeGridItems.
        val item = freeGridItems.find {
            it.item.id == sourceView.itemId
        } ?: return

        val context = sourceView.context
        EdgeDropHandler.sendMoveToOther(context, isStart, item, MoveFlags(moveToOther = true), bundle)
    }

    private suspend fun removeFromOtherFromEvent(sourceView: View) {
        if (sourceView !is SearchableView) return
        val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
        val freeGridCellLayout = pageHolders.find {
            it.binding.pageId == currentPageId
        }?.binding?.freeGridCellLayout ?: return

        val item = freeGridItems.find {
            it.item.id == sourceView.itemId
        } ?: return

        delay(100)
        val context = sourceView.context
        EdgeDropHandler.sendRemoveFromHome(context, item)
        // The layout's own item list is used here, and the method stops if the item is no longer
        // in it.
        val newPageItem = freeGridCellLayout.items.find { it.item.id == sourceView.itemId } ?: return
        viewModel.items.remove(newPageItem)
        freeGridCellLayout.items.remove(newPageItem)
        // The page counts as empty when none of its children reports a workspace item.
        viewModel.setDataChanged(getPageById(freeGridCellLayout.pageId) ?: return,
            freeGridCellLayout.children.none { (it as? SupportWorkspaceBinding)?.hasWorkspaceItem() == true })
    }

    /**
     * The callbacks are registered before freeGridItems is seeded. Later change and remove events
     * look items up in freeGridItems by id.
     */
    init {
        viewModel.setDataObserver(this)
        viewModel.items.addOnListChangedCallback(callback)
        viewModel.droppedItems.addOnListChangedCallback(droppedItemsCallback)
        for (item in viewModel.items) {
            freeGridItems.add(item)
        }
    }

    /**
     * Forwards drops to onDrop so a single function instance can be passed around.
     */
    private val itemDropCallback: (DropTarget, DragItem) -> Unit = { dropTarget, dragItem ->
        onDrop(dropTarget, dragItem)
    }

    /**
     * Open inner class with no-op defaults, so each listener overrides only the events it handles
     * and can reach the adapter's members.
     */
    open inner class ItemListCallback<T> : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>?) {}
        override fun onItemRangeChanged(sender: ObservableList<T>?,positionStart: Int,itemCount: Int) {}
        override fun onItemRangeInserted(sender: ObservableList<T>?,positionStart: Int,itemCount: Int) {}
        override fun onItemRangeMoved(sender: ObservableList<T>?,fromPosition: Int,toPosition: Int,itemCount: Int) {}
        override fun onItemRangeRemoved(sender: ObservableList<T>?,positionStart: Int, itemCount: Int) {}
    }

    companion object {
    }
}
