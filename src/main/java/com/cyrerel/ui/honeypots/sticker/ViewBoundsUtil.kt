/*
 * Answers geometric questions about sticker views on screen: whether a touch point falls inside a
 * view, whether a view overlaps a rectangle, and whether a proposed drag keeps a view inside its
 * parent plus an allowed overshoot. Unrotated views take a quick path through their global visible
 * rect. Rotated views are turned into four rotated corners by toPosition, and those corners feed
 * both the bounding box in RotatedViewPosition and the quadrilateral Path used for intersection
 * tests. The scratch tmpRect and tmpLocation are shared by every caller of this object and are
 * overwritten on each call.
 */
package com.cyrerel.ui.honeypots.sticker

import android.graphics.Matrix
import android.graphics.Path
import android.graphics.PointF
import android.graphics.Rect
import android.graphics.RectF
import android.view.View
import android.view.ViewGroup
import com.cyrerel.common.context.isLandscape
import com.cyrerel.ui.common.taskScene.isLargeDisplay

object ViewBoundsUtil {
    private val tmpRect = Rect()
    private val tmpLocation = IntArray(2)

    /**
     * Uses the inset global visible rect only when neither the view nor the given parent is
     * rotated; otherwise it undoes the rotation instead. Padding shrinks each side, so padding 10
     * on a 100-wide rect tests an 80-wide area, while a negative padding enlarges it.
     */
    fun View.isInBounds(x: Int, y: Int, parent: View? = null, padding: Int = 0): Boolean {
        if (this.rotation == 0f && (parent == null || parent.rotation == 0f)) {
            tmpRect.let {
                this.getGlobalVisibleRect(it)
                it.left += padding
                it.top += padding
                it.right -= padding
                it.bottom -= padding
                return it.contains(x, y)
            }
        } else {
            return isInRotatedBounds(x, y, parent, padding)
        }
    }

    private fun View.isInRotatedBounds(x: Int, y: Int, parent: View? = null, padding: Int = 0): Boolean {
        val location = IntArray(2)
        this.getLocationOnScreen(location)
        val leftTop = floatArrayOf(location[0].toFloat() + padding, location[1].toFloat() + padding)

        val px = leftTop[0]
        val py = leftTop[1]
        // Offset of the point from the view's padded top-left corner on screen, so the reverse
        // rotation pivots about that corner.
        val point = floatArrayOf(x - px, y - py)
        // Undo the rotation so the point can be tested against the unrotated bounds
        val matrix = Matrix().apply {
            // When a parent is passed, its rotation is used in place of the view's own.
            setRotate(-1 * (parent?.rotation ?: this@isInRotatedBounds.rotation))
        }

        // mapVectors ignores translation, which is why the corner offset is subtracted first and
        // added back afterwards.
        matrix.mapVectors(point)
        point[0] += px
        point[1] += py

        // Comparisons are strict, so a point exactly on an edge counts as outside. Width loses
        // padding on both sides before scaleX is applied: width 100, padding 10 and scaleX 2 give
        // an extent of 160.
        val inBoundsX = point[0] > px && point[0] < px + (width - (padding * 2)) * scaleX
        val inBoundsY = point[1] > py && point[1] < py + (height - (padding * 2)) * scaleY

        return inBoundsX && inBoundsY
    }

    /**
     * Rotated views are compared as paths because a tilted rectangle can miss a target that its
     * axis-aligned box would hit. Only this view's rotation picks the branch; parent only places
     * the rotated corners.
     */
    fun View.isIntersect(parent: View, padding: Int, target: Rect, useTranslation: Boolean = true): Boolean {
        return if (this.rotation == 0f) {
            tmpRect.let {
                this.getGlobalVisibleRect(it)
                it.inset(padding, padding, padding, padding)
                Rect.intersects(target, it)
            }
        } else {
            val targetPath = RectF(target).toPath()
            val rotatePath = this.toPath(parent, padding, useTranslation)
            // Path.op replaces targetPath with the overlap, so a non-empty result means the shapes
            // touch.
            targetPath.op(rotatePath, Path.Op.INTERSECT)
            targetPath.isEmpty.not()
        }
    }

    /**
     * Holds four transformed corners plus their axis-aligned bounding box. For a 100x100 square
     * rotated 45 degrees about its center, the box grows to about 141 on each side.
     */
    data class RotatedViewPosition(
        val leftTop: PointF,
        val rightTop: PointF,
        val leftBottom: PointF,
        val rightBottom: PointF,
    ) {
        // BoundingBox of the actual deployment rotation view
        private val positions = listOf(leftTop, rightTop, leftBottom, rightBottom)
        val left = positions.minBy { it.x }.x
        val right = positions.maxBy { it.x }.x
        val top = positions.minBy { it.y }.y
        val bottom =  positions.maxBy { it.y }.y
    }

    /**
     * The unrotated top-left corner is the parent's screen position plus either the translation or
     * the layout position, inset by padding. All four corners are then rotated about the center of
     * the padded rect; scale is not applied.
     */
    fun View.toPosition(parent: View, padding: Int, useTranslation: Boolean = true): RotatedViewPosition {
        val location = IntArray(2)
        parent.getLocationOnScreen(location)

        val leftTop = PointF(
            (if(useTranslation) translationX else left.toFloat()) + location[0] + padding,
            (if(useTranslation) translationY else top.toFloat()) + location[1] + padding
        )
        // Example: width 100 with padding 10 gives 80, and the pivot sits 40 px right of leftTop.
        val width = this.width - (2 * padding)
        val height = this.height - (2 * padding)

        val matrix = Matrix()
        matrix.setRotate(
            this.rotation,
            leftTop.x + width / 2f,
            leftTop.y + height / 2f
        )

        fun rotatePoint(x: Float, y: Float) = floatArrayOf(x, y)
            .apply { matrix.mapPoints(this) }
            .let { PointF(it[0], it[1]) }

        return RotatedViewPosition(
            leftTop = rotatePoint(leftTop.x, leftTop.y),
            rightTop = rotatePoint(leftTop.x + width, leftTop.y),
            leftBottom = rotatePoint(leftTop.x, leftTop.y + height),
            rightBottom = rotatePoint(leftTop.x + width, leftTop.y + height)
        )
    }

    /**
     * Same corner rotation as toPosition, but for any rect pivoting about its own center, with no
     * padding or screen offset.
     */
    fun RectF.toRotatedPosition(rotation: Float): RotatedViewPosition {
        val leftTop = PointF(left, top)
        val matrix = Matrix()
        matrix.setRotate(
            rotation,
            leftTop.x + width() / 2f,
            leftTop.y + height() / 2f
        )

        fun rotatePoint(x: Float, y: Float) = floatArrayOf(x, y)
            .apply { matrix.mapPoints(this) }
            .let { PointF(it[0], it[1]) }

        return RotatedViewPosition(
            leftTop = rotatePoint(leftTop.x, leftTop.y),
            rightTop = rotatePoint(leftTop.x + width(), leftTop.y),
            leftBottom = rotatePoint(leftTop.x, leftTop.y + height()),
            rightBottom = rotatePoint(leftTop.x + width(), leftTop.y + height())
        )
    }

    /**
     * Unrotated views use their global visible rect, so parent and useTranslation only matter in
     * the rotated branch.
     */
    fun View.toPath(parent: View, padding: Int, useTranslation: Boolean = true): Path {
        if (this.rotation == 0f) {
            return tmpRect.let {
                this.getGlobalVisibleRect(it)
                it.inset(padding, padding, padding, padding)
                RectF(it).toPath()
            }
        } else {
            val position = this.toPosition(parent, padding, useTranslation)
            return Path().apply {
                // Corners are joined in perimeter order (top-left, top-right, bottom-right,
                // bottom-left); joining them in field order would cross the diagonals and give a
                // bow-tie shape.
                this.moveTo(position.leftTop.x, position.leftTop.y)
                this.lineTo(position.rightTop.x, position.rightTop.y)
                this.lineTo(position.rightBottom.x, position.rightBottom.y)
                this.lineTo(position.leftBottom.x, position.leftBottom.y)
                this.lineTo(position.leftTop.x, position.leftTop.y)
            }
        }
    }

    /**
     * Closed rectangle path that follows the same corner order as the rotated view path.
     */
    fun RectF.toPath() = Path().apply {
        moveTo(this@toPath.left, this@toPath.top)
        lineTo(this@toPath.right, this@toPath.top)
        lineTo(this@toPath.right, this@toPath.bottom)
        lineTo(this@toPath.left, this@toPath.bottom)
        lineTo(this@toPath.left, this@toPath.top)
    }

    /**
     * Turns the receiver into the intersection, so a caller that still needs the original path
     * must pass a copy.
     */
    fun Path.isIntersect(target: Path): Boolean {
        op(target, Path.Op.INTERSECT)
        return this.isEmpty.not()
    }

    /**
     * Adds width to both left and right and height to both top and bottom, so the total size grows
     * by twice each amount; negative values shrink it.
     */
    fun Rect.extend(width: Int, height: Int) {
        this.left -= width
        this.right += width
        this.top -= height
        this.bottom += height
    }

    /**
     * The left edge on screen is taken as parent left plus translationX, or as the bounding box's
     * left when the view is rotated. A zero delta is always accepted. Example: parent at x 0 with
     * width 1000, exceedSize 50, view 200 wide at 800; delta 60 gives next 860 and right edge
     * 1060, which is past 1050 and rejected.
     */
    fun View.isAcceptableTranslationX(parent: ViewGroup, exceedSize: Int, deltaX: Float): Boolean {
        parent.getLocationOnScreen(tmpLocation)

        var translationX = this.translationX + tmpLocation[0]
        var width = this.width
        if (this.rotation != 0f) {
            val position = this.toPosition(parent, 0)
            translationX = position.left
            width = (position.right - position.left).toInt()
        }

        val next = (translationX + deltaX).toInt()

        // Moving left may overshoot the parent's left edge by up to exceedSize.
        if (deltaX < 0 && next < tmpLocation[0] - exceedSize) return false

        // The right-side overshoot drops to zero in landscape on displays that isLargeDisplay
        // rejects.
        val nextExceedSize = if (this.context.isLandscape()) {
            if (this.context.isLargeDisplay()) {
                exceedSize
            } else {
                0
            }
        } else {
            exceedSize
        }

        if (deltaX > 0 && next + width > tmpLocation[0] + parent.width + nextExceedSize) return false

        return true
    }

    /**
     * Vertical counterpart of isAcceptableTranslationX, except that the same exceedSize applies at
     * both top and bottom whatever the orientation.
     */
    fun View.isAcceptableTranslationY(parent: ViewGroup, exceedSize: Int, deltaY: Float): Boolean {
        parent.getLocationOnScreen(tmpLocation)

        var translationY = this.translationY + tmpLocation[1]
        var height = this.height
        if (this.rotation != 0f) {
            val position = this.toPosition(parent, 0)
            translationY = position.top
            height = (position.bottom - position.top).toInt()
        }

        val next = (translationY + deltaY).toInt()

        if (deltaY < 0 && next < tmpLocation[1] - exceedSize) return false
        if (deltaY > 0 && next + height > tmpLocation[1] + parent.height + exceedSize) return false

        return true
    }
}
