package com.cyrerel.common.ui

import android.graphics.Point
import android.view.ViewGroup

/**
 * Every method except blurContainerView defaults to a no-op, so implementers override only the
 * updates they need.
 */
interface BlurBackgroundContainer {
    val blurContainerView: ViewGroup?

    /**
     * Update the blur background position and size
     * @param backgroundViewPosition the position of the background view
     */
    fun updateBlurBackground(backgroundViewPosition: Point) { }

    /**
     * Update the blur background position and size
     * @param cellLayoutPosition position of the blur view in CellLayout
     * @param layoutParam child view's layout param
     */
    fun updateBlurBackground(cellLayoutPosition: Point, layoutParam: BaseCellLayout.BaseCellLayoutParam){}

    /**
     * Update the background style.
     */
     fun updateBackgroundStyle() {}
}
