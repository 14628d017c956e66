/*
 * Writes one easy mode widget setting into mutable preferences and mirrors it into the matching
 * state flow, choosing the typed key and flow by an exact match on the setting name.
 */
package com.cyrerel.ui.common.preference

import android.util.Log
import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.MutableStateFlow

/** Save one easy mode widget preference and update its matching state flow. */
fun saveEasyModeWidgetPreference(
    preferences: MutablePreferences,
    key: String,
    value: Any?,
    themeKey: Preferences.Key<Int>,
    typeKey: Preferences.Key<Int>,
    transparencyKey: Preferences.Key<Int>,
    darkMatchKey: Preferences.Key<Boolean>,
    theme: MutableStateFlow<Int>,
    widgetType: MutableStateFlow<Int>,
    transparency: MutableStateFlow<Int>,
    darkModeMatch: MutableStateFlow<Boolean>,
) {
    // Matching is exact, so a name with a suffix such as "easy_mode_type_1" falls through to the
    // log branch.
    when (key) {
        "easy_mode_widget_theme_" -> {
            // The cast runs before either write, so a value of the wrong type throws and leaves
            // both the preference and the flow unchanged; the cast also smart-casts value for the
            // next line.
            preferences[themeKey] = value as Int
            theme.value = value
        }
        "easy_mode_type_" -> {
            preferences[typeKey] = value as Int
            widgetType.value = value
        }
        "easy_mode_widget_transparency_" -> {
            preferences[transparencyKey] = value as Int
            transparency.value = value
        }
        "easy_mode_widget_dark_mode_match_" -> {
            preferences[darkMatchKey] = value as Boolean
            darkModeMatch.value = value
        }
        else -> {
            // Unknown names change nothing and are only logged.
            Log.i("BasePreferenceDataSource", "[save] not support key : $key")
        }
    }
}
