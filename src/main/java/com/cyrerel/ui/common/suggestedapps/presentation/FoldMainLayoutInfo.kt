/*
 * Computes the suggested apps layout for the fold main screen. Unlike the front screen, it keeps
 * the full window insets and always anchors the container to the bottom. It also reads its own
 * grid from resources.
 */
package com.cyrerel.ui.common.suggestedapps.presentation

import android.content.Context
import android.graphics.Insets
import android.graphics.Point
import android.util.Size
import android.view.Gravity

import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.iconview.style.FoldMainItemStyleFactory
import com.cyrerel.ui.common.iconview.style.ItemStyleFactory

class FoldMainLayoutInfo(
    context: Context,
    windowBounds: WindowBounds,
    itemSizeLevel: CommonSettingsDataSource.ItemSizeLevel
) : LayoutInfo(itemSizeLevel) {
    override val itemStyleFactory: ItemStyleFactory = FoldMainItemStyleFactory(context)
    override val baseSize = windowBounds.baseScreenSize.asSize()
    /**
     * Insets are used as given, with no cutout or rotation adjustment.
     */
    override val baseInsets = windowBounds.insets

    override val containerLayout = run {
        val size = Size(
            context.getFractionValue(
                R.fraction.suggested_apps_width_fold_main,
                baseSize.width
            ),
            context.getFractionValue(
                R.fraction.suggested_apps_height_fold_main,
                baseSize.height
            )
        )
        // The top margin is fixed at zero. Left, right and bottom each add the window inset to a
        // padding fraction of the base width or height.
        val margin = Insets.of(
            baseInsets.left + context.getFractionValue(
                R.fraction.suggested_apps_padding_left_fold_main,
                baseSize.width
            ),
            0,
            baseInsets.right + context.getFractionValue(
                R.fraction.suggested_apps_padding_right_fold_main,
                baseSize.width
            ),
            baseInsets.bottom + context.getFractionValue(
                R.fraction.suggested_apps_padding_bottom_fold_main,
                baseSize.height
            )
        )
        // Gravity is bottom in every orientation.
        ContainerLayout(size, margin, Gravity.BOTTOM)
    }

    /**
     * The grid columns and rows come from fold main resources and set the cell size in LayoutInfo.
     */
    override val grid = run {
        val x = context.resources.getInteger(R.integer.suggested_apps_grid_x_fold_main)
        val y = context.resources.getInteger(R.integer.suggested_apps_grid_y_fold_main)
        Point(x, y)
    }

}
