/*
 * Reads system navigation bar dimensions by resource name and estimates the physical screen
 * diagonal in inches. getNavbarSize goes through getDimenByName, which falls back to pxFromDp when
 * the system resource is missing.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.content.res.Resources
import android.util.DisplayMetrics
import android.util.TypedValue
import android.view.WindowManager
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sqrt

object ResourceUtil {
    private const val INVALID_RESOURCE_HANDLE = -1

    private const val NAVBAR_SIZE = "navigation_bar_height"
    private const val NAVBAR_LANDSCAPE_LEFT_RIGHT_SIZE = "navigation_bar_width"

    fun getNavbarSize(isLandscape: Boolean): Int {
        return getDimenByName(
            if (isLandscape) NAVBAR_LANDSCAPE_LEFT_RIGHT_SIZE else NAVBAR_SIZE,
            Resources.getSystem()
        )
    }

    /**
     * Converts dp to pixels, multiplied by scale and rounded. Negative sizes return
     * INVALID_RESOURCE_HANDLE (-1) instead.
     */
    private fun pxFromDp(size: Float, metrics: DisplayMetrics, scale: Float = 1f): Int {
        return if (size < 0) INVALID_RESOURCE_HANDLE else (scale * TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            size, metrics)).roundToInt()
    }

    private fun getDimenByName(name: String, res: Resources): Int {
        // getIdentifier returns 0 for an unknown name, and takeIf turns that into null so the
        // fallback runs. The fallback converts 0 dp and so yields 0 pixels.
        val id = res.getIdentifier(name, "dimen", "android").takeIf { it != 0 }
        return if (id != null) res.getDimensionPixelSize(id)
        else pxFromDp(0f, res.displayMetrics)
    }

    fun getScreenInches(context: Context): Double {
        val wm =
            context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = wm.defaultDisplay
        val displayMetrics = DisplayMetrics()
        display.getMetrics(displayMetrics)
        // Computes the diagonal by Pythagoras on pixels divided by dpi for each axis. For example,
        // 1080/400 = 2.7 and 2340/400 = 5.85 give about 6.44 inches. On IllegalArgumentException,
        // the metrics' own pixel size is used instead.
        return try {
            sqrt(
                (display.mode.physicalWidth / displayMetrics.xdpi).toDouble().pow(2.0) +
                        (display.mode.physicalHeight / displayMetrics.ydpi).toDouble().pow(2.0)
            )
        } catch (e: IllegalArgumentException) {
            sqrt(
                (displayMetrics.widthPixels / displayMetrics.xdpi).toDouble().pow(2.0) +
                        (displayMetrics.heightPixels / displayMetrics.ydpi).toDouble().pow(2.0)
            )
        }
    }
}
