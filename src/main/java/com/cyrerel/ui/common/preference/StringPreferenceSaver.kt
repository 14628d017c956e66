/*
 * Saves a string for one of two supported keys, first updating the matching in-memory value and
 * then writing the matching stored preference; any other key is only logged.
 */
package com.cyrerel.ui.common.preference

import androidx.datastore.preferences.core.MutablePreferences
import com.cyrerel.common.log.info

internal class StringPreferenceSaver(
    private val key : String,
    private val impl : CommonSettingsDataSourceImpl,
    private val value: String
) {
    suspend operator fun invoke(preferences : MutablePreferences) {
        if(key == "pref_media_page_package") {
            impl._mediaPageContents.value = value
        } else if(key == "cover_main_sync_time") {
            // The sync time holder may be null, and then only the stored preference is written.
            impl._coverMainSyncTime?.value = value
        }


        if(key == "pref_media_page_package") {
            preferences[CommonSettingsDataSourceImpl.MEDIA_PAGE_PACKAGE] = value
        } else if(key == "cover_main_sync_time") {
            preferences[CommonSettingsDataSourceImpl.COVER_MAIN_SYNC_TIME] = value
        } else {
            impl.info("[save string value] not support key : $key")
        }
    }
}
