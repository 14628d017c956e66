package com.cyrerel.common.widget

import android.content.Context
import android.graphics.Point
import android.view.View
import com.cyrerel.common.interfaces.drag.DragAnimListener
import com.cyrerel.sdk.source.entity.SpannableStyle
import androidx.glance.oneui.common.AppWidgetSize

/**
 * Only the span bounds, the standard and non-standard checks, getSizeFlags, updateWidgetSize and
 * getCondition lack defaults; everything else falls back to a no-op or a negative answer.
 */
interface SpannableWidgetView: SpannableView, DragAnimListener {

    /**
     * span x min
     */
    val minSpanX: Int

    /**
     * span y min
     */
    val minSpanY: Int

    /**
     * span x max
     */
    val maxSpanX: Int

    /**
     * span y max
     */
    val maxSpanY: Int

    val hasNonStandardWidget: Boolean

    val hasStandardWidget: Boolean

    /**
     * Returns false for every flag, so nothing counts as resizable until this is overridden,
     * whatever getSizeFlags reports.
     */
    fun isSupportedResize(flag: Int): Boolean {
        return false
    }

    /**
     * supported flag sizes
     */
    val sizeFlags: AppWidgetSize

    /**
     * update widget size
     *
     * @param span target span
     * @param spannableStyle grid span spec
     */
    fun updateWidgetSize(
        span: Point,
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult? = null,
        deltaDirection: Point? = null,
        freeGridScale: Float = 1f,
        updateOption: (mode: Int, context: Context, view: View, point: Point, condition: WidgetCondition) -> Unit,
    )

    /**
     * Return children widgets
     *
     */
    val childrenWidgets: List<View>
        get() = arrayListOf()

    /**
     * Returns whether there are children widgets
     */
    fun hasChildrenWidgets(): Boolean {
        // Override together with childrenWidgets so the two agree on whether children exist.
        return false
    }

    /**
     * Reinflate children widgets
     *
     */
    fun reinflateChildrenWidgets() {}

    /**
     * Get smart suggest widget ids
     */
    fun getSmartSuggestionWidgetIds(): ArrayList<Int> {
        // A new list is built on each call, so callers may modify it freely.
        return arrayListOf()
    }

    fun supportTinyWidget(): Boolean {
        // Unlike the other checks here, this defaults to true.
        return true
    }

    /**
     * Returns widget condition
     *
     */
    val condition: WidgetCondition

    /**
     * return spec of reading on spans
     *
     */
    fun getSpannableStyleForReading(): SpannableStyle? {
        return null
    }

    fun notifyScrollContainer(progress: Float) {}

    /**
     * Returns whether it is resizable in the horizontal direction.
     */
    fun isHorizontallyResizable(targetSpan: Point, cellX: Int, cellY: Int): Boolean {
        // All three direction checks default to false, whatever the min and max spans would allow.
        return false
    }

    /**
     * Returns whether it is resizable in the vertical direction.
     */
    fun isVerticallyResizable(targetSpan: Point, cellX: Int, cellY: Int) : Boolean {
        return false
    }

    /**
     * Returns whether it is resizable in the diagonal direction.
     */
    fun isDiagonallyResizable(targetSpan: Point, cellX: Int, cellY: Int) : Boolean {
        return false
    }

    /**
     * Returns whether scrollable
     *
     * @return `true` if the view contains scrollable elements, `false` otherwise.
     */
    fun isScrollable(): Boolean {
        return false
    }
}
