/*
 * An abstract base for an on-screen sticker that the user can drag, resize, rotate, pinch and
 * select inside a StickerContainer's view group. Each sticker adds two children to that group: the
 * inflated contentView and a FrameLayout overlay called controlView. The border, resize handles
 * and rotate handles live in subItems and are attached to controlView in edit mode, or to
 * contentView otherwise. Touches on the content go through TouchListener to an inner translation
 * listener and to ScaleGestureListener, while each handle has its own size or rotate listener.
 * When the container supports multi-selection, gestures on a selected sticker are forwarded to the
 * container so it can apply them to the whole group. Work that needs a measured container is
 * deferred with post or pendingRunnable.
 */
package com.cyrerel.ui.honeypots.sticker

import android.animation.Animator
import android.animation.AnimatorSet
import android.annotation.SuppressLint
import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.util.Log
import android.util.Size
import android.view.HapticFeedbackConstants
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.FrameLayout

import androidx.core.view.children

import com.google.gson.JsonObject
import com.cyrerel.sdk.source.entity.StickerType
import com.cyrerel.sdk.transition.SearchableView

import kotlin.math.abs
import kotlin.math.max
import kotlin.math.min

/**
 * Subclasses supply the layout through layoutId and the inner padded view through getContentView.
 * selectedItemProvider returns the currently selected sticker, and the touch listener asks it
 * whether it wants a touch that lands here.
 */
abstract class StickerView(
    internal var container: StickerContainer,
    val properties: ViewProperties,
    internal var orderManager: ViewOrderManager,
    val callback: Callback,
    private val selectedItemProvider: () -> StickerView?
) : StickerViewState {
    /**
     * Both enums tag the begin and end events passed to container.onSelectedItemEvent while
     * multi-selection gestures are forwarded.
     */
    enum class TouchType { DOWN, UP }
    enum class ActionType { MOVE, ROTATE }

    /**
     * In response to touches this class never calls select or deselect on itself, except the
     * deselect in onClick. It reports the wanted change through these methods instead.
     */
    interface Callback {
        fun onSelected(view: StickerView)
        fun onDeselected(view: StickerView)
        fun onDeselectAll(container: StickerContainer)
        fun onRemoved(view: StickerView)
    }

    companion object {
        const val TAG = "StickerView"
        /**
         * While this is true, every printDebug call logs the message together with the full
         * toString state.
         */
        private const val DEBUG = true

        /**
         * These offsets are added to order for controlView in edit mode, so a selected overlay
         * sits above unselected ones. For example, order 3 gives 2003 when selected and 1003 when
         * not.
         */
        private const val UNSELECTED_ELEVATION = 1000f
        private const val SELECTED_ELEVATION = 2000f

        /**
         * These bound the per-event pinch factor in updateScaleAndRotation(TransformInfo), not the
         * sticker's total size.
         */
        private const val MIN_SCALE = 0.5f
        private const val MAX_SCALE = 5.0f

        /**
         * A touch counts as a click only if it lasts under this many ms and begins more than this
         * many ms after the last select().
         */
        private const val CLICK_THRESHOLD_MS = 100
        private const val CLICK_TAP_THRESHOLD = 2

        private const val REMOVE_VIEW_ANIMATE_DURATION_MS = 200L
        private const val ADD_VIEW_ANIMATE_DURATION_MS = 200L
        private const val VIEW_ANIMATE_DURATION_MS = 200L
        private const val FLIP_ANIMATE_DURATION_MS = 200L

        /**
         * These are the JSON keys used by loadBaseProperty and saveBaseProperty.
         */
        private const val MAX_WIDTH = "max_width"
        private const val MAX_HEIGHT = "max_height"
        private const val DEFAULT_WIDTH = "default_width"
        private const val DEFAULT_HEIGHT = "default_height"

        /**
         * This is set as the contentDescription of every controlView, so updateUpDownButton can
         * leave overlays out of its overlap test.
         */
        const val CONTROL_VIEW_TAG = "control_view"
    }

    /**
     * The id is captured once from properties, so later edits to properties.id are not seen here.
     */
    private val itemId: Int = properties.id
    val id: Int get() = itemId
    val containerId: Int get() = container.containerId
    val parent: StickerContainer get() = container
    val type: StickerType get() = properties.type
    /**
     * The order is stored in properties.elevation. updateElevationAsOrder derives the elevations
     * of both views from it.
     */
    var order: Int
        get() = properties.elevation
        set(value) { properties.elevation = value }

    /**
     * Property initializers run top to bottom, and getPixelSize needs context, so this must stay
     * above the size fields.
     */
    private val context = container.viewGroup.context

    /**
     * defaultMaxSize stays as the reference value: setMaxSize falls back to it and
     * loadBaseProperty compares against it.
     */
    private val defaultMinSize = ItemSize(0, 0).set(getPixelSize(R.dimen.sticker_min_size))
    private val defaultMaxSize = ItemSize(0, 0).set(getPixelSize(R.dimen.sticker_default_max_size))
    protected val defaultSize = defaultMaxSize.avg(defaultMinSize)
    protected val minSize = defaultMinSize.copy()
    protected var maxSize = defaultMaxSize.copy()

    private val touchAreaExtendSize = getPixelSize(R.dimen.sub_button_touch_area_extend)
    private val contentPaddingSize = getPixelSize(R.dimen.content_padding)
    private val resizeHandlerSize = getPixelSize(R.dimen.resize_handler_size)
    private val moveThresholdsForSelection = getPixelSize(R.dimen.move_distance_for_selection)
    /**
     * This is the space around the visible content. It is applied as padding to the inner view and
     * used as slack in the bounds and translation checks.
     */
    protected val paddingExtension = touchAreaExtendSize + contentPaddingSize

    /**
     * This scratch rect is reused by the hit tests and fitInParentHeight, so calls that use it
     * must not overlap.
     */
    private val tmpRect = Rect()
    /**
     * This is read once at construction. It switches selection, touch routing and elevation
     * handling to the container-driven group mode.
     */
    val multiSelectable = container.supportUnifiedEditMode
    protected val selectedItemCount get() = container.selectedItemsCount

    /**
     * This holds setMaxSize work requested before the container had a size. It is run and cleared
     * in setEditMode(true).
     */
    private val pendingRunnable = ArrayList<Runnable>()
    /**
     * This runs after the fade-in, or at once when no animation is used. It refreshes handle
     * visibility and shows the panel, which select() holds back until isLoadCompleted is true.
     */
    private fun onLoadCompleted() {
        isLoadCompleted = true
        update(subItems, isSelected)
        if (isSelected) {
            controlPanel.show(true)
        }
    }

    /**
     * The layout is inflated without a parent. initViews sets its layout params and init adds it
     * to the container view group.
     */
    private val contentView by lazy {
        LayoutInflater.from(context)
            .inflate(layoutId(), null).apply {
                contentDescription = "StickerView"
            }
    }
    internal val stickerContentView: View get() = contentView

    private val subItems = mutableListOf<SubItem>()
    /**
     * clipChildren is false so handles that extend past the overlay's bounds are still drawn.
     */
    private val controlView by lazy {
        FrameLayout(context).apply {
            clipChildren = false
            contentDescription = CONTROL_VIEW_TAG
        }
    }
    /**
     * The first access to this builds borderView, which builds controlPanel, which needs
     * contentView. The whole lazy chain therefore resolves here.
     */
    private val viewSizeUpdater by lazy {
        StickerViewSizeUpdater(
            container,
            contentView,
            controlView,
            borderView,
            minSize,
            maxSize,
            paddingExtension,
            true
        )
    }
    /**
     * The inflated layout must contain R.id.sticker_control_panel, because the panel wraps that
     * child.
     */
    private val controlPanel: ControlPanel by lazy {
        val callback = StickerViewControlPanelCallback(this)
        ControlPanel(
            contentView.findViewById(R.id.sticker_control_panel),
            container,
            contentView,
            callback
        )
    }
    /**
     * This height is kept free for the panel: setMaxSize subtracts it from the container height
     * and validate lets the sticker overhang by it.
     */
    private val controlPanelHeight by lazy {
        getPixelSize(R.dimen.control_button_size)
    }
    protected open val settingButtonResourceId =
        R.drawable.ctl_panel_ic_sticker_edit

    private val borderView: BorderView by lazy {
        // The hit area covers a handle plus the extension on both sides. For example, a 24px
        // handle with an 8px extension gives 24 + 16 = 40.
        val hitAreaPaddingSize = resizeHandlerSize + touchAreaExtendSize * 2
        BorderView(
            context,
            controlPanel,
            controlView,
            contentView,
            this,
            hitAreaPaddingSize,
            multiSelectable
        ) { updateControlView() }
    }

    protected fun updateSettingButtonColor(color: Int) {
        controlPanel.updateSettingButtonColor(color)
    }

    /**
     * This is assigned only by initTranslationListener inside init, and only when layoutId() is
     * not 0. handleTouchEvent therefore checks isInitialized.
     */
    private lateinit var touchListener: TouchListener

    private var isSelected = false
    private var isEditMode = true
    /**
     * This is true from touch begin to touch end of a drag or rotate, and from a user-driven
     * changeContainer until the next touch end.
     */
    var isControlling = false
        private set
    /**
     * A user-driven changeContainer sets this. resetContainerChanged and setEditMode clear it.
     */
    var isContainerChanged = false
        private set

    override val isSelectedState: Boolean get() = isSelected
    override val isInEditMode: Boolean get() = isEditMode
    override var isLoadCompleted = false

    /**
     * This lets onTouchEnd ignore the touch whose down selected the sticker.
     */
    private var lastSelectedTime: Long = 0
    /**
     * When true, move and rotate gestures are forwarded to the container instead of being applied
     * only to this view.
     */
    private val isEventToContainerCondition: Boolean
        get() = multiSelectable && isSelected

    init {
        // When no layout is defined nothing is built: no views are added and touchListener stays
        // uninitialized.
        if (layoutId() == 0)  {
            Log.e(TAG, "Please define a layout")
        } else {
            // initViews must run before initSubButtons so that borderView is first in subItems and
            // contentView has layout params before the handles attach.
            initViews()
            initSubButtons()
            val isControlOnly = isControlOnly()
            // In single-select mode the manager assigns the elevation directly. In multi mode the
            // stored elevation is used and the whole sticker is registered. A control-only sticker
            // in multi mode is not registered here.
            if (!multiSelectable) {
                val elevationViewToAdd = contentView
                contentView.elevation = orderManager.add(container.containerId,
                    elevationViewToAdd, properties).toFloat()
            } else if (!isControlOnly) {
                val elevationViewToAdd = contentView
                if (elevationViewToAdd is SearchableView) {
                    elevationViewToAdd.itemId = itemId
                    elevationViewToAdd.containerItemId = containerId
                }
                contentView.elevation = properties.elevation.toFloat()
                orderManager.add(this)
            }
            initTranslationListener()
            apply(contentView, properties)
            // This is captured before posting, so the fade-in decision reflects the container
            // state at construction time.
            val isAnimationAllowed = container.isIdle
            if (isControlOnly) {
                isLoadCompleted = true
            }
            // Posting waits for a layout pass, so validate can see the container's size; validate
            // returns early while that size is still 0.
            contentView.post {
                if (!isControlOnly) {
                    validate(properties)
                    contentView.visibility = View.VISIBLE
                    if (isAnimationAllowed) {
                        contentView.run {
                            // The content starts invisible at zero scale and grows to full size
                            // over 200 ms. The end action pins the exact final values before load
                            // completes.
                            alpha = 0f
                            scale = 0f
                            animate()
                                .alpha(1f)
                                .scaleX(1f)
                                .scaleY(1f)
                                .setDuration(ADD_VIEW_ANIMATE_DURATION_MS)
                                .withEndAction {
                                    alpha = 1f
                                    scale = 1f
                                    updateControlView()
                                    onLoadCompleted()
                                }
                        }
                    } else {
                        onLoadCompleted()
                    }
                }
                controlPanel.init(settingButtonResourceId, isControlOnly)
                updateUpDownButton(controlPanel)
            }
            // A normal sticker stays invisible until the posted validation has placed it. A
            // control-only sticker shows at once.
            contentView.visibility = if (isControlOnly) View.VISIBLE else View.INVISIBLE
            controlView.visibility = View.INVISIBLE
            container.viewGroup.addView(contentView)
            // The overlay starts above everything. updateElevationAsOrder later replaces this
            // value with order plus an offset.
            controlView.elevation = Float.MAX_VALUE
            container.viewGroup.addView(controlView)
        }
    }

    private fun getPixelSize(resource: Int) = context.resources.getDimensionPixelSize(resource)

    /**
     * Each side is raised to at least the minimum and capped to the container, with the panel
     * height reserved on the vertical axis. For example, with min 100×100, a 1080×1600 container
     * and a 120 panel, (2000, 50) becomes 1080×100. If a container 200 high leaves a cap of 80,
     * below the minimum, defaultMaxSize is used instead.
     */
    internal fun setMaxSize(size: Point, notify: Boolean = false) {
        val runnable = Runnable {
            maxSize.width = if (size.x > minSize.width) size.x else minSize.width
            if (maxSize.width > container.viewGroup.width) maxSize.width = container.viewGroup.width
            maxSize.height = if (size.y > minSize.height) size.y else minSize.height
            val maxHeight = container.viewGroup.height - controlPanelHeight
            if (maxSize.height > maxHeight) maxSize.height = maxHeight

            if (maxSize.width < minSize.width || maxSize.height < minSize.height) {
                maxSize = defaultMaxSize.copy()
            }

            if (notify) {
                onPropertyChanged()
            }
        }

        // The clamp needs real container dimensions. Before layout the work is queued until
        // setEditMode(true) flushes it.
        if (container.viewGroup.width > 0 && container.viewGroup.height > 0)
            runnable.run()
        else
            pendingRunnable.add(runnable)

        printDebug("setMaxSize[$size] - ${pendingRunnable.size}")
    }

    fun getDefaultSizeAsSize() = Size(defaultSize.width, defaultSize.height)

    internal open fun setDefaultSize(width: Int, height: Int) {
        defaultSize.set(width, height)
    }

    /**
     * This returns whether the work was posted. Inside the post, the view is removed from the old
     * container and the old manager using the old containerId before container is reassigned, so
     * the order of these steps matters.
     */
    fun changeContainer(newContainer: StickerContainer, isUserAction: Boolean = true): Boolean {
        return container.viewGroup.post {
            if (multiSelectable) {
                container.onSelectedItemChanged(emptyList())
            }
            if (isControlOnly()) {
                container.viewGroup.removeView(targetView)
            }
            container.viewGroup.removeView(contentView)
            container.viewGroup.removeView(controlView)
            orderManager.remove(container.containerId, contentView)

            if (multiSelectable) {
                newContainer.onSelectedItemChanged(listOf(self))
            }
            if (isControlOnly()) {
                newContainer.viewGroup.addView(targetView)
            }
            newContainer.viewGroup.addView(contentView)
            newContainer.viewGroup.addView(controlView)
            // The order manager is replaced only when the new container provides one; otherwise
            // the current manager is kept.
            newContainer.customViewOrderManager?.let {
                orderManager = it
            }
            if (multiSelectable) {
                orderManager.add(this)
            } else {
                orderManager.add(newContainer.containerId, contentView, properties)
            }

            container = newContainer
            viewSizeUpdater.container = container
            controlPanel.stickerContainer = container
            val searchableView = contentView
            if (searchableView is SearchableView) {
                searchableView.itemId = itemId
                searchableView.containerItemId = containerId
            }
            // A programmatic move stops here and leaves the touch state, the flags and the panel
            // unchanged.
            if (!isUserAction) return@post

            // For a user drag, the gesture continues in the new container with the panel hidden.
            // Both flags are set so later touch handling knows the move crossed containers.
            touchListener.prepareContinueToMove()
            controlPanel.show(false, false)
            properties.callback.onContainerChanged(self, container.containerId)
            contentView.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
            isContainerChanged = true
            isControlling = true
        }
    }

    fun prepareToTouchFromMove() {
        Log.i(TAG, "prepareToTouchFromMove, $itemId")
        touchListener.prepareContinueToMove()
        isControlling = true
    }

    /**
     * The flag is cleared before the event is handed to the touch listener.
     */
    fun resetContainerChanged(event: MotionEvent) {
        isContainerChanged = false
        touchListener.onTouch(contentView, event)
    }

    fun resetTouchListenerInfo(x: Int, y: Int) {
        touchListener.resetTouchPositionInfo(x, y)
    }

    /**
     * This hook is called by setMaxSize when notify is true.
     */
    protected open fun onPropertyChanged() {}

    @SuppressLint("ClickableViewAccessibility")
    private fun initTranslationListener() {
        // The fields of this listener hold per-gesture state and are reset in onTouchBegin.
        val translationDeltaListener = object : TouchListener.TranslationDeltaListener {
            private val moveDeltaSum = PointF()
            private val viewRect = Rect()
            private var touchDownTime = 0L
            private var isControlPanelHideRequested = false
            private var isDeltaArrived = false

            override fun onTouchBegin(x: Int, y: Int) {
                // A touch outside the content, padded by half the extension, is ignored and starts
                // no gesture state.
                if (!isInBounds(contentView, x, y, padding = paddingExtension / 2))
                    return

                isControlling = true
                if (isEventToContainerCondition) {
                    container.onSelectedItemEvent(ActionType.MOVE, TouchType.DOWN, self)
                }
                isControlPanelHideRequested = true
                isDeltaArrived = false
                touchDownTime = System.currentTimeMillis()
                moveDeltaSum.set(0f, 0f)

                if (isSelected) return

                // In multi mode with other stickers already selected, the down does not select
                // this one. Selection waits for the move threshold in onDeltaArrived or for a
                // click in onTouchEnd.
                if (!multiSelectable || selectedItemCount == 0) {
                    callback.onSelected(self)
                }
            }

            private fun canSelectedAlone(value: Float) = (abs(value) >= moveThresholdsForSelection)

            override fun onDeltaArrived(x: Int, y: Int, dx: Float, dy: Float) {
                if(container.isPageScrolling) return
                var deltaX = dx
                var deltaY = dy
                // When this is the sole selection and the finger has left the inner rect, the
                // overshoot is added so the view catches up. For example, with an inset right edge
                // at 500, a finger at 530 and dx 5, deltaX becomes 35.
                if (isSelected && selectedItemCount < 2) {
                    if (!isInBounds(contentView, x, y, padding = touchAreaExtendSize)) {
                        contentView.getGlobalVisibleRect(viewRect)
                        viewRect.inset(touchAreaExtendSize, touchAreaExtendSize)
                        if (x < viewRect.left || x > viewRect.right) {
                            deltaX += x - if (x < viewRect.left) viewRect.left else viewRect.right
                        }
                        if (y < viewRect.top || y > viewRect.bottom) {
                            deltaY += y - if (y < viewRect.top) viewRect.top else viewRect.bottom
                        }
                    }
                }

                if (multiSelectable) {
                    // Several selected stickers, or a control-only one, are moved as a group by
                    // the container, and the local translation is skipped.
                    if (isSelected && (selectedItemCount > 1 || isControlOnly())) {
                        if (isControlPanelHideRequested && selectedItemCount == 1) {
                            isControlPanelHideRequested = false
                            controlPanel.show(false)
                        }
                        container.onSelectedItemMoveEvent(x, y, deltaX, deltaY)
                        return
                    }

                    // If nothing is selected, an unselected sticker does not move at all. If
                    // others are selected, movement is summed until it passes the threshold; then
                    // this sticker becomes the only selection and keeps dragging. For example,
                    // with a threshold of 20, x deltas of 8, 8 and 8 reach 24 and trigger the
                    // switch.
                    if (!isSelected) {
                        if (selectedItemCount <= 0) return

                        moveDeltaSum.x += deltaX
                        moveDeltaSum.y += deltaY
                        if (!canSelectedAlone(moveDeltaSum.x) && !canSelectedAlone(moveDeltaSum.y)) {
                            return
                        }
                        callback.onDeselectAll(container)
                        callback.onSelected(self)
                    }
                }

                if (isControlPanelHideRequested) {
                    isControlPanelHideRequested = false
                    controlPanel.show(false)
                }

                adjustTranslation(deltaX, deltaY)
                updateControlView()

                // Only movement above 2px on both axes marks the gesture as a drag. Smaller or
                // single-axis movement can still end as a click.
                if (abs(deltaX) > 2.0f && abs(deltaY) > 2.0f) {
                    isDeltaArrived = true
                }
            }

            override fun onEdgeDragDetect(direction: DragDirection) {
                // The edge-drag callback is not sent while a group is being moved.
                if (multiSelectable && selectedItemCount > 1) return

                properties.callback.onEdgeAreaDragDetecting(contentView, self, direction)
            }

            override fun onTouchEnd() {
                isControlling = false
                if (isEventToContainerCondition || (multiSelectable && isSelected && selectedItemCount == 1)) {
                    container.onSelectedItemEvent(ActionType.MOVE, TouchType.UP, self)
                }

                updateUpDownButton(controlPanel)
                if(selectedItemCount < 2) controlPanel.show(true)

                val current = System.currentTimeMillis()
                // For example, a down at t=1000 and an up at 1080 takes 80 ms, which is under 100.
                // If select() ran at 850, the gap of 150 is over 100, so this is a click. A down
                // that itself selected the sticker leaves a gap under 100 and is not treated as a
                // click.
                val isClicked = current - touchDownTime < CLICK_THRESHOLD_MS && touchDownTime - lastSelectedTime > CLICK_THRESHOLD_MS
                if(!isDeltaArrived && isClicked && isSelected) {
                    onClick()
                } else if(multiSelectable && isClicked && !isSelected) {
                    callback.onSelected(self)
                }
            }
        }
        val dm = context.resources.displayMetrics
        // The drag limit is the whole display size in pixels, not the container.
        val maxDragSize = Rect(0, 0, dm.widthPixels, dm.heightPixels)
        val scaleGestureListener = ScaleGestureListener()
        touchListener = TouchListener(
            context,
            translationDeltaListener,
            properties,
            maxDragSize,
            scaleGestureListener){ x, y ->
                if (multiSelectable) false
                else {
                    if(!isSelected) {
                        selectedItemProvider()?.canHandleTouchEvent(x, y) ?: false
                    } else {
                        false
                    }
                }
            }
        contentView.setOnTouchListener(touchListener)
    }

    protected open fun onClick() {
        // In multi mode, clicking a selected sticker removes it from the selection.
        if (multiSelectable && isSelected) {
            deselect()
            callback.onDeselected(self)
        }
    }

    internal open fun onFlip() {}
    protected fun flipView(view: View, value: Boolean) {
        // The flip is animated only while the container is idle; otherwise rotationY is set at
        // once. 180° means flipped.
        if (container.isIdle) {
            view.animate().apply {
                rotationY(if (!value) 0f else 180f)
                duration = FLIP_ANIMATE_DURATION_MS
            }
        } else {
            view.rotationY = if (!value) 0f else 180f
        }
    }

    private fun createSubButton(align: Int, iconRes: Int = R.drawable.resize_handler): SubButton {
        return SubButton(
            context, contentView, iconRes, align, touchAreaExtendSize) {}
    }

    private fun addResizeHandler(align: Int, callback: (Int, Int, Int, Int) -> Unit) {
        val button = createSubButton(align)
        subItems.add(button)
        button.setOnTouchListener(
            SizeControlTouchListener(
                contentView, SizeDeltaListener(callback))
        )
    }

    private fun initSubButtons() {
        // align flag 16 marks a height handle, 32 a width handle
        if (!isControlOnly()) {
            // The boolean passed to the updater tells apart the two handles on the same axis. No
            // resize handles are added for control-only stickers.
            addResizeHandler(18) { _, y, _, dy ->
                viewSizeUpdater.updateHeight(y, dy, true) }
            addResizeHandler(33) { _, y, dx, _ ->
                viewSizeUpdater.updateWidth(y, dx, true)
            }
            addResizeHandler(24) { _, y, _, dy ->
                viewSizeUpdater.updateHeight(y, dy, false) }
            addResizeHandler(36) { _, y, dx, _ ->
                viewSizeUpdater.updateWidth(y, dx, false)
            }
        }
       // One listener instance is shared by all four rotate buttons.
       val rotateTouchListener = RotateControlTouchListener(contentView, object :
           RotateControlTouchListener.RotateDeltaListener {
            override fun onTouchBegin() {
                isControlling = true
                controlPanel.show(false)
                initBaseSizeForScale()
                if (isEventToContainerCondition) {
                    container.onSelectedItemEvent(ActionType.ROTATE, TouchType.DOWN, self)
                }
            }

            override fun onDeltaArrived(scale: Float, angle: Float, px: Float, py: Float) {
                if (isEventToContainerCondition) {
                    // In group mode the angle is made relative to the overlay's rotation and sent
                    // to the container, which applies it to every selected sticker.
                    val adjustedAngle = ViewRotationUtil.adjustAngle(angle - controlView.rotation)
                    container.onSelectedItemControlEvent(px, py, scale, adjustedAngle, self)
                    updateControlView()
                } else {
                    updateScaleAndRotation(scale, angle)
                }
            }

            override fun onTouchEnd() {
                isControlling = false
                // The group path returns early, so it skips the rotation callback, the lock reset
                // and the vertical fit.
                if (isEventToContainerCondition) {
                    container.onSelectedItemEvent(ActionType.ROTATE, TouchType.UP, self)
                    updateUpDownButton(controlPanel)
                    if (selectedItemCount < 2) controlPanel.show(true)
                    return
                }

                updateUpDownButton(controlPanel)
                controlPanel.show(true)
                if (!isEventToContainerCondition) {
                    properties.callback.onRotationChanged(contentView.rotation)
                }
                borderView.clearLockEffect()
                // After a single-sticker rotate, the view is shifted back inside the container
                // vertically, and only then are the position and size saved.
                fitInParentHeight { notifyPositionAndSizeChanged() }
            }
        })
        addRotateResizeButton(rotateTouchListener, 3)
        addRotateResizeButton(rotateTouchListener, 6)
        addRotateResizeButton(rotateTouchListener, 9)
        addRotateResizeButton(rotateTouchListener, 12)
    }

    private fun addRotateResizeButton(
        rotateTouchListener: RotateControlTouchListener,
        align: Int
    ) {
        val button = createSubButton(align)
        subItems.add(button)
        button.setOnTouchListener(rotateTouchListener)
    }

    /**
     * The angle here is absolute. When ViewRotationUtil.isRotateAdjustAccepted returns true, this
     * method does not assign the rotation.
     */
    private fun updateScaleAndRotation(scale: Float, angle: Float) {
        viewSizeUpdater.updateViewSizeByScale(scale)

        val rotation = ViewRotationUtil.adjustAngle(angle)
        if (!isRotateAdjustAccepted(rotation)) {
            contentView.rotation = rotation
        }
        updateControlView()
    }

    /**
     * The rotation is relative and added to the current one. The isRotateAdjustAccepted check is
     * skipped for other group members, whose rotation is always assigned. Control-only stickers
     * copy the result onto targetView. The size updater's result is returned.
     */
    fun updateDeltaScaleAndRotation(scale: Float, rotation: Float, self: Boolean): Boolean {
        if (!multiSelectable) throw IllegalArgumentException("This is for multi item control only")
        val result = viewSizeUpdater.updateViewSizeByScale(scale)

        val adjustedRotation = ViewRotationUtil.adjustAngle(contentView.rotation + rotation)
        if (!self || !isRotateAdjustAccepted(adjustedRotation)) {
            contentView.rotation = adjustedRotation
        }
        if(isControlOnly()) {
            targetView.rotation = contentView.rotation
        }
        updateControlView()
        return result
    }

    private fun isRotateAdjustAccepted(rotation: Float, withHaptic: Boolean = true): Boolean {
        return ViewRotationUtil.isRotateAdjustAccepted(contentView, rotation, withHaptic)
    }

    private fun initViews(): View {
        val content = contentView
        // A stored size below the minimum is raised to it before anything is laid out.
        val width = if (properties.width < minSize.width) minSize.width else properties.width
        val height = if (properties.height < minSize.height) minSize.height else properties.height
        val params = FrameLayout.LayoutParams(width, height)
        getContentView(contentView)?.run {
            setPadding(paddingExtension, paddingExtension, paddingExtension, paddingExtension)
            layoutParams = params
        }

        content.addView(
            borderView,
            params
        )
        subItems.add(borderView)

        content.layoutParams = params
        // The tag lets updateUpDownButton get the StickerView back from a plain child view of the
        // container.
        content.tag = this

        controlView.layoutParams = params
        controlView.tag = content.tag
        return content
    }

    internal fun notifyPositionAndSizeChanged() {
        // The current translation and layout size are copied into properties. The callback is not
        // fired in group mode, where the container owns the update.
        properties.run {
            x = contentView.translationX.toInt()
            y = contentView.translationY.toInt()
            width = contentView.layoutParams.width
            height = contentView.layoutParams.height
        }
        if(!isEventToContainerCondition)
            properties.callback.onPositionAndSizeChanged(
                properties.x, properties.y, properties.width, properties.height)
    }

    private fun apply(view: View, properties: ViewProperties) {
        view.translation(properties.x.toFloat(), properties.y.toFloat())
        view.rotation = properties.angle
    }

    private fun validate(properties: ViewProperties) {
        if (container.viewGroup.width <= 0 || container.viewGroup.height <= 0) return
        // For example, width 400 and paddingExtension 20 give halfWidth 220, so x −300 becomes
        // −220. With a parent 1080 wide, x 1000 gives 1400 > 1300, so x becomes 860.
        val halfWidth = properties.width / 2 + paddingExtension
        if (properties.x < -halfWidth) properties.x = -halfWidth
        val parentWidth = container.viewGroup.width
        if (properties.x + properties.width > parentWidth + halfWidth) properties.x = parentWidth - halfWidth

        // With a 120 panel, subBottomArea is 140, so y may go to −140. With a parent 1600 high the
        // bottom limit is 1740, so y 1500 with height 400 becomes 1340.
        val subBottomArea = paddingExtension + controlPanelHeight
        if (properties.y < -subBottomArea) this.properties.y = -subBottomArea
        val bottom = container.viewGroup.height + subBottomArea
        if (properties.y + properties.height > bottom) {
            properties.y = bottom - properties.height
        }
        contentView.translation(properties.x.toFloat(), properties.y.toFloat())

        // Out-of-range sizes are clamped on each axis independently, then applied through the
        // layout params and the overlay.
        if (minSize.width > properties.width || properties.width > maxSize.width ||
            minSize.height > properties.height || properties.height > maxSize.height) {
            when {
                properties.width > maxSize.width -> properties.width = maxSize.width
                properties.width < minSize.width -> properties.width = minSize.width
            }
            when {
                properties.height > maxSize.height -> properties.height = maxSize.height
                properties.height < minSize.height -> properties.height = minSize.height
            }
            val layoutParams = contentView.layoutParams
            layoutParams.size(properties.width, properties.height)
            contentView.requestLayout()
            updateControlView()
        }
    }

    internal fun select(controlPanelShow: Boolean = false) {
        // Repeated calls do nothing. The panel shows at once only in single-select mode or on
        // request, and only after loading has finished.
        if (isSelected) return
        isSelected = true
        if((!multiSelectable || controlPanelShow) && isLoadCompleted) {
            controlPanel.show(true)
        }
        update(subItems, isSelected)
        updateElevationAsOrder()
        lastSelectedTime = System.currentTimeMillis()
        printDebug("select[${controlView.elevation}]")
    }

    private fun update(subItems: List<SubItem>, isSelected: Boolean) {
        if (isSelected) {
            subItems.forEach { subItem: SubItem ->
                subItem.onSelected(!isInvisible(subItem))
            }
        } else {
            subItems.forEach { it.onDeselected() }
        }
    }

    /**
     * When the minimum and maximum are equal on an axis, that axis cannot be resized, so handles
     * with align flag 32 (width) or 16 (height) are hidden.
     */
    private fun isInvisible(subItem: SubItem) =
        (minSize.width == maxSize.width
                && subItem.hasAlign(32)
                || minSize.height == maxSize.height
                && subItem.hasAlign(16))

    private fun updateElevationAsOrder() {
        // For example, order 5 gives controlView 2005 when selected in edit mode, 1005 when
        // unselected in edit mode, and 5 outside it. contentView always gets 5.
        controlView.elevation = order + if (isEditMode && isSelected) {
            SELECTED_ELEVATION
        } else if (isEditMode) {
            UNSELECTED_ELEVATION
        } else {
            0f
        }
        contentView.elevation = order.toFloat()
    }

    internal fun deselect() {
        isSelected = false
        // Any scale left on the view is reset to 1 when the sticker is deselected.
        if (contentView.scale != 1f) {
            contentView.scale = 1f
        }
        update(subItems, isSelected)
        updateElevationAsOrder()
        printDebug("deselect[${controlView.elevation}]")
    }
    internal fun setSelectedItemCount(selected: Int = 0) {
        // A count of 0 is ignored. The panel shows only when this sticker is the single selection.
        // Resize handles follow the container's own count rather than the parameter.
        if (multiSelectable && isEditMode && selected != 0) {
            controlPanel.show(isSelected && selected == 1)
            if (!isControlOnly() && isSelected) {
                subItems.forEach {
                    if (it.hasAlign(32) || it.hasAlign(16) ) {
                        it.onSelected(selectedItemCount == 1)
                    }
                }
            }
        }
    }

    /**
     * Listeners are notified before the views are detached and unregistered. This is always called
     * with self.
     */
    private fun removeCompletely(notify: Boolean, view: StickerView) {
        if (notify) {
            view.properties.callback.onRemoved(view.targetView)
            view.callback.onRemoved(view)
        }
        view.contentView.removeFromParent()
        view.controlView.removeFromParent()
        view.orderManager.remove(view.container.containerId, view.contentView)
        view.printDebug("remove")
    }

    internal fun remove(notify: Boolean = false, animation: Boolean = false) {
        val animatable = animation && container.isIdle

        // The fade-out runs only when the container is idle. The overlay is hidden at once so no
        // handles are left behind during the animation.
        if (animatable) {
            controlView.visibility = View.INVISIBLE
            targetView.animate()
                .alpha(0f)
                .scaleX(0f)
                .scaleY(0f)
                .setDuration(REMOVE_VIEW_ANIMATE_DURATION_MS)
                .withEndAction {
                    removeCompletely(notify, self)
                }
        } else {
            removeCompletely(notify, self)
        }
    }

    internal fun resetSize(controlBy: StickerView) {
        val view = contentView
        view.layoutParams.size(defaultSize.width, defaultSize.height)
        // The pivot is centered on the new default size, so later scaling and rotation turn around
        // the middle.
        view.pivotX = view.layoutParams.width / 2f
        view.pivotY = view.layoutParams.height / 2f
        view.requestLayout()
        updateControlView()
        if(!isControlOnly()) {
            properties.callback.onSizeChanged(defaultSize.width, defaultSize.height)
        }

        // A group member reset by another sticker does not report to the container; only the
        // initiator or a control-only sticker does.
        if(isControlOnly() || controlBy == self) {
            container.onItemUpdated(self, controlBy)
        }
    }

    /**
     * The return value is either a ViewPropertyAnimator or the Unit from the end action. The end
     * action is attached to the overlay animator, and it also zeroes contentView's rotation.
     */
    internal fun resetRotation(controlBy: StickerView): Any {
        val view = contentView
        return if (container.isIdle) {
            targetView.animate()
                .rotation(0f)
                .setDuration(VIEW_ANIMATE_DURATION_MS)
                .run {
                    controlView.animate()
                        .rotation(0f)
                        .setDuration(VIEW_ANIMATE_DURATION_MS)
                        .withEndAction {
                            resetRotationEndAction(view, self, controlBy)
                        }
                }
        } else {
            resetRotationEndAction(view, self, controlBy)
        }
    }

    private fun resetRotationEndAction(view: View, stickerView: StickerView, controlBy: StickerView) {
        view.rotation = 0f
        stickerView.controlView.rotation = 0f
        if (!stickerView.isControlOnly()) {
            stickerView.properties.callback.onRotationChanged(0f)
        }

        if(stickerView.isControlOnly() || controlBy == stickerView.self)
            stickerView.container.onItemUpdated(stickerView.self, controlBy)

        // The up/down state and the panel are refreshed only if the panel was already visible.
        if (stickerView.controlPanel.isShowing) {
            stickerView.updateUpDownButton(stickerView.controlPanel)
            stickerView.controlPanel.show(true, true)
        }
    }

    internal fun setEditMode(value: Boolean, useDarkColor: Boolean, deselect: Boolean = true) {
        isEditMode = value
        updateControlView()
        // In edit mode the handles live on the top-level overlay; outside edit mode they move into
        // contentView.
        attachSubItems(if(isEditMode) controlView else contentView)
        if (isEditMode) {
            subItems.forEach {
                it.setDarkColorMode(useDarkColor)
            }
        }
        if (deselect) this.deselect()

        contentView.isEnabled = value
        // Entering edit mode restores full alpha and runs any queued setMaxSize work.
        if(value) {
            if (contentView.alpha != 1.0f) contentView.alpha = 1f
            if (controlView.alpha != 1.0f) controlView.alpha = 1f
            pendingRunnable.forEach { it.run() }
            pendingRunnable.clear()
        }

        isContainerChanged = false

    }

    fun updateControlView() = viewSizeUpdater.updateControlView()

    private fun attachSubItems(parentView: View) {
        subItems.map { it.view }.forEach {
            if (it.parent != parentView) {
                it.removeFromParent()
                parentView.addView(it, it.layoutParams)
            } else {
                return
            }
        }
        controlPanel.attachSubItems(parentView)
    }

    /**
     * changeContainer, remove and fitInParentHeight handle this separately from contentView when
     * isControlOnly is true.
     */
    open val targetView: View get() = contentView
    abstract fun getContentView(rootView: View): View?
    protected abstract fun layoutId(): Int
    protected open fun isControlOnly(): Boolean = false
    fun isAcceptableTranslationX(deltaX: Float): Boolean {
        return with(ViewBoundsUtil) {
            // Horizontal moves allow half the content width as slack, while vertical moves allow
            // paddingExtension.
            contentView.isAcceptableTranslationX(container.viewGroup, contentView.width / 2, deltaX) }
    }

    fun isAcceptableTranslationY(deltaY: Float): Boolean {
        return with(ViewBoundsUtil) {
            contentView.isAcceptableTranslationY(container.viewGroup, paddingExtension, deltaY) }
    }

    private fun adjustTranslation(dx: Float, dy: Float): View {
        // Each axis is checked on its own, so a blocked axis does not stop movement on the other.
        contentView.translationX += if (isAcceptableTranslationX(dx)) { dx } else { 0f }
        contentView.translationY += if (isAcceptableTranslationY(dy)) { dy } else { 0f }

        return contentView
    }

    fun updateViewProperties(x: Float, y: Float,
                             width: Int, height: Int, rotation: Float) {
        // This sets absolute values for group operations and throws outside multi-select mode.
        if (!multiSelectable) throw IllegalArgumentException("updateViewProperties is for supportUnifiedEditMode only")
        contentView.translation(x, y)
        contentView.layoutParams.width = width
        contentView.layoutParams.height = height
        contentView.rotation = rotation
        contentView.requestLayout()
        updateControlView()
    }

    /**
     * This applies no bounds check and moves the overlay to the same translation as the content.
     */
    fun updateTranslation(deltaX: Float, deltaY: Float) {
        contentView.translationX += deltaX
        contentView.translationY += deltaY

        controlView.translation(contentView.translationX, contentView.translationY)
    }

    fun animate(alpha: Float) {
        // When the container is busy, the alpha is set at once instead of animated.
        if (!container.isIdle) {
            contentView.alpha = alpha
            return
        }

        contentView.animate()
            .alpha(alpha)
            .setDuration(VIEW_ANIMATE_DURATION_MS)
    }

    fun initBaseSizeForScale() {
        viewSizeUpdater.init()
    }

    /**
     * Pinch works only on a selected sticker that is the only selection. isSupported is checked
     * again at every callback because the selection can change mid-gesture.
     */
    private inner class ScaleGestureListener : OnScaleGestureListener {
        private var pivotX = 0f
        private var pivotY = 0f
        private var isControlPanelHideRequested = false
        private val prevSpanVector = Vector()

        private fun isSupported(): Boolean {
            return isSelected &&
                    (!multiSelectable || selectedItemCount == 1)
        }
        override fun onScaleBegin(detector: MultiTouchDetector): Boolean {
            if (!isSupported()) {
                return false
            }

            // The starting focus point is kept as the pivot for the whole gesture, and each later
            // event reports focus movement relative to it.
            pivotX = detector.focusX
            pivotY = detector.focusY
            prevSpanVector.set(detector.currSpanVector)

            initBaseSizeForScale()

            isControlPanelHideRequested = true
            return true
        }

        override fun onScaleEnd(detector: MultiTouchDetector) {
            if (!isSupported()) return
            updateUpDownButton(controlPanel)
            controlPanel.show(true)
        }

        override fun onScale(detector: MultiTouchDetector): Boolean {
            if (!isSupported()) {
                return false
            }

            val info = TransformInfo().apply {
                deltaScale = detector.scaleFactor
                deltaAngle =
                        Vector.getAngle(prevSpanVector, detector.currSpanVector)
                deltaX = detector.focusX - this@ScaleGestureListener.pivotX
                deltaY = detector.focusY - this@ScaleGestureListener.pivotY
                pivotX = this@ScaleGestureListener.pivotX
                pivotY = this@ScaleGestureListener.pivotY
            }
            prevSpanVector.set(detector.currSpanVector)
            updateScaleAndRotation(info)

            if(isControlOnly()) {
                targetView.rotation = contentView.rotation
                container.onItemUpdated(self, self)
            }

            if (isControlPanelHideRequested) {
                isControlPanelHideRequested = false
                controlPanel.show(false)
            }

            return false
        }
    }

    /**
     * This wraps a handle's resize lambda. Releasing the handle fits the view vertically and then
     * saves its position and size.
     */
    inner class SizeDeltaListener(
            val callback: (Int, Int, Int, Int) -> Unit) : SizeControlTouchListener.SizeDeltaListener {

        override fun onTouchBegin() {
            initBaseSizeForScale()
            controlPanel.show(false)
        }

        override fun onDeltaArrived(x: Int, y: Int, dx: Int, dy: Int) {
            callback(x, y, dx, dy)
            updateControlView()
        }

        override fun onTouchEnd() {
            fitInParentHeight { notifyPositionAndSizeChanged() }
            updateUpDownButton(controlPanel)
            if(selectedItemCount < 2) controlPanel.show(true)

            borderView.clearLockEffect()
        }
    }

    private fun updateScaleAndRotation(info: TransformInfo) {
        if(info.deltaScale != 0f) {
            // The deviation from 1 is halved, then clamped. For example, 1.2 becomes 1.2 +
            // (−0.2)/2 = 1.1, and 0.8 becomes 0.9. A factor of 0 skips resizing.
            val scale = max(MIN_SCALE, min(MAX_SCALE, info.deltaScale + (1 - info.deltaScale) / 2))
            viewSizeUpdater.updateViewSizeByScale(scale)
        }

        val rotation = ViewRotationUtil.adjustAngle(contentView.rotation + info.deltaAngle)
        if (!isRotateAdjustAccepted(rotation)) {
            contentView.rotation = rotation
        }
        // properties is refreshed from the view after every pinch step.
        properties.update(contentView)
        updateControlView()
    }

    /**
     * Another sticker reaches this through selectedItemProvider. A touch counts if it hits the
     * content or the panel placed in the overlay.
     */
    private fun canHandleTouchEvent(x: Int, y: Int) =
        !container.isPageScrolling && (isInBounds(contentView, x, y) || isInBounds(controlPanel.container, x, y, controlView))

    fun canHandleTouchEventInContent(x: Int, y: Int) =
        !container.isPageScrolling && isInBounds(contentView, x, y, padding = paddingExtension / 2)

    fun canHandleTouchEventForControl(x: Int, y: Int) =
        !container.isPageScrolling && (isInBounds(controlPanel.container, x, y, controlView) || isInBoundFrame(x, y))
    /**
     * This is true when the point passes the unpadded check but fails the check padded by
     * paddingExtension.
     */
    private fun isInBoundFrame(x: Int, y: Int): Boolean {
        return isInBounds(contentView, x, y) && !isInBounds(contentView, x, y, padding = paddingExtension)
    }

    @SuppressLint("ClickableViewAccessibility")
    fun handleTouchEvent(event: MotionEvent): Boolean {
        val touchListenerInit = ::touchListener.isInitialized
        // In multi mode every event goes to the touch listener. In single mode only a selected
        // sticker in edit mode takes events, and the control panel gets them first.
        if(multiSelectable && touchListenerInit) {
            return touchListener.onTouch(contentView, event)
        } else if (isEditMode && isSelected && touchListenerInit) {
            return if (controlPanel.isShowing && controlPanel.handleTouchEvent(event, controlView)) {
                // click event on control panel is handled inside of ControlPanel
                false
            } else {
                touchListener.onTouch(contentView, event)
            }
        }
        return false
    }

    /**
     * This returns the first visible SubButton whose on-screen rect contains the point, and only
     * while this sticker is selected.
     */
    fun hasOutSideSubButtonHandleView(x: Int, y: Int): SubButton? {
        if (isSelected && canHandleTouchEventForControl(x, y)) {
            subItems
                .filterIsInstance<SubButton>()
                .filter {
                    it.visibility == View.VISIBLE
                }
                .forEach {
                    it.getGlobalVisibleRect(tmpRect)
                    if (tmpRect.contains(x, y)) {
                        return it
                    }
                }
        }

        return null
    }

    fun canHandleTouchEventForControlPanel(event: MotionEvent): Boolean {
        return controlPanel.isShowing && controlPanel.handleTouchEvent(event, controlView)
    }

    private fun isInBounds(
        view: View,
        x: Int,
        y: Int,
        parent: View? = null,
        padding: Int = 0,
    ): Boolean {
        // In single-select mode, a hidden or partly faded content view accepts no hits, for
        // example during its fade-in. This checks contentView whatever view is passed.
        if (!multiSelectable && (contentView.visibility != View.VISIBLE || contentView.alpha < 0.99f)) return false
        return with(ViewBoundsUtil) { view.isInBounds(x, y, parent, padding) }
    }

    fun getStickerView(): View {
        return contentView
    }

    fun isIntersect(rect: Rect): Boolean {
        return with(ViewBoundsUtil) {
            contentView.isIntersect(container.viewGroup, paddingExtension, rect)
        }
    }

    private fun updateUpDownButton(controlPanel: ControlPanel) {
        val viewGroup = self.container.viewGroup
        with(ViewBoundsUtil) {
            // The sticker's padded outline is tested against every other child except overlays.
            // Other stickers count only when their targetView is their content view. Non-sticker
            // children are compared unpadded, except this sticker's own targetView.
            val viewRelativePath = contentView.toPath(viewGroup, paddingExtension)
            val overlap = viewGroup
                .children
                .filter { it != contentView && it.contentDescription != CONTROL_VIEW_TAG }
                .any {
                    if (it.tag is StickerView) {
                        val other = (it.tag as StickerView)
                        if(other.targetView != other.getStickerView()) return@any false
                        val otherPath = it.toPath(viewGroup, paddingExtension)
                        otherPath.isIntersect(viewRelativePath)
                    } else if(self.targetView != it) {
                        val otherPath = it.toPath(viewGroup, 0, false)
                        otherPath.isIntersect(viewRelativePath)
                    } else {
                        false
                    }
                }
            controlPanel.updateUpDownButton(overlap)
        }
    }

    /**
     * Writes the max size (when changed) and the default size into this json object
     */
    protected fun JsonObject.loadBaseProperty() {
        // The maximum values are written only when they differ from defaultMaxSize, so a missing
        // key means the resource default.
        if(defaultMaxSize.width != maxSize.width)
        addProperty(MAX_WIDTH, maxSize.width)
        if(defaultMaxSize.height != maxSize.height)
        addProperty(MAX_HEIGHT, maxSize.height)
        addProperty(DEFAULT_WIDTH, defaultSize.width)
        addProperty(DEFAULT_HEIGHT, defaultSize.height)
    }

    internal open fun showSettingDialog() {}

    /**
     * Restores the max size and the default size from this json object
     */
    protected fun JsonObject.saveBaseProperty() {
        // A missing key keeps the current value. setMaxSize runs without notify and may be queued
        // until the container is measured.
        val maxWidth = if (has(MAX_WIDTH))
            get(MAX_WIDTH).asInt else maxSize.width
        val maxHeight = if (has(MAX_HEIGHT))
            get(MAX_HEIGHT).asInt else maxSize.height
        setMaxSize(Point(maxWidth, maxHeight))
        val defaultWidth = if (has(DEFAULT_WIDTH))
            get(DEFAULT_WIDTH).asInt else defaultSize.width
        val defaultHeight = if (has(DEFAULT_HEIGHT))
            get(DEFAULT_HEIGHT).asInt else defaultSize.height
        setDefaultSize(defaultWidth, defaultHeight)
    }

    internal fun isControlPanelShowing() = controlPanel.isShowing
    internal fun hideControlPanel() = controlPanel.show(false)

    fun getContentRect(): Rect {
        return viewSizeUpdater.getContentRect()
    }

    fun getRect(): Rect {
        return viewSizeUpdater.getRect()
    }

    fun clearSizeLock() {
        borderView.clearLockEffect()
    }

    fun fitInParentHeight(endCallback: () -> Unit) {
        // The allowed rect is the container's on-screen rect, widened by half the sticker width
        // plus padding and by paddingExtension. For example, if its top is 100 and the sticker's
        // top is 60, deltaY is +40. A bottom 30px past the limit gives −30.
        val rect = with(ViewBoundsUtil) { contentView.toPosition(container.viewGroup, 0) }
        val adjustedX = (rect.right - rect.left).toInt() / 2 + paddingExtension
        container.viewGroup.getGlobalVisibleRect(tmpRect)
        with(ViewBoundsUtil) { tmpRect.extend(adjustedX, paddingExtension) }

        val offsetY = rect.top.toInt()
        val offsetY2 = rect.bottom.toInt()
        var deltaY = 0f
        if(offsetY < tmpRect.top) {
            deltaY = (tmpRect.top - offsetY).toFloat()
        } else if(offsetY2 > tmpRect.bottom) {
            deltaY = (tmpRect.bottom - offsetY2).toFloat()
        }

        printDebug("fitInParentHeight[$deltaY]")
        // When the container is busy, the duration is 0 so the shift is applied at once.
        val set = AnimatorSet().apply{
            duration = if (container.isIdle) VIEW_ANIMATE_DURATION_MS else 0
        }
        if(deltaY != 0f) {
            val property = View.TRANSLATION_Y
            set.playTogether(
                mutableListOf<Animator>(
                    contentView.toObjectAnimator(property, deltaY),
                    controlView.toObjectAnimator(property, deltaY)
                ).apply {
                    if(isControlOnly()) {
                        add(targetView.toObjectAnimator(property, deltaY))
                    }
                }
            )
        }
        set.addListener(object : Animator.AnimatorListener {
            override fun onAnimationStart(animation: Animator) {}
            // endCallback runs even when no shift was needed. A control-only sticker clears its
            // target's translation and reports the delta to the container instead.
            override fun onAnimationEnd(animation: Animator) {
                if(isControlOnly() && deltaY != 0f) {
                    targetView.translation(0f, 0f)
                    container.onTranslationChanged(0f, deltaY, self)
                }
                targetView.post { endCallback() }
            }

            override fun onAnimationCancel(animation: Animator) {}
            override fun onAnimationRepeat(animation: Animator) {}
        })
        set.start()
    }

    override fun toString(): String {
        return "[$itemId][${container.containerId}][${contentView == targetView}][" +
                "$order][${contentView.elevation}][${targetView.elevation}][${controlView.elevation}], " +
                "[${if (isSelected) "O" else " "}] -[${if (isEditMode) "O" else " "}] / " +
                "${contentView.width}x${contentView.height} / " +
                "${contentView.translationX},${contentView.translationY} - ${contentView.hashCode()}"
    }

    /**
     * When DEBUG is off this returns −1; no caller uses the value.
     */
    private fun printDebug(message: String) = if (DEBUG) Log.i(TAG, "$message : $this") else -1
    /**
     * Inside the anonymous listeners, this refers to the listener object, so self names the
     * sticker.
     */
    internal val self: StickerView get() = this
}
