/*
 * Shows a snapping guide line for a view that is being dragged or resized, on one axis per
 * instance as chosen by isHorizontal. prepare records the moving view and the on-screen rectangles
 * of candidate views. Each later step goes to checkMoveAlign(Float) or checkSizeAlign(Int), which
 * compare the moving view's live edges and centres against those rectangles within a pixel
 * threshold. On a match the guide moves itself to the matched coordinate, spans both views through
 * update, becomes visible and gives haptic feedback. While aligned, small steps are held back
 * until their sum passes the threshold, and clear resets the shared state between gestures.
 */
package com.cyrerel.ui.honeypots.sticker

import android.content.Context
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.view.HapticFeedbackConstants
import android.view.View
import android.widget.FrameLayout
import kotlin.math.abs

class AlignGuideLineView(context: Context, private val isHorizontal: Boolean) : View(context) {
    /**
     * Pairs a candidate view with the rectangle captured in prepare; the checks compare against
     * this stored rectangle, not the view's current position.
     */
    data class PositionInfo(val view: View, val rect: Rect)

    /**
     * Stays true while the moving view is held on a guide; callers can read it but only the check
     * methods change it.
     */
    var aligned = false
        private set

    private val positions: MutableList<PositionInfo> = mutableListOf()

    private var accessView: View? = null
    private var alignedView: View? = null

    private val parentPos = IntArray(2)
    /**
     * Thickness of the guide view across its line. It is also subtracted from bottom, right and
     * centre coordinates, so the guide's own edge or middle lands on the matched edge or centre.
     */
    private val size: Int = context.resources.getDimensionPixelSize(R.dimen.sub_button_touch_area_extend) * 2 +
            context.resources.getDimensionPixelSize(R.dimen.sub_button_size)
    private val strokeBoldSize = context.resources.getDimensionPixelSize(R.dimen.resize_frame_line_thickness)
    private val lineColor: Int by lazy { context.resources.getColor(R.color.drag_guide_line_color, null) }
    private val painter: Paint by lazy {
        Paint().apply {
            color = lineColor
            strokeWidth = strokeBoldSize.toFloat()
        }
    }

    /**
     * Serves both as the snap distance and as the distance the drag must build up before it leaves
     * an alignment.
     */
    private val threshold = context.resources.getDimensionPixelSize(R.dimen.sticker_drag_guide_magnetic_threshold)
    /**
     * Steps whose absolute size is this value or more skip the alignment search, so only slow
     * movement snaps.
     */
    private val velocity = context.resources.getDimensionPixelSize(R.dimen.sticker_drag_guide_allowed_velocity)

    /**
     * Offset applied to the moving view by the last launched snap; checkMoveAlign(Float) adds it
     * to its result.
     */
    private var moveAlignDelta = 0f
    private var moveDeltaSum = 0f

    private var isMoveAlignLaunched = false
    /**
     * Time the moving view first came within the threshold; 0 means no timer is running.
     */
    private var enteredTimeMillis = 0L

    init {
        visibility = GONE
        elevation = DESELECTED_ITEM_BEHIND_ELEVATION
        // The length along the line starts at 1 pixel and is set later by update.
        layoutParams = if (isHorizontal) FrameLayout.LayoutParams(1, size)
        else FrameLayout.LayoutParams(size, 1)
    }

    override fun onDraw(canvas: Canvas) {
        super.onDraw(canvas)
        if (isHorizontal) {
            // Draws through the middle of the guide view's thickness, shifted by half the stroke
            // width.
            val y = this.layoutParams.height / 2.0f - strokeBoldSize / 2.0f
            canvas.drawLine(left.toFloat(), y,
                    right.toFloat(), y, painter)
        } else {
            val x = this.layoutParams.width / 2.0f - strokeBoldSize / 2.0f
            canvas.drawLine(x, top.toFloat(),
                        x, bottom.toFloat(), painter)
        }
    }

    private val accessViewRect = Rect()
    fun prepare(view: View, targetViews: List<View>) : MutableList<PositionInfo> {
        initPrepare(view)
        targetViews.forEach {
            positions.add(PositionInfo(it, getRect(it)))
        }
        // Returns the internal list itself, not a copy, so later prepare or clear calls change
        // what the caller holds.
        return positions
    }

    fun prepare(view: View, items: List<PositionInfo>) {
        // Copies first because items may be the list returned by the other prepare, which
        // initPrepare clears.
        val snapshot = items.toList()
        initPrepare(view)
        positions.addAll(snapshot)
    }

    private fun initPrepare(view: View) {
        clear()
        (parent as? View)?.getLocationOnScreen(parentPos)
        accessView = view
        // The starting rectangle is kept for the distance sort and for spotting which edges a
        // resize has moved.
        accessViewRect.set(getRect(view))
    }

    private fun getRect(target: View) : Rect {
        return Rect().apply {
            target.getGlobalVisibleRect(this)
            // When the visible rect starts at x 0 or ends at the display width, that one edge is
            // replaced with ViewBoundsUtil.toPosition against the parent without scale. A view
            // with no View parent keeps the visible rect.
            if (left == 0) {
                val parent = target.parent as? View ?: return this
                left = ViewBoundsUtil.toPosition(target, parent, withScale = false).left.toInt()
            } else if (right == target.resources.displayMetrics.widthPixels) {
                val parent = target.parent as? View ?: return this
                right = ViewBoundsUtil.toPosition(target, parent, withScale = false).right.toInt()
            }
        }
    }

    private fun finishAlignCheck(updated: Boolean) {
        if (updated) {
            visibility = VISIBLE
            requestLayout()
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY)
        } else {
            visibility = GONE
        }
    }

    //if true itself should be updated translationX or translationY for position.
    private fun checkMoveAlign(): Boolean {
        // Returns true only when a snap was actually launched; a match still waiting on the delay
        // returns false but keeps the timer running.
        var hasMove = false
        moveAlignDelta = 0f
        isMoveAlignLaunched = false
        if (isHorizontal) {
            val accessViewCenterX = accessViewRect.left + accessViewRect.width() / 2
            // Tries candidates nearest along the other axis first. With the moving view's centre
            // at x 200, candidates centred at 500 and 220 are checked in the order 220, 500.
            if (positions.size > 1) positions.sortBy {
                abs(accessViewCenterX - (it.rect.left + it.rect.width() / 2))
            }
        } else {
            val accessViewCenterY = accessViewRect.top + accessViewRect.height() / 2
            if (positions.size > 1) positions.sortBy {
                abs(accessViewCenterY - (it.rect.top + it.rect.height() / 2))
            }
        }
        // For each candidate, the five checks run in the listed order and stop at the first one
        // within the threshold.
        for (info in positions) {
            val matched = if (isHorizontal) {
                //TOP_TOP, BOTTOM_TOP, TOP_BOTTOM, BOTTOM_BOTTOM, CENTER_Y
                checkMoveAlign(info.rect.top, Align.TOP)
                        || checkMoveAlign(info.rect.bottom - size, Align.TOP)
                        || checkMoveAlign(info.rect.top, Align.BOTTOM)
                        || checkMoveAlign(info.rect.bottom - size, Align.BOTTOM)
                        || checkMoveAlign(info.rect.centerY() - size / 2, Align.CENTER_Y)
            } else {
                //LEFT_LEFT, RIGHT_LEFT, LEFT_RIGHT, RIGHT_RIGHT, CENTER_X
                checkMoveAlign(info.rect.left, Align.LEFT)
                        || checkMoveAlign(info.rect.right - size, Align.LEFT)
                        || checkMoveAlign(info.rect.left, Align.RIGHT)
                        || checkMoveAlign(info.rect.right - size, Align.RIGHT)
                        || checkMoveAlign(info.rect.centerX() - size / 2, Align.CENTER_X)
            }
            if (matched) hasMove = true
            // The loop stops only on a launched snap. A match that is still waiting goes on to the
            // next candidates, which share the same timer.
            if (hasMove) {
                if (isMoveAlignLaunched) {
                    alignedView = info.view
                    update(false)
                    break
                }
            }
        }
        // When nothing is in range, the timer is reset, so the delay starts over on the next
        // approach.
        if (!hasMove) enteredTimeMillis = 0L
        finishAlignCheck(hasMove && isMoveAlignLaunched)
        return hasMove && isMoveAlignLaunched
    }

    private fun checkMoveAlign(source: Int, align: Align) : Boolean {
        accessView?.let {
            val layout = getRect(it)
            // The target comes from the moving view's live rectangle, shifted by size in the same
            // way as source, so the two compare like for like.
            val target = when (align) {
                Align.LEFT -> layout.left
                Align.TOP -> layout.top
                Align.RIGHT -> layout.right - size
                Align.BOTTOM -> layout.bottom - size
                Align.CENTER_X -> layout.centerX() - size / 2
                Align.CENTER_Y -> layout.centerY() - size / 2
            }
            accessView?.let { accessView ->
                val diff = source - target
                // Example: with a threshold of 10, candidate top 400 and moving top 395 give diff
                // 5, which matches. After the delay the moving view shifts down by 5, and the
                // guide is placed at 400 minus the parent's screen y.
                if (abs(diff) < threshold) {
                    if (isHorizontal) {
                        if (checkTimeToMoveAlign()) {
                            translationY = source.toFloat() - parentPos[1]

                            //launch align to self x,y
                            accessView.translationY += diff
                            moveAlignDelta = diff.toFloat()
                            isMoveAlignLaunched = true
                        }
                    } else {
                        if (checkTimeToMoveAlign()) {
                            translationX = source.toFloat() - parentPos[0]

                            //launch align to self x,y
                            accessView.translationX += diff
                            moveAlignDelta = diff.toFloat()
                            isMoveAlignLaunched = true
                        }
                    }
                    return true
                } else {
                    return false
                }
            }
        }
        return false
    }

    /**
     * The first call starts the timer and returns false. Later calls return true once more than
     * MOVE_ALIGN_LAUNCH_DELAY_MS has passed since then.
     */
    private fun checkTimeToMoveAlign() : Boolean {
        if (enteredTimeMillis <= 0L) {
            enteredTimeMillis = System.currentTimeMillis()
            return false
        }
        return System.currentTimeMillis() - enteredTimeMillis > MOVE_ALIGN_LAUNCH_DELAY_MS
    }

    /**
     * Returns how much of moveDelta the caller should apply. While aligned with a threshold of 10,
     * steps of 4, 4 and 4 return 0, 0 and then 12, which releases the alignment and hides the
     * guide.
     */
    fun checkMoveAlign(moveDelta: Float, updateDelta: Boolean = true) : Float {
        var depleted = moveDelta
        if (aligned) {
            moveDeltaSum += moveDelta
            if (abs(moveDeltaSum) > threshold) {
                aligned = false
                enteredTimeMillis = 0L
                depleted = moveDeltaSum
                moveDeltaSum = 0f
                visibility = GONE
            } else {
                depleted = 0f
            }
        } else {
            if (abs(moveDelta) < velocity) {
                aligned = checkMoveAlign()
                // On the step that snaps, the result also carries the snap offset, unless
                // updateDelta is false.
                if (aligned && updateDelta) depleted += moveAlignDelta
            }
        }
        return depleted
    }

    private val sizeAlignResult = Rect()
    /**
     * The result is reset on every call and holds non-zero edge offsets only on the step that
     * finds a new size alignment.
     */
    fun checkSizeAlign(moveDelta: Int): Rect {
        sizeAlignResult.set(0, 0, 0, 0)
        if (aligned) {
            moveDeltaSum += moveDelta
            // Leaving a size alignment resets only aligned and the sum; visibility and the timer
            // are not touched here.
            if (abs(moveDeltaSum) > threshold) {
                aligned = false
                moveDeltaSum = 0f
            }
        } else {
            if (abs(moveDelta) < velocity) {
                aligned = hasSizeAlignItem()
            }
        }
        return sizeAlignResult
    }

    private fun hasSizeAlignItem(): Boolean {
        var hasAlign = false
        for (info in positions) {
            hasAlign = checkItemPositionForSizeAlign(info.rect)
            if (hasAlign) {
                alignedView = info.view
                update(false)
                break
            }
        }
        finishAlignCheck(hasAlign)
        return hasAlign
    }

    /**
     * Only edges are checked, not centres. Each lambda stores the offset in the result field for
     * the edge that matched.
     */
    private fun checkItemPositionForSizeAlign(align: Rect): Boolean {
        val result = sizeAlignResult
        return if (isHorizontal) {
            checkSizeAlign(align.top, Align.TOP) { result.top = it} ||
                    checkSizeAlign(align.top, Align.BOTTOM) { result.bottom = it} ||
                    checkSizeAlign(align.bottom - size, Align.TOP) { result.top = it } ||
                    checkSizeAlign(align.bottom - size, Align.BOTTOM) { result.bottom =it }
        } else {
            checkSizeAlign(align.left, Align.LEFT) { result.left = it } ||
                    checkSizeAlign(align.left, Align.RIGHT) { result.right = it } ||
                    checkSizeAlign(align.right - size, Align.LEFT) { result.left = it } ||
                    checkSizeAlign(align.right - size, Align.RIGHT) { result.right = it }
        }
    }

    private fun checkSizeAlign(source: Int, align: Align, diff: (Int) -> Unit): Boolean {
        accessView?.let {
            val layout = getRect(it)
            val target = when (align) {
                // An edge still at its position from prepare is skipped, so only the edge that the
                // resize is moving can snap.
                Align.LEFT -> if (accessViewRect.left == layout.left) return false else layout.left
                Align.TOP -> if (accessViewRect.top == layout.top) return false else layout.top
                Align.RIGHT -> if (accessViewRect.right == layout.right) return false else layout.right - size
                Align.BOTTOM -> if (accessViewRect.bottom == layout.bottom) return false else layout.bottom - size
                else -> return false
            }

            accessView?.let { accessView ->
                val offset = source - target
                // Unlike moving, a size match applies right away, with no launch delay.
                if (abs(offset) < threshold) {
                    if (isHorizontal) {
                        translationY = source.toFloat() - parentPos[1]
                    } else {
                        translationX = source.toFloat() - parentPos[0]
                    }
                    diff(offset)
                    return true
                } else {
                    return false
                }
            }
        }
        return false
    }

    private fun getViewRight(view: View): Float = view.translationX + view.width
    private fun getViewBottom(view: View): Float = view.translationY + view.height
    /**
     * Stretches the guide from the smaller start to the larger end of the two views, measured by
     * translation plus size. For example, horizontally, an aligned view at translationX 100 with
     * width 50 and a moving view at 300 with width 80 give translationX 100 and width 280.
     */
    fun update(requestLayout: Boolean) = alignedView?.let { aligned ->
        accessView?.let { item ->
            if (isHorizontal) {
                translationX = aligned.translationX.coerceAtMost(item.translationX)
                val width = (getViewRight(aligned).coerceAtLeast(getViewRight(item))) - translationX
                layoutParams.apply {
                    this.width = width.toInt()
                }
            } else {
                translationY = aligned.translationY.coerceAtMost(item.translationY)
                val height = (getViewBottom(aligned).coerceAtLeast(getViewBottom(item))) - translationY
                layoutParams.apply {
                    this.height = height.toInt()
                }
            }
        }
        if (requestLayout) requestLayout()
    }

    /**
     * enteredTimeMillis and the launch flag are not reset here; checkMoveAlign() resets the launch
     * flag on each pass.
     */
    fun clear() {
        aligned = false
        positions.clear()
        visibility = GONE
        alignedView = null
        accessView = null
        moveDeltaSum = 0f
    }

    private enum class Align {
        LEFT,
        TOP,
        RIGHT,
        BOTTOM,
        CENTER_X,
        CENTER_Y
    }

    companion object {
        private const val DESELECTED_ITEM_BEHIND_ELEVATION = 990f
        /**
         * Time the moving view must stay within the threshold before a move snap is launched.
         */
        private const val MOVE_ALIGN_LAUNCH_DELAY_MS = 500L
    }
}
