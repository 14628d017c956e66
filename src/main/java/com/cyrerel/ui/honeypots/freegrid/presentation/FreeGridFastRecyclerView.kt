/*
 * Runs a paged home-screen workspace built on FastRecyclerView, whose children are
 * FreeGridCellLayoutContainer pages of several cell types: regular cell layouts, a plus page and a
 * minus-one edit page. A rank counts only CELL_LAYOUT children, while a page is a raw child index;
 * rankToPage and pageToRank convert between the two, and the widget, sticker and drag helpers walk
 * pages through these indices. Drag events arrive through onDrag, which adds an extra empty page
 * when a drag starts and removes it when the drag ends, and drops are forwarded to one page's cell
 * layout. Touches pass through dispatchTouchEvent, which records the down event and handles
 * sticker edit and page reorder, and then onInterceptTouchEvent, which records rects of scrollable
 * items that keep page dragging from starting. viewModel must be assigned before the view is
 * attached, because onAttachedToWindow and many getters read it directly.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Insets
import android.graphics.PointF
import android.graphics.Rect
import android.os.Bundle
import android.util.AttributeSet
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.semRequestAccessibilityFocus
import android.view.accessibility.AccessibilityNodeInfo
import android.view.accessibility.AccessibilityNodeInfo.AccessibilityAction
import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.lifecycle.LifecycleOwner
import com.cyrerel.common.Scrollable
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.minusonepage.MinusOnePageUtils
import com.cyrerel.common.log.info
import com.cyrerel.common.minusonepage.MinusOnePagePolicy
import com.cyrerel.common.utils.animateTranslationX
import com.cyrerel.common.utils.scale
import com.cyrerel.common.utils.then
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.ScrollableHomeItem
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HomeScreen.Drag
import com.cyrerel.sdk.HomeScreen.Edit
import com.cyrerel.sdk.HomeScreen.Normal
import com.cyrerel.sdk.HomeScreen.OpenFolder
import com.cyrerel.sdk.HomeScreen.Select
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.HoneyType
import com.cyrerel.ui.common.AnnounceResources
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.PortraitPagedViewHandlerWithInset
import com.cyrerel.ui.common.pageindicator.PageIndicatorView
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.util.checkToNotNull
import com.cyrerel.ui.common.util.FastRecyclerViewAnimUtil
import com.cyrerel.ui.common.widget.ScrollableTouchCatchableView
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridWorkspacePotViewBinding
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.ManuallyStickerTouchHandler
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.StickerView
import javax.inject.Inject
import kotlin.math.max
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

class FreeGridFastRecyclerView : FastRecyclerView, View.OnDragListener, ScrollableTouchCatchableView {

    /**
     * Injected lateinit fields; reading any of them before injection throws
     * UninitializedPropertyAccessException.
     */
    @Inject lateinit var minusOnePageUtils: MinusOnePageUtils
    @Inject lateinit var minusOnePagePolicy: MinusOnePagePolicy
    @Inject lateinit var widgetSizeUtil: WidgetSizeUtil
    @Inject lateinit var cyreRelInfo: CyreRelInfo
    @Inject lateinit var honeySharedData: HoneySharedData
    @Inject lateinit var honeyScreenManager: HoneyScreenManager

    /**
     * Assigned from outside. supportLoopPage and createViewHolder check isInitialized, but most
     * other members read it directly.
     */
    lateinit var viewModel: FreeGridViewModel

    /**
     * One-shot callback that onEndPageScrolling runs and then clears; setCurrentPageCallback sets
     * it.
     */
    private var onCurrentPageCallback: (() -> Unit)? = null

    /**
     * Copy of the last ACTION_DOWN, made in dispatchTouchEvent and recycled when the next down
     * replaces it; setStickerToMoveManually hands it to the sticker touch handler.
     */
    private var touchDownEvent: MotionEvent? = null

    override val TAG : String
        get() = "FreeGridFastRecyclerView"
    override val frViewTag: String
        get() = "FreeGridFastRecyclerView"
    /**
     * Predicate given to the base class for deciding which children qualify for drawing; a child
     * that is not a FreeGridCellLayoutContainer fails it.
     */
    override val isValidToDrawChild: (View) -> Boolean = { it is FreeGridCellLayoutContainer }
    /**
     * The rank is used here as a raw child index, and the child at that index must be a
     * CELL_LAYOUT container.
     */
    override val isValidCellLayoutRank: (Int) -> Boolean
        get() = { rank -> isCellLayout(getChildAt(rank)) }
    override val allowExtraTranslationX: Boolean
        get() = false

    /**
     * Counts only CELL_LAYOUT children, so plus and minus-one edit pages are excluded; children
     * [minus-one edit, A, B, plus] give 2.
     */
    override fun getCellLayoutCount(): Int = children.count { isCellLayout(it) }

    /**
     * A null view or a child that is not a container gives false.
     */
    private fun isCellLayout(view: View?): Boolean {
        return (view as? FreeGridCellLayoutContainer)?.cellType == CellType.CELL_LAYOUT
    }

    /**
     * Loop paging needs the switch, Normal state and no state change in progress; the
     * isInitialized check keeps calls made before viewModel is set from throwing.
     */
    override val supportLoopPage: Boolean
        get() = enableLoopPage && this::viewModel.isInitialized && viewModel.changedHoneyState == Normal && !viewModel.stateChanging

    /**
     * Returns the rank-th CELL_LAYOUT child in child order, or null when rank is negative or not
     * below the cell layout count.
     */
    private fun getPageWithRank(rank: Int): View? {
        return children.filter { (it as? FreeGridCellLayoutContainer)?.cellType == CellType.CELL_LAYOUT }.elementAtOrNull(rank)
    }

    /**
     * Converts a rank to a child index. A rank with no page points just past the last cell layout,
     * or, with no cell layouts, just after the minus-one edit page (or 0). Example with children
     * [minus-one edit, A, B, plus]: rank 1 gives index 2, and rank 2 gives rankToPage(1) + 1 = 3,
     * the plus page's index, so an insert there lands before the plus page.
     */
    private fun rankToPage(rank: Int): Int {
        val view = getPageWithRank(rank)
        return view?.let {
            indexOfChild(it)
        } ?: if (getCellLayoutCount() == 0) {
            getChildForCellType(CellType.MINUS_ONE_EDIT_PAGE)?.let { indexOfChild(it) + 1 } ?: 0
        } else {
            rankToPage(getCellLayoutCount() - 1) + 1
        }
    }

    /**
     * Counts CELL_LAYOUT children at indices up to page and subtracts one. A page that is out of
     * range or not a cell layout gives -1. With children [minus-one edit, A, B, plus], page 2
     * gives 2 - 1 = 1 and page 3 gives -1.
     */
    fun pageToRank(page: Int): Int {
        val view = getChildAt(page)
        if (view == null || !isCellLayout(view)) {
            return -1
        }
        return children.toList().filterIndexed { index, v ->
            index <= page && isCellLayout(v)
        }.size - 1
    }
    /**
     * Key for the sync-on-guide counter; the available sizes below fall back to 0 when the layout
     * style or its info is null.
     */
    override val syncOnGuideCountKey = HOME_SYNC_ON_GUIDE_COUNT
    override val availableWidthForSyncOnGuide: Int
        get() = viewModel.layoutStyle?.layoutStyleInfo?.width ?: 0
    override val availableHeightForSyncOnGuide: Int
        get() = viewModel.layoutStyle?.layoutStyleInfo?.fastRecyclerViewHeight ?: 0
    override val pageSpacingForSyncOnGuide: Int
        get() = pageSpacingInWorkspace
    override fun getTopMarginForSyncOnGuide(): Int = paddingTop

    /**
     * Overscroll is off only when isDexSpace is true and there is at most one page.
     */
    override val allowOverScroll: Boolean get() = !cyreRelInfo.isDexSpace() || pageCount > 1

    /**
     * When the shared Bundle state says the discover page is visible, every page index counts as
     * visible; otherwise the base range applies.
     */
    override val visibleChildrenRange: IntRange
        get() = if (honeySharedData.getState<Bundle>("GetWorkspaceLayoutParameter")?.value?.getBoolean("IsDiscoverPageVisible") == true) {
            IntRange(0, pageCount - 1)
        } else {
            super.visibleChildrenRange
        }

    /**
     * Only cell layouts count as valid children, so plus and minus-one edit pages are left out.
     */
    override fun getValidChildCount(): Int {
        return getCellLayoutCount()
    }

    /**
     * Child layout keeps the left and right insets and drops the top and bottom ones.
     */
    override fun getInsetsForChildLayout(): Insets {
        insets.apply {
            return Insets.of(left, 0, right, 0)
        }
    }

    /**
     * In Edit state the indicator stays visible: a pending visibility job is cancelled instead of
     * running the base show-then-hide logic.
     */
    override fun showAndHideIndicatorWhenLandscape() {
        if (currentState == Edit) {
            indicatorVisibilityJob?.let {
                it.cancel()
            }
            piViewModel.updateIndicatorVisibility(View.VISIBLE)
            return
        }
        super.showAndHideIndicatorWhenLandscape()
    }

    override fun createPortraitPagedViewHandler(): PortraitPagedViewHandlerWithInset {
        return PortraitPagedViewHandlerWithInset()
    }

    /**
     * Returns the view model's changed state; calling it before viewModel is assigned throws.
     */
    override fun getChangedHoneyState(): HoneyState {
        return changedState
    }

    /**
     * HOME_SYNC_ON_GUIDE_COUNT keys the sync-on-guide counter. The durations and the delay are in
     * milliseconds, and the start factor is the scale at which a page appearing during an add
     * begins.
     */
    companion object {
        const val HOME_SYNC_ON_GUIDE_COUNT = "home_sync_on_guide"
        private const val IGNORE_SCROLL_EFFECT_PERCENT = 0.1f
        /**
         * When true, every ACTION_DOWN in dispatchTouchEvent prints the elevation log for the
         * current page id.
         */
        private const val PRINT_ELEVATION_LOG = false
        private const val PAGE_REMOVE_ANIM_DURATION = 250L
        private const val PAGE_ADD_ANIM_DURATION = 267L
        private const val PAGE_ADD_SCALE_ANIM_DELAY = 133L
        private const val PAGE_ADD_SCALE_ANIM_START_FACTOR = 0.8f
    }

    private val changedState: HoneyState
        get() = viewModel.changedHoneyState

    private val currentState: HoneyState
        get() = viewModel.currentHoneyState

    /**
     * Lazily cast from the base piViewModel; the cast throws if the base view model has another
     * type.
     */
    private val freeGridPIVModel: FreeGridPageIndicatorViewModel by lazy {
        piViewModel as FreeGridPageIndicatorViewModel
    }

    private val pageSpacingInWorkspace get() = viewModel.pageSpacing.value
    private val currentPageId get() = viewModel.dataObserver.currentPageId

    /**
     * Found through the data binding that holds this view; null when no such binding exists.
     */
    private val pageReorder: PageReorder? by lazy {
        DataBindingUtil.findBinding<FreeGridWorkspacePotViewBinding>(this)?.pageReorder}

    /**
     * Set by the caller; supportLoopPage also requires Normal state.
     */
    var enableLoopPage = false
    /**
     * Set when an extra empty page is added for a drag. It is cleared when the last child is
     * removed through removeView or removeViewAt, or when removeExtraEmptyPage drops that page.
     */
    private var updateExtraEmptyPageIndicator = true

    /**
     * Global visible rects of ScrollableHomeItem children on the current page, and also on the
     * next page when a cover sync page is shown. Rebuilt on each ACTION_DOWN and cleared on UP or
     * CANCEL; in Normal state a touch-down inside one of them does not start a page drag.
     */
    private val scrollableHomeItemMap: ArrayList<Rect> = ArrayList()

    /**
     * Each callback runs once when page scrolling ends and is then dropped;
     * cancelTransitionEndCallbackCancellable drops them without running them.
     */
    private var onTransitionEndCallbackCancellable = arrayListOf<() -> Unit>()

    /**
     * Lazy, so it is created from viewModel.isPreview at first use and the same instance is kept
     * afterwards.
     */
    private val stickerOperator : StickerOperator by lazy { StickerOperator.getInstance(viewModel.isPreview) }

    /**
     * Tracks a sticker moved by hand: a down event starts it through check, and
     * handleTouchEventForSticker feeds it move and up events.
     */
    private val manuallyStickerTouchHandler = ManuallyStickerTouchHandler()

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
    }

    /**
     * Needs viewModel. Registers this view as its own drag listener and collects pageEditAlpha in
     * the view scope, applying each value to out-of-bound stickers on every page except the
     * current one.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        freeGridPIVModel.setState(PageIndicatorView.STATE_HOME)
        setOnDragListener(this)
        showAndHideIndicatorWhenLandscape()
        viewModel.pageEditAlpha.onEach {
            updateAllOutOfBoundStickerAlpha(it, withoutCurrentPage = true)
        }.launchIn(viewScope)
    }

    /**
     * A move to rank -1 opens the minus-one page unless the state is Select. Other moves snap to
     * the rank. When several pages show at once and the page count does not fill the last group,
     * the last rank is pulled back by one. Example: visibleCount 2, pageCount 5, toRank 4 becomes
     * 3.
     */
    override fun observePageMoved(parentHoney: HoneyPot) {
        freeGridPIVModel.movePage.observe(parentHoney as LifecycleOwner) { moveInfo ->
            if (moveInfo.pageRank == -1 && currentState != Select) {
                viewModel.startMinusOnePage()
            } else {
                var toRank = moveInfo.pageRank
                if (visibleCount > 1 && toRank == this.pageCount - 1 && this.pageCount % visibleCount != 0) {
                    toRank -= 1
                }
                if (moveInfo.animationDuration > 0) {
                    this.snapToPage(toRank, moveInfo.animationDuration)
                } else {
                    this.snapToPage(toRank)
                }
                // A navigation event is logged only when toRank differs from currentPage as read
                // after the snap call.
                if (toRank != this.currentPage) {
                    insertNavigatePageEventLog(true)
                }
            }
        }
    }

    /**
     * In Edit state, removing a view does not snap to another page, so the current page stays as
     * it is.
     */
    override fun snapToPageForRemoveView(position: Int) {
        if (changedState != Edit) {
            super.snapToPageForRemoveView(position)
        }
    }

    /**
     * Creates a holder of view type 0, sets its page id from the indicator view model by rank, and
     * then either inserts the holder's root at the child index for that rank or appends it. With
     * needToUpdate, the insert index comes from rankToPage, so a new last rank lands before any
     * plus page.
     */
    override fun createViewHolder(
        rank: Int, needToUpdate: Boolean
    ): FreeGridFastRecyclerViewAdapter.CellLayoutHolder {
        val holder: FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder =
            this.adapter?.createViewHolder(this, 0)
                    as FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder
        val pageId = freeGridPIVModel.getPageIdByRank(rank, this::viewModel.isInitialized && viewModel.isPreview)
        info("createViewHolder, rank = $rank, pageId = $pageId, needToUpdate? $needToUpdate")
        holder.binding.pageId = pageId
        if (needToUpdate) {
            addViewWithRank(holder.binding.root, rank)
        } else {
            addView(holder.binding.root)
        }
        adapter?.addPage(holder, rank)
        updateSyncOnGuideAfterPagedAdded()
        return holder
    }

    /**
     * A page can be scrolled to when it is child 0, when its rank starts the last visible group,
     * when its index starts the last group of children, or when it starts a group of visibleCount
     * ranks. On a cover synced display the last page is excluded, but only from the group-start
     * case. Example with visibleCount 2 and 5 cell layouts: ranks 0, 2 and 4 start groups, and
     * rank 3 starts the last full group.
     */
    override fun isScrollCandidatePage(page: Int): Boolean {
        return page == 0 || pageToRank(page) == getCellLayoutCount() - visibleCount
                || page == childCount - visibleCount
                || isCandidatePage(page) && !(isCoverSyncedDisplay() && page == pageCount - 1 )
    }

    /**
     * For visibleCount above 1, pages that are not cell layouts get rank -1, and -1 % visibleCount
     * is not 0, so they never start a group.
     */
    override fun isCandidatePage(page: Int): Boolean {
        return pageToRank(page) % visibleCount == 0
    }

    /**
     * Only VISIBLE and GONE act; INVISIBLE and any other value are ignored.
     */
    fun updateEditPageVisibility(visibility: Int) {
        when (visibility) {
            View.VISIBLE -> addEditPageView()
            View.GONE -> removeEditPageView()
        }
    }

    private fun addEditPageView() {
        addPlusPageView()
        addMinusOneEditPageView()
    }

    private fun removeEditPageView() {
        removePlusPageView()
        removeMinusOneEditPageView()
    }

    /**
     * Appends the plus page only when none exists, so repeated calls add it once; the indicator is
     * told about the empty page before the view is added.
     */
    private fun addPlusPageView() {
        if (!containCellType(CellType.PLUS_PAGE)) {
            freeGridPIVModel.updateEmptyPage(true, false)
            val editPageHolder = createPlusPageHolder()
            addView(editPageHolder.view)
        }
    }

    private fun removePlusPageView() {
        if (containCellType(CellType.PLUS_PAGE)) {
            freeGridPIVModel.updateEmptyPage(false, false)
            getChildForCellType(CellType.PLUS_PAGE)?.let { removeView(it) }
        }
    }

    /**
     * Inserts the minus-one edit page at index 0 with transition, which moves the current page
     * forward by one so the same page stays on screen. Skipped when such a page already exists or
     * the policy does not support a minus-one page.
     */
    private fun addMinusOneEditPageView() {
        if (!containCellType(CellType.MINUS_ONE_EDIT_PAGE) && minusOnePagePolicy.supportMinusOnePage()) {
            freeGridPIVModel.updateMinusOnePage(true)
            val minusOneEditPageHolder = createMinusOneEditPageHolder()
            addView(minusOneEditPageHolder.view, 0,true)
        }
    }

    private fun removeMinusOneEditPageView() {
        if (containCellType(CellType.MINUS_ONE_EDIT_PAGE)) {
            freeGridPIVModel.updateMinusOnePage(false)
            getChildForCellType(CellType.MINUS_ONE_EDIT_PAGE)?.let { removeView(it, true) }
        }
    }

    /**
     * Walks the containers in child order and stops at the first match.
     */
    private fun containCellType(type: CellType): Boolean {
        children.filterIsInstance<FreeGridCellLayoutContainer>().forEach {
            if (it.cellType == type) {
                return true
            }
        }
        return false
    }

    private fun getChildForCellType(type: CellType): FreeGridCellLayoutContainer? {
        return children.filterIsInstance<FreeGridCellLayoutContainer>().firstOrNull {
            it.cellType == type
        }
    }

    /**
     * Builds a holder for the plus page's view type; the cast expects the adapter to return a
     * PlusCellLayoutHolder for it.
     */
    private fun createPlusPageHolder(): FreeGridFastRecyclerViewAdapter.PlusCellLayoutHolder {
        return adapter?.createViewHolder(this, CellType.PLUS_PAGE.type)
                as FreeGridFastRecyclerViewAdapter.PlusCellLayoutHolder
    }

    /**
     * Builds a holder for the minus-one edit page's view type; the cast expects a
     * MinusOneEditPageHolder.
     */
    private fun createMinusOneEditPageHolder(): FreeGridFastRecyclerViewAdapter.MinusOneEditPageHolder {
        return adapter?.createViewHolder(this, CellType.MINUS_ONE_EDIT_PAGE.type)
                as FreeGridFastRecyclerViewAdapter.MinusOneEditPageHolder
    }

    /**
     * Without a plus page, the empty page is bound directly and nothing is animated. With a plus
     * page, binding happens when the animation set starts, and the plus page slides in from one
     * page gap to the left while the view at its old index fades and scales up.
     */
    override fun addEmptyViewHolder(addRank: Int) {
        info("addEmptyViewHolder, addRank? $addRank")
        val plusPage = getChildForCellType(CellType.PLUS_PAGE)
            ?: return bindEmptyViewHolder(addRank)

        // These values are captured before anything is bound, so both animation steps work from
        // the plus page's original translation, alpha and scale. scrollWidth is the horizontal gap
        // from the page before the plus page to the plus page.
        val plusPageIndex = indexOfChild(plusPage)
        val firstPage = getChildAt(plusPageIndex - 1)
        val scrollWidth = (plusPage.left - firstPage.left).toFloat()
        val plusPageTranslationX = plusPage.translationX
        val plusPageOriginAlpha = plusPage.alpha
        val plusPageOriginScale = plusPage.scale

        val animatorSet = AnimatorSet().apply {
            // Step 1 moves the plus page from plusPageTranslationX - scrollWidth back to its own
            // translation. With scrollWidth 1000 at fraction 0.25, the offset is -750.
            val pageMoveStep1Animator = createAddPageAnimator().apply {
                addUpdateListener {
                    plusPage.translationX = plusPageTranslationX - scrollWidth * (1 - this.animatedFraction)
                }
                doOnStart {
                    plusPage.translationX = plusPageTranslationX - scrollWidth
                }
            }
            // Step 2 starts after PAGE_ADD_SCALE_ANIM_DELAY and works on whatever child now sits
            // at plusPageIndex. Alpha rises from 0 to the original alpha, and scale rises from 0.8
            // to 1.0 of the original scale; at fraction 0.5 the scale is 0.9 of the original.
            val pageMoveStep2Animator = createAddPageAnimator().apply {
                startDelay = PAGE_ADD_SCALE_ANIM_DELAY
                addUpdateListener {

                    val editPageView = getChildAt(plusPageIndex)
                    editPageView?.let {
                        it.alpha = plusPageOriginAlpha * this.animatedFraction
                        it.scale = PAGE_ADD_SCALE_ANIM_START_FACTOR * plusPageOriginScale +
                                plusPageOriginScale * (1 - PAGE_ADD_SCALE_ANIM_START_FACTOR) * this.animatedFraction
                    }
                }

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationStart(animation: Animator) {
                        // When step 2 starts after its delay, the page for addRank is shown, and
                        // the view at plusPageIndex is reset to alpha 0 and 0.8 of its original
                        // scale, so the update listener starts from there.
                        val emptyPageView = getPageWithRank(addRank)
                        emptyPageView?.let {
                            it.visibility = View.VISIBLE
                        }
                        val editPageView = getChildAt(plusPageIndex)
                        editPageView?.let {
                            it.alpha = 0f
                            it.scale = plusPageOriginScale * PAGE_ADD_SCALE_ANIM_START_FACTOR
                        }
                    }
                })
            }

            playTogether(pageMoveStep1Animator, pageMoveStep2Animator)

            // On start, the set binds the empty page, hides the view at plusPageIndex and raises
            // the indicator's add/delete animation flag.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    info("startAddPageAnimation")
                    bindEmptyViewHolder(addRank)
                    getChildAt(plusPageIndex).visibility = View.INVISIBLE
                    freeGridPIVModel.isRunningAddDeletePageAnimation = true
                }
            })

            // On end, the page for addRank is made visible again and the indicator flag is
            // cleared, so indicator updates waiting on the flag can go on.
            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    info("endAddPageAnimation")
                    val emptyPageView = getPageWithRank(addRank)
                    emptyPageView?.let {
                        it.visibility = View.VISIBLE
                    }
                    freeGridPIVModel.isRunningAddDeletePageAnimation = false
                }
            })
        }

        animatorSet.start()
    }

    /**
     * Returns null when there is no adapter or the holder at that position is not a
     * CellLayoutHolder.
     */
    override fun getViewHolder(position: Int): FreeGridFastRecyclerViewAdapter.CellLayoutHolder? {
        return adapter?.getViewHolder(position) as? FreeGridFastRecyclerViewAdapter.CellLayoutHolder
    }

    /**
     * The adapter reinflates its widgets first; then each FreeGridCellLayout on every cell-layout
     * page reinflates its stacked widgets.
     */
    fun reinflateWidgets() {
        (adapter as? FreeGridFastRecyclerViewAdapter)?.reinflateWidgets()
        for (i in 0 until getCellLayoutCount()) {
            (getPageWithRank(i) as? FreeGridCellLayoutContainer)?.let { pageLayout ->
                pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach { cellLayout ->
                    cellLayout.reinflateStackedWidgets()
                }
            }
        }
    }

    /**
     * Visits every cell-layout rank. hotseatChanged limits the update to smart suggestion widgets;
     * otherwise forceOptionUpdate is passed to the full update.
     */
    fun updateAllWidgetViews(hotseatChanged: Boolean = false, forceOptionUpdate: Boolean = false) {
        for (i in 0 until getCellLayoutCount()) {
            updateWidgetsInTargetPage(i, hotseatChanged, forceOptionUpdate)
        }
    }

    private fun updateWidgetsInTargetPage(pageRank: Int, hotseatChanged: Boolean, forceOptionUpdate: Boolean = false) {
        (getPageWithRank(pageRank) as? FreeGridCellLayoutContainer)?.let { pageLayout ->
            pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach { cellLayout ->
                if (hotseatChanged) {
                    cellLayout.updateSmartSuggestionWidgets()
                } else {
                    cellLayout.updateAllWidgets(forceOptionUpdate)
                }
            }
        }
    }

    /**
     * The widget id is passed to every FreeGridCellLayout on every cell-layout page, not only the
     * page that holds the widget.
     */
    fun updateSpecificWidget(appWidgetId: Int) {
        for (i in 0 until getCellLayoutCount()) {
            (getPageWithRank(i) as? FreeGridCellLayoutContainer)?.let { pageLayout ->
                for (cellLayout in pageLayout.children.filterIsInstance<FreeGridCellLayout>()) {
                    cellLayout.updateSpecificWidget(appWidgetId)
                }
            }
        }
    }

    /**
     * The previous page gets full background alpha and the new page gets none; holders that are
     * not FreeGridCellLayoutHolder are skipped.
     */
    override fun updateDragPageBackgroundAlpha(prevPage: Int, currentPage: Int) {
        getViewHolder(prevPage)?.let {
            if (it is FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder) {
                val freeGridCellLayout = it.binding.freeGridCellLayout
                freeGridCellLayout.setBackgroundAlpha(1f)
            }
        }
        getViewHolder(currentPage)?.let {
            if (it is FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder) {
                val freeGridCellLayout = it.binding.freeGridCellLayout
                freeGridCellLayout.setBackgroundAlpha(0f)
            }
        }
    }

    /**
     * Acts only in Normal state. The default rank is mapped to a scrollable page, and the view
     * snaps only when the scroll is not already heading to that page.
     */
    fun goToDefaultPage() {
        if (changedState == Normal) {
            val newRank = freeGridPIVModel.defaultRank.value
            val newPage = getScrollablePage(page = newRank)
            if (getNextPage() != newPage) {
                snapToPage(newPage)
            }
        }
    }

    /**
     * DRAG_STARTED is accepted only outside page edit and sticker edit, and only for clip data the
     * helper marks as workspace data. In that case an extra empty page is added unless the content
     * is an acceptable sticker, hint pages show, isDragging is set and cell backgrounds go to
     * alpha 1.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        var result = false
        if (event == null) return false

        when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                // Whether this is the valid drag ?
                if (viewModel.isInPageEdit() || viewModel.isInStickerEdit()) {
                    return false
                }
                // The config activity is cancelled before the clip data is checked, so this also
                // happens for drags the view then declines.
                viewModel.cancelConfigActivity("drag start")

                if (viewModel.clipDataHelper.isInterestingData(event, HoneyType.WORKSPACE)) {
                    if (!viewModel.isStickerContentAcceptable(event)) {
                        addExtraEmptyPage()
                    }
                    showHintPages(true)
                    isDragging = true
                    setCellLayoutBackgroundAlpha(1f)
                    result = true
                }
            }
            // A drop is passed on with this view's position on screen, and its result is returned
            // directly.
            DragEvent.ACTION_DROP -> {
                val location = IntArray(2)
                getLocationOnScreen(location)
                return onDragToCellLayout(event, location)
            }
            DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> {
                result = true
            }
            // Cleanup runs even when this view did not accept the drag: hint pages hide, the view
            // model ends the drag only if isDragging was set, the extra empty page is removed if
            // it is still empty, and backgrounds go back to alpha 0.
            DragEvent.ACTION_DRAG_ENDED -> {
                info("ACTION_DRAG_ENDED ${event.result}")
                hideHintPages(true)
                if (isDragging) {
                    viewModel.endDrag(event)
                    isDragging = false
                }
                removeExtraEmptyPage()
                setCellLayoutBackgroundAlpha(0f)
                val state = viewModel.changedHoneyState
                val screen = honeyScreenManager.currentHoneyScreen
                info("state = $state, screen = $screen")
                // A return to Normal is posted, so it runs after the current drag dispatch, and
                // only when the state is still Drag or Select on the home screen.
                if ((state == HomeScreen.Drag || state == Select)
                    && honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.HOME
                ) {
                    post {
                        honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)
                    }
                }
                updateSyncOnGuideCount()
                isScrolledInDragState = false
                result = true
            }
        }
        return result
    }

    /**
     * Picks the current page, or, when a cover sync page is shown and the event is on the right
     * half, the next page capped at the last one. Example: width 2000, x 1200, currentPage 3 and
     * pageCount 4 give min(4, 3) = 3. Returns false when no holder exists at that index.
     */
    fun onDragToCellLayout(event: DragEvent?, location: IntArray): Boolean {
        event ?: return false

        when (event.action) {
            DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DROP,
            DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> {
                val pageIndex = if (getSupportCoverSyncPage() && event.x > (width / 2)) {
                    (currentPage + 1).coerceAtMost(pageCount - 1)
                } else {
                    currentPage
                }
                adapter?.getViewHolder(pageIndex)?.let {
                    return (it as FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder)
                        .binding.freeGridCellLayout.onDragToCellLayout(event, location)
                }
            }
        }

        return false
    }

    /**
     * Called before the base removal so that indexOfChild still finds the view; removing the last
     * child clears the extra empty page flag.
     */
    override fun removeView(view: View) {
        checkToUpdateExtraEmptyPageIndicator(indexOfChild(view))
        super.removeView(view)
    }

    override fun removeViewAt(index: Int) {
        checkToUpdateExtraEmptyPageIndicator(index)
        super.removeViewAt(index)
    }

    /**
     * Inserts at the child index for rank, so rank order follows child order even with a minus-one
     * edit page at the front.
     */
    private fun addViewWithRank(child: View, rank: Int) {
        info("addViewWithRank, rank: $rank -> page: ${rankToPage(rank)}")
        super.addView(child, rankToPage(rank))
    }

    /**
     * Slides the neighbouring pages over the removed page's slot and then drops its holder. Pages
     * slide left when there is a page beyond the rightmost centred page; otherwise they slide
     * right, and the current page steps back by one at the end.
     */
    fun startRemovePageAnimation(removeRank: Int) {
        info("pageCount? $pageCount, removeRank? $removeRank, current? ${getNextPage()}")

        // Example: pageCount 5 and centred range 1..2 give 4 > 2, so pages to the right of the
        // removed page slide left.
        val isMoveToLeft = pageCount - 1 > freeGridPIVModel.pageRangeCenterOnScreen.max()
        val removePage = rankToPage(removeRank)
        // Returns without animating and without removing anything when the page or its neighbour
        // on the chosen side is missing.
        val removePageLayout = getChildAt(removePage) ?: return
        val firstPage = getChildAt(removePage + (if (isMoveToLeft) {
            1
        } else {
            -1
        })) ?: return
        // Negative when moving left and positive when moving right, because firstPage sits on the
        // opposite side of the removed page.
        val scrollWidth = (removePageLayout.left - firstPage.left).toFloat()

        val pageRangeCenterOnScreen = freeGridPIVModel.pageRangeCenterOnScreen

        // Moving left covers removePage+1 through one past the centred range; moving right covers
        // one before the centred range through removePage-1.
        val moveRange = if (isMoveToLeft) {
            (removePage + 1)..(pageRangeCenterOnScreen.max() + 1)
        } else {
            (pageRangeCenterOnScreen.min() - 1)..(removePage - 1)
        }

        // Each moved page gets its translation back when its own animator ends, so after
        // notifyRemoveViewHolder the final positions come from layout.
        val animatorSet = AnimatorSet().apply {
            duration = PAGE_REMOVE_ANIM_DURATION
            val animatorList = mutableListOf<Animator>()
            for (i in moveRange) {
                val page = getChildAt(i)
                animatorList.add(createPageAnimationMoveTo(page, scrollWidth))
            }
            playTogether(animatorList)

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationStart(animation: Animator) {
                    info("startDeletePageAnimation")
                    removePageLayout.visibility = View.INVISIBLE
                    freeGridPIVModel.isRunningAddDeletePageAnimation = true
                }
            })

            addListener(object : AnimatorListenerAdapter() {
                override fun onAnimationEnd(animation: Animator) {
                    info("endDeletePageAnimation")
                    adapter?.notifyRemoveViewHolder(removeRank) // remove old view holder
                    if (!isMoveToLeft) {
                        setCurrentPage(removePage - 1)
                    }
                    freeGridPIVModel.isRunningAddDeletePageAnimation = false
                }
            })
        }

        animatorSet.start()
    }

    /**
     * Animates translationX by deltaX from its current value and restores the starting value when
     * the animation ends.
     */
    private fun createPageAnimationMoveTo(view: View, deltaX: Float): ObjectAnimator {
        val viewOldPosition = view.translationX
        val animator = view.animateTranslationX(deltaX + viewOldPosition).apply {
            doOnEnd {
                view.translationX = viewOldPosition
            }
        }
        return animator
    }

    /**
     * Animator from 0 to 1 with the add-page interpolator and duration, used by both add-page
     * steps.
     */
    private fun createAddPageAnimator(): ValueAnimator {
        return ValueAnimator.ofFloat(0f, 1f).apply {
            interpolator = FastRecyclerViewAnimUtil.SINE_IN_OUT_60
            duration = PAGE_ADD_ANIM_DURATION
        }
    }

    /**
     * Only the last child index clears the flag; removing any other index leaves it.
     */
    private fun checkToUpdateExtraEmptyPageIndicator(index: Int) {
        if (updateExtraEmptyPageIndicator && index == childCount - 1) {
            updateExtraEmptyPageIndicator = false
        }
    }

    /**
     * Skipped when isDexSpace is true. Binds an empty holder at rank -1 and sets the flag, so the
     * page can be removed when the drag ends.
     */
    private fun addExtraEmptyPage() {
        if (cyreRelInfo.isDexSpace()) return
        info("addExtraEmptyPage pageCount= $pageCount, cellLayoutCount = ${getCellLayoutCount()}")
        updateExtraEmptyPageIndicator = true
        freeGridPIVModel.updateEmptyPage(true, false)
        bindEmptyViewHolder(-1)
    }

    // To remove the extra page, the last page should be a valid cell layout, and it should be an empty screen.
    private fun removeExtraEmptyPage() {
        // Only the last child is examined. For each of its CellLayout children, the page is
        // removed when that layout has no children, its page id is -1 and it is not the page being
        // configured. Otherwise the page stays and its page id is replaced with the id for its
        // rank. The indicator is then told which case happened.
        getViewHolder(pageCount - 1)?.let { holder ->
            if (holder is FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder) {
                val cellLayouts = (holder.view as? FreeGridCellLayoutContainer)?.children?.filterIsInstance<CellLayout>()
                cellLayouts?.forEach { cellLayout ->
                    val nowPageId = viewModel.configItemPageId
                    // isDragging here is local: it is true when the positive config item page id
                    // equals this page's id.
                    val isDragging = nowPageId != null && nowPageId > 0 && holder.binding.pageId != null && nowPageId == holder.binding.pageId

                    if (cellLayout.childCount == 0 && isDragging.not() && holder.binding.pageId != null && holder.binding.pageId == -1) {
                        adapter?.removePage(pageCount - 1) // remove old view holder
                        removeView(holder.view)
                        updateExtraEmptyPageIndicator = false
                        info("removeExtraEmptyPage getNextPage() =${getNextPage()}, pageCount =$pageCount, pageId=${holder.binding.pageId}")
                        updateCurrentPageForEmptyPage()
                    } else {
                        holder.binding.pageId = viewModel.getPageIdByRank(this.pageCount - 1)
                        info("updateExtraEmptyPage pageId =${holder.binding.pageId}")
                        updateSyncOnGuideAfterPagedAdded()
                    }
                    freeGridPIVModel.updateEmptyPage(false, !(cellLayout.childCount == 0 && isDragging.not() && holder.binding.pageId != null && holder.binding.pageId == -1))
                }

            }
        }
    }

    /**
     * After a removal, pageCount equals the old last index. If that index is in the centred range,
     * the current page steps back one and never goes below 0; otherwise RTL keeps the next page
     * and LTR changes nothing. Returns the page that was set, or null.
     */
    private fun updateCurrentPageForEmptyPage(): Int? {
        val currentPage: Int? = if (freeGridPIVModel.pageRangeCenterOnScreen.contains(pageCount)) {
            max(0, getNextPage() - 1)
        } else {
            if (isRtl) {
                getNextPage()
            } else {
                null
            }
        }

        currentPage?.let {
            info("updateCurrentPageForEmptyPage, $currentPage")
            setCurrentPage(currentPage)
        }
        return currentPage
    }

    /**
     * Each child measure also refreshes page spacing from the view model and resets cell layout
     * translations to zero.
     */
    override fun measureChild(child: View?, parentWidthMeasureSpec: Int, parentHeightMeasureSpec: Int) {
        super.measureChild(child, parentWidthMeasureSpec, parentHeightMeasureSpec)
        updatePageSpacing()
        resetCellLayoutTranslation()
    }

    override fun updatePageSpacing() {
        this.pageSpacing = pageSpacingInWorkspace
    }

    /**
     * With a known, non-zero width and height, every child is measured exactly at
     * getPageWidthSize's width and the full height, and this view takes the given size; an
     * UNSPECIFIED mode or a zero size falls back to the base.
     */
    override fun setChildMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val childWidthMode = MeasureSpec.getMode(widthMeasureSpec)
        val childWidthSize = MeasureSpec.getSize(widthMeasureSpec)
        val childHeightMode = MeasureSpec.getMode(heightMeasureSpec)
        val childHeightSize = MeasureSpec.getSize(heightMeasureSpec)

        if (childWidthMode == MeasureSpec.UNSPECIFIED || childHeightMode == MeasureSpec.UNSPECIFIED) {
            super.setChildMeasure(widthMeasureSpec, heightMeasureSpec)
        } else {
            if (childWidthSize > 0 && childHeightSize > 0) {
                measureChildren(
                    MeasureSpec.makeMeasureSpec(getPageWidthSize(childWidthSize), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(childHeightSize, MeasureSpec.EXACTLY)
                )
                setMeasuredDimension(
                    childWidthSize,
                    childHeightSize
                )

            } else {
                super.setChildMeasure(widthMeasureSpec, heightMeasureSpec)
            }
        }
    }

    /**
     * Width minus the horizontal insets, split across the visible pages, plus a share of the left
     * padding when a cover sync page is shown. Example: width 2000, insets 40 and 40, visibleCount
     * 2 give 960; with cover sync and paddingLeft 100 the result is 1010.
     */
    private fun getPageWidthSize(childWidthSize: Int) : Int {
        return (( childWidthSize - insets.left - insets.right) / visibleCount) +
                (if (getSupportCoverSyncPage()) paddingLeft / visibleCount else 0)
    }

    /**
     * Uses indices below pageCount as holder positions; only FreeGridCellLayoutHolder layouts are
     * reset, and only when their translation is non-zero.
     */
    private fun resetCellLayoutTranslation() {
        for (rank in 0 until this.pageCount) {
            getViewHolder(rank)?.let {
                if (it is FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder) {
                    val freeGridCellLayout = it.binding.freeGridCellLayout
                    if (freeGridCellLayout.translationX != 0f) {
                        freeGridCellLayout.translationX = 0f
                    }
                }
            }
        }
    }

    /**
     * Pages other than the current one lose their background color. Visible pages get alpha 0 and
     * all others get the given alpha, so during a drag only off-screen pages show a background.
     */
    private fun setCellLayoutBackgroundAlpha(alpha: Float) {
        for (rank in 0 until this.pageCount) {
            getViewHolder(rank)?.let {
                if (it is FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder) {
                    val freeGridCellLayout = it.binding.freeGridCellLayout
                    if (currentPage != rank) {
                        freeGridCellLayout.clearBackgroundColor()
                    }
                    freeGridCellLayout.setBackgroundAlpha(
                            if (isVisibleScreen(rank)) {
                                0f
                            } else {
                                alpha
                            })
                }
            }
        }
    }

    /**
     * Every SpannableView on each page gets the scroll position and page count; sticker alpha for
     * the pages being scrolled between is updated afterwards.
     */
    override fun notifyScrollX(scrollX: Int, minScrollX: Int, maxScrollX: Int) {
        for (i in 0 until this.pageCount) {
            (this.getChildAt(i) as? FreeGridCellLayoutContainer)?.let {pageLayout ->
                pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach {cellLayout ->
                    cellLayout.children.filterIsInstance<SpannableView>().forEach {
                        it.notifyScrollPage(scrollX, minScrollX, maxScrollX, pageCount)
                    }
                }
            }
        }
        onPageScroll(scrollX, minScrollX, maxScrollX)
    }

    /**
     * Skips fewer than two pages, stickers switched off, a cover sync page, states other than
     * Normal, Drag or sticker edit, and an empty or inverted scroll range. pageWidth splits the
     * range into pageCount-1 steps, and fractionPage is how far scrollX is into its step. Example:
     * range 0..3000 with 4 pages gives 1000; scrollX 1250 gives 0.25.
     */
    private fun onPageScroll(scrollX: Int, minScrollX: Int, maxScrollX: Int) {
        if (pageCount < 2 || !viewModel.stickerEnabled.value
            || getSupportCoverSyncPage() || (changedState != Normal && changedState != Drag && !viewModel.isInStickerEdit())
            || maxScrollX == 0 || maxScrollX <= minScrollX) {
            return
        }
        val pageWidth = (maxScrollX - minScrollX) / (pageCount - 1)
        val fractionPage = (scrollX % pageWidth).toFloat() / pageWidth
        var leftPage = getNextPage() - 1
        var rightPage = getNextPage() + 1
        // True when scrollX is below the next page's start, so the left neighbour is the one
        // partly shown.
        val left = getNextPage() * pageWidth > scrollX
        // When looping past either end, the neighbour indices wrap around all children, and alpha
        // comes from how much of the next page's global rect lies inside the padded area rather
        // than from scrollX.
        if (supportLoopPage && (scrollX < minScrollX || scrollX > maxScrollX)) { // loop
            val totalCount = childCount - 1
            if (leftPage < 0) {
                leftPage = totalCount
            }
            if (rightPage > totalCount) {
                rightPage = 0
            }
            val pageLayout = getChildAt(getNextPage()) as? FreeGridCellLayoutContainer
            pageLayout?.let {
                val rect = Rect()
                pageLayout.getGlobalVisibleRect(rect)
                var cutOnLeft = false
                when {
                    rect.left <= paddingLeft -> {
                        rect.left = paddingLeft
                        cutOnLeft = true
                    }
                    rect.right > paddingLeft + pageLayout.width -> rect.right = paddingLeft + pageLayout.width
                }
                // fractionLeft is the share of the page width still shown. The neighbour opposite
                // the cut gets 1 - fractionLeft: the right page when the cut is on the left,
                // otherwise the left page.
                val fractionLeft = if (rect.width() > 0) {
                    rect.width().toFloat() / pageLayout.width
                } else 0f
                updateOutOfBoundStickerAlpha(getNextPage(), fractionLeft)
                updateOutOfBoundStickerAlpha(if (cutOnLeft) rightPage else leftPage, 1 - fractionLeft)
            }
        } else {
            // Example: next page 2, scrollX 1250 and pageWidth 1000 give page 2 an alpha of 0.25
            // and page 1 an alpha of 0.75.
            if (left) {
                updateOutOfBoundStickerAlpha(getNextPage(), fractionPage)
                updateOutOfBoundStickerAlpha(leftPage, 1 - fractionPage)
            } else {
                updateOutOfBoundStickerAlpha(getNextPage(), 1 - fractionPage)
                updateOutOfBoundStickerAlpha(rightPage, fractionPage)
            }
        }
    }

    /**
     * Indices that are missing or not containers are skipped, so neighbour indices off either end
     * do nothing.
     */
    private fun updateOutOfBoundStickerAlpha(pageIndex: Int, alpha: Float) {
        val pageLayout = getChildAt(pageIndex) as? FreeGridCellLayoutContainer
        pageLayout?.let {
            updateOutOfBoundStickerAlpha(it, alpha)
        }
    }

    private fun updateOutOfBoundStickerAlpha(pageLayout: FreeGridCellLayoutContainer,
                                             alpha: Float) {
        pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach {
            it.updateOutOfBoundStickerAlpha(alpha)
        }
    }

    /**
     * Applies alpha to every index below pageCount, skipping the current page when asked.
     */
    private fun updateAllOutOfBoundStickerAlpha(alpha: Float, withoutCurrentPage: Boolean = false) {
        (0 until pageCount).filterNot {
            withoutCurrentPage && it == currentPage
        }.map {
            val pageLayout = getChildAt(it) as? FreeGridCellLayoutContainer
            pageLayout?.let {
                updateOutOfBoundStickerAlpha(it, alpha)
            }
        }
    }

    /**
     * Sets sticker alpha to 1 for every cell layout on the current page and passes true through to
     * each layout.
     */
    internal fun animateCurrentPageSticker() {
        (getChildAt(currentPage) as? FreeGridCellLayoutContainer)?.let { container ->
            container.children.filterIsInstance<FreeGridCellLayout>().forEach {
                it.updateOutOfBoundStickerAlpha(1f, true)
            }
        }
    }

    /**
     * Sticker views keep their alpha. Every other child gets the new value.
     */
    internal fun resetAllHomeItemsAlpha(alpha: Float) {
        (0 until getCellLayoutCount()).mapNotNull { rank ->
            getPageWithRank(rank) as? FreeGridCellLayoutContainer
        }.forEach { pageLayout ->
            pageLayout.children.filter(ResetAllHomeItemsAlphaCellLayoutFilter).forEach { cellLayout ->
                (cellLayout as FreeGridCellLayout).children.filter(ResetAllHomeItemsAlphaNonStickerFilter).forEach {
                    // Only children that pass both filters change; the cast expects every layout
                    // chosen by the first filter to be a FreeGridCellLayout.
                    it.alpha = alpha
                }
            }
        }
    }

    /**
     * The request is mapped to a scrollable page first, so the indicator and the view are set to
     * the same page.
     */
    fun setUpPage(currentPage: Int) {
        val newPage = getScrollablePage(page = currentPage)
        freeGridPIVModel.updateCurrentPage(newPage)
        this.setCurrentPage(newPage)
    }

    fun cacheWidgetImage() {
        // Only the first page is cached.
        (0 until childCount.coerceAtMost(1)).mapNotNull {
            getChildAt(it) as? FreeGridCellLayoutContainer
        }.forEach { pageLayout ->
            pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach { cellLayout ->
                cellLayout.children.filterIsInstance<WidgetHostViewContainer>().forEach {
                    it.honeyAppWidgetHostView.captureWidgetView()
                }
            }
        }
    }

    /**
     * Keeps a copy of every down event and recycles the previous copy. In sticker edit, a non-null
     * result from the sticker handler ends dispatch. An active page reorder then sees the event
     * before normal dispatch.
     */
    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        if (ev?.action == MotionEvent.ACTION_DOWN) {
            touchDownEvent?.recycle()
            touchDownEvent = MotionEvent.obtain(ev)
            PRINT_ELEVATION_LOG.then { viewModel.printElevationLog(currentPageId) }
        }

        if (viewModel.isInStickerEdit() && ev != null) {
            val result = handleTouchEventForSticker(ev)
            result?.let {
                return it
            }
        }

        if (ev != null) {
            pageReorder?.let {
                if (it.isActiveTouchEvent) {
                    it.handleTouchEvent(ev)
                }
            }
        }
        return super.dispatchTouchEvent(ev)
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {

        // While scrolling, events are intercepted unless the scroll is nearly done in Normal
        // state. In Edit with an active page reorder, this returns false so the event still
        // reaches the children. The base method is still called first.
        if (isScrolling() && (changedState != Normal || !isScrollAlmostEnd())) {
            info("block touch : scrolling, state = $changedState")
            super.onInterceptTouchEvent(ev)
            return changedState != Edit || pageReorder == null || !pageReorder!!.isActiveTouchEvent
        }

        // The map should be updated before scrolling is handled.
        ev?.let {
            updateScrollableHomeItemMap(ev)
        }
        return super.onInterceptTouchEvent(ev)
    }

    /**
     * Defaults to the selected sticker; the check runs only when both that sticker and the stored
     * down event are non-null.
     */
    fun setStickerToMoveManually(sticker: StickerView? = stickerOperator.getSelectedView()) {
        info("setStickerToMoveManually")
        checkToNotNull(sticker, touchDownEvent) { selectedSticker: StickerView, downEvent: MotionEvent ->
            manuallyStickerTouchHandler.check(selectedSticker, downEvent)
        }
    }

    /**
     * Returns true to consume the event for a visible control panel, and null otherwise so
     * dispatch goes on. On a down event, the centred pages are checked in turn: when the point
     * lies outside a page's cell layout and a sticker takes the touch and passes the check, the
     * method returns null at once. Move events go to the manual handler; any other action is
     * handled and then resets it.
     */
    private fun handleTouchEventForSticker(ev: MotionEvent) : Boolean ?{
        stickerOperator.getControlPanelVisibleSticker()?.let {
            if (it.canHandleTouchEventForControlPanel(ev)) {
                return true
            }
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                val rawX = ev.rawX.toInt()
                val rawY = ev.rawY.toInt()
                freeGridPIVModel.pageRangeCenterOnScreen.firstOrNull { page ->
                    getCurrentCellLayout(page)?.let { cellLayout ->
                        val currentRect = Rect()
                        cellLayout.getGlobalVisibleRect(currentRect)
                        currentRect.contains(rawX, rawY).takeIf { !it }?.let {
                            stickerOperator.canHandleTouchEvent(currentPageId, rawX, rawY)?.let { handledSticker ->
                                manuallyStickerTouchHandler.check(handledSticker, ev)
                            }
                        }
                    } ?: false
                }?.let {
                    return null
                }
            }
            MotionEvent.ACTION_MOVE -> manuallyStickerTouchHandler.handle(ev)
            else -> manuallyStickerTouchHandler.run {
                handle(ev)
                reset()
            }
        }

        // Any page scrolling hides the sticker control panel.
        isPageScrolling.then {
            stickerOperator.hideControlPanel()
        }

        // Sticker will handle touch event if the flag is set true.
        (stickerOperator.getSelectedView()?.let {
            it.takeIf { it.isContainerChanged }
        })?.apply { // a sticker has moved to another container
            // A sticker that changed container gets move events directly and clears that state on
            // up; other actions do nothing here.
            if (ev.action == MotionEvent.ACTION_MOVE) {
                this.handleTouchEvent(ev)
            } else if (ev.action == MotionEvent.ACTION_UP) {
                this.resetContainerChanged(ev)
            }
        }

        return null
    }

    /**
     * Page actions are rebuilt from currentPage. On page 0, both directions are added when the
     * minus-one page is enabled; otherwise only the direction away from the edge for the layout
     * direction is added. On the last page only the direction back is added, and elsewhere both
     * are. With one page, the page-0 branch applies.
     */
    override fun onInitializeAccessibilityNodeInfo(accessibilityNodeInfo: AccessibilityNodeInfo?) {
        accessibilityNodeInfo?.removeAction(AccessibilityAction.ACTION_PAGE_LEFT)
        accessibilityNodeInfo?.removeAction(AccessibilityAction.ACTION_PAGE_RIGHT)

        when (currentPage) {
            0 -> {
                if (minusOnePageUtils.minusOnePageEnabled) {
                    accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_LEFT)
                    accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_RIGHT)
                } else if (!isRtl) {
                    accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_RIGHT)
                } else {
                    accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_LEFT)
                }
            }
            pageCount - 1 -> {
                if (!isRtl) {
                    accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_LEFT)
                } else {
                    accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_RIGHT)
                }
            }
            else -> {
                accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_LEFT)
                accessibilityNodeInfo?.addAction(AccessibilityAction.ACTION_PAGE_RIGHT)
            }
        }

        super.onInitializeAccessibilityNodeInfo(accessibilityNodeInfo)
    }

    /**
     * Page left at rank 0 opens the minus-one page instead of scrolling. The base method still
     * runs for both actions, and its result is returned.
     */
    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        when (action) {
            AccessibilityAction.ACTION_PAGE_LEFT.id -> {
                if (pageToRank(this.currentPage) == 0) {
                    viewModel.startMinusOnePage(true)
                } else {
                    this.scrollLeft()
                }
            }
            AccessibilityAction.ACTION_PAGE_RIGHT.id -> this.scrollRight()
        }
        return super.performAccessibilityAction(action, arguments)
    }

    /**
     * Looks for a SpannableWidgetView under the point on the current page, and on the next page
     * when a cover sync page is shown. A widget host returns 1 when scrollable and 0 when not; a
     * ScrollableHomeItem returns 3 when vertically scrollable and 2 when not; no match gives 0.
     * The first match in iteration order wins.
     */
    fun getScrollableStatus(point: PointF): Int {
        val pageRanks = HashSet<Int>().apply {
            add(currentPage)
            if (getSupportCoverSyncPage()) {
                add(currentPage + 1)
            }
        }
        pageRanks.forEach { rank ->
            (getChildAt(rank) as? FreeGridCellLayoutContainer)?.let { pageLayout ->
                pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach { cellLayout ->
                    cellLayout.children.filter {
                        it is SpannableWidgetView && isViewInTouch(it, point)
                    }.forEach {
                        if (it is WidgetHostViewContainer) {
                            return if (it.honeyAppWidgetHostView.isScrollable()) 1 else 0
                        } else if (it is ScrollableHomeItem) {
                            return if (it.isCurrentWidgetVerticallyScrollable()) 3 else 2
                        }
                    }
                }
            }
        }
        return 0
    }

    /**
     * True only when every centred page is free under the point, so an empty centred range gives
     * true.
     */
    fun canHandleDoubleTapEvent(point: PointF): Boolean {
        return freeGridPIVModel.pageRangeCenterOnScreen.all {
            canHandleDoubleTapEvent(point, pageToRank(it))
        }
    }

    // Returns true if the cell layout has no child under the point.
    private fun canHandleDoubleTapEvent(point: PointF, rank: Int): Boolean {
        // A missing cell layout counts as free, so it never blocks the double tap.
        return getCurrentCellLayout(rank)?.let {
            it.getChildAtGlobal(point.x.toInt(), point.y.toInt()) == null
        } ?: true
    }

    /**
     * Compares against the view's global visible rect, so the point must be in screen coordinates.
     */
    private fun isViewInTouch(view: View, point: PointF): Boolean {
        Rect().apply {
            view.getGlobalVisibleRect(this)
            return contains(point.x.toInt(), point.y.toInt())
        }
    }

    private fun updateScrollableHomeItemMap(ev: MotionEvent?) {
        ev?.let {
            updateScrollableHomeItemMap(currentPage, ev.actionMasked)
        }
    }

    /**
     * Down rebuilds the rect list, and up or cancel clears it; move, pointer-down and other
     * actions leave it unchanged.
     */
    private fun updateScrollableHomeItemMap(currentPage: Int, actionMasked: Int) {
        when (actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                makeScrollableHomeItemMap(currentPage)
            }
            MotionEvent.ACTION_CANCEL,
            MotionEvent.ACTION_UP -> {
                clearScrollableHomeItemMap()
            }
            else -> {}
        }
    }

    private fun makeScrollableHomeItemMap(currentPage: Int) {
        // Before adding, clear the previous list.
        clearScrollableHomeItemMap()
        addScrollableHomeItemMap(currentPage)
        // With a cover sync page, the next page is visible too.
        if (getSupportCoverSyncPage()) {
            addScrollableHomeItemMap(currentPage + 1)
        }
    }

    /**
     * Records the global visible rect of each ScrollableHomeItem child; a page that is not a
     * container adds nothing.
     */
    private fun addScrollableHomeItemMap(currentPage: Int) {
        val pageLayout = getChildAt(currentPage) as? FreeGridCellLayoutContainer ?: return
        pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach { cellLayout ->
            cellLayout.children.filter {
                isScrollableHomeItem(it)
            }.forEach {
                addToMap(childView = it)
            }
        }
    }

    private fun addToMap(childView: View) {
        val itemRect = Rect()
        childView.getGlobalVisibleRect(itemRect)
        scrollableHomeItemMap.add(itemRect)
    }

    private fun isScrollableHomeItem(childView: View): Boolean {
        return childView is ScrollableHomeItem
    }

    private fun clearScrollableHomeItemMap() {
        scrollableHomeItemMap.clear()
    }

    /**
     * Raw screen coordinates are truncated to ints and checked against every recorded rect.
     */
    private fun isScrollableHomeItemArea(x: Float, y: Float): Boolean {
        return scrollableHomeItemMap.any {
            it.contains(x.toInt(), y.toInt())
        }
    }

    private fun isBlockArea(ev: MotionEvent): Boolean {
        val isScrollableArea = isScrollableHomeItemArea(ev.rawX, ev.rawY)
        if (isScrollableArea) {
            info("Touching ScrollableHomeItem")
        }
        return isScrollableArea
    }

    /**
     * Never enabled on a cover synced display, always enabled once page reordering has started,
     * and otherwise left to the base class.
     */
    override fun isMultiTouchScrollEnabled(ev: MotionEvent): Boolean {
        if (isCoverSyncedDisplay()) {
            return false
        }
        if (pageReorder?.isStartedPageReordering == true) {
            return true
        }
        return super.isMultiTouchScrollEnabled(ev)
    }

    /**
     * A page drag does not start when the down lands on a scrollable item in Normal state, when
     * page reordering has started and the touch is not a multi-touch scroll, or in sticker edit
     * when a sticker is controlled, moved by hand or has changed container. Otherwise the base
     * class decides.
     */
    override fun updateIsBeingDraggedOnTouchDown(ev: MotionEvent) {
        if (isBlockArea(ev) && changedState == Normal) {
            info("updateIsBeingDraggedOnTouchDown, return by isBlockArea")
            return
        }
        if (pageReorder?.isStartedPageReordering == true && !isMultiTouchScrolling(ev)) {
            info("updateIsBeingDraggedOnTouchDown, return by isStartedPageReordering")
            return
        }
        if (viewModel.isInStickerEdit()) {
            if (stickerOperator.hasControllingSticker(currentPageId)
                || manuallyStickerTouchHandler.canHandle
                || stickerOperator.getSelectedView()?.isContainerChanged == true) {
                info("updateIsBeingDraggedOnTouchDown, return by isControlledFrameSticker")
                return
            }
        }
        super.updateIsBeingDraggedOnTouchDown(ev)
    }

    /**
     * Writes into the inherited insets object. Nothing is measured here, so
     * getInsetsForChildLayout and getPageWidthSize see the values on their next use.
     */
    fun setInset(left: Int, top: Int, right: Int, bottom: Int) {
        insets.left = left
        insets.top = top
        insets.right = right
        insets.bottom = bottom
    }

    /**
     * Edit moves accessibility focus to the page at the current rank; Normal announces the page
     * with screen and default-page details; other states do nothing.
     */
    fun updateAccessibility(state: HoneyState) {
        info("updateAccessibility, state=$state")
        if (state == HomeScreen.Edit) {
            getViewHolder(freeGridPIVModel.currentRank.value)?.let {
                it.view?.semRequestAccessibilityFocus()
            }
        } else if (state == HomeScreen.Normal) {
            announcePageInfo(screen = true, defaultPage = true)
        }
    }

    /**
     * In Edit the indicator is not touched, because showAndHideIndicatorWhenLandscape keeps it
     * visible there.
     */
    override fun onStartPageScrolling() {
        if (currentState != Edit) {
            showAndHideIndicatorWhenLandscape()
        }
    }

    /**
     * Runs the one-shot callback and every queued transition callback, then clears both so each
     * runs once; after that it shows scroll indicators and restores sticker alpha on the current
     * page.
     */
    override fun onEndPageScrolling() {
        onCurrentPageCallback?.invoke()
        onCurrentPageCallback = null

        for (callback in onTransitionEndCallbackCancellable) {
            callback.invoke()
        }
        onTransitionEndCallbackCancellable.clear()
        showScrollableIndicator()
        resetOutOfBoundStickerAlpha()
    }

    override fun cancelScroll() {
        super.cancelScroll()
        resetOutOfBoundStickerAlpha()
    }

    /**
     * Skipped while scrolling or in Select or OpenFolder state; currentPage is used as a rank
     * here.
     */
    private fun resetOutOfBoundStickerAlpha() {
        if (isScrolling() || (currentState == Select || currentState == OpenFolder)) {
            return
        }
        (getPageWithRank(currentPage) as? FreeGridCellLayoutContainer)?.let {
            updateOutOfBoundStickerAlpha(it, 1f)
        }
    }

    override fun cancelTransitionEndCallbackCancellable() {
        info("cancelTransitionEndCallbackCancellable")
        onTransitionEndCallbackCancellable.clear()
    }

    /**
     * Normal state only. Vertically scrollable items on the current page show their indicator, and
     * items that do not implement Scrollable are skipped.
     */
    private fun showScrollableIndicator() {
        if (changedState != Normal) {
            return
        }
        (getChildAt(currentPage) as? FreeGridCellLayoutContainer)?.let { pageLayout ->
            pageLayout.children.filterIsInstance<FreeGridCellLayout>().forEach {
                it.children.filter { item ->
                    item is ScrollableHomeItem && item.isCurrentWidgetVerticallyScrollable()
                }.forEach { item ->
                    (item as? Scrollable)?.showAndHideIndicator()
                }
            }
        }
    }

    /**
     * Every child, whatever its type, gets the view model's current translation.
     */
    override fun resetTranslationXForChild() {
        viewModel.cellLayoutTranslationX.value.let {
            children.forEach { page ->
                page.translationX = it
            }
        }
    }

    /**
     * The guide is shown right away only in Normal state.
     */
    override fun createSyncOnGuide() {
        super.createSyncOnGuide()
        if (changedState == Normal) {
            changeSyncOnGuideVisibility(View.VISIBLE)
        }
    }

    /**
     * Set only in Drag state; ACTION_DRAG_ENDED clears it.
     */
    override fun updateScrollingInDragState() {
        if (viewModel.changedHoneyState == HomeScreen.Drag) {
            isScrolledInDragState = true
        }
    }

    /**
     * The page index is passed to getViewHolder as a position; the result is null when no
     * FreeGridCellLayoutHolder is there.
     */
    override fun getCurrentCellLayout(currentPage: Int): FreeGridCellLayout? {
        return (getViewHolder(currentPage) as?
                FreeGridFastRecyclerViewAdapter.FreeGridCellLayoutHolder)
            ?.binding?.freeGridCellLayout
    }

    /**
     * In Edit nothing is announced; if any page holds accessibility focus, focus moves to the
     * current page instead.
     */
    override fun announcePageInfoByScroll(defaultPage: Boolean) {
        if (currentState == Edit) {
            val hasAccessibilityFocus = children.any { it.isAccessibilityFocused }
            if (hasAccessibilityFocus) {
                getChildAt(this.currentPage).semRequestAccessibilityFocus()
            }
            return
        }
        super.announcePageInfoByScroll(defaultPage)
    }

    /**
     * Page numbers are 1-based, so rank 0 announces page 1. Nothing is announced when the number
     * falls outside 1..cellLayoutCount, as with rank -1 or no cell layouts. -1 is passed for the
     * screen or default-page argument when that flag is false.
     */
    override fun announcePageInfo(screen: Boolean, defaultPage: Boolean) {
        val currentPage = freeGridPIVModel.currentRank.value + 1
        val totalPage = freeGridPIVModel.cellLayoutCount.value

        if (currentPage in 1..totalPage) {
            val announce = AnnounceResources(
                this@FreeGridFastRecyclerView.context).getPageInfo(
                currentPage,
                totalPage,
                if (screen) 0 else -1,
                if (defaultPage) freeGridPIVModel.defaultRank.value else -1
            )
            this@FreeGridFastRecyclerView.announceForAccessibility(announce)
        }
    }

    override fun toString(): String {
        return "${super.toString()} - visibility:$visibility, alpha:$alpha"
    }

    /**
     * Reapplies the indicator and takes padding from the layout style; padding stays unchanged
     * when the style or its info is null.
     */
    fun reapplyUI() {
        piViewModel.reapply()
        viewModel.layoutStyle?.layoutStyleInfo?.apply {
            setPadding(
                    fastRecyclerViewPaddingLeft,
                    fastRecyclerViewPaddingTop,
                    fastRecyclerViewPaddingRight,
                    fastRecyclerViewPaddingBottom)
        }

        showAndHideIndicatorWhenLandscape()
    }

    /**
     * Queued until page scrolling ends, then run once; cancelTransitionEndCallbackCancellable
     * drops the queue without running it.
     */
    fun addCallbackOnEndTransitionCancellable(callback: () -> Unit) {
        onTransitionEndCallbackCancellable.add(callback)
    }

    /**
     * With transition, an insert at or before the current page moves the current page forward,
     * based on the indicator's current page plus one. Example: indicator at 2 and an insert at 0
     * give page 3, so the same content stays on screen.
     */
    fun addView(child: View, index: Int, withTransition: Boolean) {
        addView(child, index)
        if (withTransition && currentPage >= index) {
            setCurrentPage(piViewModel.currentPage.value + 1)
        }
    }

    /**
     * Needs more than one pointer and multi-touch scrolling enabled.
     */
    private fun isMultiTouchScrolling(ev: MotionEvent): Boolean {
        return ev.pointerCount > 1 && isMultiTouchScrollEnabled(ev)
    }

    /**
     * The snap uses currentPage as read when the callback runs in onEndPageScrolling, not when it
     * is set.
     */
    fun setCurrentPageCallback() {
        onCurrentPageCallback = {
            info("setCurrentPageCallback currentPage=$currentPage")
            this.snapToPage(currentPage)
        }
    }

    /**
     * Replaces the layout style with a new one built from this view's context.
     */
    fun updateLayoutStyle() {
        this.layoutStyle = com.cyrerel.ui.common.model.LayoutStyle(context)
    }

    /**
     * Does nothing for this view.
     */
    override fun cancelPullingPages() {}
}
