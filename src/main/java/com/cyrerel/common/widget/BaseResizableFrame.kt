/*
 * Draws a frame around a widget view and lets the user drag its edges or corners to resize it. On
 * an intercepted ACTION_DOWN, the corrected touch point is tested against a band of width
 * handleTouchOffset along each edge the widget may resize along, and the gap to the border line is
 * kept in touchDownDiff. On each later ACTION_MOVE, one handle set is chosen for the whole
 * gesture, turned into a per-axis direction, used to shift the cell layout params inset, and the
 * resulting size goes to resizeWidgetIfNeeded. ACTION_UP commits through setWidgetAndFrame and
 * notifyReordered. Subclasses supply the resizable directions, handler margins, ready layout
 * params and the actual widget resizing through open hooks.
 */
package com.cyrerel.common.widget

import android.content.Context
import android.graphics.Point
import android.graphics.Rect
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.LinearLayout
import com.cyrerel.common.context.homeAppContext
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CoverSyncHelper
import com.cyrerel.common.interfaces.ResizableFrameListener
import com.cyrerel.common.interfaces.TouchController
import com.cyrerel.common.interfaces.quickoption.QuickOptionController
import com.cyrerel.common.interfaces.widget.WidgetResizableFrameListener
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.common.ui.BaseCellLayout.BaseCellLayoutParam
import com.cyrerel.sdk.ItemStyleCreator
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.transition.SearchableView
import dagger.hilt.EntryPoints
import kotlin.math.roundToInt

/**
 * Handles touches as a TouchController, so the caller routes events into
 * onControllerInterceptTouchEvent and onControllerTouchEvent rather than through the normal view
 * dispatch.
 */
open class BaseResizableFrame(context: Context, open var spannableWidgetView: SpannableWidgetView, private val isDarkFont: Boolean) :
    LinearLayout(context), TouchController, LogTag {
    override val TAG = "BaseResizableFrame"
    /**
     * The direction flags are set by updateResizableDirection in subclasses; the diagonal flag
     * only takes effect when both the vertical and horizontal flags are false.
     */
    protected var isVerticallyResizable: Boolean = false
    protected var isHorizontallyResizable: Boolean = false
    protected var isDiagonallyResizable: Boolean = false
    /**
     * When true, updateDragHandlesVisibility leaves every handle hidden and ACTION_MOVE does no
     * resizing.
     */
    open var isLocked = false
    /**
     * Set when a down lands in an edge band; moves resize only while it is true, and ACTION_UP
     * commits the resize when it is set.
     */
    protected var isActiveResize: Boolean = false
    protected lateinit var edgeFrame: View

    /**
     * Set by a down in handleTouchEvent, so an up that follows with no active resize dismisses the
     * frame.
     */
    protected var isTouchDownExist: Boolean = false

    lateinit var commonSettingsDataSource: CommonSettingsDataSource
    lateinit var preferenceDataSource: PreferenceDataSource
    /**
     * handleTouchEvent checks isInitialized before using this, so it may stay unassigned.
     */
    lateinit var quickOptionController: QuickOptionController

    /**
     * Must be assigned before a resize ends, because notifyReordered calls it unconditionally.
     */
    lateinit var widgetResizableFrameListener: WidgetResizableFrameListener

    val itemStyleCreator: ItemStyleCreator by lazy { singleTonEntryPoint.itemStyleCreator }
    val coverSyncHelper: CoverSyncHelper by lazy { singleTonEntryPoint.cyreRelUtility.getCoverSyncHelper() }
    /**
     * Resolves the component for this view's display, falling back to display id 0 when the
     * context has no display.
     */
    val spaceInfo: CyreRelInfo by lazy {
        EntryPoints.get(
            EntryPoints.get(context.homeAppContext, HoneyGeneratedComponentManagerEntryPoint::class.java)
                .cyreRelComponent
                .generatedComponent(context.display?.displayId ?: 0),
            CyreRelComponentEntryPoint::class.java
        ).cyreRelInfo
    }

    /**
     * The four corner constants are indices into dragHandles; VALID and INVALID are the two values
     * currentDraggingHandle takes.
     */
    companion object {
        const val LEFT_TOP: Int = 0
        const val LEFT_BOTTOM: Int = 1
        const val RIGHT_TOP: Int = 2
        const val RIGHT_BOTTOM: Int = 3

        const val VALID = 100

        const val INVALID = -1

        private const val HANDLES_COUNT = 4
        /**
         * A fraction of one cell; getWidgetRemainedSpan and isInResizeThreshold compare a
         * partial-cell remainder against it and against 1 minus it.
         */
        private const val RESIZE_THRESHOLD = 0.66f
        /**
         * Alpha values on the 0..255 scale that updateViewColors applies to the border tint, one
         * for each font mode.
         */
        private const val FRAME_ALPHA = 102
        private const val FRAME_ALPHA_DARK = 128
    }

    /**
     * The dimension resource doubled; it feeds handleTouchOffset and minimumFrameSize.
     */
    protected val touchTargetLength: Int =
        context.resources.getDimensionPixelSize(
            getResId(
                "resize_frame_touch_target_length", "dimen"
            )
        ) * 2


    /**
     * Used as the default inset on all four sides and subtracted from the layout size in
     * visualizeResizingOnMove.
     */
    protected val backgroundPadding: Int = context.resources.getDimensionPixelSize(
        getResId(
            "resize_frame_background_padding", "dimen"
        )
    )

    // resize frame
    protected open val frameMargin =
        context.resources.getDimensionPixelSize(getResId("resize_frame_margin", "dimen"))

    protected val lineThickness: Int =
        context.resources.getDimensionPixelSize(getResId("resize_frame_line_thickness", "dimen"))
    protected val cornerRadius: Int =
        context.resources.getDimensionPixelSize(getResId("widget_resize_frame_radius", "dimen"))

    // resize handler
    protected val handleLineThickness: Int =
        context.resources.getDimensionPixelSize(getResId("resize_handler_line_thickness", "dimen"))
    /**
     * Width of the band along each edge where a touch grabs that edge, e.g. a 48 px target plus 8
     * px padding gives a 56 px band.
     */
    protected val handleTouchOffset: Int = touchTargetLength + backgroundPadding
    /**
     * Twice the touch target; it is the starting value of the mutable minimum width and height
     * that the update methods compare against.
     */
    protected val minimumFrameSize: Int = touchTargetLength * 2
    protected var minimumFrameWidth: Int =
        minimumFrameSize
    protected var minimumFrameHeight: Int =
        minimumFrameSize
    /**
     * Distance from the frame edge to the middle of the border line, e.g. margin 10 and thickness
     * 4 give 12.
     */
    protected val frameLineCenter: Int =
        frameMargin + lineThickness / 2
    /**
     * Indexed by LEFT_TOP..RIGHT_BOTTOM and filled in initDragHandles; visibility of these views
     * is also the state that records which edges a drag moves.
     */
    protected val dragHandles: Array<BaseResizableHandler?> =
        arrayOfNulls(
            HANDLES_COUNT
        )

    /**
     * Stays -1 until setTargetSpannableView reads the widget's itemId.
     */
    protected var targetItemId: Int = -1

    var listener: ResizableFrameListener? = null

    /**
     * INVALID until setDragHandlesVisibility picks handles during a drag; once VALID, the handle
     * set stays fixed until the next down or up.
     */
    protected var currentDraggingHandle = -1

    /**
     * Offset between the finger and the border line at touch down; it is subtracted from every
     * move so the line, not the finger, is tracked.
     */
    private val touchDownDiff = Point()
    private val touchDownCoordinate = Point()
    /**
     * Frame bounds in parent coordinates, refreshed on every move by prepareForResize.
     */
    private val viewRect = Rect()

    var spannableStyle = SpannableStyle()
    private val singleTonEntryPoint: SingletonEntryPoint

    /**
     * The layout must be inflated before initViews, since initViews looks up the handles and
     * border inside it; clipChildren false lets children draw outside this view's bounds.
     */
    init {
        clipChildren = false
        singleTonEntryPoint =
            EntryPoints.get(context.homeAppContext, SingletonEntryPoint::class.java)

        LayoutInflater.from(context)
            .inflate(getResId("widget_resizable_frame", "layout"), this)
        initViews()
    }

    /**
     * With no View parent the expression is null, which is not 0, so a detached frame also counts
     * as rotated.
     */
    fun isRotated(): Boolean {
        return (parent as? View)?.rotation != 0.0f
    }

    /**
     * Returns a new Rect on every call, so callers may change it.
     */
    fun getDefaultInset(): Rect {
        return Rect(backgroundPadding,
            backgroundPadding,
            backgroundPadding,
            backgroundPadding)
    }

    /**
     * Handles and the border are looked up before updateViewColors, because it tints both.
     */
    private fun initViews() {
        initDragHandles()
        edgeFrame = findViewById<View>(getResId("widget_resize_frame", "id"))!!
        updateViewColors()
    }

    /**
     * Prepares the frame for the current widget; directions must be refreshed before handle
     * visibility, which reads them, and the gesture flags are cleared so no earlier drag carries
     * over.
     */
    fun setTargetSpannableView() {
        targetItemId = (spannableWidgetView as SearchableView).itemId
        updateResizableDirection()

        isActiveResize = false
        isTouchDownExist = false

        updateDragHandlesVisibility()
        setLayoutParamsForReady()
    }

    /**
     * Restores the widget's label visibility; subclasses extend this for their own teardown.
     */
    open fun dismiss(reason: String) {
        info("dismiss")
        (spannableWidgetView as SpannableView).run {
            updateLabelVisibility(true, true)
        }
    }

    protected open fun updateResizableDirection() {}

    /**
     * Hides every handle, then shows all four if the frame is unlocked and any direction, diagonal
     * included, is allowed.
     */
    protected open fun updateDragHandlesVisibility() {
        for (dragHandle in dragHandles) {
            dragHandle?.visibility = GONE
        }
        if (isLocked) {
            return
        }
        if (isVerticallyResizable || isHorizontallyResizable || isDiagonallyResizable) {
            dragHandles[LEFT_TOP]?.visibility = VISIBLE
            dragHandles[LEFT_BOTTOM]?.visibility = VISIBLE
            dragHandles[RIGHT_TOP]?.visibility = VISIBLE
            dragHandles[RIGHT_BOTTOM]?.visibility = VISIBLE
        }
    }

    /**
     * Looks a resource up by name in this package at runtime; getIdentifier returns 0 when no such
     * name exists.
     */
    protected fun getResId(id: String, type: String): Int {
        return context.applicationContext.resources.getIdentifier(id, type, context.packageName)
    }

    /**
     * Base version gives zero margins; setHandlerParam calls it once per handle index.
     */
    protected open fun getMarginForHandler(
        type: Int, style: SpannableStyle, offset: Int, spanY: Int
    ): Rect {
        return Rect()
    }

    /**
     * Reports the widget's current cell position and span to the listener; the cast assumes
     * BaseCellLayoutParam, which setWidgetAndFrame checks first.
     */
    private fun notifyReordered() {
        (spannableWidgetView.view.layoutParams as BaseCellLayoutParam).apply {
            widgetResizableFrameListener.onWidgetResizeReordered(
                Point(cellX, cellY),
                Point(cellHSpan, cellVSpan),
                targetItemId,
                true
            )
        }
    }

    private fun initDragHandles() {
        dragHandles[LEFT_TOP] = findViewById(getResId("widget_resize_left_top_handle", "id"))
        dragHandles[LEFT_BOTTOM] =
            findViewById(getResId("widget_resize_left_bottom_handle", "id"))
        dragHandles[RIGHT_TOP] = findViewById(getResId("widget_resize_right_top_handle", "id"))
        dragHandles[RIGHT_BOTTOM] =
            findViewById(getResId("widget_resize_right_bottom_handle", "id"))
    }

    /**
     * Picks the tint by isDarkFont; the border gets the tint with reduced alpha, each handle gets
     * the full tint with its corner index. Nothing changes when this layout's foregroundTintList
     * already equals the new list.
     */
    private fun updateViewColors() {
        val currColor = resources.getColorStateList(
            if (isDarkFont)
                getResId("app_widget_resize_frame_color_dark", "color")
            else getResId("app_widget_resize_frame_color", "color"), null
        )
        if (foregroundTintList != currColor) {
            edgeFrame.backgroundTintList = currColor.withAlpha(
                if (isDarkFont) FRAME_ALPHA_DARK else FRAME_ALPHA
            )
            for (index in 0 until HANDLES_COUNT) {
                dragHandles[index]?.init(index, currColor)
            }
        }
    }

    fun isResizeFrameExist(): Boolean {
        return isAttachedToWindow && visibility == VISIBLE
    }

    /**
     * Diagonal-only widgets are not counted here.
     */
    fun isResizable(): Boolean {
        return isHorizontallyResizable || isVerticallyResizable
    }

    override val name: String
        get() = TAG

    /**
     * While the parent is rotated, every event is intercepted without being processed.
     */
    override fun onControllerInterceptTouchEvent(ev: MotionEvent): Boolean {
        if (ev == null) return false
        if (isRotated()) return true
        return handleInterceptTouchEvent(ev)
    }

    /**
     * A down is always intercepted; isActiveResize records whether it landed in an edge band. An
     * up asks the listener to dismiss and is not intercepted; any other action clears
     * isActiveResize and is intercepted.
     */
    fun handleInterceptTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                if (handleTouchDown(this.getCorrectedTouchPosition(ev))) {
                    isActiveResize = true
                    insertOnResizeEventLog()
                    return true
                } else {
                    isActiveResize = false
                    return true
                }
            }

            MotionEvent.ACTION_UP -> {
                listener?.dismiss("2")
                return false
            }

            else -> {
                isActiveResize = false
                return true
            }
        }
    }

    /**
     * The point is in parent coordinates, as the hit rect is; it is made frame-local by
     * subtracting this view's x and y, e.g. a touch at 110 on a frame at x 100 becomes 10.
     */
    private fun handleTouchDown(coordinate: Point): Boolean {
        touchDownDiff.apply {
            x = 0
            y = 0
        }
        val rect = Rect()
        getHitRect(rect)

        return (rect.contains(coordinate.x, coordinate.y)
                    && beginResizeIfPointInRegion(coordinate.x - x.toInt(), coordinate.y - y.toInt()))
    }

    /**
     * When rotated, the event's own coordinates are used. Otherwise the raw coordinates have the
     * parent's window location subtracted; that location stays 0,0 if the parent is not a
     * ViewGroup.
     */
    open fun getCorrectedTouchPosition(ev: MotionEvent?): Point {
        if (ev == null) { return Point() }
        if (isRotated()) {
            return Point(ev.x.toInt(), ev.y.toInt())
        } else {
            val location = IntArray(2)
            run {
                (parent as? ViewGroup)?.getLocationInWindow(location)
            }

            return Point(ev.rawX.roundToInt() - location[0], ev.rawY.roundToInt() - location[1])
        }
    }

    /**
     * Example with width 300, band 56 and frameLineCenter 12: x 20 grabs the left edge with
     * touchDownDiff.x 8, and x 290 grabs the right edge (290 > 244) with touchDownDiff.x -2. On a
     * frame narrower than two bands both edges match and the right value overwrites the left.
     */
    private fun beginResizeIfPointInRegion(x: Int, y: Int): Boolean {
        val left = isHorizontallyResizable && x < handleTouchOffset
        val right =
            isHorizontallyResizable && x > width - handleTouchOffset
        val top = isVerticallyResizable && y < handleTouchOffset
        val bottom =
            isVerticallyResizable && y > height - handleTouchOffset
        // Corner regions count only for diagonal-only widgets; otherwise the edge tests above
        // cover corners as two edges.
        val leftTop: Boolean = (!isHorizontallyResizable && !isVerticallyResizable
                && isDiagonallyResizable && x < handleTouchOffset && y < handleTouchOffset)
        val rightTop: Boolean = (!isHorizontallyResizable && !isVerticallyResizable
                && isDiagonallyResizable && x > width - handleTouchOffset && y < handleTouchOffset)
        val leftBottom: Boolean = (!isHorizontallyResizable && !isVerticallyResizable
                && isDiagonallyResizable && x < handleTouchOffset && y > height - handleTouchOffset)
        val rightBottom: Boolean = (!isHorizontallyResizable && !isVerticallyResizable
                && isDiagonallyResizable && x > width - handleTouchOffset && y > height - handleTouchOffset)
        touchDownDiff.apply {
            this.x = 0
            this.y = 0
        }
        if (left) {
            touchDownDiff.x = x - this.frameLineCenter
        }
        if (right) {
            touchDownDiff.x = x - (width - this.frameLineCenter)
        }
        if (top) {
            touchDownDiff.y = y - this.frameLineCenter
        }
        if (bottom) {
            touchDownDiff.y = y - (height - this.frameLineCenter)
        }
        if (leftTop) {
            touchDownDiff.x = x - this.frameLineCenter
            touchDownDiff.y = y - this.frameLineCenter
        }
        if (leftBottom) {
            touchDownDiff.x = x - this.frameLineCenter
            touchDownDiff.y = y - (height - this.frameLineCenter)
        }
        if (rightTop) {
            touchDownDiff.x = x - (width - this.frameLineCenter)
            touchDownDiff.y = y - this.frameLineCenter
        }
        if (rightBottom) {
            touchDownDiff.x = x - (width - this.frameLineCenter)
            touchDownDiff.y = y - (height - this.frameLineCenter)
        }
        val result = (left || top || right || bottom
                || leftTop || rightTop || leftBottom || rightBottom)
        info("beginResizeIfPointInRegion - $result")
        return result
    }

    /**
     * While rotated, events are consumed with no resizing.
     */
    override fun onControllerTouchEvent(ev: MotionEvent): Boolean {
        if (ev == null) return true
        if (isRotated()) return true
        return handleTouchEvent(ev)
    }

    /**
     * Always consumes the event. A down resets the gesture and closes an open quick option; an up
     * either commits an active resize or dismisses the frame; a move resizes only while active and
     * unlocked.
     */
    fun handleTouchEvent(ev: MotionEvent): Boolean {
        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                isTouchDownExist = true
                currentDraggingHandle = INVALID
                if (::quickOptionController.isInitialized && quickOptionController.isShowQuickOption) {
                    quickOptionController.close()
                }
            }

            MotionEvent.ACTION_UP -> {
                if (isActiveResize) {
                    isActiveResize = false
                    setWidgetAndFrame()
                } else if (isTouchDownExist) {
                    listener?.dismiss("2")
                }
                isTouchDownExist = false
                currentDraggingHandle = INVALID
            }

            MotionEvent.ACTION_MOVE -> {
                if (isActiveResize && !isLocked) {
                    val correctedTouchPosition: Point = this.getCorrectedTouchPosition(ev)
                    // Subtracting touchDownDiff makes the point track the border line rather than
                    // the finger.
                    correctedTouchPosition.x = correctedTouchPosition.x - touchDownDiff.x
                    correctedTouchPosition.y = correctedTouchPosition.y - touchDownDiff.y

                    prepareForResize(correctedTouchPosition)
                    visualizeResizingOnMove(correctedTouchPosition)
                }
            }
        }
        return true
    }

    /**
     * Commits the drag: the widget's layout params must be cell params before anything runs. Ready
     * layout params are set before the reorder is reported, then directions and handles are
     * refreshed for the new size.
     */
    private fun setWidgetAndFrame() {
        if (spannableWidgetView.view.layoutParams !is BaseCellLayoutParam) {
            errorInfo("setWidgetAndFrame: returned by casting error")
            return
        }
        setLayoutParamsForReady()
        notifyReordered()
        updateResizableDirection()
        updateDragHandlesVisibility()
        requestLayout()
    }

    protected open fun setLayoutParamsForReady() {
    }

    /**
     * Handles are chosen only on the first move that finds an edge; after that
     * currentDraggingHandle is VALID and the set is kept for the rest of the gesture.
     */
    private fun prepareForResize(coordinate: Point): Boolean {
        touchDownCoordinate.x = coordinate.x
        touchDownCoordinate.y = coordinate.y
        viewRect.left = this.x.toInt()
        viewRect.top = this.y.toInt()
        viewRect.right = (x + width).toInt()
        viewRect.bottom = (y + height).toInt()

        if (currentDraggingHandle == INVALID) {
            setDragHandlesVisibility()
        }

        return dragHandles.any { it?.visibility == VISIBLE }
    }

    /**
     * An edge counts as grabbed when the line point lies within handleTouchOffset of it on an axis
     * the widget may resize along, e.g. 10 px from the left and 10 px from the top with both axes
     * allowed shows only LEFT_TOP. If no edge is near, all handles stay hidden and the choice is
     * retried on the next move.
     */
    private fun setDragHandlesVisibility() {
        dragHandles.forEach { it?.visibility = GONE }
        // A diagonal-only widget may resize along both axes; otherwise each axis follows its own
        // flag.
        val canResizeX = isHorizontallyResizable || (!isVerticallyResizable && isDiagonallyResizable)
        val canResizeY = isVerticallyResizable || (!isHorizontallyResizable && isDiagonallyResizable)
        val isLeftModified = canResizeX && (touchDownCoordinate.x - viewRect.left) < this.handleTouchOffset
        val isTopModified = canResizeY && (touchDownCoordinate.y - viewRect.top) < this.handleTouchOffset
        val isRightModified = canResizeX && (viewRect.right - touchDownCoordinate.x) < this.handleTouchOffset
        val isBottomModified = canResizeY && (viewRect.bottom - touchDownCoordinate.y) < this.handleTouchOffset

        updateVisibilityForDiagonal(
            isLeftModified, isTopModified, isRightModified, isBottomModified
        )
        // Single-edge handles are tried only when no corner matched above.
        if (currentDraggingHandle == INVALID) {
            updateVisibilityForSingleDirection(
                isLeftModified, isTopModified, isRightModified, isBottomModified
            )
        }
    }

    /**
     * The first matching corner wins, in the order left-top, left-bottom, right-top, right-bottom,
     * and exactly one handle is shown.
     */
    private fun updateVisibilityForDiagonal(
        isLeftModified: Boolean,
        isTopModified: Boolean,
        isRightModified: Boolean,
        isBottomModified: Boolean,
    ) {
        when {
            isLeftModified && isTopModified -> {
                dragHandles[LEFT_TOP]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }

            isLeftModified && isBottomModified -> {
                dragHandles[LEFT_BOTTOM]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }

            isRightModified && isTopModified -> {
                dragHandles[RIGHT_TOP]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }

            isRightModified && isBottomModified -> {
                dragHandles[RIGHT_BOTTOM]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }
        }
    }

    /**
     * Priority is left, top, right, bottom; the two handles along that edge are shown, which
     * getDeltaDirection later reads as a one-axis drag.
     */
    private fun updateVisibilityForSingleDirection(
        isLeftModified: Boolean,
        isTopModified: Boolean,
        isRightModified: Boolean,
        isBottomModified: Boolean,
    ) {
        when {
            isLeftModified -> {
                dragHandles[LEFT_TOP]?.visibility = VISIBLE
                dragHandles[LEFT_BOTTOM]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }

            isTopModified -> {
                dragHandles[LEFT_TOP]?.visibility = VISIBLE
                dragHandles[RIGHT_TOP]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }

            isRightModified -> {
                dragHandles[RIGHT_TOP]?.visibility = VISIBLE
                dragHandles[RIGHT_BOTTOM]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }

            isBottomModified -> {
                dragHandles[LEFT_BOTTOM]?.visibility = VISIBLE
                dragHandles[RIGHT_BOTTOM]?.visibility = VISIBLE
                currentDraggingHandle = VALID
            }
        }
    }

    /**
     * A null direction, which happens when the layout params are not cell params, stops the move.
     * The listener refreshes the params before the widget size is read, e.g. a width of 316 with 8
     * px default insets gives 300.
     */
    private fun visualizeResizingOnMove(coordinate: Point) {
        val moveDirection: Point = getDeltaDirection(coordinate) ?: return
        listener?.updateParam(this)
        val watchWidth =
            (layoutParams.width - getDefaultInset().left - getDefaultInset().right)
        val watchHeight =
            (layoutParams.height - getDefaultInset().top - getDefaultInset().bottom)

        resizeWidgetIfNeeded(Point(watchWidth, watchHeight), moveDirection)
        requestLayout()
    }

    protected open fun resizeWidgetIfNeeded(widgetSize: Point, deltaDirection: Point) {}

    /**
     * Two visible handles mean one edge, so only that axis moves; otherwise each axis follows
     * whichever side has a visible handle. Each component is -1, 0 or 1, and the result is null
     * when an update could not reach cell params.
     */
    private fun getDeltaDirection(coordinate: Point): Point? {
        var deltaX: Int?
        var deltaY: Int?

        if (isTwoHandleActivated()) {
            // With one edge's two handles shown, the first matching pair decides the axis; any
            // other pair of two visible handles moves nothing.
            when {
                isHandlerActivated(listOf(LEFT_TOP, LEFT_BOTTOM)) -> {
                    deltaX = updateLeftDirection(coordinate)
                    deltaY = 0
                }

                isHandlerActivated(listOf(RIGHT_TOP, RIGHT_BOTTOM)) -> {
                    deltaX = updateRightDirection(coordinate)
                    deltaY = 0
                }

                isHandlerActivated(listOf(LEFT_TOP, RIGHT_TOP)) -> {
                    deltaX = 0
                    deltaY = updateTopDirection(coordinate)
                }

                isHandlerActivated(listOf(LEFT_BOTTOM, RIGHT_BOTTOM)) -> {
                    deltaX = 0
                    deltaY = updateBottomDirection(coordinate)
                }

                else -> {
                    deltaX = 0
                    deltaY = 0
                }
            }
        } else {
            deltaX = when {
                isLeftActivated() -> updateLeftDirection(coordinate)
                isRightActivated() -> updateRightDirection(coordinate)
                else -> 0
            }

            deltaY = when {
                isTopActivated() -> updateTopDirection(coordinate)
                isBottomActivated() -> updateBottomDirection(coordinate)
                else -> 0
            }
        }
        if (deltaX == null || deltaY == null) {
            return null
        }
        return Point(deltaX, deltaY)
    }

    private fun updateLeftDirection(coordinate: Point): Int? {
        (this.layoutParams as? BaseCellLayoutParam)?.inset?.let {
            val borderX =
                (this.viewRect.right - coordinate.x)
            if (borderX > this.minimumFrameWidth) {
                it.left += x.toInt() - coordinate.x + this.frameLineCenter
                return if (borderX > layoutParams.width) -1 else 1
            } else {
                this.getOneCellInset()?.x?.let { oneCellX ->
                    it.left = oneCellX
                }
                return 0
            }
        }
        return null
    }

    /**
     * Same as the left case on the vertical axis, measured from the frame's bottom edge against
     * minimumFrameHeight.
     */
    private fun updateTopDirection(coordinate: Point): Int? {
        (this.layoutParams as? BaseCellLayoutParam)?.inset?.let {
            val borderY =
                (this.viewRect.bottom - coordinate.y)
            if (borderY > this.minimumFrameHeight) {
                it.top += y.toInt() - coordinate.y + this.frameLineCenter
                return if (borderY > layoutParams.height) -1 else 1
            } else {
                this.getOneCellInset()?.y?.let { oneCellY ->
                    it.top = oneCellY
                }
                return 0
            }
        }
        return null
    }

    /**
     * borderX is measured from the frame's left edge; here exceeding the layout width gives 1 and
     * staying within it gives -1, the reverse of the left case.
     */
    private fun updateRightDirection(coordinate: Point): Int? {
        (this.layoutParams as? BaseCellLayoutParam)?.inset?.let {
            val borderX: Int =
                (coordinate.x - this.viewRect.left)
            if (borderX > this.minimumFrameWidth) {
                it.right += coordinate.x - viewRect.right + this.frameLineCenter
                return if (borderX > layoutParams.width) 1 else -1
            } else {
                this.getOneCellInset()?.x?.let { oneCellX ->
                    it.right = oneCellX
                }
                return 0
            }
        }
        return null
    }

    /**
     * Same as the right case on the vertical axis, measured from the frame's top edge against
     * minimumFrameHeight.
     */
    private fun updateBottomDirection(coordinate: Point): Int? {
        (this.layoutParams as? BaseCellLayoutParam)?.inset?.let {
            val borderY: Int =
                (coordinate.y - this.viewRect.top)
            if (borderY > this.minimumFrameHeight) {
                it.bottom += coordinate.y - viewRect.bottom + this.frameLineCenter
                return if (borderY > layoutParams.height) 1 else -1
            } else {
                this.getOneCellInset()?.y?.let { oneCellY ->
                    it.bottom = oneCellY
                }
                return 0
            }
        }
        return null
    }

    /**
     * Width example with layout width 316, insets 8 and 8, default inset 8 and minimum 112:
     * 316-8-8+8+8 = 316, then 112-316+8 = -196; the height follows the same steps.
     */
    private fun getOneCellInset(): Point? {
        (this.layoutParams as? BaseCellLayoutParam)?.inset?.let {
            var calculatedWidth =
                layoutParams.width - it.left - it.right + getDefaultInset().left + getDefaultInset().right
            calculatedWidth = minimumFrameWidth - calculatedWidth + getDefaultInset().left
            var calculatedHeight =
                layoutParams.height - it.top - it.bottom + getDefaultInset().top + getDefaultInset().bottom
            calculatedHeight = minimumFrameHeight - calculatedHeight + getDefaultInset().top
            return Point(calculatedWidth, calculatedHeight)
        }

        return null
    }


    /**
     * Each handle keeps a copy of its current FrameLayout params with new margins from
     * getMarginForHandler and its corner gravity; handles with no layout params are skipped.
     */
    protected fun setHandlerParam(style: SpannableStyle, offset: Int, spanY: Int) {
        for (i in dragHandles.indices) {
            dragHandles[i]?.layoutParams?.let {
                dragHandles[i]?.layoutParams =
                    FrameLayout.LayoutParams(it).apply {
                        getMarginForHandler(i, style, offset, spanY).let { margins ->
                            setMargins(
                                margins.left,
                                margins.top,
                                margins.right,
                                margins.bottom
                            )
                        }
                        gravity = getGravityForHandler(i)
                    }
            }
        }
    }

    private fun getGravityForHandler(handlerType: Int): Int {
        return when (handlerType) {
            LEFT_TOP -> Gravity.TOP or Gravity.LEFT
            LEFT_BOTTOM -> Gravity.BOTTOM or Gravity.LEFT
            RIGHT_TOP -> Gravity.TOP or Gravity.RIGHT
            RIGHT_BOTTOM -> Gravity.BOTTOM or Gravity.RIGHT
            else -> Gravity.CENTER
        }
    }

    protected open fun getLabelArea(style: SpannableStyle): Int {
        return 0
    }


    /**
     * A positive or zero direction adds a cell only when the remainder is above 0.66; a negative
     * direction adds one unless the remainder is below 1 minus 0.66, so 0.5 gives 0 going forward
     * and 1 going back.
     */
    protected fun getWidgetRemainedSpan(remainder: Float, deltaDirection: Int): Int {
        return when {
            deltaDirection >= 0 -> if (remainder > RESIZE_THRESHOLD) 1 else 0
            else -> if (!(remainder < 1f - RESIZE_THRESHOLD)) 1 else 0
        }
    }

    protected open fun insertOnResizeEventLog() {}

    /**
     * True outside the middle band between 1 minus the threshold and the threshold, e.g. 0.5 gives
     * false and 0.2 or 0.8 gives true.
     */
    protected fun isInResizeThreshold(widthRemainder: Float): Boolean {
        return widthRemainder < 1f - RESIZE_THRESHOLD || widthRemainder > RESIZE_THRESHOLD
    }

    /**
     * The four side checks each report whether either handle on that side is visible, which is how
     * a drag's moving edges are read back.
     */
    protected fun isLeftActivated(): Boolean {
        return dragHandles.filterIndexed { index, _ -> index == LEFT_TOP || index == LEFT_BOTTOM }
            .any { it?.visibility == VISIBLE }
    }

    protected fun isRightActivated(): Boolean {
        return dragHandles.filterIndexed { index, _ -> index == RIGHT_TOP || index == RIGHT_BOTTOM }
            .any { it?.visibility == VISIBLE }
    }

    protected fun isTopActivated(): Boolean {
        return dragHandles.filterIndexed { index, _ -> index == LEFT_TOP || index == RIGHT_TOP }
            .any { it?.visibility == VISIBLE }
    }

    private fun isBottomActivated(): Boolean {
        return dragHandles.filterIndexed { index, _ -> index == LEFT_BOTTOM || index == RIGHT_BOTTOM }
            .any { it?.visibility == VISIBLE }
    }

    /**
     * Two or more visible handles mean a single edge was grabbed, since corners show only one.
     */
    private fun isTwoHandleActivated(): Boolean {
        return dragHandles.filter { it?.visibility == VISIBLE }.size >= 2
    }

    /**
     * An empty list returns false, where all() would return true.
     */
    private fun isHandlerActivated(handlerTypes: List<Int>): Boolean {
        if (handlerTypes.isEmpty()) {
            return false
        }
        return handlerTypes.all { dragHandles[it]?.visibility == VISIBLE }

    }

    /**
     * Tells the listener once this frame leaves the window.
     */
    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        listener?.doOnDetach()
    }

    /**
     * Hooks with empty bodies here, for subclasses to override.
     */
    open fun updateMinimumFrameSize() {}
    open fun layoutChild(width: Int, height: Int) {}
    open fun updateResizeFrameLayout() {}
}
