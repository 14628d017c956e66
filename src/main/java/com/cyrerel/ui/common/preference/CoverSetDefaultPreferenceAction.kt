/*
 * Writes a fixed default under one key into the given mutable preferences, replacing whatever
 * value that key held.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class CoverSetDefaultPreferenceAction(
    private val key: Preferences.Key<Any>,
    private val default: Any,
) {
    suspend operator fun invoke(prefs: MutablePreferences) {
        prefs[key] = default
    }
}
