package com.cyrerel.common.recentstyler

import android.content.Context
import com.cyrerel.common.data.RecentStyleData
import kotlinx.coroutines.flow.Flow

/**
 * [RecentStylerV2]
 * Provide a [RecentStyleData] instance and its changes.
 */
interface RecentStylerV2 {
    fun updateStyleData(context: Context)
    val styleData: RecentStyleData
    /**
     * Collect this to follow changes; styleData gives only the current snapshot.
     */
    val styleDataChange: Flow<RecentStyleData>
}
