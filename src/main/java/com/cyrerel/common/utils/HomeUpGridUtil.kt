/*
 * Gives the allowed range of grid sizes for each kind of device. The public overloads reduce a
 * Context or a DisplayType to one flag: whether this is the main display with
 * SUPPORT_FOLDABLE_COVER_HOME set. They pass that flag, together with isCoverSynced, to the
 * private pair, which picks the bounds.
 */
package com.cyrerel.common.utils

import android.content.Context
import com.cyrerel.common.Rune
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.sdk.database.field.DisplayType

object HomeUpGridUtil {
    const val BAR_TYPE_MIN_GRID_SIZE = 4
    const val BAR_TYPE_MAX_GRID_SIZE = 7
    const val FOLD_MAIN_MIN_GRID_SIZE = 5
    const val FOLD_MAIN_MAX_GRID_SIZE = 8
    const val TABLET_MIN_GRID_SIZE = 6
    const val TABLET_MAX_GRID_SIZE = 12
    fun getMaxGrid(context: Context, isCoverSynced: Boolean = false): Int =
        getMaxGrid(isFoldableMainDisplay(context), isCoverSynced)
    fun getMinGrid(context: Context, isCoverSynced: Boolean = false): Int =
        getMinGrid(isFoldableMainDisplay(context), isCoverSynced)
    fun getMaxGrid(displayType: DisplayType, isCoverSynced: Boolean = false): Int =
        getMaxGrid(Rune.SUPPORT_FOLDABLE_COVER_HOME && (displayType == DisplayType.MAIN), isCoverSynced)
    fun getMinGrid(displayType: DisplayType, isCoverSynced: Boolean = false): Int =
        getMinGrid(Rune.SUPPORT_FOLDABLE_COVER_HOME && (displayType == DisplayType.MAIN), isCoverSynced)
    private fun isFoldableMainDisplay(context: Context) = Rune.SUPPORT_FOLDABLE_COVER_HOME && context.isMainDisplay()
    /**
     * The tablet flag is checked first, and a tablet gets 6 to 12. A foldable main display gets 5
     * to 8 unless cover sync is on. Everything else, including a synced main display, gets 4 to 7.
     */
    private fun getMaxGrid(isFoldableMainDisplay: Boolean, isCoverSynced: Boolean = false) = when {
        Rune.SUPPORT_TABLET_TYPE -> TABLET_MAX_GRID_SIZE
        isFoldableMainDisplay && isCoverSynced.not() -> FOLD_MAIN_MAX_GRID_SIZE
        else -> BAR_TYPE_MAX_GRID_SIZE
    }
    private fun getMinGrid(isFoldableMainDisplay: Boolean, isCoverSynced: Boolean = false) = when {
        Rune.SUPPORT_TABLET_TYPE -> TABLET_MIN_GRID_SIZE
        isFoldableMainDisplay && isCoverSynced.not() -> FOLD_MAIN_MIN_GRID_SIZE
        else -> BAR_TYPE_MIN_GRID_SIZE
    }
}
