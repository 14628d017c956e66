/*
 * Declares cover-sync queries on the current display and DisplayType, a page-rank calculation, and
 * a per-key guide counter read and written through a Context.
 */
package com.cyrerel.common.interfaces

import android.content.Context
import com.cyrerel.sdk.database.field.DisplayType

interface CoverSyncHelper {
    fun isCoverSyncedDisplay(): Boolean

    /**
     * A no-argument call binds to the parameterless overload above, so this one runs only when
     * appDisplay is passed.
     */
    fun isCoverSyncedDisplay(appDisplay: Boolean = false): Boolean

    fun isCoverMainSyncEnabled(): Boolean

    fun getCurrentDisplay(appDisplay: Boolean = false): DisplayType

    fun useCoverData(appDisplay: Boolean = false): Boolean

    fun getSyncOnGuideCount(context: Context, key: String): Int

    fun getCoverSyncPlusPageRank(totalPageCount: Int,
                                 defaultPageRank: Int,
                                 appDisplay: Boolean = false): Int

    fun setSyncOnGuideCount(context: Context, key: String, value: Int)
}
