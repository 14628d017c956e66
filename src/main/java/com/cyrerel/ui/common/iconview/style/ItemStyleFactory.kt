package com.cyrerel.ui.common.iconview.style

import android.graphics.Point
import android.util.Size
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.SpannableOption
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StyleOption

/**
 * Interface to get [ItemStyle] or [SpannableStyle]
 */
interface ItemStyleFactory {

    /**
     * This returns [ItemStyle] with [cellSize]
     * @param [cellSize] size of the cell
     * @param [styleOption] Option for each style (hide option, scale and size level)
     * @param [grid] Grid Point
     * @param [adjustSizeLevel] boolean flags
     */
    fun getItemStyle(
        cellSize: Size,
        styleOption: StyleOption = StyleOption(),
        grid: Point? = null,
        adjustSizeLevel: Boolean = true
    ): ItemStyle

    /**
     * This returns [SpannableStyle] with [cellSize]
     * @param [cellSize] size of the cell
     * @param [span] Span information.
     * @param [styleOption] Option for each style (hide option, scale and size level)
     * @param [supportLabel] boolean flags
     * @param [grid] Grid Point
     * @param [adjustSizeLevel] boolean flags
     * @param [spannableOption] Option for each spannable style
     */
    fun getSpannableStyle(
        cellSize: Size,
        span: Point,
        styleOption: StyleOption = StyleOption(),
        supportLabel: Boolean = false,
        grid: Point? = null,
        spannableOption: SpannableOption = SpannableOption(),
        adjustSizeLevel: Boolean = true
    ): SpannableStyle
}
