/*
 * Declares what common code asks of the launcher host: window bounds measured for a given context,
 * the cover sync helper, the manager and the system controller, and a preference data source that
 * callers fetch again after each rebuild.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import com.cyrerel.sdk.CyreRelManager
import com.cyrerel.sdk.HoneySystemController
import com.cyrerel.sdk.source.PreferenceDataSource
import kotlinx.coroutines.flow.Flow

/**
 * The per-space services of the launcher host, reached through SingletonEntryPoint. The host
 * hands in the implementation; spaceRebuildSeq emits each time the spaces are built again, so
 * callers re-read getPreferenceDataSource() then.
 */
interface CyreRelUtility {
    val spaceRebuildSeq: Flow<Int>
    fun getWindowBound(context: Context): WindowBounds
    fun getCoverSyncHelper(): CoverSyncHelper
    fun getCyreRelManager(): CyreRelManager
    fun getHoneySystemController(): HoneySystemController
    fun getPreferenceDataSource(): PreferenceDataSource
}
