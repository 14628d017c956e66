/*
 * Decides which app-group rearrangement refresh is due, using two per-tag timestamps kept by the
 * base policy. The three-day grouped refresh is checked first and resets both clocks, so a grouped
 * refresh also postpones the next item-only refresh. The one-day item refresh only runs when the
 * grouped one is not due.
 */
package com.cyrerel.common.appgroup.data.repository

import android.content.Context
import com.cyrerel.sdk.source.entity.RefreshType
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject

class AppGroupRearrangeTriggerPolicy @Inject constructor(
    @ApplicationContext context: Context
) : AppGroupTriggerPolicy(context) {
    override val TAG: String = "AppGroupRearrangeTriggerPolicy"

    /**
     * On first run it seeds both timestamps and returns null, so nothing fires until a period
     * elapses. Example: item stamp two days old and group stamp one day old yields
     * REARRANGE_ITEMS, restamping only the item clock.
     */
    fun getRefreshTypeIfElapsed(): RefreshType? =
        when {
            /* For initialize */
            isUninitialized() -> {
                updateLastTime(REARRANGE_ITEMS)
                updateLastTime(REARRANGE_ITEMS_WITH_GROUP)
                null
            }
            dateHadExpired(
                tag = REARRANGE_ITEMS_WITH_GROUP,
                period = APP_GROUP_UPDATE_PERIOD_ITEMS_WITH_GROUP
            ) -> {
                updateLastTime(REARRANGE_ITEMS)
                updateLastTime(REARRANGE_ITEMS_WITH_GROUP)
                RefreshType.REARRANGE_ITEMS_WITH_GROUP
            }

            dateHadExpired(
                tag = REARRANGE_ITEMS,
                period = APP_GROUP_UPDATE_PERIOD_ITEMS
            ) -> {
                updateLastTime(REARRANGE_ITEMS)
                RefreshType.REARRANGE_ITEMS
            }

            else -> null
        }

    private fun isUninitialized(): Boolean =
        !sharedPref.contains("${APP_GROUP_LAST_UPDATE_TIME_KEY}${REARRANGE_ITEMS}") ||
            !sharedPref.contains("${APP_GROUP_LAST_UPDATE_TIME_KEY}${REARRANGE_ITEMS_WITH_GROUP}")


}
