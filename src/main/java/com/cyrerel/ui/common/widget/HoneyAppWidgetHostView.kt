/*
 * Hosts one app widget on the home screen on top of the Glance host view, adding span-based resize
 * rules, enforced rounded corners, deferred RemoteViews updates, touch arbitration, key focus
 * handling and a cached snapshot overlay. updateAppWidget records the newest RemoteViews in
 * lastRemoteViews and usually defers applying them until the resume delay and the transition await
 * finish. Pending updates are tracked in updateJobList, and onAttachedToWindow replays any whose
 * job ended cancelled; updateAppWidgetInternal drops every update except the newest. onLayout
 * recomputes the pivot and corner outline, and draw can clip to the enforced path once after
 * setUpForceClipCorners. captureWidgetView saves such a clipped render as a PNG, and
 * updateCachedWidget later lays that image over the widget until the real content arrives.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetProviderInfo
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Outline
import android.graphics.Path
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.GradientDrawable
import android.os.Bundle
import android.os.Trace
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewConfiguration
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.accessibility.AccessibilityNodeInfo
import android.widget.AdapterView
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RemoteViews
import android.widget.StackView

import androidx.annotation.VisibleForTesting
import androidx.core.view.children
import androidx.glance.oneui.common.AppWidgetSize
import androidx.glance.oneui.host.GlanceAppWidgetHostInfo
import androidx.glance.oneui.host.GlanceAppWidgetHostView

import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.drag.DragOutlineGenerator
import com.cyrerel.common.interfaces.drag.OutlineInfoProvider
import com.cyrerel.common.interfaces.drag.OutlinePathProvider
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.log.warn
import com.cyrerel.common.universalswitch.UniversalSwitchInfo
import com.cyrerel.common.universalswitch.UniversalSwitchOperable
import com.cyrerel.common.utils.scale
import com.cyrerel.common.utils.viewScope
import com.cyrerel.common.widget.ExpandResult
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.common.widget.WidgetCondition
import com.cyrerel.sdk.ComponentConstants
import com.cyrerel.sdk.HomeScreen
import com.cyrerel.sdk.HoneyScreen
import com.cyrerel.sdk.HoneyScreenManager
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.HoneyState
import com.cyrerel.sdk.UserHandleWrapper
import com.cyrerel.sdk.getEvent
import com.cyrerel.sdk.isKnoxId
import com.cyrerel.sdk.source.entity.FreeGridItemEvent
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.transition.AnimatableWidgetView
import com.cyrerel.ui.common.DualAppUtils
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.reflection.AppWidgetHostViewReflection
import com.cyrerel.ui.common.util.BitmapUtils
import com.cyrerel.ui.common.util.FileUtils
import com.cyrerel.ui.common.widget.RoundedCornerEnforcement.RoundedCornerType

import dagger.hilt.EntryPoints

import java.io.File
import java.util.ArrayList
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

import kotlin.Pair

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * The primary constructor falls back to GlanceUtil.HOST_INFO when no host info is given; the
 * secondary constructor also takes the restored flag.
 */
open class HoneyAppWidgetHostView(
    context: Context,
    hostInfo: GlanceAppWidgetHostInfo = GlanceUtil.HOST_INFO
) : GlanceAppWidgetHostView(context, hostInfo),
    WidgetDropAcceptable, SpannableWidgetView, AnimatableWidgetView, OutlineInfoProvider,
    UniversalSwitchOperable, OutlinePathProvider, WorkspaceInfoProvider, LogTag {

    override val TAG: String = "HoneyAppWidgetHostView"
    override val view: View
        get() = this
    /**
     * Always -1 for this view; subclasses do not change it here because the getter is not open.
     */
    override val containerId: Int
        get() = -1
    override val dropTargetType: Int = 0
    /**
     * Open so that subclasses can return false; logForHomeWidget stays quiet only when this is
     * false and appWidgetId is -1.
     */
    open val attachedToWorkspace: Boolean
        get() = true

    var expandResult: ExpandResult? = null
    /**
     * All four span bounds read from HoneyAppWidgetProviderInfo; for any other provider info type,
     * or none, each falls back to 1 through getDefaultSpanValue, which also logs on every read.
     */
    override val minSpanX: Int
        get() = (appWidgetInfo as? HoneyAppWidgetProviderInfo)?.minSpanX
            ?: getDefaultSpanValue()
    override val minSpanY: Int
        get() = (appWidgetInfo as? HoneyAppWidgetProviderInfo)?.minSpanY
            ?: getDefaultSpanValue()
    override val maxSpanX: Int
        get() = (appWidgetInfo as? HoneyAppWidgetProviderInfo)?.maxSpanX
            ?: getDefaultSpanValue()
    override val maxSpanY: Int
        get() = (appWidgetInfo as? HoneyAppWidgetProviderInfo)?.maxSpanY
            ?: getDefaultSpanValue()
    /**
     * Combines every entry of the inherited widgetSizeList into one AppWidgetSize; toString prints
     * it as an Int.
     */
    override val sizeFlags: AppWidgetSize
        get() = AppWidgetSize.combine(widgetSizeList)
    /**
     * Rebuilt on every read from the current span bounds, with a zero first point; it is passed to
     * WidgetSpanUtil only for standardized widgets.
     */
    private val spanValue: SpanValues
        get() = SpanValues(
            Point(0, 0),
            Point(minSpanX, minSpanY),
            Point(maxSpanX, maxSpanY)
        )

    override var universalSwitchInfo: UniversalSwitchInfo? = null

    override val hasStandardWidget: Boolean
        get() = isStandardized
    override val hasNonStandardWidget: Boolean
        get() = !isStandardized

    override var moveToOther: Boolean = false

    /**
     * A snapshot of four flags, including restored; updateWidgetSize hands it to the caller's
     * updateOption callback.
     */
    override val condition: WidgetCondition
        get() = WidgetCondition(isStandardized, isGoogleQSB, isSmartSuggestion, restored)

    override var spanSize: (() -> Point)? = null

    var cornerRadius: (() -> FloatArray?)? = null

    /**
     * Resolved from the home app context, and used to pick the per-display component by this
     * context's display id.
     */
    private val generatedComponentManager = EntryPoints.get(
        context.getHomeAppContext(), HoneyGeneratedComponentManagerEntryPoint::class.java
    ).cyreRelComponent

    /**
     * Resolved once at construction for the display this context belongs to; getRoundedCornerType
     * reads it on every corner computation.
     */
    val templateSpanManager =
        EntryPoints.get(
            generatedComponentManager.generatedComponent(context.display.displayId), CyreRelComponentEntryPoint::class.java
        ).templateSpanManager

    private val singletonEntryPoint = EntryPoints.get(
        context.getHomeAppContext(), SingletonEntryPoint::class.java
    )
    /**
     * These two gate deferred widget updates: the remaining resume delay is waited out first, then
     * the transition await.
     */
    private val appTransitionAnimationAwait = singletonEntryPoint.appTransitionAnimationAwait
    private val resumeTimer = singletonEntryPoint.resumeTimer

    /**
     * While non-null, getEnforcedPath uses this in place of enforcedCornerRadius; both are divided
     * by the current scale.
     */
    var realTimeRadiusForResizing: Float? = null

    override var containerItemId: Int = -1
    override var itemId: Int = -1
    override val centerPosition: Point
        get() = Point(measuredWidth / 2, measuredHeight / 2)

    /**
     * True installs the shared pool executor and false removes any executor. The backing field
     * changes only through this setter, so init installing the pool executor does not set it.
     */
    var enableExecutor = false
        set(value) {
            if (value) {
                setExecutor(THREAD_POOL_EXECUTOR)
            } else {
                setExecutor(null)
            }
            field = value
        }

    private val layoutInflater = LayoutInflater.from(context)

    var initialWidgetView: View? = null

    /**
     * Looked up by resource name in the app package at construction; it is the large bound passed
     * to RoundedCornerEnforcement.getRoundedCorner.
     */
    private val largeRectCornerRadius: Float =
        context.resources.getDimension(
            context.applicationContext.resources.getIdentifier(
                "enforced_rounded_corner_max_radius", "dimen", context.packageName
            )
        )

    /**
     * The minimum-height bound, passed to getRoundedCorner next to the large one.
     */
    private val smallRectCornerRadius: Float =
        context.resources.getDimension(
            context.applicationContext.resources.getIdentifier(
                "enforced_rounded_corner_max_radius_in_minimum_height",
                "dimen",
                context.packageName
            )
        )

    /**
     * This calculates a rectangle fully enclosed by the background drawable to prevent rendering issues
     * caused by transparent padding in the drawable's border.
     */
    private val enforcedRectangle = Rect()

    /**
     * Outline alpha 0 keeps the outline from casting a visible shadow. Standardized widgets, and
     * widgets with no enforced rectangle or no positive radius, get the enforced path. Other
     * widgets get a round rect over enforcedRectangle. For example, a background inset by 8px with
     * a 24px radius gives that inset rect with 24px corners.
     */
    private val cornerRadiusEnforcementOutline = object : ViewOutlineProvider() {
        override fun getOutline(view: View, outline: Outline) {
            outline.setAlpha(0.0f)
            if (isStandardized || enforcedRectangle.isEmpty || enforcedCornerRadius <= 0f) {
                outline.setPath(getEnforcedPath())
            } else {
                outline.setRoundRect(enforcedRectangle, enforcedCornerRadius)
            }
        }
    }

    /**
     * Used only on ACTION_UP to log the provider package and class.
     */
    private val widgetLoggingHelper = WidgetLoggingHelper(context.getHomeAppContext())

    /**
     * Raw screen coordinates from ACTION_DOWN; isVerticalScroll measures later moves against the y
     * value.
     */
    private val touchDownCoordinate = PointF()
    override fun isStackedWidget(): Boolean = false
    /**
     * Both are reset on each ACTION_DOWN. isScrolling is cleared after the first disallow request,
     * so each gesture asks the ancestor only once.
     */
    private var isScrollable = false
    private var isScrolling = false
    /**
     * The snapshot overlay from updateCachedWidget; while it is non-null, addView hides or reveals
     * incoming content instead of simply adding it.
     */
    internal var cachedImageView: ImageView? = null
    /**
     * True while key focus has moved inside the widget's children; it drives descendant
     * focusability, key handling and unhandled moves.
     */
    var childrenFocused = false

    /**
     * Each entry pairs RemoteViews with the job applying them. A copy-on-write list lets
     * onAttachedToWindow remove entries while it iterates, and lets jobs remove their own entry.
     */
    private val updateJobList = CopyOnWriteArrayList<Pair<RemoteViews, Job>>()
    /**
     * Receives whether the applied RemoteViews were non-null, after the base host applied them.
     */
    internal var onUpdateAppWidgetListener : ((isUpdated: Boolean) -> Unit)? = null
    /**
     * Fires when the incoming package differs from the last applied one, first application
     * included; its argument is whether that package differs from the provider's package.
     */
    internal var onUpdatePackageChangedListener : ((isChanged: Boolean) -> Unit)? = null
    /**
     * Invoked after every outline provider swap in applyRoundedCorner and resetRoundedCorners.
     */
    internal var onUpdateOutlineProvider : (() -> Unit)? = null
    /**
     * Set as soon as an update arrives, before any deferral, so that older deferred updates can
     * recognise they are stale.
     */
    var lastRemoteViews: RemoteViews? = null
        private set
    /**
     * The package of the last RemoteViews applied; it becomes null after null RemoteViews are
     * applied.
     */
    private var lastAppliedInfo: RemoteViewInfo? = null

    /**
     * Equality depends only on the package string, so repeated updates from one package count as
     * unchanged.
     */
    data class RemoteViewInfo(val packages: String)

    /**
     * Set only by the secondary constructor; it makes getDefaultView inflate restored_widget and
     * is reported in condition.
     */
    private var restored = false

    constructor(
        context: Context, hostInfo: GlanceAppWidgetHostInfo, restored: Boolean
    ) : this(context, hostInfo) {
        this.restored = restored
        // Width and height are still 0 during construction, so this records a 0x0 result with
        // ratio 1 until setWidgetExpandResult replaces it.
        expandResult = ExpandResult(width, height, 1F)
    }

    init {
        // Every instance starts focusable and runs RemoteViews inflation on the shared pool,
        // whatever enableExecutor holds.
        focusable = View.FOCUSABLE
        setExecutor(THREAD_POOL_EXECUTOR)
    }

    /**
     * Pins the pivot to the top-left corner, or to the top-right at result.width in RTL. Scale is
     * the expand ratio times freeGridScale; for example, a ratio of 0.8 and a freeGridScale of
     * 1.25 give scale 1.0.
     */
    open fun setWidgetExpandResult(result: ExpandResult, freeGridScale: Float) {
        info("setWidgetExpandResult() $result (widget id = $appWidgetId)")
        expandResult = result
        pivotX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            result.width.toFloat()
        } else {
            0f
        }
        pivotY = 0f
        this.scale = (expandResult?.ratio ?: 1F) * freeGridScale
        requestLayout()
    }

    /**
     * The pivot and corners are recomputed after super lays out the children, so the outline uses
     * the new size. The finally block ends the trace section even if layout throws.
     */
    override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) {
        "widget onLayout $appWidgetId".run {
            try {
                Trace.beginSection(this)
                super.onLayout(changed, left, top, right, bottom)
                updatePivotByLayoutDirection()
                updateRoundedCorners()
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Logs on every call, because each span getter falls back here whenever the provider info is
     * not HoneyAppWidgetProviderInfo.
     */
    private fun getDefaultSpanValue(): Int {
        logForHomeWidget("appWidgetInfo for $appWidgetId is null")
        return 1
    }

    /**
     * Recomputed on each call from the spanSize and cornerRadius lambdas, which become null when
     * unset, and from the standardized flag.
     */
    private fun getRoundedCornerType(): RoundedCornerType =
        RoundedCornerEnforcement.getRoundedCornerType(spanSize?.invoke(), templateSpanManager, isStandardized, cornerRadius?.invoke())

    /**
     * LEAF is the only type treated as irregular; draw then paints the background before the
     * children.
     */
    private fun isIrregularShape(): Boolean =
        RoundedCornerType.LEAF == getRoundedCornerType()

    /**
     * Depends on the current view height, so it changes with layout; smallRectCornerRadius and
     * largeRectCornerRadius are the bounds.
     */
    override val enforcedCornerRadius: Float
        get() = RoundedCornerEnforcement.getRoundedCorner(
            context, getRoundedCornerType(), view.height,
            smallRectCornerRadius, largeRectCornerRadius
        )

    override fun getExpandRatio(): Float {
        return expandResult?.ratio ?: 1F
    }

    /**
     * Compares the provider class name with a ComponentConstants entry; condition and
     * getSmartSuggestionWidgetIds read it.
     */
    val isSmartSuggestion: Boolean
        get() {
            val provider = appWidgetInfo?.provider
            return provider?.className == ComponentConstants.getComponent("")
        }

    /**
     * True when the provider class name matches either of two ComponentConstants entries; false
     * when no provider info or class name is present.
     */
    private val isGoogleQSB: Boolean
        get() {
            val provider = appWidgetInfo?.provider
            provider?.run {
                className?.let { className ->
                    if (
                        className == ComponentConstants.getComponent("") ||
                        className == ComponentConstants.getComponent("")
                    ) {
                        return true
                    }
                }
            }
            return false
        }

    /**
     * Only the Select and Drag home states count; any other state, or null, lets the widget keep
     * the touch.
     */
    private fun getWidgetShouldNotConsumeTouchEvent(
        state: HoneyState?
    ): Boolean {
        return (state is HomeScreen.Select || state is HomeScreen.Drag)
    }

    /**
     * Widgets whose provider package matches the ComponentConstants entry skip scroll detection
     * entirely; no provider info means no skip.
     */
    private fun isScrollableSkipCondition(): Boolean {
        return appWidgetInfo?.provider?.packageName?.let { packageName ->
            ComponentConstants.isEquals("", packageName)
        } ?: false
    }

    /**
     * While there is no parent, updateAppWidget applies updates at once instead of deferring them.
     */
    private val notYetAttached: Boolean
        get() = parent == null

    /**
     * Null unless clipToOutline is on. Otherwise it rebuilds whatever the current outline provider
     * produces as a path, so it matches the clip on screen.
     */
    override val outlinePath: Path?
        get() {
            return if (!hasEnforcedCornerRadius()) {
                null
            } else {
                Path().apply {
                    val outline = Outline()
                    outlineProvider.getOutline(this@HoneyAppWidgetHostView, outline)
                    val rect = Rect()
                    // A path outline has no rect; cornerRadiusEnforcementOutline sets it from getEnforcedPath.
                    if (!outline.getRect(rect)) return getEnforcedPath()
                    addRoundRect(
                        RectF(rect),
                        outline.radius,
                        outline.radius,
                        Path.Direction.CW
                    )
                }
            }
        }

    /**
     * Both are resolved again on every access, unlike templateSpanManager, which is resolved once.
     */
    private val honeyScreenManager: HoneyScreenManager
        get() = EntryPoints.get(
            generatedComponentManager.generatedComponent(context.display.displayId), CyreRelComponentEntryPoint::class.java
        ).honeyScreenManager

    private val honeySharedData: HoneySharedData
        get() = EntryPoints.get(
            generatedComponentManager.generatedComponent(context.display.displayId), CyreRelComponentEntryPoint::class.java
        ).honeySharedData

    /**
     * A touch-up passes through to the widget only while the HOME screen is current.
     */
    private fun isValidHoneyScreenState(): Boolean {
        return honeyScreenManager.currentHoneyScreen == HoneyScreen.Name.HOME
    }

    /**
     * Providers under a dual-app or isKnoxId profile get the plain background outline with no
     * clipping; everything else gets enforced corners.
     */
    fun updateRoundedCorners() {
        if (checkSkipRoundedCorners()) {
            resetRoundedCorners()
        } else {
            applyRoundedCorner()
        }
    }

    /**
     * RTL anchors scaling at the right edge using the current width, and LTR anchors it at 0.
     */
    open fun updatePivotByLayoutDirection() {
        pivotX = if (layoutDirection == View.LAYOUT_DIRECTION_RTL) {
            width.toFloat()
        } else {
            0f
        }
    }

    /**
     * For non-standardized widgets, enforcedRectangle is recomputed before the provider is
     * installed. invalidateOutline forces getOutline to run again with the new values.
     */
    private fun applyRoundedCorner() {
        if (!isStandardized) updateOutlineForBackground()

        outlineProvider = cornerRadiusEnforcementOutline
        onUpdateOutlineProvider?.invoke()
        clipToOutline = true
        invalidateOutline()
    }

    /*
     * Step 1: Calculate the largest rectangle with rounded corners enclosed within the drawable's background.
     * Step 2: Enforce rounded corners on the rectangle defined by the outline provider.
     */
    private fun updateOutlineForBackground() {
        // Cleared first so that a widget with no background keeps an empty rectangle, which makes
        // the outline provider use the enforced path.
        enforcedRectangle.setEmpty()
        val backgroundDrawable = RoundedCornerEnforcement.findBackground(this)
        backgroundDrawable?.let { background ->
            if (RoundedCornerEnforcement.hasAppWidgetOptedOut(background)) {
                resetRoundedCorners()
            } else {
                RoundedCornerEnforcement.computeRoundedRectangle(this, background, enforcedRectangle)
            }
        }
    }

    /**
     * After this, hasEnforcedCornerRadius is false and outlinePath returns null.
     */
    private fun resetRoundedCorners() {
        outlineProvider = ViewOutlineProvider.BACKGROUND
        onUpdateOutlineProvider?.invoke()
        clipToOutline = false
    }

    /**
     * Only stored and reported; nothing in this class changes behavior on it.
     */
    private var isAnimating: Boolean = false

    override fun setIsAnimating(isAnimating: Boolean) {
        this.isAnimating = isAnimating
    }

    override fun isAnimating(): Boolean {
        return isAnimating
    }

    /**
     * lastRemoteViews is set first. Updates apply immediately when the id is 0 or less, the view
     * has no parent, or the RemoteViews are null. Otherwise a job waits out the resume delay and
     * the transition, then applies. If A and then B arrive during the wait, A's job finds
     * lastRemoteViews is B and skips, so only B is applied.
     */
    override fun updateAppWidget(remoteViews: RemoteViews?) {
        logForHomeWidget("[updateAppWidget id=$appWidgetId] receive event - isAnimating: $isAnimating, remoteViews: $remoteViews, hostView: @${Integer.toHexString(hashCode())}")
        lastRemoteViews = remoteViews
        if (appWidgetId <= 0 || notYetAttached || remoteViews == null) {
            logForHomeWidget("[updateAppWidget id=$appWidgetId] direct update - $notYetAttached")
            updateAppWidgetInternal(remoteViews)
            return
        }

        val job = this.viewScope.launch {
            logForHomeWidget("[updateAppWidget id=$appWidgetId] start update job for widget")
            val delay = resumeTimer.getRemainedDelay()
            if (delay > 0) {
                logForHomeWidget("[updateAppWidget id=$appWidgetId] apply resume delay - $delay ms")
                kotlinx.coroutines.delay(delay)
            }
            appTransitionAnimationAwait.await()
            logForHomeWidget("[updateAppWidget id=$appWidgetId] update after transition animation")

            updateAppWidgetInternal(remoteViews)
            updateJobList.removeIf { it.first == remoteViews }
        }

        // Only jobs still running are tracked; a job that already finished has run its own
        // removeIf, so adding it would leave an entry behind.
        if (!job.isCompleted) updateJobList.add(Pair(remoteViews, job))
    }

    /**
     * Updates other than lastRemoteViews are dropped, so a deferred or replayed older update never
     * overwrites newer content.
     */
    private fun updateAppWidgetInternal(remoteViews: RemoteViews?) {
        if (lastRemoteViews != remoteViews) {
            logForHomeWidget("[updateAppWidget id=$appWidgetId] skip updateAppWidget by old remoteView - remoteViews: $remoteViews, hostView: @${Integer.toHexString(hashCode())}")
            return
        }
        // A local copy keeps the trace label and logs on a single id.
        val appWidgetId = appWidgetId
        "updateAppWidget appWidgetId: $appWidgetId".run {
            try {
                Trace.beginSection(this)
                logForHomeWidget("[updateAppWidget id=$appWidgetId] perform updateAppWidget - remoteViews: $remoteViews, hostView: @${Integer.toHexString(this@HoneyAppWidgetHostView.hashCode())}")

                var result: RemoteViewInfo? = null
                remoteViews?.let {
                    // A null lastAppliedInfo never matches, so the first non-null update always
                    // fires the package listener.
                    if (lastAppliedInfo?.packages != it.`package`) {
                        onUpdatePackageChangedListener?.invoke(
                            it.`package` != appWidgetInfo.provider.packageName
                        )
                    }
                    result = RemoteViewInfo(packages = it.`package`)
                }
                lastAppliedInfo = result

                super.updateAppWidget(remoteViews)
                onUpdateAppWidgetListener?.invoke(remoteViews != null)
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Skipped only when both conditions hold: not attached to the workspace and an id of -1.
     */
    private fun logForHomeWidget(content: String) {
        if (!attachedToWorkspace && appWidgetId == -1) return
        info(content)
    }

    /**
     * Updates whose job ended cancelled are applied now; updateAppWidgetInternal still drops them
     * unless they are the newest.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        for (update in updateJobList) {
            if (update.second.isCancelled) {
                logForHomeWidget("[updateAppWidget id=$appWidgetId] attach - remoteViews: ${update.first}")
                updateAppWidgetInternal(update.first)
                updateJobList.remove(update)
            }
        }
    }

    /**
     * Looks up to 10 levels up for a WidgetContainerPage and returns its visibility; it returns
     * false if none is found. Once the parents run out, the loop stays on the same view.
     */
    private fun isInVisiblePage(): Boolean {
        var viewGroup = view
        // Walk up the parents until the WidgetContainerPage holding this widget is found
        for (i in 0 until 10) {
            if (viewGroup is WidgetContainerPage) return viewGroup.isVisible
            (viewGroup.parent as? ViewGroup)?.let {
                viewGroup = it
            }
        }
        return false
    }

    override fun prepareView(view: View?) {
        info("prepareView appWidgetId : $appWidgetId")
        super.prepareView(view)
    }

    /**
     * Every padding request is replaced with zero on all sides, so content always fills the host.
     */
    override fun setPadding(left: Int, top: Int, right: Int, bottom: Int) {
        super.setPadding(0, 0, 0, 0)
    }

    /**
     * Does nothing until the view is measured and has a first child. The one-shot clip flag makes
     * this draw clip to the enforced path. The PNG goes into the widget directory as, for example,
     * 42_thumb for id 42, which updateCachedWidget reads back.
     */
    fun captureWidgetView() {
        if (width <= 0 || height <= 0 || getChildAt(0) == null) {
            return
        }

        setUpForceClipCorners()

        val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        view.draw(canvas)
        val targetDir = FileUtils.getTargetDir(context, "widget")
        val fileName = getCachedFileName(appWidgetId)
        val file = File(targetDir, fileName)
        BitmapUtils.saveBitmapToPngFile(file, bitmap)
    }


    private fun getCachedFileName(appWidgetId: Int) = "${appWidgetId}_thumb"

    /**
     * The snapshot is consumed once: it is overlaid at full size with translationZ 1 so it sits
     * above the real content, and then the file is deleted.
     */
    fun updateCachedWidget(appWidgetId: Int) {
        val targetDir = FileUtils.getTargetDir(context, "widget")
        val fileName = getCachedFileName(appWidgetId)
        val file = File(targetDir, fileName)

        if (file.exists()) {
            val bitmap = BitmapUtils.getBitmapFromFile(file)
            cachedImageView = ImageView(context).apply {
                setImageBitmap(bitmap)
                translationZ = 1f // place on top of the remoteView to receive user's touch event
            }.also {
                val lp = FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT
                )
                addView(it, lp)
                info("add cachedImageView. $appWidgetId")
            }

            FileUtils.deleteFile(file)
        }
    }

    /**
     * With a snapshot overlay present, the view mode decides what happens. In default mode the
     * child is added invisible, and for providers with a configure activity the first ACTION_DOWN
     * on the snapshot reveals it. In content or error mode the child is added, revealed and the
     * overlay removed.
     */
    override fun addView(child: View?) {
        if (isCachedImageApplied()) {
            if (isViewModeDefault()) {
                info("This widget is isCachedImageApplied and isViewModeDefault. $appWidgetId")
                initialWidgetView = child
                child?.alpha = 0f
                super.addView(child)

                val appWidgetProviderInfo = appWidgetInfo
                if (appWidgetProviderInfo?.configure != null) {
                    info("The configure of this widget is not null. $appWidgetId")
                    cachedImageView?.setOnTouchListener { _, event ->
                        if (event.action == MotionEvent.ACTION_DOWN) {
                            info("User's ACTION_DOWN while isCachedImageApplied. $appWidgetId")
                            this.viewScope.launch {
                                // reveal the real widget under the cached snapshot
                                initialWidgetView?.alpha = 1f
                                cachedImageView?.let { removeView(it) }
                                cachedImageView = null
                            }
                        }

                        // Returning false lets the down event continue to the widget underneath
                        // after the reveal is scheduled.
                        false // shouldn't consume this event
                    }
                }

            } else if (isViewModeContent() || isViewModeError()) {
                info("Change from CachedImage to normal widget. $appWidgetId")
                super.addView(child)
                this.viewScope.launch {
                    child?.alpha = 1f
                    cachedImageView?.let { removeView(it) }
                    cachedImageView = null
                }
            }
        } else {
            super.addView(child)
        }
    }

    private fun isCachedImageApplied() = cachedImageView != null

    /**
     * Each mode check reads the host's current mode through AppWidgetHostViewReflection on every
     * call.
     */
    fun isViewModeContent() = AppWidgetHostViewReflection.getRemoteViewMode(this) == 1

    private fun isViewModeDefault() = AppWidgetHostViewReflection.getRemoteViewMode(this) == 3

    private fun isViewModeError() = AppWidgetHostViewReflection.getRemoteViewMode(this) == 2

    /**
     * A scale change requests layout, so onLayout recomputes the pivot and the rounded outline.
     */
    override fun setScaleX(scaleX: Float) {
        super.setScaleX(scaleX)
        requestLayout()
    }

    override fun setScaleY(scaleY: Float) {
        super.setScaleY(scaleY)
        requestLayout()
    }

    /**
     * Wrapped in a trace section labelled with the id; finally closes it even if binding throws.
     */
    override fun setAppWidget(appWidgetId: Int, info: AppWidgetProviderInfo?) {
        "setAppWidget $appWidgetId".run {
            try {
                Trace.beginSection(this)
                super.setAppWidget(appWidgetId, info)
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Returning true takes the gesture away from the widget. On DOWN the scroll capability is
     * decided once. On MOVE past the touch slop the ancestor is told not to intercept. On UP the
     * touch is taken when the screen is not HOME, or when free-grid edit starts instead.
     */
    override fun onInterceptTouchEvent(ev: MotionEvent) : Boolean {
        if (shouldBlockTouchEvent()) {
            info("widget touch return widgetId : $appWidgetId")
            return true
        }

        if (ev.action == MotionEvent.ACTION_DOWN) {
            touchDownCoordinate.x = ev.rawX
            touchDownCoordinate.y = ev.rawY

            isScrollable = if (!isScrollableSkipCondition() && checkScrollableRecursively(this)) {
                true
            } else false
            isScrolling = isScrollable
            if (isScrollable) {
                info("down action for scrollable widget, widgetId : $appWidgetId")
            }
        }
        // For example, with a 24px slop, a down at y=500 and a move to y=470 give dy=30, so the
        // ancestor is told once to stop intercepting.
        if (ev.action == MotionEvent.ACTION_MOVE && isScrollable && isScrolling && isVerticalScroll(ev.rawY)) {
            info("widget scrolling vertically, widgetId : $appWidgetId")
            val viewGroup = findParentRecursively(this)
            viewGroup?.requestDisallowInterceptTouchEvent(true)
            // set false to prevent calling requestDisallowInterceptTouchEvent repeatedly.
            isScrolling = false
        }

        if (ev.action == MotionEvent.ACTION_UP) {
            info("touch up, widgetId : $appWidgetId")
            if (!isValidHoneyScreenState()) {
                info("block touch up action as the honey screen isn't valid")
                return true
            }

            if (honeyScreenManager.isFreeGridEditState()) {
                info("block touch up action to start editing as FreeGridItem.")
                this.viewScope.launch {
                    // Emitted on the view scope with this view, which starts editing it as a free
                    // grid item; the touch-up itself is consumed.
                    honeySharedData.getEvent<Any>("StartFreeGridItemEditing")?.emit(FreeGridItemEvent(view))
                }
                return true
            }

            appWidgetInfo?.provider?.let {
                widgetLoggingHelper.performWidgetSALogging(it.packageName, it.className)
            }
        }

        return false
    }

    /**
     * Children of non-scrollable widgets cannot stop ancestors from intercepting; requests to
     * release, with false, are always forwarded.
     */
    override fun requestDisallowInterceptTouchEvent(disallowIntercept: Boolean) {
        if (disallowIntercept && !isScrollable) {
            info("ignore requestDisallowInterceptTouchEvent for non scrollable widget")
            return
        }
        super.requestDisallowInterceptTouchEvent(disallowIntercept)
    }

    /**
     * Reads the changed home state from a ScrollableTouchCatchableView found within 10 levels up.
     * Without one, the state stays null and nothing is blocked.
     */
    fun shouldBlockTouchEvent(): Boolean {
        var viewGroup = view
        var state: HoneyState? = null
        for (i in 0 until 10) {
            (viewGroup as? ScrollableTouchCatchableView)?.let {
                state = it.getChangedHoneyState()
            } ?: kotlin.run {
                (viewGroup.parent as? ViewGroup)?.let {
                    viewGroup = it
                }
            }
        }

        return state?.let {
            getWidgetShouldNotConsumeTouchEvent(it)
        } ?: false
    }

    /**
     * Includes the starting view itself; returns null when the parent chain ends or 10 levels pass
     * without a match.
     */
    private fun findParentRecursively(viewGroup: ViewGroup): ViewGroup? {
        var targetGroup: ViewGroup = viewGroup
        for (i in 0 until 10) {
            if (targetGroup is ScrollableTouchCatchableView) return targetGroup
            targetGroup = targetGroup.parent as? ViewGroup ?: return null
        }
        return null
    }

    /**
     * Restored widgets show the restored_widget layout, inflated with this view for layout params
     * but not attached by the inflater.
     */
    override fun getDefaultView(): View {
        return if (restored) {
            layoutInflater.inflate(R.layout.restored_widget, this, false)
        } else {
            super.getDefaultView()
        }
    }

    /**
     * Does nothing and returns null when the provider info or its provider is missing. Otherwise
     * it binds the widget and posts RemoteViews built from the provider package through the usual
     * update path.
     */
    fun showErrorView(
        appWidgetId: Int,
        appWidgetProviderInfo: AppWidgetProviderInfo?
    ) = appWidgetProviderInfo?.provider?.let {
        errorInfo("show error view for $it")
        setAppWidget(appWidgetId, appWidgetProviderInfo)
        updateAppWidget(RemoteViews(it.packageName, 0))
    }

    /**
     * False without HoneyAppWidgetProviderInfo or horizontal resize support. Standardized widgets
     * defer to WidgetSpanUtil. Others need minSpanX below cellX and below maxSpanX; for example,
     * min 2 and max 4 allow cellX 3 but not cellX 2.
     */
    override fun isHorizontallyResizable(
        targetSpan: Point,
        cellX: Int,
        cellY: Int
    ): Boolean {
        val providerInfo = appWidgetInfo as? HoneyAppWidgetProviderInfo ?: kotlin.run {
            logForHomeWidget("appWidgetInfo for $appWidgetId is null")
            return false
        }

        if (!isSupportedResize(AppWidgetProviderInfo.RESIZE_HORIZONTAL)) {
            return false
        }

        return if (isStandardized) {
            WidgetSpanUtil.isHorizontalResizable(
                context,
                sizeFlags,
                targetSpan,
                cellX,
                spanValue
            )
        } else {
            (providerInfo.minSpanX < cellX && providerInfo.minSpanX < providerInfo.maxSpanX)
        }
    }

    /**
     * The vertical mirror of the horizontal check, using minSpanY, maxSpanY and cellY.
     */
    override fun isVerticallyResizable(
        targetSpan: Point,
        cellX: Int,
        cellY: Int
    ): Boolean {
        val providerInfo = appWidgetInfo as? HoneyAppWidgetProviderInfo ?: kotlin.run {
            logForHomeWidget("appWidgetInfo for $appWidgetId is null")
            return false
        }

        if (!isSupportedResize(AppWidgetProviderInfo.RESIZE_VERTICAL)) {
            return false
        }

        return if (isStandardized) {
            WidgetSpanUtil.isVerticalResizable(
                context,
                sizeFlags,
                targetSpan,
                cellY,
                spanValue
            )
        } else {
            (providerInfo.minSpanY < cellY && providerInfo.minSpanY < providerInfo.maxSpanY)
        }
    }

    /**
     * The resize mode must include both direction flags. Non-standardized widgets must pass both
     * the horizontal and the vertical span tests.
     */
    override fun isDiagonallyResizable(
        targetSpan: Point,
        cellX: Int,
        cellY: Int
    ): Boolean {
        val providerInfo = appWidgetInfo as? HoneyAppWidgetProviderInfo ?: kotlin.run {
            logForHomeWidget("appWidgetInfo for $appWidgetId is null")
            return false
        }

        if (!isSupportedResize(AppWidgetProviderInfo.RESIZE_HORIZONTAL + AppWidgetProviderInfo.RESIZE_VERTICAL)) {
            return false
        }

        return if (isStandardized) {
            WidgetSpanUtil.isDiagonalResizable(
                context,
                sizeFlags,
                targetSpan,
                cellX,
                cellY,
                spanValue
            )
        } else {
            (providerInfo.minSpanX < cellX && providerInfo.minSpanX < providerInfo.maxSpanX &&
                    providerInfo.minSpanY < cellY && providerInfo.minSpanY < providerInfo.maxSpanY)
        }
    }

    override fun isScrollable(): Boolean = isScrollable

    /**
     * A StackView always counts. An AdapterView counts if it can scroll either way or has a
     * scrolling descendant. Only ViewGroup descendants are searched, so a plain scrollable View
     * leaf does not count.
     */
    private fun checkScrollableRecursively(viewGroup: ViewGroup): Boolean {
        return when (viewGroup) {
            is StackView -> true
            is AdapterView<*> -> (viewGroup.canScrollVertically(1) || viewGroup.canScrollVertically(-1)) || checkChildrenViews(viewGroup)
            else -> checkChildrenViews(viewGroup)
        }
    }

    private fun checkChildrenViews(viewGroup: ViewGroup): Boolean {
        val childCount = viewGroup.childCount
        for (i in 0 until childCount) {
            val child = viewGroup.getChildAt(i)
            if (child is ViewGroup && checkScrollableRecursively(child)) {
                return true
            }
        }

        return false
    }

    /**
     * Only vertical distance from the down point matters; movement exactly equal to the slop does
     * not count.
     */
    private fun isVerticalScroll(touchY: Float): Boolean {
        val dy = touchDownCoordinate.y - touchY
        return Math.abs(dy) > ViewConfiguration.get(context).scaledTouchSlop
    }

    /**
     * The span style, expand result, direction and scale are ignored; the caller's updateOption
     * does the work with this widget's id, view, span and condition.
     */
    override fun updateWidgetSize(
        span: Point,
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult?,
        deltaDirection: Point?,
        freeGridScale: Float,
        updateOption: (Int, Context, View, Point, WidgetCondition) -> Unit
    ) {
        updateOption(appWidgetId, context, view, span, condition)
    }

    /**
     * Holds this widget's id when it is a smart suggestion, and is empty otherwise.
     */
    override fun getSmartSuggestionWidgetIds(): ArrayList<Int> {
        val smartSuggestionWidgetIds: ArrayList<Int> = ArrayList()
        if (isSmartSuggestion) {
            smartSuggestionWidgetIds.add(appWidgetId)
        }

        return smartSuggestionWidgetIds
    }

    /**
     * Mirrors clipToOutline, which applyRoundedCorner turns on and resetRoundedCorners turns off.
     */
    override fun hasEnforcedCornerRadius(): Boolean = clipToOutline

    /**
     * Null until the view has been measured; the drag preview radius is taken from resources.
     */
    override fun getOutlineBitmap(color: Int): Bitmap? {
        return if (measuredHeight > 0 && measuredWidth > 0) {
            DragOutlineGenerator.createSpannableDragOutline(
                measuredWidth, measuredHeight, color,
                context.resources.getDimensionPixelSize(R.dimen.app_widget_drag_preview_radius),
                context.resources.displayMetrics.density
            )
        } else {
            null
        }
    }

    /**
     * A one-shot flag: setUpForceClipCorners sets it and draw clears it after one pass.
     */
    private var shouldForceClipCorners = false
    /**
     * Under forced clipping the canvas is saved and clipped, unless the profile skips corners.
     * Standardized widgets then draw their children through per-child clipped bitmaps, with LEAF
     * shapes painting the background first. All other cases use normal drawing. The canvas is
     * restored only if it was saved.
     */
    override fun draw(canvas: Canvas) {
        val saveCount = if (shouldForceClipCorners && !checkSkipRoundedCorners()) {
            canvas.save().also { clipRoundedView(canvas) }
        } else null

        if (!shouldForceClipCorners || !isStandardized) {
            super.draw(canvas)
            shouldForceClipCorners = false
        } else {
            if (isIrregularShape()) {
                findBackground().background?.draw(canvas)
            }
            drawAllChildren(canvas)
            shouldForceClipCorners = false
        }

        saveCount?.let {
            canvas.restoreToCount(it)
        }
    }

    @VisibleForTesting
    fun clipRoundedView(canvas: Canvas) {
        canvas.clipPath(getEnforcedPath())
    }


    /**
     * Prepares the background drawable for clipping operations to ensure corner clipping.
     *
     * To ensure that the canvas uses clipping instead of drawing a border line as a stroke,
     * we set a non-null background (empty GradientDrawable) to this view.
     */
    @VisibleForTesting
    fun setUpForceClipCorners() {
        // An empty GradientDrawable gives the view a non-null background before the forced clip,
        // and it remains set afterwards.
        background = GradientDrawable()
        shouldForceClipCorners = true
    }

    /**
     * The same preview as getOutlineBitmap, but sized by the arguments; for a width or height of 0
     * or less it logs a warning and returns null.
     */
    override fun getRequestedSizeOutlineBitmap(
        targetWidth: Int,
        targetHeight: Int,
        color: Int
    ): Bitmap? {
        return if (targetWidth > 0 && targetHeight > 0) {
            DragOutlineGenerator.createSpannableDragOutline(
                targetWidth, targetHeight, color,
                context.resources.getDimensionPixelSize(R.dimen.app_widget_drag_preview_radius),
                context.resources.displayMetrics.density
            )
        } else {
            warn("getRequestedSizeOutlineBitmap wrong width height")
            null
        }
    }

    /**
     * False when the provider info or its profile is missing; otherwise true for a dual-app
     * profile or a profile whose identifier isKnoxId accepts.
     */
    fun checkSkipRoundedCorners(): Boolean {
        return appWidgetInfo?.profile?.let {
            if (DualAppUtils.isDualAppId(it)) return true
            if (isKnoxId(UserHandleWrapper.getIdentifier(it))) return true
            return false
        } ?: false
    }

    /**
     * The extra is set before super so it is present once the node is filled in.
     */
    override fun onInitializeAccessibilityNodeInfo(info: AccessibilityNodeInfo?) {
        info?.extras?.apply {
            putString("EDIT_HOME", "Widget")
        }
        super.onInitializeAccessibilityNodeInfo(info)
    }

    /**
     * A universal switch action runs first whenever actionMenu is present; super is always called
     * and its result returned.
     */
    override fun performAccessibilityAction(action: Int, arguments: Bundle?): Boolean {
        info("performAccessibilityAction ${arguments?.getString("actionMenu")}")
        arguments?.getString("actionMenu")
            ?.let { actionMenu ->
                operateUniversalSwitchAction(context, this, actionMenu, arguments)
            }
        return super.performAccessibilityAction(action, arguments)
    }

    /**
     * Children cannot take focus until doOnKeyUp switches into child mode; before that only this
     * view can be focused.
     */
    override fun getDescendantFocusability(): Int =
        if (childrenFocused) FOCUS_BEFORE_DESCENDANTS else FOCUS_BLOCK_DESCENDANTS

    /**
     * Enter or D-pad center is consumed and tracked while focus is on the widget itself, so
     * onKeyUp sees isTracking and can move focus inward.
     */
    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        if (!childrenFocused && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
            event.startTracking()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    /**
     * Gaining focus resets to widget-level mode and clears the selected state.
     */
    override fun onFocusChanged(
        gainFocus: Boolean,
        direction: Int,
        previouslyFocusedRect: Rect?
    ) {
        if (gainFocus) {
            childrenFocused = false
            dispatchChildFocus(false)
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect)
    }

    /**
     * The view is selected only in child mode with a focused view. Focused children lose
     * focusableInTouchMode, so a later touch does not keep them focused.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        super.requestChildFocus(child, focused)
        dispatchChildFocus(childrenFocused && focused != null)
        focused?.isFocusableInTouchMode = false
    }

    override fun clearChildFocus(child: View?) {
        super.clearChildFocus(child)
        dispatchChildFocus(false)
    }

    /**
     * Only a tracked Enter or center key, pressed while focus is on the widget, tries to move
     * focus inward.
     */
    override fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
        if (event.isTracking && !childrenFocused) {
            if ((keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER) &&
                doOnKeyUp()
            ) {
                return true
            }
        }
        return super.onKeyUp(keyCode, event)
    }

    fun shouldAllowDirectClick(): Boolean = false
    /**
     * childrenFocused is set before getFocusables because getDescendantFocusability blocks
     * descendants while it is false. With no focusable children the mode reverts and the key is
     * not consumed. Since shouldAllowDirectClick returns false, a single child gets focus rather
     * than a click; with several, the first gets focus.
     */
    fun doOnKeyUp(): Boolean {
        childrenFocused = true
        val focusables = getFocusables(FOCUS_FORWARD)
        focusables.remove(this)
        when (focusables.size) {
            0 -> {
                childrenFocused = false
                return false
            }
            1 -> {
                if (shouldAllowDirectClick()) {
                    focusables[0].performClick()
                    childrenFocused = false
                } else {
                    focusables[0].requestFocus()
                }
            }
            else -> {
                focusables[0].requestFocus()
            }
        }
        return true
    }

    /**
     * In child mode, D-pad moves with no target are consumed, which keeps focus inside the widget.
     */
    override fun dispatchUnhandledMove(focused: View?, direction: Int): Boolean {
        return childrenFocused
    }

    /**
     * Every touch reaching this view is consumed, so it never falls through to views behind the
     * widget.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return true
    }

    /**
     * The selected state stands for "a child holds focus".
     */
    @VisibleForTesting
    internal fun dispatchChildFocus(childIsFocused: Boolean) {
        isSelected = childIsFocused
    }

    private fun drawAllChildren(canvas: Canvas) {
        try {
            Trace.beginSection("drawAllChildren")
            checkChildrenRecursively(this, canvas, 0f, 0f)
        } finally {
            Trace.endSection()
        }
    }

    /**
     * For each measured, non-GONE child, the first pass renders an offscreen bitmap clipped to its
     * outline path. A ViewGroup contributes only its background, and an INVISIBLE child gives a
     * blank bitmap. The second pass recurses with accumulated offsets; for example, a child at x
     * 10 inside a group at x 20 is drawn at 30.
     */
    private fun checkChildrenRecursively(
        viewGroup: ViewGroup,
        canvas: Canvas,
        originalX: Float,
        originalY: Float
    ) {
        viewGroup.children.forEach { child ->
            if (child.measuredWidth > 0 && child.measuredHeight > 0 && child.visibility != View.GONE) {
                val bitmap = Bitmap.createBitmap(child.measuredWidth, child.measuredHeight, Bitmap.Config.ARGB_8888)
                if (child.visibility != View.INVISIBLE) {
                    val canvasChild = Canvas(bitmap)
                    canvasChild.clipPath(getPath(child, viewGroup))
                    if (child is ViewGroup) {
                        child.background?.draw(canvasChild)
                    } else {
                        child.draw(canvasChild)
                    }
                }
                BitmapDrawable(viewGroup.context.resources, bitmap).apply {
                    setBounds(0, 0, child.measuredWidth, child.measuredHeight)
                    canvas.save()
                    canvas.translate(child.x + originalX, child.y + originalY)
                    draw(canvas)
                    canvas.restore()
                }
            }
        }

        viewGroup.children.forEach {
            if (it is ViewGroup && it.visibility != View.GONE) {
                checkChildrenRecursively(it, canvas, it.x + originalX, it.y + originalY)
            }
        }
    }

    /**
     * Uses the target's outline, or the parent's outline when the target's is empty or has a zero
     * radius. A path outline on this host falls back to the enforced path. A target with no
     * outline provider yields an empty Path.
     */
    private fun getPath(
        targetView: View,
        parentView: ViewGroup
    ): Path {
        val path = Path()
        val outline = Outline()
        targetView.outlineProvider?.let {
            it.getOutline(targetView, outline)
            if (outline.isEmpty || outline.radius == 0f) {
                parentView.outlineProvider?.getOutline(parentView, outline)
            }
            val rect = Rect()
            if (!outline.getRect(rect) && parentView === this) return getEnforcedPath()
            path.addRoundRect(
                RectF(rect),
                outline.radius,
                outline.radius,
                Path.Direction.CW
            )
        }
        return path
    }

    /**
     * The radius is divided by the view scale so that the drawn corner matches after scaling; for
     * example, 24 at scale 0.8 becomes 30 in view coordinates. CIRCLE and SEMI_CIRCLE use a plain
     * round rect, LEAF tries the irregular path and falls back to the smooth one, and all other
     * types use the smooth path.
     */
    private fun getEnforcedPath(): Path {
        val radiusToSet = realTimeRadiusForResizing?.let {
            it / this.scale
        } ?: enforcedCornerRadius / this.scale
        return when (getRoundedCornerType()) {
            RoundedCornerType.CIRCLE, RoundedCornerType.SEMI_CIRCLE -> {
                RoundedCornerEnforcement.getRoundRectPath(view, radiusToSet)
            }
            RoundedCornerType.LEAF -> {
                RoundedCornerEnforcement.getIrregularRoundRectPath(
                    view,
                    cornerRadius?.invoke(),
                    this.scale
                ) ?: RoundedCornerEnforcement.getSmoothRoundRectPath(view, radiusToSet)
            }
            else -> {
                RoundedCornerEnforcement.getSmoothRoundRectPath(view, radiusToSet)
            }
        }
    }

    /**
     * Appends the span bounds, the combined size flags, the raw resize mode and the last applied
     * package to the base description.
     */
    override fun toString(): String {
        val minX = minSpanX
        val minY = minSpanY
        val maxX = maxSpanX
        val maxY = maxSpanY
        val appWidgetSize = sizeFlags.toInt()
        val initFlag = appWidgetInfo?.resizeMode
        val debugInfo = " - span boundary: ($minX, $minY) ~ ($maxX, $maxY)" +
                ", appWidgetSize: $appWidgetSize" +
                ", flag: $initFlag" +
                ", lastAppliedInfo: $lastAppliedInfo"

        return super.toString() + debugInfo
    }

    /**
     * Every bit in flag must be present, and there is no support without provider info; for
     * example, a resizeMode of 1 fails a request for both directions.
     */
    override fun isSupportedResize(flag: Int): Boolean {
        return appWidgetInfo?.let {
            (it.resizeMode and flag) == flag
        } ?: false
    }

    /**
     * Fades the parent's alpha instead of changing visibility, so layout is unaffected during
     * transitions.
     */
    override fun setTransitionVisibility(visibility: Int) {
        (parent as View).alpha = if (visibility == View.VISIBLE) {
            1f
        } else {
            0f
        }
    }

    override fun onStartDragAnimation() {

    }

    override fun onEndDragAnimation() {

    }

    companion object {
        /**
         * At least 2 threads; for example, 8 cores give 8 and 1 core gives 2.
         */
        private val POOL_SIZE =
            Math.max(2, Runtime.getRuntime().availableProcessors())

        /**
         * One fixed-size pool with an unbounded queue is shared by every host view; since the core
         * size equals the maximum, the one-second keep-alive does not shrink it.
         */
        val THREAD_POOL_EXECUTOR = ThreadPoolExecutor(POOL_SIZE, POOL_SIZE, 1, TimeUnit.SECONDS,
            LinkedBlockingQueue())
    }
}
