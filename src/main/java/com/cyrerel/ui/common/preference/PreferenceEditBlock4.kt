/*
 * Edit transform for DataStore's edit that writes defaultValue under key, overwriting any existing
 * entry in the given MutablePreferences.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal class PreferenceEditBlock4(
    private val key: Preferences.Key<Any>,
    private val defaultValue: Any
) : suspend (MutablePreferences) -> Unit {
    override suspend operator fun invoke(preferences: MutablePreferences) {
        preferences[key] = defaultValue
    }
}
