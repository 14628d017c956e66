package com.cyrerel.ui.honeypots.stackedwidget.domain.model

/**
 * landSpanX and landSpanY default to the portrait values given at construction. Later changes to
 * the portrait spans do not carry over, and -1 means a span was never set.
 */
data class StackedWidgetItem(
    val id: Int,
    var currentPage: Int = 0,

    /**
     * spans where item is taking on portrait mode
     */
    var portSpanX: Int = -1,
    var portSpanY: Int = -1,

    var land: Boolean = false,

    /**
     * spans where item is taking on landscape mode
     */
    var landSpanX: Int = portSpanX,
    var landSpanY: Int = portSpanY

) {
    /**
     * current spanX where item is taking
     */
    var spanX: Int
        get() = when(land) {
            true -> landSpanX
            else -> portSpanX
        }

        set(value) {
            // Only the span for the current orientation is written. The other orientation keeps
            // its stored value.
            when(land) {
                true -> landSpanX = value
                else -> portSpanX = value
            }
        }

    /**
     * current spanY where item is taking
     */
    var spanY: Int
        get() = when(land) {
            true -> landSpanY
            else -> portSpanY
        }

        set(value) {
            when(land) {
                true -> landSpanY = value
                else -> portSpanY = value
            }
        }
}
