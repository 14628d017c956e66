/*
 * Drives long-press drag reordering of the pages held in a FastRecyclerView. setupReorderingPage
 * captures the pressed page's geometry and schedules a spring scale animation after the tap
 * timeout; when its expansion half starts, reordering begins. handleTouchEvent then makes the page
 * follow the finger, and crossing a screen-x threshold slides a neighbour page over, then moves
 * the dragged view to the neighbour's index. Lift, cancel or a state change routes through
 * endPageReorder, which undoes scale and translation and reports (fromRank, toRank) through
 * notifyPageReorder. The touch, scroll and animation callbacks all read and write the same fields
 * (target, dragStart, lastTouchPoint, pageThreshold, the scroll pair and the jobs), so
 * updateCellLayoutScale should precede setupReorderingPage.
 */
package com.cyrerel.ui.common.pagereorder

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.res.Configuration
import android.util.FloatProperty
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import androidx.annotation.VisibleForTesting
import androidx.core.view.MotionEventCompat
import androidx.core.view.children
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.VibratorUtil
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.utils.animateTranslationX
import com.cyrerel.common.utils.scale
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.getEvent
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.PageIndicatorViewModel
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.animation.SpringAnimationBuilder
import com.cyrerel.ui.common.util.EditDisableToast
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CompletableJob
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

@CyreRelScoped
class PageReorder @Inject constructor(
    @ApplicationContext val context: Context,
    private val cyreRelScope: CoroutineScope,
    private val mainDispatcher: CoroutineDispatcher,
    private val honeySharedData: HoneySharedData,
    private val vibratorUtil: VibratorUtil,
    private val coverSyncHelper: CoverSyncHelper,
) : LogTag {
    override val TAG: String = "PageReorder"

    companion object {
        /**
         * Marks an unknown rank; getPageRank also yields -1 through indexOf when the page is not
         * among the valid layouts.
         */
        private const val INVALID_VALUE = -1

        // animation
        private const val SHRINK_ANIM_FACTOR: Float = 0.96f
        /**
         * The spring sequence runs scale to 0.96x, then to 1.05x of cellLayoutScale, for example
         * 0.8 to 0.768 to 0.84.
         */
        private const val EXPANSION_ANIM_FACTOR: Float = 1.05f

        // duration
        private const val REORDERING_SIDE_PAGE_HOVER_TIMEOUT_MS = 100L
        /**
         * Length of one neighbour-page slide in reorderPageBy.
         */
        private const val PAGE_REORDER_ANIMATION_DURATION = 300L
    }

    /**
     * Called once per drop with (fromRank, toRank), only when they differ and toRank is not -1;
     * clear resets it to a no-op.
     */
    var notifyPageReorder: (Int, Int) -> Unit = { _, _ -> }
    /**
     * Rank of the dragged page among valid cell layouts, taken when the page was set up, not its
     * raw child index.
     */
    var fromRank = INVALID_VALUE
        private set
    /**
     * True from startReordering until endPageReorder; it gates movement, threshold checks and the
     * drop.
     */
    var isStartedPageReordering = false
        private set
    /**
     * Starts as a detached placeholder view, so the null checks below only skip work after clear.
     */
    private var target: View? = View(context)
    /**
     * Stays 0 until updateCellLayoutScale; the spring, the revert and originalWidth all use it as
     * the resting scale.
     */
    private var cellLayoutScale: Float = 0f
    private var fastRecyclerView: FastRecyclerView? = null
    private var touchDownPointId = 0
    private var originalWidth = 0f
    /**
     * Gap between one page's end and the next page's start: distanceBetweenChildrenStart minus
     * scaled width, e.g. 1000 - 1080*0.8 = 136.
     */
    private var distanceBetweenCellLayout = 0
    private var originalTranslation = Pair(0f, 0f)
    /**
     * Screen-x bounds; a finger left of first or right of second asks reorderPageBy to move one
     * page.
     */
    private var pageThreshold = Pair(0, 0)

    // scroll start point
    private var targetScroll = 0

    // scroll current point
    private var currentScroll = 0

    /**
     * Where the tracked pointer went down; only the touch-slop check before reordering uses it.
     */
    private var touchDownPoint = Pair(0f, 0f)
    /**
     * Finger position when reordering began; updateDragInfo shifts it by a page so drag deltas
     * follow the page's new slot.
     */
    private var dragStart = Pair(0f, 0f)
    private var springAnimation: AnimatorSet? = null

    /**
     * Both springs share stiffness; the expansion's lower damping ratio (0.5 vs 0.75) lets it
     * overshoot and bounce more.
     */
    private val shrinkAnimationBuilder: SpringAnimationBuilder
        by lazy {
            SpringAnimationBuilder(context)
                .setStiffness(200f)
                .setDampingRatio(0.75f)
                .setMinimumVisibleChange(0.002f)
        }
    private val expansionAnimationBuilder: SpringAnimationBuilder
        by lazy {
            SpringAnimationBuilder(context)
                .setStiffness(200f)
                .setDampingRatio(0.5f)
                .setMinimumVisibleChange(0.002f)
        }
    /**
     * Raw screen coordinates of the tracked pointer from the latest touch event.
     */
    private var lastTouchPoint = Pair(0f, 0f)
    /**
     * Both jobs begin already cancelled, so isActive is false and isStartedSpringAnimation reads
     * false until a real job completes.
     */
    private var springAnimationJob: Job = getInitializedJob()
    private var pageReorderingJob: Job = getInitializedJob()
    /**
     * Empty animators stand in until real ones are made, so isRunning checks need no null
     * handling.
     */
    private var pageReorderingAnimation: ObjectAnimator = ObjectAnimator()
    private var dropAnimation: ValueAnimator = ValueAnimator()

    /**
     * True when no touch-driven work is pending or running and no drop animation is playing.
     */
    val isOnStandbyPageReorder: Boolean
        get() = !isActiveTouchEvent && !dropAnimation.isRunning

    val isRunningPageReorder: Boolean
        get() = isStartedSpringAnimation || dropAnimation.isRunning

    /**
     * Active if the delayed spring job is waiting, the spring is running, or reordering has begun;
     * endPageReorder does nothing otherwise.
     */
    val isActiveTouchEvent: Boolean
        get() = springAnimationJob.isActive || springAnimation?.isRunning == true || isStartedPageReordering

    /**
     * True only when the spring job finished its delay without cancellation, i.e.
     * startSpringAnimation was actually invoked.
     */
    val isStartedSpringAnimation: Boolean
        get() = springAnimationJob.run { isCompleted && !isCancelled }

    /**
     * Current rank of the dragged view among valid layouts: 0 without a recycler view, -1 if the
     * view is not found.
     */
    private val toRank: Int
        get() = fastRecyclerView?.let { getPageRank(it, target) } ?: 0

    /**
     * Precondition for a non-null value: the view is laid out inside a FastRecyclerView, because
     * its parent is cast unchecked.
     */
    private fun setTarget(value: View?) {
        target = value
        if (target == null) return
        originalWidth = target!!.width * cellLayoutScale
        originalTranslation = Pair(target!!.translationX, target!!.translationY)
        val _fastRecyclerView = target!!.parent as FastRecyclerView
        // Uses originalWidth, so cellLayoutScale must already be set or the gap equals the whole
        // start distance.
        distanceBetweenCellLayout =
            (_fastRecyclerView.distanceBetweenChildrenStart - originalWidth).toInt()
        targetScroll = _fastRecyclerView.scrollX
        currentScroll = _fastRecyclerView.scrollX
        // Replaces any earlier scroll listener; while dragging it re-applies translationX so
        // scrolling under the finger does not carry the page away.
        _fastRecyclerView.setOnScrollChangeListener { _, scrollX, _, _, _ ->
            currentScroll = scrollX
            if (isStartedPageReordering)
                target?.translationX = getTargetTranslationX()
        }
        fromRank = getPageRank(_fastRecyclerView, target!!)
        val array = IntArray(2)
        target!!.getLocationOnScreen(array)
        // The left bound sits one gap before the page's screen x, the right bound at the next
        // page's start, e.g. x=100, gap 136, distance 1000 gives (-36, 1100).
        setPageThreshold(
            Pair(
                array[0] - distanceBetweenCellLayout,
                array[0] + _fastRecyclerView.distanceBetweenChildrenStart
            )
        )

        this.fastRecyclerView = _fastRecyclerView
    }

    private val pivModel: PageIndicatorViewModel?
        get() = fastRecyclerView?.piViewModel

    private fun setPageThreshold(value: Pair<Int, Int>) {
        pageThreshold = value
        info("updatePageThreshold = ${pageThreshold.first} - ${pageThreshold.second}")
    }

    /**
     * Rebuilds the start-to-start page distance from the gap plus scaled width; updateDragInfo
     * shifts by this amount.
     */
    private fun getDistanceBetweenCellLayoutStart(): Int =
        (distanceBetweenCellLayout + originalWidth).toInt()

    private fun setTouchDownPoint(value: Pair<Float, Float>) {
        info("setupTouchDownPoint = $value")
        touchDownPoint = value
    }

    private fun setTouchDownPointId(value: Int) {
        info("setupTouchDownPointId = $value")
        touchDownPointId = value
    }

    /**
     * Raw coordinates match the screen-based thresholds from getLocationOnScreen.
     */
    private fun getTouchPoint(event: MotionEvent): Pair<Float, Float> =
        Pair(
            event.rawX,
            event.rawY,
        )

    private val isRtl: Boolean
        get() {
            val config: Configuration = context.resources.configuration
            return config.layoutDirection == View.LAYOUT_DIRECTION_RTL
        }

    /**
     * A cancelled Job with no children is completed and inactive, matching the state of a job that
     * never ran.
     */
    private fun getInitializedJob(): CompletableJob = Job().apply { cancel() }

    /**
     * Original offset plus finger travel plus scroll travel, e.g. 0 + (650-500) + (1000-0) = 1150.
     */
    private fun getTargetTranslationX(): Float {
        return originalTranslation.first + getDragDiffX() + getScrollDiffX()
    }

    private fun getDragDiffX() = lastTouchPoint.first - dragStart.first

    private fun getScrollDiffX() = currentScroll - targetScroll

    /**
     * No scroll term, since only horizontal scroll is tracked.
     */
    private fun getTargetTranslationY() = originalTranslation.second + getDragDiffY()

    private fun getDragDiffY() = lastTouchPoint.second - dragStart.second

    /**
     * LEFT only when the page is the first one of the range centred on screen; any other page, or
     * no view model, counts as RIGHT.
     */
    private fun getPagePosition(pageIndex: Int): PagePosition =
        pivModel?.run {
            if (pageRangeCenterOnScreen?.first == pageIndex) PagePosition.LEFT else PagePosition.RIGHT
        } ?: PagePosition.RIGHT

    /**
     * One page distance, negative toward LEFT and flipped again in RTL, e.g. 1000 toward LEFT in
     * LTR gives -1000.
     */
    private fun getPageMovementDiff(direction: PagePosition) =
        getDistanceBetweenCellLayoutStart() *
                (if (direction == PagePosition.LEFT) -1 else 1) *
                (if (isRtl) -1 else 1)

    fun isCoverSyncedDisplay(): Boolean =
        ModelFeature.isFoldModel() && coverSyncHelper.isCoverSyncedDisplay()

    /**
     * Entry point on touch down for a page; it tracks the event's first pointer only and starts
     * the tap-timeout wait.
     */
    fun setupReorderingPage(view: View, event: MotionEvent) {
        info("setupReorderingPage")
        setTarget(view)
        setTouchDownPoint(getTouchPoint(event))
        setTouchDownPointId(event.getPointerId(0))
        startSpringAnimationJob()
    }

    /**
     * Events not containing the tracked pointer are ignored entirely, including their up and
     * cancel actions.
     */
    fun handleTouchEvent(event: MotionEvent) {
        val pointerIndex = event.findPointerIndex(touchDownPointId)
        if (pointerIndex == -1) return
        lastTouchPoint = Pair(event.getRawX(pointerIndex), event.getRawY(pointerIndex))

        when (event.actionMasked) {
            MotionEvent.ACTION_MOVE -> {
                if (isStartedPageReordering) {
                    movePage()
                    // Beyond either bound a delayed move is requested; back inside, a pending one
                    // is cancelled, so the finger must hover past the edge.
                    when {
                        // Crossing the left edge means the previous page in LTR and the next one
                        // in RTL.
                        lastTouchPoint.first < pageThreshold.first ->
                            reorderPageBy(
                                movedPage = if (isRtl) 1 else -1,
                                reorder = Reorder.THRESHOLD,
                            )
                        lastTouchPoint.first > pageThreshold.second ->
                            reorderPageBy(
                                movedPage = if (isRtl) -1 else 1,
                                reorder = Reorder.THRESHOLD,
                            )
                        else -> cancelPageReorderingJob()
                    }
                } else {
                    // Before reordering starts, moving past the touch slop on either axis aborts
                    // the press.
                    val isOutOfSlop = Math.abs(touchDownPoint.first - lastTouchPoint.first) >
                            ViewConfiguration.get(context).scaledTouchSlop ||
                            Math.abs(touchDownPoint.second - lastTouchPoint.second) >
                            ViewConfiguration.get(context).scaledTouchSlop
                    if (isOutOfSlop) {
                        endPageReorder(reason = "out of slop")
                    }
                }
            }
            // Only lifting the tracked pointer ends the drag; other fingers are just logged.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                val touchUpIndex = MotionEventCompat.getActionIndex(event)
                val touchUpId = MotionEventCompat.getPointerId(event, touchUpIndex)
                if (touchUpId == touchDownPointId) {
                    info(
                        "touchUp, pointerIndex = $touchUpIndex, id = $touchDownPointId, " +
                                "ev = ${event.action}"
                    )
                    // If a neighbour slide is playing, the drop waits for its end so the dragged
                    // view has been moved to its new index first.
                    if (pageReorderingAnimation.isRunning) {
                        pageReorderingAnimation.addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(p0: Animator) {}

                                override fun onAnimationEnd(p0: Animator) {
                                    endPageReorder(reason = "touch up")
                                }

                                override fun onAnimationCancel(p0: Animator) {}

                                override fun onAnimationRepeat(p0: Animator) {}
                            }
                        )
                    } else {
                        endPageReorder(reason = "touch up")
                    }
                } else {
                    info(
                        "touchUp, otherPoint, index = $touchUpIndex, id = " +
                                "$touchUpId touchUpPoint = " +
                                Pair(
                                    event.getRawX(touchUpIndex),
                                    event.getRawY(touchUpIndex),
                                ).toString()
                    )
                }
            }
            MotionEvent.ACTION_CANCEL -> {
                info("ACTION_CANCEL")
                endPageReorder("ACTION_CANCEL")
            }
            // An extra finger aborts before reordering starts and is ignored afterwards.
            MotionEvent.ACTION_POINTER_DOWN -> {
                info("ACTION_POINTER_DOWN")
                if (!isStartedPageReordering) {
                    endPageReorder("ACTION_POINTER_DOWN")
                }
            }
            else -> info("else touchEvent? ${event.actionMasked}")
        }
    }

    /**
     * Waits the tap timeout on cyreRelScope, then animates on mainDispatcher; cancelling during
     * the delay leaves isStartedSpringAnimation false.
     */
    private fun startSpringAnimationJob(): Job {
        springAnimationJob = cyreRelScope.launch {
            delay(ViewConfiguration.getTapTimeout().toLong())
            withContext(mainDispatcher) {
                startSpringAnimation()
            }
        }
        return springAnimationJob
    }

    @VisibleForTesting
    internal fun startSpringAnimation() {
        target?.let {
            springAnimation = AnimatorSet().apply {
                playSequentially(
                    shrinkAnimationBuilder.apply {
                        startValue = cellLayoutScale
                        endValue = cellLayoutScale * SHRINK_ANIM_FACTOR
                    }.build(it, SCALE_PROPERTY),
                    expansionAnimationBuilder.apply {
                        startValue = cellLayoutScale * SHRINK_ANIM_FACTOR
                        endValue = cellLayoutScale * EXPANSION_ANIM_FACTOR
                    }.build(it, SCALE_PROPERTY).apply {
                        addListener(
                            object : Animator.AnimatorListener {
                                override fun onAnimationStart(p0: Animator) {
                                    // When editing is disabled a toast is shown by the helper and
                                    // the press ends instead of starting reordering.
                                    if (EditDisableToast.checkAndShow(context)) {
                                        endPageReorder("edit disable")
                                    } else {
                                        startReordering()
                                    }
                                }
                                override fun onAnimationEnd(p0: Animator) {}
                                override fun onAnimationCancel(p0: Animator) {}
                                override fun onAnimationRepeat(p0: Animator) {}
                            }
                        )
                    }
                )
                // The three listeners below only log start, end and cancel of the whole sequence.
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {
                            info("doOnStart SpringAnimation")
                        }
                        override fun onAnimationEnd(p0: Animator) {}
                        override fun onAnimationCancel(p0: Animator) {}
                        override fun onAnimationRepeat(p0: Animator) {}
                    }
                )
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationEnd(p0: Animator) {
                            info("doOnEnd SpringAnimation")
                        }
                        override fun onAnimationRepeat(p0: Animator) {}
                        override fun onAnimationCancel(p0: Animator) {}
                        override fun onAnimationStart(p0: Animator) {}
                    }
                )
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationCancel(p0: Animator) {
                            info("doOnCancel SpringAnimation")
                        }
                        override fun onAnimationEnd(p0: Animator) {}
                        override fun onAnimationRepeat(p0: Animator) {}
                        override fun onAnimationStart(p0: Animator) {}
                    }
                )
                start()
            }
        }
    }

    @VisibleForTesting
    internal fun startReordering() {
        info("startReordering, dragStart = $lastTouchPoint, target = ${target ?: "null"}")
        isStartedPageReordering = true
        dragStart = lastTouchPoint
        target?.let {
            vibratorUtil.performHapticFeedback(it)
            announceForPageReorder(PageReorderAction.START_DRAGGING)
        }
        sendPageReorderAnimationEvent(true)
    }

    /**
     * Applies the translation derived from finger and scroll; called on every move and after each
     * layout change.
     */
    private fun movePage() {
        target?.translationX = getTargetTranslationX()
        target?.translationY = getTargetTranslationY()
    }

    /**
     * Moves the dragged page movedPage slots by sliding the neighbour at the destination over,
     * then reinserting the dragged view there.
     */
    private fun reorderPageBy(movedPage: Int, reorder: Reorder) {
        val _fastRecyclerView = fastRecyclerView ?: return
        // Raw child index, unlike fromRank and toRank, which count only valid layouts.
        val startRank = _fastRecyclerView.indexOfChild(target)
        val destRank = startRank + movedPage
        // Refuses a zero move, a move while one is pending or playing, a destination below 0 or
        // equal to pageCount - 1, and an invalid layout rank.
        when {
            movedPage == 0 -> return
            pageReorderingJob.isActive -> return
            destRank < 0 || (_fastRecyclerView.pageCount - 1) == destRank -> return
            !_fastRecyclerView.isValidCellLayoutRank(destRank) -> return
            pageReorderingAnimation.isRunning -> return
        }

        info("reorderPage To $destRank, reorder = $reorder")
        val page = _fastRecyclerView.getChildAt(startRank)
        // The neighbour slides by the difference of lefts into the dragged page's slot, e.g. lefts
        // 1000 and 2000 give -1000.
        val movement = (
                page.left - _fastRecyclerView.getChildAt(destRank).left
                ).toFloat()
        // due2 is true when the destination page is not centred; only threshold moves scroll, but
        // both reset the scroll origin on end.
        val due2 = (pivModel?.isPageCenterOnScreen(destRank) ?: false).not()
        val scrollUpdate = due2 && (reorder == Reorder.THRESHOLD)
        info("reorderPage, scrollUpdate? $due2, scroll? $scrollUpdate")
        val startPosition = getPagePosition(startRank)

        // Local rank to scroll to: the destination if it is a candidate page, else one further; a
        // cover-synced display whose next page is 0 stays at startRank.
        val toRank =
            if (isCoverSyncedDisplay()) {
                when (_fastRecyclerView.getNextPage()) {
                    0 -> startRank
                    else -> {
                        if (_fastRecyclerView.isCandidatePage(destRank)) destRank
                        else destRank + movedPage
                    }
                }
            } else {
                if (_fastRecyclerView.isCandidatePage(destRank)) destRank
                else destRank + movedPage
            }

        // Read before the animation so the end listener measures scroll travel from this position.
        val scrollTarget = _fastRecyclerView.getScrollForPage(toRank)
        createPageAnimationMoveTo(_fastRecyclerView.getChildAt(destRank), movement)
            .apply {
                duration = PAGE_REORDER_ANIMATION_DURATION
                val _scrollTargetIdx = toRank
                val _needToScroll = scrollUpdate
                addListener(
                    object : Animator.AnimatorListener {
                        // Scrolling starts together with the neighbour slide, not after the hover
                        // delay.
                        override fun onAnimationStart(p0: Animator) {
                            info("doOnStart PageReorderingAnimation")
                            if (_needToScroll)
                                _fastRecyclerView.snapToPage(_scrollTargetIdx)
                        }

                        override fun onAnimationEnd(p0: Animator) {}
                        override fun onAnimationCancel(p0: Animator) {}
                        override fun onAnimationRepeat(p0: Animator) {}
                    }
                )
                addListener(
                    object : Animator.AnimatorListener {
                        // The listener from createPageAnimationMoveTo runs first and resets the
                        // neighbour's translation before the dragged view is reinserted.
                        override fun onAnimationEnd(p0: Animator) {
                            info("doOnEnd PageReorderingAnimation")
                            val endPosition = getPagePosition(destRank)
                            if (startPosition != endPosition) {
                                // Shifts drag origin and thresholds by one page when the page
                                // crosses from the left to the right of the centred range or back.
                                updateDragInfo(endPosition)
                            }
                            _fastRecyclerView.removeView(this@PageReorder.target!!)
                            // Resets the scroll origin to the new page's scroll so getScrollDiffX
                            // no longer counts travel the reinsertion already covers.
                            if (due2) {
                                targetScroll = scrollTarget
                                movePage()
                            }
                            _fastRecyclerView.addView(this@PageReorder.target!!, destRank)
                            announceForPageReorder(PageReorderAction.CHANGED_ORDER)
                        }
                        override fun onAnimationCancel(animation: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                    }
                )
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationCancel(p0: Animator) {
                            info("doOnCancel PageReorderingAnimation")
                        }

                        override fun onAnimationEnd(p0: Animator) {}
                        override fun onAnimationRepeat(animation: Animator) {}
                        override fun onAnimationStart(animation: Animator) {}
                    }
                )
                // With no delay the animation starts before the assignment below; isRunning guards
                // and touch up read the stored animator.
                startReorderPageJob(
                    reorderPageAnimation = this,
                    reorder = reorder,
                )
                pageReorderingAnimation = this
            }
    }

    /**
     * Threshold moves wait 100 ms in a job that cancelPageReorderingJob can kill, so a brief
     * overshoot does nothing; multi-touch moves start at once.
     */
    private fun startReorderPageJob(reorderPageAnimation: ObjectAnimator, reorder: Reorder) {
        if (getAnimDelay(reorder) == 0L) {
            reorderPageAnimation.start()
        } else {
            pageReorderingJob = cyreRelScope.launch {
                delay(getAnimDelay(reorder))
                withContext(mainDispatcher) {
                    reorderPageAnimation.start()
                }
            }
        }
    }

    /**
     * Example: distance 1000, LEFT in LTR shifts dragStart.x from 500 to -500 and both bounds by
     * -1000, then re-applies translation.
     */
    private fun updateDragInfo(targetPosition: PagePosition) {
        val movementDiff = getPageMovementDiff(targetPosition)
        dragStart = Pair(
            dragStart.first + movementDiff,
            dragStart.second
        )
        setPageThreshold(
            Pair(
                pageThreshold.first + movementDiff,
                pageThreshold.second + movementDiff
            )
        )
        movePage()
    }

    /**
     * Slides the view by deltaX and puts translationX back to its starting value on end, leaving
     * the final placement to the layout change.
     */
    private fun createPageAnimationMoveTo(view: View, deltaX: Float): ObjectAnimator {
        val _originTranslationX = view.translationX
        return view.animateTranslationX(view.translationX + deltaX).apply {
            val _target = view
            addListener(
                object : Animator.AnimatorListener {
                    override fun onAnimationEnd(p0: Animator) {
                        _target.translationX = _originTranslationX
                    }
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                    override fun onAnimationCancel(animation: Animator) {}
                }
            )
        }
    }

    /**
     * Tears down in stages: cancel pending work, stop if the spring never started, revert scale,
     * stop if reordering never started, then drop and report.
     */
    private fun endPageReorder(
        reason: String,
        immediately: Boolean = false
    ) {
        info("endPageReorder, $reason, immediately? $immediately, active? $isActiveTouchEvent")
        if (!isActiveTouchEvent) return
        springAnimationJob.run { if (isActive) cancel() }
        springAnimation?.run { if (isRunning) cancel() }
        pageReorderingJob.run { if (isActive) cancel()}
        pageReorderingAnimation.run { if (isRunning) cancel() }

        if (isStartedSpringAnimation.not()) {
            info("skip below, not start springAnimation")
            return
        }

        revertScaleAnimation(immediately)
        if (!isStartedPageReordering) {
            info("skip below, not start reordering")
            return
        }
        isStartedPageReordering = false
        startDropAnimation(immediately)
        announceForPageReorder(PageReorderAction.DROP_PAGE)

        info("notifyPageReorder? $fromRank -> $toRank")
        // No report when the page ends where it started or cannot be found among valid layouts.
        if (fromRank == toRank) return

        if (toRank == INVALID_VALUE) {
            warn("pageReorder to invalidRank!!")
            return
        }
        notifyPageReorder.invoke(fromRank, toRank)
    }

    /**
     * Announces a one-based rank and the valid page count; the start uses fromRank, later actions
     * the current rank.
     */
    private fun announceForPageReorder(action: PageReorderAction) {
        val ttsStringResId = when (action) {
            PageReorderAction.START_DRAGGING -> R.string.page_reorder_start_dragging_tts
            PageReorderAction.CHANGED_ORDER -> R.string.page_reorder_changed_order_tts
            PageReorderAction.DROP_PAGE -> R.string.page_reorder_drop_page_tts
        }
        val rank = when (action) {
            PageReorderAction.START_DRAGGING -> fromRank
            PageReorderAction.CHANGED_ORDER -> toRank
            PageReorderAction.DROP_PAGE -> toRank
        }
        val ttsString = context.getString(
            ttsStringResId,
            rank + 1, // rank starts with 0
            fastRecyclerView?.getValidChildCount() ?: 0,
        )
        target?.announceForAccessibility(ttsString)
    }

    private fun cancelPageReorderingJob() {
        if (pageReorderingJob.isActive) pageReorderingJob.cancel()
    }

    /**
     * Entering HomeScreen.Edit without a screen change returns null and does nothing; otherwise it
     * ends instantly, resets the spring job and returns Unit.
     */
    fun notifyStateChange(honeyState: HoneyState, screenChanged: Boolean = false): Unit? {
        val isTryToExit = honeyState == HomeScreen.Edit
        if (isTryToExit && !screenChanged) return null
        info("notifyStateChange, screenChanged? $screenChanged, changeState? $honeyState")
        endPageReorder("state or screen changed", true)
        // A fresh cancelled job makes isStartedSpringAnimation false again after the forced end.
        springAnimationJob = getInitializedJob()
        return Unit
    }

    /**
     * Moves the page to nextRank without hover delay, e.g. current rank 2 and nextRank 3 give
     * movedPage 1.
     */
    fun notifyNextRankChange(nextRank: Int) {
        info("notifyNextRankChange = $nextRank")
        if (!isStartedPageReordering) return
        fastRecyclerView?.run {
            // During page scrolling any pending or running slide is cancelled so the guards in
            // reorderPageBy let this move through.
            if (isPageScrolling) {
                if (pageReorderingJob.isActive) pageReorderingJob.cancel()
                if (pageReorderingAnimation.isRunning) pageReorderingAnimation.cancel()
            }
        }
        reorderPageBy(
            movedPage = nextRank - toRank,
            reorder = Reorder.MULTI_TOUCH,
        )
    }

    /**
     * Emits false to StartPageReorder; the animated path scales the current offset from full to
     * zero, e.g. diffX 300 shrinks to 0.
     */
    private fun startDropAnimation(immediately: Boolean) {
        info("startDropAnimation, $lastTouchPoint -> $dragStart")
        sendPageReorderAnimationEvent(false)
        if (immediately) {
            target?.translationX = originalTranslation.first
            target?.translationY = originalTranslation.second
            target?.visibility = View.VISIBLE
        } else {
            val diffX = getTargetTranslationX() - originalTranslation.first
            val diffY = getTargetTranslationY() - originalTranslation.second
            dropAnimation = ValueAnimator.ofFloat(1f, 0f).apply {
                addUpdateListener {
                    val value = animatedValue as Float
                    target?.translationX = originalTranslation.first + diffX * value
                    target?.translationY = originalTranslation.second + diffY * value
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {}
                        override fun onAnimationEnd(p0: Animator) {
                            info("doOnEnd dropAnimation")
                        }
                        override fun onAnimationCancel(p0: Animator) {}
                        override fun onAnimationRepeat(p0: Animator) {}
                    }
                )
                start()
            }
        }
    }

    /**
     * getEvent may return null, in which case nothing is emitted.
     */
    private fun sendPageReorderAnimationEvent(start: Boolean): Job =
        cyreRelScope.launch {
            // Emits true when dragging starts and false at drop; it runs in cyreRelScope, so it
            // may arrive after this call returns.
            honeySharedData.getEvent<Boolean>("StartPageReorder")?.emit(start)
        }

    /**
     * Animates from the current scale back to cellLayoutScale, e.g. 0.84 to 0.8 with diff 0.04, or
     * sets it at once when immediate.
     */
    private fun revertScaleAnimation(immediately: Boolean = false) {
        val view = target ?: return
        info("revertScaleAnimation, ${view.scale} -> ${cellLayoutScale}")
        if (immediately) {
            view.scale = cellLayoutScale
        } else {
            ValueAnimator.ofFloat(1f, 0f).apply {
                val diff = view.scale - cellLayoutScale
                addUpdateListener {
                    target?.let {
                        it.scale = cellLayoutScale + diff * (animatedValue as Float)
                    }
                }
                addListener(
                    object : Animator.AnimatorListener {
                        override fun onAnimationStart(p0: Animator) {}
                        override fun onAnimationEnd(p0: Animator) {
                            info("doOnEnd revertScaleAnimation")
                        }

                        override fun onAnimationCancel(p0: Animator) {}
                        override fun onAnimationRepeat(p0: Animator) {}
                    }
                )
                start()
            }
        }
    }

    /**
     * Must precede setupReorderingPage, since setTarget and the spring read it.
     */
    fun updateCellLayoutScale(scale: Float) {
        cellLayoutScale = scale
    }

    /**
     * Index among children passing isValidCellLayoutRank, e.g. children A, X, B with X invalid
     * give B rank 1; -1 when absent or filtered out.
     */
    private fun getPageRank(frView: FastRecyclerView, page: View?): Int {
        return frView.children.toList()
            .filterIndexed { rank, _ ->
                frView.isValidCellLayoutRank(rank)
            }
            .indexOf(page)
    }

    /**
     * Reads scaleX but writes through the scale extension, so the springs drive the view's scale
     * through it.
     */
    private val SCALE_PROPERTY: FloatProperty<View> =
        object : FloatProperty<View>("scale") {
            override fun get(view: View): Float = view.scaleX
            override fun setValue(view: View, value: Float) { view.scale = value }
        }

    /**
     * Threshold moves hover REORDERING_SIDE_PAGE_HOVER_TIMEOUT_MS first; multi-touch moves do not
     * wait.
     */
    private fun getAnimDelay(reorder: Reorder): Long {
        return when (reorder) {
            Reorder.THRESHOLD -> REORDERING_SIDE_PAGE_HOVER_TIMEOUT_MS
            Reorder.MULTI_TOUCH -> 0L
        }
    }

    /**
     * Cancels a pending or running slide, drops the target and recycler view, restores a no-op
     * callback and a fresh placeholder animator.
     */
    fun clear() {
        cancelPageReorderingJob()
        pageReorderingAnimation.run { if (isRunning) cancel() }
        setTarget(null)
        fastRecyclerView = null
        notifyPageReorder = { _, _ -> }
        pageReorderingAnimation = ObjectAnimator()
        springAnimation = null
    }

    /**
     * THRESHOLD comes from the finger crossing pageThreshold, MULTI_TOUCH from
     * notifyNextRankChange.
     */
    enum class Reorder {
        THRESHOLD,
        MULTI_TOUCH,
    }

    /**
     * Side of the centred page range a page is on, as decided by getPagePosition.
     */
    enum class PagePosition {
        LEFT,
        RIGHT,
    }
}
