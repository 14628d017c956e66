package com.cyrerel.common.utils

/**
 * This is used to calculate real size of dex home.
 * So its range depends on the screen resolution value in landsape mode.
 */
enum class DexHomeHeight(val range: IntRange) {
    /**
     * Ranges run without gaps from 0, so every non-negative height matches one entry.
     */
    SMALL_HEIGHT(IntRange(0, 1399)),
    MIDDLE_HEIGHT(IntRange(1400, 1599)),
    BIG_HEIGHT(IntRange(1600, Int.MAX_VALUE)),
}
