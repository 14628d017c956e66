package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.Rect
import android.util.AttributeSet
import android.view.DragEvent
import android.view.View
import android.view.ViewGroup
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.iconview.FolderIconSuppliable
import com.cyrerel.common.iconview.FolderIconView
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.folder.FolderOpenable
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.addView
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.PopupFolderMode
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.WidgetItem
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.accessibility.DragAnnouncer
import com.cyrerel.ui.common.iconview.FolderIconSupplier
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import com.cyrerel.ui.honeypots.freegrid.databinding.FreeGridCelllayoutBinding
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.Job

class FreeGridCellLayout @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : CellLayout(context, attrs), View.OnDragListener, WidgetResizableFrameListener,
    LogTag, StickerContainer, OverlapStickerOperator, WidgetContainerPage,
    StickerOperator.StickerStateChangeListener, ContainerChildViewOrderListener {

    private var dragAnnouncer: DragAnnouncer? = null

    private var dragMode = 0

    private var folderBgDrawingView: IconView? = null

    private var openFolderJob: Job? = null

    private var stackedWidgetEditJob: Job? = null

    /**
     * Handles [DragEvent.ACTION_DROP].
     */
    private fun onDrop(
        dragView: View?,
        event: DragEvent,
        externalLoc: IntArray?
    ): Boolean {
        // A drop without drag info from this view model is refused and nothing is changed.
        val dragInfo = viewModel.dragInfo
        if (dragInfo != null) {
            // Offset of this layout from the external drag source on screen
            val offset = intArrayOf(0, 0)
            // Event coordinates are taken relative to the external source, so the difference
            // between the two screen origins converts them. For example, this layout at screen
            // x=100 and a source at x=40 give an offset of 60, so event x=500 becomes 440.
            if (externalLoc != null) {
                val screenLoc = intArrayOf(0, 0)
                getLocationOnScreen(screenLoc)
                offset[0] = screenLoc[0] - externalLoc[0]
                offset[1] = screenLoc[1] - externalLoc[1]
            }
            // The point is clamped to 0..width and 0..height so a drop just outside the bounds
            // still lands on an edge cell.
            val dragViewInfo = makeDragViewInfo(
                maxOf(minOf(event.x.toInt() - offset[0], this.width), 0),
                maxOf(minOf(event.y.toInt() - offset[1], this.height), 0),
                dragInfo
            )
            viewModel.initDragViewInfo(dragView, dragViewInfo)

            // Rank -1 means this page is not stored yet. It is inserted before endReorder so the
            // drop has a page id, and the binding is updated to match.
            if (viewModel.getPageIdByRank(pageIndex) == -1) {
                val newPageId = viewModel.insertEmptyPage(pageIndex, false)
                info("Listed pageId : ${newPageId} into repository due to new page drop")
                DataBindingUtil.findBinding<FreeGridCelllayoutBinding>(this)?.setPageId(newPageId)
            }

            // The dragged view is made visible again, and a widget's alpha is reset to fully
            // opaque.
            dragView?.visibility = View.VISIBLE
            if (dragView is SpannableWidgetView) {
                dragView.alpha = 1.0f
            }

            info("ACTION_DROP, dragViewInfo = $dragViewInfo")
            return viewModel.endReorder(pageIndex, dragInfo, dragViewInfo, true)
        }
        return false
    }

    private fun resetBounceAnimation() {
        children.forEach { view ->
            if (view is IconView) {
                if (view.isRunningBounceAnimation()) {
                    view.stopBounceAnimation()
                }
            }
        }
    }

    private fun isPendingWidget(item: BaseItem): Boolean {
        return item is PendingItem && !item.isShortcut()
    }

    private fun onDragIconCell(destView: IconView, event: DragEvent, viewCenter: Point) {
        // A drag carrying a folder never shows the folder background, so a folder can't be dropped
        // into an icon here.
        if (clipDataHelper.getDragInfo(event)?.dragItems?.any { it.view is FolderIconView } == true) {
            return
        }
        val shouldShowFolderBg = if (destView.isDrawBgBounds(
                viewCenter.x, viewCenter.y
            ) && viewModel.getWorkspaceItem(destView.itemId) != null
        ) {
            true
        } else {
            false
        }
        // dragMode 1 marks a pending folder drop, and 0 clears it. The open-folder job starts once
        // per hover and is cancelled on leaving.
        if (shouldShowFolderBg && viewModel.changedHoneyState !is PopupFolderMode) {
            if (openFolderJob == null && destView is FolderIconView) {
                openFolderJob = getOpenFolderJob(destView)
            }
            drawFolderBg(destView, true)
            if (accessibilityUtils.isScreenReaderEnabled()) {
                dragAnnouncer?.folderingChecked()
            }
            setDragMode(1)
        } else {
            clearOpenFolderJob()
            drawFolderBg(folderBgDrawingView, false)
            setDragMode(0)
        }
    }

    private fun onDragWidgetCell(
        dragItem: DragItem, destView: WidgetDropAcceptable,
        dragViewCenter: Point, dragType: DragType
    ) {
        if (isAbleToCreateStackedWidget(dragItem, destView) && isWidgetOverlapped(destView.view, dragViewCenter)) {
            // The background is shown only on entering mode 2 and hidden only on leaving it, so
            // repeated drag events don't restart it.
            if (dragMode != 2) {
                info("show StackedWidgetBg")
                stackedWidgetCreateModeBackgroundHolder.show(destView.view)
            }
            // Pending items never start the edit job. One job runs per hover.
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
            if (dragMode == 2) {
                stackedWidgetCreateModeBackgroundHolder.hide()
            }
            clearStackedWidgetEditJob()
            setDragMode(0)
        }
    }

    override fun onDraw(canvas: Canvas) {
        // Drawn before super.onDraw so it sits beneath the layout's own drawing.
        stackedWidgetCreateModeBackgroundHolder.run { update(canvas) }
        super.onDraw(canvas)
    }

    private fun isAbleToCreateStackedWidget(
        dragItem: DragItem, destView: WidgetDropAcceptable
    ): Boolean {
        val isSameWidget = dragItem.view == destView
        if (isSameWidget) {
            info("isAbleToCreateStackedWidget: false, Same widget")
            return false
        }
        // Items that are neither pending nor widgets keep 1x1 and are rejected by the spanX check.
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
        val destViewParams = destView.view.layoutParams as CellLayout.LayoutParams
        // A stack needs the dragged item's span to match the target's span exactly.
        return (destViewParams.cellHSpan == spanX
                && destViewParams.cellVSpan == spanY)
    }

    /**
     * True when the drag center is inside the middle 80% of the target. For a 400px wide view, x
     * must be within 40px..360px of its left edge.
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
        val dropIcons = mutableListOf<View>()
        val loc = intArrayOf(0, 0)
        this.getLocationOnScreen(loc)
        // At least one drop view is made even when the preview is full. Items whose view is not an
        // IconView are skipped, so the list can be shorter.
        sourceItems.take(listSize.coerceAtLeast(1)).forEach {
            val iconView = it.view as? IconView ?: return@forEach
            val iconSize = iconView.itemStyle.itemSize
            val dropView = createDropView(
                iconView.icon, event, iconSize, loc
            ).apply {
                if (it.draggedFromTouchPoint) {
                    val position = it.point ?: Point(0, 0)
                    // Keeps the icon under the touch point: the grab offset is subtracted and the
                    // icon is centred horizontally in its view.
                    x = (event.x + loc[0] + (iconView.view.width - iconSize) / 2
                            - position.x)
                    y = (event.y + loc[1] + iconView.itemStyle.position.y -
                            position.y)
                    rotation = iconView.view.rotation
                }
            }
            // Drop views are attached to rootView for the animation only and are not removed here.
            rootView.addView(dropView, ViewGroup.LayoutParams(iconSize, iconSize))
            dropIcons.add(dropView)
        }
        return dropIcons
    }

    private fun onDropPendingIconBg(targetView: IconView, dragItem: DragItem) {
        val shortcutTarget = dragItem.item as PendingItem
        // The target is stored on the item before the shortcut config starts so the registered
        // callback can find it.
        shortcutTarget.folderTargetView = targetView.view
        viewModel.setUpShortcutFolderDropRunnable(onDropPendingIconBgCallback(this))
        viewModel.startShortcutConfig(shortcutTarget)
        drawFolderBg(targetView, false)
        folderBgDrawingView = null
    }

    /**
     * Returns null without a rootView, Unit for an existing folder, and otherwise the result of
     * posting the folder open.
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

    private fun createFolderAndAddResultShortcut(
        targetView: IconView, dragItems: List<DragItem>
    ): Boolean {
        // Cell coordinates are read before createFolderByDrop because the new folder is then
        // looked up at that same cell.
        val x = (targetView.iconViewLayoutParams as? CellLayout.LayoutParams)?.cellX ?: -1
        val y = (targetView.iconViewLayoutParams as? CellLayout.LayoutParams)?.cellY ?: -1
        viewModel.createFolderByDrop(targetView.itemId, dragItems)
        val folderIconView = getFolderChildAt(x, y)
        // The folder stays hidden while the dragged items are added, and is shown afterwards.
        folderIconView?.view?.visibility = View.INVISIBLE
        val resultContainerId = (folderIconView as SearchableView).itemId
        viewModel.addToExistFolder(resultContainerId, dragItems, true)
        folderIconView.view.visibility = View.VISIBLE
        targetView.view.removeFromParent()
        // The open is posted so it runs after the current pass.
        return folderIconView.view.post {
            (folderIconView as? FolderOpenable)?.openFolder(true, true)
        }
    }

    private fun addResultShortcutToExistingFolder(
        targetView: IconView, dragItems: List<DragItem>
    ) {
        val resultContainerId = (targetView as SearchableView).itemId
        viewModel.addToExistFolder(
            resultContainerId, dragItems, false
        )
        viewModel.notifyFolderItemsChanged(resultContainerId)
    }

    private fun onDropIconBg(target: IconView, dragItems: List<DragItem>, event: DragEvent) {
        if (rootView == null) return
        // Free preview slots: for an existing folder, the maximum minus the icons it already
        // draws; for a new folder, one fewer, since the target icon takes a slot.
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
        // The target's honey is detached without being destroyed, and is passed to the animation
        // listener.
        val honey = parentHoney.honeys.firstOrNull{ it.data?.id == targetView.iconViewItemId }
        honey?.let { parentHoney.removeHoney(it, destroy = false) }
        viewModel.createFolderByDrop(
            targetView.itemId, dragItemList, targetView.itemStyle.scale, targetView.view.rotation
        )
        // The animation is built from the target before the folder view that replaces it is
        // fetched.
        val anim = targetView.getIconDropAnim(dropIcons)
        val folderIconView = getFolderChildAt(x, y)
        folderIconView?.view?.visibility = View.INVISIBLE
        val resultContainerId = (folderIconView as SearchableView).itemId
        viewModel.addToExistFolder(resultContainerId, dragItemList, true)
        anim.addListener(
            dropToCreateFolderAnimatorListener(
                this, folderIconView, targetView, resultContainerId, dropIcons, honey
            )
        )
        anim.start()
    }

    internal fun setCreatedFolderViewParamsAsTargetView(targetView: IconView, folderView: IconView, honeyId: Int) {
        parentHoney.honeys.firstOrNull { it.data?.id ==  honeyId }?.reapplyIconUI(targetView.itemStyle)
        folderView.itemStyle = targetView.itemStyle
        folderView.view.rotation = targetView.view.rotation
        // Layout params are copied only when the target has free-grid params. Otherwise the folder
        // keeps its own.
        val targetViewLayoutParams = getFreeGridLayoutParams(targetView.view)
        if (targetViewLayoutParams != null) {
            folderView.view.layoutParams = targetViewLayoutParams
        }
    }
}
