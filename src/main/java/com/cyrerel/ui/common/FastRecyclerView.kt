/*
 * Lays out pages side by side in a horizontal ViewGroup, turns touch drags, wheel events and
 * programmatic requests into scrolling, and settles on one page through an OverScroller. onLayout
 * places the children and fills pageScrolls with each page's scroll offset. Touch events go from
 * onInterceptTouchEvent, which checks the slop, to onTouchEvent, which moves the content through
 * scrollBy and the over-scroll clamps and, on release, picks a page from distance and velocity.
 * snapToPage records nextPage and starts the scroller; computeScroll drives it and, once it stops,
 * makes nextPage the currentPage and updates the page indicator model. A nested adapter with its
 * own observable sends insert, remove and change notices to an inner observer, which creates,
 * binds and detaches page view holders, while looping and hint pages work by moving child
 * translationX.
 */
package com.cyrerel.ui.common

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ObjectAnimator
import android.content.Context
import android.database.Observable
import android.graphics.Canvas
import android.graphics.PointF
import android.graphics.Rect
import android.os.Trace
import android.util.AttributeSet
import android.view.InputDevice
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.VelocityTracker
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.accessibility.AccessibilityEvent
import android.view.animation.AnimationUtils.currentAnimationTimeMillis
import android.view.animation.DecelerateInterpolator
import androidx.core.view.children
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.RecyclerView
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.isCoverDisplay
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.device.DeviceType
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.entity.HoneyPot
import com.cyrerel.common.interfaces.AccessibilityUtils
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.DvfsManager
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.JankWrapper
import com.cyrerel.common.universalswitch.UniversalSwitchAction
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.entity.ItemTouchEvent
import com.cyrerel.sdk.source.entity.ModelItemSupplier
import com.cyrerel.sdk.transition.CloseTarget
import com.cyrerel.ui.common.animation.RippleAnimationHelper
import com.cyrerel.ui.common.model.LayoutStyle
import com.cyrerel.ui.common.util.FastRecyclerViewAnimUtil
import com.cyrerel.ui.common.util.OverScroller
import dagger.hilt.EntryPoints
import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min
import kotlin.math.roundToInt
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch

/**
 * Pages are the direct children; currentPage, nextPage, unboundedScroll and pageScrolls form the
 * scroll state that touch handling, snapping, layout and the adapter observer all read and write.
 */
open class FastRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
) : ViewGroup(context, attrs, defStyleAttr), HorizontalScrollableView, LogTag {
    /**
     * Open so subclasses can supply their own log tag; TAG returns it.
     */
    open val frViewTag = "FastRecyclerView"

    override val TAG: String
        get() = frViewTag

    /**
     * Looks the window bounds up through the singleton entry point on every call; applyInsets
     * reads it during init.
     */
    fun getWindowBounds(): WindowBounds {
        return EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility.getWindowBound(context.getHomeContext())
    }

    /**
     * Id of the pointer that drives the drag; INVALID_POINTER means none is tracked, which stops
     * onInterceptTouchEvent from intercepting MOVE events.
     */
    private var touchPointerId = INVALID_POINTER

    /**
     * Slops and the fling cap are read lazily from ViewConfiguration; pagingTouchSlop is used for
     * stylus input.
     */
    private val touchSlop by lazy { ViewConfiguration.get(context).scaledTouchSlop }
    private val pagingTouchSlop by lazy { ViewConfiguration.get(context).scaledPagingTouchSlop }
    private val maximumVelocity by lazy { ViewConfiguration.get(context).scaledMaximumFlingVelocity }
    /**
     * Multiplier on the slop before the comparison; at 1.0 a slop of 8 px stays 8 px.
     */
    private val touchSlopScale = 1.0f

    /**
     * Holds the down point and the latest point of the tracked pointer; its deltaX feeds both the
     * slop check and the release decision.
     */
    private val primaryTouchRecorder: TouchPointRecorder by lazy { TouchPointRecorder(PointF(), PointF()) }

    /**
     * Page the scroller is heading to, or INVALID_PAGE when no snap is pending; getNextPage() then
     * falls back to currentPage.
     */
    private var nextPage = INVALID_PAGE

    /**
     * True until onLayout first finds currentPage inside the child range; while it is true,
     * snapToPage jumps through setCurrentPage instead of animating.
     */
    private var firstLayout = true
    /**
     * Read once at construction, so a later change of layout direction is not seen by this
     * instance.
     */
    protected val isRtl: Boolean = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
    /**
     * Supplies page bounds, scroll offsets and the primary scroll; subclasses can replace it
     * through createPortraitPagedViewHandler.
     */
    private val orientationHandler: PortraitPagedViewHandler by lazy { createPortraitPagedViewHandler() }

    /**
     * One observer instance, so it can be unregistered from the old adapter when a new one is set.
     */
    private val dataObserver = FastRecyclerViewDataObserver()

    /**
     * Animates unboundedScroll during snaps; computeScroll reads its currX on each frame.
     */
    protected val scroller: OverScroller by lazy { OverScroller(context, this) }

    /**
     * Filled by applyInsets and passed to the orientation handler when page scrolls are computed.
     */
    protected var insets = Rect()
    /**
     * Extra hint offset for the page before ([0]) and after ([1]) the visible screen; nonzero only
     * in landscape.
     */
    protected var hintPageExtraWidth = IntArray(2)

    /**
     * Per-child filter applied in dispatchDraw; the default draws every child in the visible
     * range.
     */
    open val isValidToDrawChild: (child: View) -> Boolean = { true }
    open val isValidCellLayoutRank: (rank: Int) -> Boolean = { true }

    /**
     * Manager of generated components, obtained from the app context through a Hilt entry point.
     */
    private val componentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java).cyreRelComponent

    /**
     * Component for this view's display; when the context has no display, display id 0 is used.
     */
    private val cyreRelComponentEntryPoint: CyreRelComponentEntryPoint =
        EntryPoints.get(componentManager.generatedComponent(context.display?.displayId ?: 0), CyreRelComponentEntryPoint::class.java)

    internal val dvfsManager: DvfsManager by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).dvfsManager
    }

    /**
     * Supplies hint page width and landscape state to the hint-page code.
     */
    var layoutStyle = LayoutStyle(context)

    /**
     * Receives page count, current page and target page updates; its movePage and loading streams
     * drive observePageMoved and the sync-on guide.
     */
    var piViewModel = PageIndicatorViewModel(
        cyreRelComponentEntryPoint.deviceStatusSource,
        cyreRelComponentEntryPoint.coverSyncHelper,
        cyreRelComponentEntryPoint.honeyScreenManager,
        viewScope,
    )
        set(value) {
            field = value
            // A replacement model needs the snap duration too, because init set it only on the
            // first model; getPageSnapDuration reads it from here.
            value.pageSnapAnimationDuration = resources.getInteger(R.integer.config_pageSnapAnimationDuration)
        }

    /**
     * When false, scrolling past minScroll or maxScroll is clamped without the scale and alpha
     * effect.
     */
    open val allowOverScroll: Boolean = true

    private val coverSyncHelper: CoverSyncHelper by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).coverSyncHelper
    }

    /**
     * Consulted for state transitions and the add-widget state; during a transition every touch
     * event is intercepted.
     */
    private val screenManager: HoneyScreenManager = ScreenManagerUtil.getScreenManager(context)
    /**
     * Together with visibleCount > 1, enables setExtraTranslationXToScaledChildren on each layout.
     */
    open val allowExtraTranslationX: Boolean = true
    /**
     * Capped text traces of touch and scroll positions, printed and cleared at touch end and at
     * scroll end.
     */
    private val touchPosDebug = StringBuffer()
    private val scrollPosDebug = StringBuffer()

    /**
     * Key of the stored guide-shown count; an empty key turns the sync-on guide off in
     * needToSyncOnGuide.
     */
    open val syncOnGuideCountKey: String = ""
    open val availableWidthForSyncOnGuide: Int = width
    open val availableHeightForSyncOnGuide: Int = height
    /**
     * Gap added between pages in getPageScrolls; setting it requests layout so pageScrolls are
     * recomputed.
     */
    var pageSpacing = 0
        set(space) {
            field = space
            requestLayout()
        }
    open val pageSpacingForSyncOnGuide: Int = pageSpacing

    val saLogging: SALogging by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).getSALoggingHelper()
    }
    private val accessibilityUtils: AccessibilityUtils by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).accessibilityUtils
    }
    val quickOptionController: QuickOptionController by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).quickOptionController
    }

    /**
     * Drives the ripple on the current page's items for startRippleAnimation and
     * reverseRippleAnimation.
     */
    private val rippleAnimationHelper = RippleAnimationHelper()

    /**
     * Below minFlingVelocity a release snaps with the default duration; minSnapVelocity is the
     * lowest speed used when timing a fling snap.
     */
    private var minFlingVelocity = resources.getDimensionPixelSize(R.dimen.min_fling_velocity)
    private var minSnapVelocity = resources.getDimensionPixelSize(R.dimen.min_page_snap_velocity)
    /**
     * Release speed in px/s above which resetPageAndTouchState treats the gesture as a fling.
     */
    private var flingThresholdVelocity = resources.getDimensionPixelSize(R.dimen.fling_threshold_velocity)
    /**
     * Distance animatePullingPages moves the whole view toward the requested page.
     */
    private var translatePagesOffset = resources
        .getDimensionPixelSize(R.dimen.pulling_pages_offset)
        .toFloat()

    /**
     * Obtained on the first event fed to it and recycled in resetTouchState, so each gesture gets
     * its own tracker.
     */
    private var moveVelocityTracker: VelocityTracker? = null

    /**
     * Settled page; changed only by setCurrentPage and at the end of a scroll in
     * computeScrollHelper.
     */
    var currentPage = 0
        private set
    /**
     * Set while a hint-page translation runs; animatePullingPages will not start meanwhile.
     */
    private var duringTranslationPageAnim = false
    protected var indicatorVisibilityJob: Job? = null
    protected var isDragging = false
    var isMultiSelectMode = false
    /**
     * Set by overScroll when it applies the shrink effect and cleared by resetOverScroll.
     */
    var isOverScrolling = false
        private set
    /**
     * Becomes true once the drag passes the slop; after that onInterceptTouchEvent takes MOVE
     * events and onActionMove scrolls.
     */
    var isPageScrolling = false
        private set
    var isScrolledInDragState = false

    /**
     * Set by animateTranslationPage; it gates animatePullingPages and the hint re-translation in
     * snapToPage.
     */
    private var isShowingHintPages = false
    /**
     * Used only on debug devices to pair an async trace section between snapToPage and
     * computeScrollHelper.
     */
    private var isTracingNow = false
    /**
     * Fraction of a pixel left over from drag moves, carried to the next move so slow drags are
     * not lost to integer truncation.
     */
    private var lastMotionRemainder = 0f
    /**
     * Set in onLayout; minScroll is always 0 and maxScroll is the last page's scroll (page 0's in
     * RTL).
     */
    private var maxScroll = 0
    private var minScroll = 0
    /**
     * Set after an RTL insert past the current page or when child scale returns to 1;
     * updateCurrentPageScroll then realigns scroller.currX once.
     */
    private var needToUpdateScrollerX = false
    protected var overScrollEndJob: Job? = null
    /**
     * Scroll offset of each page by child index; null before the first layout and rebuilt when the
     * child count changes.
     */
    private var pageScrolls: IntArray? = null
    /**
     * Running pull animation or null; its end and cancel listeners clear it.
     */
    private var pullingPagesAnim: ObjectAnimator? = null
    protected var searchFromOverlayApps = false
    /**
     * Looping also needs more than one child; see getSupportInfiniteLoop.
     */
    open val supportLoopPage: Boolean = false
    /**
     * While set through suppressLayout, onTouchEvent returns false and dispatchTouchEvent skips
     * down-event handling.
     */
    private var suppressLayout = false
    private var syncOnGuide: SyncOnGuide? = null
    /**
     * Horizontal motion summed over the current drag, reset at each down point.
     */
    private var totalMotion = 0f
    private var translateAllPages = 0f
    /**
     * Scroll position as requested, before clamping; snaps and drags compute their deltas from it,
     * not from scrollX.
     */
    private var unboundedScroll = 0
    /**
     * Decided at each down event; when true the slop is scaled by LONG_TOUCH_SLOP_RATIO.
     */
    private var useLongTouchSlop = false

    /**
     * Unregisters the observer from the old adapter first, then removes every page while the old
     * adapter is still in the field, so its removePage sees each removal; snapping during removal
     * happens only when a new adapter is given.
     */
    var adapter: FastRecyclerViewAdapter<RecyclerView.ViewHolder>? = null
        set(adapter) {
            field?.apply {
                unregisterAdapterDataObserver(dataObserver)
            }
            // The range is read once and index 0 is removed on each pass, so every page present at
            // the start goes.
            for (i in 0 until getPageCount()) removeViewHolder(0, adapter != null)

            field = adapter
            adapter?.registerAdapterDataObserver(dataObserver)
        }

    init {
        // Needed here as well as in the setter because a property initializer does not run the
        // custom setter.
        piViewModel.pageSnapAnimationDuration = resources.getInteger(R.integer.config_pageSnapAnimationDuration)
        // Children may draw outside their bounds, so translated hint pages and scaled pages stay
        // visible.
        setClipChildren(false)
        clipToPadding = false
        info("coverMainSync:  ${getSupportCoverSyncPage()}")
        applyInsets()
    }

    /**
     * Two cell layouts share a screen when cover sync paging is supported, otherwise one.
     */
    val visibleCount: Int
        get() = if (getSupportCoverSyncPage()) MULTI_VISIBLE_CELL_LAYOUT_COUNT else DEFAULT_VISIBLE_CELL_LAYOUT_COUNT

    /**
     * With one visible page the gap is pageSpacing minus the left padding, e.g. 40 - 24 = 16; with
     * two visible pages it is 0.
     */
    private fun getPageExtraGap(): Int {
        return if (visibleCount > 1) 0 else pageSpacing - paddingLeft
    }

    open fun getCellLayoutCount(): Int {
        return getPageCount()
    }

    /**
     * The actual hint page width including cellLayout padding.
     */
    private fun getHintPageWidth(): Float {
        // With one visible page the layout's hint padding is added, e.g. 60 + 12 = 72; with two
        // only the width counts.
        return (layoutStyle.layoutInfo.hintPageWidth +
                (if (visibleCount > 1) 0 else layoutStyle.layoutInfo.hintPageWidthPadding)).toFloat()
    }

    private fun getSupportInfiniteLoop(): Boolean {
        // A single page cannot loop, so looping needs supportLoopPage and at least two children.
        return supportLoopPage && getChildCount() > 1
    }

    open fun getSupportCoverSyncPage(): Boolean {
        // Needs a fold model, cover-main sync on, the main display and not being opened from
        // overlay apps; this decides visibleCount and the multi-cell layout.
        return !searchFromOverlayApps && ModelFeature.isFoldModel() && coverSyncHelper.isCoverMainSyncEnabled() && context.isMainDisplay()
    }

    open fun isCoverSyncedDisplay(): Boolean {
        return ModelFeature.isFoldModel() && coverSyncHelper.isCoverSyncedDisplay()
    }

    fun getPageDescription(): String {
        // Passes the pending target page, counted from 1, and the child count as format arguments.
        return context.getString(R.string.default_scroll_format, getNextPage() + 1, childCount)
    }

    open fun getTopMarginForSyncOnGuide(): Int {
        return paddingTop
    }

    /**
     * Horizontal distance between the left edges of the first two children, or 0 with fewer than
     * two.
     */
    val distanceBetweenChildrenStart: Int get() {
        return if (childCount >= 2) {
            abs(getChildAt(1).left - getChildAt(0).left)
        } else {
            0
        }
    }

    open fun getValidChildCount(): Int {
        return getChildCount()
    }

    fun isScrolling(): Boolean {
        // True when the target page's scroll differs from scrollX; false before pageScrolls exist
        // or when the target lies outside them.
        return pageScrolls != null && pageScrolls!!.size > getNextPage() && getScrollForPage(getNextPage()) != scrollX
    }

    /**
     * Same test as isScrolling, but first subtracts the translationX that looping puts on the
     * target page.
     */
    fun isScrollingForLooping(): Boolean {
        pageScrolls?.let { p ->
            if (p.size <= getNextPage()) return false
            val pageView = getPageAt(getNextPage()) ?: return false
            val scrollXWithoutOffset = scrollX - pageView.translationX.toInt()
            return getScrollForPage(getNextPage()) != scrollXWithoutOffset
        }
        return false
    }

    fun isScrollAlmostEnd(): Boolean {
        val pageScrolls = pageScrolls
        // Without scroll data the scroll counts as finished.
        if (pageScrolls == null || pageScrolls.size <= getNextPage()) return true
        return if (supportLoopPage) {
            val pageView = getPageAt(getNextPage()) ?: return true
            val scrollXWithoutOffset = scrollX - pageView.translationX.toInt()
            // Within SCROLL_END_THRESHOLD (10 px) of the target counts as done, e.g. target 1000
            // and scrollX 992 returns true.
            abs(getScrollForPage(getNextPage()) - scrollXWithoutOffset) <= SCROLL_END_THRESHOLD
        } else {
            abs(getScrollForPage(getNextPage()) - scrollX) <= SCROLL_END_THRESHOLD
        }
    }

    /**
     * The first page's scale stands for all pages; 1 when there are no pages.
     */
    open fun getChildScaleX(): Float {
        return if (childCount > 0) {
            getPageAt(0)?.scaleX ?: 1f
        } else {
            1f
        }
    }

    override fun onAttachedToWindow() {
        // Each attach starts a collector in viewScope that builds the sync-on guide whenever
        // loading turns false.
        super.onAttachedToWindow()
        // Create the sync-on guide once the page indicator finished loading
        piViewModel.loading.onEach { loading ->
            if (!loading) createSyncOnGuide()
        }.launchIn(viewScope)
    }

    // It's meaningful only on landscape
    open fun showAndHideIndicatorWhenLandscape() {
        // Cancelling the earlier job restarts the hide delay on each call.
        indicatorVisibilityJob?.cancel()
        piViewModel.updateIndicatorVisibility(View.VISIBLE)

        // Only with a vertical hotseat is the indicator hidden again, after
        // PAGE_INDICATOR_HIDE_DELAY_MS (3 s).
        if (context.verticalHotseat) {
            indicatorVisibilityJob = viewScope.launch {
                delay(PAGE_INDICATOR_HIDE_DELAY_MS)
                piViewModel.updateIndicatorVisibility(View.GONE)
            }
        }
    }

    open fun observePageMoved(parentHoney: HoneyPot) {
        // Casts the pot to LifecycleOwner, so callers must pass one; removeObservePageMoved
        // removes the observer through the same cast.
        piViewModel.movePage.observe(parentHoney as LifecycleOwner) { moveInfo ->
            var pageRank = moveInfo.pageRank
            // On multi pages, the last odd page is shown together with the previous one
            if (visibleCount > 1 && pageRank == getPageCount() - 1 && getPageCount() % visibleCount != 0) {
                // E.g. five pages with two per screen: a request for page 4 becomes page 3, the
                // start of the last screen.
                pageRank--
            }
            info("observePageMoved:  $pageRank $currentPage")
            // Snaps and logs a navigation event only when the target differs from the settled
            // page.
            if (pageRank != currentPage) {
                snapToPage(pageRank, moveInfo.animationDuration)
                insertNavigatePageEventLog(true)
            }
        }
    }

    fun removeObservePageMoved(parentHoney: HoneyPot) {
        piViewModel.movePage.removeObservers(parentHoney as LifecycleOwner)
    }

    open fun createPortraitPagedViewHandler(): PortraitPagedViewHandler {
        return PortraitPagedViewHandler()
    }

    /**
     * Bar, flip and cover displays take left, top and right insets that ignore the cutout; the
     * others use the full insets, and the bottom inset is the same in both cases.
     */
    open fun applyInsets() {
        val windowBounds = getWindowBounds()
        val barModelOrFlipModelOrCoverDisplay =
            ModelFeature.isBarModel() || ModelFeature.isFlipModel() || context.isCoverDisplay()
        if (barModelOrFlipModelOrCoverDisplay) {
            insets.set(
                windowBounds.insetsIgnoreCutout.left,
                windowBounds.insetsIgnoreCutout.top,
                windowBounds.insetsIgnoreCutout.right,
                windowBounds.insets.bottom
            )
        } else {
            insets.set(
                windowBounds.insets.left,
                windowBounds.insets.top,
                windowBounds.insets.right,
                windowBounds.insets.bottom
            )
        }
    }

    /**
     * Pending target while a snap runs, otherwise the settled page.
     */
    fun getNextPage(): Int {
        return if (nextPage == INVALID_PAGE) {
            currentPage
        } else {
            nextPage
        }
    }

    override fun isNextPageValid(): Boolean {
        return nextPage != INVALID_PAGE
    }

    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        // Each child gets its index as both rank and layout info, so positions depend only on
        // child order.
        children.forEachIndexed { index, child ->
            setChildLayout(child, index, index, left, top, right, bottom)
        }

        // Children must be placed first because page scrolls come from child bounds, and the
        // scroll range then comes from the new scrolls.
        val pageScrollChanged = setPageScrolls()

        updateMinAndMaxScrollX()

        // Apply the scroll of the current page on the first layout
        if (firstLayout) {
            // The first layout scrolls to currentPage only once a child exists at that index;
            // until then firstLayout stays true.
            val childCount = childCount
            if (currentPage in 0 until childCount) {
                updateCurrentPageScroll()
                firstLayout = false
            }
        }

        // Re-applying the page while a snap animates would cut it short, so only an idle scroller
        // with changed scrolls triggers it.
        if (scroller.isFinished && pageScrollChanged) {
            updateCurrentPageOnLayout()
        }

        // Scaled two-per-screen pages get an extra horizontal shift; see
        // setExtraTranslationXToScaledChildren.
        if (allowExtraTranslationX && visibleCount > 1) setExtraTranslationXToScaledChildren(getChildScaleX())
    }

    private fun setChildLayout(child: View, cellRank: Int, layoutInfo: Int, left: Int, top: Int, right: Int, bottom: Int) {
        if (getSupportCoverSyncPage()) {
            setChildLayoutInMultiCellLayout(child, cellRank, layoutInfo, left, top, bottom)
        }
        else {
            setChildLayoutInSingleCellLayout(child, cellRank, left, top, right, bottom)
        }
    }

    private fun setChildLayoutInMultiCellLayout(child: View, cellRank: Int, layoutInfo: Int, left: Int, top: Int, bottom: Int) {
        // Width is split among visibleCount children after both paddings and one left-padding gap
        // between them: width 1000, paddings 20 and two visible give (1000 - 40 - 20) / 2 = 470.
        val childWidth = (width - paddingLeft - paddingRight - paddingLeft * (visibleCount - 1)) / visibleCount
        val ltrbForScaledChild = getInsetsForChildLayout()
        // The extra term is paddingLeft times layoutInfo / visibleCount rounded up, so ranks 0, 1,
        // 2, 3 get 0, 1, 1, 2 gaps; with the numbers above, child 0 spans 20..490 and child 1
        // spans 510..980 from left.
        child.layout(
            paddingLeft + left + childWidth * cellRank + paddingLeft * ((visibleCount + layoutInfo - 1) / visibleCount),
            top + paddingTop + ltrbForScaledChild.top,
            left + paddingLeft + childWidth * (cellRank+1) + paddingLeft * ((layoutInfo + visibleCount - 1) / visibleCount),
            bottom - paddingBottom - ltrbForScaledChild.bottom
        )
    }

    private fun setChildLayoutInSingleCellLayout(child: View, cellRank: Int, left: Int, top: Int, right: Int, bottom: Int) {
        // Each page is one full inner width shifted by its rank: width 1080 with 40 px paddings
        // gives 1000, so rank 1 starts at left + 1040 plus the scaled-child inset.
        val childWidth = width - paddingLeft - paddingRight
        val ltrbForScaledChild = getInsetsForChildLayout()
        child.layout(
            left + paddingLeft + childWidth * cellRank + ltrbForScaledChild.left,
            top + paddingTop + ltrbForScaledChild.top,
            right - paddingRight + childWidth * cellRank - ltrbForScaledChild.right,
            bottom - paddingBottom - ltrbForScaledChild.bottom
        )
    }

    private fun setPageScrolls(): Boolean {
        var pageScrolls = pageScrolls
        var pageScrollChanged = false
        // A new array is made when none exists or the child count changed, and that alone counts
        // as a change.
        if (!pageScrollsInitialized()) {
            pageScrolls = IntArray(childCount)
            pageScrollChanged = true
        }

        if (pageScrolls != null) {
            // Keeps the flag if the array is new and adds whether any entry moved.
            pageScrollChanged = pageScrollChanged or getPageScrolls(pageScrolls, true)
            this.pageScrolls = pageScrolls
        }
        return pageScrollChanged
    }

    private fun updateCurrentPageOnLayout() {
        // Settles on the pending target if there is one, otherwise re-applies currentPage.
        var destPage = nextPage
        if (destPage == INVALID_PAGE) {
            destPage = currentPage
        }

        info("updateCurrentPageOnLayout page=$destPage")
        setCurrentPage(destPage)
    }

    /**
     * Synchronizes the scroll position and the scroller's offset with the current page.
     */
    fun updateCurrentPageScroll() {
        // An out-of-range currentPage scrolls to 0.
        val pageCount = getPageCount()
        val newX = if (currentPage in 0 until pageCount) {
            getScrollForPage(currentPage)
        } else {
            0
        }

        // set the current scroll position immediately to the correct value, not allowing for
        // normalization/overscroll effects
        scrollToWithOverScroll(newX)

        // One-time realignment requested after RTL inserts or a child-scale reset, so the scroller
        // does not start from a stale x.
        if (needToUpdateScrollerX && pageScrolls != null && currentPage < pageScrolls!!.size) {
            scroller.currX = getScrollForPage(currentPage)
            info("set Scroller.currX: ${scroller.currX}")
            needToUpdateScrollerX = false
        }

        // Starts a scroll from the scroller's x to newX and ends it at once; forceFinishScroller
        // also clears nextPage.
        scroller.startScroll(scroller.currX, newX - scroller.currX)
        forceFinishScroller()
    }

    /**
     * Zeros out the scroll state.  This should be called when the scroller is NOT actively scrolling.
     */
    fun forceFinishScroller(reapply: Boolean = false) {
        // Clears the pending target unless reapply is set, so getNextPage() falls back to
        // currentPage.
        scroller.abortAnimation()
        scroller.forceFinished(true)
        if (!reapply) nextPage = INVALID_PAGE
    }

    /**
     * Cancels the current scrolling */
    open fun cancelScroll() {
        // Jumps straight to the pending target, or the current page, without animation.
        setCurrentPage(getNextPage())
    }

    fun skipScroll() {
        // With no tracked pointer, later MOVE events are not intercepted.
        touchPointerId = INVALID_POINTER
    }

    override fun setCurrentPage(current: Int) {
        // A running animation is stopped and its target dropped, so the end of that scroll cannot
        // overwrite the requested page.
        if (!scroller.isFinished) {
            abortScrollerAnimation(true)
        }
        // With no children nothing changes, the indicator included.
        if (childCount == 0) {
            return
        }

        info("setCurrentPage() currentPage: $currentPage, getNextPage: ${getNextPage()}")
        // The request is bounded to a valid page; if a target is still pending because the
        // scroller was already idle, that target wins over the request.
        currentPage = validateNewPage(current)
        if (getNextPage() != currentPage) currentPage = getNextPage()
        // Jumps the scroll, then gives the indicator the same value as current and target page.
        updateCurrentPageScroll()
        piViewModel.updateCurrentPage(currentPage)
        piViewModel.updateTargetPage(currentPage)
        invalidate()
    }

    private fun abortScrollerAnimation(resetNextPage: Boolean) {
        info("abortScrollerAnimation() resetNextPage: $resetNextPage")
        scroller.abortAnimation()
        // Passes showAll false to the select-mode alpha update.
        updateCellLayoutAlpha(false)

        // We need to clean up the next page here to avoid computeScrollHelper from
        // updating current page on the pass.
        if (resetNextPage) {
            nextPage = INVALID_PAGE
        }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        // Takes the size the parent offers and measures each child with the same width size and
        // mode.
        setMeasuredDimension(getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
            getDefaultSize(suggestedMinimumHeight, heightMeasureSpec))
        setChildMeasure(widthMeasureSpec, heightMeasureSpec)
    }

    open fun setChildMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        measureChildren(
            MeasureSpec.makeMeasureSpec(
                MeasureSpec.getSize(widthMeasureSpec),
                MeasureSpec.getMode(widthMeasureSpec),
            ),
            heightMeasureSpec,
        )
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // No pages means nothing to drag, so events go to the children untouched.
        if (getChildCount() <= 0) {
            info("onInterceptTouchEvent() return by childCount 0")
            return false
        }

        // The down point is recorded before any early return, so a later drag measures from it
        // even when a transition intercepts.
        if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            initTouchPoint(ev)
        }

        // A second pointer can take over the drag when multi-touch scrolling is enabled for the
        // event.
        if (ev != null && ev.actionMasked == MotionEvent.ACTION_POINTER_DOWN && isMultiTouchScrollEnabled(ev)) {
            initTouchPoint(ev, 1)
        }

        // Intercept everything while the state is transitioning
        if (screenManager.isOnStateTransition) {
            // Intercepting keeps children from reacting while the screen state changes.
            info("onInterceptTouchEvent() return by isOnStateTransition")
            return true
        }

        // Every event past the checks above feeds the velocity tracker that resetPageAndTouchState
        // reads.
        addMovementForVelocity(ev)

        // During page scrolling, should not skip intercepting events
        if (ev != null && ev.action == MotionEvent.ACTION_MOVE && isPageScrolling) {
            // Once the drag has started, all later moves belong to this view.
            info("onInterceptTouchEvent() return by isPageScrolling is true")
            return true
        }

        when (ev?.action) {
            MotionEvent.ACTION_MOVE -> {

                // A pointer cleared by skipScroll, or never recorded, stops interception.
                if (touchPointerId == INVALID_POINTER) {
                    info("onInterceptTouchEvent() return by INVALID_POINTER")
                    return false
                }

                if (quickOptionController.isShowQuickOption) {
                    info("onInterceptTouchEvent() isShowQuickOption")
                } else {
                    // While the quick option menu is shown the slop check is skipped, so no drag
                    // can start.
                    updateIsBeingDraggedOnTouchDown(ev!!)
                }
            }

            // Gesture end clears the tracker, the paging flag and the recorded points.
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> {
                resetTouchState()
            }
        }

        if (isPageScrolling) {
            info("onInterceptTouchEvent() by isPageScrolling")
        }
        // Intercepts only when the slop check turned this gesture into a page drag.
        return isPageScrolling
    }

    /**
     * index picks which pointer of the event becomes the tracked one; motion and remainder
     * counters restart.
     */
    private fun initTouchPoint(ev: MotionEvent, index: Int = 0) {
        primaryTouchRecorder.setFirst(ev.getX(index), ev.getY(index))
        touchPointerId = ev.getPointerId(index)
        totalMotion = 0f
        lastMotionRemainder = 0f
        info("initTouchPoint, index = $index, id = $touchPointerId")
    }

    private fun addMovementForVelocity(ev: MotionEvent?) {
        // Obtained lazily so a tracker exists only between the first fed event and
        // resetTouchState.
        if (moveVelocityTracker == null) {
            moveVelocityTracker = VelocityTracker.obtain()
        }
        moveVelocityTracker?.addMovement(ev)
    }

    /**
     * Recycles the tracker and clears the field so the next gesture obtains a fresh one.
     */
    private fun resetTouchState(){
        info("resetTouchState")
        moveVelocityTracker?.apply {
            clear()
            recycle()
            moveVelocityTracker = null
        }
        isPageScrolling = false
        primaryTouchRecorder.clear()
    }

    /**
     * Based on the current touch, update isPageScrolling and the touch position.
     */
    open fun updateIsBeingDraggedOnTouchDown(ev: MotionEvent) {
        // Returns unchanged when the tracked pointer is absent from this event.
        val pointerIndex = ev.findPointerIndex(touchPointerId)
        if (pointerIndex == INVALID_POINTER) {
            info("updateIsBeingDraggedOnTouchDown() return by INVALID_POINTER")
            return
        }

        val (x, y) = ev.getX(pointerIndex) to ev.getY(pointerIndex)
        // Movement since the last event, positive when the finger moves left; used as the first
        // scroll step once the slop is crossed.
        val deltaX = primaryTouchRecorder.lastX - x
        primaryTouchRecorder.updateLast(x, y)
        // The recorder's deltaX after updateLast, not the per-event delta, is compared with the
        // slop.
        val diff = abs(getPrimaryDirection(primaryTouchRecorder.deltaX)).toInt()
        var touchSlop = if (ev.getToolType(pointerIndex) == MotionEvent.TOOL_TYPE_STYLUS) {
            pagingTouchSlop
        } else {
            touchSlop
        }
        // Starting on an item uses 1.5 times the slop, e.g. 8 px becomes 12 px, so item touches
        // need a longer drag before paging.
        touchSlop = if (useLongTouchSlop) {
            (LONG_TOUCH_SLOP_RATIO * (touchSlopScale * touchSlop).roundToInt()).roundToInt()
        } else {
            (touchSlopScale * touchSlop).roundToInt()
        }
        // Only movement strictly beyond the slop starts paging.
        val moved = diff > touchSlop

        updateTouchPosLog(TOUCH_LOG_MOVE, "(${x.toInt()}, ${currentAnimationTimeMillis()})")
        info("updateIsBeingDraggedOnTouchDown touchSlop:$touchSlop, diff:$diff, moved:$moved, useLongTouchSlop:$useLongTouchSlop")

        if (moved) {
            info("startScroll")
            updateTouchPosLog(TOUCH_LOG_SCROLL, "")
            // Start callbacks and select-mode alpha run only on the change into paging, not on
            // later moves.
            if (!isPageScrolling) {
                onStartPageScrolling()
                updateCellLayoutAlpha(true)
            }
            isPageScrolling = true
            // The distance that crossed the slop counts toward total motion, and the fraction
            // carry restarts at zero.
            totalMotion += diff
            lastMotionRemainder = 0f
            dvfsManager.boostPageSwipe()

            (if (!quickOptionController.isShowQuickOption) this else null)?.scrollBy(deltaX.toInt())

            // Cancels the OPEN_ALL_APPS jank tracking and stops ancestors from intercepting the
            // rest of the gesture.
            JankWrapper.cancel(JankWrapper.CUJ.OPEN_ALL_APPS)
            super.requestDisallowInterceptTouchEvent(true)
        }
    }

    override fun onGenericMotionEvent(event: MotionEvent): Boolean {
        // Wheel paging is ignored in the add-widget state.
        if (screenManager.isAddWidgetState()) return false

        // Only pointer-class sources such as a mouse are handled here; others go to the default
        // handling.
        if ((event.source and InputDevice.SOURCE_CLASS_POINTER) != 0) {
            if (event.action == MotionEvent.ACTION_SCROLL) {
                val hScroll: Float
                val vScroll: Float

                if ((event.metaState and KeyEvent.META_SHIFT_ON) != 0) {
                    // With shift pressed, the vertical wheel scrolls horizontally
                    hScroll = event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    // With Shift held, the vertical wheel alone drives paging and the horizontal
                    // axis is ignored.
                    vScroll = 0f
                } else {
                    // Without Shift the vertical axis is negated: a value of -1 gives hScroll 1,
                    // which in LTR means scrollRight.
                    hScroll = -event.getAxisValue(MotionEvent.AXIS_VSCROLL)
                    vScroll = event.getAxisValue(MotionEvent.AXIS_HSCROLL)
                }

                if (hScroll != 0f || vScroll != 0f) {
                    // Any positive component means right in LTR, any negative one in RTL.
                    val scrollToRight =
                        if (isRtl) hScroll < 0 || vScroll < 0 else hScroll > 0 || vScroll > 0
                    if (scrollToRight) {
                        scrollRight()
                    } else {
                        scrollLeft()
                    }
                    // One event moves at most one page and is consumed.
                    return true
                }
            }
        }
        return super.onGenericMotionEvent(event)
    }

    override fun dispatchTouchEvent(ev: MotionEvent?): Boolean {
        // With no pages even the children get no touch events.
        if (getChildCount() <= 0) return false

        // Down handling is skipped during transitions or while suppressed, yet the event still
        // reaches the children.
        if (screenManager.isOnStateTransition || suppressLayout) {
            info("dispatchTouchEvent() screenManager.isOnStateTransition=${screenManager.isOnStateTransition}, suppressLayout=$suppressLayout")
        } else if (ev != null && ev.action == MotionEvent.ACTION_DOWN) {
            info("dispatchTouchEvent() event.action=${ev.action}")
            // Runs before the children see the down so a running snap stops under the finger;
            // onTouchEvent repeats it if no child consumes the down.
            processDownMotionEvent(ev)
        }

        return super.dispatchTouchEvent(ev)
    }

    private fun processDownMotionEvent(ev: MotionEvent, index: Int = 0) {
        // A touch during a snap stops the animation but keeps nextPage, leaving it for
        // computeScrollHelper to commit once the scroller reports it has stopped.
        if (!scroller.isFinished) {
            cancelTransitionEndCallbackCancellable()
            abortScrollerAnimation(false)
            // A stopped over-scroll also undoes its shrink effect and jumps back to the current
            // page's scroll.
            if (isOverScrolling) {
                resetOverScroll()
                resetScroll()
            }
            dvfsManager.boostPageSwipe()
        }

        // Remember the new pointer id id so that we dont overwrite later.
        touchPointerId = ev.getPointerId(index)
        // The fraction carried from an earlier drag is dropped.
        lastMotionRemainder = 0f
        // A larger touch slop is used when the touch starts on an item
        useLongTouchSlop = isTouchStartedOnItem(PointF(ev.rawX, ev.rawY))
        // Adds a 'D' entry with x and time to the touch trace.
        updateTouchPosLog(TOUCH_LOG_DOWN, "(${ev.getX(index).toInt()}, ${currentAnimationTimeMillis()})")
        info("processDownMotionEvent, index = $index, id = $touchPointerId")
    }

    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        // Without pages the gesture is declined.
        if (getChildCount() <= 0) {
            info("onTouchEvent() return by childCount 0")
            return false
        }

        // Consumes events during a state transition so the stream stays here.
        if (screenManager.isOnStateTransition) {
            info("onTouchEvent() return by isOnStateTransition")
            return true
        }

        // Declined while suppressed, so ancestors may handle the gesture.
        if (suppressLayout) {
            info("onTouchEvent() return by suppressLayout")
            return false
        }

        addMovementForVelocity(ev)

        when (ev?.actionMasked) {
            // Reached when no child consumed the down; repeats the work done in
            // dispatchTouchEvent.
            MotionEvent.ACTION_DOWN -> processDownMotionEvent(ev!!)

            // A second finger takes over the recorded point and the down handling when multi-touch
            // scrolling applies.
            MotionEvent.ACTION_POINTER_DOWN -> if (isMultiTouchScrollEnabled(ev!!)) {
                initTouchPoint(ev, 1)
                processDownMotionEvent(ev, 1)
            }

            MotionEvent.ACTION_MOVE -> onActionMove(ev!!)

            // Any lifted finger goes to onActionUp, which ignores fingers other than the tracked
            // one.
            MotionEvent.ACTION_UP, MotionEvent.ACTION_POINTER_UP -> {
                onActionUp(ev!!)
                return true
            }

            MotionEvent.ACTION_CANCEL -> onActionCancel(ev!!)
        }
        // Returning true keeps the rest of the gesture coming to this view.
        return true
    }

    private fun onActionCancel(ev: MotionEvent) {
        info("onTouchEvent(MotionEvent.ACTION_CANCEL) isPageScrolling: ${isPageScrolling}, isScrolling: ${isScrolling()}")
        // A cancelled drag, or a scroll left mid-way, settles at once on the page nearest the
        // screen centre.
        if (isPageScrolling || isScrolling()) {
            snapToPageImmediately(getDestinationPage())
        }
        updateTouchPosLog(TOUCH_LOG_CANCEL, "(${ev.x.toInt()}, ${currentAnimationTimeMillis()})")
        printTouchPosLog()
        resetTouchState()
    }

    private fun onActionUp(ev: MotionEvent): Boolean {
        // A secondary finger lifting leaves the drag running.
        if (touchPointerId != ev.getPointerId(ev.actionIndex)) {
            info("onTouchEvent() return by different touchPointerId")
            return true
        }
        // Release the drag
        resetPageAndTouchState(ev, byTouchUp = true)
        return false
    }

    /**
     * Can also be called without an event to settle the scroll as if the finger lifted; the trace
     * is then printed without a 'U' entry.
     */
    fun resetPageAndTouchState(ev: MotionEvent? = null, byTouchUp: Boolean = false){
        info("resetPageAndTouchState $ev")
        if (getChildCount() > 0) {
            var velocity = 0f
            moveVelocityTracker?.let {
                // Velocity in px/s (1000 ms units), capped at the system maximum, for the tracked
                // pointer.
                it.computeCurrentVelocity(1000, maximumVelocity.toFloat())
                velocity = it.getXVelocity(touchPointerId)
            }
            // E.g. with a threshold of 500 px/s, a release at -600 px/s is a fling.
            val velocityIsHighEnoughToFling = abs(velocity) > flingThresholdVelocity

            // Its sign gives the direction: negative means the finger moved left in LTR.
            val deltaX = primaryTouchRecorder.deltaX

            // we use the absolute value because deltaX could be negative
            val isSignificantMove = isSignificantMove(
                abs(deltaX),
                getPageAt(currentPage)?.width?.times(scaleX)?.toInt() ?: 0,
            )

            // Hide hint pages after drag/drop finished
            if (isDragging && touchPointerId == 0) {
                // Ends the hints only when a drag-and-drop is active and the tracked pointer id is
                // 0.
                hideHintPages(false)
            }

            // Direction flags are mirrored for RTL so the snap logic can reason in LTR terms.
            val isDeltaXLeft = if (isRtl) deltaX > 0 else deltaX < 0
            val isVelocityXLeft = if (isRtl) velocity > 0 else velocity < 0
            // returnToOriginalPage is false here, so the release can change page.
            snapToPageForLooping(
                velocity.toInt(),
                isSignificantMove,
                velocityIsHighEnoughToFling,
                isDeltaXLeft,
                isVelocityXLeft,
                false,
                byTouchUp,
            )
        }

        // Adds a 'U' entry only when an event was passed.
        ev?.apply {
            updateTouchPosLog(TOUCH_LOG_UP, "(${x.toInt()}, ${currentAnimationTimeMillis()})")
        }
        printTouchPosLog()

        resetTouchState()
    }

    private fun onActionMove(event: MotionEvent) {
        if (isPageScrolling) {
            // Falls back to the event's first pointer when the tracked one is missing.
            val pointerIndex = event.findPointerIndex(touchPointerId)
            val pointer = if (pointerIndex == -1) null else pointerIndex
            val (x, y) = pointer?.let { event.getX(it) to event.getY(it) } ?: (event.x to event.y)
            // Positive when the finger moved left, so adding it to unboundedScroll moves content
            // with the finger.
            val deltaX = primaryTouchRecorder.lastX - x
            totalMotion += deltaX

            primaryTouchRecorder.updateLast(x, y)

            updateTouchPosLog(TOUCH_LOG_MOVE, "(${x}, ${currentAnimationTimeMillis()})")

            dvfsManager.boostPageSwipe()

            // Carry the fractional part of the motion over to the next move
            var i = deltaX.toInt()
            // The integer part goes to scrollBy and fractions add up until they make a whole
            // pixel: deltaX 2.7 with remainder 0.5 gives i 2 and fraction 1.2, so 3 px scroll and
            // 0.2 carries.
            val fraction = deltaX - i + lastMotionRemainder

            if (abs(fraction) >= 1f) {
                val intFraction = fraction.toInt()
                i += intFraction
                lastMotionRemainder = fraction - intFraction
            } else {
                // E.g. deltaX 2.3 with remainder 0 scrolls 2 px and keeps 0.3.
                lastMotionRemainder += deltaX - i
            }

            // No scroll while the quick option menu is open, though the motion is still recorded.
            if (deltaX != 0f && !quickOptionController.isShowQuickOption) {
                scrollBy(i)
            }
        } else {
            // Until the slop is crossed, each move re-checks whether paging should start.
            updateIsBeingDraggedOnTouchDown(event)
        }
    }

    /**
     * Relative to unboundedScroll, not scrollX, so a drag in over-scroll keeps its unclamped
     * position.
     */
    private fun scrollBy(distance: Int) {
        swipeScrollToWithOverScroll(unboundedScroll + distance)
    }

    /**
     * Used for programmatic position changes; unlike swipeScrollToWithOverScroll it does not call
     * notifyScrollX.
     */
    private fun scrollToWithOverScroll(distance: Int) {
        unboundedScroll = distance
        // Looping has no ends, so clamping is skipped and edge pages are moved instead.
        if (getSupportInfiniteLoop()) {
            scrollToWithLooping(distance)
            updateScrollPosLog()
            return
        }

        // RTL flips the range: the start lies at maxScroll, so with 0..3000 a request for 3200 is
        // before the start.
        val isBeforeMinScroll = if (isRtl) distance > maxScroll else distance < minScroll
        val isAfterMaxScroll = if (isRtl) distance < minScroll else distance > maxScroll
        if (isBeforeMinScroll) {
            // scrollX is pinned to the nearest limit and the excess becomes the over-scroll
            // amount, e.g. -200 when -200 is asked with minScroll 0.
            super.scrollTo(if (isRtl) maxScroll else minScroll, 0)
            if (allowOverScroll) {
                overScroll(distance - if (isRtl) maxScroll else minScroll)
            }
        } else if (isAfterMaxScroll) {
            super.scrollTo(if (isRtl) minScroll else maxScroll, 0)
            if (allowOverScroll) {
                overScroll(distance - if (isRtl) minScroll else maxScroll)
            }
        } else {
            // Back inside the range, a pending end job is dropped and the effect undone before
            // scrolling.
            cancelOverScrollEndJob()
            resetOverScroll()
            super.scrollTo(distance, 0)

        }

        updateScrollPosLog()
    }

    /**
     * Used for drags and scroller frames; each branch reports the applied position and the range
     * through notifyScrollX.
     */
    private fun swipeScrollToWithOverScroll(distance: Int) {
        unboundedScroll = distance
        if (getSupportInfiniteLoop()) {
            scrollToWithLooping(distance)
            updateScrollPosLog()
            // Reports the unclamped distance when looping.
            notifyScrollX(distance, minScroll, maxScroll)
            return
        }

        val isBeforeMinScroll = if (isRtl) distance > maxScroll else distance < minScroll
        val isAfterMaxScroll = if (isRtl) distance < minScroll else distance > maxScroll
        if (isBeforeMinScroll) {
            val minPoint = if (isRtl) maxScroll else minScroll
            super.scrollTo(minPoint, 0)
            // Reports the clamped position, not the requested one.
            notifyScrollX(minPoint, minScroll, maxScroll)
            if (allowOverScroll) {
                overScroll(distance - if (isRtl) maxScroll else minScroll)
            }
        } else if (isAfterMaxScroll) {
            val maxPoint = if (isRtl) minScroll else maxScroll
            super.scrollTo(maxPoint, 0)
            notifyScrollX(maxPoint, minScroll, maxScroll)
            if (allowOverScroll) {
                overScroll(distance - if (isRtl) minScroll else maxScroll)
            }
        } else {
            cancelOverScrollEndJob()
            resetOverScroll()
            super.scrollTo(distance, 0)
            notifyScrollX(distance, minScroll,maxScroll)
        }

        updateScrollPosLog()
    }

    private fun resetOverScroll() {
        // resetTransitionEffect restores scale and alpha only for unscaled pages, and
        // overScroll(0) returns at once, so clearing the flag is the other lasting effect.
        resetTransitionEffect()
        overScroll(0)
        isOverScrolling = false
    }

    protected fun cancelOverScrollEndJob() {
        overScrollEndJob?.cancel()
        overScrollEndJob = null
    }

    /**
     * Moves the pages at both sides of the visible screen by whole loop widths, so the first
     * and the last pages appear next to each other while looping.
     */
    private fun scrollToWithLooping(distance: Int) {
        // One screen step: page 1's scroll in LTR, or the scroll of the page visibleCount before
        // the last in RTL; 0 means no layout yet, so a plain scroll is done.
        val pageScrollWidth = if (isRtl) getScrollForPage(childCount - 1 - visibleCount) else getScrollForPage(1)
        if (pageScrollWidth == 0) {
            super.scrollTo(distance, 0)
            return
        }

        // RTL mirrors the position so the maths below can count screens from the left.
        val absoluteScrollX = if (isRtl) {
            (childCount - visibleCount) * pageScrollWidth - unboundedScroll // mirror
        } else {
            unboundedScroll
        }
        // One full pass over all pages: 3 pages of 1000 px give 3000.
        val loopScrollWidth = childCount * pageScrollWidth
        // Integer division rounds toward zero, so for negative positions the index is shifted by
        // visibleCount - 1 to land on the right screen.
        var leftScreenIndex = absoluteScrollX / pageScrollWidth
        if (absoluteScrollX < 0) {
            leftScreenIndex += visibleCount - 1
        }
        // The second page to move lies one screen further right, or one screen further left for
        // negative positions.
        val rightScreenIndex = leftScreenIndex + if (absoluteScrollX < 0) -visibleCount else visibleCount

        // Moved children are translated by whole loops: 3 pages of 1000 px at -300 give left index
        // 0 with translation 0 and right index -1, which is child 2 with floorDiv -1, so child 2
        // shifts by -3000 and shows before page 0.
        val leftScreenScrollX = (leftScreenIndex.floorDiv(childCount) * loopScrollWidth).toFloat()
        getChildAt(leftScreenIndex.mod(childCount))?.translationX = if (isRtl) -leftScreenScrollX else leftScreenScrollX

        // At 2300 the right index is 3, child 0 with floorDiv 1, so page 0 shifts by +3000 and
        // shows after page 2.
        val rightScreenScrollX = (rightScreenIndex.floorDiv(childCount) * loopScrollWidth).toFloat()
        getChildAt(rightScreenIndex.mod(childCount))?.translationX = if (isRtl) -rightScreenScrollX else rightScreenScrollX

        // scrollX itself is not clamped while looping.
        super.scrollTo(distance, 0)
    }

    private fun overScroll(amount: Int) {
        // Zero means nothing to show; resetOverScroll relies on this.
        if (amount == 0) {
            return
        }

        resetTransitionEffect()
        // During a drag-and-drop the effect is cleared and not reapplied, and isOverScrolling
        // keeps its value.
        if (isDragging) {
            info("overScroll() return by isDragging, amount: $amount")
            return
        }

        if (overScrollEndJob != null) {
            // With an end job pending, postResetOverScroll is called before the new effect is
            // applied.
            postResetOverScroll()
        }

        // The amount as a fraction of the width: 200 px on a 1000 px view gives f 0.2 and a scale
        // input of 0.025.
        val f = amount.toFloat() / measuredWidth
        val scale = f / 8
        val interpolate = FastRecyclerViewAnimUtil.SINE_IN_OUT_70.getInterpolation(abs(scale))
        // The view never shrinks below 0.96 of full size.
        val scaleValue = max(0.96f,
                1 - interpolate * 0.1f / FastRecyclerViewAnimUtil.maxOverScroll())
        // Alpha drops by a third of f and stays within 0.7..1, so f 0.2 gives about 0.933.
        val alphaValue = max(min(1f, (1 - abs(f / 3))), 0.7f)

        // The whole view shrinks about its own centre.
        pivotX = measuredWidth / 2f
        pivotY = measuredHeight / 2f
        scaleX = scaleValue
        scaleY = scaleValue
        alpha = alphaValue

        isOverScrolling = true
    }

    protected fun resetTransitionEffect() {
        // While pages are scaled (child scale not 1), the view's own scale, pivot and alpha are
        // left as they are.
        if (getChildScaleX() == 1f) {
            pivotX = width / 2f
            pivotY = height / 2f
            scaleX = 1f
            scaleY = 1f
            alpha = 1f
        }
    }

    private fun snapToDestination() {
        val destinationPage = getDestinationPage()
        info("snapToDestination() currentPage: $currentPage, destinationPage: $destinationPage")
        snapToPage(destinationPage, getPageSnapDuration())
    }

    /**
     * Returns the page which is currently deemed to be "nearest to the center" given the
     * current scroll position.
     */
    private fun getDestinationPage(): Int {
        // The primary scroll comes from the orientation handler.
        return getDestinationPage(orientationHandler.getPrimaryScroll(this))
    }

    private fun getDestinationPage(primaryScroll: Int): Int {
        return getPageNearestToCenterOfScreen(primaryScroll)
    }

    private fun getPageNearestToCenterOfScreen(primaryScroll: Int): Int {
        // Two-per-screen layouts compare only pages that start a screen; single layouts compare
        // every page.
        return if (visibleCount > 1) getPageNearestToCenterOfMultiScreen(getScreenCenter(primaryScroll)) else getPageNearestToCenterOfSingleScreen(getScreenCenter(primaryScroll))
    }

    /**
     * Returns -1 with no children; on equal distances the lower index wins because the comparison
     * is strict.
     */
    private fun getPageNearestToCenterOfSingleScreen(screenCenter: Int): Int {
        var minDistanceFromScreenCenter = Int.MAX_VALUE
        var minDistanceFromScreenCenterIndex = -1
        val regionCount = getChildCount()
        for (i in 0 until regionCount) {
            val childDisplacement = abs(getDisplacementFromScreenCenter(i, screenCenter))
            if (childDisplacement < minDistanceFromScreenCenter) {
                minDistanceFromScreenCenter = childDisplacement
                minDistanceFromScreenCenterIndex = i
            }
        }
        return minDistanceFromScreenCenterIndex
    }

    private fun getDisplacementFromScreenCenter(childIndex: Int, screenCenter: Int): Int {
        // Half the page width, so the page's centre is what gets compared with the screen centre.
        val halfWidth = getChildVisibleSize(childIndex).toFloat().roundToInt() / 2
        // Loop translation is included so a page moved by a whole loop is measured where it is
        // drawn.
        return getChildOffset(childIndex) + halfWidth + getChildOffsetForLooping(childIndex) - screenCenter
    }

    private fun getChildOffsetForLooping(childIndex: Int): Int {
        return if (!getSupportInfiniteLoop()) {
            0
        } else {
            getChildAt(childIndex)?.translationX?.toInt() ?: 0
        }
    }

    // The translation is updated while looping, so the scroll of the destination page has to be
    // adjusted by a whole loop width when scrolling from the last page to the first one or back.
    private fun getSnapToPageChildOffsetForLooping(currentPage: Int, dir: Int): Int {
        if (!getSupportInfiniteLoop()) {
            return 0
        }
        // Starts from the loop translation the current page already carries.
        var destinationOffset = getPageAt(currentPage)?.translationX?.toInt() ?: 0
        val pageScrollWidth = if (isRtl) getScrollForPage(childCount - 1 - visibleCount) else getScrollForPage(1)
        if (pageScrollWidth == 0) {
            return destinationOffset
        }
        val loopScrollWidth = pageScrollWidth * childCount

        // Moving forward from the last screen start adds a loop: 3 pages of 1000 px, current 2 and
        // one visible give (2 + 1) / 3 * 3000 = 3000, where page 0 is drawn while looping.
        if (dir == (if (isRtl) DIRECTION_LEFT else DIRECTION_RIGHT) && currentPage == childCount - visibleCount) {
            val offsetCausedByLastPage = (currentPage + visibleCount) / childCount * loopScrollWidth
            destinationOffset += if (isRtl) -offsetCausedByLastPage else offsetCausedByLastPage
        } else if (dir == (if (isRtl) DIRECTION_RIGHT else DIRECTION_LEFT) && currentPage == 0) {
            // Moving back from page 0 adds (0 - visibleCount) floorDiv childCount loops, e.g. -1 *
            // 3000 = -3000, where the last page is drawn.
            val offsetCausedByFirstPage = (currentPage - visibleCount).floorDiv(childCount) * loopScrollWidth
            destinationOffset += if (isRtl) -offsetCausedByFirstPage else offsetCausedByFirstPage
        }
        return destinationOffset
    }

    private fun getScreenCenter(primaryScroll: Int): Int {
        // The centre is found in unscaled coordinates: with scale 1 it is scroll + width / 2; with
        // width 1080, pivotX 0 and scaleX 0.8 it is scroll + 675.
        return (primaryScroll + (width / 2f - pivotX) / scaleX + pivotX).roundToInt()
    }

    private fun getChildVisibleSize(index: Int): Int {
        return getPageAt(index)?.width ?: 0
    }

    private fun getPageAt(index: Int): View? {
        // Only indices below childCount are read; a negative index goes on to getChildAt, which
        // returns null for it.
        return if (childCount > index) {
            try {
                getChildAt(index)
            } catch (e: NullPointerException) {
                info("getPageAt e: $e, index: $index, pageCount: ${getPageCount()}")
                null
            }
        } else {
            null
        }
    }

    /**
     * Get the start offset for a specific child.
     */
    private fun getChildOffset(index: Int): Int {
        // Out-of-range indices count as starting at 0.
        return if (index < 0 || index > getChildCount() - 1) {
            0
        } else {
            getPageAt(index)?.let { orientationHandler.getChildStart(it) } ?: 0
        }
    }

    private fun getPageNearestToCenterOfMultiScreen(screenCenter: Int): Int {
        var minDistanceFromScreenCenter = Int.MAX_VALUE
        var minDistanceFromScreenCenterIndex = -1
        val pageCount = getChildCount()
        for (i in 0 until pageCount) {
            // Only pages that can start a screen are considered.
            if (isScrollCandidatePage(i)) {
                val childStart = getChildOffset(i)
                // In LTR the page's right edge, the boundary with its partner page, is compared
                // with the centre; in RTL its start is.
                val childWidth = if (!isRtl) getPageAt(i)?.width ?: 0 else 0

                val childDisplacement = abs(childStart + childWidth - screenCenter)
                if (childDisplacement < minDistanceFromScreenCenter) {
                    minDistanceFromScreenCenter = childDisplacement
                    minDistanceFromScreenCenterIndex = i
                }
            }
        }

        // -1 when no candidate exists.
        return minDistanceFromScreenCenterIndex
    }

    open fun isScrollCandidatePage(page: Int): Boolean {
        // Screen starts (index divisible by visibleCount) plus the start of the last full screen:
        // 5 pages with 2 visible give 0, 2, 3 and 4.
        return page == (getChildCount() - visibleCount) || isCandidatePage(page)
    }

    fun getScrollablePage(page: Int): Int {
        // Maps a page to the start of its screen, never below 0: with 2 visible in 6 pages, page 3
        // maps to 2 and page 4 stays 4.
        return max(0,if (isScrollCandidatePage(page)) page else page - 1)
    }

    override fun suppressLayout(suppress: Boolean) {
        suppressLayout = suppress
    }

    open fun snapToPageWithVelocity(whichPage: Int, velocity: Int, dir: Int, byTouchUp: Boolean) {
        // Looping offsets are taken relative to the current page in the given direction.
        val newPageIndex = validateNewPage(whichPage)
        val halfScreenSize = width / 2

        val newPageScrollIndex = getScrollForPage(newPageIndex) + getSnapToPageChildOffsetForLooping(currentPage, dir)
        // Measured from unboundedScroll so a release in over-scroll still ends exactly on the
        // page.
        val delta = newPageScrollIndex - unboundedScroll
        val distance = abs(delta)

        // A slow release snaps with the standard duration.
        if (abs(velocity) < minFlingVelocity) {
            // If the velocity is low enough, then treat this more as an automatic page advance
            // as opposed to an apparent physical response to flinging
            snapToPage(newPageIndex, delta, getPageSnapDuration())
            return
        }

        // The "distance" used for the snap duration is kept close to half screen size in order
        // to reduce the variance in snap duration as a function of the distance to travel.
        val distanceRatio = min(1f, distance * 1.0f / (2 * halfScreenSize).toFloat())
        // The distance ratio is capped at 1 and the sine term is 0 at ratio 0.5, so a 540 px move
        // on a 1080 px view gives an influence of exactly half the width, 540.
        val distanceInfluence = halfScreenSize + distanceInfluenceForSnapDuration(distanceRatio) * halfScreenSize

        val speed = abs(velocity)
        // Duration is 5 × round(1000 × influence / speed), capped at PAGE_SCROLL_MAX_DURATION_MS:
        // influence 540 at 6000 px/s gives 90 × 5 = 450 ms; at 2000 px/s, 1350 is capped to 900.
        // Speeds below minSnapVelocity use that floor.
        snapToPage(newPageIndex, delta, min(
            SNAP_DURATION_NUMBER_FROM_GOOGLE * (1000 * abs(distanceInfluence / max(minSnapVelocity, speed))).roundToInt(),
            PAGE_SCROLL_MAX_DURATION_MS,
        ))

        updateScrollingInDragState()

        // Navigation logging is skipped in edit mode.
        if(!piViewModel.isEditMode()) {
            insertNavigatePageEventLog(false)
        }
    }

    /**
     * Snap immediately to a particular page without providing an animation.
     */
    private fun snapToPageImmediately(whichPage: Int) {
        // A zero duration makes snapToPage run computeScroll and the end-of-scroll work at once.
        val duration = 0
        snapToPage(whichPage, duration)
    }

    fun snapToPage(whichPage: Int) {
        snapToPage(whichPage, getPageSnapDuration())
    }

    fun snapToPage(page: Int, duration: Int) {
        val newPage = validateNewPage(page)
        // Adds the current page's loop translation so the target is reached in the shifted frame.
        val newX = getScrollForPage(newPage) + getChildOffsetForLooping(currentPage)
        val delta = newX - unboundedScroll
        snapToPage(newPage, delta, duration)
    }

    /**
     * Use velocity data to determine the destination page.
     */
    private fun snapToPageForLooping(
        velocityX: Int,
        isSignificantMove: Boolean,
        isFling: Boolean,
        isDeltaXLeft: Boolean,
        isVelocityXLeft: Boolean,
        returnToOriginalPage: Boolean,
        byTouchUp: Boolean,
    ) {
        info("snapToPageForLooping() velocityX: $velocityX, isSignificantMove: $isSignificantMove, isFling: $isFling," +
                " isDeltaXLeft: $isDeltaXLeft, isVelocityXLeft: $isVelocityXLeft, supportInfiniteLoop: ${getSupportInfiniteLoop()}," +
                " currentPage: $currentPage, childCount: ${getChildCount()}, visibleCount: $visibleCount")

        // Back one step when a significant move or a fling went right in LTR terms, if looping is
        // on or the current page is not the first; a fling's direction overrides the drag
        // direction.
        if (((isSignificantMove && !isDeltaXLeft && !isFling) || (isFling && !isVelocityXLeft)) && (getSupportInfiniteLoop() || currentPage > 0)) {
            val snapToPage = getSnapToFinalPage(returnToOriginalPage, SCROLL_DELTA_MINUS)
            snapToPageWithVelocity(snapToPage, velocityX, if (isRtl) DIRECTION_RIGHT else DIRECTION_LEFT, byTouchUp)
        } else if (((isSignificantMove && isDeltaXLeft && !isFling) || (isFling && isVelocityXLeft))
            && (getSupportInfiniteLoop() || currentPage < childCount - visibleCount)
        ) {
            // Forward when a significant move or fling went left, if looping is on or the last
            // screen is not yet shown; e.g. dragging 450 px left on a 1000 px page at low speed
            // goes forward.
            val snapToPage = getSnapToFinalPage(returnToOriginalPage, SCROLL_DELTA_PLUS)
            snapToPageWithVelocity(snapToPage, velocityX, if (isRtl) DIRECTION_LEFT else DIRECTION_RIGHT, byTouchUp)
        } else {
            // Neither case applies, so the scroll settles on the page nearest the centre, which
            // may be the same page.
            snapToDestination()
        }
    }

    private fun getSnapToFinalPage(returnToOriginalPage: Boolean, scrollDelta: Int): Int {
        var scrollDelta = scrollDelta
        // Returns the settled page unchanged when asked to return.
        if (returnToOriginalPage) return currentPage
        if (visibleCount > 1) {
            val maxScreenIndex = childCount - visibleCount
            val toPage = getNextPage() + (scrollDelta * visibleCount)

            // At either end a step would leave the range: looping makes it a full screen,
            // otherwise the step becomes 0 and the page stays.
            if ((currentPage == 0 && scrollDelta == SCROLL_DELTA_MINUS) || (currentPage == maxScreenIndex && scrollDelta == SCROLL_DELTA_PLUS)) {
                scrollDelta = if (getSupportInfiniteLoop()) {
                    (scrollDelta * visibleCount)
                } else {
                    0
                }
            } else {
                // Elsewhere a full screen step is taken when it lands on a screen start within
                // range: 6 pages, 2 visible, page 2 forward lands on 4.
                if (isNeedScrollDeltaWeight(toPage, maxScreenIndex)) {
                    scrollDelta *= visibleCount
                }
            }
        }

        info("getSnapToFinalPage() currentPage: $currentPage, getNextPage(): ${getNextPage()}, scrollDelta: $scrollDelta")
        // Looping wraps with mod, so from 4 forward by 2 in 6 pages gives 0; otherwise an
        // out-of-range result is bounded later by validateNewPage.
        return if (getSupportInfiniteLoop()) {
            (getNextPage() + scrollDelta).mod(getChildCount())
        } else {
            (getNextPage() + scrollDelta)
        }
    }

    private fun isNeedScrollDeltaWeight(toPage: Int, maxScreenIndex: Int): Boolean {
        // Only a screen start at or before the last screen start qualifies.
        return (toPage <= maxScreenIndex) && isCandidatePage(toPage)
    }

    open fun isCandidatePage(page: Int): Boolean {
        // With one visible page every page qualifies.
        return page % visibleCount == 0
    }

    private fun setExtraTranslationXToScaledChildren(scale: Float) {
        // Grid state applies the shift, a reset request clears it, and otherwise children keep
        // their translation.
        val resetTranslationX = if (isGridState()) {
            false
        } else if (needToResetTranslationX()) {
            true
        } else {
            return
        }
        if (childCount <= 0) return
        val childWidth = getChildAt(0).measuredWidth
        // Centres the shrunk page in its slot: width 1000, scale 0.8, padding 24, spacing 40 give
        // (1000 - 800 + 24 - 40) / 2 = 92.
        val calculated = (childWidth - (childWidth * scale).toInt() + paddingLeft - (pageSpacing)) / 2
        val extraTranslate = if (resetTranslationX) 0 else calculated

        for (i in 0 until getChildCount()) {
            getChildAt(i).translationX = extraTranslate.toFloat()
        }
    }

    private fun snapToPage(whichPage: Int, delta: Int, duration: Int) {
        info("snapToPage() currentPage: $currentPage, toPage: $whichPage")
        // In cover sync, moving from the second-to-last page to the last one is skipped on the
        // cover-synced display.
        if (getSupportCoverSyncPage() && isCoverSyncedDisplay() && currentPage == whichPage - 1 && whichPage == getPageCount() - 1) {
            info("skip snapToPage() of the last page in coverSync mode")
            return
        }
        // Before the first layout there is nothing to animate, so the page is set directly.
        if (firstLayout) {
            setCurrentPage(whichPage)
            return
        }

        // The target is bounded, then the indicator learns it before any animation starts.
        nextPage = validateNewPage(whichPage)
        piViewModel.updateTargetPage(getNextPage())

        // Select-mode alpha is updated for pages around both the start and the target.
        updateCellLayoutAlpha(currentPage, nextPage)

        // Any pull translation is undone, then hint pages are placed around the new target.
        if (isShowingHintPages) {
            resetPulledPages()
            setHintPageTranslation()
        }

        // Starts from the unclamped position, so a delta computed from unboundedScroll lands
        // exactly on the page.
        scroller.startScroll(unboundedScroll, delta, duration)

        // A zero duration settles inside this call: computeScroll commits nextPage as currentPage.
        if (duration == 0) {
            computeScroll()
            onEndPageScrolling()
        }

        // Move the item being moved by accessibility to the next page
        if (accessibilityUtils.isMoveMode) {
            // In accessibility move mode, the item being moved is handed from the current page's
            // cell layout to the target page's.
            val currentCellLayout = getCurrentCellLayout(currentPage)
            val accessibilityMoveOperator = currentCellLayout?.accessibilityMoveOperator
            accessibilityMoveOperator?.let { operatorInstance ->
                operatorInstance.endMoveItem()
                val nextPageCellLayout = getCurrentCellLayout(getNextPage())
                nextPageCellLayout?.let {
                    it.initAccessibilityMoveOperator(operatorInstance.iconView)
                    it.accessibilityMoveOperator?.startMoveItem()
                }
            }
        }
        // The indicator's current page follows the target at scroll start; computeScrollHelper
        // sets it again at the end to the screen start.
        piViewModel.updateCurrentPage(getNextPage())
        invalidate()
        // Debug devices trace each page swipe as an async section keyed by the scroller's hash.
        if (DeviceType.IS_DEBUG_DEVICE && !isTracingNow && currentPage != nextPage) {
            isTracingNow = true
            Trace.beginAsyncSection("[HS] PageSwipe::$TAG", scroller.hashCode())
        }
        // Clears accessibility focus since the visible page is changing.
        sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUS_CLEARED)
    }

    open fun insertNavigatePageEventLog(byIndicator: Boolean) { }

    open fun announcePageInfoByScroll(defaultPage: Boolean) {
        announcePageInfo(false, defaultPage)
    }

    fun getScrollForPage(index: Int): Int {
        return if (pageScrolls != null && index < pageScrolls!!.size && index >= 0) {
            // In cover sync mode the last page reuses the previous page's scroll, so scrolls [0,
            // 1000, 2000] give 1000 for index 2; missing data or an out-of-range index gives 0.
            if (getSupportCoverSyncPage() && index == pageScrolls!!.size-1 && index > 0) pageScrolls!![index-1]
            else pageScrolls!![index]
        } else {
            0
        }
    }

    /**
     * Scroll the view with standard behavior for scrolling to the left page.
     */
    fun scrollLeft(): Boolean {
        // Left means the next index in RTL and the previous one in LTR; false at the end.
        return if (isRtl && getNextPage() < childCount - 1) {
            snapToPage(getNextPage() + 1)
            true
        } else if (!isRtl && getNextPage() > 0) {
            snapToPage(getNextPage() - 1)
            true
        } else {
            false
        }
    }

    /**
     * Scroll the view with standard behavior for scrolling to the right page.
     */
    fun scrollRight(): Boolean {
        // Mirror of scrollLeft; moves at most one page.
        return if (isRtl && getNextPage() > 0) {
            snapToPage(getNextPage() - 1)
            true
        } else if (!isRtl && getNextPage() < childCount - 1) {
            snapToPage(getNextPage() + 1)
            true
        } else {
            false
        }
    }

    private fun pageScrollsInitialized(): Boolean {
        // Valid only with one entry per child.
        return pageScrolls != null && pageScrolls!!.size == childCount
    }

    private fun getPageScrolls(outPageScrolls: IntArray, layoutChildren: Boolean): Boolean {
        val pageCount = childCount
        var pageScrollChanged = false

        // In RTL pages are visited last to first, so the position grows from the right.
        val rtlSign = if (isRtl) -1 else 1
        val pageCenter = orientationHandler.getCenterForPage(this, insets)
        // Start and end offsets come from the orientation handler and the insets; the bottom
        // offset adds 0.
        val scrollOffsetStart = orientationHandler.getScrollOffsetStart(this, insets) + getBottomScrollOffset()
        val scrollOffsetEnd = orientationHandler.getScrollOffsetEnd(this, insets) + getBottomScrollOffset()
        var pos = scrollOffsetStart

        for (i in if (isRtl) {
            pageCount - 1 downTo 0
        } else {
            0 until pageCount
        }) {
            val page = getPageAt(i)
            // Missing or GONE pages keep their old entry and do not advance the position.
            if (page == null || page.visibility == GONE) continue
            val bounds = orientationHandler.getChildBounds(page, pos, pageCenter, layoutChildren)
            val childSize = bounds.primaryDimension
            val childEnd = bounds.childPrimaryEnd

            // Calculate the actual scroll for the page
            val scroll = max(minScroll, if (isRtl) childEnd - scrollOffsetEnd else pos - scrollOffsetStart)

            // The scroll is the page's distance from the start offset, never below minScroll, and
            // only changed entries count: three 1000 px pages with no gap or spacing get 0, 1000
            // and 2000.
            if (outPageScrolls[i] != scroll) {
                outPageScrolls[i] = scroll
                pageScrollChanged = true
            }

            // Advances by the scaled width, the gap to the neighbour and pageSpacing: a 1000 px
            // page at scale 0.8 with spacing 40 moves 840.
            pos += (childSize * getChildScaleX()).toInt() + getChildGap(i, i + rtlSign) + pageSpacing
        }

        return pageScrollChanged
    }

    private fun getBottomScrollOffset(): Int {
        return 0
    }

    /**
     * More than 40 % of the page width counts: 450 px on a 1000 px page is significant, 400 px is
     * not.
     */
    private fun isSignificantMove(absoluteDelta: Float, pageOrientedSize: Int) = absoluteDelta > pageOrientedSize * SIGNIFICANT_MOVE_THRESHOLD

    private fun getPrimaryDirection(x: Float): Float {
        return x
    }

    /**
     * @return animation duration for snap effect.
     */
    private fun getPageSnapDuration(): Int {
        // Default snap duration, kept on the indicator view model.
        return piViewModel.pageSnapAnimationDuration
    }

    private fun distanceInfluenceForSnapDuration(f: Float): Float {
        // Sine curve centred on ratio 0.5: 0.5 gives 0, smaller ratios negative values and larger
        // ones positive values.
        return kotlin.math.sin((f - 0.5f) * 0.4712389f)
    }

    /**
     * The framework calls this while drawing; each invalidate from the helper asks for the next
     * frame.
     */
    override fun computeScroll() {
        computeScrollHelper()
    }

    // Returns true while the scroller is still running.
    private fun computeScrollHelper(): Boolean {
        // While the scroller runs, each frame applies its x when scrollX or unboundedScroll
        // differs from it, then redraws.
        if (scroller.computeScrollOffset()) {
            // Don't bother scrolling if the page does not need to be moved
            if (orientationHandler.getPrimaryScroll(this) != scroller.currX
                || unboundedScroll != scroller.currX
            ) {
                swipeScrollToWithOverScroll(scroller.currX)
            }

            invalidate()
            return true
        }
        // Scroller stopped with a target pending: this is where a snap is committed.
        if (nextPage != INVALID_PAGE) {
            // During drag-and-drop without a pull animation, hint pages are shown around the new
            // page.
            if (isDragging && pullingPagesAnim == null) {
                updateDragPageBackgroundAlpha(currentPage, validateNewPage(nextPage))
                showHintPages(false)
            }

            // currentPage becomes the bounded target before the end callbacks run.
            currentPage = validateNewPage(nextPage)
            onEndPageScrolling()

            // Looping leaves pages translated; once the position matches the target page,
            // translations are cleared and the scroll is rebased to the plain page scroll.
            if (getSupportInfiniteLoop() && !isScrollingForLooping()) {
                resetScroll()
            }

            nextPage = INVALID_PAGE
            // The indicator gets the screen start, e.g. page 3 becomes 2 with two visible in six
            // pages.
            piViewModel.updateCurrentPage(getScrollablePage(currentPage))

            // Alpha is restored only when the scroll really sits on the page.
            if (!isScrolling()) {
                updateCellLayoutAlpha(false)
            }
            announcePageInfoByScroll(true)
            printScrollPosLog()
        }
        // Closes the trace section opened in snapToPage.
        if (DeviceType.IS_DEBUG_DEVICE && isTracingNow) {
            isTracingNow = false
            Trace.endAsyncSection("[HS] PageSwipe::$TAG", scroller.hashCode())
        }
        return false
    }

    fun resetScroll() {
        // Clears loop translations, then moves scrollX, scroller x and unboundedScroll together to
        // the current page's scroll.
        resetTranslationXForChild()
        val pageScrolls = pageScrolls ?: return
        info("resetScroll(), pageScrolls.size: = ${pageScrolls.size}, currentPage = $currentPage, pivModelCurrentPage = ${piViewModel.currentPage.value}")
        // Skips the jump when currentPage is beyond the scroll data.
        if (pageScrolls.size <= currentPage) {
            info("resetScroll() return")
        } else {
            val newScroll = getScrollForPage(currentPage)
            super.scrollTo(newScroll, 0)
            scroller.currX = newScroll
            unboundedScroll = newScroll
        }
    }

    open fun resetTranslationXForChild() {
        children.forEach {
            it.translationX = 0f
        }
    }

    /**
     * Shifts the pages next to the visible screen so that their edges show as hints.
     */
    protected fun showHintPages(animate: Boolean) {
        // The page before the screen is pushed toward it by the hint width and the page after it
        // the other way; RTL flips the sign.
        val translateBackOffset = (if (isRtl) -getHintPageWidth() else getHintPageWidth())
        setHintPagesExtraWidth()
        // Page 0 has no page before it, so no hint there.
        if (getNextPage() != 0) {
            animateTranslationPage(
                animate,
                getPageAt(getNextPage() - 1),
                0f,
                translateBackOffset + hintPageExtraWidth[0],
                true
            )
        }
        // A page after the screen exists only when next page + visibleCount is below the count.
        if (getNextPage() < getPageCount() - 1 && getNextPage() + visibleCount < getPageCount()) {
            animateTranslationPage(
                animate,
                getPageAt(getNextPage() + visibleCount),
                0f,
                -translateBackOffset - hintPageExtraWidth[1],
                true
            )
        }
    }

    open fun setHintPagesExtraWidth() {
        val extraGap = getPageExtraGap()
        // Landscape subtracts the side insets from the extra gap: gap 16 with left inset 10 gives
        // 6.
        if (layoutStyle.isLandscape) {
            hintPageExtraWidth[0] = extraGap - insets.left
            hintPageExtraWidth[1] = extraGap - insets.right
        } else {
            hintPageExtraWidth[0] = 0
            hintPageExtraWidth[1] = 0
        }
    }

    fun hideHintPages(animate: Boolean) {
        // Pages move back only if hints are showing; the extra widths are zeroed and a running
        // pull stopped either way.
        if (isShowingHintPages) hideHintPages(animate, getNextPage())
        hintPageExtraWidth[0] = 0
        hintPageExtraWidth[1] = 0
        pullingPagesAnim?.apply { if (isRunning) cancel() }
    }

    private fun hideHintPages(animate: Boolean, dropScreen: Int) {
        val translateBackOffset = (if (isRtl) -getHintPageWidth() else getHintPageWidth())
        // Moves back the page before the drop screen and, when present, the one before that, both
        // from the hint offset to 0.
        if (dropScreen > 0) {
            animateTranslationPage(
                animate,
                getPageAt(dropScreen - 1),
                translateBackOffset + hintPageExtraWidth[0],
                0f,
                false
            )
            if (dropScreen > 1) {
                animateTranslationPage(
                    animate,
                    getPageAt(dropScreen - 2),
                    translateBackOffset + hintPageExtraWidth[0],
                    0f,
                    false
                )
            }
        }
        // Moves back the page after the visible screen.
        if (dropScreen < getPageCount() && dropScreen + visibleCount < getPageCount()) {
            animateTranslationPage(
                animate,
                getPageAt(dropScreen + visibleCount),
                -translateBackOffset - hintPageExtraWidth[1],
                0f,
                false
            )
        }

        // Undoes any pull translation of the whole view.
        if (isTranslatedPages()) resetPulledPages()
    }

    /**
     * Animated moves take 200 ms; otherwise 0 ms, which jumps.
     */
    private fun animateTranslationPage(animate: Boolean, page: View?, from: Float, to: Float, showHint: Boolean) = animateTranslationPage(page, from, to,
            if (animate) 200L else 0L, showHint)

    private fun animateTranslationPage(page: View?, from: Float, to: Float, dur: Long, showHint: Boolean) {
        // A missing page is skipped and the hint flag keeps its value.
        if (page == null) return

        ObjectAnimator.ofFloat(page, TRANSLATION_X, from, to)
            .setDuration(dur).apply {
                // Invalidates this view once, on the first value that differs from the start, so
                // the moved page is redrawn.
                var isInvalidated = false

                addUpdateListener { animation ->
                    if (animation.animatedValue != from && !isInvalidated) {
                        invalidate()
                        isInvalidated = true
                    }
                }

                // The flag is set at start and cleared at end; a cancelled animator still reaches
                // onAnimationEnd, so the flag does not stay set.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationStart(animation: Animator) {
                        duringTranslationPageAnim = true
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationEnd(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                })

                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        duringTranslationPageAnim = false
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }.start()

        // Hint state changes as soon as the animation starts, not when it ends.
        isShowingHintPages = showHint
    }

    override fun cancelPullingPages() {
        // Only a running pull is cancelled and then animated back.
        pullingPagesAnim?.apply {
            if (isRunning) {
                cancel()
                animateReturnPages()
            }
        }
    }

    /**
     * Come back from translating pages.
     */
    private fun animateReturnPages() {
        // Returns the whole view to translation 0 over 200 ms from wherever the pull left it.
        ObjectAnimator.ofFloat(this, TRANSLATION_X, translationX, 0f).apply {
            duration = 200L
            interpolator = DecelerateInterpolator()
        }.start()

        info("animateReturnPages() start animation")
    }

    /**
     * Pulls the pages toward the given page and then snaps to it.
     *
     * @param pageIndex the page to move to.
     */
    override fun animatePullingPages(pageIndex: Int) {
        // Pulling needs hints showing, no scroll in progress and no hint animation running; a
        // running pull is not restarted.
        if (!isShowingHintPages || isScrolling() || duringTranslationPageAnim) {

            info("animatePullingPages() return by isShowingHintPages: $isShowingHintPages, isScrolling: ${isScrolling()}, duringTranslationPageAnim: $duringTranslationPageAnim")
            return
        } else {
            var isAnimCanceled = false
            if (pullingPagesAnim?.isRunning == true) {
                info("animatePullingPages() pullingPagesAnim is running")
                return
            }

            info("animatePullingPages() pageIndex: $pageIndex")
            // Toward a later page gives -offset, toward an earlier one +offset, then the sign
            // flips for RTL.
            translateAllPages = getTranslationToPullPage(pageIndex)
            translateAllPages = if (isRtl) -translateAllPages else translateAllPages

            // Moves the whole view, not single pages, over 200 ms with deceleration.
            val animator = ObjectAnimator.ofFloat(this, TRANSLATION_X, 0f, translateAllPages).apply {
                duration = 200L
                interpolator = DecelerateInterpolator()

                addListener(object : AnimatorListenerAdapter() {
                    override fun onAnimationCancel(animation: Animator) {
                        super.onAnimationCancel(animation)
                        info("animatePullingPages() onAnimationCancel")
                        isAnimCanceled = true
                        pullingPagesAnim = null
                    }

                    override fun onAnimationEnd(animation: Animator) {
                        super.onAnimationEnd(animation)
                        // A cancelled pull does not snap; the flag is local to this animator.
                        if (isAnimCanceled) return
                        var toPage = pageIndex
                        // With two pages per screen the target is a screen step in the pull
                        // direction, not the exact index.
                        if (visibleCount > 1) {
                            val scrollableIndex = if (pageIndex < currentPage) SCROLL_DELTA_MINUS else SCROLL_DELTA_PLUS
                            toPage = getSnapToFinalPage(false, scrollableIndex)
                        }
                        info("animatePullingPages() onAnimationEnd, toPage: $toPage")
                        // Snaps with the default duration and refreshes drag background alpha for
                        // the old and new page.
                        snapToPage(toPage, getPageSnapDuration())
                        updateDragPageBackgroundAlpha(currentPage, toPage)
                        pullingPagesAnim = null
                    }
                })
            }
            animator.start()

            info("animatePullingPages() start animation")
            pullingPagesAnim = animator
        }
    }

    private fun getTranslationToPullPage(pageIndex: Int): Float {
        // A page after current and within the count pulls left (-offset); a page before current
        // pulls right if current is not 0; the same page or one out of range gives 0.
        val nextPage = currentPage + 1
        return if (pageIndex < getPageCount() && nextPage <= pageIndex) {
            -translatePagesOffset
        } else if (pageIndex < currentPage && currentPage > 0) {
            translatePagesOffset
        } else {
            0f
        }
    }

    private fun isTranslatedPages() = translateAllPages != 0f || translationX != 0f

    private fun resetPulledPages() {
        translateAllPages = 0f
        translationX = 0f
    }

    private fun setHintPageTranslation() {
        // Covers both screens plus one page on each side: current 2, next 3, one visible in six
        // pages gives 1..4, where child 2 gets +offset, child 4 gets -offset and children 1 and 3
        // get 0.
        val start = max(min(nextPage - 1, currentPage - 1), 0)
        val end = min(max(nextPage + visibleCount, currentPage + visibleCount),
            getChildCount() - 1)
        val translateBackOffset = (if (isRtl) -getHintPageWidth() else getHintPageWidth())

        for (i in start..end) {
            getChildAt(i).let { child ->
                if (child == null) return@let
                // Only the pages just before and just after the target screen keep hint offsets.
                child.translationX = when (i) {
                    nextPage - 1 -> translateBackOffset + hintPageExtraWidth[0]
                    nextPage + visibleCount -> -translateBackOffset - hintPageExtraWidth[1]
                    else -> 0f
                }
            }
        }
    }

    fun startRippleAnimation(event: ItemTouchEvent) {
        info("startRippleAnimation")
        rippleAnimationHelper.reset()
        // Only the current page's items ripple; with no cell layout nothing starts, though the
        // helper was still reset.
        getCurrentCellLayout(currentPage)?.let {
            rippleAnimationHelper.start(it.getChildren(), event)
        }
    }

    fun stopRippleAnimation() {
        info("stopRippleAnimation")
        rippleAnimationHelper.stop()
    }

    fun reverseRippleAnimation(event: ItemTouchEvent) {
        info("reverseRippleAnimation")
        rippleAnimationHelper.reset()
        getCurrentCellLayout(currentPage)?.let {
            rippleAnimationHelper.reverse(it.getChildren(), event)
        }
    }

    /**
     * Collects the cell layout's children in index order.
     */
    private fun CellLayout.getChildren(): List<View> {
        return mutableListOf<View>().apply {
            repeat(childCount) {
                add(getChildAt(it) as View)
            }
        }
    }

    fun bindEmptyViewHolder(position: Int) {
        // Position -1 appends after the last cell layout; position != -1 is passed on to
        // createViewHolder.
        val page = if (position == -1) getCellLayoutCount() else position
        adapter?.let { adapter ->
            val newViewHolder = createViewHolder(page, position != -1)
            // Binding happens only if a holder was created.
            newViewHolder?.also { adapter.bindEmptyViewHolder(it, page) }
        }
    }

    private fun removeViewHolder(position: Int, snapToPage: Boolean = true) {
        // Nothing happens when no holder exists at the position.
        getViewHolder(position)?.let {
            info("removeViewHolder removePage: $position currentPage: $currentPage")
            // The snap happens before removal so the current page stays valid.
            if (snapToPage) {
                snapToPageForRemoveView(position)
            }

            val child = it.itemView
            // Detaches the page's view, tells the adapter, then calls postResetOverScroll.
            child.removeFromParent()
            adapter?.removePage(position)
            postResetOverScroll()
        }
    }

    protected open fun snapToPageForRemoveView(position: Int) {
        // Removing the current page when it is last, or any earlier page, snaps at once one page
        // back: removing page 1 while on 3 goes to 2.
        if ((position == (currentPage) && position == childCount - 1) || position < currentPage)
            snapToPage(currentPage - 1, 0)
    }

    open fun addEmptyViewHolder(position: Int) {
        bindEmptyViewHolder(position)
    }

    private fun prepareViewHolder(position: Int) {
        // Reuses an existing holder or creates one, then binds it to the position.
        val viewHolder = getViewHolder(position) ?: createViewHolder(position)
        viewHolder?.let {
            adapter?.bindViewHolder(it, position)
        }
    }

    private fun updateMinAndMaxScrollX() {
        // Must follow the rebuild of pageScrolls, since maxScroll is read from them.
        minScroll = computeMinScroll()
        maxScroll = computeMaxScroll()
    }

    private fun computeMaxScroll() : Int {
        return if (childCount > 0) {
            // Last page's scroll in LTR and page 0's in RTL, so the same range holds in both.
            getScrollForPage(if (isRtl) 0 else getChildCount() - 1)
        } else {
            0
        }
    }

    private fun computeMinScroll() : Int {
        return 0
    }

    /**
     * The page is first moved until its scroll is in range, then bounded to 0..pageCount - 1.
     */
    private fun validateNewPage(newPage: Int) =
        FastRecyclerViewAnimUtil.boundToRange(ensureWithinScrollBounds(newPage), 0, getPageCount() - 1)

    /**
     * Moves the page index until its scroll lies within minScroll and maxScroll.
     */
    private fun ensureWithinScrollBounds(newPage: Int) : Int{
        // Steps in the direction of growing scroll: +1 in LTR, -1 in RTL.
        val scrollDelta = if (!isRtl) SCROLL_DELTA_PLUS else SCROLL_DELTA_MINUS
        var childOffset = getScrollForPage(newPage)
        var targetPage = newPage
        // Below minScroll it steps forward, stopping when the next scroll does not grow, e.g. past
        // the end where it reads 0.
        while (childOffset < minScroll) {
            targetPage += scrollDelta
            val nextPageScroll = getScrollForPage(targetPage)
            if (nextPageScroll <= childOffset) {
                childOffset = nextPageScroll
                break
            }
            childOffset = nextPageScroll
        }
        // Above maxScroll it steps back while scrolls keep shrinking, stopping at the first page
        // whose scroll does not.
        while (childOffset > maxScroll) {
            targetPage -= scrollDelta
            val nextPageScroll = getScrollForPage(targetPage)
            if (nextPageScroll >= childOffset) {
                break
            }
            childOffset = nextPageScroll
        }
        // May still be out of range; validateNewPage bounds it.
        return targetPage
    }

    override fun addView(child: View) {
        super.addView(child)
        // Every add and remove keeps the indicator's page count in step with the children.
        piViewModel.updatePageCount(getChildCount())
    }

    override fun addView(child: View, index: Int) {
        super.addView(child, index)
        piViewModel.updatePageCount(getChildCount())

        // In RTL an insert after the current page shifts its scroll, so the scroller's x is
        // realigned on the next updateCurrentPageScroll.
        if (isRtl && index > currentPage) {
            needToUpdateScrollerX = true
        }
    }

    override fun removeView(view: View) {
        removeView(view, false)
    }

    protected fun removeView(view: View, keepCurrentPage: Boolean) {
        val index = indexOfChild(view)
        // Views that are not children are ignored.
        if (index == -1) return
        removeViewAt(index)

        // Keep showing the same page when a page before it was removed
        if (keepCurrentPage && getNextPage() > index) {
            // Keeps the same content on screen: with target 4, removing index 1 moves to the
            // screen start for page 3.
            setCurrentPage(getScrollablePage(getNextPage() - 1))
        }
    }

    override fun removeViewAt(index: Int) {
        super.removeViewAt(index)
        piViewModel.updatePageCount(getChildCount())
    }

    fun updateViewByChildLayoutScaleChanged(scale: Float) {
        requestLayout()
        // Going back to scale 1 from scaled pages marks the scroller's x for realignment after the
        // next layout.
        if (scale == 1f && getChildScaleX() != 1f) {
            needToUpdateScrollerX = true
            info("set needToUpdateScrollerX, scale: $scale, childScaleX: ${getChildScaleX()}")
        }
    }

    override fun dispatchDraw(canvas: Canvas) {
        // Only children between the first and last that intersect this view's visible rect are
        // drawn, and only those passing isValidToDrawChild.
        visibleChildrenRange.map { getChildAt(it) }
            .filterNotNull().filter { isValidToDrawChild(it) }
            .forEach { drawChild(canvas, it, drawingTime) }
    }

    override val visibleChildrenRange: IntRange
        get() {
            // Starts as an empty range (childCount down to 0), so when nothing intersects nothing
            // is drawn.
            var leftChildIndex = childCount
            var rightChildIndex = 0

            val parentRect = Rect()
            // Screen-space visible rects are compared, so children moved off screen do not
            // intersect.
            getGlobalVisibleRect(parentRect)

            val childRect = Rect()
            children.forEach { child ->
                child.getGlobalVisibleRect(childRect)
                if (Rect.intersects(childRect, parentRect)) {
                    val index = indexOfChild(child)
                    leftChildIndex = leftChildIndex.coerceAtMost(index)
                    rightChildIndex = rightChildIndex.coerceAtLeast(index)
                }
            }

            // The range may include children between its ends that are not visible themselves.
            return IntRange(leftChildIndex, rightChildIndex)
        }

    fun loadComplete() {
        piViewModel.loadComplete()
    }

    override fun isVisibleScreen(position: Int): Boolean {
        val nextPage = getNextPage()
        // A position is visible when it lies in the target screen: next page 2 with two visible
        // covers 2 and 3.
        return nextPage <= position && position <= nextPage + (visibleCount -1)
    }

    private fun updateCellLayoutAlpha(showAll: Boolean) {
        info("updateCellLayoutAlpha() showAll: $showAll")
        // Alpha changes apply only in multi-select mode.
        if (isMultiSelectMode) updateCellLayoutAlphaInSelectMode(showAll)
    }

    private fun updateCellLayoutAlpha(from: Int, to: Int) {
        if (!isMultiSelectMode) {
            return
        }

        // Widened by one screen on each side and bounded to the pages: from 2 to 4 with two
        // visible in eight pages gives 0..6.
        val fromIndex = max(min(from, to) - visibleCount, 0)
        val toIndex = min(max(from, to) + visibleCount, getPageCount() - 1)
        info("updateCellLayoutAlpha() from: $from, to: $to, fromIndex: $fromIndex, toIndex: $toIndex, pageCount: ${getPageCount()}")

        updateCellLayoutAlphaInSelectMode(fromIndex, toIndex)
    }

    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        val page = getNextPage()
        // A pending target is committed first so focus handling starts from a settled page.
        if (page != currentPage) {
            setCurrentPage(page)
        }
        val focusedChildIndex = indexOfChild(child)

        // Only outside touch mode, such as keyboard focus, does focusing a child on another page
        // snap to it.
        if (focusedChildIndex >= 0 && focusedChildIndex != currentPage &&
            !isInTouchMode
        ) {
            snapToPage(focusedChildIndex)
        }
    }

    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        // Focus goes into the target page; false when that page does not exist.
        return getPageAt(getNextPage())?.requestFocus(direction, previouslyFocusedRect) ?: false
    }

    override fun getPageCount(): Int {
        return childCount
    }

    val pageCount: Int
        /**
         * Renamed on the JVM so this getter does not clash with getPageCount().
         */
        @JvmName("pageCountOfChildren") get() = getPageCount()

    private fun updateTouchPosLog(type: Char, pos: String) {
        // Move entries stop once the trace passes 5000 characters; down, scroll, up and cancel
        // entries are still added.
        if (type == TOUCH_LOG_MOVE && touchPosDebug.length > DEBUG_LOG_MAX_SIZE) {
            return
        }
        touchPosDebug.append(type).append('-').append(pos).append('-')
    }

    private fun printTouchPosLog() {
        // Printed with an End marker, then cleared for the next gesture.
        info("Touch Pos($TAG) : $touchPosDebug" + "End")
        touchPosDebug.setLength(0)
    }

    private fun updateScrollPosLog() {
        // Stops recording once the trace passes 5000 characters, until printScrollPosLog clears
        // it.
        if (scrollPosDebug.length > DEBUG_LOG_MAX_SIZE) return
        // Each entry holds unboundedScroll and the animation clock in ms.
        val text = String.format("(%d, %d)-", unboundedScroll, currentAnimationTimeMillis())
        scrollPosDebug.append(text)
    }

    private fun printScrollPosLog() {
        info("Scroll Pos($TAG) : $scrollPosDebug" + "End")
        scrollPosDebug.setLength(0)
    }

    open fun createSyncOnGuide() {
        if (!coverSyncHelper.isCoverMainSyncEnabled()) return
        // Created only when sync is on, the key is set and the guide has been shown fewer than
        // SYNC_ON_GUIDE_COUNT (3) times.
        if (needToSyncOnGuide(context)) createSyncOnGuideView()
    }

    open fun needToSyncOnGuide(context: Context) =
        syncOnGuideCountKey.isNotEmpty() && coverSyncHelper.getSyncOnGuideCount(context, syncOnGuideCountKey) < SYNC_ON_GUIDE_COUNT

    private fun createSyncOnGuideView() {
        info("$TAG.createSyncOnGuideView() childCount: $childCount")

        // With more than one page the maximum count is stored, so needToSyncOnGuide returns false
        // from then on, and any guide view is removed.
        if (childCount > 1) {
            coverSyncHelper.setSyncOnGuideCount(context, syncOnGuideCountKey, SYNC_ON_GUIDE_COUNT)
            syncOnGuide?.removeViewFromParent()
            syncOnGuide = null
        } else {
            // The cover display never shows the guide.
            if (context.isCoverDisplay()) {
                syncOnGuide?.removeViewFromParent()
                syncOnGuide = null
            } else {
                // Reuses an existing guide; its view is created on the parent, sized from this
                // view's padding, spacing and top margin, and starts hidden.
                if (syncOnGuide == null) syncOnGuide = SyncOnGuide()

                syncOnGuide?.let { guide ->
                    guide.createView(parent as? ViewGroup, syncOnGuideCountKey)

                    val padding = Rect()
                    padding.set(paddingLeft, paddingTop, paddingRight, paddingBottom)

                    guide.updateView(
                        availableWidthForSyncOnGuide,
                        availableHeightForSyncOnGuide,
                        padding,
                        pageSpacingForSyncOnGuide,
                        getTopMarginForSyncOnGuide())
                    guide.changeSyncOnGuideVisibility(View.GONE)
                }
            }
        }
    }

    /**
     * No effect when there is no guide.
     */
    fun changeSyncOnGuideVisibility(visibility: Int) {
        syncOnGuide?.changeSyncOnGuideVisibility(visibility)
    }

    protected fun updateSyncOnGuideCount() {
        syncOnGuide?.let { guide ->
            if (needToSyncOnGuide(context) && childCount == 1) {
                // Counts one more showing while a single page remains; otherwise the guide view is
                // removed and the reference dropped.
                val count = coverSyncHelper.getSyncOnGuideCount(context, syncOnGuideCountKey) + 1
                coverSyncHelper.setSyncOnGuideCount(context, syncOnGuideCountKey, count)
            } else {
                guide.removeViewFromParent()
                syncOnGuide = null
            }
        }
    }

    fun updateSyncOnGuideAfterPagedAdded() {
        syncOnGuide?.let {
            // The guide decides from the new child count whether it is done; if so the reference
            // is dropped.
            if (it.onNewPageAdded(context, coverSyncHelper, childCount)) {
                syncOnGuide = null
            }
        }
    }

    override fun onInterceptHoverEvent(event: MotionEvent?): Boolean {
        // In accessibility move mode, hover events are taken away from the children.
        return if (accessibilityUtils.isMoveMode) {
            true
        } else {
            super.onInterceptHoverEvent(event)
        }
    }

    /**
     * Default false; subclasses returning true make the drag need LONG_TOUCH_SLOP_RATIO times the
     * slop.
     */
    open fun isTouchStartedOnItem(point: PointF): Boolean {
        return false
    }

    companion object {
        /** Touch slop ratio used when the touch starts on an item */
        const val LONG_TOUCH_SLOP_RATIO = 1.5f

        /** Delay time of hiding page indicator */
        const val PAGE_INDICATOR_HIDE_DELAY_MS = 3000L

        const val RESET_OVERSCROLL_DELAY_MS = 50L

        const val DEFAULT_VISIBLE_CELL_LAYOUT_COUNT = 1
        /**
         * Pages per screen when cover sync paging is supported.
         */
        const val MULTI_VISIBLE_CELL_LAYOUT_COUNT = 2

        /**
         * How many times the sync-on guide may be shown; storing this value retires the guide.
         */
        const val SYNC_ON_GUIDE_COUNT = 3

        private const val DEBUG_LOG_MAX_SIZE = 5000

        /**
         * Pixels from the target still counted as the end of a scroll.
         */
        private const val SCROLL_END_THRESHOLD = 10
        private const val TRANSLATION_X = "translationX"

        /** Moved distance to turn to another page  */
        private const val SIGNIFICANT_MOVE_THRESHOLD = 0.4f

        /**
         * Multiplier in the fling snap duration formula of snapToPageWithVelocity.
         */
        private const val SNAP_DURATION_NUMBER_FROM_GOOGLE = 5

        /** Maximum duration for turning to another page  */
        private const val PAGE_SCROLL_MAX_DURATION_MS = 900

        private const val TOUCH_LOG_DOWN = 'D'
        private const val TOUCH_LOG_SCROLL = 'S'
        private const val TOUCH_LOG_MOVE = 'M'
        private const val TOUCH_LOG_UP = 'U'
        private const val TOUCH_LOG_CANCEL= 'C'

        /**
         * Page steps for getSnapToFinalPage, multiplied by visibleCount for screen steps.
         */
        private const val SCROLL_DELTA_PLUS = 1
        private const val SCROLL_DELTA_MINUS = -1

        /**
         * Direction codes for the looping offset; which one means forward depends on RTL.
         */
        private const val DIRECTION_LEFT = 1
        private const val DIRECTION_RIGHT = 2

        /**
         * nextPage value meaning no pending page.
         */
        const val INVALID_PAGE = -1
        private const val INVALID_POINTER = -1
    }

    /**
     * Supplies page view holders; its notify methods reach the view's inner observer, which adds,
     * binds and removes pages.
     */
    abstract class FastRecyclerViewAdapter<T : RecyclerView.ViewHolder> : LogTag {
        /**
         * Must be assigned before first use; reading it earlier throws.
         */
        lateinit var universalSwitchAction: UniversalSwitchAction

        override val TAG: String = "FastRecyclerViewAdapter"

        /**
         * Each adapter has its own observable, and the view registers its one observer with the
         * adapter it is given.
         */
        private val observable = FastRecyclerViewAdapterDataObservable()

        /**
         * Creates a view holder for a page.
         *
         * @param parent The view group into which the new view will be added.
         * @param viewType The type of the view to create.
         */
        abstract fun createViewHolder(parent: ViewGroup, viewType: Int): T

        /**
         * Updates the holder to show the contents of the page at the given position.
         *
         * @param holder The view holder to update.
         * @param position The position of the page within the adapter's data set.
         */
        open fun bindViewHolder(holder: T, position: Int) {}

        open fun bindEmptyViewHolder(holder: T, position: Int) {}

        open fun clearPages() {}

        open fun bindViewHolder(holder: T, position: Int, addItems: Boolean) {}

        open fun addRemainHolderItems(holder: T, position: Int) {}

        abstract fun getItemCount(): Int

        open fun findViewById(id: Int, pageIndex: Int): View? = null

        /**
         * Registers an observer to be notified of data set changes.
         *
         * @param observer The observer to notify when the data set changes.
         */
        open fun registerAdapterDataObserver(observer: FastRecyclerViewAdapterDataObserver) {
            // Uses android.database.Observable, which throws on a null or already registered
            // observer.
            observable.registerObserver(observer)
        }

        /**
         * Unregisters an observer.
         *
         * @param observer The observer to remove
         */
        open fun unregisterAdapterDataObserver(observer: FastRecyclerViewAdapterDataObserver) {
            // Unregistering an observer that is not registered throws IllegalStateException, which
            // is logged instead of rethrown.
            try {
                observable.unregisterObserver(observer)
            } catch (e: IllegalStateException) {
                errorInfo("unregisterAdapterDataObserver IllegalStateException $e")
            }
        }

        /**
         * Notifies any registered observers that the data set has changed.
         */
        fun notifyDataSetChanged() = observable.notifyChanged()

        fun notifyPageInserted(position: Int) = observable.notifyPageInserted(position)

        fun notifyAddEmptyViewHolder(position: Int) = observable.notifyAddEmptyViewHolder(position)

        fun notifyRemoveViewHolder(position: Int) = observable.notifyRemoveViewHolder(position)

        open fun getViewHolder(position: Int): T? { return null}

        open fun isPlusCelllayoutHolderView(position: Int) = false
        open fun addPage(holder: T, position: Int) {}
        open fun removePage(position: Int) {}
        open fun changePage(fromPos: Int, toPos: Int) {}
        open fun refreshItems() {}

        open fun release() {}
        open fun updateItemAccessibility(acc: Int) {}
        open fun updatePageAccessibility(acc: Int) {}
        open fun updateItemForKeyboard(mode: Int) {}
        open fun getSharedData(): HoneySharedData? { return null }
        open fun findCloseTarget(targetItem: ModelItemSupplier, pageList: IntRange): CloseTarget.Value? { return null }

        /**
         * Each notify method calls observers from the last registered to the first and returns at
         * once when there are none.
         */
        class FastRecyclerViewAdapterDataObservable : Observable<FastRecyclerViewAdapterDataObserver>() {
            fun notifyAddEmptyViewHolder(position: Int) {
                if (mObservers.isEmpty()) {
                    return
                }
                for (i in mObservers.size - 1 downTo 0) {
                    mObservers[i].onEmptyViewHolderAdded(position)
                }
            }

            fun notifyRemoveViewHolder(position: Int) {
                if (mObservers.isEmpty()) {
                    return
                }
                for (i in mObservers.size - 1 downTo 0) {
                    mObservers[i].onViewHolderRemoved(position)
                }
            }

            /**
             * Notifies observers that the data has changed.
             */
            fun notifyChanged() {
                if (mObservers.isEmpty()) {
                    return
                }
                for (i in mObservers.size - 1 downTo 0) {
                    mObservers[i].onChanged()
                }
            }

            /**
             * Notifies observers that a new page is inserted.
             */
            fun notifyPageInserted(position: Int) {
                if (mObservers.isEmpty()) {
                    return
                }
                for (i in mObservers.size - 1 downTo 0) {
                    mObservers[i].onPageInserted(position)
                }
            }
        }
    }

    /**
     * The observer is used for observing data set changes of the FastRecyclerViewAdapter.
     */
    private inner class FastRecyclerViewDataObserver : FastRecyclerViewAdapterDataObserver {

        /**
         * Adds an empty page at the position, or at the end for -1.
         */
        override fun onEmptyViewHolderAdded(position: Int) {
            addEmptyViewHolder(position)
        }

        /**
         * Removes the page at the position, snapping back first when needed.
         */
        override fun onViewHolderRemoved(position: Int) {
            removeViewHolder(position)
        }

        /**
         * Without an adapter nothing happens; otherwise every adapter position is prepared,
         * reusing existing holders.
         */
        override fun onChanged() {
            val adapter = this@FastRecyclerView.adapter ?: return
            for (index in 0 until adapter.getItemCount())
                prepareViewHolder(index)
        }

        override fun onPageInserted(position: Int) {
            when {
                // -1 appends a new page at the end, binds it and requests layout.
                position == -1 -> {
                    createViewHolder(getPageCount())?.let {
                        adapter?.bindViewHolder(it, getPageCount())
                    }
                    requestLayout()
                }

                // An insert inside the pages rebinds from that position through the new last
                // index: valid count 4 and position 1 prepare 1..4.
                position in 0 until getValidChildCount() -> {
                    val maxScreenIndex = getValidChildCount() + 1
                    for (index in position until maxScreenIndex)
                        prepareViewHolder(index)
                    requestLayout()
                }

                // An insert just after the last page prepares only that page and does not request
                // layout.
                position == getValidChildCount() -> {
                    prepareViewHolder(position)
                }
            }
        }
    }

}
