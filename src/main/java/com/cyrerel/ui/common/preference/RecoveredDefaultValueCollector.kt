/*
 * Wraps a downstream collector so that each Preferences snapshot becomes one emitted value for
 * key. A missing key also writes defaultValue through impl's data store.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit

import com.cyrerel.common.log.info

import kotlinx.coroutines.flow.FlowCollector

// Stores the default value when the key is missing, then emits the stored or default value.
internal fun RecoveredDefaultValueCollector(
    collector: FlowCollector<Any>,
    impl: CommonSettingsDataSourceImpl,
    key: Preferences.Key<Any>,
    defaultValue: Any
) : FlowCollector<Preferences> {
    return FlowCollector { preference ->
        val useDefault = preference[key]
        impl.info("[default] common preference load : $key = $useDefault, $defaultValue")
        // For example, if a snapshot lacks the key, the edit stores the default, but this emission
        // still yields defaultValue because the snapshot in hand is unchanged.
        if (preference[key] == null) {
            impl.getDataStore(impl.context).edit(SetDefaultValueAction(key, defaultValue))
        }
        collector.emit(preference[key] ?: defaultValue)
    }
}
