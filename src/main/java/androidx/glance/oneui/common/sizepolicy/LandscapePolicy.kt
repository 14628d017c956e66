/*
 * Maps a landscape widget's width and height in dp to an AppWidgetSize bucket, and maps each
 * bucket back to its dp range. Two singleton policies supply the thresholds, one for each
 * screen-width class, and the shared methods read them through the SizePolicy properties.
 * convertDpToSize checks width levels 1 and 2 first, then height levels 1 and 2. convertSizeToDp
 * reads a lazily built map that comes from the same levels. Landscape has no ExtraLargeLong
 * bucket, so heightLevel4 just repeats heightLevel3.
 */
package androidx.glance.oneui.common.sizepolicy

import android.util.SizeF
import androidx.glance.oneui.common.AppWidgetSize

sealed class LandscapePolicy : SizePolicy {

    /**
     * These are the thresholds for the smaller screen-width class. Float.MIN_VALUE is Kotlin's
     * smallest positive float, not a negative bound.
     */
    object SwUnder360Dp : LandscapePolicy() {
        override val widthLevel0: Float = Float.MIN_VALUE
        override val widthLevel1: Float = 96f
        override val widthLevel2: Float = 230f
        override val widthLevel3: Float = Float.MAX_VALUE

        override val heightLevel0: Float = Float.MIN_VALUE
        override val heightLevel1: Float = 99f
        override val heightLevel2: Float = 214f
        override val heightLevel3: Float = Float.MAX_VALUE
        override val heightLevel4: Float = heightLevel3
    }
    object SwOver360Dp : LandscapePolicy() {
        override val widthLevel0: Float = Float.MIN_VALUE
        override val widthLevel1: Float = 109f
        override val widthLevel2: Float = 276f
        override val widthLevel3: Float = Float.MAX_VALUE

        override val heightLevel0: Float = Float.MIN_VALUE
        override val heightLevel1: Float = 111f
        override val heightLevel2: Float = 241f
        override val heightLevel3: Float = Float.MAX_VALUE
        override val heightLevel4: Float = heightLevel3
    }

    /**
     * The map is built on first use in each object, after the overriding properties exist. Each
     * upper bound is the next level minus 1, so for SwUnder360Dp the Small bucket spans widths 96
     * to 229 and heights MIN_VALUE to 98.
     */
    private val sizeDpRangeMap: Map<AppWidgetSize, Pair<SizeF, SizeF>> by lazy {
        mapOf(
            AppWidgetSize.Tiny to Pair(
                SizeF(widthLevel0, heightLevel0),
                SizeF(widthLevel1 - 1f, heightLevel1 - 1f)
            ),
            AppWidgetSize.Small to Pair(
                SizeF(widthLevel1, heightLevel0),
                SizeF(widthLevel2 - 1f, heightLevel1 - 1f)
            ),
            AppWidgetSize.Medium to Pair(
                SizeF(widthLevel1, heightLevel1),
                SizeF(widthLevel2 - 1f, heightLevel2 - 1f)
            ),
            AppWidgetSize.WideSmall to Pair(
                SizeF(widthLevel2, heightLevel0),
                SizeF(widthLevel3, heightLevel1 - 1f)
            ),
            AppWidgetSize.Large to Pair(
                SizeF(widthLevel2, heightLevel1),
                SizeF(widthLevel3, heightLevel2 - 1f)
            ),
            AppWidgetSize.ExtraLarge to Pair(
                SizeF(widthLevel2, heightLevel2),
                SizeF(widthLevel3, heightLevel3)
            ),
        )
    }

    /**
     * Width picks the column and height then picks the row. For example, SwUnder360Dp with 240 x
     * 150 passes width 230, fails height 214 and passes height 99, which gives Large.
     */
    internal fun convertDpToSize(width: Float, height: Float): AppWidgetSize {
        return when {
            width >= widthLevel2 -> when {
                height >= heightLevel2 -> AppWidgetSize.ExtraLarge
                height >= heightLevel1 -> AppWidgetSize.Large
                else -> AppWidgetSize.WideSmall
            }

            width >= widthLevel1 -> {
                when {
                    height >= heightLevel1 -> AppWidgetSize.Medium
                    else -> AppWidgetSize.Small
                }
            }

            else -> AppWidgetSize.Tiny
        }
    }

    /**
     * Sizes with no entry in the map, such as ExtraLargeLong, return a zero-by-zero pair.
     */
    internal fun convertSizeToDp(size: AppWidgetSize): Pair<SizeF, SizeF> {
        return sizeDpRangeMap[size] ?: Pair(
            SizeF(0f, 0f),
            SizeF(0f, 0f),
        )
    }
}
