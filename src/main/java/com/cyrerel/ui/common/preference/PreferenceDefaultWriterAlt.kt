/*
 * Same behaviour as PreferenceDefaultWriter: write stores the given default under the key,
 * replacing any value already there.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class PreferenceDefaultWriterAlt<T>(private val key: Preferences.Key<T>, private val defaultValue: T) {
    fun write(mutablePreferences: MutablePreferences) = run {
        mutablePreferences[key] = defaultValue
    }
}
