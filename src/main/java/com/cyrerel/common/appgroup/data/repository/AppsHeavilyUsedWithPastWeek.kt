/*
 * Supplies packages ranked by launch count over the past seven days, each paired with its count.
 * getApps rebuilds the list from the usage stats service only when the policy reports the
 * "_recents_used" tag as expired, and then saves it through the policy. Otherwise it serves the
 * in-memory copy, filling it first from the policy's saved JSON.
 */
package com.cyrerel.common.appgroup.data.repository

import android.app.usage.UsageStats
import android.app.usage.UsageStatsManager
import android.content.Context
import com.android.systemui.shared.launcher.UsageStatsCompat
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import dagger.hilt.android.qualifiers.ApplicationContext
import java.time.Duration
import javax.inject.Inject

class AppsHeavilyUsedWithPastWeek @Inject constructor(
    @ApplicationContext private val context: Context,
    private val featuredGroupTriggerPolicy: FeaturedGroupTriggerPolicy,
) : LogTag {
    override val TAG: String = this::class.java.simpleName

    private val usageStatsManager: UsageStatsManager =
        context.getSystemService(Context.USAGE_STATS_SERVICE) as UsageStatsManager
    private lateinit var savedAppsHeavilyUsedWithPastWeek: List<Pair<String, Int>>

    fun getApps(): List<Pair<String, Int>> {
        // Expiry decides whether to query the system. The stored list and its time live in the
        // policy under this tag, so reads and writes must use the same tag.
        val lastTimeHadExpired = featuredGroupTriggerPolicy.dateHadExpired("_recents_used")
        return if (lastTimeHadExpired) {
            savedAppsHeavilyUsedWithPastWeek = getAppsHeavilyUsed()
            info("getApps and updateLastTime : $savedAppsHeavilyUsedWithPastWeek")
            featuredGroupTriggerPolicy.updateLastTimeWithData("_recents_used", savedAppsHeavilyUsedWithPastWeek)
            savedAppsHeavilyUsedWithPastWeek
        } else {
            // After a process restart the field is unset while the stored data is still fresh, so
            // it is rebuilt from the saved JSON once and reused afterwards.
            if (!::savedAppsHeavilyUsedWithPastWeek.isInitialized) {
                savedAppsHeavilyUsedWithPastWeek = getSavedAppsInPreference()
            }

            info("getApps : $savedAppsHeavilyUsedWithPastWeek")
            savedAppsHeavilyUsedWithPastWeek
        }
    }

    private fun getAppsHeavilyUsed(): List<Pair<String, Int>> {
        val packageAndUsageMap = getPackageNAppUsage()
        if (packageAndUsageMap.isNullOrEmpty()) {
            return emptyList()
        }

        return sortedByAppLaunchCount(packageAndUsageMap)
    }

    /**
     * Each aggregated entry becomes its package and launch count, highest first; counts a=2, b=9,
     * c=5 yield [(b,9),(c,5),(a,2)].
     */
    private fun sortedByAppLaunchCount(packageAndUsageMap: Map<String, UsageStats>): List<Pair<String, Int>> {
        return packageAndUsageMap.values.map {
            Pair(it.packageName, UsageStatsCompat.getAppLaunchCount(it))
        }.sortedByDescending {
            it.second
        }
    }

    /**
     * The window ends now and reaches back FREQUENT_PERIOD_MS, and the service aggregates usage
     * per package.
     */
    private fun getPackageNAppUsage(): Map<String, UsageStats>? {
        val end = System.currentTimeMillis()
        val start = end - FREQUENT_PERIOD_MS
        return usageStatsManager.queryAndAggregateUsageStats(start, end)
    }

    /**
     * Malformed JSON and a null parse result, which the non-null assertion turns into an
     * exception, both end in an empty list.
     */
    private fun getSavedAppsInPreference(): List<Pair<String, Int>> {
        val previousAppsJson = featuredGroupTriggerPolicy.getDataByTag("_recents_used")
        val type = object : TypeToken<List<Pair<String, Int>>>() {}.type
        return try {
            Gson().fromJson<List<Pair<String, Int>>>(previousAppsJson, type)!!
        }catch (exception: Exception) {
            emptyList()
        }
    }

    companion object {
        val FREQUENT_PERIOD_MS =Duration.ofDays(7).toMillis()
    }
}
