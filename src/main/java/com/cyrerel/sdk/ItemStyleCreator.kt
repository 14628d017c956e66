/*
 * Computes item and spannable styles from a cell width and height, with an optional grid.
 */
package com.cyrerel.sdk

import android.content.Context
import android.graphics.Point

import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.SpannableStyle
import com.cyrerel.sdk.source.entity.StyleOption

interface ItemStyleCreator {
    fun getItemStyle(cellWidth: Int, cellHeight: Int, grid: Point? = null): ItemStyle
    /**
     * Only cellWidth, cellHeight and span are required; supportCapsule defaults to true, the other
     * flags default to false, context and grid to null, and styleOption to a new StyleOption.
     */
    fun getSpannableStyle(cellWidth: Int, cellHeight: Int, span: Point,
                          styleOption: StyleOption = StyleOption(), context: Context? = null, onlyUseItemSize: Boolean = false,
                          supportLabel: Boolean = false, blockLabelLandscape: Boolean = false, grid: Point? = null,
                          supportCapsule: Boolean = true): SpannableStyle
}
