package com.cyrerel.ui.common.syreVelLayout

import com.cyrerel.ui.common.R

/**
 * Data class to represent layout-specific integer resource IDs for different screen types.
 * Includes default zero and one integers for layout-related settings.
 */
data class LayoutInfo(
        val phone: Int,
        val tablet: Int,
        val foldMain: Int,
        val foldCover: Int
) {
    // Constructor for setting default values where specific screen types don't need unique IDs
    constructor(all: Int) : this(all, all, all, all)

    // Method to fetch appropriate resource based on screen type
    fun resInfo(type: Int): Int {
        // Types 0, 1 and 2 select tablet, fold main and fold cover. Any other value, including
        // negatives, falls back to phone.
        return when (type) {
            0 -> tablet
            1 -> foldMain
            2 -> foldCover
            else -> phone
        }
    }

    companion object {
        /**
         * Each uses the same resource id for all four device types.
         */
        val DEFAULT_ZERO = LayoutInfo(R.integer.default_zero)
        val DEFAULT_ONE = LayoutInfo(R.integer.default_one)
    }
}
