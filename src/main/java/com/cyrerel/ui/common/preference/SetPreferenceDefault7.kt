/*
 * Edit block passed to a data store edit call that stores the given default under the key in the
 * mutable preferences.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

class SetPreferenceDefault7(
    private val key: Preferences.Key<Any?>,
    private val defaultValue: Any?
) : suspend (MutablePreferences) -> Unit {
    override suspend fun invoke(it: MutablePreferences) {
        it[key] = defaultValue
    }
}
