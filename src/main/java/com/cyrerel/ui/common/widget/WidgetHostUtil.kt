/*
 * Picks the AppWidgetHost id for the current display space and builds a host for the given context
 * with it.
 */
package com.cyrerel.ui.common.widget

import android.appwidget.AppWidgetHost
import android.content.Context
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.interfaces.CoverSyncHelper

object WidgetHostUtil {
    const val MAIN_HOST_ID = 1024
    const val COVER_HOST_ID = 1025
    const val DEX_HOST_ID = 1026

    fun createAndGetCurrentHost(
        context: Context,
        cyreRelInfo: CyreRelInfo,
        coverSyncHelper: CoverSyncHelper,
        isApplicationContext: Boolean = false
    ): AppWidgetHost = AppWidgetHost(
        context, getCurrentHostId(
            cyreRelInfo,
            coverSyncHelper,
            isApplicationContext
        )
    )

    /**
     * isApplicationContext is only passed on to useCoverData.
     */
    private fun getCurrentHostId(
        cyreRelInfo: CyreRelInfo,
        coverSyncHelper: CoverSyncHelper,
        isApplicationContext: Boolean = false
    ) =
        when {
            // Order matters: the dex check wins over cover data, so a dex space that also uses
            // cover data gets DEX_HOST_ID; only when neither holds is MAIN_HOST_ID used.
            cyreRelInfo.isDexSpace() -> DEX_HOST_ID
            coverSyncHelper.useCoverData(isApplicationContext) -> COVER_HOST_ID
            else -> MAIN_HOST_ID
        }
}
