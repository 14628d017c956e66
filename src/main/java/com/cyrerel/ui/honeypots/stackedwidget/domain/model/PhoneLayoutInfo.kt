/*
 * Phone measurements. Edit-mode margins and positions are fractions of the window width or height,
 * resolved through getFractionValue. Spacing, indicator and delete-button sizes come from fixed
 * dimension resources. Container margin, width and height start at zero and are mutable.
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.model

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.ui.honeypots.stackedwidget.R

class PhoneLayoutInfo(context: Context, width: Int, height: Int, isLandScape: Boolean): LayoutInfo(context, width, height) {

    override var containerMarginTop: Int = 0
    override var containerWidth: Int = 0
    override var containerHeight: Int = 0
    override var editMarginHorizontal = context.getFractionValue(R.fraction.stacked_widget_edit_horizontal_padding, width)
    override var editContentTop = context.getFractionValue(R.fraction.stacked_widget_edit_content_top, height)
    override var editContentHeight = context.getFractionValue(R.fraction.stacked_widget_edit_content_height, height)
    /**
     * This is declared after editMarginHorizontal so that value is already set. For example, a
     * width of 1080 with a margin of 60 gives 1080 - 120 = 960.
     */
    override var editContentWidth = width - (editMarginHorizontal * 2)
    override var editIndicatorTop = context.getFractionValue(R.fraction.stacked_widget_edit_indicator_top, height)
    override var editChildSpace = context.getDimensionValue(R.dimen.stacked_widget_edit_child_spacing)
    override var contentIndicatorHeight = context.getDimensionValue(R.dimen.stacked_widget_indicator_size)
    override var contentIndicatorBottom = context.getDimensionValue(R.dimen.stacked_widget_indicator_bottom)
    /**
     * In landscape the small plus button uses its own small-size resource. Otherwise it keeps the
     * base value, which is the regular button size.
     */
    override val plusPageButtonSmallSize = if (isLandScape) {
        context.getDimensionValue(R.dimen.stacked_widget_edit_plus_image_button_small_size)
    } else {
        super.plusPageButtonSmallSize
    }
    /**
     * This is read directly with getDimensionPixelSize, which rounds the dimension to whole
     * pixels.
     */
    override var deleteButtonMargin = context.resources.getDimensionPixelSize(R.dimen.stacked_widget_delete_button_margin)

}
