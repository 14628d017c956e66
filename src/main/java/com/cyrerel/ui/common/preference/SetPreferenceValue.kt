/*
 * Writes an untyped value under an untyped key, used when storing defaults.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun MutablePreferences.setPreferenceValue(key: Preferences.Key<Any>, value: Any) {
    this[key] = value
}
