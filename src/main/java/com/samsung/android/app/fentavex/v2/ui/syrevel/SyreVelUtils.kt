/*
 * Maps raw stored layout types to their display strings and to the detail settings each one
 * supports. The index constants give the button positions in the layout type chooser.
 */
package com.samsung.android.app.fentavex.v2.ui.syrevel

import android.content.Context
import com.samsung.android.app.fentavex.R

object SyreVelUtils {

    /**
     * Positions of the radio buttons and preview images in SettingLayoutTypeItem.
     */
    const val TILT_STACK_INDEX = 0
    const val GRID_INDEX = 1
    const val VERTICAL_INDEX = 2
    const val SLIM_INDEX = 3

    fun getDescription(layoutType: Int, context: Context): String {
        // Values outside 0 to 4, such as 5, fall back to the list string.
        return when (layoutType) {
            0 -> context.getString(R.string.list)
            1 -> context.getString(R.string.grid)
            2 -> context.getString(R.string.stack)
            3 -> context.getString(R.string.vertical_list)
            4 -> context.getString(R.string.slim_list)
            else -> context.getString(R.string.list)
        }
    }

    fun isSupportMiniMode(layoutType: Int): Boolean {
        return when (layoutType) {
            0, 1, 2, 5 -> true
            else -> false
        }
    }

    /**
     * Narrower than mini mode: type 1 supports mini mode and app label but not centering the
     * running app.
     */
    fun isSupportCenterRunningApp(layoutType: Int): Boolean {
        return when (layoutType) {
            0, 2, 5 -> true
            else -> false
        }
    }

    fun isSupportAppLabel(layoutType: Int): Boolean {
        return when (layoutType) {
            0, 1, 2, 5 -> true
            else -> false
        }
    }

    fun isSupportCircularList(layoutType: Int): Boolean {
        return when (layoutType) {
            // Only types 3 and 4 offer circular list, and neither is accepted by the other three
            // checks.
            3, 4 -> true
            else -> false
        }
    }
}
