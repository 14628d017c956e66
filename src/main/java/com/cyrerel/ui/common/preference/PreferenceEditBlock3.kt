/*
 * Edit transform passed to DataStore's edit call; it sets key to defaultValue, replacing any value
 * already present in that MutablePreferences.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PreferenceEditBlock3(
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = defaultValue
    }
}
