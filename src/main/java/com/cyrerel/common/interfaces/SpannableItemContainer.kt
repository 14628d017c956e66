package com.cyrerel.common.interfaces

import android.graphics.Point
import com.cyrerel.sdk.source.entity.SpannableStyle

/**
 * By default createSpannableStyle returns a function that always yields null. Returning null
 * itself instead marks spanning as not required.
 */
interface SpannableItemContainer {

    /**
     * Returns a function to create SpannableStyle by Point size and boolean isPortrait.
     * The Point behaves differently depending on the boolean [isPortrait].
     * Assuming that the widths within the grid form the same line,
     * if [isPortrait] is true, point.x is large, and if false, point.y is large.
     * However, if the function [createSpannableStyle] is null, it means that a spanning operation is not required.
     */
    fun createSpannableStyle(): ((Point, Boolean) -> SpannableStyle?)? = { _, _ -> null }
}
