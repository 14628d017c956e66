/*
 * Frames one page's cell layout inside a FreeGridFastRecyclerView, drawing a rounded, optionally
 * blurred background whose strength follows a progress value, and widening the page while it is
 * edited. Assigning layoutInfo stores the padding and height values that onLayout and onMeasure
 * read. Assigning cellLayoutBackground repaints the background and alpha, and assigning cellType
 * installs the accessibility delegate. In page edit, taps on the centered page go to
 * onCellLayoutClickListener and taps on side pages snap the parent there, while touches are
 * blocked during page reorder. viewModel and pivModel must be set, and the view attached to that
 * recycler, before layout, touch, clicks or background updates run.
 */
package com.cyrerel.ui.honeypots.freegrid.presentation

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.accessibility.AccessibilityEvent
import android.widget.LinearLayout
import androidx.core.graphics.alpha
import androidx.core.graphics.blue
import androidx.core.graphics.green
import androidx.core.graphics.red
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.ViewCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import com.cyrerel.common.Rune
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.SemBlurInfoWrapper
import com.cyrerel.ui.honeypots.freegrid.R
import com.cyrerel.ui.honeypots.freegrid.domain.layout.LayoutInfo
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridPageIndicatorViewModel
import com.cyrerel.ui.honeypots.freegrid.viewmodel.FreeGridViewModel
import dagger.hilt.EntryPoints
import kotlin.math.roundToInt

/**
 * A linear layout holding a cell layout.
 * This class has following roles
 * 1. handles a click event
 * 2. controls a rounded background per cellLayout
 */

internal class FreeGridCellLayoutContainer
    constructor(
        context: Context,
        attributeSet: AttributeSet? = null,
    ) : LinearLayout(context, attributeSet), View.OnClickListener, LogTag {
        override val TAG: String = "FreeGridCellLayoutContainer"

        // Resolved through Hilt EntryPoints on first access only, so construction does not touch
        // the dependency graph.
        private val backgroundUtils by lazy {
            EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).backgroundUtils
        }

        private val accessibilityUtils by lazy {
            EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).accessibilityUtils
        }

        // Each assignment reinstalls the accessibility delegate; the initial value does not pass
        // through the setter, so no delegate exists until cellType is first assigned.
        var cellType: CellType = CellType.CELL_LAYOUT
            set(value) {
                field = value
                setAccessibilityDelegate()
            }

        // first says whether blur may be used, second is the progress, where 0 and 1 are end
        // states. The setter repaints with the incoming pair before storing it, because
        // updateCellLayoutBackground would otherwise default to the old field values.
        var cellLayoutBackground: Pair<Boolean, Float> = false to 0f
            set(value) {
                updateCellLayoutBackground(
                    applyBlur = value.first,
                    progress = value.second,
                )
                field = value
            }

        // Casts the parent on first access and caches it; a parent of another type throws
        // ClassCastException.
        private val frv by lazy { parent as FreeGridFastRecyclerView }

        lateinit var viewModel: FreeGridViewModel
        lateinit var pivModel: FreeGridPageIndicatorViewModel

        private var backgroundRadius = 0f
        // Divided by the current cell layout scale, e.g. a radius of 40 with scale 0.8 gives 50.
        private val scaledBackgroundRadius: Float
            get() = backgroundRadius / viewModel.cellLayoutScale.value

        private fun setBackgroundRadius(value: Float) {
            updateCellLayoutBackground()
            backgroundRadius = value
        }

        // Chooses the color resource by blur support and dim-only mode; only its alpha channel is
        // later scaled by progress.
        private fun getBackgroundColor(): Int {
            val id =
                if (Rune.SUPPORT_REALTIME_BLUR) {
                    R.color.rounded_page_bg_color
                } else if (backgroundUtils.isDimOnly) {
                    R.color.rounded_page_bg_color_dim_only
                } else {
                    R.color.rounded_page_bg_color_captured_blur
                }

            return context.getColor(id)
        }

        private val isRtl: Boolean
            get() = context.resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL

        // Position among the parent's children, -1 if this view is not one of them.
        private val pageIndex: Int
            get() = frv.indexOfChild(this)

        private val scrollablePageIndex: Int
            get() = frv.getScrollablePage(pageIndex)

        private val isCenterPage: Boolean
            get() = pivModel.isPageCenterOnScreen(pageIndex)

        // Rank is zero-based, so rank 0 of 3 pages is formatted with 1 and 3.
        private val pageInfo: String
            get() =
                context.getString(
                    R.string.default_scroll_format,
                    rank + 1,
                    pivModel.cellLayoutCount.value,
                )

        // Empty outside the Edit state, so no mode text is announced then.
        private val modeInfo: String
            get() =
                if (viewModel.changedHoneyState == HomeScreen.Edit) {
                    context.getString(R.string.home_screen_edit_mode)
                } else {
                    ""
                }

        // Null assignments are ignored and keep the previous info. The container height is undone
        // from the page-edit scale, e.g. 600 / 0.75 gives 800.
        var layoutInfo: LayoutInfo? = null
            set(newInfo) {
                if (newInfo == null) return
                field = newInfo
                info("changeLayoutInfo, cellType = $cellType, newInfo = $newInfo")
                setBackgroundRadius(newInfo.cellLayoutContainerBGRadius.toFloat())

                pageTopPadding = newInfo.fastRecyclerViewPaddingTop
                cellLayoutHorizontalPaddingInPageEdit = newInfo.pageEditCellLayoutHorizontalPadding
                cellLayoutContainerTopPadding = newInfo.pageEditCellLayoutTopPadding.roundToInt()
                cellLayoutContainerHeight =
                    (newInfo.pageEditCellContainerHeight / newInfo.pageEditCellLayoutScale).toInt()
            }
        private var pageTopPadding = 0
        private var cellLayoutHorizontalPaddingInPageEdit = 0f
        // Grows linearly with progress: a padding of 40 at progress 0.5 gives 20, and progress 0
        // gives none.
        private fun getCellLayoutHorizontalPadding() = (cellLayoutBackground.second * cellLayoutHorizontalPaddingInPageEdit).toInt()
        private var cellLayoutContainerTopPadding = 0
        private var cellLayoutContainerHeight = 0

        var onCellLayoutClickListener: View.OnClickListener? = null
        val rank: Int
            get() = frv.pageToRank(pageIndex)

        // This view is its own click listener; the click sound is turned off.
        init {
            setOnClickListener(this)
            isSoundEffectsEnabled = false
        }
        override fun onLayout(
            changed: Boolean,
            l: Int,
            t: Int,
            r: Int,
            b: Int,
        ) {
            // The passed t and b are ignored. With pageTopPadding 100, container top padding 30
            // and height 800, top is 70 and bottom 870. In LTR the left edge moves left and in RTL
            // the right edge moves right, so the start side widens.
            top = pageTopPadding - cellLayoutContainerTopPadding
            bottom = top + cellLayoutContainerHeight
            left = l - if (isRtl) 0 else getCellLayoutHorizontalPadding()
            right = r + if (isRtl) getCellLayoutHorizontalPadding() else 0
            super.onLayout(changed, left, top, right, bottom)
        }

        override fun onMeasure(
            widthMeasureSpec: Int,
            heightMeasureSpec: Int,
        ) {
            // Adds the padding to the packed measure spec, which raises its size part while the
            // mode bits stay unchanged, as long as the sum does not carry into them.
            super.onMeasure(widthMeasureSpec, heightMeasureSpec + cellLayoutContainerTopPadding)
        }

        // While page reorder is active no child sees touches and the event is reported as
        // unhandled.
        override fun dispatchTouchEvent(ev: MotionEvent?): Boolean =
            if (pivModel.isActivatedPageReorder().not()) {
                super.dispatchTouchEvent(ev)
            } else {
                false
            }

        // Clicks do nothing outside page edit. With a screen reader any page triggers the
        // listener, or goToHomeScreen when none is set; otherwise side pages snap instead of
        // clicking.
        override fun onClick(v: View?) {
            if (viewModel.isInPageEdit().not()) return
            if (accessibilityUtils.isScreenReaderEnabled) {
                info("onClick, isScreenReaderEnabled")
                onCellLayoutClickListener?.onClick(v) ?: run { viewModel.goToHomeScreen.invoke() }
                return
            }

            if (isCenterPage) {
                info("onClick, onCellLayoutClickListener")
                onCellLayoutClickListener?.onClick(v)
            } else {
                info("onClick, snap to side page: $pageIndex -> $scrollablePageIndex")
                // Snapping is skipped while the recycler is already scrolling, so an ongoing page
                // scroll is not restarted.
                if (frv.isPageScrolling.not()) frv.snapToPage(scrollablePageIndex)
            }
        }

        // Taking side-page touches from children in page edit lets the tap reach onClick, which
        // snaps to that page.
        override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean =
            if (viewModel.isInPageEdit() && viewModel.stateChanging.not() && !isCenterPage) {
                info("intercept when clicking on side page")
                true
            } else {
                super.onInterceptTouchEvent(ev)
            }

        override fun toString(): String =
            super.toString() +
                " - visibility:$visibility, alpha:$alpha" +
                " translation:($translationX, $translationY)"

        // Types other than CELL_LAYOUT and PLUS_PAGE keep whatever delegate was installed before.
        private fun setAccessibilityDelegate() {
            val delegate =
                when (cellType) {
                    CellType.CELL_LAYOUT ->
                        object : AccessibilityDelegateCompat() {
                            override fun onInitializeAccessibilityNodeInfo(
                                host: View,
                                info: AccessibilityNodeInfoCompat,
                            ) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                // Fills the description only once; later focus events rebuild it.
                                if (contentDescription == null) {
                                    contentDescription = pageInfo
                                }
                                info.isLongClickable = true
                            }

                            override fun sendAccessibilityEvent(
                                host: View,
                                eventType: Int,
                            ) {
                                // On accessibility focus the description becomes mode text (only
                                // while the state is changing), page info, then the default-page
                                // note when this rank matches defaultPageRank.
                                if (eventType == AccessibilityEvent.TYPE_VIEW_ACCESSIBILITY_FOCUSED) {
                                    val modeText = if (viewModel.stateChanging) "$modeInfo, " else ""
                                    val defaultPageInfo =
                                        if (viewModel.defaultPageRank == rank) {
                                            ", ${context.getString(R.string.default_page)}"
                                        } else {
                                            ""
                                        }
                                    contentDescription = "$modeText$pageInfo$defaultPageInfo"
                                }
                                super.sendAccessibilityEvent(host, eventType)
                            }
                        }

                    // The add-page cell is announced with the add-page text and a button role.
                    CellType.PLUS_PAGE ->
                        object : AccessibilityDelegateCompat() {
                            override fun onInitializeAccessibilityNodeInfo(
                                host: View,
                                info: AccessibilityNodeInfoCompat,
                            ) {
                                super.onInitializeAccessibilityNodeInfo(host, info)
                                info.contentDescription = context.getString(R.string.add_page)
                                info.roleDescription = context.getString(R.string.accessibility_button)
                            }
                        }

                    else -> null
                }
            delegate?.let { ViewCompat.setAccessibilityDelegate(this, it) }
        }

        // Defaults read the stored pair, so calls without arguments repaint the current state.
        private fun updateCellLayoutBackground(
            applyBlur: Boolean = cellLayoutBackground.first,
            progress: Float = cellLayoutBackground.second,
        ) {
            // Intermediate progress on an off-screen page is skipped, but 0 and 1 are always
            // applied so each page settles in its final look.
            if (skipToUpdateBackground(progress)) return

            // Scales only alpha: a resource alpha of 200 at progress 0.5 gives 100, and negative
            // progress clamps to 0.
            val bgColor =
                getBackgroundColor().run {
                    Color.argb(
                        (alpha * progress.coerceAtLeast(0f)).toInt(),
                        red,
                        green,
                        blue,
                    )
                }

            if (Rune.SUPPORT_REALTIME_BLUR) {
                // Blur is 0 when dim-only, when dimming replaces blur, or when blur is not
                // requested; otherwise progress 0.35 gives 35.
                val blurLevel =
                    if (backgroundUtils.run {
                            isDimOnly || useDimForBlur() || !applyBlur
                        }
                    ) {
                        0
                    } else {
                        (PAGE_EDIT_BLUR_AMOUNT * progress).toInt()
                    }
                SemBlurInfoWrapper.setSemBlurInfo(
                    this,
                    0,
                    blurLevel,
                    bgColor,
                    cornerRadius = scaledBackgroundRadius,
                    progress = progress,
                )
            } else {
                // Without realtime blur a new rounded GradientDrawable replaces the background on
                // every update.
                val bg =
                    GradientDrawable().apply {
                        cornerRadius = scaledBackgroundRadius
                        setColor(bgColor)
                    }
                background = bg
            }

            updateCellLayoutAlpha(progress)
        }

        // MINUS_ONE_EDIT_PAGE keeps its alpha; other pages use 0.99 while blurred with progress
        // above 0, else 1.
        private fun updateCellLayoutAlpha(progress: Float) {
            if (cellType != CellType.MINUS_ONE_EDIT_PAGE) {
                alpha =
                    if (Rune.SUPPORT_REALTIME_BLUR && progress > 0f) {
                        BLUR_CELL_LAYOUT_ALPHA
                    } else {
                        DEFAULT_CELL_LAYOUT_ALPHA
                    }
            }
        }

        // A detached view is never skipped, since parent is null and the frv lookup is not
        // reached.
        private fun skipToUpdateBackground(progress: Float): Boolean =
            parent != null && (progress != 0f && progress != 1f) && pageIndex !in frv.visibleChildrenRange

        companion object {
            private const val PAGE_EDIT_BLUR_AMOUNT = 100
            private const val BLUR_CELL_LAYOUT_ALPHA = 0.99f
            private const val DEFAULT_CELL_LAYOUT_ALPHA = 1f
        }
    }
