/*
 * Sets one fixed key to its default value in a mutable preferences object, used as a data store
 * edit step.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class FlowPreferenceSetter(
    private val key : Preferences.Key<Any>,
    private val defaultValue : Any) {
    suspend operator fun invoke(pref : MutablePreferences) {
        pref[key] = defaultValue
    }
}
