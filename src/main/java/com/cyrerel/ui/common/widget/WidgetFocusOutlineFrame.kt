/*
 * Draws a half-transparent outline frame over a widget inside a CellLayout. The background is set
 * up at construction. setTargetSpannableView must then be called with a view that is also a
 * SearchableView and uses CellLayout.LayoutParams. It copies that view's cell position and span,
 * adds a fixed inset, and sets the params up with the cell size, cellX and RTL flag passed to the
 * constructor.
 */
package com.cyrerel.ui.common.widget

import android.content.Context
import android.graphics.Rect
import android.widget.FrameLayout

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.warn
import com.cyrerel.common.widget.SpannableWidgetView
import com.cyrerel.sdk.transition.SearchableView
import com.cyrerel.ui.common.CellLayout
import com.cyrerel.ui.common.R

class WidgetFocusOutlineFrame(
    context: Context,
    private val cellX: Int,
    private val cellY: Int,
    private val cellWidth: Int,
    private val cellHeight: Int,
    private val isRtl: Boolean
) : FrameLayout(context), LogTag {

    companion object {
        private const val INVALID = -1
        /**
         * Drawable alpha ranges from 0 to 255, so 127 is about half opacity.
         */
        private const val HALF_ALPHA = 127
    }

    override val TAG: String = "WidgetFocusOutlineFrame"

    private var targetItemId: Int = INVALID
    /**
     * lateinit, so reading it before setTargetSpannableView throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var spannableWidgetView: SpannableWidgetView

    init {
        initViews()
    }

    /**
     * Uses the same padding on all four sides, read from resources on each call.
     */
    private fun getDefaultInset(): Rect {
        return Rect(
            this.context.resources.getDimensionPixelSize(R.dimen.resize_frame_background_padding),
            this.context.resources.getDimensionPixelSize(R.dimen.resize_frame_background_padding),
            this.context.resources.getDimensionPixelSize(R.dimen.resize_frame_background_padding),
            this.context.resources.getDimensionPixelSize(R.dimen.resize_frame_background_padding)
        )
    }

    private fun initViews() {
        @Suppress("DEPRECATION") val d =
            resources.getDrawable(R.drawable.widget_outline_frame, null)
        d.alpha = HALF_ALPHA
        setBackground(d)
        // The frame itself never takes focus.
        setFocusable(NOT_FOCUSABLE)
    }

    internal fun setTargetSpannableView(spannableWidgetView: SpannableWidgetView) {
        this.spannableWidgetView = spannableWidgetView
        // Throws ClassCastException if the view is not a SearchableView, or if its layout params
        // are not CellLayout.LayoutParams.
        targetItemId = (spannableWidgetView as SearchableView).itemId
        setLayoutParamsForReady()
    }

    private fun setLayoutParamsForReady() {
        val layoutParams =
            (spannableWidgetView.view.layoutParams as CellLayout.LayoutParams)
        setLayoutParams(
            CellLayout.LayoutParams(
                layoutParams.cellX,
                layoutParams.cellY,
                layoutParams.cellHSpan,
                layoutParams.cellVSpan,
                getDefaultInset(),
                true
            )
        )
        // Runs after setLayoutParams so that setup acts on the params just installed.
        setupLayoutParams()
    }

    private fun setupLayoutParams() {
        if (getLayoutParams() is CellLayout.LayoutParams) {
            (getLayoutParams() as CellLayout.LayoutParams).setup(
                cellWidth,
                cellHeight,
                cellX,
                isRtl
            )
        } else {
            // Only logs here, so the frame keeps its unadjusted params.
            warn("setupLayoutParams() - Not CellLayout.LayoutParams")
        }
    }
}
