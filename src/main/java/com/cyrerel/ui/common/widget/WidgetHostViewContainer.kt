/*
 * Hosts one app widget host view as a grid item that adds a label, a blur background, and drag and
 * resize behaviour around it. The constructor casts the given AppWidgetHostView to
 * HoneyAppWidgetHostView and nests it in an inner FrameLayout. It builds a
 * BlurBackgroundController and registers callbacks so the host view and the controller read the
 * live span, corner radii and transparency from this container. Size changes go from
 * updateWidgetSize or updateSpannableStyle into setContainerExpandResult, which either lays the
 * host view out directly or runs a combined background-and-widget resize animation. Touches drive
 * a long-press helper that is cancelled on movement, screen transitions or blocking states.
 * Property initializers run before the trailing init block, so backgroundController and
 * widgetBackgroundViewsAnimator exist before any listener that uses them is registered.
 */
package com.cyrerel.ui.common.widget

import android.animation.Animator
import android.animation.AnimatorSet
import android.animation.ValueAnimator
import android.appwidget.AppWidgetHostView
import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Bitmap
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.os.Trace
import android.util.Size
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.animation.PathInterpolator
import android.widget.FrameLayout

import androidx.core.view.ancestors
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.drag.DragOutlineGenerator
import com.cyrerel.common.interfaces.drag.OutlineInfoProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.log.infoToFile
import com.cyrerel.common.ui.BaseCellLayout
import com.cyrerel.common.ui.BlurBackgroundContainer
import com.cyrerel.common.utils.scale
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.SpannableView.UpdateOption
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.sdk.BackgroundManager
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.source.entity.IconState
import com.cyrerel.sdk.source.entity.LabelInfo
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.transition.AnimatableWidgetView
import com.cyrerel.sdk.transition.WidgetContainer
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.LabeledContainerView
import com.cyrerel.ui.common.ScreenManagerUtil
import com.cyrerel.ui.common.blurbackground.BlurBackgroundController
import com.cyrerel.ui.common.blurbackground.BlurBackgroundControllerFactory

import dagger.hilt.EntryPoints

import kotlin.math.hypot

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * When lifecycleOwner is given, onAttachedToWindow builds the label's LiveData and binds it.
 * isPreview is only handed to the background controller factory. appWidgetHostView must be a
 * HoneyAppWidgetHostView, or the cast below throws during construction.
 */
class WidgetHostViewContainer(
    context: Context,
    private val appWidgetInfo: AppWidgetProviderInfo?,
    appWidgetHostView: AppWidgetHostView,
    spannableStyle: SpannableStyle,
    private val lifecycleOwner: LifecycleOwner? = null,
    backgroundManager: BackgroundManager,
    isPreview: Boolean = false
) : LabeledContainerView(context), View.OnLongClickListener, WidgetDropAcceptable, SpannableWidgetView,
    OutlineInfoProvider, WidgetContainer, BlurBackgroundContainer, LogTag {
    override val TAG: String = "WidgetHostViewContainer"

    override val dropTargetType: Int = 0
    override val containerId: Int = -1
    override val view: View = this

    override var spanX: Int = 1
    override var spanY: Int = 1

    /**
     * Span limits, size flags, standard/non-standard kind and condition are all read live from the
     * host view, so they follow whatever widget it currently holds.
     */
    override val minSpanX get() = honeyAppWidgetHostView.minSpanX
    override val minSpanY get() = honeyAppWidgetHostView.minSpanY
    override val maxSpanX get() = honeyAppWidgetHostView.maxSpanX
    override val maxSpanY get() = honeyAppWidgetHostView.maxSpanY
    override val sizeFlags get() = honeyAppWidgetHostView.sizeFlags
    override val hasStandardWidget get() = honeyAppWidgetHostView.hasStandardWidget
    override val hasNonStandardWidget get() = honeyAppWidgetHostView.hasNonStandardWidget
    /**
     * Measured size halved with integer division, for example 301x150 gives (150, 75); it is (0,
     * 0) before the first measure.
     */
    override val centerPosition get() = Point(measuredWidth / 2, measuredHeight / 2)
    override val condition get() = honeyAppWidgetHostView.condition

    override var spannableStyle: SpannableStyle

    val appWidgetId: Int
        get() = honeyAppWidgetHostView.appWidgetId

    /**
     * The unchecked cast makes HoneyAppWidgetHostView a hard precondition; every delegate in this
     * class relies on it.
     */
    val honeyAppWidgetHostView: HoneyAppWidgetHostView =
        appWidgetHostView as HoneyAppWidgetHostView

    /**
     * Sits between this container and the host view. The FrameLayout.LayoutParams and margins set
     * in setContainerExpandResult are therefore resolved against this match-parent frame.
     */
    private val dummyWidgetContainer = FrameLayout(context)

    var expandResult: ExpandResult? = null
        private set

    override val blurContainerView: ViewGroup
        get() = this

    override val screenManager: HoneyScreenManager = ScreenManagerUtil.getScreenManager(context)

    /**
     * Resolved through the Hilt entry point on every access rather than cached, so each touch
     * check pays one lookup.
     */
    private val systemController
        get() = EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility.getHoneySystemController()
    private val longPressHelper =
        CheckLongPressHelper(view, this)
    // moving farther than the touch slop cancels the pending long press
    private val touchSlop = ViewConfiguration.get(context).scaledTouchSlop
    /**
     * Both values are captured on ACTION_DOWN and read on ACTION_MOVE by triggerCancelLongPress.
     */
    private var lastMotion = PointF()
    private var widgetExpandRatio = 1.0f

    /**
     * The host view's scale applies only while the container is placed in a CellLayout; elsewhere
     * the slop is not scaled.
     */
    private val widgetScale: Float
        get() = if (layoutParams is CellLayout.LayoutParams) {
            honeyAppWidgetHostView.scale
        } else {
            1.0f
        }

    /**
     * Holds the running resize set so a new resize can cancel it; the end listener clears it.
     */
    private var resizeAnimator: AnimatorSet? = null

    /**
     * A fresh Point on each call. It is passed as a function reference so holders always see the
     * current span, not a snapshot.
     */
    internal fun getSpanSize() = Point(spanX, spanY)

    private val backgroundController: BlurBackgroundController
    private val widgetBackgroundViewsAnimator: ValueAnimator
    /**
     * Last label, corner radii and transparency reported by the standard widget's state update listener.
     */
    internal var lastAppWidgetLabel: String? = null
    /**
     * Null until the widget reports radii. The controller callback turns null into an empty array,
     * while the host view callback receives null as is.
     */
    private var lastCornerRadiusArray: FloatArray? = null
    private var lastHasTransparentBackground: Boolean = false

    /**
     * Only standard widgets get the state listener. Each of label, radii and transparency is
     * compared with its last value and its handler runs only on a real change, so repeated
     * identical reports cost nothing.
     */
    private fun registerLabelUpdateListener() {
        if (!hasStandardWidget) return

        honeyAppWidgetHostView.setOnAppWidgetStateUpdateListener { label,
                                                                   floatArray,
                                                                   transparent ->
            if (lastAppWidgetLabel != label) {
                info("[onAppWidgetStateUpdate] appWidgetId: $appWidgetId label - before: $lastAppWidgetLabel, after: $label")
                lastAppWidgetLabel = label
                onUpdateLabel()
            }

            // contentEquals treats two nulls as equal and a null against a non-null array as
            // different, so the first non-null report always triggers an update.
            if (!(lastCornerRadiusArray contentEquals floatArray)) {
                info(
                    "[onAppWidgetStateUpdate] appWidgetId: $appWidgetId cornerRadiusArray - before: ${lastCornerRadiusArray.contentToString()}, after: ${floatArray.contentToString()}"
                )
                lastCornerRadiusArray = floatArray
                onUpdateCornerRadiusArray()
            }

            if (lastHasTransparentBackground != transparent) {
                info("[onAppWidgetStateUpdate] appWidgetId: $appWidgetId transparent - before: $lastHasTransparentBackground, after: $transparent")
                lastHasTransparentBackground = transparent
                onUpdateTransparentBackground()
            }
        }
    }

    private fun onUpdateLabel() {
        updateLabel(true)
    }

    /**
     * Both the blur background outline and the host view's clipping must follow the new radii, or
     * the background and the widget corners drift apart.
     */
    private fun onUpdateCornerRadiusArray() {
        backgroundController.updateBackgroundOutline()
        honeyAppWidgetHostView.updateRoundedCorners()
    }

    private fun onUpdateTransparentBackground() {
        updateBackgroundStyle()
    }

    /**
     * The listeners are attached only if the host view is standardized at registration time. The
     * label callback checks isStandardized again when it fires, because that state can change
     * afterwards.
     */
    private fun registerHostViewListeners() {
        honeyAppWidgetHostView.apply {
            if (isStandardized) {
                // The background controller needs to know whether the RemoteViews come from
                // another package, and the background style is refreshed immediately after that
                // flag changes.
                onUpdatePackageChangedListener = { isPackageChanged ->
                    backgroundController.otherPackageRemoteView = isPackageChanged
                    updateBackgroundStyle()
                }
                onUpdateOutlineProvider = {
                    backgroundController.updateBackgroundOutline()
                }
                onUpdateAppWidgetListener = { shouldLoadLabel ->
                    if (isStandardized)  updateLabel(shouldLoadLabel)
                }
            }
        }
    }

    private fun registerCellSizeCallback() {
        backgroundController.setSpanSizeCallback(::getSpanSize)
        honeyAppWidgetHostView.spanSize = ::getSpanSize
    }

    /**
     * Both consumers read lastCornerRadiusArray lazily through lambdas, so radii reported later by
     * the state listener are seen without re-registering.
     */
    private fun registerCornerRadiusCallback() {
        backgroundController.setCornerRadiusArrayCallback { lastCornerRadiusArray ?: FloatArray(0) }
        honeyAppWidgetHostView.cornerRadius = { lastCornerRadiusArray }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()

        // The label LiveData starts from currentLabel, and later changes are pushed by the
        // currentLabel setter.
        if (lifecycleOwner != null) {
            labelBinding.info = LabelInfo(
                MutableLiveData<CharSequence>(currentLabel),
                spannableStyle.labelVisibility,
                MutableLiveData<IconState>(IconState.NONE),
                spannableStyle.labelStyle
            )
            labelBinding.lifecycleOwner = lifecycleOwner
        }
        // A standard widget without RemoteViews yet has likely not reported its own label.
        // Delaying the lookup by UPDATE_LABEL_TIME_OUT_MS gives the state listener time to fill
        // lastAppWidgetLabel first.
        val needToDelay = hasStandardWidget && honeyAppWidgetHostView.lastRemoteViews == null
        updateLabel(true, needToDelay)
        backgroundController.registerObservers()
    }

    override fun onDetachedFromWindow() {
        // Observers are unregistered before super detaches, mirroring registration after super in
        // onAttachedToWindow.
        backgroundController.unRegisterObservers()
        super.onDetachedFromWindow()
    }

    /**
     * Resizability checks in every direction are answered entirely by the host view for the given
     * target span and cell origin.
     */
    override fun isHorizontallyResizable(
        targetSpan: Point,
        cellX: Int,
        cellY: Int
    ): Boolean = honeyAppWidgetHostView.isHorizontallyResizable(targetSpan, cellX, cellY)

    override fun isVerticallyResizable(
        targetSpan: Point,
        cellX: Int,
        cellY: Int
    ): Boolean = honeyAppWidgetHostView.isVerticallyResizable(targetSpan, cellX, cellY)

    override fun isDiagonallyResizable(
        targetSpan: Point,
        cellX: Int,
        cellY: Int
    ): Boolean = honeyAppWidgetHostView.isDiagonallyResizable(targetSpan, cellX, cellY)

    /**
     * Validates the style against the current span, updates the style and layout using that span
     * as the previous one, and only then records the new span and forwards the size to the host
     * view.
     */
    override fun updateWidgetSize(
        span: Point,
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult?,
        deltaDirection: Point?,
        freeGridScale: Float,
        updateOption: (widgetScale: Int, context: Context, view: View, size: Point, condition: WidgetCondition) -> Unit
    ) {
        val appWidgetId = honeyAppWidgetHostView.appWidgetId
        info("updateWidgetSize $spannableStyle : $appWidgetId")
        // The check uses the spans from before this update, so an invalid incoming style is logged
        // against the size it is leaving.
        lastValidationCheckResult =
            checkValidation(spannableStyle = spannableStyle, newSpanX = spanX, newSpanY = spanY)
        updateSpannableStyle(
            spannableStyle = spannableStyle,
            expandResult = expandResult,
            option = UpdateOption(
                deltaDirection = deltaDirection
            ),
            freeGridScale = freeGridScale,
            targetSpan = span
        )

        // Assigned after updateSpannableStyle on purpose: that call captures Point(spanX, spanY)
        // as the previous span for the resize animation, and assigning first would make the
        // previous and target spans equal.
        spanX = span.x
        spanY = span.y
        honeyAppWidgetHostView.apply {
            // The initial layout size is derived from the target span before the host view handles
            // the update itself.
            setInitialLayoutSize(templateSpanManager.getAppWidgetSize(span))
            updateWidgetSize(
                span,
                spannableStyle,
                expandResult,
                deltaDirection,
                freeGridScale,
                updateOption
            )
        }
    }

    override fun isSupportedResize(flag: Int): Boolean =
        honeyAppWidgetHostView.isSupportedResize(flag)

    /**
     * Placing the view in a CellLayout overwrites spanX and spanY with the cell spans. Other
     * parent types leave them unchanged.
     */
    override fun setLayoutParams(params: ViewGroup.LayoutParams?) {
        super.setLayoutParams(params)
        if (params is CellLayout.LayoutParams) {
            spanX = params.cellHSpan
            spanY = params.cellVSpan
        }
    }

    /**
     * The listener is given to the helper, which detects long presses from intercepted touches, as
     * well as to the view itself.
     */
    override fun setOnLongClickListener(l: OnLongClickListener?) {
        longPressHelper.setOnLongClickListener(l)
        super.setOnLongClickListener(l)
    }

    override fun cancelLongPress() {
        super.cancelLongPress()
        longPressHelper.cancelLongPress()
    }

    /**
     * DOWN, CANCEL and UP are reported through sendItemTouch with raw screen coordinates before
     * any decision about interception.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (MotionEvent.ACTION_DOWN == ev.action ||
            MotionEvent.ACTION_CANCEL == ev.action ||
            MotionEvent.ACTION_UP == ev.action
        ) {
            sendItemTouch(viewScope, ev.action, PointF(ev.rawX, ev.rawY))
        }

        // Intercepting takes the gesture away from the widget content. In sticker state
        // onTouchEvent then returns false, so the gesture falls through to the parent.
        if (screenManager.isOnStateTransition ||
            honeyAppWidgetHostView.shouldBlockTouchEvent() ||
            screenManager.isStickerState()
        ) {
            // do not handle long press while on state transition, blocked, or in sticker state
            cancelLongPress()
            return true
        }
        // During a gesture transition with an animating host view, the touch is taken so that
        // onTouchEvent can turn the UP into a click.
        if (shouldHandleTouchEvent()) {
            cancelLongPress()
            return true
        }

        // The helper and the slop check see every event. Interception happens only once the helper
        // has actually fired a long press, and until then the widget content keeps receiving
        // touches.
        longPressHelper.onTouchEvent(ev)
        triggerCancelLongPress(ev)
        return longPressHelper.hasPerformedLongPress()
    }

    /**
     * Consumes the long click so no further handling runs.
     */
    override fun onLongClick(v: View) = true

    var currentLabel: String = ""
        internal set(label) {
            // Once the widget has reported its own label, any other value is ignored. For example,
            // with lastAppWidgetLabel "Clock", setting "Clock app" is dropped and the field keeps
            // its value.
            if (lastAppWidgetLabel != null && label != lastAppWidgetLabel) return
            field = label

            viewScope.launch {
                info("Request to change label. appWidgetId: ${appWidgetId}, label: $label")
                labelBinding.info?.label?.value = label
            }
        }

    /**
     * Runs off the main thread and writes the result back on Main. The widget-reported label wins,
     * then the owning application's label, then the provider label, then an empty string.
     */
    private fun updateLabel(
        shouldLoadLabel: Boolean, needToDelay: Boolean = false
    ) {
        if (!shouldLoadLabel) return
        viewScope.launch(Dispatchers.Default) {
            if (needToDelay) {
                delay(UPDATE_LABEL_TIME_OUT_MS)
            }
            // A reported label short-circuits the package manager lookups entirely.
            lastAppWidgetLabel?.let { label ->
                withContext(Dispatchers.Main) {
                    currentLabel = label
                }
                return@launch
            }

            // A package that cannot be found yields null here and falls through to the provider
            // label instead of failing.
            val pmLabel = try {
                appWidgetInfo?.activityInfo?.packageName?.let {
                    val applicationInfo =
                        context.packageManager.getApplicationInfo(it, 0)
                    applicationInfo.loadLabel(context.packageManager)
                }
            } catch (e: PackageManager.NameNotFoundException) {
                null
            }

            // The application label is skipped for a Google search bar widget, which then shows
            // its provider label. If both loads return null, the label becomes an empty string.
            val finalLabel = pmLabel?.takeIf {
                !condition.isGoogleQsb
            } ?: appWidgetInfo?.loadLabel(context.packageManager) ?: ""

            withContext(Dispatchers.Main) {
                currentLabel = finalLabel.toString()
            }
        }
    }

    /**
     * The threshold grows with the widget's scale. With touchSlop 24 and a scale of 1.5, a move of
     * (30, 20) has hypot 36.06, which truncates to 36 and reaches 36, so the long press is
     * cancelled and the reference point moves to this event.
     */
    private fun triggerCancelLongPress(ev: MotionEvent) {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                lastMotion = PointF(ev.x, ev.y)
                widgetExpandRatio = widgetScale
            }

            MotionEvent.ACTION_MOVE -> {
                if (hypot((lastMotion.x - ev.x).toDouble(), (lastMotion.y - ev.y).toDouble())
                        .toInt() >= touchSlop * widgetExpandRatio
                ) {
                    longPressHelper.cancelLongPress()
                    lastMotion = PointF(ev.x, ev.y)
                }
            }

            else -> {}
        }
    }

    /**
     * Order matters: a gesture-transition click takes precedence over blocking, and blocking over
     * sticker state. Otherwise the event goes to the long-press helper and is consumed.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        if (shouldHandleTouchEvent()) {
            if (ev.action == MotionEvent.ACTION_UP) {
                performClick()
            }
            return true
        }

        if (honeyAppWidgetHostView.shouldBlockTouchEvent()) {
            return true
        }

        if (screenManager.isStickerState()) {
            return false
        }

        longPressHelper.onTouchEvent(ev)
        return true
    }

    /**
     * True only while the host view is animating and a gesture transition is running. This same
     * condition gates interception, onTouchEvent and the click listener.
     */
    private fun shouldHandleTouchEvent(): Boolean {
        return honeyAppWidgetHostView.isAnimating() &&
                systemController.isRunning(HoneySystemController.RunningTransition.GESTURE)
    }

    /**
     * Returns null until the view has a positive measured size. Otherwise it builds an outline of
     * the measured size with the drag-preview corner radius.
     */
    override fun getOutlineBitmap(color: Int): Bitmap? {
        if (measuredHeight <= 0 || measuredWidth <= 0) return null
        val radius =
            context.resources.getDimensionPixelSize(com.cyrerel.ui.common.R.dimen.app_widget_drag_preview_radius)
        val density = context.resources.displayMetrics.density
        return DragOutlineGenerator.createSpannableDragOutline(measuredWidth, measuredHeight, color, radius, density)
    }

    /**
     * Bound as the controller's backgroundEnabled, so the background follows the latest
     * transparency report.
     */
    internal fun shouldApplyWidgetBackground(): Boolean = !lastHasTransparentBackground

    /**
     * Stores the new result and computes the margin from the current style. The margin and result
     * are then either animated from the previous result or applied at once.
     */
    private fun setContainerExpandResult(
        expandResult: ExpandResult,
        deltaDirection: Point? = null,
        prevSpannableSize: Size? = null,
        prevSpan: Point? = null,
        targetSpan: Point? = null,
        freeGridScale: Float
    ) {
        info("setContainerExpandResult: ${honeyAppWidgetHostView.appWidgetId} result: $expandResult, freeGridScale: $freeGridScale")
        val prevResult = this.expandResult
        this.expandResult = expandResult

        val margin = WidgetSizeUtil.getWidgetMargin(
            context,
            itemStyle = spannableStyle
        )

        // Animation needs a direction and both spans. updateChildrenLayout re-applies the stored
        // result without these, so it always takes the immediate path.
        if (deltaDirection != null && prevSpan != null && targetSpan != null) {
            performResizeAnimation(
                margin,
                prevResult,
                prevSpannableSize,
                expandResult,
                deltaDirection,
                freeGridScale,
                prevSpan,
                targetSpan
            )
            return
        }

        // Immediate path: the background margin is updated, and the host view gets the result's
        // size with the same margins inside the inner frame.
        backgroundController.updateBackgroundMargin(spannableStyle, margin)
        FrameLayout.LayoutParams(
            expandResult.width,
            expandResult.height
        ).apply {
            setMargins(margin.left, margin.top, margin.right, margin.bottom)
            honeyAppWidgetHostView.layoutParams = this
        }

        honeyAppWidgetHostView.setWidgetExpandResult(expandResult, freeGridScale)
    }

    /*
     * Animates the background views and the host view from the previous span to the target span.
     */
    private fun performResizeAnimation(
        margin: Rect,
        prevResult: ExpandResult?,
        prevSpannableSize: Size?,
        result: ExpandResult,
        deltaDirection: Point,
        freeGridScale: Float,
        prevSpan: Point,
        targetSpan: Point
    ) {
        // A resize already in progress is cancelled so two sets never drive the same views.
        resizeAnimator?.apply {
            cancel()
        }

        // Background animators from the controller are combined with a single host-view resize
        // animator, and all of them are played together.
        val animations: List<Animator> =
            backgroundController.getBackgroundAnimations(
                prevSpannableSize = prevSpannableSize,
                newStyle = spannableStyle,
                margin = margin,
                deltaDirection = deltaDirection,
                prevSpan = prevSpan,
                targetSpan = targetSpan
            ) + listOf(
                WidgetAnimatorCreator.getResizeAnimator(
                    honeyAppWidgetHostView = honeyAppWidgetHostView,
                    prevSpan = prevSpan,
                    targetSpan = targetSpan,
                    prevResult = prevResult,
                    result = result,
                    margin = margin,
                    deltaDirection = deltaDirection,
                    freeGridScale = freeGridScale
                )
            )
        resizeAnimator = AnimatorSet().apply {
            playTogether(animations.toList())
            start()
            // The listener is added after start(), so only the end and cancel callbacks matter.
            // The end callback clears the reference so a finished set is not cancelled again.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    resizeAnimator = null
                }

                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
        }
    }

    /**
     * Captures the old span and size, optionally copies the new style in and moves the background
     * and label, then applies either the given expand result or the stored one.
     */
    override fun updateSpannableStyle(
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult?,
        option: UpdateOption,
        freeGridScale: Float,
        targetSpan: Point?
    ) {
        val originSpan = Point(spanX, spanY)
        lastValidationCheckResult =
            checkValidation(spannableStyle = spannableStyle, newSpanX = spanX, newSpanY = spanY)
        // Read before copySpannableStyle overwrites the style's values, so the resize animation
        // still starts from the old size.
        val prevSpannableSize = this.spannableStyle.size
        // With onlyExpandResult set, the style, background position and label position are left
        // untouched and only the layout result is applied.
        if (!option.onlyExpandResult) {
            copySpannableStyle(spannableStyle)
            backgroundController.updateCurrentPosition()
            setLabelPosition(spannableStyle)
        }

        expandResult?.let {
            setContainerExpandResult(
                it,
                option.deltaDirection,
                prevSpannableSize,
                originSpan,
                targetSpan,
                freeGridScale
            )
        }

        // Without a new result, updateChildrenLayout re-lays the host view using the last stored
        // result.
        if (expandResult == null && option.updateChildrenLayout) {
            this.expandResult?.let { setContainerExpandResult(it, freeGridScale = freeGridScale) }
        }
    }

    override fun onSpannableViewScaleUpdated(
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult?,
        freeGridScale: Float
    ) {
        updateSpannableStyle(
            spannableStyle = spannableStyle,
            expandResult = expandResult,
            freeGridScale = freeGridScale
        )
    }

    /**
     * Callers get a copy so they cannot mutate the shared style object, which this class and the
     * background controller both update in place.
     */
    override fun getSpannableStyleForReading(): SpannableStyle = spannableStyle.copy()

    /**
     * The style is updated in place instead of being replaced, and the same values are mirrored
     * into the controller's own style if it has one.
     */
    private fun copySpannableStyle(newSpannableStyle: SpannableStyle) {
        info("update spannableStyle: ${honeyAppWidgetHostView.appWidgetId} | $newSpannableStyle")
        spannableStyle.copyValue(newSpannableStyle)
        backgroundController.spannableStyle?.copyValue(newSpannableStyle)
    }

    /**
     * The position sums cell-layout origin, cell offset and style offset. For example (0, 200) +
     * (48, 96) + (12, 8) gives (60, 304).
     */
    override fun updateBlurBackground(
        cellLayoutPosition: Point,
        layoutParam: BaseCellLayout.BaseCellLayoutParam
    ) {
        val point = Point(
            cellLayoutPosition.x + layoutParam.x + spannableStyle.position.x,
            cellLayoutPosition.y + layoutParam.y + spannableStyle.position.y
        )

        updateBlurBackground(backgroundViewPosition = point)
    }

    override fun updateBlurBackground(backgroundViewPosition: Point) {
        // A zero or missing top margin is taken to mean layout is not ready. The code waits once
        // for DELAY_TIME_FOR_INIT_MS and then updates regardless; it does not retry.
        viewScope.launch {
            // wait until the margin is ready
            if (((honeyAppWidgetHostView.layoutParams as? MarginLayoutParams)?.topMargin ?: 0) == 0) {
                delay(DELAY_TIME_FOR_INIT_MS)
            }
            backgroundController.updateBlurWidgetBackground(backgroundViewPosition)
        }
    }

    override fun notifyScrollPage(
        scrollX: Int,
        minScrollX: Int,
        maxScrollX: Int,
        pageCount: Int
    ) {
        backgroundController.notifyScrollPage(scrollX, minScrollX, maxScrollX, pageCount)
    }

    override fun notifyScrollContainer(progress: Float) {
        backgroundController.notifyScrollContainer(progress)
    }

    override fun toString(): String {
        val label = labelBinding.info?.label?.value
        val cornerRadiusString = lastCornerRadiusArray.contentToString()
        var additionalInfo = " - $label, appWidgetId=$appWidgetId, alpha=$alpha, spanX=$spanX," +
                " spanY=$spanY, isStandardized: $hasStandardWidget, lastLabel: ${lastAppWidgetLabel}," +
                " lastCornerRadius: $cornerRadiusString, lastTransparent: $lastHasTransparentBackground"

        if (layoutParams is CellLayout.LayoutParams) {
            val params = layoutParams as CellLayout.LayoutParams
            additionalInfo += ", x=${params.cellX}, y=${params.cellY}"
        }
        return super.toString() + additionalInfo
    }

    /**
     * The style and position updates are wrapped in a trace section named with the widget id, and
     * the section is closed even if an update throws.
     */
    override fun updateBackgroundStyle() {
        val section = "updateWidgetBackgroundStyle ${honeyAppWidgetHostView.appWidgetId}"
        try {
            Trace.beginSection(section)
            backgroundController.updateBackgroundStyle()
            backgroundController.updateCurrentPosition()
        } finally {
            Trace.endSection()
        }
    }

    private var lastValidationCheckResult = false
    /**
     * A span or style size of zero or below in either dimension is invalid. The caller stores the
     * result in lastValidationCheckResult, so only a change from valid to invalid is logged and
     * repeated invalid calls stay quiet. Because the flag starts as false, an invalid first check
     * is not logged.
     */
    private fun checkValidation(
        spannableStyle: SpannableStyle,
        newSpanX: Int,
        newSpanY: Int
    ): Boolean {
        if ((newSpanX <= 0 || newSpanY <= 0) ||
            (spannableStyle.size.width <= 0 || spannableStyle.size.height <= 0)
        ) {
            if (lastValidationCheckResult) {
                infoToFile(
                    context, viewScope, buildString {
                        append(
                            "invalid span or spannableStyle - id: $appWidgetId," +
                                    " span: ($newSpanX, $newSpanY), style: $spannableStyle\n"
                        )
                        // At most seven frames are kept, starting with this method itself, so the
                        // log shows the immediate callers.
                        val stackTraces = Throwable().stackTrace
                        val stackTraceCount = stackTraces.size.coerceAtMost(7)
                        for (i in 0 until stackTraceCount) {
                            val stackTraceElement = stackTraces[i]
                            append("\t$stackTraceElement\n")
                        }
                    }
                )
            }
            return false
        }
        return true
    }

    override fun setClipCornerRadius() {
        honeyAppWidgetHostView.setUpForceClipCorners()
        backgroundController.setClipCornerRadius()
    }

    /**
     * The widget's child views can take focus only after the host view marks its children as
     * focused; otherwise focus stays on this container.
     */
    override fun getDescendantFocusability(): Int {
        return if (honeyAppWidgetHostView.childrenFocused) FOCUS_BEFORE_DESCENDANTS
        else FOCUS_BLOCK_DESCENDANTS
    }

    /**
     * The host view sees each key first, but the result always comes from super, so the host view
     * cannot consume the key here.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        honeyAppWidgetHostView.onKeyDown(keyCode, event)
        return super.onKeyDown(keyCode, event)
    }

    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        honeyAppWidgetHostView.onKeyUp(keyCode, event)
        return super.onKeyUp(keyCode, event)
    }

    /**
     * Gaining focus on the container pulls focus state out of the widget's children, so the next
     * key navigation starts at the container level.
     */
    override fun onFocusChanged(gainFocus: Boolean, direction: Int, previouslyFocusedRect: Rect?) {
        if (gainFocus) {
            honeyAppWidgetHostView.childrenFocused = false
            honeyAppWidgetHostView.dispatchChildFocus(false)
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    /**
     * Releasing Escape or Back while inside the widget's children returns focus to the container
     * and consumes the event. Other keys take the normal path.
     */
    override fun dispatchKeyEvent(event: KeyEvent): Boolean {
        if (honeyAppWidgetHostView.childrenFocused &&
            (event.keyCode == KeyEvent.KEYCODE_ESCAPE || event.keyCode == KeyEvent.KEYCODE_BACK) &&
            event.action == KeyEvent.ACTION_UP
        ) {
            honeyAppWidgetHostView.childrenFocused = false
            requestFocus()
            return true
        }
        return super.dispatchKeyEvent(event)
    }

    /**
     * Any running label fade is cancelled first. If the label already has the target alpha, the
     * method returns without animating and without calling doOnEnd.
     */
    private fun startLabelAlphaAnimation(
        fromAlpha: Float,
        toAlpha: Float,
        doOnEnd: () -> Unit
    ) {
        alphaAnimator?.apply {
            cancel()
        }
        alphaAnimator = null

        if (labelBinding.label.alpha == toAlpha) {
            return
        }

        val animator = ValueAnimator.ofFloat(fromAlpha, toAlpha)
        alphaAnimator = animator
        animator.apply {
            duration = ALPHA_ANIMATION_DURATION_MS
            startDelay = WIDGET_LABEL_ALPHA_START_DELAY_MS
            interpolator = WIDGET_LABEL_ALPHA_INTERPOLATOR

            addUpdateListener { anim ->
                labelBinding.label.alpha = anim.animatedValue as Float
            }

            // On end the target alpha is set exactly, the stored animator is cleared, the view is
            // redrawn and doOnEnd runs.
            addListener(object : Animator.AnimatorListener {
                override fun onAnimationEnd(animation: Animator) {
                    labelBinding.label.alpha = toAlpha
                    alphaAnimator = null
                    invalidate()
                    doOnEnd()
                }

                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {}
                override fun onAnimationRepeat(animation: Animator) {}
            })
            start()
        }
    }

    /**
     * Fades the background from 0 to 1 over WIDGET_BACKGROUND_REVEAL_DURATION_MS using the
     * animator built in init.
     */
    override fun animateBackgroundAlpha() {
        widgetBackgroundViewsAnimator.start()
    }

    override val targetWidgetView: View get() {
        return honeyAppWidgetHostView
    }

    /**
     * Cancelling an Animator also calls onAnimationEnd, which sets the alpha to 1. Setting the
     * requested alpha afterwards makes it win.
     */
    override fun setBackgroundAlpha(alpha: Float) {
        if (widgetBackgroundViewsAnimator.isStarted) {
            widgetBackgroundViewsAnimator.cancel()
        }
        backgroundController.setAlpha(alpha)
    }

    /**
     * Only the nearest AnimatableWidgetView ancestor is checked. If it is a stacked widget its
     * item id is used; otherwise, or without such an ancestor, this item's own id is used.
     */
    override val itemIdForAnim: Int get() {
        val stackedChild = ancestors.filterIsInstance<AnimatableWidgetView>().firstOrNull()
        return if (stackedChild != null && stackedChild.isStackedWidget()) {
            stackedChild.itemId
        } else {
            itemId
        }
    }

    override fun isScrollable(): Boolean {
        return honeyAppWidgetHostView.isScrollable()
    }

    override fun getSmartSuggestionWidgetIds(): ArrayList<Int> {
        return honeyAppWidgetHostView.getSmartSuggestionWidgetIds()
    }

    private var alphaAnimator: ValueAnimator? = null
    /**
     * Without animation the alpha is set at once and doOnEnd is not called. With animation the
     * request is ignored while dragging; otherwise the label fades from its current alpha.
     */
    override fun updateLabelVisibility(
        show: Boolean,
        withAnimation: Boolean,
        doOnEnd: () -> Unit
    ) {
        val to = if (show) 1.0f else 0f
        if (!withAnimation) {
            alphaAnimator?.cancel()
            if (labelBinding.label.alpha == to) {
                return
            }

            labelBinding.label.alpha = to
            return
        }

        if (isDragging) return

        canDrawRenderer = show
        val from = labelBinding.label.alpha
        startLabelAlphaAnimation(
            fromAlpha = from,
            toAlpha = to,
            doOnEnd = doOnEnd
        )
    }

    private var isDragging = false
    /**
     * The dragging flag is set before the label is hidden, and cleared before it is shown again,
     * so it matches the drag state when updateLabelVisibility checks it.
     */
    override fun onStartDragAnimation() {
        isDragging = true
        updateLabelVisibility(show = false)
    }

    override fun onEndDragAnimation() {
        isDragging = false
        updateLabelVisibility(show = true)
    }

    /**
     * Times are in milliseconds. The label fade lasts 100 with a 100 start delay, the background
     * reveal lasts 500, and the label lookup waits up to 1000.
     */
    companion object {
        private const val DELAY_TIME_FOR_INIT_MS = 100L
        private const val UPDATE_LABEL_TIME_OUT_MS = 1000L

        private const val WIDGET_BACKGROUND_REVEAL_DURATION_MS = 500L
        private val WIDGET_BACKGROUND_REVEAL_INTERPOLATOR =
            PathInterpolator(0.33f, 0.0f, 0.1f, 1.0f)

        private const val WIDGET_LABEL_ALPHA_START_DELAY_MS = 100L
        private val WIDGET_LABEL_ALPHA_INTERPOLATOR =
            PathInterpolator(0.22f, 0.25f, 0.1f, 1.0f)

        private const val ALPHA_ANIMATION_DURATION_MS = 100L
    }

    init {
        this.spannableStyle = spannableStyle

        clipChildren = false

        // The factory receives the widget kind, the preview flag and whether rounded corners are
        // skipped, all read from the host view at construction time.
        backgroundController = BlurBackgroundControllerFactory(
            context,
            backgroundManager,
            hasStandardWidget,
            isPreview,
            honeyAppWidgetHostView.checkSkipRoundedCorners()
        ).create().apply {
            backgroundEnabled = ::shouldApplyWidgetBackground
            // True only when the host view already has RemoteViews whose package differs from the
            // provider package. Before any RemoteViews exist the flag is false.
            otherPackageRemoteView = (
                honeyAppWidgetHostView.lastRemoteViews?.let {
                    it.`package` != honeyAppWidgetHostView.appWidgetInfo.provider.packageName
                } ?: false
            )
            addBackgroundView(this@WidgetHostViewContainer, this@WidgetHostViewContainer.appWidgetId)
        }

        // The registration steps run after the controller exists because each of their callbacks
        // uses backgroundController.
        registerLabelUpdateListener()
        registerHostViewListeners()
        registerCellSizeCallback()
        registerCornerRadiusCallback()

        // Hierarchy: this container, then the match-parent inner frame, then the host view.
        // Background views were already added by the controller above.
        addView(
            dummyWidgetContainer,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )
        dummyWidgetContainer.addView(
            honeyAppWidgetHostView,
            FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT)
        )

        // Runs on every attach, so the controller's update events are set up again after each
        // re-attach.
        addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
            override fun onViewAttachedToWindow(v: View) {
                backgroundController.initUpdateEvent(this@WidgetHostViewContainer)
            }

            override fun onViewDetachedFromWindow(v: View) {
            }
        })

        widgetBackgroundViewsAnimator =
            ValueAnimator.ofFloat(0f, 1.0f).apply {
                duration = WIDGET_BACKGROUND_REVEAL_DURATION_MS
                interpolator = WIDGET_BACKGROUND_REVEAL_INTERPOLATOR

                addUpdateListener { anim ->
                    val value = anim.animatedValue as Float
                    backgroundController.setAlpha(value)
                }

                // The end callback pins the alpha at exactly 1. It also runs when
                // setBackgroundAlpha cancels the reveal.
                addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        backgroundController.setAlpha(1f)
                    }

                    override fun onAnimationCancel(animation: Animator) {}
                    override fun onAnimationRepeat(animation: Animator) {}
                    override fun onAnimationStart(animation: Animator) {}
                })
            }

        // Clicks act only under the same gesture-transition condition that makes onTouchEvent call
        // performClick on UP, and they then force the same-app launch animation.
        setOnClickListener {
            if (!shouldHandleTouchEvent()) {
                return@setOnClickListener
            }

            info("performClick widgetHostViewContainer")
            systemController.playSameAppLaunchForwardForcibly()
        }
    }
}
