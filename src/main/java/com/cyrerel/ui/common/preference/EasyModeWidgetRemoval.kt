/*
 * Deletes the four easy mode widget entries (theme, type, transparency and dark mode match) from
 * the given mutable preferences; the caller supplies each typed key, and only that map is edited.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

/** Remove easy mode widget preference */
fun removeEasyModeWidgetPreferences(
    preferences: MutablePreferences,
    themeKey: Preferences.Key<Int>,
    typeKey: Preferences.Key<Int>,
    transparencyKey: Preferences.Key<Int>,
    darkMatchKey: Preferences.Key<Boolean>,
) {
    preferences.remove(themeKey)
    preferences.remove(typeKey)
    preferences.remove(transparencyKey)
    preferences.remove(darkMatchKey)
}
