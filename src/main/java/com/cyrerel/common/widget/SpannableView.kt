package com.cyrerel.common.widget

import android.graphics.Point
import android.view.View
import com.cyrerel.sdk.source.entity.SpannableStyle

/**
 * Every member except view has an empty default body, so an implementation overrides only the
 * callbacks it needs.
 */
interface SpannableView {
    /**
     * A default-constructed option updates children layout, reports no density change and no delta
     * direction, and leaves onlyExpandResult off; updateSpannableStyle uses it when no option is
     * passed.
     */
    data class UpdateOption(
        val updateChildrenLayout: Boolean = true,
        val densityChanged: Boolean = false,
        val deltaDirection: Point? = null,
        val onlyExpandResult: Boolean = false,
    )

    val view: View

    fun updateSpannableStyle(
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult? = null,
        option: UpdateOption = UpdateOption(),
        freeGridScale: Float = 1f,
        targetSpan: Point? = null
    ) {}

    /**
     * @param spannableStyle view specs related to changed span.
     * @param expandResult expand information, may be null.
     */
    fun onSpannableViewScaleUpdated(
        spannableStyle: SpannableStyle,
        expandResult: ExpandResult? = null,
        freeGridScale: Float,
    ) {
    }

    fun setClipCornerRadius() {}

    /** Updates children label views visibility */
    fun updateLabelVisibility(show: Boolean, withAnimation: Boolean = false, doOnEnd: () -> Unit = {}) {}

    fun setContentVisible(visible: Boolean) {}

    /**
     * Notify paging Scroll related information
     *
     * @param scrollX Current x scroll position.
     * @param minScrollX Minimum x scroll position.
     * @param maxScrollX Maximum x scroll position.
     * @param pageCount Number of pages.
     */
    fun notifyScrollPage(
        scrollX: Int,
        minScrollX: Int,
        maxScrollX: Int,
        pageCount: Int
    ) {
    }
}
