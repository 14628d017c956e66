/*
 * Loads, refreshes and returns prediction targets per type, and reports launches of suggested
 * apps.
 */
package com.cyrerel.sdk.source

import android.app.prediction.AppTarget
import android.content.ComponentName

interface PredictionDataSource {
    fun initAllPredictionData()
    fun updatePredictionData(type: Int)
    fun updateAllPredictionData()
    fun getPredictionData(type: Int): List<AppTarget>
    fun sendSuggestedAppsLaunchTarget(cn: ComponentName)

    /**
     * Values for the type parameter: 0 selects suggested apps, 1 selects suggested widgets.
     */
    companion object {
        const val TYPE_SUGGESTED_APPS = 0
        const val TYPE_SUGGESTED_WIDGETS = 1
    }
}
