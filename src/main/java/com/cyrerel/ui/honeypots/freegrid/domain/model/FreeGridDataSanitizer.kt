/*
 * Maps a display rotation or a configuration orientation to an OrientationSuffix. For each suffix
 * and display type, it stores the last cell layout size in the "sticker_prefs" shared preferences
 * and returns the new size divided by the stored size on each axis. Callers get the suffix from
 * getOrientationSuffix and pass it to sanitizeOnCellLayoutSizeChanged. UNDEFINED skips the
 * preferences and yields a 1:1 ratio.
 */
package com.cyrerel.ui.honeypots.freegrid.domain.model

import android.content.Context
import android.content.res.Configuration
import android.graphics.Point
import android.graphics.PointF
import android.view.Surface
import androidx.core.content.edit
import com.cyrerel.common.context.isCoverDisplay
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info

object FreeGridDataSanitizer : LogTag {
    override val TAG: String = FreeGridDataSanitizer::class.java.simpleName

    /**
     * This value is only a numeric offset added to the orientation code in preference keys, not a
     * rotation applied anywhere.
     */
    private const val COVER_DISPLAY_BASE_ORIENTATION = Surface.ROTATION_180

    /**
     * Because this is a getter, every read builds a fresh PointF(1, 1), so a caller can change the
     * returned ratio without affecting later reads.
     */
    inline val DEFAULT_RATIO: PointF get() = PointF(1f, 1f)

    /**
     * With a Context, a display rotation of 90 or 270 degrees gives LANDSCAPE and anything else
     * gives PORTRAIT. An Int is read as a Configuration orientation, where only
     * ORIENTATION_PORTRAIT gives PORTRAIT. Any other type gives UNDEFINED.
     */
    fun <T> getOrientationSuffix(source: T): OrientationSuffix {
        return when (source) {
            is Context -> if (
                source.display.rotation == Surface.ROTATION_90 ||
                source.display.rotation == Surface.ROTATION_270
            ) {
                OrientationSuffix.LANDSCAPE
            } else {
                OrientationSuffix.PORTRAIT
            }
            is Int -> if (source == Configuration.ORIENTATION_PORTRAIT) {
                OrientationSuffix.PORTRAIT
            } else {
                OrientationSuffix.LANDSCAPE
            }
            else -> OrientationSuffix.UNDEFINED
        }
    }

    /**
     * Returns (1, 1) when no size was stored yet, when the orientation is UNDEFINED, or when the
     * current ratio is already 1:1.
     */
    fun sanitizeOnCellLayoutSizeChanged(
        context: Context,
        orientation: OrientationSuffix,
        cellLayoutSize: Point
    ): PointF {
        info("call sanitizeOnCellLayoutSizeChanged [$orientation], size: $cellLayoutSize")
        var newScaleRatio = DEFAULT_RATIO
        if (orientation == OrientationSuffix.UNDEFINED)
            return newScaleRatio

        try {
            val sharedPreferences =
                context.getSharedPreferences("sticker_prefs", Context.MODE_PRIVATE)

            val isCover = context.isCoverDisplay()
            // Cover display sizes are stored under keys offset from the main display ones
            val targetOrientation =
                orientation.code + if (isCover) COVER_DISPLAY_BASE_ORIENTATION else 0
            val sharedKey = Pair(
                first = "FreeGrid_width_$targetOrientation",
                second = "FreeGrid_height_$targetOrientation"
            )
            // A value of -1 means that nothing has been stored under this key yet.
            val width = sharedPreferences.getInt(sharedKey.first, -1)
            val height = sharedPreferences.getInt(sharedKey.second, -1)

            // The new size is saved before the ratio is computed, but the ratio still uses the old
            // values read above. A repeated call with the same size then returns (1, 1).
            if (width != cellLayoutSize.x || height != cellLayoutSize.y) {
                sharedPreferences.edit {
                    putInt(sharedKey.first, cellLayoutSize.x)
                    putInt(sharedKey.second, cellLayoutSize.y)
                }
            }

            Point(width, height).run {
                info("update? $sharedKey, $this -> $cellLayoutSize")
                if (this.x != -1 && this.y != -1) {
                    // For example, a stored size of 1000x2000 and a new size of 800x2000 give a
                    // ratio of (0.8, 1.0).
                    newScaleRatio = PointF(
                        cellLayoutSize.x.toFloat() / this.x,
                        cellLayoutSize.y.toFloat() / this.y
                    )
                    info("CellLayoutSize[$targetOrientation] : ${cellLayoutSize} - $newScaleRatio")
                }
            }
        } catch (e: Throwable) {
            // Any failure, including preference access, is only logged, and the method returns
            // whatever ratio was set, which defaults to (1, 1).
            errorInfo("fail of sanitizeOnCellLayoutSizeChanged - $e")
        }
        return newScaleRatio
    }
}
