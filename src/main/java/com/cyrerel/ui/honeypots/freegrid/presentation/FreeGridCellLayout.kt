/*
 * Lays out home-screen items on one page at free pixel positions, each with its own scale,
 * rotation and elevation, and handles drag and sticker-edit input for them. Android drag events
 * arrive through onDrag, or through onDragToCellLayout when another view forwards them, and a
 * dragMode of none, folder ring or stacked-widget creation is carried from location events to the
 * drop. Location events move the guide lines and hover feedback, the drop branches on that mode,
 * and exit or end cancel the delayed jobs, hide the backgrounds and reset the mode. Sticker edit
 * events move, scale and rotate the selected items through FreeGridLayoutParams and write the
 * results back through FreeGridViewModel. The view model, parent honey pot and page reorder are
 * read from the data binding, and the lateinit helpers must be assigned before widgets are styled,
 * resized or outlined.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.appwidget.AppWidgetHostView
import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.util.AttributeSet
import android.util.Size
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.appcompat.app.AppCompatDialog
import androidx.core.graphics.drawable.toDrawable
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.dynamicanimation.animation.FloatValueHolder
import androidx.dynamicanimation.animation.SpringAnimation
import androidx.dynamicanimation.animation.SpringForce
import androidx.fragment.app.FragmentManager
import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.FolderIconSuppliable
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.common.interfaces.folder.FolderOpenable
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.common.utils.addView
import com.cyrerel.common.utils.else_
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.then
import com.cyrerel.common.utils.toSize
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.FolderMode
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.OtherType
import com.cyrerel.sdk.PopupFolderMode
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.EmptyItem
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.SpannableWidgetItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.CellLayoutInfo
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.GridOccupancy
import com.cyrerel.ui.common.StickerContentReceiver
import com.cyrerel.ui.common.accessibility.DragAnnouncer
import com.cyrerel.ui.common.animation.ItemAnimationCreator
import com.cyrerel.ui.common.iconview.FolderIconSupplier
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.util.CoordinatesUtil
import com.cyrerel.ui.common.widget.PixelResizableFrame
import com.cyrerel.ui.common.widget.WidgetAnimatorCreator
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeEditInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.DragDirection
import com.cyrerel.ui.honeypots.sticker.FrameControlStickerView
import com.cyrerel.ui.honeypots.sticker.ItemSizeStrategy
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.StickerView
import com.cyrerel.ui.honeypots.sticker.ViewBoundsUtil
import com.cyrerel.ui.honeypots.sticker.ViewProperties
import com.cyrerel.ui.honeypots.sticker.ViewPropertiesChangedCallback
import kotlin.Pair
import kotlin.math.round
import kotlin.math.roundToInt
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

// Free-grid page layout that receives drags: drag enter, locate, drop and exit, guide lines,
// folder and stacked widget background handling, and the related cleanup.
class FreeGridCellLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : CellLayout(context, attrs),
    View.OnDragListener, WidgetResizableFrameListener, LogTag,
    StickerContainer, OverlapStickerOperator, WidgetContainerPage, StickerOperator.StickerStateChangeListener,
    ContainerChildViewOrderListener {

    /**
     * Delay and ratio constants plus the three drag modes; only the DRAG_MODE values are compared
     * by name against dragMode, while the delay paths below write the same numbers as literals.
     */
    companion object {
        /**
         * Placeholder for the cell size properties, whose getters ignore it and read the view
         * model instead.
         */
        private const val INIT_VALUE = 0
        private const val BY_PIXEL = 1

        /**
         * Folder open and close delays; closeFolderIfNeeded writes its own 100 ms literal rather
         * than reading this.
         */
        private const val CLOSE_FOLDER_DELAY_MS = 100L
        private const val OPEN_FOLDER_DELAY_MS = 100L
        private const val DRAG_OPEN_FOLDER_DELAY_MS = 800L
        private const val TOAST_JOB_DELAY = 800L
        /**
         * Same value as the 800 ms delay that onDragWidgetCell uses for drop targets whose type is
         * not 0.
         */
        private const val DRAG_ADD_STACKED_WIDGET_EDIT_DELAY_MS = 800L
        /**
         * Same value as the 2000 ms delay that onDragWidgetCell uses for drop targets of type 0.
         */
        private const val DRAG_CREATE_STACKED_WIDGET_EDIT_DELAY_MS = 2000L
        /**
         * Same value as the 0.8 factor written in isWidgetOverlapped, which sets how much of the
         * target widget counts as overlapping.
         */
        private const val CREATE_STACKED_WIDGET_DISTANCE_RATIO = 0.8f

        /**
         * A new Point(-1, -1) is built on each read, so callers compare with == (Point.equals) and
         * may mutate the point they were given without altering this sentinel.
         */
        private val INVALID_POINT: Point
            get() = Point(-1, -1)

        /**
         * Hover states tracked in dragMode between location events: none, hovering an icon for a
         * folder, or hovering a same-span widget for a stack. onDragIconCell and onDragWidgetCell
         * write them as the literals 0, 1 and 2.
         */
        private const val DRAG_MODE_NONE = 0
        private const val DRAG_MODE_FOLDER_RING = 1
        private const val DRAG_MODE_CREATE_STACKED_WIDGET = 2
    }

    /**
     * Cell width and height stay at 1 because free-grid items are placed in pixels;
     * calculateCellSize below never changes them.
     */
    override val TAG: String = "FreeGridCellLayout"
    override var cellWidth: Int = 1
    override var cellHeight: Int = 1

    /**
     * Every read logs an error, because FreeGrid does not rely on grid occupancy. Without a prior
     * set, this returns the empty 0x0 grid.
     */
    override var occupied: GridOccupancy = GridOccupancy(0, 0)
        get() {
            errorInfo("not refer to GridOccupancy on FreeGrid")
            return field
        }

    /**
     * The icon that currently shows the folder ring background during a drag, or null;
     * drawFolderBg, clearFolderBg and the drop paths set it and clear it.
     */
    internal var folderBgDrawingView: IconView? = null
    override var pageIndex: Int = 0
    /**
     * The getters always report the view model's cell layout size, whatever was set.
     */
    override var cellX = INIT_VALUE
        get() = viewModel.cellLayoutSize.x
    /**
     * Like cellX, these getters always return the view model's cell layout size, so whatever is
     * assigned to them is never read back.
     */
    override var cellY = INIT_VALUE
        get() = viewModel.cellLayoutSize.y
    override var cellLayoutWidth = INIT_VALUE
        get() = viewModel.cellLayoutSize.x
    override var cellLayoutHeight = INIT_VALUE
        get() = viewModel.cellLayoutSize.y

    /**
     * Found once and cached; it is null when this view was not inflated through data binding.
     */
    private val binding: FreeGridCelllayoutBinding? by lazy {
        DataBindingUtil.findBinding(this)
    }

    /**
     * Casting a null binding value to a non-null type throws, so this and the two lazies below
     * must not be read before the binding holds these variables.
     */
    internal val parentHoney: HoneyPot by lazy {
        binding?.parentHoneyPot as HoneyPot
    }

    internal val viewModel: FreeGridViewModel by lazy {
        binding?.viewModel as FreeGridViewModel
    }

    /**
     * Page reordering controller that drives the page-edit touch handling in onTouchEvent and the
     * click listener.
     */
    private val pageReorder: PageReorder by lazy {
        binding?.pageReorder as PageReorder
    }

    /**
     * Set from outside before use; reading one of these lateinit fields while unassigned throws,
     * for example when widgetSizeUtil is read while styling a widget.
     */
    lateinit var resizableFrameHolder : ResizableFrameHolder
    lateinit var widgetSizeUtil : WidgetSizeUtil
    lateinit var whiteBgColorUpdater: WhiteBgColorUpdater
    lateinit var widgetFocusOutlineHolder: WidgetFocusOutlineHolder

    /**
     * Only readable from outside; nothing in this class changes it from false.
     */
    override var canDrawEditGuide: Boolean = false
        private set

    /**
     * Pending delayed open of a hovered folder; it is created once per hover and cancelled by
     * clearOpenFolderJob.
     */
    private var openFolderJob: Job? = null
    private var dragAnimationOperator: DragAnimationOperator? = null
    private var dragAnnouncer: DragAnnouncer? = null

    /**
     * True from a workspace drag start until ACTION_DRAG_ENDED;
     * startPendingWidgetDropAnimationIfNeeded plays its animation only while this is set.
     */
    private var isDragging = false
    private var isScreenReaderEnabled = false
    /**
     * Last touch event seen by onTouchEvent, kept as the object passed in.
     */
    private var latestMotionEvent: MotionEvent? = null
    /**
     * Delayed switch into stacked-widget edit while hovering a matching widget, and delayed
     * "cannot add" toast; each is cancelled and nulled by its clear method.
     */
    private var stackedWidgetEditJob: Job? = null
    private var stackedWidgetMaximumToastJob: Job? = null

    /**
     * Current hover mode (one of the DRAG_MODE values); onDragDrop branches on it and drawFolderBg
     * compares it with DEFAULT and DRAG.
     */
    internal var dragMode: Int = DRAG_MODE_NONE

    private val clipDataHelper: ClipDataHelper by lazy {
        viewModel.clipDataHelper
    }

    /**
     * Page indicator view model of the parent recycler view; the cast fails if that parent is
     * missing or of another type, so it is read only in page-edit touch handling.
     */
    private val pivModel: FreeGridPageIndicatorViewModel by lazy {
        getFrViewTypeParent()?.piViewModel as FreeGridPageIndicatorViewModel
    }

    /**
     * Null when the parent is not a FreeGridFastRecyclerView; pageRank then falls back to
     * pageIndex.
     */
    private val freeGridFastRecyclerView: FreeGridFastRecyclerView? by lazy {
        getFrViewTypeParent() as? FreeGridFastRecyclerView
    }

    /**
     * Draws the stacked-widget creation highlight in onDraw; its invalidate callback redraws this
     * layout when the highlight changes.
     */
    val stackedWidgetCreateModeBackgroundHolder by lazy {
        StackedWidgetCreateModeBackgroundHolder(resources) { invalidate() }
    }

    private val stickerContentReceiver by lazy(StickerContentReceiverProvider(context, this))

    /**
     * Padding around sticker content, used to trim sticker frames before the page-bounds check in
     * updateOutOfBoundStickerAlpha.
     */
    private val stickerContentPadding by lazy {
        context.resources.getDimensionPixelSize(R.dimen.sticker_content_padding)
    }

    /**
     * The layout is its own drag listener. A click on empty page area leaves sticker edit first;
     * otherwise it returns home only in page edit, and not while a page reorder spring runs or the
     * state is changing.
     */
    init {
        setOnDragListener(this)
        setOnClickListener {
            if (viewModel.isInStickerEdit()) {
                viewModel.onOutsideOfStickerClicked()
            } else if (!viewModel.isInPageEdit()) {
                info("skip goToHomeScreen except when in PageEdit")
            } else if (pageReorder.isStartedSpringAnimation) {
                info("skip goToHomeScreen when reorder")
            } else if (viewModel.stateChanging) {
                info("skip goToHomeScreen when stateChanging")
            } else {
                viewModel.goToHomeScreen()
            }
        }
        // Haptics and click sounds are turned off so the empty-area click above gives no feedback
        // of its own.
        isHapticFeedbackEnabled = false
        isSoundEffectsEnabled = false
    }

    override val viewGroup: ViewGroup = this

    /**
     * Fixed from the page id at pageIndex on first read; a later change of pageIndex is not picked
     * up, and customViewOrderManager is built from this value.
     */
    override val containerId: Int by lazy { viewModel.getPageIdByRank(pageIndex) }

    /**
     * Fraction from 0 to 1 set by updateOutOfBoundStickerAlpha during page scroll. New items take
     * it as alpha, and isPageScrolling reads it to hide the guide lines mid-scroll.
     */
    private var scrollProcess = 1f

    override val supportUnifiedEditMode: Boolean = true

    override val customViewOrderManager by lazy {
        ContainerChildViewOrderManager(containerId, this)
    }

    //<editor-fold desc="dealing sticker event">
    private val selectedItems = mutableListOf<StickerView>()

    /**
     * Callbacks from sticker views: removal deletes the workspace item, dragging at a page edge
     * hands the sticker to another container, and a container change is only logged.
     */
    private val viewPropertiesChangedCallback =
        object : ViewPropertiesChangedCallback {
            override fun onRemoved(view: View) {
                (view as? SearchableView)?.apply {
                    viewModel.removeWorkspaceItem(itemId)
                }
            }

            override fun onEdgeAreaDragDetecting(
                view: View,
                item: StickerView,
                direction: DragDirection
            ) {
                StickerContainerChangeExecutor(view, item, direction).execute()
            }

            override fun onContainerChanged(view: StickerView, pageId: Int) {
                info("onContainerChanged($pageId) : $view")
            }
        }

    /**
     * Shared operator for preview or live pages, picked by the view model's preview flag at first
     * read.
     */
    private val stickerOperator: StickerOperator by lazy { StickerOperator.getInstance(viewModel.isPreview) }

    override val gridSize: Point
        get() = viewModel.uiGrid

    override val cellLayoutSize: Point
        get() = viewModel.cellLayoutSize

    /**
     * Widget area in original spannable cell units, not the page's pixel size; for example a
     * 100x120 cell on a 4x5 grid gives 400x600.
     */
    fun getCellLayoutSizeForWidget(): Point {
        val originalCellSizeForSpannableStyle = viewModel.itemLayoutStyle
            .getOriginalCellSizeForSpannableStyle()
        return Point(
            originalCellSizeForSpannableStyle.width * gridSize.x,
            originalCellSizeForSpannableStyle.height * gridSize.y,
        )
    }

    /**
     * Narrows the inherited parent to FastRecyclerView, or null when the parent is of another
     * type.
     */
    override fun getFrViewTypeParent(): FastRecyclerView? {
        return super.getFrViewTypeParent() as? FastRecyclerView
    }

    private fun setDragMode(value: Int) {
        dragMode = value
    }

    /**
     * Rank of this page as the recycler view reports it; getPageId uses this, while containerId
     * uses pageIndex directly.
     */
    private val pageRank: Int get() =
        freeGridFastRecyclerView?.pageToRank(pageIndex) ?: pageIndex

    /**
     * Outlines are drawn except while the folder mode state is active.
     */
    override val canDrawOutLine: Boolean get() {
        return viewModel.currentHoneyState !is FolderMode
    }

    private fun getFreeGridLayoutParams(view: View): FreeGridLayoutParams? =
        view.layoutParams as? FreeGridLayoutParams

    /**
     * Idle only when neither the page items nor the stickers are loading.
     */
    override val isIdle: Boolean get() {
        return !viewModel.loading.value && !viewModel.stickerReloading.value
    }

    /**
     * Counts as scrolling only while the parent scrolls and the fraction is strictly between 0.01
     * and 0.99, so a page sitting almost fully in or out of view does not count.
     */
    override val isPageScrolling: Boolean get() {
        if (!isParentScrolling()) return false
        return 0.01f < scrollProcess && scrollProcess < 0.99f
    }

    /**
     * Item views only, with sticker frames and other children left out, topmost elevation first;
     * sticker overlap checks and sticker edit setup walk them in this order.
     */
    private fun getHomeItemViews(): List<View> {
        return children.filter { it is SearchableView }
            .toList().sortedByDescending { it.elevation }
    }

    /**
     * Stores each item's new elevation as an integer so stacking order survives a reload; children
     * other than items are ignored.
     */
    override fun onViewOrderChanged(views: List<View>) {
        info("onViewOrderChanged, ${views.size}")
        viewModel.updateItemElevation(views.filter { it is SearchableView }
            .map { (it as SearchableView).itemId to it.elevation.toInt() }
        )
    }
    override val selectedItemsCount get() = selectedItems.size
    /**
     * Replaces the selection with the list given; the move, control and update handlers below act
     * on it.
     */
    override fun onSelectedItemChanged(items: List<StickerView>) {
        info("onSelectedItemChanged : ${items.size}")
        selectedItems.clear()
        selectedItems.addAll(items)
        viewModel.onSelectedItemChanged()
    }

    /**
     * A pure sticker is its own target view; frame-control stickers wrap a separate item view
     * instead.
     */
    private fun isSticker(view: StickerView) = view.targetView == view.getStickerView()

    /**
     * On rotate touch-down every selected item records its base size. On touch-up the size locks
     * are released; after a rotation the other items are fitted first and the controlling one
     * last, and properties are saved only in that last callback. Any other gesture saves them at
     * once.
     */
    override fun onSelectedItemEvent(actionType: StickerView.ActionType, touchType: StickerView.TouchType, controlBy: StickerView) {
        info("onSelectedItemEvent By[${controlBy.id}], index: $pageIndex, action: $actionType, touch:$touchType")
        when(touchType) {
            StickerView.TouchType.DOWN -> {
                if (actionType == StickerView.ActionType.ROTATE) {
                    selectedItems.forEach {
                        it.initBaseSizeForScale()
                    }
                }
            }
            StickerView.TouchType.UP -> {
                selectedItems.forEach {
                    it.clearSizeLock()
                }
                if (actionType == StickerView.ActionType.ROTATE) {
                    selectedItems.filter { it != controlBy }.forEach {
                        it.fitInParentHeight { }
                    }
                    controlBy.fitInParentHeight {
                        updateFreeGridProperty(selectedItems)
                    }
                }
                else {
                    updateFreeGridProperty(selectedItems)
                }
            }
            else -> {}
        }
    }

    /**
     * Brings the sticker frame of one item in line with its workspace data; it does nothing when
     * either the sticker or the workspace item is missing.
     */
    fun updateStickerViewById(id: Int) {
        info("updateStickerViewById, $id")

        val foundStickerView = stickerOperator.findSticker(id) ?: return
        val workspaceItem = viewModel.getWorkspaceItem(id) ?: return

        // A new frame is made only when the sticker currently belongs to another page container.
        val reinflatedStickerView = reinflateStickerView(foundStickerView) {
            foundStickerView.containerId != containerId
        }

        // Frame-control stickers follow the child's pixel layout params, while pure stickers take
        // position, size and angle straight from the workspace item.
        if (reinflatedStickerView is FrameControlStickerView) {
            val targetView = getChildWithId(id) ?: return
            val layoutParams = getFreeGridLayoutParams(targetView) ?: return
            reinflatedStickerView.setTargetView(
                targetView,
                Point(layoutParams.x, layoutParams.y),
                Point(layoutParams.width, layoutParams.height)
            )
        } else {
            reinflatedStickerView.updateViewProperties(
                x = workspaceItem.x.toFloat(),
                y = workspaceItem.y.toFloat(),
                width = workspaceItem.spanX,
                height = workspaceItem.spanY,
                rotation= workspaceItem.angle
            )
        }
    }

    /**
     * Returns the sticker unchanged when the predicate is false; pure stickers are moved to this
     * container, and frame-control stickers are rebuilt around this page's child view.
     */
    private fun reinflateStickerView(sticker: StickerView, needToReinflate: () -> Boolean): StickerView {
        if (!needToReinflate()) {
            return sticker
        }

        info(
            "reinflateStickerView, ${sticker.id}, " +
                "index = ${pageIndex}"
        )
        if (isSticker(sticker)) {
            sticker.changeContainer(this, false)
            return sticker
        }

        // Read before clearing, because the new frame must come back with the old selection state.
        val needRestoreSelectState = sticker.isSelectedState
        stickerOperator.clearFrameControlSticker(sticker)

        // If the child or its workspace item is gone, the old sticker is returned even though its
        // frame was already cleared above.
        val targetView = getChildWithId(sticker.id) ?: return sticker
        val workspaceItem = viewModel.getWorkspaceItem(sticker.id) ?: return sticker

        val createdSticker = stickerOperator.addFrameControlSticker(
            container = this,
            properties = targetView.toStickerProperties(),
            targetView = targetView,
            itemSizeStrategy = workspaceItem.getSizeStrategy()
        )

        needRestoreSelectState.then { stickerOperator.onSelected(createdSticker) }
            .else_ { stickerOperator.onDeselected(createdSticker) }

        return createdSticker
    }

    /**
     * Builds one FreeEditInfo for each selected view and saves them all in one view model call.
     * Stickers store their pixel rectangle; frame-control items store cell position and scale;
     * items whose target lacks FreeGridLayoutParams are dropped.
     */
    private fun updateFreeGridProperty(updatedItems: List<StickerView>): List<FreeEditInfo> {
        val updatedInfo = updatedItems.mapNotNull {
            val freeEditInfo: FreeEditInfo? =
                if (isSticker(it)) {
                    val rect = it.getRect()
                    FreeEditInfo(
                        id = it.id,
                        pageId = it.containerId,
                        x = rect.left,
                        y = rect.top,
                        spanX = rect.width(),
                        spanY = rect.height(),
                        rotation = it.getStickerView().rotation,
                        elevation = it.order
                    )
                } else {
                    val targetView = it.targetView
                    val layoutParams = getFreeGridLayoutParams(targetView)
                    layoutParams?.let { layoutParams ->
                        FreeEditInfo(
                            id = it.id,
                            pageId = it.containerId,
                            x = layoutParams.cellX,
                            y = layoutParams.cellY,
                            scale = layoutParams.scale,
                            rotation = targetView.rotation,
                            elevation = it.order
                        )
                    }
                }

            freeEditInfo
        }
        viewModel.updateFreeGridProperty(updatedInfo)
        return updatedInfo
    }

    /**
     * Moves every selected item by the same delta. If any item refuses the move on an axis, that
     * axis becomes 0 for all, so the group stays together; when both axes are refused nothing
     * moves.
     */
    override fun onSelectedItemMoveEvent(x: Int, y: Int, deltaX: Float, deltaY: Float) {
        val stickers = selectedItems.filter { isSticker(it) }
        val frameControlStickers = selectedItems.filter { !isSticker(it) }
        info("onItemMoveEvent[${stickers.size}][${frameControlStickers.size}] : $x, $y, $deltaX, $deltaY")
        val fixedDx = if(selectedItems.firstOrNull { !it.isAcceptableTranslationX(deltaX) } != null)  0f else deltaX
        val fixedDy = if(selectedItems.firstOrNull { !it.isAcceptableTranslationY(deltaY) } != null)  0f else deltaY
        if(fixedDx == 0f && fixedDy == 0f) return
        // Frame-control items also move their target view's layout params; pure stickers only
        // translate themselves.
        frameControlStickers.forEach {
            it.updateTranslation(fixedDx, fixedDy)
            translateTarget(it, fixedDx, fixedDy)
        }
        stickers.forEach {
            it.updateTranslation(fixedDx, fixedDy)
        }
    }

    /**
     * Moves only the layout params here, without syncing the frame back, because the frame
     * reporting the change has already moved.
     */
    override fun onTranslationChanged(deltaX: Float, deltaY: Float, controlBy: StickerView) {
        translateTarget(controlBy, deltaX, deltaY, false)
    }

    /**
     * Deltas are rounded to whole pixels (2.6 becomes 3) before being added to the cell position,
     * so fractional moves below 0.5 are lost.
     */
    private fun translateTarget(stickerView: StickerView, deltaX: Float, deltaY: Float, updateStickerViewByTargetView: Boolean = true) {
        val targetView = stickerView.targetView
        val layoutParams = getFreeGridLayoutParams(targetView) ?: return
        val newPosition = Point(
            layoutParams.cellX + deltaX.roundToInt(),
            layoutParams.cellY + deltaY.roundToInt()
        )

        layoutParams.setup(newPosition)
        targetView.requestLayout()

        if(updateStickerViewByTargetView) {
            (stickerView as? FrameControlStickerView)?.updateByTargetView(targetView, Point(layoutParams.x, layoutParams.y), Point(layoutParams.width, layoutParams.height))
        }
    }

    /**
     * Applies the controlling item's scale and rotation change, then repeats it for the other
     * selected items.
     */
    override fun onSelectedItemControlEvent(x: Float, y: Float, scale: Float, rotation: Float, controlBy: StickerView) {
        val stickers = selectedItems.filter { isSticker(it) && it != controlBy }
        val frameControlStickers = selectedItems.filter { !isSticker(it) && it != controlBy }
        info("onItemControlEvent[${stickers.size}][${frameControlStickers.size}] : $x, $y, $scale, $rotation")
        val originalRotation = controlBy.getStickerView().rotation
        // For a frame-control controller, a refused change snaps the frame back to its target view
        // instead of rescaling it.
        if(isSticker(controlBy)) {
            controlBy.updateDeltaScaleAndRotation(scale, rotation, true)
        }
        else {
            if(controlBy.updateDeltaScaleAndRotation(scale, rotation, true))
                updateTargetScale(controlBy)
            else
                controlBy.fitTargetView()
        }

        // If the controller's rotation did not change, the others receive 0 instead of the
        // requested rotation, so they do not turn on their own.
        val fixedRotation = if(originalRotation == controlBy.getStickerView().rotation) 0f else rotation
        frameControlStickers.forEach {
            if(it.updateDeltaScaleAndRotation(scale, fixedRotation, false))
                updateTargetScale(it)
            else
                it.fitTargetView()
        }

        stickers.forEach {
            it.updateDeltaScaleAndRotation(scale, fixedRotation, false)
        }
    }

    /**
     * Frame-control items rescale to their new frame; properties are saved only once, when the
     * item reporting is the controller.
     */
    override fun onItemUpdated(self: StickerView, controlBy: StickerView) {
        info("onItemUpdated? ${self == controlBy}")
        if(!isSticker(self))
            updateTargetScale(self)

        if(self == controlBy) {
            updateFreeGridProperty(selectedItems)
        }
    }

    /**
     * Derives a new scale from the frame's content size, then moves and restyles the target.
     * Worked case: width 200 at scale 1 going to 0.5 gives an offset of 0.25, so cellX moves right
     * by 50 and the shrunk 100-pixel item keeps the same centre.
     */
    private fun updateTargetScale(view: StickerView) {
        val item = viewModel.getWorkspaceItem(view.id) ?: return

        val contentRect = view.getRect()
        // Uses the larger of the width and height ratios against the item's base size.
        val scale = (item to Size(contentRect.width(), contentRect.height())).updatedScale

        val targetView = view.targetView
        val layoutParams = getFreeGridLayoutParams(targetView) ?: return
        // shift the cell position so the item stays centred while its scale changes
        val posOffset = (1 - scale / layoutParams.scale) / 2f
        val newPosition = Point(
            layoutParams.cellX + (layoutParams.width * posOffset).roundToInt(),
            layoutParams.cellY + (layoutParams.height * posOffset).roundToInt()
        )

        // Layout params must be set up before the style update so the restyled view is laid out at
        // the new size.
        layoutParams.setup(newPosition, scale)
        updateItemStyle(targetView, item, scale)
        view.fitTargetView()
    }

    /**
     * Applies angle, elevation, position and style to a view already in this layout, without
     * removing and adding it again.
     */
    fun updateViewWithoutReattach(view: View, item: FreeGridItem) {
        info("updateViewWithoutReattach, id = ${item.id}, value = $item")

        view.rotation = item.angle
        view.elevation = item.elevation.toFloat()

        getFreeGridLayoutParams(view)?.setup(Point(item.x, item.y))

        updateItemStyle(view, item)
        view.requestLayout()

        // Sticker frames exist only during sticker edit, so they are refreshed only then.
        viewModel.isInStickerEdit().then {
            updateStickerFrame(view)
        }
    }

    /**
     * Icon items get a freshly built style copy for the scale. Labels shrink with scale below 1
     * and keep their original size at 1 or more; an original size of 40 at scale 0.5 gives 20.
     */
    fun updateItemStyle(view: View, item: FreeGridItem, scale: Float = item.scale) {
        (item.item as? IconItem)?.let { iconItem ->
            val itemStyle = viewModel.itemLayoutStyle.createItemStyle(scale, item.id.toString()).copy()
            if (!itemStyle.labelStyle.hideLabel) {
                if (scale < 1f) {
                    itemStyle.labelStyle.textSize = itemStyle.labelStyle.originalTextSize * scale
                }
            }
            iconItem.style.value = itemStyle
        }

        (view as? SpannableView)?.let {
            updateLayout(it, item, scale)
        }
    }

    /**
     * Widgets get their pixel size from widgetSizeUtil at the base span size, other spannable
     * views use the style size as is, then the view is told its scaled style and that size.
     */
    private fun updateLayout(view: SpannableView, value: FreeGridItem, criteriaScale: Float) {
        val spannedBaseSize = Point(value.spanX, value.spanY)
        val spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(spannedBaseSize)

        val expandResult = if (view is SpannableWidgetView) {
            widgetSizeUtil.calculateWidgetSize(
                context, spannableStyle.size.width, spannableStyle.size.height,
                gridSize, view.condition,
            )
        } else {
            ExpandResult(spannableStyle.size.width, spannableStyle.size.height, 1f)
        }
        view.onSpannableViewScaleUpdated(
            viewModel.itemLayoutStyle.createSpannableItemStyle(
                spannedBaseSize, criteriaScale
            ), expandResult, criteriaScale
        )
    }

    /**
     * Snaps a frame-control sticker back onto its target's current layout-param bounds; pure
     * stickers are left unchanged.
     */
    private fun StickerView.fitTargetView() {
        targetView.apply {
            getFreeGridLayoutParams(this)?.let { layoutParams ->
                (this@fitTargetView as? FrameControlStickerView)?.updateByTargetView(
                    this,
                    Point(layoutParams.x, layoutParams.y),
                    Point(layoutParams.width, layoutParams.height)
                )
                requestLayout()
            }
        }
    }

    /**
     * Scale that makes the base item cover the given size on both axes; base 100x100 and content
     * 150x120 give 1.5.
     */
    private val Pair<FreeGridItem, Size>.updatedScale: Float
        get() {
            val baseItemSize = viewModel.getBaseItemSize(first.spanX, first.spanY)
            return maxOf(
                second.width/baseItemSize.width.toFloat(),
                second.height/baseItemSize.height.toFloat()
            )
        }

    /**
     * Passes the current item views, topmost first, so the operator can hide stickers overlapping
     * the given rectangle.
     */
    override fun hideOverlapStickers(transactionRect: Rect, isForward: Boolean) =
        stickerOperator.hideOverlapStickers(transactionRect, this, getHomeItemViews(), isForward)

    /**
     * Entering sticker edit wraps each item view that still has a workspace item in a
     * frame-control sticker; leaving removes all of them. The selection is cleared either way.
     */
    override fun onStickerEditMode(enabled: Boolean) {
        selectedItems.clear()
        if(enabled) {
            val itemViews = getHomeItemViews()
            info("onStickerEditMode : ${itemViews.size}")
            itemViews.forEach { view ->
                (view as? SearchableView)?.let { item ->
                    val workspaceItem = viewModel.getWorkspaceItem(item.itemId)
                    if (workspaceItem != null) {
                        stickerOperator.addFrameControlSticker(
                            this@FreeGridCellLayout,
                            view.toStickerProperties(),
                            view,
                            workspaceItem.getSizeStrategy()
                        )
                    }
                }
            }
        } else {
            stickerOperator.clearAllFrameControlSticker()
        }
    }

    /**
     * Base size is capped at the page size on each axis; widgets and stacked widgets pass 0.5 and
     * other items 0.75 as the third value.
     */
    private fun FreeGridItem.getSizeStrategy(): ItemSizeStrategy {
        val baseItemSize = viewModel.getBaseItemSize(spanX, spanY)
        return ItemSizeStrategy(
            Size(
                baseItemSize.width.coerceAtMost(viewModel.cellLayoutSize.x),
                baseItemSize.height.coerceAtMost(viewModel.cellLayoutSize.y)
            ),
            2f,
            if (isWidgetItem || isStackedWidgetItem) 0.5f else 0.75F
        )
    }

    /**
     * Geometry starts at zero and is filled in by the sticker operator; only the item id (0 for
     * non-item views) and elevation come from the view.
     */
    private fun View.toStickerProperties(): ViewProperties =
        ViewProperties(
            (this as? SearchableView)?.itemId ?: 0,
            StickerType.UNDEFINED,
            0, 0, 0, 0,
            0f,
            elevation.toInt(),
            false,
            viewPropertiesChangedCallback
        )

    /**
     * Preview pages never register, so sticker state changes reach only live pages.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if(!viewModel.isPreview) stickerOperator.registerStateChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(!viewModel.isPreview) stickerOperator.unregisterStateChangeListener(this)
    }

    /**
     * Both are passed straight to the view model for the sticker operator.
     */
    override fun getFragmentManager(): FragmentManager? = viewModel.getFragmentManager()

    override fun createColorPicker(currentColor: Int, recentlyUsedColors: IntArray, action: (Int) -> Unit): AppCompatDialog? = viewModel.createColorPicker(currentColor, recentlyUsedColors, action)

    /**
     * Hit test in screen space over the children's drawn bounds, leaving out sticker frames.
     */
    fun getChildAtGlobal(x: Int, y: Int): View? {
        // Topmost child first, so overlapping items resolve to the one drawn above
        return children.sortedByDescending { it.z }
            .filterNot { it.tag is StickerView }
            .find { with(ViewBoundsUtil) { it.isInBounds(x, y) } }
    }

    /**
     * Uses the unrotated layout-param box, inclusive on all edges, and returns the first match in
     * child order rather than the topmost.
     */
    override fun getChildAt(x: Int, y: Int): View? {
        return children.filter { it.layoutParams is FreeGridLayoutParams }.find { child ->
            val current = child.layoutParams as FreeGridLayoutParams
            x in current.x..(current.x + current.width) && y in current.y..(current.y + current.height)
        }
    }

    /**
     * Exact match on the stored top-left position and item id, so only a view whose item still
     * sits at that position is found.
     */
    override fun getChildAt(x: Int, y: Int, id: Int): View? {
        return children.filter { it.layoutParams is FreeGridLayoutParams }.find { child ->
            val current = child.layoutParams as FreeGridLayoutParams
            x == current.x && y == current.y &&
                    (child as? SearchableView)?.itemId == id
        }
    }

    private fun findView(item: FreeGridItem): View? {
        return getChildAt(item.x, item.y, item.id)
    }

    /**
     * Children lying fully inside the page horizontally, and stickers being controlled, stay
     * opaque. Others fade to the scroll progress, or animate when asked, and only sticker-tagged
     * children can animate.
     */
    internal fun updateOutOfBoundStickerAlpha(progress: Float, animate: Boolean = false) {
        scrollProcess = progress
        val thisRect = Rect()
        getGlobalVisibleRect(thisRect)

        children.forEach {
            val frameRect = Rect()
            it.getGlobalVisibleRect(frameRect)
            // Sticker frames include padding that would otherwise push them past the page edge too
            // early.
            if(it.tag is StickerView) {
                //Cut off the padding area
                frameRect.left += stickerContentPadding / 2
                frameRect.right -= stickerContentPadding
            }
            if (((it.tag as? StickerView)?.isControlling == true) ||
                (frameRect.left >= thisRect.left && frameRect.right <= thisRect.right)) {
                it.alpha = 1f
            } else {
                if (animate) {
                    (it.tag as? StickerView)?.animate(progress)
                } else {
                    it.alpha = progress
                }
            }
        }
    }

    /**
     * Sticker views are placed at their current left and top with their layout-param size instead
     * of through the base layout.
     */
    override fun layoutChild(child: View) {
        if (stickerOperator.isStickerView(child).not()) {
            super.layoutChild(child)
        } else {
            child.layout(
                child.left, child.top,
                child.left + child.layoutParams.width,
                child.top + child.layoutParams.height
            )
        }
    }

    override fun measureChild(child: View) {
        // Sticker views are measured with a MeasureSpec of 0, which is UNSPECIFIED with size 0.
        if (stickerOperator.isStickerView(child).not()) {
            super.measureChild(child)
        } else { child.measure(0, 0) }
    }

    /**
     * Records the event, then lets a qualifying touch-down prepare page reordering before normal
     * handling.
     */
    override fun onTouchEvent(event: MotionEvent?): Boolean {
        latestMotionEvent = event
        event?.takeIf { isValidToStartPageReordering(it) }?.let {
            pageReorder.setupReorderingPage(parent as View, it)
        }
        return super.onTouchEvent(event)
    }

    /**
     * A reorder may start only on touch-down in page edit, while this page is centred, the state
     * is not changing and the reorder is on standby.
     */
    private fun isValidToStartPageReordering(event: MotionEvent) =
        event.actionMasked == MotionEvent.ACTION_DOWN &&
                viewModel.isInPageEdit() &&
                pivModel.isPageCenterOnScreen(pageIndex) &&
                !viewModel.stateChanging &&
                pageReorder.isOnStandbyPageReorder

    /**
     * In page edit every touch is taken from the children, so item views do not react.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        (viewModel.isInPageEdit() || super.onInterceptTouchEvent(ev))

    /**
     * Returning false for drag start stops further events for this drag; enter, location, exit and
     * end always report handled.
     */
    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        event ?: return false
        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> onDragStarted(event)
            DragEvent.ACTION_DRAG_ENTERED -> { onDragEntered(); true }
            DragEvent.ACTION_DRAG_LOCATION -> {
                onDragLocated(event)
                true
            }
            DragEvent.ACTION_DROP -> onDragDrop(event)
            DragEvent.ACTION_DRAG_ENDED -> { onDragEnded(event); true }
            DragEvent.ACTION_DRAG_EXITED -> { onDragExited(); true }
            else -> false
        }
    }

    /**
     * Page edit refuses the drag; sticker content is accepted with no setup. Only
     * workspace-relevant clip data starts drag handling here.
     */
    private fun onDragStarted(event: DragEvent): Boolean {
        var result = false
        if (viewModel.isInPageEdit()) return result
        if (viewModel.isStickerContentAcceptable(event)) return true

        if (clipDataHelper.isInterestingData(event, HoneyType.WORKSPACE)) {
            isDragging = true
            initializeBeforeDrag()
            setDragAnnouncer()

            (event.localState as? DragInfo)?.let {
                val item = it.dragItems[0].item
                val workspaceItem = viewModel.getWorkspaceItemWithPageRank(item.id, pageIndex)
                var freeGridItem: FreeGridItem?
                if (dragAnimationOperator == null) {
                    it.dragItems.forEach { dragItem ->
                        freeGridItem = viewModel.getWorkspaceItemWithPageRank(dragItem.item.id, pageIndex)
                        if (freeGridItem != null) {
                            dragItem.view?.removeFromParent()
                        }
                    }
                }
                // The drag is handed to the view model only when it starts within this page's
                // width.
                if (event.x >= 0f && event.x <= width) {
                    viewModel.initDrag(it)
                }
                // With a screen reader on, the dragged item's label is announced.
                workspaceItem?.apply {
                    dragAnnouncer?.draggedItemLabel(label)
                    dragAnnouncer?.startDrag(label)
                }
            }
            // Stored for every workspace-relevant drag, even if it starts outside this page.
            viewModel.setDragInfo(event)
            info("ACTION_DRAG_STARTED, pageIndex = $pageIndex, pageId = ${getPageId()}")
            result = true
        }
        return result
    }

    /**
     * A pending widget without an id (-1) is given a freshly allocated and bound id on enter, and
     * its dropped flag is reset so clearPendingWidgetId can release the id if no drop follows.
     */
    private fun onDragEntered() {
        info("ACTION_DRAG_ENTERED")

        viewModel.dragInfo?.let { info ->
            val pendingItem = info.dragItems[0].item as? PendingItem
            pendingItem?.let {
                if (!it.isShortcut && it.widgetId == -1) {
                    viewModel.pendingWidgetDropped = false
                    pendingItem.widgetId =
                        viewModel.allocateAndBindWidget(
                            pendingItem.componentName,
                            pendingItem.user,
                        )
                }
            }
        }

        // Drags from app lists, the widget list, an open folder, add-item or quick options show
        // the drag target bar.
        viewModel.dragInfo?.apply {
            if (from(HoneyType.APPLIST) ||
                from(HoneyType.CUSTOMAPPLIST) ||
                from(HoneyType.WIDGETLIST) ||
                from(AppScreen.OpenFolder) ||
                from(OtherType.ADD_ITEM) ||
                from(OtherType.QUICK_OPTION)
            ) {
                viewModel.showDragTargetBar()
            }
        }
    }

    /**
     * Sticker content only pulls the next page, and a popup folder blocks all feedback. Otherwise
     * the order is announcement, hover feedback, page pull, then guide lines, which read the mode
     * set by the hover step.
     */
    private fun onDragLocated(event: DragEvent) {
        if (viewModel.isStickerContentAcceptable(event)) {
            pullNextPage(event)
            return
        }

        if (viewModel.changedHoneyState is PopupFolderMode) {
            return
        }

        viewModel.dragInfo?.let { info ->
            val dragViewInfo = makeDragViewInfo(event.x.toInt(), event.y.toInt(), info)

            dragAnnouncer?.enterNewCell(dragViewInfo.touchPoint)

            onDragLocatedIfNeeded(dragViewInfo, info, event)

            pullNextPageIfNeeded(event, info)
            showGuideLineIfNeeded(dragViewInfo)
        }
    }

    /**
     * Guide lines show only with no folder or stack hover and no page scroll in progress;
     * otherwise they are hidden.
     */
    private fun showGuideLineIfNeeded(dragViewInfo: DragViewInfo) {
        val isShow = dragMode == DRAG_MODE_NONE && !isPageScrolling
        viewModel.setVerticalGuideLine(dragViewInfo, isShow)
        viewModel.setHorizontalGuideLine(dragViewInfo, isShow)
        viewModel.setSideGuideLine(dragViewInfo, isShow)
    }

    /**
     * A touch point of -1 on either axis means no position, so no hover feedback is given.
     */
    private fun onDragLocatedIfNeeded(dragViewInfo: DragViewInfo, info: DragInfo, event: DragEvent) {
        if (dragViewInfo.touchPoint.x == -1 ||
            dragViewInfo.touchPoint.y == -1
        ) {
            return
        }
        val dragView = info.dragItems[0].view
        val dragItem = info.dragItems[0].item
        val destView = getChildAt(dragViewInfo.touchPoint.x, dragViewInfo.touchPoint.y)

        // Widget containers and pending widgets go to the stacked-widget logic; icon views, other
        // pending items and empty items go to the folder logic.
        if(dragView is WidgetHostViewContainer ||
            ((dragItem is PendingItem) &&
            !dragItem.isShortcut)) {
            val itemByPoint = getItemByPoint(dragViewInfo.touchPoint)
            if (destView is WidgetDropAcceptable && destView.isDropAcceptable()) {
                onDragWidgetCell(info.dragItems[0], destView, dragViewInfo.dragViewCenter, info.fromType)
            } else {
                // Moving off an acceptable widget cancels the pending stack edit and hides the
                // highlight if it was shown.
                clearStackedWidgetEditJob()
                if (dragMode == DRAG_MODE_CREATE_STACKED_WIDGET) {
                    stackedWidgetCreateModeBackgroundHolder.hide()
                }
                setDragMode(DRAG_MODE_NONE)
            }
            // Same-span widget over a full stack: show the maximum toast once at a time.
            if (destView is WidgetDropAcceptable && !destView.isDropAcceptable() &&
                isSameSpan(itemByPoint, dragItem)
            ) {
                // A running toast job is kept, so the toast is scheduled once while hovering
                // rather than on every location event.
                if (stackedWidgetMaximumToastJob?.isActive != true) {
                    stackedWidgetMaximumToastJob = getStackedWidgetMaximumToastJob()
                }
            }
        } else if(dragView is IconView || dragItem is PendingItem || dragItem is EmptyItem) {
            // Hovering anything other than an icon drops any folder hover state.
            if(destView is IconView)
                onDragIconCell(destView, event, dragViewInfo.dragViewCenter)
            else {
                clearOpenFolderJob()
                drawFolderBg(folderBgDrawingView, false)
                setDragMode(DRAG_MODE_NONE)
            }
        }
    }

    /**
     * Pages are pulled only while the drag's y lies between 0 and the bottom edge.
     */
    private fun pullNextPageIfNeeded(event: DragEvent, info: DragInfo) {
        val dropPosition = event.y.toInt()
        if (dropPosition < 0 || dropPosition > bottom) return

        val dragView = info.dragItems[0].view
        val dragItem = info.dragItems[0].item

        // For widgets the point is moved from the finger to the view's centre: a 400-pixel-wide
        // view touched at x 50 adds 150 to x.
        if (((dragItem as? SpannableItem)?.needCommonSpannableLogic == true) ||
            ((dragItem as? PendingItem)?.isShortcut == false)
        ) {
            val additionalPoint = Point(event.x.toInt(), event.y.toInt())
            info.dragItems[0].point?.let { point ->
                dragView?.let {
                    additionalPoint.x += (it.width / 2 - point.x)
                    additionalPoint.y += (it.height / 2 - point.y)
                }
            }
            pullNextPage(event, additionalPoint)

        } else {
            pullNextPage(event)
        }
    }

    /**
     * The announcer is built once, and only when a screen reader is on and the parent is a
     * FastRecyclerView.
     */
    private fun setDragAnnouncer() {
        isScreenReaderEnabled = accessibilityUtils.isScreenReaderEnabled
        if (isScreenReaderEnabled.not()) {
            return
        }

        if (dragAnnouncer == null) {
            getFrViewTypeParent()?.also {
                dragAnnouncer = DragAnnouncer(it, this, accessibilityUtils)
            }
        }
    }

    /**
     * Sticker content goes to the content receiver; everything else is dropped according to the
     * hover mode.
     */
    private fun onDragDrop(event: DragEvent, externalLoc: IntArray? = null): Boolean {
        if (viewModel.isStickerContentAcceptable(event)) {
            return stickerContentReceiver.accept(event)
        }

        info("ACTION_DROP ${pageIndex}")

        viewModel.setDragInfo(event)

        // Pending delayed folder opens and stack edits are cancelled before the drop runs, so they
        // cannot fire afterwards.
        clearOpenFolderJob()
        clearStackedWidgetEditJob()

        // Stays false only when a plain drop fails; the folder and stack branches always count as
        // handled.
        var dragSuccessful = false
        var singleRealItem: DragItem? = null
        viewModel.dragInfo?.let {
            when (dragMode) {
                DRAG_MODE_NONE -> {
                    info("DRAG_MODE_NONE")
                    // Plain placement through onDrop, followed by closing a popup folder.
                    dragSuccessful = onDrop(it.dragItems[0].view, event, externalLoc)
                    closeFolderIfNeeded()
                }
                DRAG_MODE_FOLDER_RING -> {
                    info("DRAG_MODE_FOLDER_RING")
                    val destView = getChildAt(event.x.toInt(), event.y.toInt())

                    // A folder drop happens only when the finger is still over an icon: icons and
                    // shortcuts join or create a folder, and pending items start shortcut
                    // configuration.
                    if (destView is IconView) {
                        if(it.dragItems[0].view is IconView || it.dragItems[0].item is ShortcutItem) {
                            onDropIconBg(destView, it.dragItems, event)
                        } else {
                            if(it.dragItems[0].item is PendingItem) {
                                onDropPendingIconBg(destView, it.dragItems[0])
                            }
                        }
                    }
                    folderBgDrawingView = null
                    dragSuccessful = true
                }
                DRAG_MODE_CREATE_STACKED_WIDGET -> {
                    info("DRAG_MODE_CREATE_STACKED_WIDGET")
                    stackedWidgetCreateModeBackgroundHolder.hide()
                    val dropPosition = event.x.toInt()
                    val destView = getChildAt(dropPosition, event.y.toInt())

                    // The widget is merged into the stack only when the target still accepts it
                    // and the spans still match.
                    if (destView is WidgetDropAcceptable &&
                        (it.dragItems[0].view is WidgetHostViewContainer || it.dragItems[0].item is PendingItem) &&
                        isAbleToCreateStackedWidget(it.dragItems[0], destView)
                    ) {
                        val fadeOutView = it.dragItems[0].view
                        fadeOutView?.apply {
                            // A dragged widget view is made fully opaque and its drag animation
                            // finished before it joins the stack.
                            if (this is SpannableWidgetView) {
                                this.alpha = 1f
                            }
                            DragAnimationOperator.getDragAnimationOperator(this)?.finish()
                            onDropWidget(destView, this, it.dragItems[0].item)
                        }
                    }
                    dragSuccessful = true
                }
                // Any other mode also reports the drop as handled.
                else -> dragSuccessful = true
            }

            // Failed drops from the hotseat, a folder or a stacked widget run the source's cancel
            // callback with false.
            if (!dragSuccessful) {
                if (it.from(HoneyType.HOTSEAT) || it.from(HoneyType.FOLDER) || it.from(
                        HoneyType.STACKEDWIDGET
                    )
                ) {
                    it.cancelCallback(false)
                }
            }

            // A hotseat drag that carried at least one app item notifies the view model of the
            // hotseat change.
            if (it.from(HoneyType.HOTSEAT)) {
                it.dragItems.forEach { item -> if (item.item is AppItem) singleRealItem = item }
                singleRealItem?.run {
                    viewModel.onHotseatChange()
                }
            }

            // The source is told about every drop, successful or not.
            it.doOnDrop(DropTarget.Workspace, it, dragSuccessful)
            dragAnimationOperator?.finish()
            dragAnnouncer?.itemMoved()
        }
        if (accessibilityUtils.isScreenReaderEnabled) {
            dragAnnouncer?.resetDescription()
        }
        // Drags from running tasks report the drop as not handled; every other source reports it
        // handled.
        viewModel.dragInfo?.let {
            return !it.from(HoneyType.RUNNINGTASKS)
        }

        return true
    }

    /**
     * Undoes the hover state of the current mode, then resets the mode and any pending toast.
     */
    private fun onDragExited() {
        info("ACTION_DRAG_EXITED")
        when (dragMode) {
            DRAG_MODE_FOLDER_RING -> {
                clearOpenFolderJob()
                drawFolderBg(folderBgDrawingView, false)
            }
            DRAG_MODE_CREATE_STACKED_WIDGET -> {
                clearStackedWidgetEditJob()
                stackedWidgetCreateModeBackgroundHolder.hide()
            }
        }
        setDragMode(DRAG_MODE_NONE)
        clearStackedWidgetMaximumToastJob()

        if (accessibilityUtils.isScreenReaderEnabled) {
            dragAnnouncer?.resetDescription()
        }
    }

    /**
     * Resets every piece of drag feedback, in any mode, whether this page got the drop or not.
     */
    private fun onDragEnded(event: DragEvent) {
        info("ACTION_DRAG_ENDED, dragInfo=${viewModel.dragInfo}")
        isDragging = false
        setEditGuideVisible(INVISIBLE)
        setIsBounceNeeded(false)
        clearFolderBg()
        clearOpenFolderJob()
        clearStackedWidgetEditJob()
        clearStackedWidgetMaximumToastJob()
        clearGuideLine()
        resetBounceAnimation()
        setDragMode(DRAG_MODE_NONE)
        // Needs the event's result flag, so it runs on the ended event rather than on the drop.
        clearPendingWidgetId(event)
        if (accessibilityUtils.isScreenReaderEnabled) {
            dragAnnouncer?.resetDescription()
        }
    }

    private fun clearGuideLine() {
        viewModel.setVerticalGuideLine(null, false)
        viewModel.setHorizontalGuideLine(null, false)
        viewModel.setSideGuideLine(null, false)
    }

    /**
     * A pending widget id allocated on enter is kept only if the drop succeeded and the view model
     * marked it dropped; otherwise it is deleted with the reason logged.
     */
    private fun clearPendingWidgetId(event: DragEvent) {
        if (event.result && viewModel.pendingWidgetDropped) {
            return
        }

        viewModel.dragInfo?.let {
            val item = it.dragItems[0].item
            if ((item is PendingItem) && (item.isShortcut.not()) && item.widgetId != -1) {
                val reason =
                    "drop canceled - event: ${event.result}, dropped: ${viewModel.pendingWidgetDropped}"
                viewModel.deletePendingWidgetId(item, reason)
            }
        }
    }

    /**
     * Entry for drag events forwarded from another view: enter, location and exit go through
     * onDrag, drop uses the forwarder's screen location, and start or end return false.
     */
    fun onDragToCellLayout(event: DragEvent?, externalLoc: IntArray?): Boolean {
        return when (event?.action) {
            DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> {
                onDrag(null, event)
            }
            DragEvent.ACTION_DROP -> {
                onDragDrop(event!!, externalLoc)
            }
            else -> false
        }
    }

    /**
     * Only a popup folder state leaves to the normal home screen; other states are untouched.
     */
    private fun closeFolderIfNeeded() {
        if (viewModel.changedHoneyState is PopupFolderMode) {
            viewScope.launch {
                // Leave the popup folder and go back to the normal home screen after a short delay.
                delay(100L)
                parentHoney.honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)
            }
        }
    }

    /**
     * Keyboard focus moving on clears any widget focus outline first.
     */
    override fun focusSearch(focused: View?, direction: Int): View? {
        clearWidgetFocusOutline()
        return super.focusSearch(focused, direction)
    }

    /**
     * True only for a pending or stacked widget item whose spans equal the target item's; any
     * other drag item gives false.
     */
    private fun isSameSpan(targetItem: FreeGridItem?, dragItem: BaseItem?): Boolean {
        val resolutionSpan = when (dragItem) {
            is PendingItem -> Point(dragItem.spanX, dragItem.spanY)
            is SpannableWidgetItem -> Point(dragItem.spanX,dragItem.spanY)
            else -> null
        }

        return (targetItem != null && resolutionSpan != null &&
                targetItem.spanX == resolutionSpan.x &&
                targetItem.spanY == resolutionSpan.y) == true
    }

    /**
     * Removes the ring from the drawn icon and forgets it; nothing happens when no icon is drawn.
     */
    private fun clearFolderBg() {
        folderBgDrawingView?.let {
            info("clearFolderBg ${pageIndex} ${it}")
            it.setFolderBackground(false, null)
            folderBgDrawingView = null
        }
    }

    /**
     * Obtained once and kept; it stays null if none exists for this view.
     */
    private fun initializeBeforeDrag() {
        if (dragAnimationOperator == null) {
            dragAnimationOperator = DragAnimationOperator.getDragAnimationOperator(this)
        }
    }

    /**
     * Removes the colour filter and the page background's stroke when the background is a layer
     * drawable.
     */
    fun clearBackgroundColor() {
        (background as? LayerDrawable)?.run {
            colorFilter = null
            (this.findDrawableByLayerId(R.id.page_background) as? GradientDrawable)?.setStroke(0, null)
        }
    }

    /**
     * Turns a screen-space drop point into view space; a page at screen x 100 turns x 350 into
     * 250.
     */
    private fun makeDragViewInfoWithOutsidePoint(dropPoint: Point, dragInfo: DragInfo): DragViewInfo {
        val windowLocation = IntArray(2)
        getLocationOnScreen(windowLocation)

        val pointInView = Point(dropPoint.x - windowLocation[0], dropPoint.y - windowLocation[1])
        return makeDragViewInfo(pointInView.x, pointInView.y, dragInfo)
    }

    /**
     * Handles [DragEvent.ACTION_DROP].
     */
    private fun onDrop(
        dragView: View?,
        event: DragEvent,
        externalLoc: IntArray?
    ): Boolean {
        // Without drag info nothing is dropped and the result is false.
        val dragInfo = viewModel.dragInfo
        if (dragInfo != null) {
            // Offset of this layout from the external drag source on screen
            val offset = intArrayOf(0, 0)
            // For forwarded drops the event is in the forwarder's coordinates; a page at screen x
            // 100 with a forwarder at 40 shifts x by 60, so 500 becomes 440.
            if (externalLoc != null) {
                val screenLoc = intArrayOf(0, 0)
                getLocationOnScreen(screenLoc)
                offset[0] = screenLoc[0] - externalLoc[0]
                offset[1] = screenLoc[1] - externalLoc[1]
            }
            // The point is clamped into 0 to width and 0 to height, so a drop just past an edge
            // lands on the edge.
            val dragViewInfo = makeDragViewInfo(
                maxOf(minOf(event.x.toInt() - offset[0], this.width), 0),
                maxOf(minOf(event.y.toInt() - offset[1], this.height), 0),
                dragInfo
            )
            viewModel.initDragViewInfo(dragView, dragViewInfo)

            // A page id of -1 means this page is not stored yet, so an empty page is inserted and
            // bound first.
            if (viewModel.getPageIdByRank(pageIndex) == -1) {
                val newPageId = viewModel.insertEmptyPage(pageIndex, false)
                info("Listed pageId : ${newPageId} into repository due to new page drop")
                DataBindingUtil.findBinding<FreeGridCelllayoutBinding>(this)?.setPageId(newPageId)
            }

            // The dragged view is shown again, and a widget view made opaque, before the reorder
            // result is returned.
            dragView?.visibility = View.VISIBLE
            if (dragView is SpannableWidgetView) {
                dragView.alpha = 1.0f
            }

            info("ACTION_DROP, dragViewInfo = $dragViewInfo")
            return viewModel.endReorder(pageIndex, dragInfo, dragViewInfo, true)
        }
        return false
    }

    /**
     * Stops bounce animations still running on icons.
     */
    private fun resetBounceAnimation() {
        children.forEach { view ->
            if (view is IconView) {
                if (view.isRunningBounceAnimation) {
                    view.stopBounceAnimation()
                }
            }
        }
    }

    private fun isPendingWidget(item: BaseItem): Boolean {
        return item is PendingItem && !item.isShortcut
    }

    /**
     * No folder background is shown while a folder icon is among the dragged views. Otherwise the
     * dragged view's centre must lie within the target's background bounds and the target must be
     * a workspace item.
     */
    private fun onDragIconCell(destView: IconView, event: DragEvent, viewCenter: Point) {
        if (clipDataHelper.getDragInfo(event)?.dragItems?.any { it.view is FolderIconView } == true) {
            return
        }
        val shouldShowFolderBg = if (destView.isDrawBgBounds(
                viewCenter.x.toFloat(), viewCenter.y.toFloat()
            ) && viewModel.getWorkspaceItem(destView.itemId) != null
        ) {
            true
        } else {
            false
        }
        if (shouldShowFolderBg && viewModel.changedHoneyState !is PopupFolderMode) {
            // The open job is made once per hover and only for existing folders.
            if (openFolderJob == null && destView is FolderIconView) {
                openFolderJob = getOpenFolderJob(destView)
            }
            drawFolderBg(destView, true)
            if (accessibilityUtils.isScreenReaderEnabled) {
                dragAnnouncer?.folderingChecked()
            }
            // Mode 1 is DRAG_MODE_FOLDER_RING; it is set after drawFolderBg, so the first location
            // event draws the ring and later ones skip it.
            setDragMode(1)
        } else {
            clearOpenFolderJob()
            drawFolderBg(folderBgDrawingView, false)
            setDragMode(0)
        }
    }

    /**
     * Stack mode needs a matching widget and the dragged centre within the central part of the
     * target.
     */
    private fun onDragWidgetCell(
        dragItem: DragItem, destView: WidgetDropAcceptable,
        dragViewCenter: Point, dragType: DragType
    ) {
        if (isAbleToCreateStackedWidget(dragItem, destView) && isWidgetOverlapped(destView.view, dragViewCenter)) {
            // Mode 2 is DRAG_MODE_CREATE_STACKED_WIDGET; the highlight is shown only on the first
            // event of a hover.
            if (dragMode != 2) {
                info("show StackedWidgetBg")
                stackedWidgetCreateModeBackgroundHolder.show(destView.view)
            }
            // Pending widgets show the highlight but never start the delayed edit.
            if (stackedWidgetEditJob == null && dragItem.item !is PendingItem) {
                dragItem.view?.let { dragView ->
                    // Drop target type 0 waits longer before entering edit
                    val delayTime = if (destView.dropTargetType == 0) 2000L else 800L
                    stackedWidgetEditJob = getStackedWidgetEditJob(
                        destView, dragView, dragItem.item, dragType, delayTime
                    )
                }
            }
            setDragMode(2)
        } else {
            // Leaving stack mode hides the highlight and cancels the edit job; mode 0 is
            // DRAG_MODE_NONE.
            if (dragMode == 2) {
                stackedWidgetCreateModeBackgroundHolder.hide()
            }
            clearStackedWidgetEditJob()
            setDragMode(0)
        }
    }

    /**
     * Drawn before super so the highlight is painted under the child views.
     */
    override fun onDraw(canvas: Canvas) {
        stackedWidgetCreateModeBackgroundHolder.run { update(canvas) }
        super.onDraw(canvas)
    }

    /**
     * A widget cannot stack onto itself, and items of width 1 (and non-widget items, which default
     * to 1) are refused. Otherwise spans must match exactly: 2x2 onto 2x2 passes, 4x2 onto 2x2
     * fails.
     */
    private fun isAbleToCreateStackedWidget(
        dragItem: DragItem, destView: WidgetDropAcceptable
    ): Boolean {
        val isSameWidget = dragItem.view == destView
        if (isSameWidget) {
            info("isAbleToCreateStackedWidget: false, Same widget")
            return false
        }
        var spanX = 1
        var spanY = 1
        val dragItemBaseItem = dragItem.item
        when (dragItemBaseItem) {
            is PendingItem -> {
                spanX = dragItemBaseItem.spanX
                spanY = dragItemBaseItem.spanY
            }

            is WidgetItem -> {
                spanX = dragItemBaseItem.spanX
                spanY = dragItemBaseItem.spanY
            }

            else -> {}
        }
        if (spanX <= 1) {
            info("isAbleToCreateStackedWidget: can't create stacked widget. spanX=$spanX")
            return false
        }
        // The cast throws if the target's layout params are not cell layout params.
        val destViewParams = destView.view.layoutParams as CellLayout.LayoutParams
        return (destViewParams.cellHSpan == spanX
                && destViewParams.cellVSpan == spanY)
    }

    /**
     * Uses the central 80% of the target on each axis; a 400-wide widget at 0 counts x from 40 to
     * 360, edges included.
     */
    private fun isWidgetOverlapped(destView: View, dragViewCenter: Point): Boolean {
        val coordinate = Rect(
            destView.left, destView.top,
            destView.right, destView.bottom
        )
        val widthHalf = (coordinate.width() * 0.8f) / 2
        val heightHalf = (coordinate.height() * 0.8f) / 2
        return (dragViewCenter.x >= (coordinate.centerX() - widthHalf)
                && dragViewCenter.x <= (coordinate.centerX() + widthHalf)
                && dragViewCenter.y >= (coordinate.centerY() - heightHalf)
                && dragViewCenter.y <= (coordinate.centerY() + heightHalf))
    }

    /**
     * The merge itself is done by the view model.
     */
    private fun onDropWidget(
        destView: WidgetDropAcceptable,
        dragWidget: View,
        widgetItem: BaseItem
    ) {
        viewModel.onWidgetDropOntoWidgetDropTarget(destView, dragWidget, widgetItem)
    }

    /**
     * Get dropView which is located where dragged icon were.
     * Note that this is only for animation which is not real-view.
     */
    private fun getFolderDropIconViewList(
        sourceItems: List<DragItem>,
        event: DragEvent, listSize: Int
    ): MutableList<View> {
        // At most listSize views are made (at least one); dragged items that are not icon views
        // are skipped.
        val dropIcons = mutableListOf<View>()
        val loc = intArrayOf(0, 0)
        this.getLocationOnScreen(loc)
        sourceItems.take(listSize.coerceAtLeast(1)).forEach {
            val iconView = it.view as? IconView ?: return@forEach
            val iconSize = iconView.itemStyle.itemSize
            val dropView = createDropView(
                iconView.icon, event, iconSize, loc
            ).apply {
                // Items dragged from the touch point start where the icon sits under the finger,
                // in screen space, with the icon's rotation.
                if (it.draggedFromTouchPoint) {
                    val position = it.point ?: Point(0, 0)
                    x = (event.x + loc[0] + (iconView.view.width - iconSize) / 2
                            - position.x)
                    y = (event.y + loc[1] + iconView.itemStyle.position.y -
                            position.y)
                    rotation = iconView.view.rotation
                }
            }
            // Views are added to the root view; the caller's animation listener is expected to
            // remove them.
            rootView.addView(dropView, ViewGroup.LayoutParams(iconSize, iconSize))
            dropIcons.add(dropView)
        }
        return dropIcons
    }

    /**
     * Records the target on the pending shortcut, then starts its configuration; the registered
     * runnable finishes the folder drop afterwards.
     */
    private fun onDropPendingIconBg(targetView: IconView, dragItem: DragItem) {
        val shortcutTarget = dragItem.item as PendingItem
        shortcutTarget.folderTargetView = targetView.view
        viewModel.setUpShortcutFolderDropRunnable(FreeGridCellLayoutOnDropPendingIconBg1(this))
        viewModel.startShortcutConfig(shortcutTarget)
        drawFolderBg(targetView, false)
        folderBgDrawingView = null
    }

    /**
     * Returns null without a root view, Unit after adding to an existing folder, or the post
     * result after creating a folder.
     */
    internal fun onDropPendingIcon(targetView: IconView, dragItemList: List<DragItem>): Any? {
        if (rootView == null) return null
        return if (targetView is FolderIconView) {
            addResultShortcutToExistingFolder(
                targetView, dragItemList
            )
            Unit
        } else {
            createFolderAndAddResultShortcut(targetView, dragItemList)
        }
    }

    /**
     * The new folder is looked up at the target's old cell, hidden while the shortcut is added,
     * shown, and opened in a post after the old target view is removed.
     */
    private fun createFolderAndAddResultShortcut(
        targetView: IconView, dragItems: List<DragItem>
    ): Boolean {
        val x = (targetView.iconViewLayoutParams as? CellLayout.LayoutParams)?.cellX ?: -1
        val y = (targetView.iconViewLayoutParams as? CellLayout.LayoutParams)?.cellY ?: -1
        viewModel.createFolderByDrop(targetView.itemId, dragItems)
        val folderIconView = getFolderChildAt(x, y)
        folderIconView?.view?.visibility = View.INVISIBLE
        val resultContainerId = (folderIconView as SearchableView).itemId
        viewModel.addToExistFolder(resultContainerId, dragItems, true)
        folderIconView.view.visibility = View.VISIBLE
        targetView.view.removeFromParent()
        // The cast to SearchableView above throws if no folder view is found at that cell.
        return folderIconView.view.post {
            (folderIconView as? FolderOpenable)?.openFolder(true, true)
        }
    }

    /**
     * Adds to the folder without updating the icon, then notifies the change.
     */
    private fun addResultShortcutToExistingFolder(
        targetView: IconView, dragItems: List<DragItem>
    ) {
        val resultContainerId = (targetView as SearchableView).itemId
        viewModel.addToExistFolder(
            resultContainerId, dragItems, false
        )
        viewModel.notifyFolderItemsChanged(resultContainerId)
    }

    /**
     * Drop animation views are limited to the free preview slots: a new folder keeps one slot for
     * the target icon, and an existing folder loses its drawn icons.
     */
    private fun onDropIconBg(target: IconView, dragItems: List<DragItem>, event: DragEvent) {
        if (rootView == null) return
        val totalNum = FolderIconSupplier.maxCountInPreview
        if (target is FolderIconView) {
            dropToExistFolder(
                target,
                dragItems,
                getFolderDropIconViewList(
                    dragItems, event, totalNum - (target.iconSupplier as FolderIconSuppliable).drawIconCount
                )
            )
        } else {
            dropToCreateFolder(
                target,
                dragItems,
                getFolderDropIconViewList(dragItems, event, totalNum - 1)
            )
        }
        resetBounceAnimation()
    }

    /**
     * The target icon's honey is detached without destroying it, the folder is made at the
     * target's scale and angle, then the folder view stays hidden until the listener runs after
     * the drop animation.
     */
    private fun dropToCreateFolder(
        targetView: IconView,
        dragItemList: List<DragItem>,
        dropIcons: List<View>
    ) {
        val scale = targetView.itemStyle.scale
        val rotation = targetView.view.rotation
        info("dropToCreateFolder targetView=$targetView  $scale  $rotation dragItemList=${dragItemList}")
        val x = (targetView.iconViewLayoutParams as? CellLayout.LayoutParams)?.cellX ?: -1
        val y = (targetView.iconViewLayoutParams as? CellLayout.LayoutParams)?.cellY ?: -1
        val honey = parentHoney.honeys.firstOrNull{ it.getData()?.id == targetView.iconViewItemId }
        honey?.let { parentHoney.removeHoney(it, destroyHoney = false) }
        viewModel.createFolderByDrop(
            targetView.itemId, dragItemList, targetView.itemStyle.scale, targetView.view.rotation
        )
        // The animation is taken before the folder view is looked up at the target's cell.
        val anim = targetView.getIconDropAnim(dropIcons)
        val folderIconView = getFolderChildAt(x, y)
        folderIconView?.view?.visibility = View.INVISIBLE
        val resultContainerId = (folderIconView as SearchableView).itemId
        viewModel.addToExistFolder(resultContainerId, dragItemList, true)
        anim.addListener(
            FreeGridCellLayoutDropToCreateFolderListener(
                this, folderIconView, targetView, resultContainerId, dropIcons, honey
            )
        )
        anim.start()
    }

    /**
     * The folder takes the target icon's style, angle and the same layout params object, so it
     * keeps the same place and size.
     */
    internal fun setCreatedFolderViewParamsAsTargetView(targetView: IconView, folderView: IconView, honeyId: Int) {
        parentHoney.honeys.firstOrNull { it.getData()?.id ==  honeyId }?.reapplyIconUI(targetView.itemStyle)
        folderView.itemStyle = targetView.itemStyle
        folderView.view.rotation = targetView.view.rotation
        val targetViewLayoutParams = getFreeGridLayoutParams(targetView.view)
        if (targetViewLayoutParams != null) {
            folderView.view.layoutParams = targetViewLayoutParams
        }
    }

    /**
     * Items are stored first; the folder refreshes and the animation views are removed only when
     * the animation ends.
     */
    private fun dropToExistFolder(targetView: IconView, dragItemList: List<DragItem>, dropIcons: List<View>) {
        info("dropToExistFolder targetView=$targetView dragItemList=$dragItemList")

        val animator = targetView.getIconDropAnim(dropIcons)
        val targetItemId = (targetView as SearchableView).itemId
        viewModel.addToExistFolder(targetItemId, dragItemList, updateIcon = false)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                info("dropToExistFolder onAnimationEnd")
                viewModel.notifyFolderItemsChanged(targetItemId) {
                    dropIcons.forEach { (it.parent as? ViewGroup)?.removeView(it) }
                }
            }
        })
        animator.start()
    }

    /**
     * Draws or removes the ring on the given icon and remembers it only while drawing. DRAG and
     * DEFAULT match the folder ring and none mode values.
     */
    fun drawFolderBg(target: IconView?, isDrag: Boolean) {
        // Skip when the folder background is already in the requested state
        if (isDrag && dragMode == DRAG || !isDrag && dragMode == DEFAULT) return

        val folderStyle = viewModel.folderStyle

        // Drawing a new ring clears the old icon first, so only one ring shows.
        if (isDrag && folderBgDrawingView != null) clearFolderBg()

        target?.let {
            it.setFolderBackground(
                FolderIconSupplier.createBackgroundBitmap(
                    context, it.itemStyle.itemSize, folderStyle.getColoredBg(context),
                    folderStyle.useDefaultImage,
                    folderStyle.getColor(0)
                ).toDrawable(context.resources), isDrag
            )
        }

        info("drawFolderBg $pageIndex $target $isDrag")

        folderBgDrawingView = if (isDrag) target else null
    }

    /**
     * Only blur containers are updated; the padding joins the recycler view left padding, left
     * inset and this layout's left padding, and the cell arguments are not used.
     */
    override fun updateBlurContainerByCell(
        view: View,
        destCellX: Int,
        destCellY: Int,
        spanX: Int,
        spanY: Int,
    ) {
        if (view is BlurBackgroundContainer) {
            viewModel.layoutStyleInfo.value?.let { layoutInfo ->
                val fitSystemBarsPadding = Point(
                    layoutInfo.fastRecyclerViewPaddingLeft + layoutInfo.leftInset + paddingLeft,
                    layoutInfo.fastRecyclerViewPaddingTop
                )
                view.updateBlurBackground(
                    fitSystemBarsPadding,
                    view.layoutParams as CellLayout.LayoutParams
                )
            }
        }
    }

    override fun onWidgetResize(view: View, destCellX: Int, destCellY: Int, spanX: Int, spanY: Int) {
        view?.apply {
            updateBlurContainerByCell(this, destCellX, destCellY, spanX, spanY)
        }
    }

    /**
     * The view model saves the new cell and span for the item on this page; the call always
     * reports success.
     */
    override fun onWidgetResizeReordered(cell: Point, cellSpan: Point, itemId: Int, isFinished: Boolean): Boolean {
        viewModel.endWidgetResize(pageIndex, cell, cellSpan, itemId)
        return true
    }

    override fun onWidgetResizableFrameClosed() {
        info("onWidgetResizableFrameClosed")
        resetBounceAnimation()
    }

    /**
     * No frame appears while the parent scrolls or when the item is missing or not a widget. With
     * disallowIfNotResizable, a non-resizable widget's frame is removed right after it is shown.
     */
    fun showResizableFrame(itemId: Int, disallowIfNotResizable: Boolean = false) {
        if (isParentScrolling()) {
            info("showResizableFrame - ignored by scroll")
            return
        }

        val item = viewModel.items.find { it is SpannableWidgetItem && it.id == itemId }
        if (item == null) {
            info("showResizableFrame - Item is not found")
            return
        }

        val targetView = getChildWithId(itemId)
        if (targetView == null) {
            info("showResizableFrame - targetView is not found")
            return
        }

        if (targetView !is SpannableWidgetView) {
            info("The view to drop is not widget view thus cancel showing resize frame")
            return
        }

        initializeBeforeDrag()

        resizableFrameHolder.showResizeFrame(
            createPixelResizableFrame(targetView), targetView, this, this
        )

        val isResizable = resizableFrameHolder.isResizable()
        if (disallowIfNotResizable && !isResizable) {
            resizableFrameHolder.clearResizeFrameIfExists()
        }
    }

    /**
     * Builds the frame from the original spannable cell size, the portrait grid, the widget area
     * and the current font colour mode.
     */
    private fun createPixelResizableFrame(targetView: SpannableWidgetView): PixelResizableFrame {
        return PixelResizableFrame(
            context,
            targetView,
            Point(
                viewModel.itemLayoutStyle.getOriginalCellSizeForSpannableStyle().width,
                viewModel.itemLayoutStyle.getOriginalCellSizeForSpannableStyle().height
            ),
            viewModel.portGrid,
            getCellLayoutSizeForWidget(),
            whiteBgColorUpdater.darkFont.value,
            widgetSizeUtil,
            { scale, span -> viewModel.itemLayoutStyle.createSpannableItemStyle(span, scale) }
        )
    }

    /**
     * Outline is shown only for a known widget item with a widget view.
     */
    fun showWidgetFocusOutline(itemId: Int) {
        val item = viewModel.items.find { it is SpannableWidgetItem && it.id == itemId }
        if (item == null) {
            info("showWidgetFocusOutline - Item is not found")
            return
        }

        val targetView = getChildWithId(itemId)
        if (targetView == null) {
            info("showWidgetFocusOutline - targetView is not found")
            return
        }

        if (targetView !is SpannableWidgetView) {
            info("The view to drop is not widget view thus cancel showing resize frame")
            return
        }

        widgetFocusOutlineHolder.showWidgetFocusOutline(targetView, this)
    }

    fun clearWidgetFocusOutline() {
        info("clearWidgetFocusOutline")
        widgetFocusOutlineHolder.clearWidgetFocusOutlineIfExists()
    }

    /**
     * Replaces an item's view with a different-size folder view at the view model's chosen spot,
     * keeping scale, angle and elevation, and saves a moved position.
     */
    fun replaceFolderIconView(itemId: Int, view: View, spanX: Int, spanY: Int): Boolean {
        var isChanged = false
        val findView = getChildWithId(itemId) ?: return false
        val param = (findView.layoutParams as? LayoutParams) ?: return false
        val pos = viewModel.findPositionForExpandedFolder(itemId, Point(param.cellX, param.cellY), Point(spanX, spanY), pageIndex)

        // Need to check and compensate the difference between folder icon and folder icon including number of items
        removeView(findView)

        val item = viewModel.getWorkspaceItem(itemId)

        val scale = item?.scale ?: 1f
        // A 1x1 result is never pushed back inside the page.
        val isMinSize = (spanX == 1 && spanY == 1)
        val param2 = createLayoutParams(view, pos.x, pos.y, spanX, spanY, scale) as LayoutParams
        val isPositionXOutside = !isMinSize && pos.x + param2.width > getWidth()
        val isPositionYOutside = !isMinSize && pos.y + param2.height > getHeight()

        // Unrotated views overflowing the right edge are anchored by their old right edge: old x
        // 900 and width 100 with new width 300 gives x 700.
        if (isPositionXOutside && findView.rotation == 0f) {
            isChanged = true
            pos.x = param.cellX - param2.width + param.width
            param2.cellX = pos.x
            param2.x = pos.x
        }

        // Bottom overflow is anchored the same way, using the icon height for icon views.
        if (isPositionYOutside && findView.rotation == 0f) {
            isChanged = true
            pos.y = param.cellY - param2.height + (if (findView is IconView) findView.iconSize() else param.height)
            param2.cellY = pos.y
            param2.y = pos.y
        }

        // Rotated views are corrected for rotation instead of edge anchoring.
        if (findView.rotation != 0f) {
            isChanged = true
            adjustRotationDelta(findView, param2, isPositionXOutside)
        }

        if (isChanged) {
            viewModel.updateChangedSpannableItem(pageIndex, Point(param2.cellX, param2.cellY), Point(spanX, spanY), itemId)
        }

        // Added with the prepared params so the position changes above are kept.
        addItem(view, param2.cellX, param2.cellY, spanX, spanY, scale, findView.rotation, findView.elevation, param2)

        return true
    }

    /**
     * On dragging widget, user touch after rotating widget
     * param x, y are set based on "this is view without rotation"
     * when rotation value is argued not zero
     * there is need to update x, y in LayoutParam considering rotation.
     */
    private fun adjustRotationDelta(
        findView: View,
        param: LayoutParams,
        isPositionXOutside: Boolean
    ) {
        // Rotated corner positions for the new size at the old angle and for the old view; their
        // difference is taken off x and y.
        val oldRotatePoint = CoordinatesUtil.getCoordinatesAfterRotation(
            rotation = findView.rotation,
            size = Size(param.width, param.height)
        )
        val newRotatePoint = CoordinatesUtil.getCoordinatesAfterRotation(findView)

        // When the right edge was exceeded, the x correction also subtracts the width growth.
        if (isPositionXOutside) {
            param.x -= (param.width - findView.width - round(oldRotatePoint.y - newRotatePoint.y)).toInt()
            param.y -= round(oldRotatePoint.x - newRotatePoint.x).toInt()
        } else {
            param.x -= round(oldRotatePoint.x - newRotatePoint.x).toInt()
            param.y -= round(oldRotatePoint.y - newRotatePoint.y).toInt()
        }

        // Cell position follows the corrected pixel position, as is usual on this grid.
        param.cellX = param.x
        param.cellY = param.y
    }

    /**
     * Runs in the view's scope; clearOpenFolderJob cancels it.
     */
    private fun getOpenFolderJob(folderView: FolderIconView): Job {
        return viewScope.launch {
            openFolderJob(folderView, this@FreeGridCellLayout)
        }
    }

    private fun clearOpenFolderJob() {
        openFolderJob?.cancel()
        openFolderJob = null
    }

    private fun clearStackedWidgetEditJob() {
        stackedWidgetEditJob?.cancel()
        stackedWidgetEditJob = null
    }

    /**
     * Runs in the view's scope; clearStackedWidgetEditJob cancels it.
     */
    private fun getStackedWidgetEditJob(destView: WidgetDropAcceptable, dragView: View, dragItem: BaseItem, dragType: DragType, delayTime: Long): Job {
        return viewScope.launch {
            // Cancelling the job before the delay runs out means the overlap is never applied.
            stackedWidgetEditJob(delayTime, this@FreeGridCellLayout, destView, dragView, dragItem, dragType)
        }
    }

    /**
     * Builds drag geometry for a point in view space, then adds span data for spannable items.
     */
    private fun makeDragViewInfo(x: Int, y: Int, dragInfo: DragInfo): DragViewInfo {
        // True when the drag did not come from the workspace.
        val isFromWorkspace = !dragInfo.from(HoneyType.WORKSPACE)

        val cellSpan = dragInfo.dragItems[0].getSpan()
        val rotation = dragInfo.dragItems[0].view?.rotation

        // When true, half the span's base size is used as the centre; otherwise half the dragged
        // view size, or (0, 0) without a view.
        val dragViewCenter = if (isFromWorkspace) {
            val size = getBaseItemSize(cellSpan.x, cellSpan.y)
            Point(size.width / 2, size.height / 2)
        } else {
            dragInfo.dragItems[0].view?.let {
                Point(it.width / 2, it.height / 2)
            } ?: Point()
        }

        // When true, the grip point is that centre; otherwise the drag item's grip point, falling
        // back to the centre.
        val touchPoint = if (isFromWorkspace) dragViewCenter else dragInfo.dragItems[0].point ?: dragViewCenter

        return DragViewInfo(
            touchPoint = Point(x, y),
            touchPointInItem = touchPoint,
            halfViewSize = dragViewCenter,
            rotation = rotation
        ).also {
            setDragViewInfoForSpannableItem(dragInfo.dragItems[0], it)
        }
    }

    /**
     * Common spannable items report their span, widget containers also report their minimum spans,
     * and pending widgets report their span.
     */
    private fun setDragViewInfoForSpannableItem(dragItem: DragItem, dragViewInfo: DragViewInfo) {
        when ((dragItem.item as? SpannableItem)?.needCommonSpannableLogic == true) {
            true -> {
                if (dragItem.view is WidgetHostViewContainer) {
                    dragViewInfo.updateSpan(
                        spanX = (dragItem.item as SpannableItem).spanX,
                        spanY = (dragItem.item as SpannableItem).spanY,
                        minSpanX = (dragItem.view as WidgetHostViewContainer).honeyAppWidgetHostView.minSpanX,
                        minSpanY = (dragItem.view as WidgetHostViewContainer).honeyAppWidgetHostView.minSpanY
                    )
                } else
                dragViewInfo.updateSpan(
                    spanX = (dragItem.item as SpannableItem).spanX,
                    spanY = (dragItem.item as SpannableItem).spanY
                )
            }
            else -> {
                if(isPendingWidget(dragItem.item)) {
                    (dragItem.item as PendingItem).run {
                        dragViewInfo.updateSpan(
                            spanX = spanX,
                            spanY = spanY
                        )
                    }
                }
            }
        }
    }

    /**
     * Starts the remove animation on the view and then removes it.
     */
    fun removeItemWithSpannableAnimation(itemId: Int) {
        val view = getChildWithId(itemId)
        if (view != null) {
            view.startAnimation(
                ItemAnimationCreator.createItemAnimation(
                    view,
                    isRemoveAnim = true
                )
            )
            removeView(view)
        }
    }

    fun removeItem(cellX: Int, cellY: Int, spanX: Int) {
        removeView(getChildAt(cellX, cellY, spanX))
    }

    /**
     * Removes whatever child covers the given point; the spans are not used.
     */
    override fun removeItem(cellX: Int, cellY: Int, spanX: Int, spanY: Int) {
        removeView(getChildAt(cellX, cellY))
    }

    /**
     * False when the parent is missing or not a FastRecyclerView.
     */
    private fun isParentScrolling(): Boolean {
        return getFrViewTypeParent()?.isScrolling() == true
    }

    /**
     * Waits 800 ms, then shows the plural toast with 7 as both quantity and format argument.
     */
    private fun getStackedWidgetMaximumToastJob(): Job {
        return viewScope.launch {
            delay(800L)
            if (!isActive) return@launch
            context.resources.getQuantityString(
                R.plurals.cannot_add_to_stacked_widget,
                7,
                7
            ).let {
                Toast.makeText(context, it, Toast.LENGTH_SHORT).show()
            }
        }
    }

    /**
     * Cancelling stops a toast that has not yet been shown.
     */
    private fun clearStackedWidgetMaximumToastJob() {
        stackedWidgetMaximumToastJob?.cancel()
        stackedWidgetMaximumToastJob = null
    }

    /**
     * Only free-grid items can be placed; other items are ignored.
     */
    override fun addItem(view: View, item: ModelItemSupplier) {
        if (item !is FreeGridItem) {
            return
        }
        addItem(
            view,
            item.x,
            item.y,
            item.spanX,
            item.spanY,
            item.scale,
            item.angle,
            item.elevation.toFloat()
        )
    }

    /**
     * Adds with no rotation and an elevation of -1.
     */
    override fun addItem(view: View, cellX: Int, cellY: Int, spanX: Int, spanY: Int, scale: Float) {
        addItem(view, cellX, cellY, spanX, spanY, scale, 0f, -1f)
    }

    /**
     * The default params are built from the item geometry before the body runs.
     */
    private fun addItem(
        view: View,
        cellX: Int,
        cellY: Int,
        spanX: Int,
        spanY: Int,
        scale: Float,
        angle: Float,
        elevation: Float,
        preSetLayoutParams: CellLayout.LayoutParams? = createLayoutParams(
            view,
            cellX,
            cellY,
            spanX,
            spanY,
            scale
        )
    ) {
        info(
            "addItem cellLayoutSize = ($cellLayoutWidth, $cellLayoutHeight)," +
                    " position = ($cellX, $cellY), span = ($spanX, $spanY), scale = $scale," +
                    " angle = $angle, elevation = $elevation, alpha = $scrollProcess, view = $view"
        )
        // Alpha takes the scroll fraction so an item added mid-scroll matches the page fade.
        try {
            addView(view, -1, preSetLayoutParams)
            view.alpha = scrollProcess
            view.rotation = angle
            view.elevation = elevation
        } catch (e: IllegalStateException) {
            // addView throws IllegalStateException when the view already has a parent; the item is
            // then skipped, including the animation, blur and sticker updates.
            errorInfo("addItem $view $e")
            return
        }
        info("addItem = ($cellX, $cellY)")
        startPendingWidgetDropAnimationIfNeeded(view)
        updateBlurContainerByCell(view, cellX, cellY, spanX, spanY)

        updateStickerFrame(view)
    }

    /**
     * Only frame-control stickers are rebuilt; returns the item id, or null for non-item views.
     */
    private fun updateStickerFrame(view: View): Int? {
        val id = (view as? SearchableView)?.itemId ?: return null
        val sticker = stickerOperator.findSticker(id)
        if (sticker != null) {
            isSticker(sticker).else_ {
                updateStickerViewById(id)
            }
        }
        return id
    }

    /**
     * Adds the item, then springs it from the drop origin into its cell; no animation plays when
     * it lands exactly at the origin.
     */
    override fun dropViewToCell(view: View, item: ModelItemSupplier, dropOriginPoint: Point) {
        if (item !is FreeGridItem) {
            return
        }
        addItem(view, item)
        view.visibility = View.VISIBLE
        view.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_AUTO
        if (item.y == dropOriginPoint.y && item.x == dropOriginPoint.x) {
            return
        }
        // With no known origin, the view-space drag rectangle's top-left is used.
        if (dropOriginPoint == INVALID_POINT) {
            val dragInfo = viewModel.dragInfo
            if (dragInfo != null) {
                val dragViewInfo =
                    makeDragViewInfoWithOutsidePoint(viewModel.dropPoint, dragInfo)
                dragViewInfo?.dragViewRect?.let { rect ->
                    dropOriginPoint.set(rect.left, rect.top)
                }
            }
        }
        // Animate the view from the drop origin offset back to its cell position
        val translationX = SpringAnimation(FloatValueHolder())
        val springForce = SpringForce()
        springForce.let {
            // A low stiffness with damping 0.78 gives a soft landing.
            it.stiffness = SpringForce.STIFFNESS_LOW
            it.dampingRatio = 0.78f
        }
        translationX.spring = springForce
        translationX.minimumVisibleChange = 0.002f
        // The value goes from 1 to 0, so an origin at x 300 and an item at x 100 start 200 pixels
        // right and spring back to 0.
        translationX.addUpdateListener { _, value: Float, _ ->
            view.translationX = (dropOriginPoint.x - item.x) * value
            view.translationY = (dropOriginPoint.y - item.y) * value
        }
        translationX.addEndListener { _, _, _, _ ->
            onDropViewToCellFinished?.invoke(view)
        }
        // The finish callback runs when the spring stops.
        translationX.setStartValue(1.0f)
        translationX.animateToFinalPosition(0.0f)
    }

    /**
     * Plays the widget drop animation only during a drag, for a pending widget whose allocated id
     * equals the added container's widget id.
     */
    private fun startPendingWidgetDropAnimationIfNeeded(
        targetView: View
    ) {
        if (!isDragging) {
            return
        }
        val dragInfo = viewModel.dragInfo ?: return
        if (dragInfo.dragItems.isEmpty()) {
            return
        }
        val dragItem = dragInfo.dragItems[0].item
        val dragView = dragInfo.dragItems[0].view
        if (dragItem is PendingItem && dragView != null && targetView is WidgetHostViewContainer) {
            if (dragItem.widgetId == targetView.appWidgetId) {
                info("startPendingWidgetDropAnimationIfNeeded - widgetId: ${targetView.appWidgetId}")
                WidgetAnimatorCreator.getDropAnimator(targetView).start()
            }
        }
    }

    /**
     * Builds params straight from an item's span, position and scale.
     */
    fun createLayoutParams(item: FreeGridItem): CellLayout.LayoutParams {
        return FreeGridLayoutParams(
            getItemUnitSize(item.spanX, item.spanY),
            cellLayoutSize.toSize(),
            Point(item.spanX, item.spanY),
            context.isRtl()
        ).apply {
            setup(Point(item.x, item.y), item.scale)
        }
    }

    /**
     * Spannable views are styled first; the non-occupancy argument is not read, since the params
     * set it themselves.
     */
    override fun createLayoutParams(
        view: View,
        cellX: Int,
        cellY: Int,
        spanX: Int,
        spanY: Int,
        scale: Float,
        isNonOccupancy: Boolean
    ): CellLayout.LayoutParams {
        if (view is SpannableView) {
            applySpannableStyle(view, spanX, spanY, scale)
        }
        return FreeGridLayoutParams(
            getItemUnitSize(spanX, spanY),
            cellLayoutSize.toSize(),
            Point(spanX, spanY),
            context.isRtl()
        ).apply {
            setup(Point(cellX, cellY), scale)
        }
    }

    /**
     * Recomputes position and size from the stored cell, span and scale.
     */
    override fun updateLayoutParams(view: View): CellLayout.LayoutParams? {
        return getFreeGridLayoutParams(view)?.apply {
            setup()
        }
    }

    private fun getBaseItemSize(spanX: Int = 1, spanY: Int = 1): Size {
        return viewModel.getBaseItemSize(spanX, spanY)
    }

    /**
     * Base size per cell: 300x150 over 2x1 spans gives 150x150.
     */
    private fun getItemUnitSize(spanX: Int = 1, spanY: Int = 1): Size {
        val baseItemSize = getBaseItemSize(spanX, spanY)
        return Size(
            (baseItemSize.width.toFloat() / spanX).roundToInt(),
            (baseItemSize.height.toFloat() / spanY).roundToInt()
        )
    }

    /**
     * Widget size comes from the unscaled style, while the style applied is at the given scale.
     */
    private fun applySpannableStyle(spannableView: SpannableView, spanX: Int, spanY: Int, scale: Float) {
        val baseSpannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
            Point(spanX, spanY), 1.0f)
        val spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
            Point(spanX, spanY), scale)
        val size = if (spannableView is SpannableWidgetView) {
            widgetSizeUtil.calculateWidgetSize(context,
                baseSpannableStyle.size.width,
                baseSpannableStyle.size.height,
                gridSize,
                spannableView.condition)
        } else {
            ExpandResult(baseSpannableStyle.size.width, baseSpannableStyle.size.height, 1.0f)
        }
        spannableView.updateSpannableStyle(spannableStyle, size,
            SpannableView.UpdateOption(updateChildrenLayout = true), scale)
    }

    /**
     * Removes the honey whose view is this view, if any.
     */
    fun removeHoney(view: View) {
        parentHoney.honeys.firstOrNull { it.view == view }?.let {
            parentHoney.removeHoney(it)
        }
    }

    /**
     * Moves an item without a real drag, as from accessibility. Items from elsewhere count as
     * hotseat drags and keep their parent; own items are detached first.
     */
    fun moveItemUniversalSwitch(
        x: Int, y: Int, view: View, item: BaseItem, fromOther: Boolean
    ) {
        if (!fromOther) {
            view.removeFromParent()
        }

        val dragType = DragType(HomeScreen.Normal, if (fromOther) {
            HoneyType.HOTSEAT
        } else {
            HoneyType.WORKSPACE
        })
        val dragInfo = DragInfo(listOf(DragItem(view, item)), dragType)
        initializeBeforeDrag()
        val dragViewInfo = makeDragViewInfo(x, y, dragInfo)
        viewModel.initDragViewInfo(view, dragViewInfo)
        // Passes false as the reorder's last argument, then adds each view again with the item the
        // view model now holds.
        viewModel.endReorder(pageIndex, dragInfo, dragViewInfo, false)

        // Widget containers get -1 as containerItemId before being added again.
        dragInfo.dragItems.forEach {
            viewModel.items.firstOrNull { item -> item.item.id == it.item.id }?.let { pair ->
                it.view?.let { view ->
                    if (view is WidgetHostViewContainer) {
                        view.containerItemId = -1
                    }
                    addItem(view, pair)
                }
            }
        }
    }

    /**
     * Re-sizes a widget for its current span and scale, updates matching stacked-widget pots, and
     * relays out the view in the callback.
     */
    private fun updateWidgetStyle(spannableView: SpannableWidgetView, forceOptionUpdate: Boolean) {
        val params = getFreeGridLayoutParams(spannableView.view) ?: return
        val cellH = params.cellHSpan
        val cellV = params.cellVSpan
        val scrollablePots = parentHoney.honeys.filterIsInstance<Scrollable>()

        (spannableView as? SearchableView)?.let {
            // The honey data bundle is rebuilt from the page size and grid.
            updateStackedWidgetPotHoneyData(scrollablePots, it)
        }
        val itemStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(
            span = Point(cellH, cellV),
            itemScale = params.scale
        )

        spannableView.updateWidgetSize(
            span = Point(cellH, cellV),
            spannableStyle = itemStyle,
            freeGridScale = params.scale
        ) { hostId, context, _, span, widgetCondition ->
            updateViewLayout(
                spannableView as View,
                createLayoutParams(
                    spannableView as View, params.cellX, params.cellY, span.x, span.y, params.scale
                )
            )

            // Size ranges are updated on the Default dispatcher.
            viewScope.launch(Dispatchers.Default) {
                updateWidgetStyleSizeRanges(
                    this@FreeGridCellLayout,
                    widgetSpanX = cellH,
                    widgetSpanY = cellV,
                    id = hostId,
                    context = context,
                    span = span,
                    forceOptionUpdate = forceOptionUpdate,
                    widgetCondition = widgetCondition,
                    spannableView = spannableView
                )
            }
        }
    }

    /**
     * Re-styles every widget on this page.
     */
    fun updateAllWidgets(forceOptionUpdate: Boolean = false) {
        children.filterIsInstance<SpannableWidgetView>().forEach { spannableView ->
            updateWidgetStyle(spannableView, forceOptionUpdate)
        }
    }

    /**
     * A container with that widget id is updated; other containers are skipped. A stacked widget
     * is updated once if any child host has that id.
     */
    fun updateSpecificWidget(appWidgetId: Int) {
        findDestinationWidget@for (child in children.filterIsInstance<SpannableWidgetView>()) {
            if (child is WidgetHostViewContainer){
                if (child.appWidgetId == appWidgetId) {
                    updateWidgetStyle(child, true)
                }
                continue@findDestinationWidget
            }

            if (child.hasChildrenWidgets()) {
                for (widget in child.childrenWidgets) {
                    if (widget !is SpannableView) continue
                    val hostView = widget.view as? AppWidgetHostView ?: continue
                    if (hostView.appWidgetId == appWidgetId) {
                        updateWidgetStyle(child, true)
                        break
                    }
                }
            }
        }
    }

    /**
     * Pots whose honey data id is the target item's id get the new bundle.
     */
    private fun updateStackedWidgetPotHoneyData(
        scrollablePots: List<Scrollable>, targetView: SearchableView
    ) {
        val pots = scrollablePots.filter { it is HoneyPot && it.honeyData.id == targetView.itemId }
        pots.forEach {
            (it as? HoneyPot)?.updateData(
                CellLayoutInfo.getHoneyDataBundle(cellLayoutSize, gridSize)
            )
        }

    }

    /**
     * Every stacked widget rebuilds its children.
     */
    fun reinflateStackedWidgets() {
        children.filterIsInstance<SpannableWidgetView>().forEach { it.reinflateChildrenWidgets()  }
    }

    /**
     * Collects smart suggestion widget ids from all widgets and hands them to widgetSizeUtil on
     * the Default dispatcher.
     */
    fun updateSmartSuggestionWidgets() {
        viewScope.launch(Dispatchers.Default) {
            val widgetIds = arrayListOf<Int>()
            children.filterIsInstance<SpannableWidgetView>().forEach { spannableWidgetView ->
                widgetIds.addAll(spannableWidgetView.getSmartSuggestionWidgetIds())
            }
            widgetSizeUtil.updateHotseatBundle(context, widgetIds)
        }
    }

    /**
     * The item at that point on this page, according to the view model.
     */
    fun getItemByPoint(point: Point) = viewModel.getItemByPoint(point, pageIndex)

    fun getPageId(): Int = viewModel.getPageIdByRank(pageRank)

    override fun calculateCellSize(width: Int, height: Int) {
        // no-op
    }

    /**
     * Free placement means no cell counts as taken.
     */
    override fun isOccupied(cellX: Int, cellY: Int, spanX: Int, spanY: Int): Boolean {
        return false
    }

    override fun setGridSize(x: Int, y: Int) {
        // no-op
    }

    /**
     * Needs a FastRecyclerView parent; the adapter's shared data may be null.
     */
    override fun initAccessibilityMoveOperator(iconView: IconView) {
        getFrViewTypeParent()?.let { recyclerView ->
            val adapter = recyclerView.adapter
            accessibilityMoveOperator = FreeGridAccessibilityMoveOperator(
                iconView,
                accessibilityUtils,
                this,
                recyclerView,
                viewModel,
                adapter?.getSharedData()
            )
        }
    }

    override fun toString(): String {
        return super.toString() + " - visibility:$visibility, alpha:$alpha, translation:($translationX, $translationY)"
    }

    /**
     * Visible only when the parent's current page is this page.
     */
    override val isVisible: Boolean get() {
        return getFrViewTypeParent()?.currentPage == pageIndex
    }

    /**
     * Layout params holding a free pixel position and scale: unitSize is the unscaled size per
     * cell, boundary the page size, itemSpan the cell span.
     */
    class FreeGridLayoutParams(
        val unitSize: Size,
        val boundary: Size,
        val itemSpan: Point,
        private val isRtl: Boolean,
    ) : CellLayout.LayoutParams(), LogTag {

        override val TAG: String = "FreeGridLayoutParams"

        /**
         * These params never mark grid occupancy.
         */
        init {
            isNonOccupancy = true
        }

        /**
         * The cell-based arguments are ignored; the stored position and scale are used again.
         */
        override fun setup(cellWidth: Int, cellHeight: Int, countX: Int, isRtl: Boolean) {
            errorInfo("not refer to defaultSetUpLogic on FreeGrid")
            setup()
        }

        /**
         * Saves position and scale first, then computes pixel size and position. Unit 100x100 at
         * scale 0.5 with span 2x1 gives 100x50 before margins.
         */
        fun setup(
            itemPosition: Point = Point(cellX, cellY),
            scale: Float = this.scale
        ) {
            saveProperty(itemPosition, scale)

            val scaledUnitSize = Point(
                (unitSize.width * scale).roundToInt(),
                (unitSize.height * scale).roundToInt()
            )
            // In RTL the x is mirrored from the right: page width 1080, x 100 and 2 cells of 50
            // give 880.
            val transformedPosition = when (isRtl) {
                true -> Point((boundary.width - itemPosition.x - cellHSpan * scaledUnitSize.x), itemPosition.y)
                false -> itemPosition
            }

            // Size and position include the margins; insets are applied last.
            width = (itemSpan.x * scaledUnitSize.x) - leftMargin - rightMargin
            height = (itemSpan.y * scaledUnitSize.y) - topMargin - bottomMargin
            x = transformedPosition.x + leftMargin
            y = transformedPosition.y + topMargin

            applyInset()

            info("setup, scaledUnitSize = $scaledUnitSize, itemPosition = $transformedPosition\n$this")
        }

        /**
         * Stores the cell, span and scale that the default setup arguments read back.
         */
        private fun saveProperty(position: Point, scale: Float) {
            cellX = position.x
            cellY = position.y
            cellHSpan = itemSpan.x
            cellVSpan = itemSpan.y
            this.scale = scale
        }

        override fun toString(): String {
            return "cellXY = ($cellX, $cellY), span = ($cellHSpan, $cellVSpan), " +
                    "position = ($x, $y), size = ($width, $height)"
        }
    }
}

/**
 * Matches DRAG_MODE_NONE; drawFolderBg skips clearing when dragMode equals it.
 */
private const val DEFAULT = 0
/**
 * Matches DRAG_MODE_FOLDER_RING; drawFolderBg skips drawing when dragMode equals it.
 */
private const val DRAG = 1
