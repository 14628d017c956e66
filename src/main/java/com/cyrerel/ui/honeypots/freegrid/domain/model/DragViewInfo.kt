/*
 * Derives the on-screen geometry of a dragged view from four inputs: the touch point, the touch
 * offset inside the item, half the view size and an optional rotation. All three geometry fields
 * are fixed at construction. Only the span and minimum-span counters change later, through
 * updateSpan. Equality and hashing use just the four constructor inputs, so instances with
 * different spans still compare equal.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.graphics.Matrix
import android.graphics.Point
import android.graphics.Rect
import android.graphics.RectF

data class DragViewInfo(
    val touchPoint: Point,
    val touchPointInItem: Point,
    val halfViewSize: Point,
    val rotation: Float?
) {
    val dragViewCenter: Point
    val dragViewRect: Rect
    /**
     * Axis-aligned box around the rotated view, rounded outward to whole pixels; with a null or
     * zero rotation it equals dragViewRect.
     */
    val realViewRect: Rect
    /**
     * Spans default to 1x1; isMinSpanWrong checks them against the minimum spans below.
     */
    var spanX: Int = 1
    var spanY: Int = 1
    var minSpanX: Int = 1
    var minSpanY: Int = 1
    init {
        // Center of the dragged view: the touch point moved back by the touch offset
        // inside the item, then forward by half the view size.
        val viewCenter =
            Point(touchPoint.x, touchPoint.y).apply { offset(-touchPointInItem.x, -touchPointInItem.y) }

        dragViewCenter = Point(viewCenter.x, viewCenter.y).apply { offset(halfViewSize.x, halfViewSize.y) }

        // Example: touch (100,200), offset (30,40) and half size (50,25) give rect
        // (70,160,170,210) and center (120,185).
        dragViewRect = Rect(
            /* left = */ touchPoint.x - touchPointInItem.x,
            /* top = */ touchPoint.y - touchPointInItem.y,
            /* right = */ touchPoint.x - touchPointInItem.x + (2 * halfViewSize.x),
            /* bottom = */ touchPoint.y - touchPointInItem.y + (2 * halfViewSize.y))

        // Bounds of the view rotated about its center, relative to its top-left (0,0),
        // then moved to the view's position on screen.
        val rectRegion = RectF()
        val rect = RectF(0f, 0f, 2 * halfViewSize.x.toFloat(), 2 * halfViewSize.y.toFloat())
        val m = Matrix()
        // A null rotation counts as 0 degrees. The pivot is the local center, so turning a 100x50
        // view 90 degrees bounds it at (25,-25,75,75).
        m.setRotate(rotation?:0f, halfViewSize.x.toFloat(), halfViewSize.y.toFloat())
        m.mapRect(rectRegion, rect)
        val realRegion = Rect()
        rectRegion.roundOut(realRegion)

        val realRegionToView =
            Rect(realRegion).apply { offset(touchPoint.x, touchPoint.y) }

        realViewRect =
            Rect(realRegionToView).apply { offset(-touchPointInItem.x, -touchPointInItem.y) }

    }

    /**
     * True when either span is below its minimum, e.g. spans (1,2) with minimums (2,2).
     */
    fun isMinSpanWrong(): Boolean {
        return spanX < minSpanX || spanY < minSpanY
    }

    /**
     * Minimums default to the new spans, so a two-argument call always leaves isMinSpanWrong
     * false.
     */
    fun updateSpan(spanX: Int, spanY: Int, minSpanX: Int = spanX, minSpanY: Int = spanY) {
        this.spanX = spanX
        this.spanY = spanY
        this.updateMinSpan(minSpanX, minSpanY)
    }

    private fun updateMinSpan(minSpanX: Int, minSpanY: Int) {
        this.minSpanX = minSpanX
        this.minSpanY = minSpanY
    }

    /**
     * Rotation is not printed, though equals compares it.
     */
    override fun toString(): String {
        return "{touchPoint=$touchPoint,touchPointInItem=$touchPointInItem,viewCenter=$dragViewCenter," +
            "dragViewRect=$dragViewRect,realViewRect=$realViewRect,halfViewSize=$halfViewSize," +
            "span=($spanX,$spanY),minSpan=($minSpanX,$minSpanY)}"
    }

    /**
     * Derived rects follow from the compared inputs; span fields are ignored.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is DragViewInfo) return false

        if (touchPoint != other.touchPoint) return false
        if (touchPointInItem != other.touchPointInItem) return false
        if (halfViewSize != other.halfViewSize) return false
        if (rotation != other.rotation) return false
        return true
    }

    /**
     * Mixes the same four inputs as equals with a multiplier of 31; a null rotation contributes 0.
     */
    override fun hashCode(): Int {
        var result = touchPoint.hashCode()
        result = 31 * result + touchPointInItem.hashCode()
        result = 31 * result + halfViewSize.hashCode()
        result = 31 * result + (rotation?.hashCode() ?: 0)
        return result
    }

}
