package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.util.Size
import android.view.DragEvent
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.app.AppCompatDialog
import androidx.core.view.children
import androidx.fragment.app.FragmentManager
import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.then
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.SpannableView
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.source.entity.IconItem
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.accessibility.DragAnnouncer
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetSizeUtil
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.sticker.FrameControlStickerView
import com.cyrerel.ui.honeypots.sticker.ItemSizeStrategy
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import com.cyrerel.ui.honeypots.sticker.StickerView
import com.cyrerel.ui.honeypots.sticker.ViewBoundsUtil
import com.cyrerel.ui.honeypots.sticker.ViewProperties
import com.cyrerel.ui.honeypots.sticker.ViewPropertiesChangedCallback
import kotlin.Lazy
import kotlin.Pair

class FreeGridCellLayout(
    context: Context
) : CellLayout(context), View.OnDragListener, WidgetResizableFrameListener, LogTag,
    StickerContainer, OverlapStickerOperator, WidgetContainerPage, StickerOperator.StickerStateChangeListener,
    ContainerChildViewOrderListener {

    lateinit var widgetSizeUtil: WidgetSizeUtil

    private var isDragging: Boolean = false

    private var latestMotionEvent: MotionEvent? = null

    private var scrollProcess: Float = 0f

    private lateinit var stickerOperatorDelegate: Lazy<StickerOperator>
    private val stickerOperator: StickerOperator
        get() = stickerOperatorDelegate.value

    private val selectedItems = mutableListOf<StickerView>()

    private lateinit var viewPropertiesChangedCallback: ViewPropertiesChangedCallback

    private var dragAnimationOperator: DragAnimationOperator? = null
    private var dragAnnouncer: DragAnnouncer? = null

    fun updateViewWithoutReattach(view: View, item: FreeGridItem) {
        info("updateViewWithoutReattach, id = ${item.id}, value = $item")

        view.rotation = item.angle
        view.elevation = item.elevation

        view.freeGridLayoutParams?.setup(Point(item.x, item.y))

        updateItemStyle(view, item)
        view.requestLayout()

        // The sticker frame is refreshed only while sticker edit is active.
        viewModel.isInStickerEdit()().then {
            view.updateStickerFrame()
        }
    }

    fun updateItemStyle(view: View, item: FreeGridItem, scale: Float = item.scale) {
        (item.item as? IconItem)?.let { iconItem ->
            val itemStyle = viewModel.itemLayoutStyle.createItemStyle(scale, item.id.toString()).copy()
            // The label shrinks with the scale only when the scale is below 1; at 1 or above it
            // keeps its original size. For example, an original size of 12 at scale 0.5 becomes 6.
            if (!itemStyle.labelStyle.hideLabel) {
                if (scale < 1f) {
                    itemStyle.labelStyle.setTextSize(itemStyle.labelStyle.originalTextSize * scale)
                }
            }
            iconItem.style.value = itemStyle
        }

        (view as? SpannableView)?.let {
            updateLayout(it, item, scale)
        }
    }

    private fun updateLayout(view: SpannableView, value: FreeGridItem, criteriaScale: Float) {
        val spannedBaseSize = Point(value.spanX, value.spanY)
        val spannableStyle = viewModel.itemLayoutStyle.createSpannableItemStyle(spannedBaseSize)

        // Widgets get a computed size from the grid size and their condition. Other spannable
        // views use the unscaled span size with a factor of 1.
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

    private fun StickerView.fitTargetView() {
        targetView.apply {
            freeGridLayoutParams?.let { layoutParams ->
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
     * The scale is the larger of the width and height ratios to the item's base span size. For
     * example, a base of 200x100 and a size of 300x120 give max(1.5, 1.2) = 1.5.
     */
    private val Pair<FreeGridItem, Size>.updatedScale: Float
        get() {
            val baseItemSize = viewModel.getBaseItemSize(first.spanX, first.spanY)
            return maxOf(
                second.width/baseItemSize.width.toFloat(),
                second.height/baseItemSize.height.toFloat()
            )
        }

    override fun hideOverlapStickers(transactionRect: Rect, isForward: Boolean) =
        stickerOperator.hideOverlapStickers(transactionRect, this, homeItemViews, isForward)

    override fun onStickerEditMode(enabled: Boolean) {
        // Selection is reset on every toggle, whether entering or leaving sticker edit mode.
        selectedItems.clear()
        if(enabled) {
            val itemViews = homeItemViews
            info("onStickerEditMode : ${itemViews.size}")
            itemViews.forEach { view ->
                (view as? SearchableView)?.let { item ->
                    val workspaceItem = viewModel.getWorkspaceItem(item.itemId)
                    // Views without a workspace item get no frame control sticker.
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

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Preview instances never register, which keeps register and unregister paired with attach
        // and detach.
        if(!viewModel.isPreview()) stickerOperator.registerStateChangeListener(this)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        if(!viewModel.isPreview()) stickerOperator.unregisterStateChangeListener(this)
    }

    override fun getFragmentManager(): FragmentManager = viewModel.getFragmentManager()

    override fun createColorPicker(currentColor: Int, recentlyUsedColors: IntArray, action: (Int) -> Unit): AppCompatDialog = viewModel.createColorPicker(currentColor, recentlyUsedColors, action)

    fun getChildAtGlobal(x: Int, y: Int): View? {
        // Topmost child first, so overlapping items resolve to the one drawn above
        return children.sortedByDescending { it.z }
            .filterNot { it.tag is StickerView }
            .find { ViewBoundsUtil.isInBounds(it, x, y) }
    }

    override fun getChildAt(x: Int, y: Int): View? {
        return children.filter { it.layoutParams is FreeGridLayoutParams }.find { child ->
            val current = child.layoutParams as FreeGridLayoutParams
            // Both edges are inclusive, so a point on a shared border matches whichever child
            // comes first in child order.
            x in current.x..(current.x + current.width) && y in current.y..(current.y + current.height)
        }
    }

    override fun getChildAt(x: Int, y: Int, id: Int): View? {
        return children.filter { it.layoutParams is FreeGridLayoutParams }.find { child ->
            val current = child.layoutParams as FreeGridLayoutParams
            // This needs an exact match on the top-left position and on the item id. Views that
            // are not SearchableView never match.
            x == current.x && y == current.y &&
                    (child as? SearchableView)?.itemId == id
        }
    }

    private fun findView(item: FreeGridItem): View? {
        return getChildAt(item.x, item.y, item.id)
    }

    internal fun updateOutOfBoundStickerAlpha(progress: Float, animate: Boolean = false) {
        scrollProcess = progress
        val thisRect = Rect()
        getGlobalVisibleRect(thisRect)

        children.forEach {
            val frameRect = Rect()
            it.getGlobalVisibleRect(frameRect)
            if(it.tag is StickerView) {
                //Cut off the padding area
                frameRect.left += stickerContentPadding / 2
                // The left edge is trimmed by half the sticker padding and the right edge by the
                // full padding before the containment test.
                frameRect.right -= stickerContentPadding
            }
            // Only the horizontal extent is compared, so vertical overflow never dims a child. A
            // sticker being controlled always stays opaque.
            if (((it.tag as? StickerView)?.isControlling() == true) ||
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

    override fun layoutChild(child: View) {
        if (stickerOperator.isStickerView(child).not()) {
            super.layoutChild(child)
        } else {
            // Sticker views keep their current left and top and take their size from their layout
            // params instead of the grid layout.
            child.layout(
                child.left, child.top,
                child.left + child.layoutParams.width,
                child.top + child.layoutParams.height
            )
        }
    }

    override fun measureChild(child: View) {
        if (stickerOperator.isStickerView(child).not()) {
            super.measureChild(child)
        } else { child.measure(0, 0) }
    }

    override fun onTouchEvent(event: MotionEvent?): Boolean {
        latestMotionEvent = event
        // Page reordering is prepared only on ACTION_DOWN, in page edit, for the centred page,
        // when no state change is running and reordering is on standby.
        event?.takeIf { isValidToStartPageReordering(it) }?.let {
            pageReorder.setupReorderingPage(parent as View, it)
        }
        return super.onTouchEvent(event)
    }

    private fun isValidToStartPageReordering(event: MotionEvent) =
        event.actionMasked == MotionEvent.ACTION_DOWN &&
                viewModel.isInPageEdit()() &&
                pivModel.isPageCenterOnScreen(pageIndex) &&
                !viewModel.stateChanging &&
                pageReorder.isOnStandbyPageReorder()

    /**
     * In page edit, every touch is intercepted, so children receive none.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
        (viewModel.isInPageEdit()() || super.onInterceptTouchEvent(ev))

    override fun onDrag(v: View?, event: DragEvent?): Boolean {
        // A null event is not handled.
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
     * Returning false here means this view receives no further events for this drag, so page-edit
     * mode opts out entirely.
     */
    private fun onDragStarted(event: DragEvent): Boolean {
        var result = false
        if (viewModel.isInPageEdit()()) return result
        // Sticker content is accepted without setting isDragging or starting workspace drag state.
        if (viewModel.isStickerContentAcceptable(event)) return true

        if (clipDataHelper.isInterestingData(event, HoneyType.WORKSPACE)) {
            isDragging = true
            initializeBeforeDrag()
            setDragAnnouncer()

            (event.localState as? DragInfo)?.let {
                // This reads the first drag item unconditionally, so an empty dragItems list
                // throws.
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
                // Drag state is initialised only when the start x lies within this layout's width,
                // with both edges inclusive.
                if (event.x >= 0f && event.x <= width) {
                    viewModel.initDrag(it)
                }
                workspaceItem?.apply {
                    dragAnnouncer?.draggedItemLabel(label)
                    dragAnnouncer?.startDrag(label)
                }
            }
            viewModel.setDragInfo(event)
            info("ACTION_DRAG_STARTED, pageIndex = $pageIndex, pageId = $pageId")
            result = true
        }
        return result
    }

}
