package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.ClipDataHelper
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.GridOccupancy
import com.cyrerel.ui.common.HorizontalScrollableView
import com.cyrerel.ui.common.accessibility.DragAnnouncer
import com.cyrerel.ui.common.pagereorder.PageReorder
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetFocusOutlineHolder
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBinding
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import com.cyrerel.ui.honeypots.sticker.DragDirection
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.StickerView
import com.cyrerel.ui.honeypots.sticker.ViewPropertiesChangedCallback
import kotlinx.coroutines.Job

class FreeGridCellLayout(context: Context, attrs: AttributeSet) : CellLayout(context, attrs),
    View.OnDragListener, WidgetResizableFrameListener, LogTag,
    StickerContainer, OverlapStickerOperator, WidgetContainerPage, StickerOperator.StickerStateChangeListener,
    ContainerChildViewOrderListener {

    companion object {
        private const val INIT_VALUE = 0
        private const val BY_PIXEL = 1

        private const val CLOSE_FOLDER_DELAY_MS = 100L
        private const val OPEN_FOLDER_DELAY_MS = 100L
        private const val DRAG_OPEN_FOLDER_DELAY_MS = 800L
        private const val TOAST_JOB_DELAY = 800L
        private const val DRAG_ADD_STACKED_WIDGET_EDIT_DELAY_MS = 800L
        /**
         * Creating a stacked widget waits longer than adding to one or opening a folder while
         * dragging.
         */
        private const val DRAG_CREATE_STACKED_WIDGET_EDIT_DELAY_MS = 2000L
        private const val CREATE_STACKED_WIDGET_DISTANCE_RATIO = 0.8f

        /**
         * A getter builds a new Point on each access, so a caller that changes the returned point
         * cannot alter the sentinel seen by others.
         */
        private val INVALID_POINT: Point
            get() = Point(-1, -1)

        /**
         * Only one drag mode is active at a time.
         */
        private const val DRAG_MODE_NONE = 0
        private const val DRAG_MODE_FOLDER_RING = 1
        private const val DRAG_MODE_CREATE_STACKED_WIDGET = 2
    }

    override val TAG: String = "FreeGridCellLayout"
    private var cellWidth: Int = 1
    private var cellHeight: Int = 1
    private var occupied: GridOccupancy = GridOccupancy(0, 0)

    private var folderBgDrawingView: IconView? = null
    private var pageIndex: Int = 0
    private var cellX = INIT_VALUE
    private var cellY = INIT_VALUE
    private var cellLayoutWidth = INIT_VALUE
    private var cellLayoutHeight = INIT_VALUE

    private val binding: FreeGridCelllayoutBinding? by lazy {
        DataBindingUtil.findBinding(this)
    }

    /**
     * Each lazy binding value is read from the data binding on first access and cached. A missing
     * binding makes the cast throw, so these must not be touched before the binding is attached.
     */
    private val parentHoney: HoneyPot by lazy {
        binding?.parentHoneyPot as HoneyPot
    }

    private val viewModel: FreeGridViewModel by lazy {
        binding?.viewModel as FreeGridViewModel
    }

    private val pageReorder: PageReorder by lazy {
        binding?.pageReorder as PageReorder
    }

    lateinit var resizableFrameHolder : ResizableFrameHolder
    lateinit var widgetSizeUtil : WidgetSizeUtil
    lateinit var whiteBgColorUpdater: WhiteBgColorUpdater
    lateinit var widgetFocusOutlineHolder: WidgetFocusOutlineHolder
    private var canDrawEditGuide = false
    private var openFolderJob: Job? = null
    private var dragAnimationOperator: DragAnimationOperator? = null
    private var dragAnnouncer: DragAnnouncer? = null

    private var isDragging = false
    private var isScreenReaderEnabled = false
    private var latestMotionEvent: MotionEvent? = null
    private var stackedWidgetEditJob: Job? = null
    private var stackedWidgetMaximumToastJob: Job? = null

    private var dragMode: Int = DRAG_MODE_NONE

    private val clipDataHelper: ClipDataHelper by lazy {
        viewModel.clipDataHelper
    }

    /**
     * Throws on first access if the parent is missing or has a different view model type.
     */
    private val pivModel: FreeGridPageIndicatorViewModel by lazy {
        frViewTypeParent?.piViewModel as FreeGridPageIndicatorViewModel
    }

    /**
     * Null when the parent is not a FreeGridFastRecyclerView.
     */
    private val freeGridFastRecyclerView: FreeGridFastRecyclerView? by lazy {
        frViewTypeParent as? FreeGridFastRecyclerView
    }

    private val stackedWidgetCreateModeBackgroundHolder by lazy {
        StackedWidgetCreateModeBackgroundHolder(resources) { invalidate() }
    }

    private val stickerContentReceiver by lazy { StickerContentReceiver(context, this) }

    private val stickerContentPadding by lazy {
        context.resources.getDimensionPixelSize(R.dimen.sticker_content_padding)
    }

    init {
        setOnDragListener(this)
        // The checks run in this order. A click first closes sticker editing, and outside page
        // edit it does nothing. Going home happens only when no reorder spring animation or state
        // change is in progress.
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
        // Clicks on the empty page area give no haptic or sound feedback.
        isHapticFeedbackEnabled = false
        isSoundEffectsEnabled = false
    }

    private val viewGroup: ViewGroup = this

    /**
     * Cached on first access, so the page id comes from the page index at that moment.
     */
    private val containerId by lazy { viewModel.getPageIdByRank(getPageIndex()) }

    private var scrollProcess = 1f

    override val supportUnifiedEditMode: Boolean = true

    override val customViewOrderManager by lazy {
        ContainerChildViewOrderManager(containerId, this)
    }

    override val selectedItems: MutableList<StickerView> = mutableListOf()

    private val viewPropertiesChangedCallback =
        object : ViewPropertiesChangedCallback {
            // Only views that implement SearchableView remove their workspace item, and any other
            // view is ignored.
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

    private val stickerOperator: StickerOperator by lazy { StickerOperator() }

    override fun setCellX(cellX: Int) {
        this.cellX = cellX
    }

    /**
     * The getter always reports the view model's cell layout width, whatever was passed to
     * setCellX.
     */
    override fun getCellX(): Int {
        return viewModel.getCellLayoutSize().x
    }

    override fun setCellY(cellY: Int) {
        this.cellY = cellY
    }

    /**
     * The getter always reports the view model's cell layout height, whatever was passed to
     * setCellY.
     */
    override fun getCellY(): Int {
        return viewModel.getCellLayoutSize().y
    }

    override fun getCellWidth(): Int {
        return cellWidth
    }

    override fun setCellWidth(cellWidth: Int) {
        this.cellWidth = cellWidth
    }

    override fun getCellHeight(): Int {
        return cellHeight
    }

    override fun setCellHeight(cellHeight: Int) {
        this.cellHeight = cellHeight
    }

    override fun setCellLayoutWidth(cellLayoutWidth: Int) {
        this.cellLayoutWidth = cellLayoutWidth
    }

    override fun getCellLayoutWidth(): Int {
        return viewModel.getCellLayoutSize().x
    }

    override fun setCellLayoutHeight(cellLayoutHeight: Int) {
        this.cellLayoutHeight = cellLayoutHeight
    }

    override fun getCellLayoutHeight(): Int {
        return viewModel.getCellLayoutSize().y
    }

    override fun setOccupied(occupied: GridOccupancy) {
        this.occupied = occupied
    }

    /**
     * Every call logs an error, because FreeGrid does not rely on grid occupancy. Without a prior
     * setOccupied, this returns the empty 0x0 grid.
     */
    override fun getOccupied(): GridOccupancy {
        errorInfo("not refer to GridOccupancy on FreeGrid")
        return occupied
    }

    override fun getGridSize(): Point {
        return viewModel.getUiGrid()
    }

    override fun getCellLayoutSize(): Point {
        return viewModel.getCellLayoutSize()
    }

    /**
     * Based on the original spannable-style cell size, not on the current cell size. For example,
     * a 100x120 cell on a 4x5 grid gives Point(400, 600).
     */
    fun getCellLayoutSizeForWidget(): Point {
        val originalCellSizeForSpannableStyle = viewModel.getItemLayoutStyle()
            .originalCellSizeForSpannableStyle
        return Point(
            originalCellSizeForSpannableStyle.width * getGridSize().x,
            originalCellSizeForSpannableStyle.height * getGridSize().y,
        )
    }

    /**
     * Narrows the parent to FastRecyclerView and yields null for any other scrollable parent.
     */
    override fun getFrViewTypeParent(): FastRecyclerView? {
        val frViewTypeParent: HorizontalScrollableView? = super.getFrViewTypeParent()
        return frViewTypeParent as? FastRecyclerView
    }

    private fun setDragMode(value: Int) {
        dragMode = value
    }

    fun setPageIndex(pageIndex: Int) {
        this.pageIndex = pageIndex
    }
}
