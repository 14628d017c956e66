/*
 * Abstract base for the stacked widget's layout measurements. Subclasses work out pixel sizes for
 * the container, edit mode, indicator and delete button from the window width and height passed
 * in. The two plus-page button sizes come from a dimension resource unless a subclass overrides
 * them.
 */
package com.cyrerel.ui.honeypots.stackedwidget.domain.model

import android.content.Context
import com.cyrerel.common.context.getDimensionValue
import com.cyrerel.ui.honeypots.stackedwidget.R

abstract class LayoutInfo (context: Context, val width: Int, val height: Int) {

    abstract var containerMarginTop: Int
    abstract var containerWidth: Int
    abstract var containerHeight: Int
    open val plusPageButtonSize = context.getDimensionValue(R.dimen.stacked_widget_edit_plus_image_button_size)
    /**
     * Both sizes read the same resource here. PhoneLayoutInfo replaces the small size in
     * landscape.
     */
    open val plusPageButtonSmallSize = context.getDimensionValue(R.dimen.stacked_widget_edit_plus_image_button_size)
    abstract var editMarginHorizontal: Int
    abstract var editContentTop: Int
    abstract var editContentHeight: Int
    abstract var editContentWidth: Int
    abstract var editIndicatorTop: Int
    abstract var editChildSpace: Int
    abstract var contentIndicatorHeight: Int
    abstract var contentIndicatorBottom: Int
    abstract var deleteButtonMargin: Int

}
