/*
 * Exposes the easy-mode widget's theme, transparency, dark-mode match and type as StateFlows, with
 * suspending save and remove.
 */
package com.cyrerel.sdk.source

import kotlinx.coroutines.flow.StateFlow

interface EasyModeWidgetDataSource {
    val theme: StateFlow<Int>
    val transparency: StateFlow<Int>
    val darkModeMatch: StateFlow<Boolean>
    val widgetType: StateFlow<Int>
    /**
     * Takes Any, so the value's type is not checked at compile time.
     */
    suspend fun save(key: String, value: Any)
    suspend fun remove()

    companion object {
        const val KEY_EASY_MODE_WIDGET_THEME = "easy_mode_widget_theme_"
        const val KEY_EASY_MODE_WIDGET_TRANSPARENCY = "easy_mode_widget_transparency_"
        const val KEY_EASY_MODE_WIDGET_DARK_MODE_MATCH = "easy_mode_widget_dark_mode_match_"
        const val KEY_EASY_MODE_WIDGET_TYPE = "easy_mode_type_"
    }
}
