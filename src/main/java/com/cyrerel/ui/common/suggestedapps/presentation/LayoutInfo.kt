/*
 * Base for screen-specific suggested apps layouts: subclasses supply the grid, base size, insets
 * and container placement, and this class derives the cell size and item style from them.
 */
package com.cyrerel.ui.common.suggestedapps.presentation

import android.graphics.Insets
import android.graphics.Point
import android.util.Size
import android.view.Surface

import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.sdk.source.entity.HideOption
import com.cyrerel.sdk.source.entity.ItemStyle
import com.cyrerel.sdk.source.entity.StyleOption
import com.cyrerel.ui.common.iconview.style.ItemStyleFactory

abstract class LayoutInfo(
    itemSizeLevel: CommonSettingsDataSource.ItemSizeLevel
) {
    abstract val itemStyleFactory : ItemStyleFactory

    abstract val grid: Point

    abstract val baseSize: Size

    abstract val baseInsets: Insets

    abstract val containerLayout: ContainerLayout

    /**
     * This is lazy because subclass overrides are initialized after this constructor runs, so an
     * eager read here would see them unset.
     */
    val itemStyle: ItemStyle by lazy {
        itemStyleFactory.getItemStyle(
            cellSizeForItemStyle,
            StyleOption(HideOption(true), sizeLevel = itemSizeLevel),
            grid
        )
    }

    /**
     * Uses integer division on each axis: a 900 x 300 container on a 4 x 2 grid gives 225 x 150
     * cells. A zero grid dimension throws.
     */
    open val cellSizeForItemStyle : Size
        get() = Size(
            containerLayout.size.width / grid.x,
            containerLayout.size.height / grid.y
        )

    protected fun Point.asSize() = Size(this.x, this.y)

    val Insets.horizontal get() = left + right

    val Insets.vertical get() = top + bottom


    /**
     * The top is always dropped. Rotation 180 and unknown values also drop the bottom. Rotations
     * 90 and 270 keep only the left side in RTL, or only the right side otherwise.
     */
    fun Insets.adjacent(displayRotation: Int, rtl: Boolean): Insets = when (displayRotation) {
        Surface.ROTATION_0 -> Insets.of(left, 0, right, bottom)
        Surface.ROTATION_90 -> Insets.of(if (rtl) left else 0, 0, if (rtl) 0 else right, bottom)
        Surface.ROTATION_270 -> Insets.of(if (rtl) left else 0, 0, if (rtl) 0 else right, bottom)
        else -> Insets.of(left, 0, right, 0)
    }
}
