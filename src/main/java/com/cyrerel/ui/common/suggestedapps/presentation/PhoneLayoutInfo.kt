/*
 * Computes where the suggested-apps panel sits on phones, using the window bounds and fraction
 * resources. Property initializers run top to bottom, so baseSize and baseInsets are ready before
 * containerLayout reads them. The container's size is a fraction of the base size. Its insets add
 * fractional padding to the window insets, which are adjusted for rotation and layout direction.
 * Its gravity depends on orientation. The grid comes straight from integer resources and does not
 * depend on the window.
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
import com.cyrerel.ui.common.iconview.style.ItemStyleFactory
import com.cyrerel.ui.common.iconview.style.PhoneItemStyleFactory

class PhoneLayoutInfo(
    context: Context,
    windowBounds: WindowBounds,
    itemSizeLevel: CommonSettingsDataSource.ItemSizeLevel,
) : LayoutInfo(itemSizeLevel) {

    override val itemStyleFactory: ItemStyleFactory = PhoneItemStyleFactory(context)

    override val baseSize: Size = windowBounds.baseScreenSize.asSize()
    /**
     * Window insets that ignore the display cutout, rearranged for the current display rotation
     * and layout direction, serve as the base for the container padding below.
     */
    override val baseInsets: Insets = windowBounds.insetsIgnoreCutout.adjacent(
        context.displayRotation,
        context.isRtl()
    )

    /**
     * Each inset side adds a fraction of the matching base dimension to the base inset: left and
     * right scale with width, top and bottom with height. For example, a left base inset of 0 plus
     * a left fraction that resolves to 54 px on the base width gives a left inset of 54.
     */
    override val containerLayout: ContainerLayout = ContainerLayout(
        size = Size(
            context.getFractionValue(
                R.fraction.suggested_apps_width_phone,
                baseSize.width
            ),
            context.getFractionValue(
                R.fraction.suggested_apps_height_phone,
                baseSize.height
            )
        ),
        insets = Insets.of(
            baseInsets.left +
                    context.getFractionValue(
                        R.fraction.suggested_apps_padding_left_phone,
                        baseSize.width
                    ),
            baseInsets.top +
                    context.getFractionValue(
                        R.fraction.suggested_apps_padding_top_phone,
                        baseSize.height
                    ),
            baseInsets.right +
                    context.getFractionValue(
                        R.fraction.suggested_apps_padding_right_phone,
                        baseSize.width
                    ),
            baseInsets.bottom +
                    context.getFractionValue(
                        R.fraction.suggested_apps_padding_bottom_phone,
                        baseSize.height
                    )
        ),
        gravity = getGravity(
            context.orientation
        )
    )

    private fun getGravity(orientation: Int): Int {
        // Portrait anchors the panel to the bottom edge. Any other orientation value, including
        // landscape or undefined, anchors it to the end edge, which is right in LTR and left in
        // RTL.
        return if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            Gravity.BOTTOM
        } else {
            Gravity.END
        }
    }

    /**
     * Column (x) and row (y) counts are read from the default grid integer resources, whatever the
     * orientation or window size.
     */
    override val grid: Point = Point(
        context.resources.getInteger(R.integer.suggested_apps_default_grid_x),
        context.resources.getInteger(R.integer.suggested_apps_default_grid_y)
    )
}
