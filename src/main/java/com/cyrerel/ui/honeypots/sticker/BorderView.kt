/*
 * Draws a rectangular frame inside the resize-handle inset around a sticker: solid when the
 * sticker is selected and dashed otherwise, with thicker edges on whichever sides have a width or
 * height lock set. In edit mode, a touch listener watches finger-down events to detect a quick
 * second tap, calling onDoubleClicked for unselected stickers and otherwise letting the event pass
 * on. The SubItem callbacks onSelected and onDeselected set the visibility and elevation of the
 * border, controlView and the control panel container together, so all three stay stacked and
 * shown as one. The lock setters give haptic feedback and redraw only on an actual change.
 */
package com.cyrerel.ui.honeypots.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.DashPathEffect
import android.graphics.Paint
import android.graphics.PointF
import android.graphics.RectF
import android.view.HapticFeedbackConstants
import android.view.MotionEvent
import android.view.View
import kotlin.math.abs

class BorderView(
    context: Context,
    private val controlPanel: ControlPanel,
    private val controlView: View,
    private val stickerView: View,
    private val stickerState: StickerViewState,
    private val resizeHandlerSize: Int,
    private val supportMultiSelect: Boolean,
    private val onDoubleClicked: () -> Unit,
) : View(context), SubItem {

    /**
     * MIN and MAX record which limit a dimension is locked at, per isLockState's doc; onDraw
     * treats both alike.
     */
    enum class SizeLockType {
        NONE, MIN, MAX
    }

    private val strokeBoldSize = context.resources.getDimensionPixelSize(R.dimen.resize_frame_line_thickness)
    private val lastTouchDownPoint = PointF()
    private var lastTouchDownTime: Long = 0L
    private val doubleTapCheckDurationMs = 200
    private val selectedColor = Color.WHITE
    /**
     * Flag that onDraw checks before drawing lock edges; both setters and clearLockEffect write
     * it, and onSelected resets it without touching the lock types.
     */
    private var isSizeLocked = false

    private val deselectedColor by lazy {
        context.resources.getColor(R.color.deselected_border_line_color, null)
    }

    private val selectedDarkColor by lazy {
        context.resources.getColor(R.color.selected_border_line_color_dark, null)
    }

    private val deselectedDarkColor by lazy {
        context.resources.getColor(R.color.deselected_border_line_color_dark, null)
    }

    /**
     * The paints are lazy, so their resources resolve on first draw or on setDarkColorMode; init()
     * sets the base stroke width, which the multipliers below then scale, so the order inside
     * apply matters.
     */
    private val deselectedPainter by lazy {
        Paint().apply {
            init()
            color = deselectedColor
            pathEffect = DashPathEffect(floatArrayOf(10f, 10f), 0f)
            strokeWidth *= 1.15f
        }
    }

    private val selectedPainter by lazy {
        Paint().apply {
            init()
            color = selectedColor
        }
    }

    private val sizeLockedPainter by lazy {
        Paint().apply {
            init()
            color = context.resources.getColor(R.color.size_locked_border_color, null)
            strokeWidth *= 1.5f
        }
    }

    init {
        visibility = GONE
        // Every path returns false except a handled double tap, so the sticker's own touch
        // handling still receives the gesture.
        setOnTouchListener { _, e ->
            if (!stickerState.isInEditMode) {
                return@setOnTouchListener false
            }

            // Only finger-down events update the tap history; moves and ups are ignored.
            if ((e.action and e.actionMasked) == MotionEvent.ACTION_DOWN) {
                if (isDoubleTapped(e)) {
                    // A double tap on an already selected sticker is left unconsumed instead of
                    // firing onDoubleClicked.
                    if (stickerState.isSelectedState) {
                        return@setOnTouchListener false
                    }
                    onDoubleClicked()
                    return@setOnTouchListener true
                }

                // This runs after the double-tap check, so the comparison uses the previous down;
                // after a successful double tap the history is not updated, so a third tap is
                // compared against the first.
                lastTouchDownTime = System.currentTimeMillis()
                lastTouchDownPoint.x = e.x
                lastTouchDownPoint.y = e.y
            }
            return@setOnTouchListener false
        }
    }

    var widthLockType: SizeLockType = SizeLockType.NONE
        set(value) {
            // The early return keeps repeated assignments of the same lock type from vibrating or
            // redrawing on every move.
            if (field == value) return
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            field = value
            isSizeLocked = value != SizeLockType.NONE
            invalidate()
        }

    var widthLockDelta = 0

    var heightLockDelta = 0
    var heightLockType: SizeLockType = SizeLockType.NONE
        set(value) {
            if (field == value) return
            performHapticFeedback(HapticFeedbackConstants.LONG_PRESS)
            field = value
            isSizeLocked = value != SizeLockType.NONE
            invalidate()
        }

    /**
     * The flag check makes this a no-op while nothing is drawn locked; resetting the types through
     * their setters still gives haptic feedback for each one that was not NONE.
     */
    fun clearLockEffect() {
        if (!isSizeLocked) return
        isSizeLocked = false
        widthLockType = SizeLockType.NONE
        heightLockType = SizeLockType.NONE
        invalidate()
    }

    /**
     * isLockState gets whether the height or width is locked with minimum or maximum limit.
     */
    fun isLockState(): Boolean = widthLockType != SizeLockType.NONE || heightLockType != SizeLockType.NONE

    /**
     * True when a single-pointer down lands within 50 px on both axes of the last recorded down
     * and under 200 ms after it; for example, a previous down at (100,100) and a new one at
     * (130,140) 150 ms later counts.
     */
    private fun isDoubleTapped(e: MotionEvent): Boolean {
        return e.pointerCount == 1 &&
                abs(lastTouchDownPoint.x - e.x) < DOUBLE_TAP_THRESHOLD &&
                abs(lastTouchDownPoint.y - e.y) < DOUBLE_TAP_THRESHOLD &&
                (System.currentTimeMillis() - lastTouchDownTime) < doubleTapCheckDurationMs
    }

    /**
     * Shared setup for all three paints: stroke style, base width from
     * resize_frame_line_thickness, and a soft dark shadow offset downward.
     */
    private fun Paint.init() {
        context.resources.let { res ->
            style = Paint.Style.STROKE
            strokeWidth = strokeBoldSize.toFloat()
            setShadowLayer(
                res.getDimensionPixelSize(R.dimen.resize_frame_shadow_blur).toFloat(),
                0f,
                res.getDimensionPixelSize(R.dimen.resize_frame_shadow_dy).toFloat(),
                Color.argb(70, 0, 0, 0)
            )
        }
    }

    /**
     * Insets the view's bounds by half the handle size on every side so the frame runs through the
     * middle of the resize handles; with resizeHandlerSize 41 the integer half is 20, so left 0
     * and right 200 give a frame from 20 to 180.
     */
    private fun getBorder(): RectF {
        val border = RectF()
        val plusOffset = (resizeHandlerSize / 2).toFloat()
        border.left = (left + plusOffset)
        border.right = (right - plusOffset)
        border.top = (top + plusOffset)
        border.bottom = (bottom - plusOffset)
        return border
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        canvas.drawRect(getBorder(), if (stickerState.isSelectedState) selectedPainter else deselectedPainter)
        // Width locks highlight the left and right edges and height locks the top and bottom ones,
        // each drawn over the base rectangle.
        if (isSizeLocked && widthLockType != SizeLockType.NONE) {
            canvas.drawLine(getBorder().left, getBorder().top, getBorder().left, getBorder().bottom, sizeLockedPainter)
            canvas.drawLine(getBorder().right, getBorder().top, getBorder().right, getBorder().bottom, sizeLockedPainter)
        }

        if (isSizeLocked && heightLockType != SizeLockType.NONE) {
            canvas.drawLine(getBorder().left, getBorder().top, getBorder().right, getBorder().top, sizeLockedPainter)
            canvas.drawLine(getBorder().left, getBorder().bottom, getBorder().right, getBorder().bottom, sizeLockedPainter)
        }
    }

    override fun onSelected(moveTop: Boolean) {
        // Both selection callbacks do nothing until the sticker reports that loading is complete.
        if (!stickerState.isLoadCompleted) {
            return
        }

        visibility = VISIBLE

        // With multi-select, the selected layer sits above the sticker's own elevation, so a
        // sticker elevation of 5 gives 2005; otherwise it is a flat 2000.
        controlView.elevation = if (supportMultiSelect) {
            SELECTED_ELEVATION + stickerView.elevation
        } else {
            SELECTED_ELEVATION
        }

        controlView.visibility = visibility
        controlPanel.container.visibility = visibility
        controlPanel.container.elevation = controlView.elevation
        // Clears the drawn lock edges without resetting widthLockType or heightLockType.
        isSizeLocked = false
        invalidate()
    }

    override fun onDeselected() {
        if (!stickerState.isLoadCompleted) {
            return
        }

        // In edit mode the dashed frame stays visible for unselected stickers; the panel is shown
        // only if the state still reports selected.
        visibility = if (stickerState.isInEditMode) VISIBLE else GONE
        controlView.elevation = stickerView.elevation + UNSELECTED_ELEVATION
        controlView.visibility = visibility
        controlPanel.container.visibility = if (stickerState.isSelectedState && stickerState.isInEditMode) VISIBLE
        else GONE

        controlPanel.container.elevation = controlView.elevation
        // clearLockEffect invalidates by itself, so the else branch is only needed when nothing
        // was locked.
        if (isSizeLocked) {
            clearLockEffect()
        } else {
            invalidate()
        }
    }

    /**
     * Only the two base paints change, and the lock paint keeps its colour in both modes; no
     * redraw is requested here.
     */
    override fun setDarkColorMode(darkColor: Boolean) {
        if (darkColor) {
            selectedPainter.color = selectedDarkColor
            deselectedPainter.color = deselectedDarkColor
        } else {
            selectedPainter.color = selectedColor
            deselectedPainter.color = deselectedColor
        }
    }

    override val view: BorderView
        get() = this

    override fun hasAlign(shift: Int): Boolean = false

    companion object {
        private const val UNSELECTED_ELEVATION = 1000f
        private const val SELECTED_ELEVATION = 2000f
        private const val DOUBLE_TAP_THRESHOLD = 50
    }
}
