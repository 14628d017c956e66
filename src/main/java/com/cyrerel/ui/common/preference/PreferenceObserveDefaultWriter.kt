/*
 * Sets one fixed key to one fixed value in the mutable preferences it is given, replacing any
 * value already stored.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PreferenceObserveDefaultWriter(
    private val key: Preferences.Key<Any>,
    private val value: Any
) {
    suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = value
    }
}
