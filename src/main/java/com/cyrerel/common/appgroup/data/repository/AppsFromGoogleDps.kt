/*
 * Supplies a list of predicted app package names, refreshing from the prediction data source only
 * when the trigger policy reports the tag expired. Fresh results are persisted with their
 * timestamp through that policy and also kept in memory. Until the tag expires, getApps serves the
 * in-memory copy, loading it from preferences on first access.
 */
package com.cyrerel.common.appgroup.data.repository

import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.cyrerel.common.appgroup.data.repository.AppGroupTriggerPolicy.Companion.GOOGLE_DPS_TAG
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.HoneySystemSource
import kotlinx.coroutines.CoroutineScope
import javax.inject.Inject

class AppsFromGoogleDps @Inject constructor(
    val scope: CoroutineScope,
    private val honeySystemSource: HoneySystemSource,
    private val featuredGroupTriggerPolicy: FeaturedGroupTriggerPolicy,
) : LogTag {
    override val TAG: String = "AppsFromGoogleDps"

    private lateinit var savedAppsFromGoogleDps: List<String>

    /**
     * Malformed JSON falls back to an empty list.
     */
    private fun getSavedAppsInPreference(): List<String> {
        val appsJson = featuredGroupTriggerPolicy.getDataByTag(GOOGLE_DPS_TAG)
        val type = object : TypeToken<List<String>>() {}.type
        return try {
            Gson().fromJson(appsJson, type)
        } catch(e: Exception) {
            listOf()
        }
    }

    fun getApps(): List<String> {
        if(!featuredGroupTriggerPolicy.dateHadExpired(GOOGLE_DPS_TAG)) {
            // Preferences are read at most once per instance; later calls reuse the in-memory
            // list.
            if(!::savedAppsFromGoogleDps.isInitialized) {
                savedAppsFromGoogleDps = getSavedAppsInPreference()
            }
            info("getApps : $savedAppsFromGoogleDps")
            return savedAppsFromGoogleDps
        }
        // Targets lacking a package name are dropped before the list is saved.
        val appTargets = honeySystemSource.predictionDataSource.getPredictionData(0)
        val packageNames = appTargets.mapNotNull { it.packageName }.toList()
        info("getApps and updateLastTime : $packageNames")
        featuredGroupTriggerPolicy.updateLastTimeWithData(GOOGLE_DPS_TAG, packageNames)
        savedAppsFromGoogleDps = packageNames
        return packageNames
    }
}
