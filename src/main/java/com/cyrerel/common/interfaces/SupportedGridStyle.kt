/*
 * Describes which Home and Apps grids are valid for the current display and sorts tablets by
 * screen size. Implementations supply the default grid for each DisplayType and the supported grid
 * lists. The isDefaultGrid defaults compare a grid against those defaults by Point equality. The
 * companion holds the inch limits for three tablet classes and a formatter that can reverse a grid
 * name.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import android.graphics.Point
import com.cyrerel.common.Rune
import com.cyrerel.common.context.inversionGrid
import com.cyrerel.sdk.database.field.DisplayType
import java.util.Locale

/**
 * Provides a supported grid of Valid Home and Apps.
 */
interface SupportedGridStyle {
    fun getDefaultGrid(screenType: DisplayType): Point?
    fun getDefaultLegacyGrid(isEasySpace: Boolean, isCover: Boolean): Point

    val defaultGrid: Point?
    val currentHomeSupportedGridList: List<Point>
    val currentAppsSupportedGridList: List<Point>
    /**
     * Cover grid always large. but home screen use item layout to fit small screen.
     * This flag only use cases around loading grid and change grid.
     */
    val isCoverGridState: Boolean

    fun getScreenInches(context: Context): Double
    fun isDefaultGrid(grid: Point): Boolean {
        // Point equality compares x and y, so a null defaultGrid never matches.
        return defaultGrid == grid
    }

    fun isDefaultGrid(grid: Point, screenType: DisplayType): Boolean {
        return getDefaultGrid(screenType) == grid
    }

    fun isNeedArabicDigits(locale: Locale): Boolean
    fun toLocaleDigits(number: Int, locale: Locale): String

    companion object {
        /**
         * The limits split sizes into three disjoint ranges: below 10 is small, 10 up to but not
         * including 14 is medium, and 14 or more is large; for example, 12.4 is medium and 14.0 is
         * large.
         */
        const val MID_TABLET_MIN_INCH = 10.0F
        const val LARGE_TABLET_MIN_INCH = 14.0F
        fun Context.formatGridName(gridName: String, separator: String): String {
            return when {
                // With tablet types supported and inversionGrid set on the context, the parts are
                // reversed, so "5x6" with separator "x" becomes "6x5"; otherwise the name is
                // returned unchanged.
                Rune.SUPPORT_TABLET_TYPE && inversionGrid -> gridName.split(separator)
                    .reversed().joinToString(separator)

                else -> gridName
            }
        }
        fun isLargeTablet(size: Double): Boolean {
            return size >= LARGE_TABLET_MIN_INCH
        }

        fun isMediumTablet(size: Double): Boolean {
            return MID_TABLET_MIN_INCH <= size && size < LARGE_TABLET_MIN_INCH
        }

        fun isSmallTablet(size: Double): Boolean {
            return size < MID_TABLET_MIN_INCH
        }
    }
}
