/*
 * Runs drag-and-drop for a stacked widget editor whose pages sit in a ViewPager2. startDrag lifts
 * a child widget, and onDrag then routes each DragEvent. The editor reacts in three ways: it
 * scrolls to the right page on enter, switches pages while the finger rests near a horizontal
 * edge, and treats hovering above or below the pager as dragging the item out toward the home
 * screen. All of this is driven by prevPosition and five coroutine jobs launched on honeyPotScope,
 * whose states also decide canItemChange. setDragCallback must run before any drag, since most
 * paths call the lateinit callback.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.TimeInterpolator
import android.animation.ValueAnimator
import android.content.ClipData
import android.graphics.Canvas
import android.graphics.Point
import android.graphics.PointF
import android.view.DragEvent
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator

import androidx.databinding.DataBindingUtil
import androidx.viewpager2.widget.ViewPager2

import com.cyrerel.common.interfaces.drag.OutlinePathProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.DragInfo
import com.cyrerel.sdk.DragItem
import com.cyrerel.sdk.DragType
import com.cyrerel.sdk.DropTarget
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.HoneyType
import com.cyrerel.sdk.source.entity.AddToHomeSharedEventData
import com.cyrerel.sdk.source.entity.BaseItem
import com.cyrerel.sdk.source.entity.BaseItemWithInsertInfo
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetEditContainerBinding
import com.cyrerel.ui.honeypots.stackedwidget.domain.model.StackedWidgetChildItem
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class StackedWidgetEditDragOperator(
    private val containerView: StackedWidgetEditContainer,
    private val viewPager: ViewPager2,
    private val pageIndicator: StackedWidgetEditTabLayout,
    private var honeyPotScope: CoroutineScope,
    private var honeyScreenManager: HoneyScreenManager,
    private val honeySharedData: HoneySharedData,
    private val viewModel: StackedWidgetViewModel,
    private val isRtl: Boolean,
    private val dragOutItemDropCancelCallback: () -> Unit,
    private val dragOutItemDropCallback: () -> Unit,
): StackedWidgetDrag, LogTag {

    /**
     * Log tag used by the info and errorInfo calls.
     */
    override val TAG = "StackedWidgetEditDragOperator"

    /**
     * True while the pager shows the callback's lastPage. Page switching never starts from this
     * page and never moves onto it.
     */
    private val isPlusPage get() = viewPager.currentItem == stackedWidgetDragCallback.lastPage

    /**
     * Page index of the item being dragged, or INVALID_POSITION when no drag is tracked. startDrag
     * sets it to the source position, onDragEntered sets it for drags that come from outside, and
     * ACTION_DRAG_ENDED resets it.
     */
    private var prevPosition = INVALID_POSITION
    /**
     * Item reordering counts only once the enter scroll job has finished and no edge switch is
     * still waiting or running. A null dragEnterJob makes this false.
     */
    override val canItemChange: Boolean
        get() = dragEnterJob?.isCompleted == true &&
                startSwitchItemJob?.isActive != true &&
                endSwitchItemJob?.isActive != true

    /**
     * Receives page-change and drag lifecycle notifications. Accessing it before setDragCallback
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var stackedWidgetDragCallback: StackedWidgetDragCallback

    companion object {
        // job
        private const val DRAG_ENTER_ITEM_DELAY_MS = 200L
        /**
         * Dwell time at a pager edge before the page switches.
         */
        private const val BEFORE_SWITCH_ITEM_DELAY_MS = 400L
        /**
         * Dwell time in the exit area before the item is removed and the screen changes to Drag.
         */
        private const val DRAG_EXIT_JOB_DELAY_MS = 400L
        /**
         * Length of the pause after a switch during which no new switch may start, so a finger
         * held at the edge does not flip pages continuously.
         */
        private const val RE_SWITCH_ITEM_DELAY_MS = 900L

        /**
         * Duration of the fake-drag scroll used by the private setCurrentItem extension.
         */
        private const val SET_CURRENT_ITEM_DURATION_MS = 200L
        /**
         * Fraction of the edit content width treated as the start and end hot zones.
         */
        private const val MIN_ITEM_START_AREA_FACTOR = 0.2F

        private const val INVALID_POSITION = -1
    }

    // drag
    private var dragEnterJob: Job? = null
    /**
     * Non-null from the moment the item enters the exit area until cleared. ACTION_DROP and
     * ACTION_DRAG_ENDED test it for null, so it keeps meaning "over the exit area" even after the
     * job itself has completed.
     */
    private var dragExitJob: Job? = null
    private var startSwitchItemJob: Job? = null
    private var endSwitchItemJob: Job? = null
    /**
     * While this is active, onDragLocation starts no new switch jobs.
     */
    private var switchPauseJob: Job? = null

    fun setDragCallback(dragCallback: StackedWidgetDragCallback) {
        stackedWidgetDragCallback = dragCallback
    }

    /**
     * Starts the delayed scroll to prevPosition. ACTION_DRAG_LOCATION handling stays off until
     * that job completes.
     */
    override fun onDragOpen() {
        info("onDragOpen")
        dragEnterJob = getDragEnterJob()
    }


    /**
     * Handles only drags whose local state is a DragInfo; any other drag returns false and is
     * refused.
     */
    fun onDrag(event: DragEvent): Boolean {
        if (event.localState !is DragInfo) return false

        val dragInfo = event.localState as DragInfo

        return when (event.action) {
            DragEvent.ACTION_DRAG_STARTED -> {
                info("ACTION_DRAG_STARTED")
                true
            }
            DragEvent.ACTION_DROP -> {
                info("Id=${viewModel.stackedWidgetId} ACTION_DROP - from: ${dragInfo.fromType.fromState}, id: ${dragInfo.fromType.fromId}")
                // Restores the opacity that onDragLocation set to 0 when the item hovered over the
                // exit area.
                dragInfo.dragItems.getOrNull(0)?.view?.alpha = 1f
                // 드롭 애니메이션 및 정렬
                if (dragExitJob != null) {
                    // The item was last over the exit area, so it is sent to the home screen
                    // instead of being placed back in the stack.
                    dropToExitArea(event)
                } else {
                    viewModel.updateTempChild(dragInfo.dragItems[0].item)
                    animateDrop(event)
                }

                // Another StackedWidgetEdit -> this StackedWidgetEdit
                if (dragInfo.fromType.from(HomeScreen.StackedWidgetEdit) && !dragInfo.fromType.from(viewModel.stackedWidgetId)) {
                    // Tells the source stacked widget, or the workspace below, that the item
                    // landed here. A drag from this same stack skips the call.
                    dragInfo.doOnDrop(DropTarget.StackedWidgetEdit, dragInfo)
                }
                // Workspace -> StackedWidgetEdit
                if (dragInfo.from(HoneyType.WORKSPACE)) {
                    dragInfo.doOnDrop(DropTarget.StackedWidgetEdit, dragInfo)
                }

                true
            }
            DragEvent.ACTION_DRAG_ENDED -> {
                info("ACTION_DRAG_ENDED")
                setPageIndicatorClickable(true)
                // Must run before clearAllJob, because canItemChange reads job states and clearing
                // would null dragEnterJob and make it false. The finish is reported only when
                // nothing is pending for exit, the target is a real page, and the drag was
                // tracked.
                if (dragExitJob == null && canItemChange && !isPlusPage && prevPosition != INVALID_POSITION) {
                    stackedWidgetDragCallback.onItemChangeFinished(prevPosition, viewPager.currentItem)
                }
                clearAllJob()
                dragInfo.dragItems[0].view?.visibility = View.VISIBLE
                stackedWidgetDragCallback.onDragEnd()
                // Reset so the next ACTION_DRAG_ENTERED treats a new drag as arriving from
                // outside.
                prevPosition = INVALID_POSITION
                viewModel.sortWithRank()
                true
            }
            DragEvent.ACTION_DRAG_ENTERED -> {
                info("ACTION_DRAG_ENTERED")
                setPageIndicatorClickable(false)
                stackedWidgetDragCallback.onDragEntered()
                onDragEntered(event)
                true
            }
            DragEvent.ACTION_DRAG_LOCATION -> {
                // Location updates are ignored until the enter scroll has had its delay and
                // started, so early moves cannot trigger edge switches.
                if (dragEnterJob?.isCompleted == true) {
                    onDragLocation(event)
                }
                true
            }
            DragEvent.ACTION_DRAG_EXITED -> {
                info("ACTION_DRAG_EXITED")
                setPageIndicatorClickable(true)
                stackedWidgetDragCallback.onDragExit()
                info("Id=${viewModel.stackedWidgetId}, item removed position=${prevPosition}")
                // Reports the position the item leaves, which may still be INVALID_POSITION if
                // enter never set it.
                stackedWidgetDragCallback.onItemDragOut(prevPosition)
                clearDragExitJob()

                // A drag that began on the normal home screen has its view detached from its
                // current parent once it leaves this editor.
                if (dragInfo.from(HomeScreen.Normal)) {
                    dragInfo.dragItems[0].view?.let {
                        it.removeFromParent()
                    }
                }
                true
            }
            else -> false
        }
    }

    /**
     * Reads prevPosition before launching, so the reset in ACTION_DRAG_ENDED cannot change the
     * position reported. The coroutine switches to the Normal screen, emits an AddToHome event
     * carrying every dragged item, then notifies the callback.
     */
    private fun dropToExitArea(event: DragEvent) {
        (event.localState as? DragInfo)?.let { dragInfo ->
            val position = prevPosition
            honeyPotScope.launch {
                honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Normal, duration = 450L)
                honeySharedData.getEvent<AddToHomeSharedEventData>("AddToHome")?.emit(
                    AddToHomeSharedEventData(
                        dragInfo.dragItems.map { dragItem ->
                            BaseItemWithInsertInfo(dragItem.item, false)
                        }
                    )
                )
                stackedWidgetDragCallback.onDropToExitArea(position)
            }
        }
    }

    /**
     * The branches are checked in order, so leaving the pager vertically takes priority over the
     * horizontal edge zones. Each branch cancels the jobs that belong to the other zones.
     */
    private fun onDragLocation(event: DragEvent) {
        if (event.localState !is DragInfo) return

        val dragInfo = event.localState as DragInfo
        when {
            isExitArea(event.y) -> {
                clearLeftSwitchItemJob()
                clearRightSwitchItemJob()
                if (dragExitJob == null ) {
                    dragInfo.dragItems[0].let { dragItem ->
                        dragItem.view?.apply {
                            alpha = 0f
                            // The view is hidden at once; removal happens only if the finger stays
                            // in the exit area for DRAG_EXIT_JOB_DELAY_MS.
                            dragExitJob = getDragExitJob(this)
                        }
                    }
                }
            }
            isStartItemArea(event.x) -> {
                clearDragExitJob()
                clearRightSwitchItemJob()
                val newPosition = viewPager.currentItem - 1
                // A new switch starts only when no earlier one is active and no pause is running.
                // There must also be a page before the current one, no fake drag in progress, an
                // idle pager, and the current page must not be the plus page.
                if (startSwitchItemJob?.isActive != true && switchPauseJob?.isActive != true
                    && newPosition >= 0 && !viewPager.isFakeDragging
                    && !isPlusPage && viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE
                ) {
                    startSwitchItemJob = getSwitchItemJob(newPosition, viewPager.currentItem)
                }
            }
            isEndItemArea(event.x) -> {
                clearDragExitJob()
                clearLeftSwitchItemJob()
                val newPosition = viewPager.currentItem + 1
                // The bound newPosition < lastPage keeps the switch from ever landing on the plus
                // page.
                if (endSwitchItemJob?.isActive != true && switchPauseJob?.isActive != true
                    && newPosition < stackedWidgetDragCallback.lastPage && !viewPager.isFakeDragging
                    && viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE
                ) {
                    endSwitchItemJob = getSwitchItemJob(newPosition, viewPager.currentItem)
                }
            }
            else -> {
                // Back in the middle of the pager: every pending edge or exit action is dropped,
                // and the pause is lifted so an edge can switch again right away.
                clearLeftSwitchItemJob()
                clearRightSwitchItemJob()
                clearDragExitJob()
                clearSwitchPauseJob()
            }
        }
    }

    private fun clearAllJob() {
        clearDragEnterJob()
        clearLeftSwitchItemJob()
        clearRightSwitchItemJob()
        clearDragExitJob()
        clearSwitchPauseJob()
    }

    /**
     * An untracked drag comes from outside. It takes page currentItem + 1 as its position, hides
     * the dragged view, and lets the callback open space. A drag already tracked, such as one
     * re-entering after exiting, restarts the enter scroll instead.
     */
    private fun onDragEntered(event: DragEvent) {
        if (event.localState !is DragInfo) return

        val dragInfo = event.localState as DragInfo
        if (prevPosition == INVALID_POSITION) {
            prevPosition = viewPager.currentItem + 1
            info("Drag entered at $prevPosition")
            dragInfo.dragItems[0].view?.visibility = View.INVISIBLE

            stackedWidgetDragCallback.onDragOpened()
        } else {
            dragEnterJob = getDragEnterJob()
        }
    }

    /**
     * True when the drag y lies above the pager's top or below its bottom. If the binding or pager
     * is missing, the result is false.
     */
    private fun isExitArea(dragY: Float): Boolean {
        val binding = DataBindingUtil.getBinding<StackedWidgetEditContainerBinding>(containerView)
        return (binding?.stackedWidgetEditViewPager?.top?.let {
            it > dragY
        } == true) || (binding?.stackedWidgetEditViewPager?.bottom?.let {
            it < dragY
        } == true)
    }

    /**
     * In LTR this is the band of getStartItemArea() pixels inside the pager's left edge; in RTL it
     * is the band inside the right edge. isEndItemArea mirrors it using the same width.
     */
    private fun isStartItemArea(dragX: Float): Boolean {
        val binding = DataBindingUtil.getBinding<StackedWidgetEditContainerBinding>(containerView)
        return if (isRtl) {
            (binding?.stackedWidgetEditViewPager?.right?.let {
                it - getStartItemArea() < dragX
            }
                ?: false)
        } else {
            (binding?.stackedWidgetEditViewPager?.left?.let {
                it + getStartItemArea() > dragX
            }
                ?: false)
        }
    }

    private fun isEndItemArea(dragX: Float): Boolean {
        val binding = DataBindingUtil.getBinding<StackedWidgetEditContainerBinding>(containerView)
        return if (isRtl) {
            (binding?.stackedWidgetEditViewPager?.left?.let {
                it + getStartItemArea() > dragX
            } ?: false)
        } else {
            (binding?.stackedWidgetEditViewPager?.right?.let {
                it - getStartItemArea() < dragX
            } ?: false)
        }
    }

    /**
     * 20% of editContentWidth, truncated and raised to at least half of editChildTranslationX. For
     * example, a width of 1000 gives 200, and a translation of 500 lifts that to 250. With no
     * layout info the result is just the translation half.
     */
    private fun getStartItemArea(): Int {
        return (viewModel.layoutStyle.value?.layoutInfo?.editContentWidth?.times(
            MIN_ITEM_START_AREA_FACTOR
        )?.toInt() ?: 0)
            .coerceAtLeast(viewModel.editChildTranslationX / 2)
    }

    /**
     * Waits DRAG_ENTER_ITEM_DELAY_MS, then scrolls to prevPosition unless the job was cancelled.
     * Completion of this job is what enables location handling and canItemChange.
     */
    private fun getDragEnterJob(): Job {
        return honeyPotScope.launch {
            delay(DRAG_ENTER_ITEM_DELAY_MS)
            if (isActive) {
                viewPager.setCurrentItem(prevPosition, SET_CURRENT_ITEM_DURATION_MS)
                info("onDragEnterJob done")
            }
        }
    }

    /**
     * After the dwell delay, the callback is told about the move before the pager scrolls. This
     * runs only if the pager is still idle. It then replaces any pause with a fresh one, which
     * blocks chained switches for RE_SWITCH_ITEM_DELAY_MS.
     */
    private fun getSwitchItemJob(toPosition: Int, fromPosition: Int): Job {
        return honeyPotScope.launch {
            delay(BEFORE_SWITCH_ITEM_DELAY_MS)
            if (isActive && viewPager.scrollState == ViewPager2.SCROLL_STATE_IDLE) {
                stackedWidgetDragCallback.onItemChanged(fromPosition, toPosition)
                viewPager.setCurrentItem(toPosition, SET_CURRENT_ITEM_DURATION_MS)
                clearSwitchPauseJob()
                switchPauseJob = getSwitchPauseJob()
            }
        }
    }

    private fun clearSwitchPauseJob() {
        switchPauseJob?.cancel()
        switchPauseJob = null
    }

    /**
     * Does nothing but stay active for the pause length; other code only checks whether it is
     * active.
     */
    private fun getSwitchPauseJob(): Job {
        return honeyPotScope.launch {
            info("switchPaused")
            delay(RE_SWITCH_ITEM_DELAY_MS)
        }
    }

    private fun getDragExitJob(view: View): Job {
        return honeyPotScope.launch {
            delay(DRAG_EXIT_JOB_DELAY_MS)
            // The check is against the field rather than this coroutine: clearDragExitJob nulls
            // dragExitJob, which makes the check fail if the drag left the exit area.
            if (dragExitJob?.isActive == true) {
                info("Drag exited and Removed Item position=${prevPosition} ")
                withContext(Dispatchers.Main) {
                    view.removeFromParent()
                    honeyScreenManager.gotoScreenWithAnimation(HomeScreen.Drag, duration = 450L)
                }
            }
        }
    }

    private fun clearDragEnterJob() {
        dragEnterJob?.cancel()
        dragEnterJob = null
    }

    private fun clearLeftSwitchItemJob() {
        startSwitchItemJob?.cancel()
        startSwitchItemJob = null
    }

    private fun clearRightSwitchItemJob() {
        endSwitchItemJob?.cancel()
        endSwitchItemJob = null
    }

    /**
     * Callable from outside. It cancels both edge switches and restarts the pause, so no switch
     * can start for RE_SWITCH_ITEM_DELAY_MS afterwards.
     */
    fun clearSwitchItemJob() {
        clearLeftSwitchItemJob()
        clearRightSwitchItemJob()
        clearSwitchPauseJob()
        switchPauseJob = getSwitchPauseJob()
    }

    private fun clearDragExitJob() {
        dragExitJob?.cancel()
        dragExitJob = null
    }

    override fun startDrag(
        view: WidgetHostViewContainer,
        item: StackedWidgetChildItem,
        position: Int,
        scaleFactor: Float,
        pointF: PointF
    ): Boolean {

        val data = ClipData("", arrayOf(""), ClipData.Item(""))
        val location = IntArray(2)
        view.getLocationOnScreen(location)
        // Converts the screen touch point into coordinates relative to the view. For example, a
        // touch at (300, 500) on a view at (250, 420) gives (50, 80). animateDrop reuses this
        // point.
        val pointX = (pointF.x - location[0]).toInt()
        val pointY = (pointF.y - location[1]).toInt()
        val point = Point(pointX, pointY)
        val shadow = object : View.DragShadowBuilder(view) {
            override fun onProvideShadowMetrics(shadowSize: Point, shadowTouchPoint: Point) {
                // The shadow is sized to the view and the touch point is clamped to non-negative
                // values. Drawing is scaled by scaleFactor and clipped to the outline path when
                // the view provides one.
                shadowSize[view.width] = view.height
                shadowTouchPoint[point.x.coerceAtLeast(0)] = point.y.coerceAtLeast(0)
            }

            override fun onDrawShadow(canvas: Canvas) {
                canvas.scale(scaleFactor, scaleFactor)
                (view as? OutlinePathProvider)?.outlinePath?.let {
                    canvas.clipPath(it)
                }
                view.draw(canvas)
            }
        }

        // DRAG_FLAG_GLOBAL lets the drag cross window boundaries. The DragInfo carries the source,
        // tagged with this widget's id, and the cancel and drop callbacks below. Any exception is
        // logged and reported as a failed drag.
        return try {
            val result = view.startDragAndDrop(
                data,
                shadow,
                DragInfo(
                    dragItems = listOf(
                        DragItem(
                            view = view,
                            item = item as BaseItem,
                            point = point
                        )
                    ),
                    fromType = DragType(HomeScreen.StackedWidgetEdit, HoneyType.STACKEDWIDGET, fromId = viewModel.stackedWidgetId),
                    cancelCallback = this::onCancelCallback,
                    dropCallback = this::onDropCallback
                ),
                View.DRAG_FLAG_GLOBAL or View.DRAG_FLAG_OPAQUE,
                )

            // On success the original view is hidden and prevPosition is set. A later
            // ACTION_DRAG_ENTERED therefore takes its re-enter branch instead of treating the drag
            // as foreign.
            if (result) {
                view.visibility = View.INVISIBLE
                prevPosition = position
                info("startDrag at $position ")
                true
            } else {
                info("startDrag failed")
                false
            }
        } catch (t: Throwable) {
            errorInfo("failed to drag due to : ${t.stackTraceToString()}")
            false
        }
    }

    /**
     * The drag-out cancel callback fires only when the item was not moved elsewhere.
     */
    internal fun onCancelCallback(itemMoved: Boolean) {
        info("Id=${viewModel.stackedWidgetId} onCancelCallback - itemMoved: $itemMoved")
        if (!itemMoved) {
            dragOutItemDropCancelCallback.invoke()
        }
    }

    internal fun onDropCallback(dropTarget: DropTarget, dragInfo: DragInfo) {
        info("Id=${viewModel.stackedWidgetId} onDropCallback - dropTarget: $dropTarget, dragInfo: $dragInfo")
        // Acts only when the dropped item came from this same stacked widget. It restores opacity
        // and signals the owner that the drag-out drop happened.
        if (dragInfo.from(HomeScreen.StackedWidgetEdit) && dragInfo.from(viewModel.stackedWidgetId)) {
            dragInfo.dragItems.getOrNull(0)?.view?.alpha = 1f
            dragOutItemDropCallback.invoke()
        }
    }

    /**
     * Makes the view glide from where the finger released it back into its slot. The start offset
     * is the drop point, relative to the view's screen location, minus the original grab point; it
     * is then animated to zero. For example, a drop at x=400 on a view at 250 with a grab x of 50
     * gives dx=100, and translationX runs from 100 to 0.
     */
    private fun animateDrop(event: DragEvent) {
        (event.localState as? DragInfo)?.let { dragInfo ->
            dragInfo.dragItems[0].view?.let { view ->
                viewPager.viewScope.launch {
                    val point = dragInfo.dragItems[0].point
                    val location = IntArray(2)
                    view.getLocationOnScreen(location)
                    val dropX = event.x - location[0]
                    val dropY = event.y - location[1]
                    val dx = dropX - (point?.x ?: 0)
                    val dy = dropY - (point?.y ?: 0)

                    val animator = ObjectAnimator.ofFloat(1f, 0f)
                    animator.addUpdateListener { valueAnimator ->
                        val value = valueAnimator.animatedValue as Float
                        view.translationX = dx * value
                        view.translationY = dy * value
                    }
                    animator.addListener(object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                            // The view becomes visible again only when the animation starts, so it
                            // reappears already at the offset position.
                            view.visibility = View.VISIBLE
                        }

                        override fun onAnimationEnd(p0: Animator) {

                        }

                        override fun onAnimationCancel(p0: Animator) {}

                        override fun onAnimationRepeat(p0: Animator) {}

                    })
                    animator.start()
                }
            }
        }
    }

    /**
     * Scrolls the pager with a chosen duration by animating a fake drag. The offset is the page
     * width times the page difference, negated in RTL. For example, going from page 1 to 3 at
     * width 1080 gives 2160.
     */
    private fun ViewPager2.setCurrentItem(
        item: Int,
        scrollDuration: Long,
        timeInterpolator: TimeInterpolator = AccelerateDecelerateInterpolator(),
        pagePxWidth: Int = width
    ) {
        info("setCurrentItem from=${item} to=${currentItem}, page width=${pagePxWidth}")
        val offset =
            if (isRtl) pagePxWidth * -(item - currentItem) else pagePxWidth * (item - currentItem)
        var previousValue = 0
        ValueAnimator.ofInt(0, offset).apply {
            addUpdateListener {
                val currentValue = it.animatedValue as Int
                // The animator gives absolute values, so each frame feeds fakeDragBy only the
                // increment since the previous frame. The value is negated because a negative drag
                // moves forward.
                val currentPxToDrag = (currentValue - previousValue).toFloat()
                fakeDragBy(-currentPxToDrag)
                previousValue = currentValue
            }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(p0: Animator) {
                    beginFakeDrag()
                    // User swipes are blocked while the fake drag runs and are re-enabled when the
                    // animation ends.
                    isUserInputEnabled = false
                }

                override fun onAnimationEnd(p0: Animator) {
                    endFakeDrag()
                    isUserInputEnabled = true
                }

                override fun onAnimationCancel(p0: Animator) {}
                override fun onAnimationRepeat(p0: Animator) {}

            })
            interpolator = timeInterpolator
            duration = scrollDuration
            start()
        }
    }
    
    /**
     * Indicator taps are disabled while a drag is inside the editor, so taps cannot change pages
     * under the drag; they are re-enabled on exit and end.
     */
    private fun setPageIndicatorClickable(clickable: Boolean) {
        pageIndicator.indicatorClickable = clickable
    }
}
