/*
 * Supplies icon display options for the DeX home screen, picking one preset from the reported
 * display height class and aspect ratio. The preset is fixed when the factory is constructed.
 * `setDisplayOptionList` then registers it for the single 12x6 grid, regardless of dpi. The three
 * presets use smaller fractions and larger trailing values as the height class grows.
 */
package com.cyrerel.ui.common.iconview.style

import android.content.Context
import android.graphics.Point
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.DexHomeDisplayInfoExtension
import com.cyrerel.common.utils.DexHomeHeight
import com.cyrerel.common.utils.DisplayRatio

class DexItemStyleFactory(context: Context) :
    AbsItemStyleFactory(context) {
    override val excludeNavigationArea = false
    override val TAG = "DexIconStyleFactory"

    override var defaultGridOption = DEFAULT_GRID

    /**
     * This `when` expression has no else branch, so it must cover every height and ratio value. A
     * new enum constant will not compile until it is handled here.
     */
    private val targetIconDisplayOption = when (with(DexHomeDisplayInfoExtension) { context.dexHomeDisplayHeight }) {
            DexHomeHeight.SMALL_HEIGHT -> SMALL_HEIGHT_ICON_OPTION
            DexHomeHeight.MIDDLE_HEIGHT -> MIDDLE_HEIGHT_ICON_OPTION
            // A big-height display with a 21:10 ratio falls back to the middle-height preset.
            DexHomeHeight.BIG_HEIGHT ->
                when (with(DexHomeDisplayInfoExtension) { context.displayRatio }) {
                    DisplayRatio.RATIO_16_9, DisplayRatio.RATIO_16_10 -> BIG_HEIGHT_ICON_OPTION
                    DisplayRatio.RATIO_21_10 -> MIDDLE_HEIGHT_ICON_OPTION
                }
        }

    /**
     * The ratio and height are read again here only for logging; this block does not affect option
     * selection.
     */
    init {
        val ratio = with(DexHomeDisplayInfoExtension) { context.displayRatio }
        val height = with(DexHomeDisplayInfoExtension) { context.dexHomeDisplayHeight }
        info("init ratio = $ratio, height = $height")
    }

    /**
     * The `dpi` argument is ignored, and only the 12x6 entry is written; other entries in `map`
     * are left untouched.
     */
    override fun setDisplayOptionList(
        map: HashMap<Point, IconDisplayOption>,
        dpi: Int
    ) {
        map[DEFAULT_GRID] = targetIconDisplayOption
    }

    companion object {
        private val DEFAULT_GRID = Point(12, 6)

        private val SMALL_HEIGHT_ICON_OPTION = IconDisplayOption(
            listOf(
                ItemSize(0.055f),
                ItemSize(0.055f, true)
            ),
            0.00165f,
            0.00165f,
            13.5f,
            13.5f
        )

        private val MIDDLE_HEIGHT_ICON_OPTION = IconDisplayOption(
            listOf(
                ItemSize(0.047f),
                ItemSize(0.047f, true)
            ),
            0.00141f,
            0.00141f,
            15f,
            15f
        )

        private val BIG_HEIGHT_ICON_OPTION = IconDisplayOption(
            listOf(
                ItemSize(0.044f),
                ItemSize(0.044f, true)
            ),
            0.00132f,
            0.00132f,
            17f,
            17f
        )
    }
}
