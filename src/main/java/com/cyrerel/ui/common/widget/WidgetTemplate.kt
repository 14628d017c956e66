/*
 * Defines the fixed widget span templates as x-by-y cell counts and converts other size forms to
 * them: AppWidgetSize values through a lookup map, exact Points, and a mask of combined sizes.
 * convertTemplateSize snaps any computed span to a template inside min and max bounds, and
 * allowTemplateCondition decides whether a span's shape is permitted for the display and
 * interaction mode.
 */
package com.cyrerel.ui.common.widget

import android.graphics.Point
import androidx.glance.oneui.common.AppWidgetSize
import com.cyrerel.sdk.database.field.DisplayType
import com.cyrerel.ui.common.ModelFeature

enum class WidgetTemplate(val span: Point) {
    TINY(Point(1, 1)),
    SMALL(Point(2, 1)),
    MEDIUM(Point(2, 2)),
    WIDE_SMALL(Point(4, 1)),
    LARGE(Point(4, 2)),
    EXTRA_LARGE(Point(4, 4)),
    EXTRA_LARGE_LONG(Point(4, 6));

    /**
     * Formats x then y, so LARGE gives 4x2.
     */
    fun getSpanSizeToString(): String {
        return "${span.x}x${span.y}"
    }

    companion object {
        private const val EASY_MIN_SPAN_X_FOR_RESIZING_ALL_SPAN_Y = 3
        private const val DEFAULT_MIN_SPAN_X_FOR_RESIZING_ALL_SPAN_Y = 4
        /**
         * Easy interaction lowers the x threshold from 4 to 3, but only on a bar model or a cover
         * display.
         */
        private fun getStandardSpanYForResizingAllSpan(
            enableEasyInteraction: Boolean,
            displayType: DisplayType
        ): Int {
            return if (enableEasyInteraction && (ModelFeature.isBarModel() || displayType == DisplayType.COVER)) {
                EASY_MIN_SPAN_X_FOR_RESIZING_ALL_SPAN_Y
            } else {
                DEFAULT_MIN_SPAN_X_FOR_RESIZING_ALL_SPAN_Y
            }
        }

        private val templateSizeMap = hashMapOf(
            AppWidgetSize.Tiny to TINY,
            AppWidgetSize.Small to SMALL,
            AppWidgetSize.Medium to MEDIUM,
            AppWidgetSize.WideSmall to WIDE_SMALL,
            AppWidgetSize.Large to LARGE,
            AppWidgetSize.ExtraLarge to EXTRA_LARGE,
            AppWidgetSize.ExtraLargeLong to EXTRA_LARGE_LONG
        )

        /**
         * Any size absent from the map, such as Unknown, yields null.
         */
        fun AppWidgetSize.transform() : WidgetTemplate? {
            return templateSizeMap[this]
        }

        /**
         * Orders by x first and by y only on ties, so MEDIUM (2,2) sorts before WIDE_SMALL (4,1),
         * which sorts before LARGE (4,2).
         */
        val SIZE_COMPARATOR = Comparator<WidgetTemplate> { widgetTemplate1, widgetTemplate2 ->
            if (widgetTemplate1.span.x == widgetTemplate2.span.x) {
                widgetTemplate1.span.y - widgetTemplate2.span.y
            } else {
                widgetTemplate1.span.x - widgetTemplate2.span.x
            }
        }

        /**
         * Matches on Point equality of x and y, so a null or non-template span returns null.
         */
        fun spanToWidgetTemplate(spanSize: Point?): WidgetTemplate? {
            return when(spanSize) {
                Point(1, 1) -> TINY
                Point(2, 1) -> SMALL
                Point(2, 2) -> MEDIUM
                Point(4, 1) -> WIDE_SMALL
                Point(4, 2) -> LARGE
                Point(4, 4) -> EXTRA_LARGE
                Point(4, 6) -> EXTRA_LARGE_LONG
                else -> null
            }
        }

        fun allowTemplateCondition(
            span: Point,
            displayType: DisplayType,
            enableEasyInteraction: Boolean
        ): Boolean {
            // Passes when the span is at least as wide as tall, or else when x reaches the
            // threshold: (3,4) passes with easy interaction on a cover display (threshold 3) but
            // fails at the default 4.
            return span.x >= span.y || span.x >= getStandardSpanYForResizingAllSpan(
                enableEasyInteraction,
                displayType
            )
        }

        fun isTemplateSize(span: Point): Boolean {
            return entries.any { it.span == span }
        }

        /**
         * An in-bounds template replaces this starting value only when strictly closer.
         */
        const val INITIAL_SHORTEST_DISTANCE = 10000
        fun convertTemplateSize(
            calculatedSpan: Point,
            minSpan: Point,
            maxSpan: Point
        ): Point {
            if (isTemplateSize(calculatedSpan)) {
                return calculatedSpan
            }

            var shortestDistance = INITIAL_SHORTEST_DISTANCE
            var nearestTemplate: WidgetTemplate? = null
            // Set once a template at least as large as calculatedSpan on both axes is found, after
            // which only such covering templates compete.
            var hasChosenLargeCanBeDownscaledSize = false

            // Entries are walked in declaration order, so on equal distances the earlier template
            // wins. Example: (3,3) with bounds (1,1)-(4,4) keeps MEDIUM at distance 2 over LARGE,
            // then EXTRA_LARGE becomes the first covering size and (4,4) is returned.
            entries.forEach { template ->
                if (template.span.x >= minSpan.x && template.span.x <= maxSpan.x &&
                    template.span.y >= minSpan.y && template.span.y <= maxSpan.y
                ) {
                    val xDiff = template.span.x - calculatedSpan.x
                    val yDiff = template.span.y - calculatedSpan.y

                    when {
                        // The first covering template replaces any smaller candidate even when it
                        // is farther away.
                        !hasChosenLargeCanBeDownscaledSize && xDiff >= 0 && yDiff >= 0 -> {
                            hasChosenLargeCanBeDownscaledSize = true
                            shortestDistance = xDiff * xDiff + yDiff * yDiff
                            nearestTemplate = template
                        }

                        !hasChosenLargeCanBeDownscaledSize -> {
                            val distance = xDiff * xDiff + yDiff * yDiff
                            if (shortestDistance > distance) {
                                shortestDistance = distance
                                nearestTemplate = template
                            }
                        }

                        xDiff < 0 || yDiff < 0 -> {
                            // Skip this size as it's smaller than the calculated size
                        }

                        else -> {
                            val distance = xDiff * xDiff + yDiff * yDiff
                            if (shortestDistance > distance) {
                                shortestDistance = distance
                                nearestTemplate = template
                            }
                        }
                    }
                }
            }

            // With no template inside the bounds, the computed span is returned unchanged.
            return nearestTemplate?.span ?: calculatedSpan
        }

        fun getMixedSize(mask: Int): AppWidgetSize {
            var mixedSize = AppWidgetSize.Unknown
            AppWidgetSize.All.toArrayList().forEach {
                // Infix or binds tighter than ==, so a size is added only when every bit of its
                // value is already set in mask.
                if (it.toInt() or mask == mask) {
                    mixedSize += it
                }
            }
            return mixedSize
        }
    }
}
