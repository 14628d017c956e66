/*
 * Writes one fixed default value under one fixed key into a mutable preferences object when
 * invoked.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class DefaultPreferenceSetter(
    private val key : Preferences.Key<Any>,
    private val defaultValue : Any) {
    suspend operator fun invoke(pref : MutablePreferences) {
        pref[key] = defaultValue
    }
}
