/*
 * Keeps a paged free-form home grid in step with FreeGridViewModel. The view model's observable
 * item list is mirrored into freeGridItems, and each change is applied to the FreeGridCellLayout
 * whose bound pageId matches the item. Inserts inflate icon, widget, stacked widget or sticker
 * views, changes update or reattach them, and removals detach them and release the child honey.
 * pageHolders holds the real pages in position order, which addPage, changePage and removePage
 * maintain, and every pageId lookup scans it. Icon and widget views are also wired for launching,
 * quick options, multi-select and drag-and-drop, and a universal switch action is exposed. The
 * list callbacks registered in init stay attached until release removes them.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.AnimatorSet
import android.animation.Keyframe
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.app.Activity
import android.appwidget.AppWidgetProviderInfo
import android.content.ClipData
import android.content.ClipDescription
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.os.PersistableBundle
import android.os.Trace
import android.util.Size
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.View.DragShadowBuilder
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.children
import androidx.core.view.forEach
import androidx.databinding.DataBindingUtil
import androidx.databinding.ObservableList
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.Scrollable
import com.cyrerel.common.drag.DragShadowBuilderWrapper
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.DisableCandidateAppCache
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.common.interfaces.drag.DragShadowInfo
import com.cyrerel.common.interfaces.quickoption.DragListener
import com.cyrerel.common.interfaces.quickoption.PopupAnchorInfo
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.universalswitch.UniversalSwitchAction
import com.cyrerel.common.universalswitch.UniversalSwitchInfo
import com.cyrerel.common.universalswitch.UniversalSwitchOperable
import com.cyrerel.common.utils.BnrUtils
import com.cyrerel.common.utils.MultiWindowUtils
import com.cyrerel.common.utils.SupportRemoveAnimation
import com.cyrerel.common.utils.getViewScope
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.then
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.Honey
import com.cyrerel.sdk.HoneyActionController
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneySystemSource
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.MultiSelectModel
import com.cyrerel.sdk.MultiSelectModelSupplier
import com.cyrerel.sdk.OpenFolderMode
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.database.field.ItemType
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.source.ShortcutDataSource
import com.cyrerel.sdk.source.action.FolderPreClickListener
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.AppsButtonItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.FolderItem
import com.cyrerel.sdk.source.entity.FolderOption
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PairAppsItem
import com.cyrerel.sdk.source.entity.SpannableIconItem
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.SpannableWidgetItem
import com.cyrerel.sdk.source.entity.StackedWidgetCallback
import com.cyrerel.sdk.source.entity.StackedWidgetOption
import com.cyrerel.sdk.source.entity.UpdateStackedWidgetEventData
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.ItemSearchable
import com.cyrerel.ui.common.LocatedAppBouncing
import com.cyrerel.ui.common.di.UiCommonInjector
import com.cyrerel.ui.common.dialog.RemovePairAppsDialog
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.touch.HomeKeyListener
import com.cyrerel.ui.common.universalswitch.UniversalSwitchActionImpl
import com.cyrerel.ui.common.util.EditDisableToast
import com.cyrerel.ui.common.util.EditLockPopup
import com.cyrerel.ui.common.widget.HoneyAppWidgetHost
import com.cyrerel.ui.common.widget.HoneyAppWidgetProviderInfo
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetManagerHelper
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.MinusOneEditPageBinding
import com.cyrerel.ui.honeypots.freegrid.databinding.PlusCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.CellLayoutItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem.Widget
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridSharedViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import java.util.ArrayList
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * The three dispatchers feed addWidget. defaultDispatcher and mainDispatcher are the normal pair
 * for loading widget info and then building the container, and mainImmediateDispatcher replaces
 * both when the widget's page is visible and no background load was asked for.
 */
class FreeGridFastRecyclerViewAdapter(
    internal val viewModel: FreeGridViewModel,
    internal val pivModel: FreeGridPageIndicatorViewModel,
    private val appWidgetHost: HoneyAppWidgetHost,
    private val freeGridWorkspacePotLifeCycle: LifecycleOwner,
    private val honeyActionController: HoneyActionController,
    internal val honeySystemSource: HoneySystemSource,
    internal val widgetSizeUtil: WidgetSizeUtil,
    private val resizableFrameHolder: ResizableFrameHolder,
    private val widgetFocusOutlineHolder: WidgetFocusOutlineHolder,
    internal val parentHoney: HoneyPot,
    private val quickOptionController: QuickOptionController,
    private val pageReorder: PageReorder,
    internal val shortcutDataSource: ShortcutDataSource,
    private val locatedAppBouncing: LocatedAppBouncing,
    private val vibratorUtil: VibratorUtil,
    internal val honeySharedData: HoneySharedData,
    private val sharedViewModel: FreeGridSharedViewModel,
    private val coverSyncHelper: CoverSyncHelper,
    private val whiteBgColorUpdater: WhiteBgColorUpdater,
    private val mainDispatcher: CoroutineDispatcher,
    private val defaultDispatcher: CoroutineDispatcher,
    private val mainImmediateDispatcher: CoroutineDispatcher,
) : FastRecyclerView.FastRecyclerViewAdapter<FreeGridFastRecyclerViewAdapter.CellLayoutHolder>(),
    FreeGridViewModel.FreeGridDataObserver, DragListener, LogTag {

    /**
     * Base of the plus-page, minus-one edit page and cell layout holders built by
     * createViewHolder. Only FreeGridCellLayoutHolder instances are stored in pageHolders, so
     * every pageId lookup sees only those.
     */
    abstract class CellLayoutHolder(
        val view: View
    ) : RecyclerView.ViewHolder(view)

    /**
     * Chooses which app item bindSticker's icon supplier uses next. It moves forward one step per
     * use until it reaches the last app and then stays there. With three apps, successive calls
     * pick indices 0, 1, 2, 2.
     */
    private var testStickerIdx = 0

    override val TAG = "FreeGridFastRecyclerViewAdapter"

    /**
     * Local mirror of viewModel.items. Entries added by the insert callback are clones, while
     * those copied in init are the view model's own objects. getItemCount and all item lookups by
     * id read this list, not the view model.
     */
    internal val freeGridItems = ArrayList<FreeGridItem>()
    /**
     * Real pages in position order. An index here is the page position used by addPage,
     * changePage, removePage and getViewHolder, and the plus page is the position just past the
     * last entry.
     */
    private val pageHolders = ArrayList<FreeGridCellLayoutHolder>()
    /**
     * One key listener shared by every icon view and every widget host view this adapter creates.
     */
    internal val itemKeyListener = HomeKeyListener()

    /**
     * Created on first use, so viewModel.isPreview is read only at that moment.
     */
    private val stickerOperator: StickerOperator by lazy {
        StickerOperator.getInstance(viewModel.isPreview)
    }
    private val stickerBinder: StickerBinder by lazy {
        StickerBinder(parentHoney.context, viewModel)
    }

    // Pending add-widget jobs and widgets waiting to be added, keyed by item id
    internal val addWidgetJobs: MutableMap<Int, Job> = LinkedHashMap()
    /**
     * Both maps are keyed by appWidgetId, not item id. addWidget adds an entry to each when it
     * launches its job, and validateWidgetContainer removes both once the container is attached.
     * deferredWidget keeps the provider info passed for reinflation, or null for a fresh load.
     */
    internal val deferredWidget: MutableMap<Int, HoneyAppWidgetProviderInfo?> = LinkedHashMap()

    /**
     * Raw screen position of the latest ACTION_DOWN on any icon. A long click in multi-select mode
     * hands it to startDrag, so it has to be recorded by the touch listener before the long click
     * fires.
     */
    private val touchDownPoint = PointF()

    /**
     * Observer of viewModel.items. Insert binds new views, change updates existing ones, and
     * remove detaches whatever no longer appears in the list. Moves and whole-list changes fall
     * through to the no-op defaults of ItemListCallback.
     */
    private val callback = object : ItemListCallback<FreeGridItem>() {
        override fun onItemRangeInserted(
            sender: ObservableList<FreeGridItem>?,
            positionStart: Int,
            itemCount: Int
        ) {
            // Only the inserted range is taken from sender. With positionStart 4 and itemCount 2,
            // the filter keeps indices 4 and 5.
            sender?.let {
                val sublist =
                    sender.filterIndexed { index, _ -> positionStart <= index && index < positionStart + itemCount }

                // Widget size ranges for the visible pages are pushed before any widget is bound.
                // The returned ids tell bindWidget which widgets were covered, and the result is
                // null when no boost was requested.
                val installWidgetOptions = boostUpdateAppWidgetOptions(sublist.filterIsInstance<FreeGridItem.Widget>())
                for (freeGridItem in sublist) {
                    // The clone goes into freeGridItems, while the bind calls receive the view
                    // model's own object. Later changes are copied into the clone by
                    // onItemChanged.
                    freeGridItems.add(freeGridItem.clone())
                    when (freeGridItem) {
                        is FreeGridItem.Widget -> {
                            // True only when the boost ran and included this appWidgetId. A null
                            // set counts as false.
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
            // Only the item at positionStart is examined, and itemCount is not used. It is matched
            // to the local copy by id, and nothing happens when no local entry has that id.
            sender?.get(positionStart)?.let { newItem ->
                val item: FreeGridItem? = freeGridItems.firstOrNull {
                    it.id == newItem.id
                }
                item?.let {
                    // The flag is only ever set here, never cleared. A local item that was once
                    // marked keeps animateRemove, so a later removal can take the icon
                    // remove-animation path.
                    if (newItem.animateRemove) {
                        it.animateRemove = true
                    }
                    onItemChanged(it, newItem)
                }
            }
        }

        // Three outcomes. A sticker has its sticker view refreshed. An item whose size or page
        // changed is detached, restyled and re-added to the new page. Anything else is updated in
        // place and returns early. The scroll check is built before the local item is overwritten
        // by copy and is run only through snapToPageIfNeeded.
        private fun onItemChanged(it: FreeGridItem, changedItem: FreeGridItem) {
            info("onItemChanged, $it\n-> $changedItem")
            // Returns without any change if the view is on no bound page, is not a direct child of
            // a FreeGridCellLayout, or the new pageId has no bound page.
            val oldView = getItemView(it) ?: return
            val oldCurrentPage = oldView.parent as? FreeGridCellLayout ?: return
            val currentPage = getPageById(changedItem.pageId)?.freeGridCellLayout ?: return
            val needToScrollForSticker = NeedToScrollCheck(currentPage, this@FreeGridFastRecyclerViewAdapter)
            // Overwrites the local copy with the new values. The checks that follow compare the
            // old view's layout params against changedItem, not against the local copy.
            it.copy(changedItem)
            if (changedItem is FreeGridItem.Sticker) {
                currentPage.updateStickerViewById(it.id)
                snapToPageIfNeeded(currentPage, needToScrollForSticker)
            } else if (isSizeChanged(oldView, oldCurrentPage, changedItem) || oldCurrentPage != currentPage) {
                info("reattach, $changedItem")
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
                // The reattach branch re-adds a widget only when the old view is a
                // SpannableWidgetView. A stacked widget additionally reinflates its child widgets
                // after being added back.
                if (oldView !is SpannableWidgetView) return
                currentPage.addItem(oldView, changedItem)
                snapToPageIfNeeded(currentPage, needToScrollForSticker)
            } else if (changedItem is FreeGridItem.StackedWidget) {
                if (oldView !is SpannableWidgetView) return
                currentPage.addItem(oldView, changedItem)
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
            // The check lambda runs first, and its Boolean is combined through the then extension
            // with a fresh SnapToPageIfNeeded for the target page.
            return needToScrollForSticker().then {
                SnapToPageIfNeeded(this@FreeGridFastRecyclerViewAdapter, target)()
            }
        }

        private fun isSizeChanged(
            view: View,
            page: FreeGridCellLayout,
            item: FreeGridItem
        ): Boolean {
            // Compares the view's current width and height against the params the page would build
            // for the new item. A view without FreeGridLayoutParams always counts as changed,
            // which forces a reattach.
            val layoutParams = view.layoutParams as? FreeGridCellLayout.FreeGridLayoutParams
            if (layoutParams != null) {
                val itemLayoutParams = page.createLayoutParams(item)
                info("isSizeChanged? view(" + layoutParams.width + ", " + layoutParams.height + "), item("
                        + itemLayoutParams.width + ", " + itemLayoutParams.height + ")")
                return itemLayoutParams.width != layoutParams.width || itemLayoutParams.height != layoutParams.height
            }
            return true
        }

        override fun onItemRangeRemoved(
            sender: ObservableList<FreeGridItem>?,
            positionStart: Int,
            itemCount: Int
        ) {
            // Ignores positionStart and itemCount and diffs by id instead. It builds the set of
            // ids still in sender and handles every local item missing from it. For local ids
            // {1,2,3} and sender {1,3}, only item 2 is removed. A null sender means an empty set,
            // so every local item is processed.
            val payload = sender ?: emptyList<FreeGridItem>()
            val hashMap = HashMap<Int, Boolean>()
            for (item in payload) {
                hashMap[item.id] = true
            }
            // filter returns a separate list, so removing from freeGridItems inside this loop does
            // not disturb the iteration.
            for (freeGridItem in freeGridItems.filter {
                hashMap[it.id] != true
            }) {
                info("onItemRangeRemoved id = ${freeGridItem.id}, screen = ${freeGridItem.pageId}")
                // An item whose pageId has no bound page is skipped completely: its view, local
                // entry and honey are all left in place.
                val holder = getPageById(freeGridItem.pageId)
                val freeGridCellLayout = holder?.freeGridCellLayout
                    ?: continue
                // The honey is found before any view is removed, so its view can be compared with
                // the child at the item's cell further down.
                val honey = findChildHoney(freeGridItem.item.id)
                // In the FreeGridItemEdit state no view is detached here, but the local entry, the
                // honey and any sticker are still released below.
                if (viewModel.currentHoneyState != HomeScreen.FreeGridItemEdit) {
                    val freeGridItem1 = freeGridItem as? SpannableItem
                    // Spannable items that report remove-animation support let the page animate
                    // and remove the view by item id.
                    if (freeGridItem1 != null && freeGridItem1.supportRemoveAnim()) {
                        freeGridCellLayout.removeItemWithSpannableAnimation(freeGridItem.id)
                    } else {
                        // The icon remove animation runs only when the item was marked
                        // animateRemove and the child at its cell is an IconView. Every other case
                        // detaches without animation.
                        if (freeGridItem.animateRemove && freeGridCellLayout.getChildAt(
                                freeGridItem.x, freeGridItem.y, freeGridItem.id
                            ) is IconView) {
                            val animatorSet = AnimatorSet()
                            animatorSet.doOnStart { info("remove animation start") }
                            animatorSet.doOnEnd { info("remove animation end") }
                            val supportRemoveAnim = freeGridCellLayout.getChildAt(
                                freeGridItem.x, freeGridItem.y, freeGridItem.id
                            ) as? SupportRemoveAnimation
                            // The callback passed to getRemoveAnimation removes the view, the
                            // local entry and the honey. The honey is looked up again when the
                            // callback runs, not taken from the earlier lookup.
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
                            // The cell is cleared only when its child is the same object as the
                            // honey's view. When neither a honey nor a child is found, both sides
                            // are null and the removal call still runs.
                            if (view == honey?.view) {
                                freeGridCellLayout.removeItem(
                                    freeGridItem.x, freeGridItem.y, freeGridItem.id
                                )
                            }
                        }
                    }
                }
                // Reached for every processed item except the animated icons, which finish their
                // removal in the animation callback.
                freeGridItems.remove(freeGridItem)
                if (honey != null) {
                    parentHoney.removeHoney(honey)
                }
                if (freeGridItem is FreeGridItem.Sticker) {
                    stickerOperator.removeSticker(freeGridItem.item.id)
                }
            }
        }

        // inflateAndAddIcon always returns the item, so the null result, and with it the log line,
        // occurs only when no bound page matches pageId.
        private fun bindItem(freeGridItem: FreeGridItem) {
            info("onItemRangeInserted bindItem $freeGridItem")
            val holder: FreeGridCelllayoutBinding? = getPageById(freeGridItem.pageId)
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
            // A widget still in the SMARTSWITCH_RESTORED state while neither restore phase is
            // active is removed from home instead of bound. During either restore phase it is
            // bound normally, and addWidget then builds a dummy container for it.
            if (!isFirstRestore && !isSecondRestore && freeGridItem.restored == IconState.SMARTSWITCH_RESTORED.state) {
                viewModel.removeFromHome(listOf(freeGridItem), "bindWidget failed by firstRestore fail")
                info("bindWidget failed by firstRestore fail =" + freeGridItem.pageId + ", " + freeGridItem)
                return
            }

            val freeGridCellLayout: FreeGridCellLayout? = getPageById(freeGridItem.pageId)?.freeGridCellLayout
            if (freeGridCellLayout != null) {
                // The widget view appears later, because addWidget only launches the job that
                // builds and attaches it.
                addWidget(freeGridCellLayout, freeGridItem, boostAppWidgetOptionChanged)
            } else {
                info("bindWidget failed by invalid pageId =" + freeGridItem.pageId + ", " + freeGridItem)
            }
        }

        private fun bindStackedWidget(freeGridItem: FreeGridItem.StackedWidget) {
            info("onItemRangeInserted bindStackedWidget : ${freeGridItem.id}")

            val isFirstRestore = BnrUtils.isFirstRestore(parentHoney.context)
            val isSecondRestore = BnrUtils.isSecondRestore(parentHoney.context)
            // Same restore guard as bindWidget, applied to stacked widgets.
            if (!isFirstRestore && !isSecondRestore && freeGridItem.restored == IconState.SMARTSWITCH_RESTORED.state) {
                viewModel.removeFromHome(listOf(freeGridItem), "bindStackedWidget failed by firstRestore fail")
                info("bindStackedWidget failed by firstRestore fail =" + freeGridItem.pageId + ", " + freeGridItem)
                return
            }

            val freeGridCellLayout: FreeGridCellLayout? = getPageById(freeGridItem.pageId)?.freeGridCellLayout
            if (freeGridCellLayout != null) {
                // Builds the stacked widget honey and attaches it to the page synchronously
                // through the addToPage extension below.
                freeGridItem.addToPage(freeGridCellLayout)
            } else {
                info("bindStackedWidget failed by invalid pageId =" + freeGridItem.pageId + ", " + freeGridItem)
            }
        }
    }

    /**
     * Observer of viewModel.droppedItems. Any insert makes it copy position, span, page, scale,
     * angle and elevation from the whole list, not only the inserted range, into the local items
     * with matching ids.
     */
    private val droppedItemsCallback = object : ItemListCallback<FreeGridItem>() {
        override fun onItemRangeInserted(
            sender: ObservableList<FreeGridItem>?,
            positionStart: Int,
            itemCount: Int
        ) {
            sender?.let {
                info("draggedItemsCallback")
                updateDroppedItems(it.toList())
            }
        }
    }

    /**
     * Universal switch action for this grid. Each mutating action first checks the edit lock and
     * returns quietly when editing is disabled.
     */
    private val freeGridUniversalSwitchAction: UniversalSwitchAction = object : UniversalSwitchActionImpl {
        override val disableCandidateAppCache: DisableCandidateAppCache by lazy {
            DisableCandidateAppCacheProvider(this@FreeGridFastRecyclerViewAdapter)()
        }

        // Walks down the first-child chain from parentHoney.view and returns the first
        // FastRecyclerView it meets. The search stops with null as soon as a first child is
        // missing or is not a ViewGroup.
        override val fastRecyclerView: FastRecyclerView? get() {
            var view: View? = parentHoney.view
            while(view is ViewGroup) {
                if(view is FastRecyclerView) return view
                view = view.getChildAt(0) as? ViewGroup
            }
            return null
        }

        override fun removeFromHome(item: BaseItem) {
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
            startQuickOption(view, anchorInfo.itemInfo, anchorInfo, isUniversalSwitchAction = true)
        }

        // Returns the action label for the position (x, y) in screen coordinates. A missing
        // recycler or page gives "Move". An empty spot outside the recycler gives "MOVE_TO_OTHER"
        // when moveOther is false and "" when it is true, while an empty spot inside gives "Move".
        // Another view under a non-folder source gives "Folder" for a folder target, "Move" if
        // either view is spannable, and "App" otherwise. Any other case gives "Move".
        override fun moveThis(sourceView: View, x: Int, y: Int, moveOther: Boolean): String {
            val fastRecyclerView = this.fastRecyclerView ?: return "Move"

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

            // The page rank read here is not adjusted for Edit mode, unlike currentPageId.
            val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
            val freeGridCellLayout = pageHolders.find {
                it.binding.pageId == currentPageId
            }?.binding?.freeGridCellLayout ?: return

            // Translates the point by the offset between the cell layout and the recycler;
            // updateLocationForCellLayout shows the arithmetic.
            val location = updateLocationForCellLayout(x, y)
            // A single item is moved directly on the page. When moveOther is true, the move runs
            // in a coroutine and the source is announced as removed.
            if (!moveOther) {
                val item = freeGridItems.find {
                    it.item.id == sourceView.itemId
                } ?: return

                freeGridCellLayout.moveItemUniversalSwitch(location.x, location.y, sourceView, item.item, false)
            } else {
                viewModel.viewModelScope.launch {
                    MoveItemCoroutine(this@FreeGridFastRecyclerViewAdapter, sourceView, freeGridCellLayout, location)()
                }

                sendRemoveEvent(sourceView)
            }
        }

        // Converts the screen point into recycler-local coordinates and tests it against the
        // recycler's size. With no recycler the rectangle is 0x0, which contains no point, so
        // every position counts as outside.
        private fun isOutsideTouch(x: Int, y: Int): Boolean {
            val point = IntArray(2)
            val fastRecyclerView = this.fastRecyclerView
            fastRecyclerView?.getLocationOnScreen(point)

            val rectF = Rect(
                0,
                0,
                fastRecyclerView?.width ?: 0,
                fastRecyclerView?.height ?: 0
            )

            return !rectF.contains(x - point[0], y - point[1])
        }
        // Subtracts the cell layout's offset from the recycler on screen. With the recycler at
        // (0,100), the cell layout at (40,180) and input (200,300), the offset is (40,80) and the
        // result is (160,220). Without a recycler or current cell layout it returns (0,0).
        private fun updateLocationForCellLayout(x: Int, y: Int): Point {
            val fastRecyclerView = this.fastRecyclerView ?: return Point()
            val cellLayout = fastRecyclerView.getCurrentCellLayout(pivModel.currentPage.value) ?: return Point()

            val fastRecyclerViewLocation = IntArray(2)
            fastRecyclerView.getLocationOnScreen(fastRecyclerViewLocation)

            val cellLayoutOnScreen = IntArray(2)
            cellLayout.getLocationOnScreen(cellLayoutOnScreen)

            val offsetX = cellLayoutOnScreen[0] - fastRecyclerViewLocation[0]
            val offsetY = cellLayoutOnScreen[1] - fastRecyclerViewLocation[1]

            return Point(x - offsetX, y - offsetY)
        }

        // Turns screen coordinates into cell-layout-local ones and asks the layout only when the
        // point falls inside its bounds. With the layout at (0,200) and the point at (500,150),
        // the local y is -50, so the result is null.
        private fun getChildAt(cellLayout: CellLayout, x: Int, y: Int): View? {
            val point = IntArray(2)
            cellLayout.getLocationOnScreen(point)

            val clX = x - point[0]
            val clY = y - point[1]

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

        // Both the source and the view under (x, y) must be SearchableView. Their items are
        // matched in freeGridItems by inner item id, and any missing match aborts the call.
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
                    CreateFolderCoroutine(this@FreeGridFastRecyclerViewAdapter, targetView, sourceView, freeGridCellLayout)()
                }

                sendRemoveEvent(sourceView)
            }
        }

        // The folder is chosen from the view under (x, y) on the current page. When moveOther is
        // false the source view is detached directly; otherwise a remove event is sent for it.
        override fun addToFolder(sourceView: View, x: Int, y: Int, moveOther: Boolean) {
            if (sourceView !is SearchableView) return

            val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
            val freeGridCellLayout = pageHolders.find {
                it.binding.pageId == currentPageId
            }?.binding?.freeGridCellLayout ?: return

            val targetView = getChildAt(freeGridCellLayout, x, y)

            if (targetView !is SearchableView) return

            viewModel.addItemToFolder(sourceView.itemId, targetView.itemId)
            if (moveOther) {
                sendRemoveEvent(sourceView)
            } else {
                sourceView.removeFromParent()
            }
        }

        override fun sendMoveToOther(isStart: Boolean, sourceView: View, bundle: Bundle) {
            if (sourceView !is SearchableView) return

            viewModel.viewModelScope.launch {
                SendMoveToOtherCoroutine(this@FreeGridFastRecyclerViewAdapter, sourceView, isStart, bundle)()
            }
        }

        // Detaches the view from the current page, then removes the matching entry from
        // viewModel.items, the list that callback observes.
        override fun removeItem(sourceView: View?) {
            if (sourceView !is SearchableView) return

            val currentPageId = viewModel.getPageIdByRank(pivModel.currentPage.value)
            val freeGridCellLayout = pageHolders.find {
                it.binding.pageId == currentPageId
            }?.binding?.freeGridCellLayout ?: return
            freeGridCellLayout.removeHoney(sourceView)
            val item = viewModel.items.find {
                it.item.id == sourceView.itemId
            } ?: return
            viewModel.items.remove(item)
        }

        // Runs in the view model's scope, so the event is sent after this call returns.
        private fun sendRemoveEvent(sourceView: View) {
            viewModel.viewModelScope.launch {
                SendRemoveEventCoroutine(this@FreeGridFastRecyclerViewAdapter, sourceView)()
            }
        }
    }

    override fun onChangeTargetScreen(view: View) {
        super.onChangeTargetScreen(view)
    }

    companion object {
        private const val ADD_WIDGET_DELAY = 350L
        private const val ENTER_APPSCREEN_BY_APPS_BUTTON_DURATION = 200L
        private const val LARGE_FOLDER_BOUNCE_ANIM_DURATION_MS = 550L
        private const val LARGE_FOLDER_BOUNCE_ANIM_MAX_TRANS_FRACTION = 0.9f
        private const val LARGE_FOLDER_BOUNCE_ANIM_START_DELAY_MS = 50L
        private val LARGE_FOLDER_BOUNCE_ANIM_INTERPOLATOR = PathInterpolator(0.395f, 0.0f, 0.06f, 1.0f)

        /**
         * Name of the shared event emitted with a stacked widget's id once that widget has been
         * attached to a page.
         */
        const val UPDATE_STACKED_WIDGET_EVENT = "UpdateStackedWidget"
    }

    /**
     * Registers this adapter as the view model's data observer and as the universal switch action,
     * and attaches both list callbacks. It then seeds freeGridItems with the current items; adding
     * to the local list triggers no callback, so no views are bound for these items here.
     */
    init {
        universalSwitchAction = freeGridUniversalSwitchAction
        viewModel.dataObserver = this
        viewModel.items.addOnListChangedCallback(callback)
        viewModel.droppedItems.addOnListChangedCallback(droppedItemsCallback)
        for (item in viewModel.items) {
            freeGridItems.add(item)
        }
    }

    /**
     * Drop callback attached to every workspace drag item and registered with the multi-select
     * panel for WORKSPACE. It forwards to onDrop.
     */
    private val itemDropCallback: (DropTarget, DragItem) -> Unit = { dropTarget, dragItem ->
        onDrop(dropTarget, dragItem)
    }

    /**
     * No-op base for both list callbacks, so each overrides only the events it handles.
     */
    open inner class ItemListCallback<T> : ObservableList.OnListChangedCallback<ObservableList<T>>() {
        override fun onChanged(sender: ObservableList<T>?) {}
        override fun onItemRangeChanged(sender: ObservableList<T>?,positionStart: Int,itemCount: Int) {}
        override fun onItemRangeInserted(sender: ObservableList<T>?,positionStart: Int,itemCount: Int) {}
        override fun onItemRangeMoved(sender: ObservableList<T>?,fromPosition: Int,toPosition: Int,itemCount: Int) {}
        override fun onItemRangeRemoved(sender: ObservableList<T>?,positionStart: Int, itemCount: Int) {}
    }

    inner class MinusOneEditPageHolder(val binding: MinusOneEditPageBinding) :
        CellLayoutHolder(binding.root)

    /**
     * Binds a sticker to its page. The supplier lambda creates an app-icon honey for the sticker
     * from the app chosen by testStickerIdx. It returns null when there are no app items or honey
     * creation fails, and logs and skips when the page isn't bound.
     */
    private fun bindSticker(item: FreeGridItem.Sticker) {
        val pageBinding = getPageById(item.pageId)
        val freeGridCellLayout = pageBinding?.freeGridCellLayout ?: run {
            info("sticker failed by invalid pageId =${item.pageId}, $item")
            return
        }

        stickerBinder.bindSticker(item, freeGridCellLayout) {
            val items = freeGridItems.filterIsInstance<FreeGridItem.App>()
            if (items.isEmpty()) {
                return@bindSticker null
            }

            testStickerIdx = testStickerIdx.coerceAtMost(items.size - 1)
            val iconItem = items[testStickerIdx]
            if (items.size - 1 > testStickerIdx) {
                ++testStickerIdx
            }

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
     * One-shot push of widget size options. It returns null unless the view model requested it and
     * clears the request after one pass. Widgets on the current rank count, plus the next rank on
     * a cover-synced display. For example, current page 2 with cover sync covers ranks 2 and 3.
     */
    private fun boostUpdateAppWidgetOptions(items: List<FreeGridItem.Widget>): Set<Int>? {
        if (!viewModel.boostUpdateAppWidgetOptions) return null

        info("boostUpdateAppWidgetOptions start : " +
                "${viewModel.boostUpdateAppWidgetOptions}")

        val appWidgetIds = mutableSetOf<Int>()

        items.forEach { item ->
            val pageIndex = viewModel.getPageRankById(item.pageId)
            if (pageIndex == pivModel.currentPage.value ||
                (coverSyncHelper.isCoverSyncedDisplay() &&
                        pageIndex == pivModel.currentPage.value + 1)
            ) {
                // Sizes are computed from the style at scale 1.0, whatever the item's own scale.
                getPageById(item.pageId)?.freeGridCellLayout?.also { page ->
                    val itemStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
                        Point(item.spanX, item.spanY),
                        1.0f
                    )
                    widgetSizeUtil.updateWidgetSizeRanges(
                        item.appWidgetId, page.context, item.spanX, item.spanY,
                        page.gridSize, true, null, page.getCellLayoutSizeForWidget(),
                        WidgetCondition(
                            false, false,
                            isSmartSuggestion(item.component), false
                        ),
                        0, Size(itemStyle.size.width, itemStyle.size.height)
                    )
                }
                // The id is recorded even when the page isn't bound and no size ranges were pushed
                // for it.
                appWidgetIds.add(item.appWidgetId)
            }
        }

        info("boostUpdateAppWidgetOptions end")

        viewModel.boostUpdateAppWidgetOptions = false

        return appWidgetIds
    }

    /**
     * Removes every "/" from the component string and compares the result with a fixed encoded
     * constant through ComponentConstants.isEquals.
     */
    private fun isSmartSuggestion(component: String): Boolean {
        return ComponentConstants.isEquals(
            "Y29tLnNhbXN1bmcuYW5kcm9pZC5zbWFydHN1Z2dlc3Rpb25zLndpZGdldC5hcHB3aWRnZXQuU21hcnRTdWdnZXN0aW9uc1dpZGdldFByb3ZpZGVy",
            component.replace("/", "")
        )
    }

    /** multi select section */
    private fun getMultiSelectPanel(): MultiSelectModel? {
        // Null when the parent honey does not supply a multi-select model, which turns every
        // multi-select step into a no-op.
        return (parentHoney.parent as? MultiSelectModelSupplier)?.getMultiSelectModel()
    }
    /** end of multi select section */

    override fun createViewHolder(parent: ViewGroup, viewType: Int): CellLayoutHolder {
        // Known view types get a cell layout page or the plus page, and any other value gets the
        // minus-one edit page. Only the cell layout binding receives the widget, resize, focus
        // outline and background color collaborators.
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
        // Counts distinct pageIds among the local items, taken from a snapshot. Items on pages 5,
        // 5 and 7 give 2. A page with no items adds nothing to the count.
        return freeGridItems.toList().map { it.pageId }.distinct().size
    }

    /**
     * The pageId is resolved from the rank only while the binding still holds -1, so a rebound
     * holder keeps its first pageId. The page index and a layout request are applied on every
     * bind.
     */
    override fun bindViewHolder(holder: CellLayoutHolder, position: Int) {
        if (holder is FreeGridCellLayoutHolder) {
            holder.binding.cellLayoutItem =
                CellLayoutItem(
                    position.toString()
                )
            if(holder.binding.pageId == -1){
                val pageId = viewModel.getPageIdByRank(position)
                holder.binding.pageId = pageId
                info("bindViewHolder position=$position, pageId=$pageId")
            }
            updatePageLayout(holder.binding.freeGridCellLayout, position)
        }
    }

    /**
     * Sets only the cell item and page index. No pageId is assigned and no layout is requested.
     */
    override fun bindEmptyViewHolder(holder: CellLayoutHolder, position: Int) {
        if (holder is FreeGridCellLayoutHolder) {
            holder.binding.cellLayoutItem =
                CellLayoutItem(
                    position.toString()
                )
            setPageInfo(holder.binding.freeGridCellLayout, position)
        }
    }

    /**
     * Only cell layout holders are inserted. If other holder types arrive here, the positions in
     * pageHolders no longer match the caller's positions.
     */
    override fun addPage(holder: CellLayoutHolder, position: Int) {
        if (holder is FreeGridCellLayoutHolder) {
            pageHolders.add(position, holder)
        }
    }

    /**
     * Moves one holder. For [A,B,C] and a move from 0 to 2, removeAt gives [B,C] and add(2, A)
     * gives [B,C,A]. NO_POSITION on either side is ignored.
     */
    override fun changePage(fromPos: Int, toPos: Int) {
        if (fromPos != RecyclerView.NO_POSITION && toPos != RecyclerView.NO_POSITION) {
            info("changePage - $fromPos to $toPos")
            pageHolders.removeAt(fromPos).also { pageHolders.add(toPos, it) }
        }
    }

    override fun removePage(position: Int) {
        if (position == RecyclerView.NO_POSITION) {
            return
        }
        info("removePage - $position")
        pageHolders.removeAt(position)
    }

    /**
     * Returns null for positions outside pageHolders, including the plus page position.
     */
    override fun getViewHolder(position: Int): CellLayoutHolder? {
        return if (position in 0 until pageHolders.size) {
            pageHolders[position]
        } else {
            null
        }
    }

    /**
     * Also releases every child honey of the parent, not only those on the cleared pages.
     */
    override fun clearPages() {
        pageHolders.clear()
        parentHoney.clearHoneys()
    }

    override fun isPlusCelllayoutHolderView(position: Int): Boolean {
        return position == pageHolders.size
    }

    /**
     * The value is applied to every direct child of every page.
     */
    override fun updateItemAccessibility(acc: Int) {
        pageHolders.map { it.binding.freeGridCellLayout }.forEach {
            for (i in 0 until it.childCount) {
                it.getChildAt(i).importantForAccessibility = acc
            }
        }
    }

    /**
     * mode is written as the focusable value of every direct child of every page.
     */
    override fun updateItemForKeyboard(mode: Int) {
        pageHolders.map {
            it.binding.freeGridCellLayout
        }.forEach { item ->
            item as ViewGroup
            for (pos in 0 until item.childCount) {
                val view = item.getChildAt(pos)
                view.focusable = mode
            }
        }
    }

    /**
     * Returning true consumes the folder click. That happens in multi-select mode, where the
     * checkbox is toggled, during an active item drag, and in FreeGridItemEdit state, where the
     * edit emitter is launched. In Drag state with no item dragged, and in every other state, it
     * returns false.
     */
    private fun createFolderPreClickListener(item: FolderItem) : FolderPreClickListener {
        return object : FolderPreClickListener {
            override fun onClick(view: View, container: Int): Boolean {
                info("folder preClicked $item")
                if (viewModel.isMultiSelectMode.value?.visibility == true) {
                    if (view is IconView) {
                        view.toggleCheckBox()
                        updateSelectedItems(item.id, view.isChecked)
                    }
                    return true
                }

                when (viewModel.changedHoneyState) {
                    HomeScreen.Drag -> if (viewModel.isItemDragged) {
                        info("folder preClick, Item is dragging")
                        return true
                    }
                    HomeScreen.FreeGridItemEdit -> {
                        view.viewScope.launch {
                            FreeGridItemEditingEmitter(this@FreeGridFastRecyclerViewAdapter, view)()
                        }
                        return true
                    }
                    else -> {
                    }
                }
                return false
            }
        }
    }

    /**
     * Prepares the item, inflates and attaches its honey inside a trace section, and returns the
     * same item.
     */
    private fun inflateAndAddIcon(
        page: CellLayout,
        app: FreeGridItem
    ): FreeGridItem {
        val freeGridItem = init(app)
        Trace.beginSection("$TAG inflateIconHoney ${freeGridItem.id}")
        try {
            inflateIconHoney(freeGridItem, page, createData(freeGridItem))
        } finally {
            Trace.endSection()
        }
        info("inflateAndAddIcon, item=${freeGridItem}")
        return freeGridItem
    }

    /**
     * The inner item must be an IconItem, or the cast throws. Every item except AppsButton gets
     * the shared multi-select live data, and every item gets a deep copy of a style built from its
     * scale and id.
     */
    private fun init(freeGridItem: FreeGridItem): FreeGridItem {
        if (freeGridItem !is FreeGridItem.AppsButton) {
            (freeGridItem.item as IconItem).multiSelectMode = viewModel.isMultiSelectMode
        }
        (freeGridItem.item as IconItem).style = MutableLiveData(viewModel.itemLayoutStyle.createItemStyle(freeGridItem.scale, freeGridItem.id.toString()).copyDeep())
        return freeGridItem
    }

    /**
     * Builds the honey data as [item type value, payload]. Folders also compute their spannable
     * style and wrap the item in a FolderOption carrying the pre-click listener and the resize
     * callbacks. Unsupported types return an empty list.
     */
    private fun createData(freeGridItem: FreeGridItem): List<Any> {
        return when (freeGridItem) {
            is FreeGridItem.App -> {
                listOf(ItemType.APP.value, freeGridItem.item)
            }
            is FreeGridItem.Folder -> {
                val spanX = freeGridItem.spanX
                val spanY = freeGridItem.spanY
                val style = viewModel.itemLayoutStyle.createSpannableItemStyle(Point(spanX, spanY), freeGridItem.scale)
                freeGridItem.spannableStyle = style
                freeGridItem.item.spannableStyle = style
                listOf(ItemType.FOLDER.value,
                    FolderOption(freeGridItem.item, HomeScreen.Normal, createFolderPreClickListener(freeGridItem.item), 0,
                        sharedViewModel.getAgainstDirtyPackage,
                        viewModel.loading.value as Boolean,
                        createForWallpaperPreview = viewModel.isPreview,
                        replaceView = ::replaceFolderIconView, spannableStyle = { itemId, spanPoint ->
                            val item = viewModel.getWorkspaceItem(itemId)
                            item?.let {
                                // On resize, the style for the requested span is rebuilt with the
                                // scale captured when createData ran and stored on the workspace
                                // item. The result is null when that item no longer exists.
                                val style = viewModel.itemLayoutStyle.createSpannableItemStyle(spanPoint, freeGridItem.scale)
                                (it as? FreeGridItem.Folder)?.spannableStyle = style
                                (it as? FreeGridItem.Folder)?.item?.spannableStyle = style
                                style
                            }
                        })
                )
            }
            is FreeGridItem.DeepShortcut -> {
                listOf(ItemType.DEEP_SHORTCUT.value, freeGridItem.item)
            }
            is FreeGridItem.PairApps -> {
                listOf(ItemType.PAIR_APPS.value,freeGridItem.item)
            }
            is FreeGridItem.Shortcut -> {
                listOf(ItemType.SHORTCUT.value, freeGridItem.item)
            }
            is FreeGridItem.AppsButton -> {
                listOf(ItemType.APPS_BUTTON.value, freeGridItem.item)
            }
            else -> emptyList()
        }
    }

    /**
     * Asks the page to swap in the new folder view. On success it re-wires the listeners, writes
     * the span to both the workspace item and the local copy, and moves the local copy to the
     * workspace position. A span other than 1x1 also gets a spannable style and the neighbour
     * bounce. Any missing item or page gives false.
     */
    private fun replaceFolderIconView(itemId: Int, view: View, span: Point): Boolean {
        info("replaceFolderView requested $itemId $view $span")
        val data = viewModel.getWorkspaceItem(itemId) ?: return false
        val page = getPageById(data.pageId)?.let { it.freeGridCellLayout } ?: return false
        if (page.replaceFolderIconView(itemId, view, span.x, span.y)) {
            setIconListener(view, data, page)
            val item = freeGridItems.firstOrNull { item -> item.id == data.id } ?: return false
            // Must be computed before setPos overwrites the local position. If the workspace x
            // still equals the local x, the folder grew to the right; if the workspace x is now 2
            // and the local x is 3, it grew to the left.
            val isRightDirection = data.x == item.x
            val isBottomDirection = data.y == item.y
            item.spanX = span.x
            item.spanY = span.y
            data.spanX = span.x
            data.spanY = span.y
            item.setPos(data.x, data.y)
            if (span.x != 1 || span.y != 1) {
                (data as? SpannableIconItem)?.spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(span, data.scale)
                startLargeFolderBounceAnim(data, isRightDirection, span, isBottomDirection)
            }
            info("replaceFolderView changed $data")
            return true
        }
        return false
    }

    /**
     * The first pass picks items that overlap the folder's rows and lie beyond its new right edge,
     * or to its left, and bounces them horizontally. The second pass does the same for columns and
     * vertical bounce. With the folder at (1,1) spanning 2x2 and growing right, a 1x1 item at
     * (3,2) is picked. Items whose view isn't found on the current page add no animator.
     */
    private fun startLargeFolderBounceAnim(item: FreeGridItem, isRightDirection: Boolean, span: Point, isBottomDirection: Boolean) {
        val animatorSet = AnimatorSet()
        freeGridItems.filter { it.y <= item.y + span.y - 1 && it.y >= (item.y - it.spanY + 1)
                && (if (isRightDirection) it.x >= item.x + span.x else it.x < item.x)
        }.forEach {
            createLargeFolderAnim(it, isRightDirection, false)?.apply {
                animatorSet.play(this)
            }
        }
        freeGridItems.filter { it.x <= item.x + span.x - 1 && it.x >= (item.x - it.spanX + 1)
                && (if (isBottomDirection) it.y >= item.y + span.y else it.y < item.y)
        }.forEach {
            createLargeFolderAnim(it, isBottomDirection, true)?.apply {
                animatorSet.play(this)
            }
        }
        animatorSet.start()
    }

    /**
     * Translation keyframes run from 0 to the peak at 90% of the animation and back to 0. The view
     * is looked up at the item's cell on the current page only, and null is returned when that
     * page or view is missing.
     */
    private fun createLargeFolderAnim(targetItem: FreeGridItem, isPositive : Boolean, isVertical : Boolean) : ValueAnimator? {
        val translationKeyframes = PropertyValuesHolder.ofKeyframe(
            if (isVertical) View.TRANSLATION_Y else View.TRANSLATION_X,
            Keyframe.ofFloat(0f, 0f),
            Keyframe.ofFloat(0.9f, getLargeFolderBounceAnimTranslation(isPositive)),
            Keyframe.ofFloat(1f, 0f))
        val pageHolder = pageHolders.firstOrNull {
            it.binding.pageId == viewModel.getPageIdByRank(pivModel.currentPage.value)
        }?.binding ?: return null
        val page = pageHolder.freeGridCellLayout
        val view = page.getChildAt(targetItem.x, targetItem.y) ?: return null
        val anim = ObjectAnimator.ofPropertyValuesHolder(view, translationKeyframes)
        anim.interpolator = LARGE_FOLDER_BOUNCE_ANIM_INTERPOLATOR
        anim.duration = LARGE_FOLDER_BOUNCE_ANIM_DURATION_MS
        anim.startDelay = LARGE_FOLDER_BOUNCE_ANIM_START_DELAY_MS
        return anim
    }

    /**
     * The same dimension is used in both directions, negated for the negative one.
     */
    private fun getLargeFolderBounceAnimTranslation(isPositive: Boolean): Float {
        val translation = parentHoney.context.resources
            .getDimensionPixelSize(R.dimen.large_folder_bounce_anim_translation).toFloat()
        return if (isPositive) translation else -translation
    }

    /**
     * Folders are registered with the FreeGridItem id and other icons with the inner item id. The
     * view then gets its icon supplier, listeners and page placement in that order, plus universal
     * switch info when supported. A null honey view is logged and nothing is added.
     */
    private fun inflateIconHoney(app: FreeGridItem, page: CellLayout, pendingItemData: List<Any>) {
        val honeyType = if (app is FreeGridItem.Folder) {
            HoneyType.FOLDER
        } else {
            HoneyType.APPICON
        }
        val honeyId = if (app is FreeGridItem.Folder) app.id else app.item.id
        val iconHoney = parentHoney.createHoney(type = honeyType.type, subPriority = honeyId, data = pendingItemData)

        val iconView = iconHoney?.view
        if (iconView == null) {
            errorInfo("$honeyType is null")
            return
        }

        setIconSupplier(iconView, app, page.context)
        setIconListener(iconView, app, page)
        addIconViewOnPage(iconView, app, page)
        if (iconView is UniversalSwitchOperable) {
            setUniversalSwitchInfo(iconView, app)
        }
    }

    /**
     * Folders get the action id "Home_Folder" and every other icon "Shortcut". The target id is
     * always "Home".
     */
    private fun setUniversalSwitchInfo(universalSwitchOperable: UniversalSwitchOperable, app: FreeGridItem) {
        val isFolder = app is FreeGridItem.Folder
        val targetId = "Home"
        val actionId = if (isFolder) "Home_Folder" else "Shortcut"
        val context = (app as? FreeGridItem.App)?.item?.component?.componentName
        // The view type is always the custom grid, as for widgets. Only app items carry a
        // component name; folders pass null.
        universalSwitchOperable.universalSwitchInfo = (UniversalSwitchInfo(app, context, actionId, { "CUSTOM_GRID" }, universalSwitchAction, parentHoney, targetId))
    }

    /**
     * The supplier is set asynchronously in the view's scope, by item type; other item types
     * are left unchanged.
     */
    private fun setIconSupplier(view: View, app: FreeGridItem, context: Context): Job =
        view.viewScope.launch {
            IconSupplierSetter(app, view, this@FreeGridFastRecyclerViewAdapter, context)()
        }

    /**
     * Folder items get no click listener here. Every icon gets the long-click, touch and key
     * listeners.
     */
    private fun setIconListener(iconView: View, app: FreeGridItem, page: CellLayout) {
        // Folders handle their own clicks
        if (app.item !is FolderItem) {
            iconView.setOnClickListener {
                // A click is ignored unless the screen is HOME, no state transition is running,
                // sticker state is off, no quick option is showing, and the state is not Drag.
                if (parentHoney.honeyScreenManager.currentHoneyScreen != HoneyScreen.Name.HOME) {
                    info("onAppClick() skip click item screen is not in Home")
                    return@setOnClickListener
                } else if (parentHoney.honeyScreenManager.isOnStateTransition) {
                    info("onAppClick() skip click item state is in transition")
                    return@setOnClickListener
                } else if (parentHoney.honeyScreenManager.isStickerState()) {
                    info("onAppClick() skip click item state is in sticker")
                    return@setOnClickListener
                } else if (quickOptionController.isShowQuickOption) {
                    info("onAppClick() skip click item quickoption is showing")
                    return@setOnClickListener
                }

                if (viewModel.changedHoneyState == HomeScreen.Drag) {
                    info("onAppClick() skip click item in drag state")
                    return@setOnClickListener
                }

                // In multi-select mode, a click toggles the checkbox and updates the selection
                // instead of launching. The clicked view must be an IconView, and AppsButton is
                // excluded.
                if (viewModel.isMultiSelectMode.value?.visibility == true && app !is FreeGridItem.AppsButton) {
                    (it as IconView).apply {
                        toggleCheckBox()
                        updateSelectedItems(app.item.id, isChecked)
                    }
                    info("onAppClick() skip click item while multi select mode")
                    return@setOnClickListener
                }

                // A pair apps item whose icon state is gray or dimmed does nothing when clicked.
                if (app.item is PairAppsItem && (app.item as? IconItem)?.iconState?.value?.isGrayOrDimState() == true) {
                    return@setOnClickListener
                }

                info("onAppClick() id: ${app.item.id}, event $app")
                // The view is handed to the sticker operator before the launch starts.
                stickerOperator.setLaunchView(it)
                startActivity(app, it)

                if (app.item is AppItem) {
                    viewModel.viewModelScope.launch {
                        SuggestedAppsLaunchEmitter(this@FreeGridFastRecyclerViewAdapter, app)()
                    }
                }

                // Requires visibility to be false rather than absent: a null multi-select value
                // skips the apps-screen animation and the enter-apps event.
                if (app.item is AppsButtonItem && viewModel.isMultiSelectMode.value?.visibility == false) {
                    parentHoney.honeyScreenManager.gotoScreenWithAnimation(
                        AppScreen.Normal,
                        duration = 200L,
                    )
                    iconView.viewScope.launch {
                        EnterAppsEmitter(this@FreeGridFastRecyclerViewAdapter)()
                    }
                }
            }
        }
        // Returns true (consumed) during a transition, in sticker state, in open-folder mode and
        // in multi-select. Returns false while a quick option is showing or in Drag state, so
        // others may handle the long click.
        iconView.setOnLongClickListener {
            if (parentHoney.honeyScreenManager.isOnStateTransition) {
                info("skip long click item state is in transition")
                return@setOnLongClickListener true
            }

            if (parentHoney.honeyScreenManager.isStickerState()) {
                info("skip long click item state is in sticker")
                return@setOnLongClickListener true
            }

            if (quickOptionController.isShowQuickOption) {
                info("skip long click item quickoption is showing")
                return@setOnLongClickListener false
            }

            if (viewModel.changedHoneyState == HomeScreen.Drag) {
                info("skip long click item in drag state")
                return@setOnLongClickListener false
            }

            if (viewModel.changedHoneyState is OpenFolderMode) {
                info("skip long click item in open folder mode")
                return@setOnLongClickListener true
            }

            // In multi-select mode a long click starts a drag from the last touch-down point
            // instead of opening quick options. Large folders are consumed without dragging.
            if (viewModel.isMultiSelectMode.value?.visibility == true) {
                val folder = app as? FreeGridItem.Folder
                if (folder?.isLargeFolderItem == true) {
                    info("skip long click item large folder")
                    return@setOnLongClickListener true
                }

                startDrag(app.item, it, 0, touchDownPoint)
                return@setOnLongClickListener true
            }

            // Views that are not IconView get haptic feedback here, and IconView gets none from
            // this listener.
            if (iconView !is IconView) {
                vibratorUtil.performHapticFeedback(iconView)
            }

            closeResizableFrame()
            return@setOnLongClickListener startQuickOption(it, app.item, app)
        }
        // A secondary-button press opens quick options on ACTION_DOWN. Every ACTION_DOWN records
        // the raw point, and the listener never consumes the event.
        iconView.setOnTouchListener { view, motionEvent ->
            if (motionEvent.action == MotionEvent.ACTION_DOWN && motionEvent.buttonState == MotionEvent.BUTTON_SECONDARY) {
                closeResizableFrame()
                startQuickOption(view, app.item, app)
            }
            if (motionEvent.action == MotionEvent.ACTION_DOWN) {
                touchDownPoint.set(motionEvent.rawX, motionEvent.rawY)
            }
            false
        }

        iconView.setOnKeyListener(itemKeyListener)
    }

    private fun closeResizableFrame() {
        resizableFrameHolder.run {
            if (isWidgetResizeShowing()) {
                clearResizeFrameIfExists()
            }
        }
    }

    /**
     * A pair apps item starts only when every child supports multi-window; otherwise the labels of
     * the unsupported children are shown in a dialog that offers removal from home. Without an
     * Activity context only a warning is logged. Other items go through startShellTransition, and
     * a null controller callback means nothing starts.
     */
    private fun startActivity(item: FreeGridItem, view: View) {
        if (item is FreeGridItem.PairApps) {
            // Labels of the children that cannot run in multi window
            val noMultiWindowAppSet = item.item.children.filterNot {
                MultiWindowUtils.isSupportMultiWindow(parentHoney.context, it.componentKey)
            }.map { it.label }

            if (noMultiWindowAppSet.isEmpty()) {
                honeyActionController.startPairActivity?.invoke(
                    item.item.createStartIntentMessage(),
                    item.item,
                    view
                )
            } else if (parentHoney.context is Activity) {
                RemovePairAppsDialog()
                    .setMessage(parentHoney.context, noMultiWindowAppSet)
                    .setCallback { viewModel.removeFromHome(listOf(item.item)) }
                    .show((parentHoney.context as Activity).fragmentManager, "")
            } else {
                warn("parentHoney context is not activity")
            }
        } else {
            honeyActionController.startShellTransition?.invoke(item.item, view)
        }
    }

    /**
     * A just-dropped item is placed at the view model's drop point and has its drag flags reset.
     * Other items are added at their own cell.
     */
    private fun addIconViewOnPage(view: View, app: FreeGridItem, page: CellLayout) {
        if (app.dragged) {
            page.dropViewToCell(view, app, viewModel.dropPointBasedOnCellLayout)
            app.dragged = false
            (app.item as IconItem).drag.value = false
        } else {
            page.addItem(view, app)
        }
    }

    /**
     * Cancels pending widget jobs, then rebuilds every widget on a bound page. When the old
     * container has provider info it is reused; otherwise the info is loaded again. Rebuilds
     * always use the background dispatcher.
     */
    fun reinflateWidgets() {
        cancelAddWidgetJobs()
        val items = freeGridItems.filterIsInstance<Widget>()
        for (item in items) {
            val freeGridCellLayout = getPageById(item.pageId)?.freeGridCellLayout ?: continue
            val previousWidget =
                freeGridCellLayout.getChildWithId(item.id) as? WidgetHostViewContainer
            val providerInfo =
                previousWidget?.honeyAppWidgetHostView?.appWidgetInfo as? HoneyAppWidgetProviderInfo
            freeGridCellLayout.removeItem(item.x, item.y, item.spanX, item.spanY)
            addWidget(
                targetView = freeGridCellLayout,
                item = item,
                reinflateInfo = providerInfo,
                useBackgroundDispatcher = true
            )
        }
    }

    /**
     * Releases only the honeys. The views and freeGridItems entries are left to other paths.
     */
    override fun notifyItemsRemoved(hideAppList: List<FreeGridItem>) {
        hideAppList.forEach { removeHoney(it) }
    }

    private fun removeHoney(item: FreeGridItem) =
        findHoney(item)?.let { parentHoney.removeHoney(it) }

    /**
     * Loads provider info on targetDispatcher, or reuses reinflateInfo, then switches to
     * targetMainDispatcher. There it builds the container, attaches the long-click, touch and
     * focus listeners, and styles and adds the container. The returned job and the reinflate info
     * are recorded under appWidgetId.
     */
    fun addWidget(targetView: CellLayout, item: Widget, boostAppWidgetOptionChanged: Boolean? = false,
                  reinflateInfo: HoneyAppWidgetProviderInfo? = null,
                  useBackgroundDispatcher: Boolean = false,
                  deferAddWidget: Boolean = false){
        try {
            Trace.beginSection("addWidget")
            val context = targetView.context
            val itemWidgetId: Int = item.appWidgetId
            val gridSize: Point = targetView.gridSize
            val isSmartSwitchIcon = item.restored == IconState.SMARTSWITCH_RESTORED.state
            // The widget is added right away when its page is one of the visible pages.
            val immediate = targetView.getFrViewTypeParent()?.visibleChildrenRange
                ?.any { item.pageId == getPageIdFromRank(it) } ?: false
            // Prefers the page's widget-specific size when the page is a FreeGridCellLayout that
            // provides one.
            val cellLayoutInfo = CellLayoutInfo(
                (targetView as? FreeGridCellLayout)?.getCellLayoutSizeForWidget()
                    ?: targetView.cellLayoutSize,
                gridSize
            )
            info(
                "addWidget immediate=$immediate item=$item boostAppWidgetOptionChanged=$boostAppWidgetOptionChanged"
            )
            var targetDispatcher: CoroutineDispatcher = defaultDispatcher
            var targetMainDispatcher: CoroutineDispatcher = mainDispatcher
            // A visible page without a background request runs both stages on
            // mainImmediateDispatcher. reinflateWidgets passes useBackgroundDispatcher = true and
            // so always uses the default-then-main pair.
            if(!useBackgroundDispatcher && immediate) {
                targetDispatcher = mainImmediateDispatcher
                targetMainDispatcher = mainImmediateDispatcher
            }
            val job = targetView.viewScope.launch(targetDispatcher) {
                val appWidgetInfo = reinflateInfo
                    ?: WidgetManagerHelper(context).getLauncherAppWidgetInfo(itemWidgetId, gridSize)

                withContext(targetMainDispatcher) {
                    // Without provider info, onInvalidWidgetInfo decides between keeping and
                    // removing the widget, and no container is built.
                    val providerInfo = appWidgetInfo ?: run {
                        onInvalidWidgetInfo(itemWidgetId, item)
                        return@withContext
                    }
                    val widgetContainer: WidgetHostViewContainer = getWidgetContainer(
                        isSmartSwitchIcon, context, item, itemWidgetId, providerInfo, targetView)
                    widgetContainerSetOnLongClickListener(widgetContainer, context, itemWidgetId, gridSize, item)
                    widgetContainerSetOnTouchListener(widgetContainer, context, itemWidgetId, gridSize, item)
                    widgetContainerSetOnFocusChangeListener(widgetContainer, item)
                    validateWidgetContainer(
                        item, targetView, widgetContainer, cellLayoutInfo,
                        boostAppWidgetOptionChanged, deferAddWidget)
                }
            }
            addWidgetJobs[item.appWidgetId] = job
            deferredWidget[item.appWidgetId] = reinflateInfo
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Styles and sizes the new container as addWidgetLaunch does, attaches it to the page and
     * clears the widget's pending entries. No caller defers the add, so deferAddWidget changes
     * nothing here.
     */
    @Suppress("UNUSED_PARAMETER")
    private fun validateWidgetContainer(
        item: Widget, targetView: CellLayout, widgetContainer: WidgetHostViewContainer,
        cellLayoutInfo: CellLayoutInfo, boostAppWidgetOptionChanged: Boolean?, deferAddWidget: Boolean
    ) {
        val hostView = widgetContainer.honeyAppWidgetHostView
        // The item keeps its style object: the values of a style scaled by item.scale are copied
        // into it, so existing holders of that object see the new size.
        item.spannableStyle.copyValue(
            viewModel.itemLayoutStyle.createSpannableItemStyle(Point(item.spanX, item.spanY), item.scale)
        )
        // Size ranges are reported from the unscaled style (scale 1), with the host view's own
        // condition and size flags.
        val unscaledStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(Point(item.spanX, item.spanY), 1f)
        widgetSizeUtil.updateWidgetSizeRanges(
            item.appWidgetId, targetView.context, item.spanX, item.spanY, targetView.gridSize, false,
            boostAppWidgetOptionChanged, cellLayoutInfo.cellLayoutSize, hostView.condition,
            hostView.sizeFlags.toInt(), unscaledStyle.size.run { Size(width, height) }
        )
        targetView.addItem(widgetContainer, item)
        hostView.setOnKeyListener(itemKeyListener)
        deferredWidget.remove(item.appWidgetId)
        addWidgetJobs.remove(item.appWidgetId)
        hostView.universalSwitchInfo =
            UniversalSwitchInfo(item, null, "Widget", { "CUSTOM_GRID" }, universalSwitchAction, parentHoney, "Home")
    }

    /**
     * Cancels and forgets all pending widget jobs. deferredWidget is not cleared here.
     */
    fun cancelAddWidgetJobs() {
        addWidgetJobs.forEach { (_, job) ->
            job.cancel()
        }
        addWidgetJobs.clear()
    }

    /**
     * A widget in the restored state gets a dummy container without provider info; any other
     * widget gets a real container for its appWidgetId. Both have the item id set on the container
     * and its host view.
     */
    internal fun getWidgetContainer(
        isSmartSwitchIcon: Boolean,
        context: Context,
        item: Widget,
        itemWidgetId: Int,
        appWidgetInfo: AppWidgetProviderInfo?,
        targetView: CellLayout
    ) : WidgetHostViewContainer {
        return if (isSmartSwitchIcon) {
            appWidgetHost.createDummyWidgetContainer(
                context,
                freeGridWorkspacePotLifeCycle,
                item.spannableStyle).also {
                it.itemId = item.id
                it.honeyAppWidgetHostView.itemId = item.id
            }
        } else {
            appWidgetHost.createWidgetContainer(
                context,
                itemWidgetId,
                appWidgetInfo,
                item.spannableStyle,
                freeGridWorkspacePotLifeCycle,
                Point(item.spanX, item.spanY),
                viewModel.isPreview).also {
                it.itemId = item.id
                it.honeyAppWidgetHostView.itemId = item.id
            }
        }
    }

    /**
     * A long click is refused (false) in Drag state or while a quick option is showing; otherwise
     * quick options open for the widget.
     */
    internal fun widgetContainerSetOnLongClickListener(
        widgetContainer: WidgetHostViewContainer, context: Context, itemWidgetId: Int, gridSize: Point,
        item: Widget) {
        widgetContainer.setOnLongClickListener { view ->
            if (viewModel.changedHoneyState == HomeScreen.Drag)  {
                info("skip long click widget in drag state")
                return@setOnLongClickListener false
            }

            if(quickOptionController.isShowQuickOption) {
                info("skip long click item quickOption is showing")
                return@setOnLongClickListener false
            }

            startQuickOptionForWidgetItem(context, itemWidgetId, gridSize, item, view)
        }
    }

    internal fun widgetContainerSetOnTouchListener(
        widgetContainer: WidgetHostViewContainer, context: Context, itemWidgetId: Int, gridSize: Point,
        item: Widget) {
        widgetContainer.setOnTouchListener { view, event ->
            if (event.action == MotionEvent.ACTION_DOWN
                && event.buttonState == MotionEvent.BUTTON_SECONDARY) {
                startQuickOptionForWidgetItem(context, itemWidgetId, gridSize, item,  view)
            }
            false
        }
    }

    internal fun widgetContainerSetOnFocusChangeListener(
        widgetContainer: WidgetHostViewContainer, item: Widget) {
        widgetContainer.setOnFocusChangeListener { _, hasFocus ->
            if (hasFocus) {
                startWidgetFocusOutlineView(item)
            } else {
                clearWidgetFocusOutlineView(item)
            }
        }
    }

    /**
     * Uses the container's current label when it has one, else the label from getLabel. The label
     * is stored on the item before the haptic feedback and the quick option.
     */
    private fun startQuickOptionForWidgetItem(context: Context, itemWidgetId: Int, gridSize: Point,
                                              item: FreeGridItem.Widget, view: View): Boolean {
        val appWidgetInfo = WidgetManagerHelper(context).getLauncherAppWidgetInfo(
                itemWidgetId, gridSize
        )

        var label = (view as? WidgetHostViewContainer)?.currentLabel
        if (label == null) {
            val labelCharSequence = getLabel(appWidgetInfo, context)
            label = labelCharSequence.toString()
        }
        item.label = label
        vibratorUtil.performHapticFeedback(view)
        val result = startQuickOption(
            view,
            item,
            item,
            label
        )
        return result
    }

    /**
     * Prefers the label of the provider's application. A missing package, missing provider info or
     * NameNotFoundException falls back to the provider's own label, and then to "".
     */
    private fun getLabel(appWidgetInfo: AppWidgetProviderInfo?, context: Context): CharSequence {
        val label = try {
            val packageName = appWidgetInfo?.activityInfo?.packageName
            val applicationInfo = packageName?.let { context.packageManager.getApplicationInfo(packageName, 0) }
            applicationInfo?.loadLabel(context.packageManager)
        } catch (e: PackageManager.NameNotFoundException) {
            null
        } ?: (appWidgetInfo?.loadLabel(context.packageManager) ?: "")
        return label
    }

    /**
     * Only spannable widget items that are FreeGridItems on a bound page show an outline.
     */
    private fun startWidgetFocusOutlineView(iconItem: BaseItem) {
        if (iconItem !is SpannableWidgetItem) {
            return
        }
        val item = iconItem as? FreeGridItem ?: return
        val targetView = getPageById(item.pageId)?.freeGridCellLayout ?: run {
            info("startWidgetFocusOutlineView failed pageId=${item.pageId}, $iconItem")
            return
        }
        targetView.showWidgetFocusOutline(iconItem.id)
    }

    private fun clearWidgetFocusOutlineView(iconItem: BaseItem) {
        if (iconItem !is SpannableWidgetItem) {
            return
        }
        val item = iconItem as? FreeGridItem ?: return
        val targetView = getPageById(item.pageId)?.freeGridCellLayout ?: run {
            info("clearWidgetFocusOutlineView failed pageId=${item.pageId}, $iconItem")
            return
        }
        targetView.clearWidgetFocusOutline()
    }

    /**
     * While the package source reports isSafeMode, the widget is kept without a view; otherwise it
     * is removed from home.
     */
    internal fun onInvalidWidgetInfo(itemWidgetId: Int, item: Widget) {
        if (honeySystemSource.packageSource.isSafeMode) {
            info(
                "preserve widget as the safe mode is on, widgetId : " +
                        "$itemWidgetId, component : ${item.component}"
            )
            return
        } else {
            info(
                "Delete widget that has invalid widget info , widgetId : " +
                        "$itemWidgetId  component : ${item.component}"
            )
            viewModel.removeFromHome(listOf(item), "by frv - invalid widget")
        }
    }

    /**
     * Builds the stacked widget honey data as three elements: the removal callback, the item
     * itself with a fresh scaled style, and the option whose style provider handles resizes. A
     * created Honey then gets the cell layout data, is added to the page, has its widget sizes
     * pushed, announces itself through the shared event and gets its listeners.
     */
    private fun FreeGridItem.StackedWidget.addToPage(page: CellLayout) {
        val callbacks = listOf(
            StackedWidgetCallback { flag, parameters ->
                viewModel.removeStackedWidget(flag, parameters)
            },
            apply {
                // apply returns the receiver, so the second list element is the stacked widget
                // item itself. Its appliedScale matches the scale used for its style.
                spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
                    Point(spanX, spanY), scale
                ).also { style -> style.appliedScale = scale }
            },
            StackedWidgetOption(Point(spanX, spanY), currentPage) { itemId, span, _, _, _, isUpdated ->
                viewModel.getWorkspaceItem(itemId)?.let {
                    // The workspace item's scale is used only for updated requests; otherwise the
                    // scale is 1. With scale 0.8 and isUpdated false, the style is built at 1.0
                    // and appliedScale is 1.0.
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
            subPriority = item.id,
            data = callbacks
        )
        when (honey) {
            is Honey -> {
                // Widgets use their own cell layout size when the page provides one
                val cellLayoutSize = when (page) {
                    is FreeGridCellLayout -> {
                        page.getCellLayoutSizeForWidget() ?: page.cellLayoutSize
                    }

                    else -> {
                        page.cellLayoutSize
                    }
                }
                // The honey receives the cell layout size and grid size before its view is added
                // to the page.
                honey.updateData(CellLayoutInfo.getHoneyDataBundle(cellLayoutSize, page.gridSize))
                val honeyView = honey.view
                page.addItem(honeyView, this@addToPage)
                val itemSize = viewModel.itemLayoutStyle.createSpannableItemStyle(
                    Point(spanX, spanY),
                    scale
                )
                // Despite its name, this style is built at scale 1f, and it supplies the
                // widgetSizePx passed to the size-range update.
                val scaledItemSize = viewModel.itemLayoutStyle.createSpannableItemStyle(
                    Point(spanX, spanY),
                    1f
                )

                (honeyView as? SpannableWidgetView)?.updateWidgetSize(
                    Point(spanX, spanY),
                    itemSize,
                    freeGridScale = scale
                ) { widgetId, context, _, span, condition ->
                    widgetSizeUtil.updateWidgetSizeRanges(
                        widgetId, context, span.x, span.y,
                        page.gridSize,
                        workspaceScreenSize = cellLayoutSize,
                        widgetCondition = condition,
                        sizeFlags = (honeyView as SpannableWidgetView).sizeFlags.toInt(),
                        widgetSizePx = Size(scaledItemSize.size.width, scaledItemSize.size.height)
                    )
                }
                // Emits this widget's id on the shared event in the honey view's scope. If no
                // event is registered under the key, nothing is emitted.
                honeyView.getViewScope().launch {
                    honeySharedData.getEvent<UpdateStackedWidgetEventData>(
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
                    // In multi-select mode a long click is consumed without action.
                    if (viewModel.isMultiSelectMode.value?.visibility == true) {
                        info("skip long click StackedWidget in MultiSelect Mode.")
                        return@setOnLongClickListener true
                    }
                    startQuickOptionForStackedWidgetItem(honey, this@addToPage, honeyView)
                }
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

    /**
     * Copies label, component, widgetId and user from the honey's bundle into the item, defaulting
     * to "", "", -1 and 0, before quick options open.
     */
    private fun startQuickOptionForStackedWidgetItem(
        honey: Honey,
        stackedWidget: FreeGridItem.StackedWidget,
        v: View,
    ): Boolean {
        val bundleData = honey.getData()?.bundleData
        val label = bundleData?.getString("label") ?: ""
        stackedWidget.component =
            bundleData?.getString("component") ?: ""
        stackedWidget.currentPageWidgetId =
            bundleData?.getInt("widgetId") ?: -1
        stackedWidget.userId = bundleData?.getInt("user") ?: 0
        vibratorUtil.performHapticFeedback(v)
        return startQuickOption(v, stackedWidget.item, stackedWidget, label)
    }

    private fun updatePageLayout(page: FreeGridCellLayout, position: Int) {
        setPageInfo(page, position)
        page.requestLayout()
    }

    private fun setPageInfo(page: FreeGridCellLayout, position: Int) {
        info("setPageInfo position=$position")
        page.pageIndex = position
    }

    /**
     * Registers the workspace drop callback with the panel every time, then adds the item with its
     * current view or removes it. Ids not in freeGridItems are ignored.
     */
    private fun updateSelectedItems(id: Int, checked: Boolean) {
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

    /**
     * Adds every other selected item as a drag item, carrying the source type the panel recorded
     * and that source's drop callback. It throws when the panel has no view for a selected item,
     * and does nothing without a panel.
     */
    private fun ArrayList<DragItem>.addSelectedItems(
        dragItemId: Int,
    ) = getMultiSelectPanel()?.let { panel ->
        panel.selectedItems.filter { it.id != dragItemId }.forEach {
            val itemView = panel.getItemView(it) ?: error("selected view is null")
            val fromDragType = panel.selectedItemsFromType[it.id]
            val dragItem = DragItem(
                itemView,
                it,
                fromType = fromDragType,
                dropCallback = panel.dropCallbackFromType[fromDragType?.fromHoney]
            )
            add(dragItem)
        }
    }

    /**
     * Only a drag in which nothing moved finishes the root drag animation and notifies the view
     * model of the drop.
     */
    fun onCancel(itemMoved: Boolean) {
        info("onCancel  $itemMoved")
        if (itemMoved.not()) {
            parentHoney.rootView?.let { DragAnimationOperator.getDragAnimationOperator(it)?.finish() }
            viewModel.notifyDrop()
        }
    }

    /**
     * Drags that came from an open folder are ignored. Every other workspace-origin item still in
     * freeGridItems has its drag animation finished and is dropped into its page at the view
     * model's drop point; items with no view or no bound page are skipped.
     */
    private fun onDropWorkspace(info: DragInfo) {
        info("onDropWorkspace, ${info.fromType}")
        if (info.from(HomeScreen.OpenFolder)) {
            return
        }
        val droppedItems = ArrayList<DragItem>()
        for (dragItem in info.dragItems) {
            if (dragItem.fromType?.fromHoney == HoneyType.WORKSPACE) {
                droppedItems.add(dragItem)
            }
        }
        for (dragItem in droppedItems) {
            val freeGridItem = freeGridItems.firstOrNull { it.item.id == dragItem.item.id }
            if (freeGridItem != null) {
                val view = dragItem.view ?: continue
                val pageHolder = getPageById(freeGridItem.pageId)
                if (pageHolder == null) {
                    info("onDrop failed by invalid pageId =${freeGridItem.pageId}, $freeGridItem")
                    continue
                }
                DragAnimationOperator.getDragAnimationOperator(view)?.finish()
                val cellLayout = pageHolder.freeGridCellLayout
                val dropPoint = viewModel.dropPointBasedOnCellLayout
                cellLayout.dropViewToCell(view, freeGridItem, dropPoint)
            }
        }
    }

    /**
     * Items dropped on the hotseat, a home folder or stacked widget editing are removed from the
     * view model without a database update. Any other target changes nothing here.
     */
    private fun onDrop(dropTarget: DropTarget, dragItem: DragItem) {
        info("onDrop dropTarget =$dropTarget, $dragItem")

        if (dropTarget is DropTarget.Hotseat || dropTarget is DropTarget.HomeFolder ||
            dropTarget is DropTarget.StackedWidgetEdit
        ) {
            viewModel.removeItemWithoutDBUpdate(
                dragItem.item.id,
                "onDrop, $dropTarget"
            )
        }
    }

    /**
     * For widgets, the resize frame is shown before the menu, and a missing page returns false.
     * The drag listener is set only outside universal switch actions. Every other case returns
     * true.
     */
    private fun startQuickOption(
        view: View,
        iconItem: BaseItem,
        anchorInfo: PopupAnchorInfo,
        label: String? = null,
        isUniversalSwitchAction: Boolean = false
    ): Boolean {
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
        if (!isUniversalSwitchAction) {
            quickOptionController.setDragListener(quickOptionUtil,this, iconItem, view)
        }
        quickOptionController.showForIcon(quickOptionUtil, anchorInfo, view, parentHoney, label)
        return true
    }

    /**
     * Spannable items get an empty intent. Any other item must be shown in an IconView, or the
     * cast throws. App items also carry class, package and user.
     */
    private fun makeIntent(iconItem: BaseItem, view: View): Intent {
        val intent = Intent()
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
     * Starts a drag from the first selected item's view without a touch point, so no touch offset
     * is computed.
     */
    fun startDragWithSelectedItems() = getMultiSelectPanel()?.run {
        if (selectedItems.isNotEmpty()) {
            getItemView(selectedItems[0] as BaseItem)?.let { view ->
                startDrag(selectedItems[0] as BaseItem, view, 0, null)
            }
        }
    }

    /**
     * Builds the clip data and the drag items, adds the multi-select companions, validates the
     * set, builds the shadows, and then starts either the animated drag or a platform drag.
     */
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

        // Offset of the touch from the icon's top-left, derived from the visible rect when the
        // view is clipped. With width 200, visible width 150, a negative hit-rect left and visible
        // centerX 575, the centre x is 575 - 25 = 550 and the icon left is 450, so a touch at x
        // 500 gives an offset of 50.
        val diffPoint = point ?.let {
            val touchDownRaw = Point(it.x.toInt(), it.y.toInt())

            val viewRect = Rect().also { r -> view.getGlobalVisibleRect(r) }
            val hitRect = Rect().also { r -> view.getHitRect(r) }

            val sign = if (hitRect.left < 0) -1 else 1
            val centerPt = Point(viewRect.centerX() + sign * (hitRect.width() - viewRect.width()) / 2, viewRect.centerY())
            val iconPt = Point(centerPt.x - view.width / 2, centerPt.y - view.height / 2)

            Point(touchDownRaw.x - iconPt.x, touchDownRaw.y - iconPt.y)
        }
        info("startDrag, diffPoint = $diffPoint, touchDownRaw = $point")

        val dragItems = arrayListOf(
            DragItem(
                view = view,
                item = iconItem,
                point = diffPoint,
                fromType = DragType(HomeScreen.Normal, HoneyType.WORKSPACE),
                dropCallback = itemDropCallback
            )
        )
        val mode = viewModel.isMultiSelectMode.value
        if (mode != null) {
            if (mode.visibility) {
                val multiSelectModel = getMultiSelectPanel()
                multiSelectModel?.let {
                    // The primary item's source type becomes whatever the panel recorded for it,
                    // which may be null, before the other selected items are appended.
                    dragItems[0].fromType =
                        it.selectedItemsFromType[dragItems[0].item.id]
                }
                dragItems.addSelectedItems(iconItem.id)
            }
        }

        val validItems = viewModel.getValidItems(dragItems)
        // The drag is abandoned when the view model rejects any item, since the valid list is then
        // shorter.
        if (dragItems.size != validItems.size) {
            info("Cancel drag because there is invalid drag item.")
            return false
        }

        val dragShadowInfo = FreeGridDragShadowInfo(diffPoint, view, dragItems, this)
        // Every drag item is marked according to whether the shadow style is TOUCH_POINT.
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

        // Drag info is handed to the clip data helper only when isNewDex reports true. Both
        // failure branches below clear it.
        if (viewModel.isNewDex()) {
            viewModel.clipDataHelper.setDragInfo(dragInfo)
        }

        // With an animation operator, the drag starts with the invisible shadow and the animation
        // swaps in the visible one. Otherwise the platform drag uses the visible shadow and hides
        // the source view once the drag has started.
        return if (startDragInfo != null) {
            startDragAnimation(view, startDragInfo, dragItems, dragSelectedShadow, shadow, dragInfo, clipData, point ?: PointF())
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

    /**
     * Returns the first child, across pages in order, whose id matches the item id.
     */
    private fun getItemView(item: FreeGridItem): View? {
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

    /**
     * Dropped items with no local entry of the same id are ignored.
     */
    private fun updateDroppedItems(list: List<FreeGridItem>) {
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

    /**
     * Gives the delete-page layout inside each cell layout page the same view models, lifecycle,
     * shared data and vibrator as the page.
     */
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
         * The holder's position among its parent's children is used as its page position.
         */
        private fun getPage(): Int {
            val parent = view.parent as ViewGroup
            return parent.indexOfChild(view)
        }

        /**
         * Ignored when editing is disabled, when this page isn't centred on screen, or while an
         * add/delete page animation runs. The new page is inserted at rank pageHolders.size, the
         * position the plus page held.
         */
        override fun onClick(v: View?) {
            if (EditDisableToast.checkAndShow(parentHoney.context)) return
            val page = if (pivModel.isPageCenterOnScreen(getPage())) this else null
            page?.let {
                if (pivModel.isRunningAddDeletePageAnimation) {
                    info("addPage, skip due to running AddDeleteAnimation")
                    return
                }
                val rank = pageHolders.size
                info("click add page button, rank = $rank")
                viewModel.insertEmptyPage(rank)
                notifyAddEmptyViewHolder(rank)
                it.view.announceForAccessibility(it.view.context.getString(R.string.add_page_tts))
            }
        }
    }

    /**
     * Scans the pages in the rank range for a SearchableView with the target's item id, and the
     * last match found wins. The component name is set only for apps, and the flag marks
     * shortcuts.
     */
    override fun findCloseTarget(targetItem: ModelItemSupplier, pageList: IntRange): CloseTarget.Value? {
        val targetApp = if (targetItem is FreeGridItem.App) targetItem.item.component.componentName else null
        val cellLayoutList = pageList.map { viewModel.getPageIdByRank(it) }.map {
            getPageById(it)?.freeGridCellLayout
        }

        var selectedView: View? = null

        cellLayoutList.forEach {
            it?.forEach { appIcon ->
                if (appIcon is SearchableView && appIcon.itemId == targetItem.item?.id) {
                    info("findCloseTarget : ${appIcon.itemId}, $targetApp")
                    selectedView = appIcon
                }
            }
        }

        return selectedView?.let {
            CloseTarget.Value(it, targetApp, (targetItem is FreeGridItem.Shortcut))
        }
    }

    override fun notifyFolderItemsChanged(item: FreeGridItem, function: (() -> Unit)?) {
        findChildHoney(item.item.id)?.onDataChanged(function)
    }

    /**
     * Matches the id against each child honey's data id and returns the first match.
     */
    internal fun findChildHoney(id: Int): Honey? {
        return parentHoney.honeys.find { it.getData()?.id == id }
    }

    override fun notifyLocateApp(item: FreeGridItem, itemInFolder: IconItem?) {
        info("notifyLocateApp() item: $item, itemInFolder: $itemInFolder")
        when (item) {
            is FreeGridItem.App -> {
                findHoney(item)?.let {
                    (it as ItemSearchable).locateApp(itemInFolder)
                    locatedAppBouncing.setLocatedApp(it as ItemSearchable)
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

    /**
     * Edit mode shifts ranks by one, so current page 3 in Edit reads the page id at rank 2.
     */
    override val currentPageId: Int get() {
        return getPageIdFromRank(pivModel.currentPage.value)
    }

    private fun getPageIdFromRank(pageRank: Int): Int {
        // Edit mode shifts page ranks by one
        val adjustedPage = if (viewModel.currentHoneyState == HomeScreen.Edit) {
            pageRank - 1
        } else {
            pageRank
        }
        return pivModel.getPageIdByRank(adjustedPage)
    }

    /**
     * Looks up by the inner item id, the same key findChildHoney uses.
     */
    private fun findHoney(item: FreeGridItem): Honey? {
        return parentHoney.honeys.find { it.getData()?.id == item.item.id }
    }

    /**
     * Null when no bound page has that id, which every caller treats as a failed bind or lookup.
     */
    private fun getPageById(pageId: Int): FreeGridCelllayoutBinding? {
        return pageHolders.firstOrNull { it.binding.pageId == pageId }?.binding
    }

    /**
     * Detaches both list callbacks. dataObserver and the universal switch action stay assigned.
     */
    override fun release() {
        viewModel.items.removeOnListChangedCallback(callback)
        viewModel.droppedItems.removeOnListChangedCallback(droppedItemsCallback)
    }

    /**
     * Clears any resize frame, then starts the platform drag with the invisible shadow. On success
     * the animation starts from the touch-down point and switches to the visible shadow through
     * its callback. On failure the parent skips scrolling if it can, and the drag info is cleared.
     */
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

        resizableFrameHolder.clearResizeFrameIfExists()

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

    /**
     * Shadow builder that moves the touch point to localBound whenever there are drag items,
     * keeping the default metrics otherwise.
     */
    private fun getDragShadowInfo(selectedView: View, localBound: Point, dragItems: List<DragItem>) =
        object : DragShadowBuilder(selectedView) {
            override fun onProvideShadowMetrics(outShadowSize: Point, outShadowTouchPoint: Point) {
                super.onProvideShadowMetrics(outShadowSize, outShadowTouchPoint)
                if (dragItems.isNotEmpty()) {
                    outShadowTouchPoint.set(localBound.x, localBound.y)
                }
            }
        }

    override fun getSharedData(): HoneySharedData {
        return honeySharedData
    }
}
