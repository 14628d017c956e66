/*
 * Hosts a stacked widget's pages in a looping, horizontally paging recycler view and adds scroll
 * feedback. While pages move it fades in a rounded background, fades in a page indicator through
 * piViewModel, and scales every child by its distance from a page boundary. The background uses a
 * platform blur when Rune.SUPPORT_REALTIME_BLUR is set and the parent is unrotated, and a solid
 * GradientDrawable color otherwise. Two ValueAnimators hold the shared fade progress, and each new
 * run starts from the last animated value, so reversing mid-fade does not jump. Touch up schedules
 * the delayed background fade-out, scroll end restores scale and saves the page, and viewModel
 * must be assigned before either happens.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.animation.Animator
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.graphics.drawable.GradientDrawable
import android.util.AttributeSet
import android.util.TypedValue
import android.view.MotionEvent
import android.view.SemBlurInfo
import android.view.View
import android.view.ViewGroup
import android.view.semSetBlurInfo
import android.view.animation.DecelerateInterpolator
import android.view.animation.PathInterpolator

import androidx.core.animation.doOnEnd
import androidx.core.animation.doOnStart
import androidx.core.view.ancestors
import androidx.core.view.children

import com.cyrerel.common.Rune
import com.cyrerel.common.context.homeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.interfaces.ResizableFrameHolder
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.ExtensionFloat
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.transition.utils.GraphicsUtils
import com.cyrerel.ui.common.FastRecyclerView
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.stackedwidget.R
import com.cyrerel.ui.honeypots.stackedwidget.presentation.utils.StackedWidgetAnimUtil
import com.cyrerel.ui.honeypots.stackedwidget.viewmodel.StackedWidgetViewModel

import dagger.hilt.EntryPoints

import kotlin.math.abs
import kotlin.math.min
import kotlin.math.sign

import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

class StackedWidgetFastRecyclerView(
    context: Context,
    attrs: AttributeSet?
) : FastRecyclerView(context, attrs), LogTag {

    override val TAG: String = "StackedWidgetFastRecyclerView"

    /**
     * Lets paging wrap from the last page to the first; isScrollingForLooping() reports that wrap
     * scroll and is checked throughout this class.
     */
    override val supportLoopPage = true

    override fun getSupportCoverSyncPage() = false

    override fun getChildScaleX(): Float = 1f

    /**
     * Resolved again on every access from the component for the view's current display;
     * resizableFrameHolder below keeps only the first result.
     */
    private val cyreRelComponentEntryPoint: CyreRelComponentEntryPoint
        get() = EntryPoints.get(
            generatedComponentManager.generatedComponent(context.display.displayId),
            CyreRelComponentEntryPoint::class.java
        )

    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>
        get() {
            return EntryPoints.get(
                context.homeAppContext,
                HoneyGeneratedComponentManagerEntryPoint::class.java
            ).cyreRelComponent
        }

    /**
     * Must be set before onEndPageScrolling saves a page or onUpdateWidgetSize runs, or the
     * lateinit access throws.
     */
    lateinit var viewModel: StackedWidgetViewModel

    private val resizableFrameHolder: ResizableFrameHolder by lazy {
        cyreRelComponentEntryPoint.resizableFrameHolder
    }

    private val honeySystemController : HoneySystemController by lazy {
        EntryPoints.get(context.homeAppContext, SingletonEntryPoint::class.java).cyreRelUtility.getHoneySystemController()
    }

    /**
     * Read once in init and used both as the drawable corner radius and as the blur corner radius.
     */
    private var backgroundRadius: Int = 0
    /**
     * Reloaded by onUiModeUpdate; indicatorBgAlpha is a val read only in init and is not reloaded
     * there.
     */
    private var scrollBgColor: Int = 0
    private var scrollBgAlpha: Float = 0f
    private val indicatorBgAlpha : Float

    /**
     * Pending delayed fade-out started on touch up; a new scroll start cancels it so the
     * background stays visible.
     */
    private var bgHideAnimationJob: Job? = null

    /**
     * Screen-space bounds captured on ACTION_DOWN and compared with rawX/rawY, which are also
     * screen coordinates.
     */
    private var viewRect: Rect = Rect(0, 0, 0, 0)

    /**
     * Set once a move leaving viewRect has been sent to super as a synthetic ACTION_UP; later
     * moves and the real up are then consumed here.
     */
    private var forceTouchUp = false

    companion object {
        /**
         * Passed as the SemBlurInfo builder mode when the blur is being reset; 0 is used
         * otherwise.
         */
        private const val BLUR_MODE_NONE = -1
        private const val BG_BLUR_AMOUNT = 100

        private const val SCROLL_MIN_SCALE = 0.86f
        private val INDICATOR_ALPHA_INTERPOLATOR =
            PathInterpolator(0.22f, 0.25f, 0.1f, 1f)

        private const val INDICATOR_ANIM_DURATION_MS = 100L
        private const val BG_ANIM_DURATION_MS = 300L
        private const val BG_HIDE_DELAY_MS = 1200L
        private const val BG_INITIAL_ALPHA = 0
        private const val BG_INITIAL_BLUR_AMOUNT = 0f // turn off
    }

    /**
     * Runs before backgroundAnimator and indicatorAnimator are built, because Kotlin initializes
     * properties and init blocks in declaration order.
     */
    init {
        backgroundRadius = resources.getDimensionPixelSize(
            R.dimen.stacked_widget_bg_radius
        )

        scrollBgColor = resources.getColor(R.color.stacked_widget_scroll_bg_color, null)
        scrollBgAlpha = TypedValue().also {
            resources.getValue(R.integer.stacked_widget_scroll_bg_alpha, it, true)
        }.float

        indicatorBgAlpha = TypedValue().also {
            resources.getValue(R.integer.stacked_widget_indicator_alpha, it, true)
        }.float
    }

    /**
     * Created with no values, so callers always call setFloatValues before start; 0 means hidden
     * and 1 fully shown.
     */
    private val backgroundAnimator: ValueAnimator =
        ValueAnimator.ofFloat().apply {
            interpolator = DecelerateInterpolator()
            duration = BG_ANIM_DURATION_MS
            addUpdateListener { updateBackgroundAnimation(it as ValueAnimator) }
            // The drawable is created lazily because removeBgEffect sets background to null on
            // devices without realtime blur.
            doOnStart {
                if (background == null) {
                    background = GradientDrawable().apply {
                        cornerRadius = backgroundRadius.toFloat()
                    }
                }
            }

            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                // A cancelled fade leaves partial alpha or blur behind, so the effect is cleared
                // completely.
                override fun onAnimationCancel(animation: Animator) {
                    removeBgEffect()
                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })

            // Only a run that ended at 0 (a hide) clears the effect; a show that ends at 1 keeps
            // it.
            doOnEnd {
                if ((animatedValue ?: 0f) as Float == 0f) {
                    removeBgEffect()
                }
            }
        }

    /**
     * Progress runs from 0 to 1, and updateIndicatorAnimation scales it by indicatorBgAlpha before
     * sending it to piViewModel.
     */
    private val indicatorAnimator: ValueAnimator =
        ValueAnimator.ofFloat().apply {
            interpolator = INDICATOR_ALPHA_INTERPOLATOR
            duration = INDICATOR_ANIM_DURATION_MS
            addUpdateListener { updateIndicatorAnimation(it as ValueAnimator) }
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {
                }

                override fun onAnimationEnd(animation: Animator) {
                }

                override fun onAnimationCancel(animation: Animator) {
                    piViewModel.updateIndicatorAlpha(0f)
                }

                override fun onAnimationRepeat(animation: Animator) {

                }
            })
            doOnEnd {
                if ((animatedValue ?: 0f) as Float == 0f) {
                    piViewModel.updateIndicatorAlpha(0f)
                }
            }
        }

    private var indicatorShowAndHideJob: Job? = null


    /**
     * Returns the nearest ViewGroup ancestor, normally the direct parent; its rotation decides
     * whether blur can be used.
     */
    private fun getSpannableWidgetView(): ViewGroup? {
        return this.ancestors.filterIsInstance<ViewGroup>().firstOrNull()
    }

    /**
     * Fraction of a page the content has moved from the current page's resting offset, mirrored in
     * RTL. Example: width 1000, LTR page 1, scrollX 1250 or 750 gives abs(±250/1000) % 1 = 0.25;
     * scrollX 1000 gives 0.
     */
    private fun getScrollProgress(): Float {
        val pageWidth = this.measuredWidth
        val progress =
            abs((scrollX - (if (isRtl) childCount - 1 - currentPage else currentPage) * pageWidth).toFloat() / pageWidth) % 1f
        return if (progress != 0f && progress.sign != 1f.sign) progress + 1f else progress
    }

    /**
     * Example: scrollBgAlpha 0.4 and progress 0.5 give alpha 0.2, a color alpha of 51, and a blur
     * amount of 50. A null or rotated parent falls through to the drawable color path.
     */
    private fun updateBackgroundAnimation(animation: ValueAnimator) {
        val alphaProgress = animation.animatedValue as Float
        val alpha = scrollBgAlpha * alphaProgress
        val alphaColor = GraphicsUtils.getColorAlphaBound(scrollBgColor, (alpha * 255).toInt())
        if (Rune.SUPPORT_REALTIME_BLUR) {
            val root: ViewGroup? = getSpannableWidgetView()
            if (root?.rotation == 0f) {
                updateStackedWidgetBgBlur(BG_BLUR_AMOUNT * alphaProgress, alphaColor)
                return
            }
        }
        (background as? GradientDrawable)?.setColor(alphaColor)
    }

    private fun updateIndicatorAnimation(animation: ValueAnimator) {
        val alphaProgress = animation.animatedValue as Float
        val indicatorAlpha = indicatorBgAlpha * alphaProgress
        piViewModel.updateIndicatorAlpha(indicatorAlpha)
    }

    /**
     * reset selects BLUR_MODE_NONE; the radius is truncated to an int, so 49.9 becomes 49.
     */
    private fun updateStackedWidgetBgBlur(radius: Float, backgroundColor: Int, reset: Boolean = false) {
        val modifier = if (reset) BLUR_MODE_NONE else 0

        val blurInfo = SemBlurInfo.Builder(modifier)
            .setBackgroundCornerRadius(backgroundRadius.toFloat())
            .setBackgroundColor(backgroundColor)
            .setRadius(radius.toInt())
            .build()

        semSetBlurInfo(blurInfo)
    }

    /**
     * Each holder's root is attached as a direct child before the adapter records it at position,
     * so child count follows created pages.
     */
    override fun createViewHolder(position: Int, needToUpdate: Boolean): StackedWidgetAdapter.ViewBindingHolder {
        info("createViewHolder $position $childCount")

        val holder = adapter?.createViewHolder(
            this,0
        ) as StackedWidgetAdapter.ViewBindingHolder

        addView(holder.binding.root)
        adapter?.addPage(holder, position)

        return holder
    }

    /**
     * Returns null when there is no adapter or the adapter has no holder at position.
     */
    override fun getViewHolder(position: Int): StackedWidgetAdapter.ViewBindingHolder? {
        val adapter = this.adapter ?: return null
        adapter.getViewHolder(position) ?: return null
        return adapter.getViewHolder(position) as StackedWidgetAdapter.ViewBindingHolder
    }

    /**
     * The adapter is told 0f while scrolling; removeBgEffect later sends 1f.
     */
    override fun onStartPageScrolling() {
        super.onStartPageScrolling()
        (adapter as? StackedWidgetAdapter)?.notifyContainerScrolling(0f)
        playShow()
    }

    private fun playShow() {
        playShowIndicatorAnimation()
        playShowBgAnimation()
    }

    /**
     * Cancelling the pending hide job first keeps a delayed fade-out from hiding the background
     * during this scroll. Starting from the current value turns a fade-out stopped at 0.4 into a
     * 0.4 to 1 fade-in.
     */
    private fun playShowBgAnimation() {
        val bgAnimator = backgroundAnimator
        bgHideAnimationJob?.cancel()

        val startValue = (bgAnimator.animatedValue ?: 0f) as Float
        bgAnimator.setFloatValues(startValue, 1f)
        bgAnimator.start()
    }

    /**
     * Scale reset and page saving wait until neither a normal page scroll nor a loop scroll is
     * still running.
     */
    override fun onEndPageScrolling() {
        super.onEndPageScrolling()

        if (!isPageScrolling && !isScrollingForLooping()) {
            resetPageScrollEffect()
            saveCurrentPageIndex()
        }
    }

    private fun saveCurrentPageIndex() {
        val currentPage = currentPage
        viewModel.updateCurrentPage(currentPage)
        info("saveCurrentPageIndex - currentPage: $currentPage")
    }

    /**
     * reset cancels at once, and the cancel listener clears the effect. Otherwise an already
     * hidden background (value 0) is left alone, and a visible one fades from its current value to
     * 0, after which doOnEnd clears the effect.
     */
    private fun playHideBgAnimation(reset: Boolean = false) {
        if (reset) {
            backgroundAnimator.cancel()
        } else {
            val bgAnimator = backgroundAnimator
            val startValue = (bgAnimator.animatedValue ?: 0f) as Float
            if (startValue == 0f) return

            val endValue = (bgAnimator.animatedValue ?: 1f) as Float
            bgAnimator.setFloatValues(endValue, 0f)
            bgAnimator.start()
        }
    }

    /**
     * Looks at the child at index currentPage and returns the first WidgetHostViewContainer among
     * its direct children, or null.
     */
    val currentWidgetContainer: WidgetHostViewContainer?
        get() {
            val viewPagerListItem = getChildAt(this.currentPage)

            return (viewPagerListItem as? ViewGroup)?.children?.filterIsInstance<WidgetHostViewContainer>()?.firstOrNull()
        }

    /**
     * Scale is only driven while a page or loop scroll is in progress, so other scroll changes
     * leave the children as they are.
     */
    override fun onScrollChanged(l: Int, t: Int, oldl: Int, oldt: Int) {
        super.onScrollChanged(l, t, oldl, oldt)

        if (isScrollingForLooping() || isPageScrolling) {
            updateScale()
        }
    }

    /**
     * True from ACTION_DOWN until up or cancel; a hide-indicator end that finds it set leaves
     * labels hidden, and a move leaving viewRect clears it.
     */
    private var isTouchDownInStackedWidget = false
    /**
     * Intercept-time touch tracking runs before super so the flags are ready even when a child
     * consumes the gesture.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (ev.action) {
                MotionEvent.ACTION_DOWN -> {
                    info("set touch down")
                    isTouchDownInStackedWidget = true
                    updateViewRect()
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    isTouchDownInStackedWidget = false
                    forceTouchUp = false
                }
            }
        }
        // super is always called so its drag tracking sees every event, but the whole gesture is
        // taken while a loop scroll runs.
        val superInterceptTouchEvent = super.onInterceptTouchEvent(ev)
        return if (isScrollingForLooping()) {
            true
        } else {
            superInterceptTouchEvent
        }
    }

    private fun updateViewRect() {
        val screenPos = IntArray(2)
        getLocationOnScreen(screenPos)
        val x = screenPos[0]
        viewRect.set(x, screenPos[1], x + width, screenPos[1] + height)
    }

    /**
     * min(p, 1 - p) is the distance to the nearest page boundary, so p = 0.25 and p = 0.75 both
     * give 0.25 and the extreme is at p = 0.5. The interpolated value is combined with
     * SCROLL_MIN_SCALE through ExtensionFloat's comp, and every child gets the same scale.
     */
    private fun updateScale() {
        val newScaleProgress = getScrollProgress()
        if (newScaleProgress == 0f) {
            // If scale is back to original position, reset scale
            resetPageScrollEffect()
        } else {
            val scale: Float = StackedWidgetAnimUtil.DEACCEL_3_INTERPOLATOR
                .getInterpolation(min(newScaleProgress, 1f - newScaleProgress))
                .run { with(ExtensionFloat) { SCROLL_MIN_SCALE.comp() * this@run.comp() + SCROLL_MIN_SCALE } }
            (0 until childCount).mapNotNull { getChildAt(it) }.forEach {
                it.scaleX = scale
                it.scaleY = scale
            }
        }
    }

    /**
     * Settles the scroll through updateCurrentPageScroll, clears background and indicator, and
     * restores child scale; needToResetVisibility also makes the adapter show labels again.
     */
    fun cancelStackedWidgetScroll(needToResetVisibility: Boolean = false) {
        updateCurrentPageScroll()
        resetBgAnimator(needToResetVisibility)
        resetPageScrollEffect()
    }

    fun cancelIndicatorShowAndHideJob() {
        indicatorShowAndHideJob?.cancel()
    }

    /**
     * removeBgEffect runs whether or not reset is set, so the background is cleared at once.
     */
    private fun resetBgAnimator(reset: Boolean = false) {
        cancelAllAnimator(reset)
        piViewModel.updateIndicatorAlpha(0.0f)
        if (reset) {
            (adapter as? StackedWidgetAdapter)?.updateLabelVisibility(true, false)
        }
        removeBgEffect()
    }

    /**
     * With reset false the background gets a fade-out from its current value; with reset true the
     * animator is cancelled.
     */
    private fun cancelAllAnimator(reset: Boolean = false) {
        bgHideAnimationJob?.cancel()
        playHideBgAnimation(reset)
        indicatorAnimator.cancel()
    }

    /**
     * Zeroes alpha and blur first, then drops the blur info or the drawable. The next
     * backgroundAnimator start builds a new drawable through doOnStart.
     */
    internal fun removeBgEffect() {
        resetBackground()
        (adapter as? StackedWidgetAdapter)?.notifyContainerScrolling(1f)
        if (Rune.SUPPORT_REALTIME_BLUR) {
            semSetBlurInfo(null)
        } else {
            background = null
        }
    }

    private fun resetBackground() {
        val alphaColor = GraphicsUtils.getColorAlphaBound(scrollBgColor, BG_INITIAL_ALPHA)
        if (Rune.SUPPORT_REALTIME_BLUR) {
            updateStackedWidgetBgBlur(BG_INITIAL_BLUR_AMOUNT, alphaColor, true)
            return
        }
        (background as? GradientDrawable)?.setColor(alphaColor)
    }

    private fun resetPageScrollEffect() {
        (0 until childCount).mapNotNull { getChildAt(it) }.forEach {
            it.scaleX = 1f
            it.scaleY = 1f
        }
    }

    /**
     * The indicator fade-in starts from the callback passed to the adapter's
     * updateLabelVisibility, from the current value up to 1.
     */
    fun playShowIndicatorAnimation() {
        info("playShowIndicatorAnimation")
        cancelIndicatorShowAndHideJob()
        (adapter as? StackedWidgetAdapter)?.updateLabelVisibility(false, true) {
            val startValue = (indicatorAnimator.animatedValue ?: 0f) as Float
            indicatorAnimator.setFloatValues(startValue, 1f)
            indicatorAnimator.start()
        }
    }

    /**
     * Cancelling the show-and-hide job here also cancels that job when it is the caller. This
     * function does not suspend, so it still runs to the end, and a later
     * playShowAndHideIndicatorAnimation can launch a new job.
     */
    fun playHideIndicatorAnimation() {
        info("playHideIndicatorAnimation")
        cancelIndicatorShowAndHideJob()
        val startValue = (indicatorAnimator.animatedValue ?: 0f) as Float
        if (startValue == 0f) return

        val endValue = (indicatorAnimator.animatedValue ?: 1f) as Float
        indicatorAnimator.setFloatValues(endValue, 0f)
        // A one-shot listener is added per call and removes itself in onAnimationEnd, which a
        // ValueAnimator also calls after a cancel.
        indicatorAnimator.addListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator) {
                info("playHideIndicatorAnimation onAnimationEnd isTouchDownInStackedWidget : $isTouchDownInStackedWidget")
                // Labels return only when no resize frame is showing and no finger is down; a page
                // scroll still marked active then has its page and touch state reset.
                if (!resizableFrameHolder.isWidgetResizeShowing() && !isTouchDownInStackedWidget) {
                    (adapter as? StackedWidgetAdapter)?.updateLabelVisibility(true, true)
                    if (isPageScrolling) {
                        info("playHideIndicatorAnimation onAnimationEnd isScrolling")
                        resetPageAndTouchState()
                    }
                }
                indicatorAnimator.removeListener(this)
            }

            override fun onAnimationStart(animation: Animator) {
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationRepeat(animation: Animator) {
            }
        })
        indicatorAnimator.start()
    }

    /**
     * A call while a job is active does nothing, so repeated calls within the 2000 ms window do
     * not extend the visible time.
     */
    fun playShowAndHideIndicatorAnimation() {
        info("playShowAndHideIndicatorAnimation")
        if (indicatorShowAndHideJob?.isActive != true) {
            indicatorShowAndHideJob = viewScope.launch {
                playShowIndicatorAnimation()
                delay(2000)
                if (isActive) {
                    playHideIndicatorAnimation()
                }
            }
        }
    }

    /**
     * The view model is updated with the new span before the adapter resizes the current page's
     * widget. A null deltaDirection is passed to updateChildrenData as false, and an empty page
     * sends a null appWidgetId.
     */
    fun onUpdateWidgetSize(
        spanX: Int,
        spanY: Int,
        deltaDirection: Point? = null,
        updateOption: (Int, Context, View, Point, WidgetCondition) -> Unit) {

        viewModel.updateStackedWidgetItem(spanX, spanY)
        viewModel.updateChildrenData(spanX, spanY, deltaDirection != null)
        val widgetContainer = currentWidgetContainer
        (adapter as? StackedWidgetAdapter)?.onUpdateWidgetSize(widgetContainer?.appWidgetId, spanX, spanY,
            deltaDirection, updateOption)
    }

    fun reinflateChildrenWidgets() {
        (adapter as? StackedWidgetAdapter)?.reinflateChildren()
    }

    /**
     * Moves are passed to super only while inside viewRect and not forced up. The first move
     * outside, after a down here, is rewritten as ACTION_UP so super ends the drag as if the
     * finger lifted.
     */
    override fun onTouchEvent(ev: MotionEvent?): Boolean {
        ev?.let {
            when (it.action) {
                MotionEvent.ACTION_MOVE -> {
                    if (!forceTouchUp &&
                        viewRect.contains(ev.rawX.toInt(), ev.rawY.toInt())) {
                        return super.onTouchEvent(ev)
                    }
                    else if (isTouchDownInStackedWidget) {
                        info("reset touch down")
                        isTouchDownInStackedWidget = false
                        forceTouchUp = true
                        ev.action = MotionEvent.ACTION_UP
                        super.onTouchEvent(ev)
                    }
                    // Moves outside the rect are consumed so super keeps no drag going after the
                    // synthetic up.
                    return true
                }
                MotionEvent.ACTION_UP,
                MotionEvent.ACTION_CANCEL -> {
                    info("onTouchEvent ${ev.action}")
                    isTouchDownInStackedWidget = false
                    // The background fade-out waits BG_HIDE_DELAY_MS (1200 ms), so a new scroll
                    // started within that time keeps the background, because playShowBgAnimation
                    // cancels this job.
                    bgHideAnimationJob = viewScope.launch {
                        delay(BG_HIDE_DELAY_MS)
                        playHideBgAnimation()
                    }
                    // Clears the effect only when the job finished and no fade-out is running; a
                    // running fade clears it on end, and a cancelled job leaves it to the new show.
                    bgHideAnimationJob?.invokeOnCompletion { cause ->
                        if (cause == null && !backgroundAnimator.isRunning) {
                            removeBgEffect()
                        }
                    }
                    // super already saw the synthetic up, so the real up or cancel is consumed
                    // here instead of being sent a second time.
                    if (forceTouchUp) {
                        forceTouchUp = false
                        return true
                    }
                }
                MotionEvent.ACTION_DOWN -> {
                    isTouchDownInStackedWidget = true
                }
            }
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Starting a drag is skipped while the app-close transition runs, so no page scroll begins
     * during that animation.
     */
    override fun updateIsBeingDraggedOnTouchDown(ev: MotionEvent) {
        if (honeySystemController.isRunning(HoneySystemController.RunningTransition.APP_CLOSE)) {
            errorInfo("scroll is skipped by app close animation")
            return
        }
        super.updateIsBeingDraggedOnTouchDown(ev)
    }

    fun setClipCornerRadius(): Unit? =
        (adapter as? StackedWidgetAdapter)?.setClipCornerRadius()

    fun updateBackgroundStyle(): Unit? =
        (adapter as? StackedWidgetAdapter)?.updateBackgroundStyle()

    /**
     * Reloads the background color and alpha so the next background animation uses the current UI
     * mode's resources.
     */
    fun onUiModeUpdate() {
        scrollBgColor = resources.getColor(R.color.stacked_widget_scroll_bg_color, null)
        scrollBgAlpha = TypedValue().also {
            resources.getValue(R.integer.stacked_widget_scroll_bg_alpha, it, true)
        }.float
    }
}
