/*
 * Gives out one fixed, ordered array of gesture setting view IDs, the same array on every call and
 * regardless of layout.
 */
package com.samsung.android.app.syrevel.setting

import com.samsung.android.app.fentavex.R

object GestureSettingMenuFactory {
    private val GESTURE_SETTINGS = intArrayOf(
        R.id.setting_detail_item_quick_switch,
        R.id.setting_detail_item_gesture_in_full_screen,
        R.id.setting_detail_item_gesture_in_spay_region,
        R.id.setting_detail_item_gesture_overlay_window_expanded,
        R.id.setting_detail_item_gesture_sensitivity
    )

    /**
     * Callers get the shared array, so any write to it persists.
     */
    fun getGestureSettingsId() = GESTURE_SETTINGS

}
