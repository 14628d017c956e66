/*
 * Draws a row of page dots in a FrameLayout and keeps the dot for the current page lit.
 * setMarkersCount builds the regular dots, capped at MAXIMUM_VISIBLE_SIZE, and adds optional
 * minus-one and plus dots. At the cap it groups pages so each dot stands for several, then redraws
 * the inner LinearLayout; setActiveMarker then lights the dot whose group holds the page.
 * updateState stores the launcher state that picks sizes, gravity, the fake minus-one dot and
 * which paths run, then posts a redraw. On fold models with cover sync on the main display, a
 * border ImageView is laid over two adjacent dots, and activation and click mapping treat dots in
 * pairs; clicks turn a dot back into a page index for the view model.
 */
package com.cyrerel.ui.common.pageindicator

import android.animation.LayoutTransition
import android.content.Context
import android.icu.number.NumberFormatter
import android.os.Trace
import android.util.AttributeSet
import android.view.Display.DEFAULT_DISPLAY
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.appcompat.view.ContextThemeWrapper

import com.google.android.material.snackbar.Snackbar
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.context.getHomeContext
import com.cyrerel.common.context.isCoverDisplay
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.di.mainDispatcher
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.WhiteBgColorUpdater
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.removeFromParent
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.PageIndicatorViewModel
import com.cyrerel.ui.common.R

import dagger.hilt.EntryPoints

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.Locale

/**
 * Custom dots (minus-one and plus) are kept apart from the regular dots and are only placed first
 * or last by getMarkers, so regular page numbering never includes them.
 */
class PageIndicatorView(context: Context, attrs: AttributeSet?
) : FrameLayout(context, attrs), LogTag {

    override val TAG = "PageIndicatorView"

    /**
     * State constants are compared against state to choose paths; type constants go to
     * PageIndicatorMarker.type, where setHomeMarker gives one dot TYPE_HOME and the two custom
     * dots are created with TYPE_MINUS_ONE and TYPE_PLUS.
     */
    companion object {
        const val STATE_INVALID = -1
        const val STATE_HOME = 0
        const val STATE_HOME_EDIT = 1
        const val STATE_APPS = 2
        const val STATE_FOLDER = 3
        const val STATE_STACKED_WIDGET = 6
        const val STATE_OVERLAY_APPS = 8
        const val STATE_OVERLAY_APPS_SEARCH = 9
        const val STATE_APPS_EDGE_FOLDER = 10
        const val STATE_POPUP_FOLDER = 11
        const val STATE_HOME_DRAG = 12
        const val STATE_OVERLAY_APPS_FOLDER = 13

        const val TYPE_DEFAULT = 0
        const val TYPE_HOME = 1
        const val TYPE_PLUS = 2
        const val TYPE_MINUS_ONE = 3

        /**
         * How long the page-number Snackbar stays before getCloseJob dismisses it.
         */
        private const val PANEL_ANIMATION_TIME_MS = 600L
        /**
         * Above this many dots getFlexibleGap starts shrinking the per-dot gap.
         */
        private const val FLEXIBLE_GAP_THRESHOLD = 15
        /**
         * The border needs two dots to cover a pair; with fewer it is hidden.
         */
        private const val VISIBLE_PAGE_SIZE_FOR_MIRRORING = 2

        /**
         * Stacked widget dots are 59% of markerIconSize, e.g. 50 becomes 29 after truncation.
         */
        private const val STACKED_WIDGET_REDUCE_SIZE_RATIO = 0.59f
        private const val MAXIMUM_VISIBLE_SIZE_FOR_TABLET = 28
        private const val MAXIMUM_VISIBLE_SIZE_FOR_PHONE = 24

        /**
         * Cap on regular dots; once it is reached, each dot stands for a group of pages. Chosen
         * once when the companion is initialized.
         */
        private val MAXIMUM_VISIBLE_SIZE =
            if (ModelFeature.isTabletModel()) MAXIMUM_VISIBLE_SIZE_FOR_TABLET
            else MAXIMUM_VISIBLE_SIZE_FOR_PHONE
    }

    /**
     * Parent height the border was last laid out for; part of the no-change check in updateBorder.
     */
    private var borderHeight = 0
    /**
     * Last page passed to setActiveMarker, or to the mirroring path with needMarkerUpdate; reused
     * by updateState, updateActiveMarker and refreshBorder.
     */
    private var currentIndex = 0
    /**
     * Regular page count from the last setMarkersCount, custom pages excluded; it can exceed the
     * number of dots while grouping.
     */
    private var markerCount: Int = 0
    /**
     * Created only through addPageIndicatorBorder; while it is null, every border update is a
     * no-op.
     */
    private var pageIndicatorBorderView: ImageView? = null
    /**
     * Regular dots, never more than MAXIMUM_VISIBLE_SIZE; existing dots are reused across count
     * changes.
     */
    private val markersWithoutCustom = ArrayList<PageIndicatorMarker>()
    /**
     * Pages per dot while grouping: MAXIMUM_VISIBLE_SIZE + 1 slots, the last always 0, so
     * getGroupSizeForMirroring can read one slot past the last dot. Empty when not grouping.
     */
    private val groupingArray: ArrayList<Int>
    private val layoutInflater = LayoutInflater.from(context.applicationContext)
    /**
     * Inner row that holds only the dots; the border view is added to the outer FrameLayout
     * instead.
     */
    private val pageIndicatorView: LinearLayout =
        layoutInflater.inflate(R.layout.page_indicator_linear_layout, this, false) as LinearLayout
    /**
     * Property initializers run in declaration order, so layoutInflater and pageIndicatorView must
     * stay above these two, whose inflation uses pageIndicatorView as the layout-params root.
     */
    private val minusOnePageMarker = generateMarker(TYPE_MINUS_ONE)
    private val plusPageMarker = generateMarker(TYPE_PLUS)

    /**
     * Page index of the home page; updateMarkersWithoutCustom and setHomeMarker use it to give one
     * dot TYPE_HOME.
     */
    private var homeIndex = 0
    /**
     * Assigning state directly skips the redraw that updateState posts.
     */
    var state = STATE_INVALID
    /**
     * While true, setActiveMarker and setMarkersCount draw without animation.
     */
    var loading = true

    /**
     * Base gap added to each dot's width in addMarkerView; getFlexibleGap scales it once there are
     * more than FLEXIBLE_GAP_THRESHOLD dots.
     */
    private var markerGap = 0
    /**
     * Dot size in pixels; init and reapply replace it with calculatorMarkerSize.
     */
    private var markerIconSize = 50

    /**
     * Holds the -1 page setting collected in onAttachedToWindow; with it on and no real minus-one
     * dot, home states draw a fake one.
     */
    private var minusOnePageEnable = false
    /**
     * Set by showCustomMarker and hideCustomMarker; they decide whether getMarkers adds the custom
     * dots, and they shift every index offset in this class.
     */
    private var existMinusOnePage = false
    private var existPlusPage = false
    /**
     * True only when the last updateState moved from STATE_HOME_EDIT to STATE_HOME; it stops the
     * next setMarkersCount from animating when a fake minus-one dot appears in border mode.
     */
    private var returnFromPageEdit = false

    /**
     * Hilt entry points are resolved lazily, on first use, from the application-level home
     * context.
     */
    private val coverSyncHelper: CoverSyncHelper by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility
            .getCoverSyncHelper()
    }

    /**
     * Must be assigned before any dot click, addMarkerView in home states or getIsPreview, since
     * all of them read it; lateinit access before that throws.
     */
    lateinit var viewModel: PageIndicatorViewModel

    /**
     * Ignores clicks while page reorder is active; otherwise passes the computed page index to the
     * view model.
     */
    private val markerClickListener: MarkerClickListener by lazy {
        object : MarkerClickListener {
            override fun onMarkerClick(index: Int) {
                info("onMarkerClick index : $index")
                if (viewModel.isActivatedPageReorder()) return
                viewModel.moveToPage(index)
            }
        }
    }

    private val windowBounds: WindowBounds by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility
            .getWindowBound(context.getHomeContext())
    }

    private val settingsDataSource: CommonSettingsDataSource by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .commonSettingsDataSource
    }

    /**
     * The display id of this view's context picks the generated per-display component, with
     * DEFAULT_DISPLAY used when the context has no display.
     */
    private val whiteBgColorUpdater: WhiteBgColorUpdater by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java
        ).cyreRelComponent.generatedComponent(context.display?.displayId ?: DEFAULT_DISPLAY)
            .run {
                EntryPoints.get(this, CyreRelComponentEntryPoint::class.java)
                    .whiteBgColorUpdater
            }
    }

    /**
     * Same per-display lookup; dot clicks are ignored while this controller reports quick options
     * shown.
     */
    val quickOptionController: QuickOptionController by lazy {
        EntryPoints.get(
            context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java
        ).cyreRelComponent.generatedComponent(context.display?.displayId ?: DEFAULT_DISPLAY)
            .run {
                EntryPoints.get(this, CyreRelComponentEntryPoint::class.java)
                    .quickOptionController
            }
    }

    /**
     * state is still STATE_INVALID here, so calculatorMarkerSize cannot pick the overlay ratio
     * yet; reapply recomputes the size later.
     */
    init {
        groupingArray = ArrayList(MAXIMUM_VISIBLE_SIZE + 1)
        markerIconSize = calculatorMarkerSize()

        addPageIndicatorView()

        info("init markerIconSize: $markerIconSize, windowBounds: $windowBounds")
    }

    private fun isFolderState(): Boolean =
        state == STATE_POPUP_FOLDER || state == STATE_FOLDER || state == STATE_OVERLAY_APPS_FOLDER

    private fun getNeedHomeMarker(): Boolean =
        state == STATE_HOME || state == STATE_HOME_EDIT || state == STATE_HOME_DRAG

    /**
     * Border mode requires a fold model with cover-main sync on, the main display, and a home,
     * apps or overlay apps state. Every mirroring path checks it on each call, so it follows state
     * changes.
     */
    private fun getSupportPageIndicatorBorder(): Boolean {
        return ModelFeature.isFoldModel()
                && coverSyncHelper.isCoverMainSyncEnabled()
                && context.isMainDisplay()
                && (state == STATE_HOME || state == STATE_HOME_EDIT || state == STATE_APPS || state == STATE_OVERLAY_APPS || state == STATE_HOME_DRAG)
    }

    /**
     * The -1 page setting is observed only if the view is attached outside the apps and folder
     * states. Each value updates minusOnePageEnable and re-runs updateState to redraw the fake
     * minus-one dot. Dark font changes recolor the dots. Both collectors run in viewScope.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (state != STATE_APPS && !isFolderState()) {
            val flow =
                settingsDataSource.mediaPage
                    .onEach { stateEnabled ->
                        info("change -1 page setting value $stateEnabled $this. state : $state")
                        minusOnePageEnable = stateEnabled
                        // Re-running updateState with the same state also resets
                        // returnFromPageEdit to false.
                        updateState(state)
                    }
            flow.flowOn(mainDispatcher)
                .launchIn(viewScope)
        }

        whiteBgColorUpdater.darkFont.onEach {
            info("get white bg flag darkFont=$it")
            onWhiteBgChanged()
        }.launchIn(viewScope)
    }

    private fun addPageIndicatorView() {
        pageIndicatorView.gravity = Gravity.CENTER_HORIZONTAL
        addView(pageIndicatorView)
    }

    /**
     * Dot size is a fraction of the window width, or of its height in landscape; e.g. a 2% ratio
     * over 1080 px gives 21 px after truncation. Tablets use their own ratio, fold main displays
     * the fold ratio, and overlay apps on bar models the overlay ratio.
     */
    private fun calculatorMarkerSize(): Int {
        val markerRatioId = when {
            ModelFeature.isTabletModel() -> R.fraction.page_indicator_dot_size_sw_ratio_tablet
            ModelFeature.isFoldModel() -> {
                if (context.isMainDisplay()) R.fraction.page_indicator_dot_size_sw_ratio_fold
                else if (state == STATE_OVERLAY_APPS && ModelFeature.isBarModel()) R.fraction.page_indicator_dot_size_sw_ratio_overlay
                else R.fraction.page_indicator_dot_size_sw_ratio
            }

            else -> {
                if (state == STATE_OVERLAY_APPS && ModelFeature.isBarModel()) R.fraction.page_indicator_dot_size_sw_ratio_overlay
                else R.fraction.page_indicator_dot_size_sw_ratio
            }
        }
        return resources.getFraction(
            markerRatioId,
            if (windowBounds.isLandscape()) windowBounds.height else windowBounds.width, 1
        ).toInt()
    }

    /**
     * Lights the dot for activePage and dims the rest; in border mode the mirroring path does this
     * instead. Animation needs loading off, non-negative old and new indices, and a parent that is
     * not fully transparent.
     */
    fun setActiveMarker(activePage: Int) {
        info("setActiveMarker : $activePage")

        if (getSupportPageIndicatorBorder()) {
            setActiveMarkerForMirroring(activePage, /* needMarkerUpdate */true)
            return
        }

        val markers = getMarkers()
        info("markers.size = ${markers.size}")
        val animate = !loading
                && currentIndex >= 0 && activePage >= 0 && (parent as? View)?.alpha != 0f

        // Grouping walks the dots in page order, and the first dot whose range holds activePage
        // wins; needPassOver keeps later dots dim. E.g. 30 pages with a cap of 24 give 18 groups
        // of 1, then 6 of 2; page 19 lands on dot 18, which covers pages 18 and 19.
        if (isGrouping()) {
            var needPassOver = false
            var currentMarkerGroupIndex = 0
            for ((index, marker) in markers.withIndex()) {
                // Page 0 belongs to the minus-one dot when it exists, and the plus dot answers to
                // markerCount + 1.
                if (marker == minusOnePageMarker) {
                    if (activePage == 0) {
                        needPassOver = true
                        marker.activate(animate)
                    } else {
                        marker.inactivate(animate)
                    }
                    continue
                }
                if (marker == plusPageMarker) {
                    if (activePage == markerCount + 1) {
                        needPassOver = true
                        marker.activate(animate)
                    } else {
                        marker.inactivate(animate)
                    }
                    continue
                }
                // With a minus-one dot first in the list, dot i maps to groupingArray slot i - 1.
                val groupingSize = groupingArray[if (existMinusOnePage) index - 1 else index]
                // With a minus-one page, regular pages start at 1, so the test uses <= to absorb
                // the one-page shift.
                if (!needPassOver && (
                            if (existMinusOnePage) (activePage - currentMarkerGroupIndex) <= groupingSize
                            else (activePage - currentMarkerGroupIndex) < groupingSize
                            )
                ) {
                    needPassOver = true
                    marker.activate(animate)
                } else {
                    marker.inactivate(animate)
                }
                currentMarkerGroupIndex += groupingSize
            }
        } else {
            // Without grouping, activePage indexes the full dot list, custom dots included.
            markers.forEachIndexed { index, marker ->
                if (index == activePage) {
                    marker.activate(animate)
                } else {
                    marker.inactivate(animate)
                }
            }
        }

        currentIndex = activePage
        invalidate()
    }

    /**
     * Border mode lights two adjacent dots together and places the border over them. With
     * needMarkerUpdate false, only the border moves; marker callbacks and refreshBorder use it
     * that way.
     */
    private fun setActiveMarkerForMirroring(
        activePage: Int, needMarkerUpdate: Boolean
    ) {
        val markers = getMarkers()
        val markerIndex = if (isGrouping()) {
            updateActiveStatusInGrouping(activePage, needMarkerUpdate, markers)
        } else {
            updateActiveStatus(activePage, needMarkerUpdate, markers)
        }

        // An IndexOutOfBoundsException from the dot lists is logged and swallowed, and the border
        // stays where it was.
        try {
            if (markerIndex == -1) {
                info("setActiveMarkerForMirroring() idx is invalid")
                return
            }
            val activeMarker = markers[markerIndex]
            // The pair's flag is true when the active dot is last, so the border reaches back over
            // the previous dot.
            val nextMarkerPair = getNextMarker(markers, markerIndex)

            if (needMarkerUpdate) {
                invalidate()
                currentIndex = activePage
            }
            // Refresh Border setting
            updatePageIndicatorBorder(activeMarker, nextMarkerPair)
        } catch (e: IndexOutOfBoundsException) {
            info("setActiveMarkerForMirroring() IndexOutOfBoundsException is occur")
        }
    }

    /**
     * @param markers current markers set
     * @param idx current active index
     * @return Pair(nextMarker, Boolean) if current active index is last one, return true
     */
    private fun getNextMarker(
        markers: ArrayList<PageIndicatorMarker>,
        idx: Int
    ): Pair<PageIndicatorMarker?, Boolean> {
        // With 3 dots: idx 0 gives (dot 1, false); idx 2 gives (dot 1, true); idx 3 gives (dot 2,
        // true). A single dot gives (null, false).
        return if (idx + 1 < markers.size) {
            Pair(markers[idx + 1], false)
        } else if ((idx == markers.size - 1 || idx == markers.size) && idx - 1 >= 0) {
            Pair(markers[idx - 1], true)
        } else {
            Pair(null, false)
        }
    }

    /* Mirroring */
    /**
     * Mirroring dot view :
     * '·1·';'▪▪', '·▪▪', '▪▪·'
     */
    private fun updatePageIndicatorBorder(
        activeMarker: PageIndicatorMarker?,
        nextMarkerPair: Pair<PageIndicatorMarker?, Boolean>
    ) {
        // Nothing happens until the border view exists.
        if (pageIndicatorBorderView == null) return
        if (activeMarker == null) return

        // Sizes come from the laid-out dot; before layout they are 0, and
        // updateBorderPositionAndArea drops the update.
        val w = activeMarker.width
        val h = activeMarker.height
        val nextMarkerW = getNextMarkerWidth(nextMarkerPair.first, w)
        updateBorderPositionAndArea(
            activeMarker.left,
            w,
            h,
            nextMarkerW,
            nextMarkerPair.second
        )
    }

    /**
     * A next dot not yet measured is taken to match the active dot's width; with no next dot, the
     * border covers only the active one.
     */
    private fun getNextMarkerWidth(nextMarker: PageIndicatorMarker?, activeW: Int): Int {
        if (nextMarker == null) {
            return 0
        }
        return if (nextMarker.width > 0) nextMarker.width else activeW
    }

    private fun updateBorderPositionAndArea(
        left: Int,
        activeW: Int,
        activeH: Int,
        nextW: Int,
        lastActivePage: Boolean,
    ) {
        // A left edge, width or height of zero or less skips the update.
        if (left <= 0 || activeW <= 0 || activeH <= 0) {
            return
        }

        updateBorder(left, activeW, activeH, nextW, lastActivePage)
    }

    private fun updateBorder(
        left: Int,
        activeW: Int,
        activeH: Int,
        nextW: Int,
        lastActivePage: Boolean,
    ) {
        // Cast to FrameLayout.LayoutParams because the border is a direct child of this
        // FrameLayout.
        val layoutParams = pageIndicatorBorderView?.layoutParams as LayoutParams
        val parentH = this.layoutParams.height
        // In RTL the start offset is measured from the right: view width 500, left 100 and activeW
        // 20 give 380. width here is still this view's width, since the local val below is
        // declared after this line.
        val border = if (resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            width - left - activeW
        } else {
            left
        }
        // The border spans two dots. getMarginStart pulls its start back by nextW when the active
        // dot is last; e.g. left 100 and nextW 20 give marginStart 80, covering the previous dot
        // and the active one.
        val width = activeW + nextW
        val marginStart = getMarginStart(border, lastActivePage, nextW)

        // Skips relayout when size, margin and parent height all match the last pass.
        if (layoutParams.width == width
            && layoutParams.height == activeH
            && borderHeight == parentH
            && layoutParams.marginStart == marginStart
        ) {
            return
        }

        borderHeight = parentH
        layoutParams.marginStart = marginStart
        layoutParams.width = width
        layoutParams.height = activeH
        // Centers the border vertically within this view's requested height.
        layoutParams.topMargin = (parentH - activeH) / 2
        pageIndicatorBorderView?.layoutParams = layoutParams

        // Posted, so the relayout request runs on a later main-thread turn instead of during this
        // call.
        post {
            pageIndicatorBorderView?.requestLayout()
        }
    }

    /**
     * Without grouping, border mode lights activePage and the dot from getNextMarkerIndex,
     * touching dots only when needMarkerUpdate is set, and returns activePage when it is a valid
     * dot. For the last dot, the dot before it is its partner. When activePage equals the dot
     * count, no dot matches it and nextIndex - 1 is returned: 3 dots and activePage 3 give
     * nextIndex 2 and return 1.
     */
    private fun updateActiveStatus(
        activePage: Int, needMarkerUpdate: Boolean,
        markers: ArrayList<PageIndicatorMarker>
    ): Int {
        val totalDotCount = markers.size
        var index = -1

        val nextIndex = getNextMarkerIndex(markers, activePage)
        for (i in 0 until totalDotCount) {
            if (i == activePage) {
                val currentDot = markers[i]
                if (needMarkerUpdate) {
                    currentDot.activate(true)
                }
                index = i
            } else if (i == nextIndex) {
                val nextDot = markers[i]
                if (needMarkerUpdate) {
                    nextDot.activate(true)
                }
                // This value is kept only when the loop never reaches activePage itself.
                if (nextIndex < activePage && index == -1) {
                    index = i - 1
                }
            } else {
                if (needMarkerUpdate) {
                    markers[i].inactivate(true)
                }
            }
        }

        return index
    }

    /**
     * @param markers current markers set
     * @param idx current active index
     * @return index
     */
    private fun getNextMarkerIndex(markers: ArrayList<PageIndicatorMarker>, idx: Int): Int {
        // Same choice as getNextMarker, returned as an index: the next dot, else the previous one
        // for the last or one-past-last index, else -1. A single dot at 0 yields -1, which matches
        // no dot.
        return if (idx + 1 < markers.size) {
            idx + 1
        } else if (idx == markers.size - 1 || idx == markers.size) {
            idx - 1
        } else {
            -1
        }
    }

    /**
     * Grouping in border mode takes dots in pairs, and each pair is tested against the combined
     * page count of its two dots. The first dot of the matching pair is returned and lit, and
     * getNextMarker adds its partner to the border. Here the plus dot answers to activePage ==
     * markerCount.
     */
    private fun updateActiveStatusInGrouping(
        activePage: Int, needMarkerUpdate: Boolean, markers: ArrayList<PageIndicatorMarker>
    ): Int {
        var needPassOver = false
        var currentMarkerGroupIndex = 0
        var markerIndex = -1

        for ((index, marker) in markers.withIndex()) {
            if (marker == minusOnePageMarker) {
                if (activePage == 0) {
                    needPassOver = true
                    markerIndex = index
                    if (needMarkerUpdate) {
                        marker.activate(true)
                    }
                } else {
                    if (needMarkerUpdate) {
                        marker.inactivate(true)
                    }
                }
                continue
            }
            if (marker == plusPageMarker) {
                if (activePage == markerCount) {
                    needPassOver = true
                    markerIndex = index
                    if (needMarkerUpdate) {
                        marker.activate(true)
                    }
                } else {
                    if (needMarkerUpdate) {
                        marker.inactivate(true)
                    }
                }
                continue
            }

            // Same slot offset as in setActiveMarker when a minus-one dot leads the list.
            val groupingSize = groupingArray[if (existMinusOnePage) index - 1 else index]
            val markerSizeForMirroring = getGroupSizeForMirroring(index, groupingSize)

            if (!needPassOver && (activePage - currentMarkerGroupIndex) < markerSizeForMirroring) {
                needPassOver = true
                markerIndex = index
                if (needMarkerUpdate) {
                    marker.activate(true)
                }
            } else {
                if (needMarkerUpdate) {
                    marker.inactivate(true)
                }
            }

            // The page start advances only after the second dot of each pair, so both dots of a
            // pair test against the same start.
            currentMarkerGroupIndex =
                getMarkerIndexForMirroring(currentMarkerGroupIndex, index, markerSizeForMirroring)
        }

        return markerIndex
    }

    /**
     * Pairs are (1,2), (3,4)… with a minus-one dot at 0, else (0,1), (2,3)…; the start moves on
     * after the pair's second dot.
     */
    private fun getMarkerIndexForMirroring(
        markerIndex: Int, idx: Int, groupSize: Int
    ): Int {
        return if (isEvenPageInMinusOnePage(idx) || isOddPageInNotMinusOnePage(idx))
            markerIndex + groupSize
        else
            markerIndex
    }

    private fun isEvenPageInMinusOnePage(index: Int) = existMinusOnePage && index % 2 == 0

    private fun isOddPageInNotMinusOnePage(index: Int) = !existMinusOnePage && index % 2 == 1

    /**
     * Adds the partner dot's group size. With a minus-one dot, dot idx uses slot idx - 1, so an
     * even dot's partner is slot idx - 2 and an odd dot's is slot idx; without one, the partner is
     * slot idx + 1 or idx - 1. E.g. with no minus-one dot and groups [1,1,2,2], dot 2 gives 2 + 2
     * = 4.
     */
    private fun getGroupSizeForMirroring(idx: Int, groupSize: Int): Int {
        val markerSizeForMirroring = if (idx % 2 == 0) {
            if (existMinusOnePage) groupingArray[idx - 2]
            else groupingArray[idx + 1]
        } else {
            if (!existMinusOnePage) groupingArray[idx - 1]
            else groupingArray[idx]
        }
        return groupSize + markerSizeForMirroring
    }

    /* End for mirroring part */

    fun setMarkersCount(numMarkers: Int) {
        // numMarkers counts every page, custom ones included. No animation while loading, while
        // the parent is fully transparent, or when a fake minus-one dot reappears in border mode
        // right after page edit.
        val fakeMinusPageAppearByMirroring =
            getSupportPageIndicatorBorder() && returnFromPageEdit && needFakeMinusOnePageMarker()
        setMarkersCount(
            numMarkers,
            !loading && !((parent as? View)?.alpha == 0f || fakeMinusPageAppearByMirroring)
        )
    }

    /**
     * Removes the custom pages to get the regular count, e.g. 7 pages with both custom dots give
     * 5; a negative result leaves everything unchanged. The dot list must be resized before
     * regrouping, because isGrouping reads its size.
     */
    private fun setMarkersCount(numMarkers: Int, isAnimated: Boolean) {
        info("setMarkersCount : $numMarkers, isAnimated : $isAnimated, existMinusOnePage : $existMinusOnePage existPlusPage : $existPlusPage")

        var markerSize = if (existMinusOnePage) numMarkers - 1 else numMarkers
        if (existPlusPage) markerSize--

        if (markerSize < 0) {
            return
        }

        updateMarkersWithoutCustom(markerSize)
        regrouping(markerSize)

        // Transitions are switched on only around this one redraw.
        if (isAnimated) {
            enableLayoutTransitions()
            drawLayoutWithMarkers()
            disableLayoutTransitions()
        } else {
            drawLayoutWithMarkers()
        }

        // Stores the full regular count, not the capped dot count.
        markerCount = markerSize

        // On fold models with cover sync, the border is shown or hidden after every count change.
        if (ModelFeature.isFoldModel() && coverSyncHelper.isCoverMainSyncEnabled()) {
            if (needToHidePageIndicatorBorder(numMarkers)) {
                setPageIndicatorBorderVisibility(View.INVISIBLE)
            } else {
                setPageIndicatorBorderVisibility(View.VISIBLE)
            }
        }
    }

    /**
     * && binds tighter than ||, so the last clause hides the border only when there are fewer than
     * two regular pages and neither a plus dot nor a fake minus-one dot.
     */
    private fun needToHidePageIndicatorBorder(numMarkers: Int) =
        context.isCoverDisplay()
                || state == STATE_OVERLAY_APPS_SEARCH
                || numMarkers < VISIBLE_PAGE_SIZE_FOR_MIRRORING
                || markerCount < VISIBLE_PAGE_SIZE_FOR_MIRRORING && !existPlusPage && !needFakeMinusOnePageMarker()

    /**
     * Grows the list toward numMarkers but never past MAXIMUM_VISIBLE_SIZE, then trims any extra
     * from the end. A new dot gets TYPE_HOME only in STATE_HOME when it lands at homeIndex.
     */
    private fun updateMarkersWithoutCustom(numMarkers: Int) {
        while (numMarkers > markersWithoutCustom.size && MAXIMUM_VISIBLE_SIZE > markersWithoutCustom.size) {
            if (state == STATE_HOME && markersWithoutCustom.size == homeIndex) {
                markersWithoutCustom.add(generateMarker(TYPE_HOME))
            } else {
                markersWithoutCustom.add(generateMarker(TYPE_DEFAULT))
            }
        }
        if (markersWithoutCustom.size > numMarkers) {
            markersWithoutCustom.subList(numMarkers, markersWithoutCustom.size).clear()
        }
    }

    //ex) MAXIMUM_VISIBLE_SIZE = 7 numMarkers = 22 -> groupingArray [ 3 3 3 3 3 3 4 0 ]
    private fun regrouping(numMarkers: Int) {
        // Cleared first, so a count below the cap leaves it empty. Pages are dealt one per slot
        // from the last real slot backward, so extra pages land on the last dots: a cap of 24 and
        // 30 pages give 18 ones, then 6 twos.
        groupingArray.clear()
        if (isGrouping()) {
            for (x in 0..MAXIMUM_VISIBLE_SIZE) {
                groupingArray.add(0)
            }
            for (x in 0 until numMarkers) {
                groupingArray[MAXIMUM_VISIBLE_SIZE - (x % MAXIMUM_VISIBLE_SIZE) - 1]++
            }
        }
    }

    private fun setPageIndicatorBorderVisibility(visibility: Int) {
        if (pageIndicatorBorderView == null) {
            info("pageIndicatorBorderView is null")
            return
        }

        pageIndicatorBorderView?.visibility = visibility
    }

    /**
     * Grouping starts exactly at the cap, since the regular list never grows past it.
     */
    private fun isGrouping() = markersWithoutCustom.size >= MAXIMUM_VISIBLE_SIZE

    /**
     * Each dot is inflated with the row as layout-params root but not attached; addMarkerView
     * attaches it. Its border callback re-runs the mirroring path with the current page, leaving
     * dot states alone.
     */
    private fun generateMarker(type: Int): PageIndicatorMarker {
        return (LayoutInflater.from(context).inflate(
            R.layout.page_indicator_marker,
            pageIndicatorView,
            false
        ) as PageIndicatorMarker).apply {
            this.type = type
            setRefreshPageIndicatorBorderCallback(object : PageIndicatorMarker.PageIndicatorBorderUpdater {
                override fun refreshPageIndicatorBorder() {
                    if (getSupportPageIndicatorBorder()) {
                        setActiveMarkerForMirroring(this@PageIndicatorView.currentIndex, false)
                    }
                }
            })
            setOnClickListener {
                // Faded dots ignore clicks, and so does every dot while quick options show.
                if (it.alpha < 1.0f) return@setOnClickListener

                if (quickOptionController.isShowQuickOption) return@setOnClickListener

                val markers = getMarkers()
                // A minus-one dot missing from getMarkers is the fake one drawn by
                // drawLayoutWithMarkers: in STATE_HOME it reports -1, and in STATE_HOME_DRAG it
                // does nothing.
                if (state == STATE_HOME && markers.indexOf(it) == -1 && it == minusOnePageMarker) {
                    markerClickListener.onMarkerClick(-1)
                    return@setOnClickListener
                } else if (state == STATE_HOME_DRAG && markers.indexOf(it) == -1 && it == minusOnePageMarker) {
                    return@setOnClickListener
                }
                // The real minus-one dot is page 0; the plus dot is markerCount + 1.
                if (it === minusOnePageMarker) {
                    markerClickListener.onMarkerClick(0)
                    return@setOnClickListener
                }
                if (it === plusPageMarker) {
                    markerClickListener.onMarkerClick(markerCount + 1)
                    return@setOnClickListener
                }
                // With grouping, the dot index becomes the first page of its group by summing
                // earlier group sizes. E.g. 18 groups of one, then twos: dot 19 gives 18 + 2 = 20,
                // shown as 21 outside STATE_HOME_EDIT. If no slot matches, the dot index is passed
                // unchanged.
                if (isGrouping()) {
                    var markerIndex = getClickedIndexForMirroring(markers.indexOf(it))
                    var idx = 0
                    for ((index, groupingSize) in groupingArray.withIndex()) {
                        if (index == markerIndex) {
                            showPageNumber(if (state == STATE_HOME_EDIT) idx else idx + 1)
                            markerIndex = idx
                            break
                        }
                        idx += groupingSize
                    }
                    markerClickListener.onMarkerClick(markerIndex)
                } else {
                    // Without grouping, the dot index is the page index, after border mode maps it
                    // to its pair's first dot.
                    val markerIndex = getClickedIndexForMirroring(markers.indexOf(it))
                    info("click event index : $markerIndex, ${this@PageIndicatorView}")
                    markerClickListener.onMarkerClick(markerIndex)
                }
            }
        }
    }

    /**
     * Mirroring dot view :
     * '·1·';'▪▪', '·▪▪', '▪▪·'
     */
    private fun getClickedIndexForMirroring(clickedIndex: Int): Int {
        // In border mode a click on the second dot of a pair counts as the first; e.g. without a
        // minus-one dot, dot 3 becomes 2.
        return if (getSupportPageIndicatorBorder() && (isEvenPageInMinusOnePage(clickedIndex) || isOddPageInNotMinusOnePage(
                clickedIndex
            ))
        ) {
            clickedIndex - 1
        } else {
            clickedIndex
        }
    }

    /**
     * Arabic and Persian locales get digits formatted by ICU NumberFormatter for that locale;
     * other locales use toString. Overlay app states wrap the context in the AppCompat DayNight
     * theme before the Snackbar is built.
     */
    private fun showPageNumber(number: Int) {
        val numberString: String
        val locale = context.resources.configuration.locales[0]

        if (needArabicDigits(locale)) {
            numberString = NumberFormatter.withLocale(locale).format(number).toString()
        } else {
            numberString = number.toString()
        }

        val displayContext = when (state) {
            STATE_OVERLAY_APPS, STATE_OVERLAY_APPS_SEARCH -> ContextThemeWrapper(
                context,
                R.style.Theme_AppCompat_DayNight
            )

            else -> context
        }

        // The Snackbar is anchored to the dot row and centered at the bottom, then closed by
        // getCloseJob.
        val snackbar = Snackbar.make(
            displayContext, pageIndicatorView, numberString, Snackbar.LENGTH_SHORT
        )

        snackbar.setAnchorView(pageIndicatorView)
        val layout = snackbar.view.layoutParams as FrameLayout.LayoutParams
        layout.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
        snackbar.view.layoutParams = layout

        snackbar.show()
        getCloseJob(snackbar)
    }

    /**
     * Waits PANEL_ANIMATION_TIME_MS in viewScope, then dismisses on the main dispatcher only if
     * the coroutine is still active.
     */
    private fun getCloseJob(pageNumPopup: Snackbar): Job {
        return viewScope.launch {
            delay(PANEL_ANIMATION_TIME_MS)
            if (isActive) {
                withContext(Dispatchers.Main) {
                    pageNumPopup.dismiss()
                }
            }
        }
    }

    /**
     * Only the language code is compared, so any region of Arabic or Persian qualifies.
     */
    private fun needArabicDigits(locale: Locale): Boolean {
        val lang = locale.language
        return lang == "ar" || lang == "fa"
    }

    /**
     * Builds a new list on every call: minus-one dot, regular dots, plus dot, each custom dot only
     * while its flag is set. Indices into this list are what activation and clicks work with.
     */
    private fun getMarkers(): ArrayList<PageIndicatorMarker> {
        val markers = ArrayList<PageIndicatorMarker>()
        if (existMinusOnePage) {
            info("getMarkers existMinusOnePage")
            markers.add(minusOnePageMarker)
        }
        markers.addAll(markersWithoutCustom)
        if (existPlusPage) {
            info("add plus page marker")
            markers.add(plusPageMarker)
        }
        return markers
    }

    /**
     * Removes only PageIndicatorMarker children, walking backward so removals don't shift the
     * unvisited indices, then re-adds the current dots. With one dot or none, a fake minus-one dot
     * included, the row stays empty.
     */
    private fun drawLayoutWithMarkers() {
        for (i in (pageIndicatorView.childCount - 1) downTo 0) {
            if (pageIndicatorView.getChildAt(i) is PageIndicatorMarker) {
                val marker = pageIndicatorView.getChildAt(i) as PageIndicatorMarker
                pageIndicatorView.removeView(marker)
            }
        }

        val markers = getMarkers()
        val fakeMinusOneMarker = needFakeMinusOnePageMarker()
        val markerCount = if (fakeMinusOneMarker) markers.size + 1 else markers.size
        if (markerCount <= 1) {
            requestLayout()
            return
        }

        // The fake minus-one dot is always dim, goes first, and gets index -1, so addMarkerView
        // gives it position 0 in its description.
        if (fakeMinusOneMarker) {
            minusOnePageMarker.inactivate(false)
            info("add minusOnePageMarker")
            addMarkerView(minusOnePageMarker, -1, markers.size)
        }

        for ((index, it) in markers.withIndex()) {
            addMarkerView(it, index, markers.size)
        }
        requestLayout()
    }

    /**
     * Home states on tablets use their own ratio of the window width; stacked widgets shrink the
     * base size; all other states use markerIconSize.
     */
    private fun getMarkerIconSize() = when (state) {
        STATE_HOME, STATE_HOME_DRAG -> {
            if (ModelFeature.isTabletModel()) {
                resources.getFraction(
                    R.fraction.page_indicator_dot_size_sw_ratio_tablet_home,
                    windowBounds.width,
                    1
                ).toInt()
            } else {
                markerIconSize
            }
        }

        STATE_STACKED_WIDGET -> (markerIconSize * STACKED_WIDGET_REDUCE_SIZE_RATIO).toInt()
        else -> markerIconSize
    }

    /**
     * A fake minus-one dot is drawn only in home and home-drag states, while the -1 page setting
     * is on and no real minus-one dot exists.
     */
    private fun needFakeMinusOnePageMarker(): Boolean {
        info("needFakeZeroPageMarker state : $state, minusOnePageEnable : $minusOnePageEnable, existMinusOnePage : $existMinusOnePage")
        return minusOnePageEnable && !existMinusOnePage && (state == STATE_HOME || state == STATE_HOME_DRAG)
    }

    /**
     * Home states take the custom dots out of the index, size and page count. E.g. 7 dots with
     * both custom ones and a page count of 7 give size 5 and count 5, and list index 1 becomes 0,
     * described as page 1 of 5. Other states use the list size as the page count.
     */
    private fun addMarkerView(marker: PageIndicatorMarker, index: Int, markerSize: Int) {
        var newIndex: Int
        var pageCount: Int
        var newMarkerSize: Int
        if ((state == STATE_HOME) || (state == STATE_HOME_EDIT) || (state == STATE_HOME_DRAG)) {
            newMarkerSize = markerSize
            newIndex = index
            pageCount = viewModel.pageCount.value

            if (this.existPlusPage) {
                newMarkerSize -= 1
                pageCount -= 1
            }
            if (this.existMinusOnePage) {
                info("index : $newIndex, pageCount : $pageCount, markerSize : $newMarkerSize")
                newIndex -= 1
                pageCount -= 1
                newMarkerSize -= 1
            }
        } else {
            pageCount = markerSize
            newMarkerSize = markerSize
            newIndex = index
        }

        marker.changeColorForBg(state)
        var markerIndex = newIndex

        var currentMarkerGroupingIndex = 0
        // With grouping, the description uses the first page of the dot's group.
        if (isGrouping()) {
            for ((index, groupingSize) in groupingArray.withIndex()) {
                if (index == newIndex) {
                    markerIndex = currentMarkerGroupingIndex
                    break
                }
                currentMarkerGroupingIndex += groupingSize
            }
        }

        marker.apply {
            updateDescription(markerIndex + 1, pageCount)
            // The gap is added to each dot's own width, not set as a margin.
            layoutParams = (layoutParams as LinearLayout.LayoutParams).apply {
                height = getMarkerIconSize()
                width = getMarkerIconSize() + getFlexibleGap(newMarkerSize)
                gravity = getMarkerGravity()
            }

            setMarkerSize(getMarkerIconSize())
            isSoundEffectsEnabled = false
            // Detached from any previous parent first, because addView throws for a view that
            // still has one.
            removeFromParent()
        }
        pageIndicatorView.addView(marker)
    }

    /**
     * Apps and home states align dots to the top with a vertical hotseat; all other cases center
     * them.
     */
    private fun getMarkerGravity(): Int {
        return if (state == STATE_APPS || state == STATE_HOME) {
            if (context.verticalHotseat) {
                Gravity.TOP
            } else {
                Gravity.CENTER
            }
        } else {
            Gravity.CENTER
        }
    }

    /**
     * Past 15 dots the gap shrinks, so the row keeps the width of 14 base gaps, less the icons of
     * the extra dots, spread over count - 1 gaps. E.g. markerGap 30, icon 10 and 20 dots give (420
     * - 50) / 19 = 19 with integer division.
     */
    private fun getFlexibleGap(count: Int): Int {
        return if (count > FLEXIBLE_GAP_THRESHOLD) {
            (markerGap * 14 - ((count - FLEXIBLE_GAP_THRESHOLD) * getMarkerIconSize())) / (count - 1)
        } else {
            markerGap
        }
    }

    /**
     * Reuses the row's LayoutTransition or makes a new one, and enables the appear, disappear and
     * change types; setMarkersCount calls it just before a redraw and disableLayoutTransitions
     * just after.
     */
    private fun enableLayoutTransitions() {
        val layoutTransition = pageIndicatorView.layoutTransition ?: LayoutTransition()
        with(layoutTransition) {
            enableTransitionType(LayoutTransition.APPEARING)
            enableTransitionType(LayoutTransition.DISAPPEARING)
            enableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            enableTransitionType(LayoutTransition.CHANGE_APPEARING)
            setLayoutTransition(this)
        }
    }

    /**
     * Turns the same four types off and assigns the transition to the row.
     */
    private fun disableLayoutTransitions() {
        val layoutTransition = pageIndicatorView.layoutTransition ?: LayoutTransition()
        with(layoutTransition) {
            disableTransitionType(LayoutTransition.APPEARING)
            disableTransitionType(LayoutTransition.DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGE_DISAPPEARING)
            disableTransitionType(LayoutTransition.CHANGE_APPEARING)
            pageIndicatorView.layoutTransition = this
        }
    }

    /**
     * homeIndex is stored even outside home states, so dots created later can use it. With
     * grouping, the dot whose group holds index becomes TYPE_HOME and any earlier home dot is
     * reset; without it, an index outside the list changes no types.
     */
    fun setHomeMarker(index: Int) {
        homeIndex = index
        if (!getNeedHomeMarker()) return

        info("setHomeMarker index : $index")
        if (isGrouping()) {
            var needPassOver = false
            var currentMarkerGroupIndex = 0

            for ((i, marker) in markersWithoutCustom.withIndex()) {
                val groupingSize = groupingArray[i]
                if (!needPassOver && index - currentMarkerGroupIndex < groupingSize) {
                    needPassOver = true
                    marker.type = TYPE_HOME
                } else if (marker.type == TYPE_HOME) {
                    marker.type =
                        TYPE_DEFAULT
                }
                currentMarkerGroupIndex += groupingSize
            }
        } else {
            if (index >= 0 && index < markersWithoutCustom.size) {
                for (marker in markersWithoutCustom) {
                    if (marker.type == TYPE_HOME) marker.type =
                        TYPE_DEFAULT
                }
                info("setHomeMarker homeIndex : $homeIndex")
                markersWithoutCustom[homeIndex].type = TYPE_HOME
            }
        }
    }

    /**
     * Only sets the flag; dots change on the next setMarkersCount or redraw. Other types are
     * ignored.
     */
    fun showCustomMarker(type: Int) {
        when (type) {
            TYPE_MINUS_ONE -> {
                existMinusOnePage = true
                info("minusOnePageMarker : $minusOnePageMarker")
            }

            TYPE_PLUS -> {
                existPlusPage = true
                info("plusPageMarker : $plusPageMarker")
            }

            else -> {
            }
        }
    }

    /**
     * Only clears the flag; dots change on the next setMarkersCount or redraw.
     */
    fun hideCustomMarker(type: Int) {
        when (type) {
            TYPE_MINUS_ONE -> {
                existMinusOnePage = false
            }

            TYPE_PLUS -> {
                existPlusPage = false
            }

            else -> {
            }
        }
    }

    /**
     * Adds one page and activates the page before the new last one: markerCount 5 with no custom
     * dots passes 6 pages, markerCount becomes 6, and page 5 is lit. The second call reads
     * markerCount after the first has changed it.
     */
    fun updatePlusPageView() {
        setMarkersCount(markerCount + 1)
        setActiveMarker(markerCount - 1)
    }

    /**
     * Notes an edit-to-home return for setMarkersCount, makes the view visible and stores the
     * state. Folder and invalid states stop here; others post a redraw that restores the home dot
     * when the current page is home and re-lights the current page.
     */
    fun updateState(state: Int) {
        info("this.state : ${this.state}, state : $state")
        if (this.state == STATE_HOME_EDIT && state == STATE_HOME) {
            returnFromPageEdit = true
        } else {
            returnFromPageEdit = false
        }
        visibility = VISIBLE
        this.state = state
        if (isFolderState() || state == STATE_INVALID) return
        // Posted, so the redraw runs on a later main-thread turn, after the caller's current work.
        post {
            try {
                Trace.beginSection("PageIndicator updateState $state")
                drawLayoutWithMarkers()
                if (currentIndex == homeIndex) setHomeMarker(currentIndex)
                setActiveMarker(currentIndex)
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Zero pages means there are no dots to light.
     */
    fun updateActiveMarker(markerSize: Int) {
        if (markerSize == 0) return
        setActiveMarker(currentIndex)
    }

    /**
     * The border is added only in border mode and never in preview.
     */
    fun addPageIndicatorBorder() {
        if (getSupportPageIndicatorBorder() && !getIsPreview()) {
            addPageIndicatorBorderView()
        }
    }

    fun changeMarkerColor(isDarkMode: Boolean) {
        for (marker in getMarkers()) {
            marker.changeColor(isDarkMode)
        }
    }

    /**
     * The null check keeps it to one border view; its layout is picked by the state at that moment
     * and not replaced later.
     */
    private fun addPageIndicatorBorderView() {
        if (pageIndicatorBorderView != null) return

        val layoutInflater = LayoutInflater.from(context.applicationContext)

        pageIndicatorBorderView = inflatePageIndicatorBorderView(layoutInflater)
        pageIndicatorBorderView?.foregroundGravity = Gravity.CENTER
        this.addView(pageIndicatorBorderView)

        setPageIndicatorBorderVisibility(View.VISIBLE)
    }

    private fun inflatePageIndicatorBorderView(layoutInflater: LayoutInflater): ImageView? {
        return layoutInflater.inflate(
            when (state) {
                STATE_OVERLAY_APPS -> R.layout.page_indicator_border_for_overlay_apps
                else -> R.layout.page_indicator_border
            }, this, false
        ) as ImageView
    }

    fun getCurrentPageValue(): Int {
        return viewModel.currentPage.value
    }

    private fun getIsPreview(): Boolean {
        return viewModel.isPreview.value
    }

    /**
     * The minus-one dot can be on screen as the fake dot without being in getMarkers, so it is
     * recolored separately.
     */
    private fun onWhiteBgChanged() {
        val markers = getMarkers()
        if (!markers.contains(minusOnePageMarker)) {
            minusOnePageMarker.changeColorForBg(state)
        }
        markers.forEach {
            it.changeColorForBg(state)
        }
    }

    /**
     * Redraws the row, then moves the border to currentIndex without changing which dots are lit.
     */
    fun refreshBorder() {
        if (!getSupportPageIndicatorBorder()) return

        info("refreshBorder : $currentIndex")
        drawLayoutWithMarkers()
        setActiveMarkerForMirroring(currentIndex, false)
    }

    /**
     * Recomputes the dot size from the current window bounds and state, then redraws; activation
     * is not reapplied here.
     */
    fun reapply() {
        markerIconSize = calculatorMarkerSize()
        info("reapply markerIconSize: $markerIconSize")
        drawLayoutWithMarkers()
    }

    /**
     * A page index, or -1 for the fake minus-one dot in STATE_HOME.
     */
    fun interface MarkerClickListener {
        fun onMarkerClick(index: Int)
    }

    /**
     * nextW is the width of the neighbor chosen by getNextMarker, which is the previous dot when
     * lastActivePage is true.
     */
    private fun getMarginStart(left: Int, lastActivePage: Boolean, nextW: Int) =
        when (lastActivePage) {
            true -> left - nextW
            else -> left - 0
        }
}
