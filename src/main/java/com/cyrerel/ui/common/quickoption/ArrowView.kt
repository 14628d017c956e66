/*
 * Builds the triangular pointer drawn between the quick-option popup and its anchor. initView
 * takes the popup geometry and installs LinearLayout params, a filled triangle drawable, a clip
 * that hides a two-pixel strip, the margins that place the arrow, and the popup's elevation.
 * isAboveAnchor switches the triangle's direction, the clipped edge, the vertical margin and the
 * fill color together.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.graphics.CornerPathEffect
import android.graphics.Rect
import android.graphics.drawable.ShapeDrawable
import android.view.View
import android.widget.LinearLayout
import androidx.core.graphics.ColorUtils
import com.android.wm.shell.common.TriangleShape
import com.cyrerel.ui.common.R

class ArrowView(context: Context) : View(context) {

    companion object {
        private const val ARROW_VERTICAL_OFFSET_PX = 2
    }

    fun initView(arrowWidth: Int, arrowHeight: Int, xPos: Int, yPos: Int, isAboveAnchor: Boolean, quickOptionColorUtils: QuickOptionColorUtils, popupWidth: Int) {
        // These are set first because setArrowPosition casts layoutParams to
        // LinearLayout.LayoutParams and edits its margins.
        layoutParams = LinearLayout.LayoutParams(arrowWidth, arrowHeight)
        background = createArrowDrawable(
            isAboveAnchor, arrowWidth.toFloat(), arrowHeight.toFloat(), quickOptionColorUtils
        )
        setClipBounds(arrowWidth, arrowHeight, isAboveAnchor)
        setArrowPosition(
            xPos, yPos, arrowWidth, isAboveAnchor, popupWidth
        )
        elevation = resources.getDimensionPixelSize(R.dimen.quick_option_popup_elevation).toFloat()
    }

    private fun setClipBounds(
        arrowWidth: Int,
        arrowHeight: Int,
        isAboveAnchor: Boolean
    ) {
        // Above the anchor the top ARROW_VERTICAL_OFFSET_PX rows are hidden, otherwise the bottom
        // ones. For example, a 20-pixel-high arrow keeps rows 2 to 20 or rows 0 to 18.
        clipBounds = if (isAboveAnchor) {
            Rect(
                0,
                ARROW_VERTICAL_OFFSET_PX,
                arrowWidth,
                arrowHeight
            )
        } else {
            Rect(
                0,
                0,
                arrowWidth,
                arrowHeight - ARROW_VERTICAL_OFFSET_PX
            )
        }
    }

    private fun setArrowPosition(
        xPos: Int,
        yPos: Int,
        arrowWidth: Int,
        isAboveAnchor: Boolean,
        popupWidth: Int
    ) {
        val isRtl = resources.configuration.layoutDirection == View.LAYOUT_DIRECTION_RTL
        (layoutParams as LinearLayout.LayoutParams).apply {
            topMargin = if (isAboveAnchor) {
                // This pairs with the clip: shifting up by the same offset that is clipped from
                // the top puts the first visible row at yPos.
                yPos - ARROW_VERTICAL_OFFSET_PX
            } else {
                ARROW_VERTICAL_OFFSET_PX
            }
            // In RTL, marginStart counts from the right edge, so xPos is mirrored. For example,
            // popupWidth 300, xPos 100 and arrowWidth 20 give x 200 and marginStart 190, which
            // centers the arrow 100 pixels from the left.
            val x = if (isRtl) popupWidth - xPos else xPos
            marginStart = x - arrowWidth / 2
        }
    }

    private fun createArrowDrawable(
        isAboveAnchor: Boolean,
        arrowWidth: Float,
        arrowHeight: Float,
        quickOptionColorUtils: QuickOptionColorUtils
    ): ShapeDrawable {
        return ShapeDrawable(
            TriangleShape.create(
                arrowWidth,
                arrowHeight,
                !isAboveAnchor
            )
        ).apply {
            // Below the anchor the fill blends the foreground color over the background, unlike
            // the plain background used above.
            paint.color = if (isAboveAnchor) {
                quickOptionColorUtils.getBackgroundColor()
            } else {
                ColorUtils.compositeColors(
                    quickOptionColorUtils.foregroundColor,
                    quickOptionColorUtils.getBackgroundColor()
                )
            }
            val radius = resources.getDimensionPixelSize(R.dimen.popup_arrow_corner_radius)
            paint.pathEffect = CornerPathEffect(radius.toFloat())
        }
    }
}
