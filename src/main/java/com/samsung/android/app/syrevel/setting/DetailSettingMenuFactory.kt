/*
 * Picks which detail-setting rows to show for a layout type number. Each layout has its own fixed
 * private array of view IDs, and the one public function returns one of them with a when on the
 * number.
 */
package com.samsung.android.app.syrevel.setting

import com.samsung.android.app.fentavex.R

object DetailSettingMenuFactory {


    private val LIST_SETTINGS = intArrayOf(
        R.id.setting_detail_item_mini_mode,
        R.id.setting_detail_item_center_running_task_v,
        R.id.setting_detail_item_label_icon,
        R.id.setting_detail_item_search_bar,
        R.id.setting_detail_item_suggested_apps
    )

    /**
     * Same rows as the list layout but without the center running task row.
     */
    private val GRID_SETTINGS = intArrayOf(
        R.id.setting_detail_item_mini_mode,
        R.id.setting_detail_item_label_icon,
        R.id.setting_detail_item_search_bar,
        R.id.setting_detail_item_suggested_apps
    )

    private val STACK_SETTINGS = intArrayOf(
        R.id.setting_detail_item_mini_mode,
        R.id.setting_detail_item_center_running_task_v,
        R.id.setting_detail_item_label_icon,
        R.id.setting_detail_item_search_bar,
        R.id.setting_detail_item_suggested_apps
    )

    /**
     * The vertical and slim lists hold identical IDs but are separate arrays.
     */
    private val VERTICAL_LIST_SETTINGS = intArrayOf(
        R.id.setting_detail_item_circular_list,
        R.id.setting_detail_item_search_bar,
        R.id.setting_detail_item_suggested_apps
    )

    private val SLIM_LIST_SETTINGS = intArrayOf(
        R.id.setting_detail_item_circular_list,
        R.id.setting_detail_item_search_bar,
        R.id.setting_detail_item_suggested_apps
    )

    /**
     * Numbers 0 to 4 pick a layout's array, and any other value, such as -1 or 7, falls back to
     * the list array. Callers get the shared array itself, not a copy, so writing to it changes
     * what later calls return.
     */
    fun getDetailSettingsId(layoutType: Int) = when(layoutType) {
        0 -> LIST_SETTINGS
        1 -> GRID_SETTINGS
        2 -> STACK_SETTINGS
        3 -> VERTICAL_LIST_SETTINGS
        4 -> SLIM_LIST_SETTINGS
        else -> LIST_SETTINGS
    }

}
