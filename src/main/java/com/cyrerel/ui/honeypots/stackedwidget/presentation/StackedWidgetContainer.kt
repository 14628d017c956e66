/*
 * Hosts a stack of home-screen widgets and answers the launcher's widget, resize, drag and
 * animation queries for the whole stack. Most answers come from the data binding attached to this
 * view: size limits and resize flags come from its view model (vm), and per-widget state comes
 * from the currently shown container in the stackedWidgetContent recycler. Touches go to
 * CheckLongPressHelper first, and triggerCancelLongPress drops a pending long press once the
 * finger moves far enough. A resize runs as updateWidgetSize: reposition the page indicator, start
 * the clip animation, resize the content, then snap back to the current page. With no binding
 * attached, most getters fall back to a default such as -1, 0, false, AppWidgetSize.Unknown or a
 * new WidgetCondition.
 */
package com.cyrerel.ui.honeypots.stackedwidget.presentation

import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.util.AttributeSet
import android.view.Display
import android.view.Gravity
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.core.view.ancestors
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import androidx.glance.oneui.common.AppWidgetSize

import com.cyrerel.common.Scrollable
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.drag.DragOutlineGenerator
import com.cyrerel.common.interfaces.drag.OutlineInfoProvider
import com.cyrerel.common.interfaces.labeledcontainer.LabeledSpannableView
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BaseCellLayout
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.common.utils.SupportRippleAnimation
import com.cyrerel.common.utils.getScale
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.ScrollableHomeItem
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.source.entity.AncestorType
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.transition.AnimatableWidgetView
import com.cyrerel.sdk.transition.WidgetContainer
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.ItemAncestor
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.ScreenManagerUtil
import com.cyrerel.ui.common.widget.CheckLongPressHelper
import com.cyrerel.ui.common.widget.HoneyAppWidgetHostView
import com.cyrerel.ui.common.widget.WidgetAnimatorCreator
import com.cyrerel.ui.common.widget.WidgetDropAcceptable
import com.cyrerel.ui.common.widget.WidgetHostViewContainer
import com.cyrerel.ui.honeypots.stackedwidget.databinding.StackedWidgetContainerBinding

import dagger.hilt.EntryPoints

import kotlinx.coroutines.Job

class StackedWidgetContainer(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs),
    View.OnLongClickListener, WidgetDropAcceptable, ScrollableHomeItem, SpannableWidgetView, Scrollable, OutlineInfoProvider,
        AnimatableWidgetView, WidgetContainer, SupportRippleAnimation, BlurBackgroundContainer, LogTag {

    override val TAG = "StackedWidgetContainer"
    override val view: View
        get() = this

    /**
     * Both ids copy whatever containerId returns when the object is built. They do not follow
     * later changes to the binding's view model unless they are reassigned.
     */
    override var containerItemId = containerId
    override var itemId = containerId
    override fun supportTinyWidget(): Boolean = false
    override fun isStackedWidget() = true
    override val blurContainerView: ViewGroup? = null
    override var isTouchDowned: Boolean = false
    override var cancelJobForReset: Job? = null
    /**
     * Holds the clip animator most recently created in performResizeAnimation. Each animated
     * resize replaces the reference.
     */
    private var resizeAnimation: ValueAnimator? = null

    /**
     * Read from the view model on every access, so it reflects the current binding. It returns -1
     * when no binding or no vm is attached.
     */
    override val containerId: Int
        get() {
            return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.stackedWidgetId ?: -1
        }

    override val dropTargetType: Int
        get() = 1

    /**
     * Uses the `view` getter, which returns this container, so the helper can be built during
     * field initialization.
     */
    private val longPressHelper = CheckLongPressHelper(view, this)

    /**
     * Registers the listener with the helper, which detects long presses from the touch callbacks
     * below, and also with the base View.
     */
    override fun setOnLongClickListener(l: View.OnLongClickListener?) {
        longPressHelper.setOnLongClickListener(l)
        super.setOnLongClickListener(l)
    }

    /**
     * During a screen state transition or in sticker state, the event is intercepted and any
     * pending long press is cancelled, so children get nothing. Otherwise the event feeds the
     * helper and the slop check, and interception begins only after the helper has performed a
     * long press, so child widgets keep receiving touches until then.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (screenManager.isOnStateTransition || screenManager.isStickerState()) {
            cancelLongPress()
            return true
        }

        longPressHelper.onTouchEvent(ev)
        triggerCancelLongPress(ev)
        return longPressHelper.hasPerformedLongPress()
    }

    /**
     * In a transition the event is consumed. In sticker state it returns false, leaving the event
     * unconsumed here. In every other case the event feeds the helper and slop check and is always
     * consumed.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (screenManager.isOnStateTransition) {
            cancelLongPress()
            return true
        }

        if (screenManager.isStickerState()) {
            cancelLongPress()
            return false
        }

        longPressHelper.onTouchEvent(ev)
        triggerCancelLongPress(ev)
        return true
    }

    /**
     * Accepts a drop only when the view model reports canAddItem as true. It is false when no
     * binding or vm is attached.
     */
    override fun isDropAcceptable(): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.canAddItem == true
    }

    /**
     * Uses integer halves of the measured size. For example, a 301x200 view yields (150, 100).
     */
    override val centerPosition: Point
        get() = Point(measuredWidth / 2, measuredHeight / 2)

    /**
     * True when the recycler is changing pages or doing its looping scroll. Only the
     * page-scrolling case is logged.
     */
    override fun isScrolling(): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.let {
            if (it.isPageScrolling) {
                info("isPageScrolling")
            }
            it.isPageScrolling || it.isScrollingForLooping()
        } ?: false
    }

    /**
     * Position of the last ACTION_DOWN, or of the last move that cancelled a long press. Slop
     * distance is measured from here.
     */
    private var lastMotion = PointF()
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Scale of the current widget, captured on ACTION_DOWN and used to shrink or grow the slop
     * threshold for the rest of the gesture.
     */
    private var widgetResizeScale = 1f

    /**
     * A widget scale is read only while this container sits in a CellLayout. In any other parent,
     * or when there is no binding or current host view, the scale is 1.
     */
    private fun getCurrentWidgetScale(): Float {
        if (layoutParams is CellLayout.LayoutParams) {
            return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.let {
                getCurrentWidgetView(it)?.getScale()
            } ?: 1f
        }
        return 1f
    }

    /**
     * Fixed at construction from the shared rounded-corner dimension resource.
     */
    override val enforcedCornerRadius: Float = context.resources.getDimension(R.dimen.enforced_rounded_corner_max_radius)

    /**
     * Resolved through Hilt EntryPoints on the home app context. It is used later to pick a
     * per-display component.
     */
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent> =
        EntryPoints.get(
            context.getHomeAppContext(),
            HoneyGeneratedComponentManagerEntryPoint::class.java
        ).cyreRelComponent

    override val screenManager: HoneyScreenManager = ScreenManagerUtil.getScreenManager(context)

    /**
     * Lazy, because `display` is only known once the view is attached. If it is still null at
     * first access, the default display's component is used.
     */
    override val honeySharedData: HoneySharedData by lazy {
        EntryPoints.get(
            generatedComponentManager.generatedComponent(display?.displayId ?: Display.DEFAULT_DISPLAY),
            CyreRelComponentEntryPoint::class.java
        ).honeySharedData
    }

    // Cancels the pending long press once the touch moves beyond the slop, scaled by the current widget scale.
    private fun triggerCancelLongPress(ev: MotionEvent) {
        // Only DOWN and MOVE are handled; UP and CANCEL leave the state as it is. Example: with
        // touchSlop 24 and scale 0.5 the threshold is 12. A move from (0,0) to (9,9) has a hypot
        // of 12.7, which truncates to 12, meets the threshold and cancels. lastMotion then resets,
        // so the next distance is measured from (9,9).
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastMotion.set(ev.x, ev.y)
                widgetResizeScale = getCurrentWidgetScale()
            }
            MotionEvent.ACTION_MOVE -> {
                if (Math.hypot((lastMotion.x - ev.x).toDouble(), (lastMotion.y - ev.y).toDouble()).toInt()
                    >= touchSlop * widgetResizeScale) {
                    longPressHelper.cancelLongPress()
                    lastMotion.set(ev.x, ev.y)
                }
            }
        }
    }

    /**
     * Cancels both the framework's pending long press and the helper's own, because either can
     * fire.
     */
    override fun cancelLongPress() {
        super.cancelLongPress()
        longPressHelper.cancelLongPress()
    }

    /**
     * Returns copy() of the current container's style instead of the container's own object. It is
     * null when there is no current container.
     */
    override fun getSpannableStyleForReading(): SpannableStyle? {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.currentWidgetContainer?.spannableStyle?.run {
            this.copy()
        }
    }

    /**
     * All three resize checks pass the target span as x and y to the matching view-model method,
     * along with the cell position. Each returns false when no binding or vm exists.
     */
    override fun isHorizontallyResizable(targetSpan: Point, cellX: Int, cellY: Int): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.run {
            isHorizontallyResizable(targetSpan.x, targetSpan.y, cellX, cellY)
        } == true
    }

    override fun isVerticallyResizable(targetSpan: Point, cellX: Int, cellY: Int): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.run {
            isVerticallyResizable(targetSpan.x, targetSpan.y, cellX, cellY)
        } == true
    }

    override fun isDiagonallyResizable(targetSpan: Point, cellX: Int, cellY: Int): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.run {
            isDiagonallyResizable(targetSpan.x, targetSpan.y, cellX, cellY)
        } == true
    }

    /**
     * Order matters. The indicator margin is set for the new span first, then the clip animation
     * starts, then the content resizes its children. Finally the recycler snaps back to the page
     * that was current, so the visible widget stays the same after the child sizes change.
     */
    override fun updateWidgetSize(
        span: Point,
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult?,
        deltaDirection: Point?,
        freeGridScale: Float,
        updateOption: (id: Int, hostViewContext: Context, hostView: View, paddingOffset: Point, widgetCondition: WidgetCondition) -> Unit
    ) {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.let { binding ->
            updateStackedWidgetContainer(binding, span)

            val stackedWidgetContent = binding.stackedWidgetContent
            performResizeAnimation(expandResult, deltaDirection, stackedWidgetContent)
            binding.stackedWidgetContent.onUpdateWidgetSize(span.x, span.y, deltaDirection, updateOption)
            binding.stackedWidgetContent.snapToPage(binding.stackedWidgetContent.currentPage, 0)
        }
    }

    /**
     * Each child is sized from its own span and then given the new style, after which the view
     * model recomputes its child layout size. Every child must also be a LabeledSpannableView, or
     * the cast throws.
     */
    override fun onSpannableViewScaleUpdated(
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult?,
        freeGridScale: Float
    ) {
        childrenWidgets.forEach {
            val labeledView = it as LabeledSpannableView
            updateHostViewContainerLayoutParam(it, labeledView.spanX, labeledView.spanY)
            it.updateSpannableStyle(spannableStyle, expandResult, freeGridScale = freeGridScale)
        }

        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.updateChildLayoutSize()
    }

    /**
     * Cell size is this container's layout size divided by its spans. Example: width 600 with
     * cellHSpan 2 gives 300-pixel cells, so a child with spanX 1 becomes 300 wide and is centered.
     * Nothing changes when the parent params are not BaseCellLayoutParam.
     */
    private fun updateHostViewContainerLayoutParam(view: WidgetHostViewContainer, spanX: Int, spanY: Int) {
        val parentLayoutParams = layoutParams as? BaseCellLayout.BaseCellLayoutParam ?: return
        val cellSize = Point(
            layoutParams.width / parentLayoutParams.cellHSpan,
            layoutParams.height / parentLayoutParams.cellVSpan
        )

        val newLayoutParams = LayoutParams(cellSize.x * spanX, cellSize.y * spanY)
        newLayoutParams.gravity = Gravity.CENTER
        view.layoutParams = newLayoutParams
    }

    /**
     * Anchors the page indicator to the bottom. The bottom margin is half of what remains after
     * subtracting the indicator height from the style's y position, clamped at 0. Example: y 40
     * and height 16 give a margin of 12, while y 10 gives -3, which clamps to 0.
     */
    private fun updateStackedWidgetContainer(binding: StackedWidgetContainerBinding, span: Point) {
        val pageIndicator = binding.stackedWidgetPageIndicator.pageIndicator
        val layoutParams = LayoutParams(binding.stackedWidgetPageIndicator.pageIndicator.layoutParams)

        binding.vm?.let { stackedWidgetViewModel ->
            val contentIndicatorHeight = stackedWidgetViewModel.layoutStyle.value?.layoutInfo?.contentIndicatorHeight ?: 0

            val spannableStyle = stackedWidgetViewModel.getSpannableStyle(Point(span.x, span.y), stackedWidgetViewModel.cellSize, false)
            val verticalMargin = (spannableStyle.position.y - contentIndicatorHeight) / 2

            layoutParams.gravity = Gravity.BOTTOM
            layoutParams.setMargins(0, 0, 0, verticalMargin.coerceAtLeast(0))
        }

        pageIndicator.layoutParams = layoutParams
    }

    private fun performResizeAnimation(
        expandResult: ExpandResult?,
        deltaDirection: Point?,
        stackedWidgetFastRecyclerView: StackedWidgetFastRecyclerView
    ) {
        // The animation runs only for an interactive resize, where both the expand result and the
        // drag direction are known.
        if (expandResult == null || deltaDirection == null) return

        // Hides the non-current children before clipping starts. The callback passed to the
        // animator creator shows them again.
        updateVisibilityWhileClipChildren(false, stackedWidgetFastRecyclerView)

        resizeAnimation = WidgetAnimatorCreator.getStackedWidgetClipAnimator(this) {
            updateVisibilityWhileClipChildren(true, stackedWidgetFastRecyclerView)
        }

        resizeAnimation?.start()
    }

    private fun updateVisibilityWhileClipChildren(
        visible: Boolean,
        stackedWidgetFastRecyclerView: StackedWidgetFastRecyclerView
    ) {
        // Does nothing while the container is unrotated, so children are hidden only when the
        // container has a rotation.
        if (rotation == 0f) return

        info("updateVisibilityWhileClipChildren $visible")
        val currentWidget = stackedWidgetFastRecyclerView.currentWidgetContainer
        // The current widget stays visible, and only the other stacked widgets are toggled.
        childrenWidgets
            .filter { widget -> widget != currentWidget }
            .forEach { widget -> widget.visibility = if (visible) View.VISIBLE else View.INVISIBLE }
    }

    override fun isSupportedResize(flag: Int): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.isSupportedResize(flag) == true
    }
    /**
     * All four span limits come from the view model and are 0 when no binding or vm is attached.
     */
    override val minSpanX: Int
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.minSpanX ?: 0
    override val minSpanY: Int
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.minSpanY ?: 0
    override val maxSpanX: Int
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.maxSpanX ?: 0
    override val maxSpanY: Int
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.maxSpanY ?: 0

    override val sizeFlags: AppWidgetSize
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.sizeFlags ?: AppWidgetSize.Unknown

    override val hasStandardWidget: Boolean
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.hasStandardizedWidget == true

    override val hasNonStandardWidget: Boolean
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.hasNonStandardWidget == true

    /**
     * Reports the condition of the widget currently shown. It returns a new default
     * WidgetCondition when there is none.
     */
    override val condition: WidgetCondition
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent
            ?.currentWidgetContainer?.condition ?: WidgetCondition()

    /**
     * Stores the cell layout position in the view model first, then forwards the update to every
     * stacked widget, not just the visible one.
     */
    override fun updateBlurBackground(cellLayoutPosition: Point, layoutParam: BaseCellLayout.BaseCellLayoutParam) {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.vm?.updateLastCellLayoutInfo(cellLayoutPosition, layoutParam)
        childrenWidgets.forEach {
            it.updateBlurBackground(cellLayoutPosition, layoutParam)
        }
    }

    override fun notifyScrollPage(scrollX: Int, minScrollX: Int, maxScrollX: Int, pageCount: Int) {
        childrenWidgets.forEach {
            it.notifyScrollPage(scrollX, minScrollX, maxScrollX, pageCount)
        }
    }

    override fun reinflateChildrenWidgets() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.reinflateChildrenWidgets()
    }

    override fun setClipCornerRadius() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.setClipCornerRadius()
    }

    override fun updateBackgroundStyle() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.updateBackgroundStyle()
    }

    /**
     * Takes the first direct child that is a StackedWidgetFastRecyclerView and returns its view
     * model's host view list, not the views currently laid out. first() throws if no such child
     * exists, so the recycler must already be inflated when this is read.
     */
    override val childrenWidgets: List<WidgetHostViewContainer>
        get() {
            return sequence {
                children.forEach { childView ->
                    if (childView is StackedWidgetFastRecyclerView) {
                        yield(childView)
                    }
                }
            }.first().viewModel.honeyAppWidgetHostViews
        }

    /**
     * Unconditionally true, so callers always treat the stack as having child widgets.
     */
    override fun hasChildrenWidgets(): Boolean = true

    /**
     * Walks two levels down: each ViewGroup child of the recycler, then its direct
     * WidgetHostViewContainer children. Duplicate ids are kept, and the list is empty without a
     * binding.
     */
    override fun getSmartSuggestionWidgetIds(): ArrayList<Int> {
        val smartSuggestionWidgetIds = ArrayList<Int>()
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent
            ?.children?.forEach { view ->
                (view as? ViewGroup)?.children?.filterIsInstance<WidgetHostViewContainer>()?.forEach { hostViewContainer ->
                    smartSuggestionWidgetIds.addAll(hostViewContainer.honeyAppWidgetHostView.getSmartSuggestionWidgetIds())
                }
            }
        return smartSuggestionWidgetIds
    }

    /**
     * Asks the current widget's host view whether it scrolls. isScrollable below asks the current
     * container instead.
     */
    override fun isCurrentWidgetVerticallyScrollable(): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent
            ?.let { getCurrentWidgetView(it)?.isScrollable() } ?: false
    }

    private fun getCurrentWidgetView(stackedWidgetFastRecyclerView: StackedWidgetFastRecyclerView): HoneyAppWidgetHostView? {
        return stackedWidgetFastRecyclerView.currentWidgetContainer?.honeyAppWidgetHostView
    }

    override fun animateBackgroundAlpha() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent
            ?.currentWidgetContainer
            ?.animateBackgroundAlpha()
    }

    override fun setBackgroundAlpha(alpha: Float) {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent
            ?.currentWidgetContainer
            ?.setBackgroundAlpha(alpha)
    }

    /**
     * Falls back to this container when no current host view exists, so callers always get a view.
     */
    override val targetWidgetView: View
        get() = DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.let {
            getCurrentWidgetView(it) as? View
        } ?: this

    override fun getOutlineBitmap(color: Int): Bitmap? {
        // Returns null before the first measure, because the outline needs a positive size.
        if (measuredHeight <= 0 || measuredWidth <= 0) return null

        return DragOutlineGenerator.createSpannableDragOutline(
            measuredWidth,
            measuredHeight,
            color,
            context.resources.getDimensionPixelSize(R.dimen.app_widget_drag_preview_radius),
            context.resources.displayMetrics.density
        )
    }

    /**
     * Stops any running stack scroll and the pending show-and-hide job before playing the show
     * animation.
     */
    override fun showIndicator() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.let {
            it.cancelStackedWidgetScroll()
            it.cancelIndicatorShowAndHideJob()
            it.playShowIndicatorAnimation()
        }
    }

    override fun hideIndicator() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.playHideIndicatorAnimation()
    }

    override fun showAndHideIndicator() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.playShowAndHideIndicatorAnimation()
    }

    /**
     * Reports the clipping state directly, so the corner radius counts as enforced only while
     * clipToOutline is on.
     */
    override fun hasEnforcedCornerRadius(): Boolean {
        return clipToOutline
    }

    /**
     * Always consumes the long click; the drag itself is started by the listener given to the
     * helper.
     */
    override fun onLongClick(v: View?) = true

    /**
     * The start of a drag affects only the visible widget, while its end below is sent to every
     * stacked widget.
     */
    override fun onStartDragAnimation() {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent
            ?.currentWidgetContainer
            ?.onStartDragAnimation()
    }

    override fun onEndDragAnimation() {
        childrenWidgets.forEach {
            it.onEndDragAnimation()
        }
    }

    /**
     * Showing labels applies to every stacked widget, but hiding applies only to the visible one.
     * doOnEnd may therefore run once per child when showing.
     */
    override fun updateLabelVisibility(show: Boolean, withAnimation: Boolean, doOnEnd: () -> Unit) {
        if (show) {
            childrenWidgets.forEach {
                it.updateLabelVisibility(show, withAnimation, doOnEnd)
            }
        } else {
            DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)
                ?.stackedWidgetContent?.currentWidgetContainer?.updateLabelVisibility(
                    show, withAnimation, doOnEnd)
        }
    }

    /**
     * Keeps each child's span equal to this container's cell span whenever it is placed in a
     * CellLayout.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        if (params is CellLayout.LayoutParams) {
            childrenWidgets.forEach {
                it.spanX = params.cellHSpan
                it.spanY = params.cellVSpan
            }
        }
    }

    /**
     * Animation state is held by the current widget's host view. It is not set and reads as false
     * when there is none.
     */
    override fun setIsAnimating(isAnimating: Boolean) {
        DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.let {
            getCurrentWidgetView(it)?.setIsAnimating(isAnimating)
        }
    }

    override fun isAnimating(): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent?.let {
            getCurrentWidgetView(it)?.isAnimating()
        } ?: false
    }

    /**
     * Uses the nearest ItemAncestor in the parent chain, or NONE if no ancestor implements it.
     */
    override val ancestorTypeForAnim: AncestorType
        get() = ancestors.filterIsInstance<ItemAncestor>().firstOrNull()?.ancestorType
            ?: AncestorType.NONE

    override val itemIdForAnim: Int
        get() = itemId

    override fun isScrollable(): Boolean {
        return DataBindingUtil.getBinding<StackedWidgetContainerBinding>(this)?.stackedWidgetContent
            ?.currentWidgetContainer?.isScrollable() ?: false
    }

    /**
     * Fixed at 1.0 for the stack regardless of its content.
     */
    override fun getExpandRatio(): Float {
        return 1.0f
    }

}
