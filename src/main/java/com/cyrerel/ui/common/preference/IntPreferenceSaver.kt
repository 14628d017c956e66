/*
 * Saves an integer for a string key but accepts only the item size level key, updating both the
 * in-memory value and the stored preference; any other key is only logged.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import com.cyrerel.common.log.info

internal class IntPreferenceSaver(
    private val key : String,
    private val impl : CommonSettingsDataSourceImpl,
    private val value: Int
) {
    suspend operator fun invoke(preferences : MutablePreferences) {
        if(key == "pref_item_size_level_key") {
            impl._itemSizeLevelValue.value = value
            preferences[CommonSettingsDataSourceImpl.SETTINGS_ITEM_SIZE_LEVEL] = value
        }else {
            impl.info("[save int value] not support key : $key")
        }
    }
}
