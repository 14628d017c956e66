/*
 * Resizes a sticker's content view, either by a pinch scale or by dragging one edge, while keeping
 * its size within minSize..maxSize and its on-screen bounds inside an allowed rectangle derived
 * from the container. init() must run before any update: it captures the parent and allowed
 * rectangles, pulls the view back inside vertically, and records the base position, size and
 * rotation offset that every later scale or drag is measured against. The update methods write
 * layout size and translation to the content view, mirror the size onto the border view, and mark
 * on the border view which axis is locked at MIN or MAX. updateControlView copies the content
 * view's geometry onto the control view, whose bounds the edge drags check.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.Point
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.util.Log
import android.view.View
import com.cyrerel.common.context.isLandscape
import com.cyrerel.ui.common.taskScene.isLargeDisplay
import kotlin.math.floor

class StickerViewSizeUpdater(
    var container: StickerContainer,
    private val contentView: View,
    private val controlView: View,
    private val borderView: BorderView,
    private val minSize: ItemSize,
    private val maxSize: ItemSize,
    private val paddingExtension: Int,
    private val horizontalExceed: Boolean
) {
    /**
     * Content translation at init(); scaling keeps the view centred on the box formed by this and
     * baseSizeForScale.
     */
    private var basePositionForScale: PointF = PointF()
    /**
     * Layout width and height at init(); both scale factors and edge-drag deltas are applied to
     * this size, not to the current one.
     */
    private var baseSizeForScale: Point = Point()
    /**
     * Rotation offset at init(); edge drags apply only the change from this value, so the part of
     * the offset that already existed causes no shift.
     */
    private var baseRotatedPositionDelta: PointF = PointF()
    /**
     * Keyed by rotation truncated to Int; holds the largest auto-rescaled scale found to fit at
     * that rotation, and caps later requests above it.
     */
    private val acceptableScaleMap = mutableMapOf<Int, Float>()
    /**
     * Scratch rectangle reused by each global-visible-rect read.
     */
    private val viewRect = Rect()
    private val parentRect = Rect()
    private val allowedRect = Rect()
    /**
     * Single slot, overwritten by each edge drag just before it changes the view.
     */
    private val viewSizeBackup = ViewSizeBackup()

    fun init() {
        val contentView = contentView
        // Both rectangles start as the container's visible area; only allowedRect is widened
        // below.
        container.viewGroup.getGlobalVisibleRect(parentRect)
        container.viewGroup.getGlobalVisibleRect(allowedRect)
        // Example: paddingExtension 10, horizontalExceed true, width 200 moves the left bound out
        // by 10 + 100 + 4 = 114.
        allowedRect.left -= paddingExtension +
                (if (horizontalExceed) contentView.width / 2 else 0) + TRUNCATION_ERROR_CORRECTION
        // In landscape on a display that is not large, the right bound is not extended at all.
        allowedRect.right +=
                (if (contentView.context.isLandscape() && !contentView.context.isLargeDisplay()) 0 else
                    (paddingExtension + (if (horizontalExceed) contentView.width / 2 else 0) +
                            TRUNCATION_ERROR_CORRECTION))
        allowedRect.top -= paddingExtension
        allowedRect.bottom += paddingExtension
        // Translation is floored to whole pixels before it becomes the base position.
        contentView.translationX = floor(contentView.translationX.toDouble()).toFloat()
        contentView.translationY = floor(contentView.translationY.toDouble()).toFloat()

        // A positive result moves the view down, a negative one up; e.g. viewRect.top 50 with
        // allowedRect.top 80 gives +30.
        val deltaY = this@StickerViewSizeUpdater.contentView.let { cView ->
            cView.getGlobalVisibleRect(viewRect)
            if (viewRect.top < allowedRect.top) {
                allowedRect.top - viewRect.top
            } else if (viewRect.bottom > allowedRect.bottom) {
                allowedRect.bottom - viewRect.bottom
            } else {
                0
            }
        }
        if (deltaY != 0) {
            contentView.translationY += deltaY
        }

        // The base is captured after the vertical correction, so scaling and drags start from the
        // corrected position.
        basePositionForScale.set(contentView.translationX, contentView.translationY)
        baseSizeForScale.set(contentView.layoutParams.width, contentView.layoutParams.height)
        baseRotatedPositionDelta = rotatedPositionDelta()
        // Cached scales were relative to the previous base size, so they are dropped.
        acceptableScaleMap.clear()
    }

    private fun rotatedPositionDelta(): PointF {
        return ViewRotationUtil.rotatedPositionDelta(contentView)
    }

    /**
     * Locks each axis at MIN or MAX when the new size reaches a bound, inclusively. When scaling
     * up, a lock on one axis is copied to the other, so uniform scaling stops on both.
     */
    private fun refresh(
        borderView: BorderView,
        newWidth: Int,
        newHeight: Int,
        isScaleUp: Boolean = false
    ) {
        borderView.widthLockType = if (newWidth <= minSize.width) {
            BorderView.SizeLockType.MIN
        } else if (newWidth >= maxSize.width) {
            BorderView.SizeLockType.MAX
        } else {
            BorderView.SizeLockType.NONE
        }
        borderView.heightLockType = if (newHeight <= minSize.height) {
            BorderView.SizeLockType.MIN
        } else if (newHeight >= maxSize.height) {
            BorderView.SizeLockType.MAX
        } else {
            BorderView.SizeLockType.NONE
        }

        if (isScaleUp) {
            if (borderView.widthLockType != BorderView.SizeLockType.NONE &&
                borderView.heightLockType == BorderView.SizeLockType.NONE
            ) {
                borderView.heightLockType = borderView.widthLockType
            }
            if (borderView.heightLockType != BorderView.SizeLockType.NONE &&
                borderView.widthLockType == BorderView.SizeLockType.NONE
            ) {
                borderView.widthLockType = borderView.heightLockType
            }
        }
    }

    /**
     * Marks both axes as locked at the maximum.
     */
    private fun toMax(borderView: BorderView) {
        if (borderView.widthLockType != BorderView.SizeLockType.MAX) {
            borderView.widthLockType = BorderView.SizeLockType.MAX
        }
        if (borderView.heightLockType != BorderView.SizeLockType.MAX) {
            borderView.heightLockType = BorderView.SizeLockType.MAX
        }
    }

    /**
     * requestScale is relative to the size captured by init(); e.g. base 200x100 at 1.5 gives
     * 300x150. Returns true when at least one dimension was applied.
     */
    fun updateViewSizeByScale(requestScale: Float): Boolean {
        var localScale = requestScale
        var newWidth = (baseSizeForScale.x * localScale).toInt()
        var newHeight = (baseSizeForScale.y * localScale).toInt()

        // An unchanged size touches nothing and reports no change.
        if (newWidth == contentView.layoutParams.width &&
            newHeight == contentView.layoutParams.height
        ) {
            return false
        }

        var correctionFactor: Float? = null
        val rotation = contentView.rotation.toInt()
        var correctedScale = false
        // A cached fitting scale lower than the request caps it; e.g. cached 1.3 and request 1.5
        // give 260x130, and correctedScale is set.
        acceptableScaleMap[rotation]?.let { scale ->
            correctionFactor = if (scale < localScale) scale else null
            correctionFactor?.let { scale ->
                correctedScale = true
                localScale = scale
                newWidth = (baseSizeForScale.x * localScale).toInt()
                newHeight = (baseSizeForScale.y * localScale).toInt()
            }
        }

        // Auto-rescale is on, so a size that leaves the allowed area is stepped down rather than
        // rejected outright.
        val acceptableSizeResult = isAcceptableSize(localScale, newWidth, newHeight, true)
        if (acceptableSizeResult.width && acceptableSizeResult.height) {
            newWidth = acceptableSizeResult.revisedWidth
            newHeight = acceptableSizeResult.revisedHeight
            // A step-down was needed: both axes lock at MAX, and the found scale is stored for
            // this rotation the first time, then replaced only by a larger one.
            if (acceptableSizeResult.revised) {
                toMax(borderView)
                if (!acceptableScaleMap.containsKey(rotation)) {
                    acceptableScaleMap[rotation] = acceptableSizeResult.revisedScale
                    debug("add acceptableScaleMap[$rotation] - ${acceptableSizeResult.revisedScale}")
                } else {
                    acceptableScaleMap[rotation]?.let { scale ->
                        correctionFactor = if (scale < acceptableSizeResult.revisedScale) scale else null
                        correctionFactor?.let { revisedScale ->
                            acceptableScaleMap[rotation] = acceptableSizeResult.revisedScale
                            debug("up [$rotation] $revisedScale to ${acceptableSizeResult.revisedScale}")
                        }
                    }
                }
            } else {
                // A size capped from the cache is also treated as being at the maximum.
                if (correctedScale) {
                    toMax(borderView)
                } else {
                    refresh(borderView, newWidth, newHeight)
                }
            }
        } else {
            // Out of the min/max range, or no fitting scale was found: both axes lock and the view
            // is left as it was.
            toMax(borderView)
            return false
        }

        var resultFlag = false
        if (newWidth in minSize.width..maxSize.width) {
            contentView.layoutParams.width = newWidth
            borderView.layoutParams.width = newWidth
            // Keeps the centre fixed; e.g. base x 100, base width 200, new width 300 gives 100 +
            // (200 - 300) / 2 = 50.
            contentView.translationX =
                basePositionForScale.x + (baseSizeForScale.x - newWidth) / 2f
            contentView.pivotX = contentView.layoutParams.width / 2f
            resultFlag = true
        }

        if (newHeight in minSize.height..maxSize.height) {
            contentView.layoutParams.height = newHeight
            borderView.layoutParams.height = newHeight
            contentView.translationY =
                basePositionForScale.y + (baseSizeForScale.y - newHeight) / 2f
            contentView.pivotY = contentView.layoutParams.height / 2f
            resultFlag = true
        }

        if (resultFlag) {
            contentView.requestLayout()
        }
        return resultFlag
    }

    /**
     * Checks the size against min/max, then the box, centred on the base box, against allowedRect.
     * A range failure reports maxSize as the revised size and returns at once, without rescaling.
     * Horizontal bounds are checked only in landscape on a display that is not large, and touching
     * a bound counts as failure.
     */
    private fun isAcceptableSize(
        scale: Float,
        updatableWidth: Int,
        updatableHeight: Int,
        enableAutoRescale: Boolean = false
    ): AcceptableSizeResult {
        var newWidth = updatableWidth
        var newHeight = updatableHeight
        var localScale = scale
        var result = AcceptableSizeResult(
            width = true,
            height = true
        )
        result.revisedWidth = newWidth
        result.revisedHeight = newHeight

        if (newWidth !in minSize.width..maxSize.width) {
            result.revisedWidth = maxSize.width
            result.width = false
        }

        if (newHeight !in minSize.height..maxSize.height) {
            result.revisedHeight = maxSize.height
            result.height = false
        }

        if (!result.width || !result.height) {
            return result
        }

        // Adding parentRect's corner turns the translation into global coordinates comparable with
        // allowedRect.
        var leftPos = parentRect.left + basePositionForScale.x + (baseSizeForScale.x - newWidth) / 2f
        var topPos = parentRect.top + basePositionForScale.y + (baseSizeForScale.y - newHeight) / 2f

        if (contentView.rotation != 0F) {
            val rect = RectF(leftPos, topPos, leftPos + newWidth, topPos + newHeight)
            // For a rotated view, the rotated bounding box replaces both position and size.
            val rotatedRectF = with(ViewBoundsUtil) { rect.toRotatedPosition(contentView.rotation) }
            leftPos = rotatedRectF.left
            topPos = rotatedRectF.top
            newWidth = (rotatedRectF.right - rotatedRectF.left).toInt()
            newHeight = (rotatedRectF.bottom - rotatedRectF.top).toInt()
        }

        if (contentView.context.isLandscape() &&
            !contentView.context.isLargeDisplay() &&
            leftPos + newWidth >= allowedRect.right
        ) {
            result.width = false
        }

        if (topPos <= allowedRect.top || topPos + newHeight >= allowedRect.bottom) {
            result.height = false
        }

        if (!enableAutoRescale) {
            return result
        }

        // Step the scale down until the rescaled size fits or the minimum scale is reached.
        var count = 0
        // Each step lowers the scale by 0.01 and rechecks without auto-rescale; e.g. 1.5, 1.49,
        // 1.48 and so on. If the scale drops below 0.2, the last failing result is returned.
        while (!result.height || !result.width) {
            localScale -= SCALE_CORRECTION_FACTOR
            if (localScale < MIN_RESCALE) {
                break
            }

            val resizeWidth = (baseSizeForScale.x * localScale).toInt()
            val resizeHeight = (baseSizeForScale.y * localScale).toInt()
            count++
            result = isAcceptableSize(localScale, resizeWidth, resizeHeight)
            if (result.height && result.width) {
                result.apply {
                    this.revised = true
                    this.revisedScale = localScale
                    this.revisedWidth = resizeWidth
                    this.revisedHeight = resizeHeight
                    debug("AcceptableSize[$count] - $localScale, $resizeWidth, $resizeHeight")
                }
            }
        }
        return result
    }

    /**
     * Compares the view's current on-screen bounds with allowedRect. Unlike isAcceptableSize,
     * touching an edge still passes.
     */
    private fun getAcceptableSizeResult(view: View): AcceptableSizeResult {
        view.getGlobalVisibleRect(viewRect)
        val result = AcceptableSizeResult(
            width = true,
            height = true
        )
        if (viewRect.left < allowedRect.left || viewRect.right > allowedRect.right) {
            result.width = false
        }
        if (viewRect.top < allowedRect.top || viewRect.bottom > allowedRect.bottom) {
            result.height = false
        }
        return result
    }

    /**
     * delta is the drag distance measured against the base height; for the top edge a positive
     * delta shrinks the view, e.g. base 300 with delta 50 gives 250.
     */
    fun updateHeight(touchY: Int, delta: Int, isTop: Boolean) {
        borderView.apply {
            // While locked at MIN, drags that go further in the shrinking direction than the
            // recorded lock delta are ignored.
            if (isTop && (heightLockType == BorderView.SizeLockType.MIN) &&
                (delta > heightLockDelta)
            ) {
                return
            }
            if (!isTop && (heightLockType == BorderView.SizeLockType.MIN) &&
                (delta < heightLockDelta)
            ) {
                return
            }
        }

        // A touch outside the parent locks the height at MAX and records the delta without
        // resizing.
        if (touchY < parentRect.top || touchY > parentRect.bottom) {
            borderView.heightLockType = BorderView.SizeLockType.MAX
            borderView.heightLockDelta = delta
            return
        }

        val newHeight = baseSizeForScale.y + (if (isTop) -delta else delta)
        if (newHeight !in minSize.height..maxSize.height) {
            // The lock is recorded only when none is set, so the lock delta keeps the first point
            // where the range was left.
            if (borderView.heightLockType == BorderView.SizeLockType.NONE) {
                borderView.heightLockType = if (newHeight <= minSize.height) {
                    BorderView.SizeLockType.MIN
                } else {
                    BorderView.SizeLockType.MAX
                }
                borderView.heightLockDelta = delta
            }
        } else {
            // Saved first so that a rejected growth can be undone exactly.
            viewSizeBackup.backup(contentView)
            contentView.layoutParams.height = newHeight
            // Resizing a rotated view shifts its visual position; the shift relative to init is
            // compensated, and a top-edge drag also moves down by delta so the bottom edge stays
            // put.
            val deltas = rotatedPositionDelta()
            val extraLeftGap = deltas.x - baseRotatedPositionDelta.x
            val extraTopGap = deltas.y - baseRotatedPositionDelta.y
            contentView.translationX =
                basePositionForScale.x + if (isTop) extraLeftGap else -extraLeftGap
            if (isTop) {
                contentView.translationY = basePositionForScale.y + extraTopGap + delta
            } else {
                contentView.translationY = basePositionForScale.y - extraTopGap
            }
            // Only growth is checked against the allowed area; on failure the height locks at MAX
            // and the previous size and translation come back.
            if (contentView.layoutParams.height > viewSizeBackup.height) {
                val acceptableSizeResult = getAcceptableSizeResult(controlView)
                if (!acceptableSizeResult.width || !acceptableSizeResult.height) {
                    borderView.heightLockType = BorderView.SizeLockType.MAX
                    borderView.heightLockDelta = delta
                    viewSizeBackup.restore(contentView)
                    return
                }
            }
            borderView.layoutParams.height = contentView.layoutParams.height
            contentView.pivotY = contentView.layoutParams.height / 2f
            contentView.requestLayout()
            // A successful resize clears any height lock.
            borderView.heightLockType = BorderView.SizeLockType.NONE
        }
        // Also reached when the height leaves the range, but not after the early returns.
        updateControlView()
    }

    /**
     * Horizontal counterpart of updateHeight; the outside-parent check still compares touchY with
     * the parent's top and bottom.
     */
    fun updateWidth(touchY: Int, delta: Int, isLeft: Boolean) {
        borderView.apply {
            if (isLeft && (widthLockType == BorderView.SizeLockType.MIN) &&
                (delta > widthLockDelta)
            ) {
                return
            }
            if (!isLeft && (widthLockType == BorderView.SizeLockType.MIN) &&
                (delta < widthLockDelta)
            ) {
                return
            }
        }

        if (touchY < parentRect.top || touchY > parentRect.bottom) {
            borderView.widthLockType = BorderView.SizeLockType.MAX
            borderView.widthLockDelta = delta
            return
        }

        val newWidth = baseSizeForScale.x + (if (isLeft) -delta else delta)
        if (newWidth !in minSize.width..maxSize.width) {
            if (borderView.widthLockType == BorderView.SizeLockType.NONE) {
                borderView.widthLockType = if (newWidth <= minSize.width) {
                    BorderView.SizeLockType.MIN
                } else {
                    BorderView.SizeLockType.MAX
                }
                borderView.widthLockDelta = delta
            }
        } else {
            viewSizeBackup.backup(contentView)
            contentView.layoutParams.width = newWidth
            val deltas = rotatedPositionDelta()
            val extraLeftGap = deltas.x - baseRotatedPositionDelta.x
            val extraTopGap = deltas.y - baseRotatedPositionDelta.y
            // For a left-edge drag, the view also moves right by delta, so the right edge stays
            // put.
            contentView.translationY = basePositionForScale.y + if (isLeft) extraTopGap else -extraTopGap
            if (isLeft) {
                contentView.translationX = basePositionForScale.x + extraLeftGap + delta
            } else {
                contentView.translationX = basePositionForScale.x - extraLeftGap
            }
            if (contentView.layoutParams.width > viewSizeBackup.width) {
                val acceptableSizeResult = getAcceptableSizeResult(controlView)
                if (!acceptableSizeResult.width || !acceptableSizeResult.height) {
                    borderView.widthLockType = BorderView.SizeLockType.MAX
                    borderView.widthLockDelta = delta
                    viewSizeBackup.restore(contentView)
                    return
                }
            }
            borderView.layoutParams.width = contentView.layoutParams.width
            contentView.pivotX = newWidth / 2f
            contentView.requestLayout()
            borderView.widthLockType = BorderView.SizeLockType.NONE
        }
        updateControlView()
    }

    fun updateControlView(): View {
        // Assigns the content view's LayoutParams object itself, not a copy.
        controlView.layoutParams = contentView.layoutParams
        controlView.scaleX = contentView.scaleX
        controlView.scaleY = contentView.scaleY
        controlView.translationX = contentView.translationX
        controlView.translationY = contentView.translationY
        controlView.rotation = contentView.rotation
        controlView.matrix.set(contentView.matrix)
        controlView.pivotX = contentView.pivotX
        controlView.pivotY = contentView.pivotY
        return controlView
    }

    /**
     * Uses the same coordinates as translation, with the rectangle inset by paddingExtension on
     * each side; e.g. translation (20, 30), size 200x100 and padding 10 give (30, 40, 210, 120).
     */
    fun getContentRect(): Rect {
        val left = contentView.translationX.toInt() + paddingExtension
        val top = contentView.translationY.toInt() + paddingExtension
        val right = left + contentView.layoutParams.width - paddingExtension * 2
        val bottom = top + contentView.layoutParams.height - paddingExtension * 2
        return Rect(left, top, right, bottom)
    }

    /**
     * The uninset box from translation and layout size; rotation and scale are not applied.
     */
    fun getRect(): Rect {
        val left = contentView.translationX.toInt()
        val top = contentView.translationY.toInt()
        val right = left + contentView.layoutParams.width
        val bottom = top + contentView.layoutParams.height
        return Rect(left, top, right, bottom)
    }

    private fun debug(msg: String) {
        if (DEBUG) Log.d(TAG, msg)
    }

    companion object {
        private const val TAG = "StickerViewSizeUpdater"
        private const val DEBUG = false
        /**
         * Extra pixels added to the horizontal margin of allowedRect in init().
         */
        private const val TRUNCATION_ERROR_CORRECTION = 4
        /**
         * Amount subtracted from the scale on each auto-rescale step.
         */
        private const val SCALE_CORRECTION_FACTOR = 0.01f
        /**
         * The auto-rescale loop gives up once the scale falls below this.
         */
        private const val MIN_RESCALE = 0.2f
    }

    /**
     * width and height flag whether each axis fits. The revised fields carry the adjusted size,
     * and the scale is set only when auto-rescale found a fit.
     */
    private data class AcceptableSizeResult(
        var width: Boolean,
        var height: Boolean
    ) {
        var revised = false
        var revisedHeight = 0
        var revisedWidth = 0
        var revisedScale = 1.0f
    }

    /**
     * Holds only translation and layout size, not pivot or rotation.
     */
    private class ViewSizeBackup {
        var x = 0f
        var y = 0f
        var width = 0
        var height = 0

        fun backup(view: View) {
            this.x = view.translationX
            this.y = view.translationY
            this.width = view.layoutParams.width
            this.height = view.layoutParams.height
        }

        fun restore(view: View) {
            view.translationX = this.x
            view.translationY = this.y
            view.layoutParams.width = this.width
            view.layoutParams.height = this.height
        }
    }
}
