/*
 * Works out the tablet measurements for stacked widget edit mode and its page indicator once, in
 * the constructor. Some values come from fraction resources applied against the given width or
 * height through getFractionValue, and others come from fixed dimension resources. The base
 * LayoutInfo gets the same context and size. Every property is a var, so anyone holding the object
 * can overwrite it afterwards.
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.model

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.ui.honeypots.stackedwidget.R

class TabletLayoutInfo(
    context: Context,
    width: Int,
    height: Int
) : LayoutInfo(context, width, height) {

    /**
     * containerWidth, containerHeight and containerMarginTop are not computed in this init block,
     * so they start at 0.
     */
    override var containerWidth: Int = 0

    override var containerHeight: Int = 0

    override var containerMarginTop: Int = 0

    override var editMarginHorizontal: Int = 0

    override var editContentTop: Int = 0

    override var editContentHeight: Int = 0

    override var editContentWidth: Int = 0

    override var editIndicatorTop: Int = 0

    override var editChildSpace: Int = 0

    override var contentIndicatorHeight: Int = 0

    override var contentIndicatorBottom: Int = 0

    override var deleteButtonMargin: Int = 0

    init {
        editMarginHorizontal = context.getFractionValue(
            R.fraction.stacked_widget_edit_horizontal_padding_tablet,
            width
        )

        editContentTop = context.getFractionValue(
            R.fraction.stacked_widget_edit_content_top,
            height
        )

        editContentHeight = context.getFractionValue(
            R.fraction.stacked_widget_edit_content_height,
            height
        )

        // Needs editMarginHorizontal to be computed first, and the init statements run top to
        // bottom. For example, a width of 1000 with a margin of 80 gives 1000 - 160 = 840.
        editContentWidth = (width - editMarginHorizontal * 2)

        editIndicatorTop = context.getFractionValue(
            R.fraction.stacked_widget_edit_indicator_top,
            height
        )

        editChildSpace = context.getDimensionValue(
            R.dimen.stacked_widget_edit_child_spacing
        )

        contentIndicatorHeight = context.getDimensionValue(
            R.dimen.stacked_widget_indicator_size
        )

        contentIndicatorBottom = context.getDimensionValue(
            R.dimen.stacked_widget_indicator_bottom
        )

        // Reads the resource directly with getDimensionPixelSize, which returns a whole pixel
        // count, rather than going through getDimensionValue.
        deleteButtonMargin = context.resources.getDimensionPixelSize(
            R.dimen.stacked_widget_delete_button_margin
        )
    }
}
