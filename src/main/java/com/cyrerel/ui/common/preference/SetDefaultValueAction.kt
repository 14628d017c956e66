/*
 * RecoveredDefaultValueCollector uses this edit action to store defaultValue under key. It
 * replaces whatever the key already holds.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import androidx.datastore.preferences.core.Preferences

internal fun SetDefaultValueAction(key: Preferences.Key<Any>, defaultValue: Any) : suspend (MutablePreferences) -> Unit {
    return {
        it[key] = defaultValue
    }
}
