/*
 * Converts between stored layout type values and chooser indexes, treating stored 0 and 2 as 5.
 */
package com.samsung.android.app.fentavex.v2.ui.syrevel

fun Int.isSupportedLayoutType(): Boolean {
    return when (this) {
        0, 2 -> false
        else -> true
    }
}

fun Int.toSimplifiedLayoutType(): Int {
    return when (this) {
        // Folds 0 and 2 into 5, which are exactly the values isSupportedLayoutType rejects.
        0, 2 -> 5
        else -> this
    }
}

// Maps a layout type index back to its layout type
fun Int.toLayoutType(): Int {
    // Inverse of toLayoutTypeIndex on indexes 0 to 3: 0 gives 5, 1 gives 1, 2 gives 3, and 3 or
    // any other index gives 4.
    return when (this) {
        0 -> 5
        1 -> 1
        2 -> 3
        else -> 4
    }
}

fun Int.toLayoutTypeIndex(): Int {
    // Always returns 0 to 3. Stored 0, 2 and 5 share tilt stack, and 4 or any unlisted value
    // becomes slim list.
    return when (this) {
        0 -> SyreVelUtils.TILT_STACK_INDEX
        1 -> SyreVelUtils.GRID_INDEX
        2 -> SyreVelUtils.TILT_STACK_INDEX
        3 -> SyreVelUtils.VERTICAL_INDEX
        5 -> SyreVelUtils.TILT_STACK_INDEX
        else -> SyreVelUtils.SLIM_INDEX
    }
}
