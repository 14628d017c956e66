/*
 * Caches one insets value per display rotation, filling each slot from the current
 * StandardInsetsCalculator. When the rotation is 90 or 270 and a rotation-0 value exists, it
 * returns that value rotated instead of the landscape reading. Each getRecentInsets call first
 * refreshes the slot for the requested rotation if needed, then picks the result. Swapping the
 * calculator empties the cache.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import android.graphics.Insets
import android.view.Surface
import android.view.WindowInsets
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager
import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator
import com.cyrerel.common.recents.insetsmanager.StandardInsetsType
import javax.inject.Inject
import javax.inject.Singleton

// Note:
// 1. using InsetsData to cache each rotation inset.
// 2. calculate cache InsetsData when needed.
//
// When trying to get inset from manager:
// 1. if rotation == 0/180, check cache and return it.
// 2. if rotation == 90/270 and the 0 degree cache is valid, return the 0 degree cache rotated.
@Singleton
class OnlyPortInsetsManager @Inject constructor(@DefaultStandardInsets defaultInsetsCalculator: StandardInsetsCalculator):
    RecentInsetsManager, LogTag {

    /**
     * An immutable set of slots, one per rotation; a slot still holding INVALID_INSETS has never
     * been filled. An unknown rotation value reads and writes the rotation-0 slot.
     */
    private data class InsetsData(
        val rotation0: Insets = INVALID_INSETS,
        val rotation90: Insets = INVALID_INSETS,
        val rotation180: Insets = INVALID_INSETS,
        val rotation270: Insets = INVALID_INSETS
    ) {
        fun get(rotation: Int): Insets {
            return when(rotation) {
                Surface.ROTATION_0 -> rotation0
                Surface.ROTATION_90 -> rotation90
                Surface.ROTATION_180 -> rotation180
                Surface.ROTATION_270 -> rotation270
                else -> rotation0
            }
        }

        /**
         * Overloads the data-class copy so that only the slot for the given rotation is replaced.
         */
        fun copy(rotation: Int, insets: Insets) = when (rotation) {
            Surface.ROTATION_90 -> copy(rotation90 = insets)
            Surface.ROTATION_180 -> copy(rotation180 = insets)
            Surface.ROTATION_270 -> copy(rotation270 = insets)
            else -> copy(rotation0 = insets)
        }

        override fun toString(): String {
            return "InsetsData:R0=$rotation0, R90=$rotation90, R180=$rotation180, R270=$rotation270"
        }
    }

    override val TAG: String = "OnlyPortInsetsManager"
    private var insetsCache: InsetsData = InsetsData()
    private var insetsCalculator: StandardInsetsCalculator = defaultInsetsCalculator
    override val type: StandardInsetsType
        get() = insetsCalculator.type

    /**
     * The cache is cleared first so that no value computed by the previous calculator is returned
     * later.
     */
    override fun setStandardCalculator(calculator: StandardInsetsCalculator) {
        clearCache()
        insetsCalculator = calculator
    }

    private fun clearCache() {
        insetsCache = InsetsData()
    }

    override fun getStandardInsets(windowInsets: WindowInsets): Insets {
        return insetsCalculator.getStandardInsets(windowInsets)
    }

    /**
     * Example: if rotation 0 is cached as left 0, top 80, right 0, bottom 120, then ROTATION_90
     * gives left 80, top 0, right 120, bottom 0, and ROTATION_270 gives left 120, top 0, right 80,
     * bottom 0. Otherwise the rotation's own slot is returned, and that slot may still be
     * INVALID_INSETS.
     */
    override fun getRecentInsets(windowInsets: WindowInsets, rotation: Int): Insets {
        if (needToUpdateCache(windowInsets, rotation)) {
            updateInsetsCache(windowInsets, rotation)
        }

        return if (forceToUsePortInsets(rotation)) {
            val rotation0 = insetsCache.rotation0
            when (rotation) {
                Surface.ROTATION_90 -> {
                    Insets.of(rotation0.top, rotation0.right, rotation0.bottom, rotation0.left)
                }
                Surface.ROTATION_270 -> {
                    Insets.of(rotation0.bottom, rotation0.left, rotation0.top, rotation0.right)
                }
                else -> rotation0
            }
        } else {
            insetsCache.get(rotation)
        }
    }

    /**
     * The cache is refreshed only when the calculated value differs from the cached slot and the
     * calculator accepts the WindowInsets. An invalid reading therefore never fills a slot.
     */
    private fun needToUpdateCache(windowInsets: WindowInsets, rotation: Int): Boolean {
        val standardInsets = getStandardInsets(windowInsets)
        info("needToUpdateCache, standardInsets = $standardInsets")
        return standardInsets != insetsCache.get(rotation) && insetsCalculator.isValidInsets(windowInsets)
    }

    private fun updateInsetsCache(windowInsets: WindowInsets, rotation: Int) {
        insetsCache = getValidInsetsData(rotation, getStandardInsets(windowInsets))
        info("insetsData = $insetsCache")
    }

    /**
     * An empty slot is filled next to the other cached rotations. If the slot already held a
     * different value, every other slot is dropped and only the new entry is kept.
     */
    private fun getValidInsetsData(rotation: Int, newInsets: Insets): InsetsData {
        return if (insetsCache.get(rotation) == INVALID_INSETS) {
            insetsCache.copy(rotation, newInsets)
        } else {
            InsetsData().copy(rotation, newInsets)
        }
    }

    /**
     * True only at rotation 90 or 270 once rotation 0 has been cached; rotation 180 always uses
     * its own slot.
     */
    private fun forceToUsePortInsets(rotation: Int) = isLandOrientation(rotation) && insetsCache.rotation0 != INVALID_INSETS

    private fun isLandOrientation(rotation: Int) =
        rotation == Surface.ROTATION_90 || rotation == Surface.ROTATION_270

    companion object {
        /**
         * A value of -1 on every side marks an unfilled slot and is distinct from Insets.NONE.
         */
        private val INVALID_INSETS = Insets.of(-1, -1, -1, -1)
    }
}
