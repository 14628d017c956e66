/*
 * Holds process-wide icon and label sizing state. calculateRequiredIconSize reads a pixel size
 * from dimension resources, and calculateIconDensity turns it into the smallest candidate density
 * whose 48dp icon still covers that size. updateIconDensity stores that density and reports
 * whether it changed. updateLabelSizeRatio scales label text from the global font_size setting,
 * and getTextHeight applies that ratio when measuring one line of text. requiredIconSize is
 * refreshed only inside calculateIconDensity, so isIconSizeChanged compares against whatever the
 * last density update computed.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.content.SharedPreferences
import android.graphics.Paint
import android.graphics.Typeface
import android.provider.Settings
import android.util.DisplayMetrics
import android.util.TypedValue
import com.cyrerel.common.R
import com.cyrerel.common.Rune
import com.samsung.android.app.syrevel.utils.SystemPropertiesWrapper
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import kotlin.math.ceil

object IconBaseInfo: LogTag {
    override val TAG: String = "DensityInfo"

    const val REQUIRED_ICON_SIZE = "required_icon_size"

    private const val ICON_TEXT_SIZE_MAX_RATIO = 1.3f
    private const val ICON_TEXT_SIZE_MIN_RATIO = 0.8f
    private const val ICON_TEXT_SIZE_COEFFICIENT = 0.1f

    var requiredIconSize = 144
    var iconDensity = 640
    var iconTextSizeRatio = 1f

    const val ICON_SIZE_DEFINED_IN_APP_DP = 48

    /**
     * Returns true only when the recomputed density differs from the stored one; requiredIconSize
     * is overwritten as a side effect in both cases.
     */
    fun updateIconDensity(context: Context): Boolean {
        val newDensity = calculateIconDensity(context)
        return if (newDensity != iconDensity) {
            iconDensity = newDensity
            info("update icon density : ${requiredIconSize} | $newDensity")
            true
        } else {
            info("not updated : ${requiredIconSize} | $iconDensity")
            false
        }
    }

    fun updateLabelSizeRatio(context: Context) {
        val fontSize = Settings.Global.getInt(context.contentResolver, "font_size", 2)
        // Example: font_size 2, the default when unset, gives 0.8 + 0.1 * 2 = 1.0, while 5 or more
        // is capped at 1.3; only the upper end is clamped.
        val newRatio = (ICON_TEXT_SIZE_MIN_RATIO + ICON_TEXT_SIZE_COEFFICIENT * fontSize)
            .coerceAtMost(ICON_TEXT_SIZE_MAX_RATIO)
        iconTextSizeRatio = newRatio
        info("update text ratio : $iconTextSizeRatio")
    }

    // Candidate densities, from highest to lowest
    private val densityList = arrayListOf(640, 480, 320, 240, 213, 160, 120)

    private fun calculateIconDensity(context: Context): Int {
        requiredIconSize = calculateRequiredIconSize(context)
        info("calculateIconDensity() requiredIconSize: $requiredIconSize")

        // Densities are scanned from high to low, and each one whose 48dp icon (48 * density / 160
        // px) still covers requiredIconSize overwrites newDensity, so the smallest sufficient
        // density wins. Example: 144 px fits 480 (144 px) but not 320 (96 px), giving 480, while
        // anything above 192 matches nothing and keeps 640.
        var newDensity = 640
        densityList.forEach { density ->
            if (requiredIconSize <= ICON_SIZE_DEFINED_IN_APP_DP * density / 160) {
                newDensity = density
            }
        }
        return newDensity
    }

    fun isIconSizeChanged(sharedPref: SharedPreferences): Boolean {
        // A missing key reads as 0, so when no size has been stored this reports a change.
        val prevIconSize = sharedPref.getInt(REQUIRED_ICON_SIZE, 0)

        return prevIconSize != requiredIconSize
    }

    /**
     * calculate text height
     */
    fun getTextHeight(context: Context, textSize: Float): Int {
        val textSizeFinal = TypedValue.applyDimension(
            TypedValue.COMPLEX_UNIT_DIP, textSize,
            context.resources.displayMetrics
        ) * iconTextSizeRatio

        return Paint().run {
            this.textSize = textSizeFinal
            typeface = Typeface.create(
                Typeface.create("sec", Typeface.NORMAL),
                400, false
            )
            // Line height is the font's bottom-minus-top span plus leading, rounded up to whole
            // pixels.
            ceil(fontMetrics.bottom - fontMetrics.top + fontMetrics.leading).toInt()
        }
    }

    /**
     * On tablet or foldable cover home devices the icon size is scaled
     * from the current display density to the base LCD density.
     */
    fun calculateRequiredIconSize(context: Context): Int {
        val resId = getResId()
        val baseIconSize = context.resources.getDimensionPixelSize(resId)
        return if (Rune.SUPPORT_TABLET_TYPE || Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            val baseLcdDensity =
                SystemPropertiesWrapper.getInt("ro.sf.lcd_density", DisplayMetrics.DENSITY_DEFAULT)
            // Converts the resource pixels back to dp with the current density, then to pixels at
            // the base LCD density. Example: 180 px at density 2.0 with ro.sf.lcd_density 480
            // gives 90 * 3 = 270, and the result is truncated by toInt.
            val scaledIconSize =
                baseIconSize.toFloat() / context.resources.displayMetrics.density * (baseLcdDensity.toFloat() / DisplayMetrics.DENSITY_DEFAULT)
            scaledIconSize.toInt()
        } else {
            baseIconSize
        }
    }

    private fun getResId(): Int {
        // When both flags are set, the tablet dimension takes priority over the foldable one.
        return if (Rune.SUPPORT_TABLET_TYPE) {
            R.dimen.app_icon_size_for_tablet_device
        } else if (Rune.SUPPORT_FOLDABLE_COVER_HOME) {
            R.dimen.app_icon_size_for_foldable_device
        } else {
            R.dimen.app_icon_size
        }
    }
}
