/*
 * Computes the suggested apps layout for the fold front screen from the window bounds and
 * resources. Base size and insets are set first because the container size and margins are both
 * derived from them. Gravity follows the current orientation.
 */
package com.cyrerel.ui.common.suggestedapps.presentation

import android.content.Context
import android.content.res.Configuration
import android.graphics.Insets
import android.graphics.Point
import android.util.Size
import android.view.Gravity

import com.cyrerel.common.context.displayRotation
import com.cyrerel.common.context.getFractionValue
import com.cyrerel.common.context.orientation
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.interfaces.WindowBounds
import com.cyrerel.sdk.source.CommonSettingsDataSource
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.iconview.style.FoldFrontItemStyleFactory
import com.cyrerel.ui.common.iconview.style.ItemStyleFactory

class FoldFrontLayoutInfo(
    context: Context,
    windowBounds: WindowBounds,
    itemSizeLevel: CommonSettingsDataSource.ItemSizeLevel
) : LayoutInfo(itemSizeLevel) {
    override val itemStyleFactory: ItemStyleFactory = FoldFrontItemStyleFactory(context)
    override val baseSize = windowBounds.baseScreenSize.asSize()
    /**
     * The cutout is ignored, and adjacent drops the top inset while keeping the sides and bottom
     * according to rotation and layout direction. For example, rotation 90 in left-to-right turns
     * (10, 80, 120, 0) into (0, 0, 120, 0).
     */
    override val baseInsets =
        windowBounds.insetsIgnoreCutout.adjacent(context.displayRotation, context.isRtl())

    override val containerLayout = run {
        val size = Size(
            context.getFractionValue(
                R.fraction.suggested_apps_width_fold_front,
                baseSize.width
            ),
            context.getFractionValue(
                R.fraction.suggested_apps_height_fold_front,
                baseSize.height
            )
        )
        // Each side adds its window inset to a padding fraction. Left and right take their
        // fraction against the base width, and top and bottom against the base height.
        val margin = Insets.of(
            baseInsets.left + context.getFractionValue(
                R.fraction.suggested_apps_padding_left_fold_front,
                baseSize.width
            ),
            baseInsets.top + context.getFractionValue(
                R.fraction.suggested_apps_padding_top_fold_front,
                baseSize.height
            ),
            baseInsets.right + context.getFractionValue(
                R.fraction.suggested_apps_padding_right_fold_front,
                baseSize.width
            ),
            baseInsets.bottom + context.getFractionValue(
                R.fraction.suggested_apps_padding_bottom_fold_front,
                baseSize.height
            )
        )
        ContainerLayout(size, margin, getGravity(context.orientation))
    }

    /**
     * Uses the default grid resources, while the main screen layout reads grid resources of its
     * own.
     */
    override val grid = run {
        val x = context.resources.getInteger(R.integer.suggested_apps_default_grid_x)
        val y = context.resources.getInteger(R.integer.suggested_apps_default_grid_y)
        Point(x, y)
    }

    /**
     * Every orientation other than portrait, including undefined, puts the container at the end
     * edge.
     */
    private fun getGravity(orientation: Int): Int {
        // Bottom side in portrait, end side otherwise.
        return when (orientation) {
            Configuration.ORIENTATION_PORTRAIT -> Gravity.BOTTOM
            else -> Gravity.END
        }
    }
}
