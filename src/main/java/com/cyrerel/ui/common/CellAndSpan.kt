package com.cyrerel.ui.common

/**
 * Container for a collection of cell point and spans
 *
 */
data class CellAndSpan(
    var cellX: Int = -1,
    var cellY: Int = -1,
    var spanX: Int = 1,
    var spanY: Int = 1
)
