/*
 * Returns an edit action that sets key to defaultValue and overwrites any stored value. Its body
 * is the same as SetDefaultValueAction.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun ResetSetDefaultValueAction(key: Preferences.Key<Any>, defaultValue: Any) : suspend (MutablePreferences) -> Unit {
    return {
        it[key] = defaultValue
    }
}
