package com.cyrerel.ui.honeypots.freegrid.presentation

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.content.Context
import android.graphics.Point
import android.util.AttributeSet
import android.util.Size
import android.view.View
import android.view.ViewGroup
import androidx.core.graphics.drawable.toDrawable
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.SpannableWidgetItem
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.animation.ItemAnimationCreator
import com.cyrerel.ui.common.iconview.FolderIconSupplier
import com.cyrerel.ui.common.util.CoordinatesUtil
import com.cyrerel.ui.common.widget.PixelResizableFrame
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlin.math.rint

class FreeGridCellLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CellLayout(context, attrs), View.OnDragListener, WidgetResizableFrameListener,
    LogTag, StickerContainer, OverlapStickerOperator, WidgetContainerPage,
    StickerOperator.StickerStateChangeListener, ContainerChildViewOrderListener {

    private var folderBgDrawingView: IconView? = null

    private var dragMode = 0

    private var openFolderJob: Job? = null
    private var stackedWidgetEditJob: Job? = null

    private fun dropToExistFolder(targetView: IconView, dragItemList: List<DragItem>, dropIcons: List<View>) {
        info("dropToExistFolder targetView=$targetView dragItemList=$dragItemList")

        // The model is updated right away without its enter animation, because this drop animation
        // plays instead.
        val animator = targetView.getIconDropAnim(dropIcons)
        val targetItemId = (targetView as SearchableView).getItemId()
        viewModel.addToExistFolder(targetItemId, dragItemList, notifyEnterAnimation = false)
        animator.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animation: Animator, isReverse: Boolean) {
                info("dropToExistFolder onAnimationEnd")
                // The dropped icons stay in their parents until the animation ends and the folder
                // contents are refreshed, so they stay visible while they fly in.
                viewModel.notifyFolderItemsChanged(targetItemId) {
                    dropIcons.forEach { (it.parent as? ViewGroup)?.removeView(it) }
                }
            }
        })
        animator.start()
    }

    fun drawFolderBg(target: IconView?, isDrag: Boolean) {
        // Skip when the folder background is already in the requested state
        if (isDrag && dragMode == DRAG || !isDrag && dragMode == DEFAULT) return

        val folderStyle = viewModel.getFolderStyle()

        // A new drag target first clears the background left on the previous one.
        if (isDrag && folderBgDrawingView != null) clearFolderBg()

        target?.let {
            it.setFolderBackground(
                FolderIconSupplier.createBackgroundBitmap(
                    context, it.getItemStyle().getItemSize(), folderStyle.getColoredBg(context),
                    folderStyle.getUseDefaultImage(),
                    folderStyle.getColor(0)
                ).toDrawable(context.resources), isDrag
            )
        }

        info("drawFolderBg $pageIndex $target $isDrag")

        // Only the view under a drag is kept, so it can be cleared later.
        folderBgDrawingView = if (isDrag) target else null
    }

    override fun updateBlurContainerByCell(
        view: View,
        destCellX: Int,
        destCellY: Int,
        spanX: Int,
        spanY: Int,
    ) {
        if (view is BlurBackgroundContainer) {
            // Nothing happens until the layout style info has a value.
            viewModel.getLayoutStyleInfo().value?.let { layoutInfo ->
                val fitSystemBarsPadding = Point(
                    layoutInfo.getFastRecyclerViewPaddingLeft() + layoutInfo.leftInset + paddingLeft,
                    layoutInfo.getFastRecyclerViewPaddingTop()
                )
                view.updateBlurBackground(
                    fitSystemBarsPadding,
                    view.layoutParams as CellLayout.LayoutParams
                )
            }
        }
    }

    override fun onWidgetResize(view: View?, destCellX: Int, destCellY: Int, spanX: Int, spanY: Int) {
        view?.apply {
            updateBlurContainerByCell(this, destCellX, destCellY, spanX, spanY)
        }
    }

    override fun onWidgetResizeReordered(cell: Point, cellSpan: Point, itemId: Int, isFinished: Boolean): Boolean {
        // Always reports the reorder as handled.
        viewModel.endWidgetResize(pageIndex, cell, cellSpan, itemId)
        return true
    }

    override fun onWidgetResizableFrameClosed() {
        info("onWidgetResizableFrameClosed")
        resetBounceAnimation()
    }

    fun showResizableFrame(itemId: Int, disallowIfNotResizable: Boolean = false) {
        if (isParentScrolling()) {
            info("showResizableFrame - ignored by scroll")
            return
        }

        val item = viewModel.getItems().find { it is SpannableWidgetItem && it.id == itemId }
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

        // Drag state is reset before the frame is shown.
        initializeBeforeDrag()

        resizableFrameHolder.showResizeFrame(
            createPixelResizableFrame(targetView), targetView, this, this
        )

        val isResizable = resizableFrameHolder.isResizable
        // Resizability is only known once the holder has the frame, so a frame that cannot resize
        // is shown and then removed.
        if (disallowIfNotResizable && !isResizable) {
            resizableFrameHolder.clearResizeFrameIfExists()
        }
    }

    private fun createPixelResizableFrame(targetView: SpannableWidgetView): PixelResizableFrame {
        return PixelResizableFrame(
            context,
            targetView,
            Point(
                viewModel.itemLayoutStyle.getOriginalCellSizeForSpannableStyle().width,
                viewModel.itemLayoutStyle.getOriginalCellSizeForSpannableStyle().height
            ),
            viewModel.portGrid,
            cellLayoutSizeForWidget,
            whiteBgColorUpdater.darkFont.value,
            widgetSizeUtil,
            { scale, cellSize -> viewModel.getSpannableStyle(scale, cellSize) }
        )
    }

    fun showWidgetFocusOutline(itemId: Int) {
        val item = viewModel.getItems().find { it is SpannableWidgetItem && it.id == itemId }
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
     * Returns false only when no child has the id or its params are not this layout's
     * LayoutParams; otherwise it returns true even when the position was kept.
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
        val isMinSize = (spanX == 1 && spanY == 1)
        val param2 = view.createLayoutParams(pos.x, pos.y, spanX, spanY, scale) as LayoutParams
        // A 1x1 target never counts as overflowing, so a shrinking folder keeps the position from
        // the view model.
        val isPositionXOutside = !isMinSize && pos.x + param2.width > getWidth()
        val isPositionYOutside = !isMinSize && pos.y + param2.height > getHeight()

        if (isPositionXOutside && findView.rotation == 0f) {
            isChanged = true
            // Anchors the new view's right edge to the old one's, e.g. old cellX 500 and width 100
            // with new width 300 give x 300, so the right edge stays at 600.
            pos.x = param.cellX - param2.width + param.width
            param2.cellX = pos.x
            param2.x = pos.x
        }

        if (isPositionYOutside && findView.rotation == 0f) {
            isChanged = true
            // Anchors the bottom edge the same way, using the icon size rather than the full
            // height for an IconView, so the label is not counted.
            pos.y = param.cellY - param2.height + (if (findView is IconView) findView.iconSize() else param.height)
            param2.cellY = pos.y
            param2.y = pos.y
        }

        // A rotated view skips the edge anchoring above and is moved by the rotation delta
        // instead.
        if (findView.rotation != 0f) {
            isChanged = true
            adjustRotationDelta(findView, param2, isPositionXOutside)
        }

        // The model is only updated when the position differs from the one
        // findPositionForExpandedFolder returned.
        if (isChanged) {
            viewModel.updateChangedSpannableItem(pageIndex, Point(param2.cellX, param2.cellY), Point(spanX, spanY), itemId)
        }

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
        // Compares where the rotated corner lands for the new size against the current view, then
        // shifts x and y by the rounded difference.
        val oldRotatePoint = CoordinatesUtil.getCoordinatesAfterRotation(
            rotation = findView.rotation,
            size = Size(param.width, param.height)
        )
        val newRotatePoint = CoordinatesUtil.getCoordinatesAfterRotation(findView)

        if (isPositionXOutside) {
            // When the view was pushed left, x also moves by the width growth, less the rotation
            // delta on the other axis.
            param.x -= (param.width - findView.width - rint(oldRotatePoint.y - newRotatePoint.y).toFloat()).toInt()
            param.y -= rint(oldRotatePoint.x - newRotatePoint.x).toFloat().toInt()
        } else {
            param.x -= rint(oldRotatePoint.x - newRotatePoint.x).toFloat().toInt()
            param.y -= rint(oldRotatePoint.y - newRotatePoint.y).toFloat().toInt()
        }

        // Here cellX and cellY hold the same pixel values as x and y.
        param.cellX = param.x
        param.cellY = param.y
    }

    private fun getOpenFolderJob(folderView: FolderIconView): Job {
        return viewScope.launch {
            viewModel.openFolder(folderView, pageIndex)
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

    private fun getStackedWidgetEditJob(destView: WidgetDropAcceptable, dragView: View, dragItem: BaseItem, dragType: DragType, delayTime: Long): Job {
        return viewScope.launch {
            // Cancelling the job before the delay runs out means onWidgetDragEnter is never
            // called.
            delay(delayTime)
            destView.onWidgetDragEnter(dragView, dragItem, dragType)
        }
    }

    /**
     * Only the first drag item is used, so dragItems must not be empty.
     */
    private fun makeDragViewInfo(x: Int, y: Int, dragInfo: DragInfo): DragViewInfo {
        val isFromWorkspace = !dragInfo.from(HoneyType.WORKSPACE)

        val cellSpan = dragInfo.dragItems[0].span
        val rotation = dragInfo.dragItems[0].view?.rotation

        val dragViewCenter = if (isFromWorkspace) {
            // The center is half the base item size for the span, e.g. 200x100 gives (100, 50).
            val size = getBaseItemSize(cellSpan.x, cellSpan.y)
            Point(size.width / 2, size.height / 2)
        } else {
            dragInfo.dragItems[0].view?.let {
                Point(it.width / 2, it.height / 2)
            } ?: Point()
        }

        // When the drag item has no touch point, the drag view center is used.
        val touchPoint = if (isFromWorkspace) dragViewCenter else dragInfo.dragItems[0].point ?: dragViewCenter

        return DragViewInfo(
            initLocation = Point(x, y),
            touchPoint = touchPoint,
            dragViewCenter = dragViewCenter,
            rotation = rotation
        ).also {
            setDragViewInfoForSpannableItem(dragInfo.dragItems[0], it)
        }
    }

    private fun setDragViewInfoForSpannableItem(dragItem: DragItem, dragViewInfo: DragViewInfo) {
        // Widget containers also pass their minimum spans, pending widgets use the PendingItem
        // spans, and other items keep the span unchanged.
        when ((dragItem.item as? SpannableItem)?.needCommonSpannableLogic == true) {
            true -> {
                if (dragItem.view is WidgetHostViewContainer) {
                    dragViewInfo.updateSpan(
                        cellSpanX = (dragItem.item as SpannableItem).spanX,
                        cellSpanY = (dragItem.item as SpannableItem).spanY,
                        minCellSpanX = (dragItem.view as WidgetHostViewContainer).getHoneyAppWidgetHostView().minSpanX,
                        minCellSpanY = (dragItem.view as WidgetHostViewContainer).getHoneyAppWidgetHostView().minSpanY
                    )
                } else
                dragViewInfo.updateSpan(
                    cellSpanX = (dragItem.item as SpannableItem).spanX,
                    cellSpanY = (dragItem.item as SpannableItem).spanY
                )
            }
            else -> {
                if(isPendingWidget(dragItem.item)) {
                    (dragItem.item as PendingItem).run {
                        dragViewInfo.updateSpan(
                            cellSpanX = spanX,
                            cellSpanY = spanY
                        )
                    }
                }
            }
        }
    }

    fun removeItemWithSpannableAnimation(itemId: Int) {
        val view = getChildWithId(itemId)
        if (view != null) {
            // The animation is set before removal, so the ViewGroup keeps drawing the view as a
            // disappearing child until the animation finishes.
            view.startAnimation(
                ItemAnimationCreator.createItemAnimation(
                    view,
                    isRemoving = true
                )
            )
            removeView(view)
        }
    }

    fun removeItem(cellX: Int, cellY: Int, spanX: Int) {
        removeView(getChildAt(cellX, cellY, spanX))
    }

    override fun removeItem(cellX: Int, cellY: Int, spanX: Int, spanY: Int) {
        removeView(getChildAt(cellX, cellY))
    }

    private fun isParentScrolling(): Boolean {
        // A missing parent counts as not scrolling.
        return frViewTypeParent?.isScrolling == true
    }
}

/**
 * Values for dragMode.
 */
private const val DEFAULT = 0
private const val DRAG = 1
