/*
 * Computes phone layout measurements from resource fractions of the window's width or height,
 * switching on verticalHotseat and hideHotseat. Most values are lazy, so each is fixed from those
 * flags as they stand when it is first read. workspaceMarginBottomRatio feeds the bottom margin,
 * the indicator margins and the right padding. A vertical hotseat's size goes into the right
 * padding instead of the bottom margin.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.layout

import android.content.Context
import com.cyrerel.common.context.getFloatValue
import com.cyrerel.common.context.getFraction
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.verticalHotseat
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.ui.honeypots.freegrid.R
import kotlin.math.roundToInt

open class PhoneLayoutStyle(context: Context, windowBounds: WindowBounds) :
    LayoutInfo(context, windowBounds) {
    override var verticalHotseat = context.verticalHotseat

    /**
     * A hidden horizontal hotseat takes no space. Otherwise the hotseat ratio is taken of the
     * width when the hotseat is vertical, since it runs along a side, or of the height when it is
     * horizontal.
     */
    override val workspaceMarginBottomRatio: Float by lazy {
        if (!verticalHotseat && hideHotseat) {
            0f
        } else {
            context.getFraction(
                R.fraction.hotseat_bar_height_ratio,
                if (verticalHotseat) width else height
            )
        }
    }

    override val workspaceMarginBottom: Float by lazy {
        // The bottom inset always counts. A vertical hotseat adds nothing here because its space
        // goes to the right padding.
        windowBounds.insets.bottom + if (verticalHotseat) {
            0.0f
        } else {
            workspaceMarginBottomRatio
        }
    }

    override val hotseatAreaFraction: Float by lazy {
        // A base of 1, not a window dimension, leaves the ratio unscaled.
        context.getFraction(R.fraction.hotseat_bar_height_ratio, 1)
    }

    override var pageEditCellLayoutScaleRatio: Float =
        context.getFloatValue(R.dimen.page_edit_cell_layout_scale_ratio)

    override val pageEditSpacingWithScreen: Float by lazy {
        context.getFraction(
            R.fraction.page_edit_horizontal_spacing_with_screen,
            width
        )
    }

    override val pageIndicatorBottomMargin: Int by lazy {
        if (verticalHotseat) {
            0
        } else {
            (pageIndicatorBottomMarginInHomeNormal - workspaceMarginBottomRatio).roundToInt()
        }
    }

    override val pageIndicatorBottomMarginInHomeNormal: Float by lazy {
        if (verticalHotseat || hideHotseat) {
            0f
        } else {
            workspaceMarginBottomRatio
        }
    }

    /**
     * A vertical hotseat uses the landscape ratio, still taken of the height.
     */
    override val pageIndicatorHeight: Int by lazy {
        context.getFractionValue(
            if (verticalHotseat) R.fraction.indicator_area_height_ratio_land
            else R.fraction.indicator_area_height_ratio,
            height
        )
    }

    override val fastRecyclerViewPaddingLeft: Int by lazy {
        context.getFractionValue(R.fraction.page_left_padding_width_ratio, width)
    }

    override val fastRecyclerViewPaddingRight: Int by lazy {
        if (verticalHotseat) {
            // A vertical hotseat adds its length to the right padding, or nothing when hidden.
            if (hideHotseat) {
                context.getFractionValue(R.fraction.page_right_padding_width_ratio, width)
            } else {
                (context.getFraction(
                    R.fraction.page_right_padding_width_ratio,
                    width
                ) + workspaceMarginBottomRatio).roundToInt()
            }
        } else {
            // A horizontal hotseat keeps the padding symmetric by reusing the left value.
            fastRecyclerViewPaddingLeft
        }
    }

    override val fastRecyclerViewPaddingTop: Int by lazy {
        context.getFractionValue(R.fraction.page_top_padding_height_ratio, height)
    }

}
