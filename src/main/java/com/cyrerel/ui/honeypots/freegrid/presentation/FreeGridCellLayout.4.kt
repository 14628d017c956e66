package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.graphics.Point
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.LayerDrawable
import android.view.DragEvent
import android.view.View
import com.cyrerel.common.iconview.IconView
import com.cyrerel.common.interfaces.drag.DragAnimationOperator
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.AppScreen
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.OtherType
import com.cyrerel.sdk.PopupFolderMode
import com.cyrerel.sdk.source.entity.AppItem
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.EmptyItem
import com.cyrerel.sdk.source.entity.PendingItem
import com.cyrerel.sdk.source.entity.ShortcutItem
import com.cyrerel.sdk.source.entity.SpannableItem
import com.cyrerel.sdk.source.entity.SpannableWidgetItem
import com.cyrerel.sdk.transition.OverlapStickerOperator
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.accessibility.DragAnnouncer
import com.cyrerel.ui.common.widget.WidgetContainerPage
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.model.DragViewInfo
import com.cyrerel.ui.honeypots.freegrid.domain.model.FreeGridItem
import com.cyrerel.ui.honeypots.sticker.StickerContainer
import com.cyrerel.ui.honeypots.sticker.StickerOperator
import kotlinx.coroutines.delay
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

// Free-grid page layout that receives drags: drag enter, locate, drop and exit, guide lines,
// folder and stacked widget background handling, and the related cleanup.
class FreeGridCellLayout @JvmOverloads constructor(
    context: Context
) : CellLayout(context), View.OnDragListener,
    WidgetResizableFrameListener, LogTag, StickerContainer, OverlapStickerOperator,
    WidgetContainerPage, StickerOperator.StickerStateChangeListener, ContainerChildViewOrderListener {

    companion object {
        private const val DRAG_MODE_NONE = 0
        private const val DRAG_MODE_FOLDER_RIMG = 1
        private const val DRAG_MODE_CREATE_STACKED_WIDGET = 2
    }

    private var isScreenReaderEnabled = false
    private var dragMode = DRAG_MODE_NONE
    private var isDragging = false

    private var folderBgDrawingView: IconView? = null
    private var stackedWidgetMaximumToastJob: Job? = null

    private var dragAnimationOperator: DragAnimationOperator? = null
    private var dragAnnouncer: DragAnnouncer? = null

    private fun onDragEntered() {
        info("ACTION_DRAG_ENTERED")

        viewModel.dragInfo?.let { info ->
            val pendingItem = info.dragItems[0].item as? PendingItem
            pendingItem?.let {
                // A widget id of -1 means none is allocated yet, so a pending widget gets one
                // bound as soon as it enters, and the dropped flag is reset. clearPendingWidgetId
                // deletes the id again if the drop does not complete.
                if (!it.isShortcut && it.widgetId == -1) {
                    viewModel.setPendingWidgetDropped(false)
                    pendingItem.widgetId =
                        viewModel.allocateAndBindWidget(
                            pendingItem.componentName,
                            pendingItem.user,
                        )
                }
            }
        }

        viewModel.dragInfo?.apply {
            if (from(HoneyType.APPLIST) ||
                from(HoneyType.CUSTOMAPPLIST) ||
                from(HoneyType.WIDGETLIST) ||
                from(AppScreen.OpenFolder) ||
                from(OtherType.ADD_ITEM) ||
                from(OtherType.QUICK_OPTION)
            ) {
                // The drag target bar appears only for drags from these sources.
                viewModel.showDragTargetBar()
            }
        }
    }

    private fun onDragLocated(event: DragEvent) {
        // Sticker content takes priority and skips cell, guide line and folder handling.
        if (viewModel.isStickerContentAcceptable(event)) {
            pullNextPage(event)
            return
        }

        // While a popup folder is open, location events are ignored.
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

    private fun showGuideLineIfNeeded(dragViewInfo: DragViewInfo) {
        // Guide lines show only when no folder ring or stacked-widget mode is active and the page
        // is not scrolling.
        val isShow = dragMode == DRAG_MODE_NONE && !isPageScrolling
        viewModel.setVerticalGuideLine(dragViewInfo, isShow)
        viewModel.setHorizontalGuideLine(dragViewInfo, isShow)
        viewModel.setSideGuideLine(dragViewInfo, isShow)
    }

    private fun onDragLocatedIfNeeded(dragViewInfo: DragViewInfo, info: DragInfo, event: DragEvent) {
        // A -1 coordinate means the touch is over no cell, so neither widget nor icon handling
        // runs.
        if (dragViewInfo.touchPoint.x == -1 ||
            dragViewInfo.touchPoint.y == -1
        ) {
            return
        }
        val dragView = info.dragItems[0].view
        val dragItem = info.dragItems[0].item
        val destView = getChildAt(dragViewInfo.touchPoint.x, dragViewInfo.touchPoint.y)

        if(dragView is WidgetHostViewContainer ||
            ((dragItem is PendingItem) &&
            !dragItem.isShortcut)) {
            val itemByPoint = getItemByPoint(dragViewInfo.touchPoint)
            if (destView is WidgetDropAcceptable && destView.isDropAcceptable) {
                onDragWidgetCell(info.dragItems[0], destView, dragViewInfo.dragViewCenter, info.fromType)
            } else {
                clearStackedWidgetEditJob()
                // The stacked-widget background is hidden only if it was shown by that mode.
                if (dragMode == DRAG_MODE_CREATE_STACKED_WIDGET) {
                    stackedWidgetCreateModeBackgroundHolder.hide()
                }
                setDragMode(DRAG_MODE_NONE)
            }
            // Same-span widget over a full stack: show the maximum toast once at a time.
            if (destView is WidgetDropAcceptable && !destView.isDropAcceptable &&
                isSameSpan(itemByPoint, dragItem)
            ) {
                // A toast job is started only when none is active, so repeated location events do
                // not stack toasts.
                if (stackedWidgetMaximumToastJob?.isActive != true) {
                    stackedWidgetMaximumToastJob = getStackedWidgetMaximumToastJob()
                }
            }
        } else if(dragView is IconView || dragItem is PendingItem || dragItem is EmptyItem) {
            // Only icon-over-icon enters folder handling. Anywhere else, the pending folder open
            // is cancelled and any folder background is cleared.
            if(destView is IconView)
                onDragIconCell(destView, event, dragViewInfo.dragViewCenter)
            else {
                clearOpenFolderJob()
                drawFolderBg(folderBgDrawingView, false)
                setDragMode(DRAG_MODE_NONE)
            }
        }
    }

    private fun pullNextPageIfNeeded(event: DragEvent, info: DragInfo) {
        val dropPosition = event.y.toInt()
        // The next page is pulled only while the event y lies between 0 and bottom.
        if (dropPosition < 0 || dropPosition > bottom) return

        val dragView = info.dragItems[0].view
        val dragItem = info.dragItems[0].item

        if (((dragItem as? SpannableItem)?.needCommonSpannableLogic == true) ||
            ((dragItem as? PendingItem)?.isShortcut == false)
        ) {
            val additionalPoint = Point(event.x.toInt(), event.y.toInt())
            info.dragItems[0].point?.let { point ->
                dragView?.let {
                    // This shifts the point from the finger to the drag view's center. For
                    // example, a 200x100 view touched at (20,30) adds (80,20).
                    additionalPoint.x += (it.width / 2 - point.x)
                    additionalPoint.y += (it.height / 2 - point.y)
                }
            }
            pullNextPage(event, additionalPoint)

        } else {
            pullNextPage(event)
        }
    }

    private fun setDragAnnouncer() {
        // The screen-reader state is re-read on every call. The announcer is created once, and
        // only when the parent is available.
        isScreenReaderEnabled = accessibilityUtils.isScreenReaderEnabled
        if (isScreenReaderEnabled.not()) {
            return
        }

        if (dragAnnouncer == null) {
            frViewTypeParent?.also {
                dragAnnouncer = DragAnnouncer(it, this, accessibilityUtils)
            }
        }
    }

    private fun onDragDrop(event: DragEvent, externalLoc: IntArray? = null): Boolean {
        if (viewModel.isStickerContentAcceptable(event)) {
            return stickerContentReceiver.accept(event)
        }

        info("ACTION_DROP ${pageIndex}")

        // Drag info is refreshed from the drop event before any mode branch reads it.
        viewModel.setDragInfo(event)

        // Pending folder-open and stacked-widget timers are cancelled first so they cannot fire
        // after the drop.
        clearOpenFolderJob()
        clearStackedWidgetEditJob()

        var dragSuccessful = false
        var singleRealItem: DragItem? = null
        viewModel.dragInfo?.let {
            when (dragMode) {
                DRAG_MODE_NONE -> {
                    info("DRAG_MODE_NONE")
                    dragSuccessful = onDrop(it.dragItems[0].view, event, externalLoc)
                    closeFolderIfNeeded()
                }
                DRAG_MODE_FOLDER_RIMG -> {
                    info("DRAG_MODE_FOLDER_RING")
                    val destView = getChildAt(event.x.toInt(), event.y.toInt())

                    if (destView is IconView) {
                        if(it.dragItems[0].view is IconView || it.dragItems[0].item is ShortcutItem) {
                            onDropIconBg(destView, it.dragItems, event)
                        } else {
                            if(it.dragItems[0].item is PendingItem) {
                                onDropPendingIconBg(destView, it.dragItems[0])
                            }
                        }
                    }
                    // The reference is dropped here so clearFolderBg at drag end leaves the
                    // dropped-on icon's background alone.
                    folderBgDrawingView = null
                    dragSuccessful = true
                }
                DRAG_MODE_CREATE_STACKED_WIDGET -> {
                    info("DRAG_MODE_CREATE_STACKED_WIDGET")
                    stackedWidgetCreateModeBackgroundHolder.hide()
                    val dropPosition = event.x.toInt()
                    val destView = getChildAt(dropPosition, event.y.toInt())

                    if (destView is WidgetDropAcceptable &&
                        (it.dragItems[0].view is WidgetHostViewContainer || it.dragItems[0].item is PendingItem) &&
                        isAbleToCreateStackedWidget(it.dragItems[0], destView)
                    ) {
                        val fadeOutView = it.dragItems[0].view
                        fadeOutView?.apply {
                            if (this is SpannableWidgetView) {
                                // Alpha is restored to 1 before the animation finishes and the
                                // view is merged into the stack.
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

            // A failed drop from the hotseat, a folder or a stacked widget gets
            // cancelCallback(false). Other sources are only told through doOnDrop.
            if (!dragSuccessful) {
                if (it.from(HoneyType.HOTSEAT) || it.from(HoneyType.FOLDER) || it.from(
                        HoneyType.STACKEDWIDGET
                    )
                ) {
                    it.cancelCallback(false)
                }
            }

            if (it.from(HoneyType.HOTSEAT)) {
                // The last AppItem among the dragged items decides this. The hotseat is notified
                // only if at least one exists.
                it.dragItems.forEach { item -> if (item.item is AppItem) singleRealItem = item }
                singleRealItem?.run {
                    viewModel.onHotseatChange()
                }
            }

            // doOnDrop always runs, with the real result, even when the drop failed.
            it.doOnDrop(DropTarget.Workspace, it, dragSuccessful)
            dragAnimationOperator?.finish()
            dragAnnouncer?.itemMoved()
        }
        if (accessibilityUtils.isScreenReaderEnabled) {
            dragAnnouncer?.resetDescription()
        }
        // Drags from RUNNINGTASKS report false even after handling. Every other drag reports true,
        // including when dragInfo is null.
        viewModel.dragInfo?.let {
            return !it.from(HoneyType.RUNNINGTASKS)
        }

        return true
    }

    private fun onDragExited() {
        info("ACTION_DRAG_EXITED")
        when (dragMode) {
            DRAG_MODE_FOLDER_RIMG -> {
                clearOpenFolderJob()
                drawFolderBg(folderBgDrawingView, false)
            }
            DRAG_MODE_CREATE_STACKED_WIDGET -> {
                clearStackedWidgetEditJob()
                stackedWidgetCreateModeBackgroundHolder.hide()
            }
        }
        // Exit always returns to DRAG_MODE_NONE, whatever mode was active.
        setDragMode(DRAG_MODE_NONE)
        clearStackedWidgetMaximumToastJob()

        if (accessibilityUtils.isScreenReaderEnabled) {
            dragAnnouncer?.resetDescription()
        }
    }

    private fun onDragEnded(event: DragEvent) {
        info("ACTION_DRAG_ENDED, dragInfo=${viewModel.dragInfo}")
        // Drag end resets all drag state, including guide lines, bounce, timers and the pending
        // widget id, whether or not a drop happened.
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

    private fun clearPendingWidgetId(event: DragEvent) {
        // The allocated id is kept only when the drop succeeded and the pending widget was marked
        // dropped. In every other case a non-shortcut pending item with an id has that id deleted.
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

    fun onDragToCellLayout(event: DragEvent?, externalLoc: IntArray?): Boolean {
        return when (event?.action) {
            // Location, enter and exit go through onDrag with no source view. A drop keeps the
            // external location. Any other action, or a null event, returns false.
            DragEvent.ACTION_DRAG_LOCATION, DragEvent.ACTION_DRAG_ENTERED, DragEvent.ACTION_DRAG_EXITED -> {
                onDrag(null, event)
            }
            DragEvent.ACTION_DROP -> {
                // A non-null action implies a non-null event, so this cannot throw.
                onDragDrop(event!!, externalLoc)
            }
            else -> false
        }
    }

    private fun closeFolderIfNeeded() {
        if (viewModel.changedHoneyState is PopupFolderMode) {
            viewScope.launch {
                // Leave the popup folder and go back to the normal home screen after a short delay.
                delay(100L)
                parentHoney.honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal)
            }
        }
    }

    override fun focusSearch(focused: View?, direction: Int): View? {
        // The widget focus outline is cleared before focus moves.
        clearWidgetFocusOutline()
        return super.focusSearch(focused, direction)
    }

    private fun isSameSpan(targetItem: FreeGridItem?, dragItem: BaseItem?): Boolean {
        val resolutionSpan = when (dragItem) {
            is PendingItem -> Point(dragItem.spanX, dragItem.spanY)
            is SpannableWidgetItem -> Point(dragItem.spanX,dragItem.spanY)
            else -> null
        }

        // This is true only for a PendingItem or SpannableWidgetItem whose span equals the
        // target's. A null target or any other item type gives false.
        return (targetItem != null && resolutionSpan != null &&
                targetItem.spanX == resolutionSpan.x &&
                targetItem.spanY == resolutionSpan.y) == true
    }

    private fun clearFolderBg() {
        folderBgDrawingView?.let {
            info("clearFolderBg ${pageIndex} ${it}")
            it.setFolderBackground(false, null)
            folderBgDrawingView = null
        }
    }

    private fun initializeBeforeDrag() {
        // The operator is looked up once and then reused for later drags.
        if (dragAnimationOperator == null) {
            dragAnimationOperator = DragAnimationOperator.getDragAnimationOperator(this)
        }
    }

    fun clearBackgroundColor() {
        (background as? LayerDrawable)?.run {
            // This removes the tint and sets the page background stroke width to 0.
            colorFilter = null
            (this.findDrawableByLayerId(R.id.page_background) as? GradientDrawable)?.setStroke(0, null)
        }
    }

    private fun makeDragViewInfoWithOutsidePoint(dropPoint: Point, dragInfo: DragInfo): DragViewInfo {
        val windowLocation = IntArray(2)
        getLocationOnScreen(windowLocation)

        // This converts screen coordinates to this view's coordinates. With the view at (100,300)
        // on screen, a drop at (250,700) becomes (150,400).
        val dBinPoint = Point(dropPoint.x - windowLocation[0], dropPoint.y - windowLocation[1])
        return makeDragViewInfo(dBinPoint.x, dBinPoint.y, dragInfo)
    }
}
