/*
 * Maps a portrait widget's width and height in dp to an AppWidgetSize bucket and returns each
 * bucket's dp range. Two singleton policies set the thresholds, one for narrower screens and one
 * for wider ones. Unlike in the landscape variant, heightLevel3 is finite here, which adds an
 * ExtraLargeLong bucket for tall, wide widgets. The lookup map and the classifier both come from
 * the same levels, so changing one threshold shifts both of them.
 */
package androidx.glance.oneui.common.sizepolicy

import android.util.Log
import android.util.SizeF
import androidx.glance.oneui.common.AppWidgetSize

sealed class PortraitPolicy : SizePolicy {

    object SwUnder360dp : PortraitPolicy() {
        override val widthLevel0: Float = Float.MIN_VALUE
        override val widthLevel1: Float = 105f
        override val widthLevel2: Float = 250f
        override val widthLevel3: Float = Float.MAX_VALUE

        override val heightLevel0: Float = Float.MIN_VALUE
        override val heightLevel1: Float = 116f
        override val heightLevel2: Float = 308f
        override val heightLevel3: Float = 530f
        override val heightLevel4: Float = Float.MAX_VALUE
    }

    object SwOver360Dp : PortraitPolicy() {
        override val widthLevel0: Float = Float.MIN_VALUE
        override val widthLevel1: Float = 118f
        override val widthLevel2: Float = 268f
        override val widthLevel3: Float = Float.MAX_VALUE

        override val heightLevel0: Float = Float.MIN_VALUE
        override val heightLevel1: Float = 131f
        override val heightLevel2: Float = 354f
        override val heightLevel3: Float = 600f
        override val heightLevel4: Float = Float.MAX_VALUE
    }

    /**
     * The map is built lazily from the overriding object's levels. Each upper bound sits 1 dp
     * below the next level, so for SwOver360Dp the ExtraLarge bucket spans heights 354 to 599 and
     * ExtraLargeLong starts at 600.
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
                SizeF(widthLevel3, heightLevel3 - 1f)
            ),
            AppWidgetSize.ExtraLargeLong to Pair(
                SizeF(widthLevel2, heightLevel3),
                SizeF(widthLevel3, heightLevel4)
            ),
        )
    }

    /**
     * Only widths at or above widthLevel2 can reach the tall buckets. For example, SwOver360Dp at
     * 270 x 610 gives ExtraLargeLong, while 200 x 610 falls to Medium.
     */
    internal fun convertDpToSize(width: Float, height: Float): AppWidgetSize {
        // Logs the incoming width and both width thresholds on every call.
        Log.i("AppWidgetUtils", "width : $width / $widthLevel2 $widthLevel1")
        return if (width >= widthLevel2) {
            when {
                height >= heightLevel3 -> AppWidgetSize.ExtraLargeLong
                height >= heightLevel2 -> AppWidgetSize.ExtraLarge
                height >= heightLevel1 -> AppWidgetSize.Large
                else -> AppWidgetSize.WideSmall
            }
        } else if (width >= widthLevel1) {
            if (height >= heightLevel1) {
                AppWidgetSize.Medium
            } else {
                AppWidgetSize.Small
            }
        } else {
            AppWidgetSize.Tiny
        }
    }

    /**
     * Any size with no entry in the map returns a zero-by-zero pair rather than null.
     */
    internal fun convertSizeToDp(size: AppWidgetSize): Pair<SizeF, SizeF> {
        return sizeDpRangeMap[size] ?: Pair(
            SizeF(0f, 0f),
            SizeF(0f, 0f),
        )
    }
}
