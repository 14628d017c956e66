/*
 * Declares access to suggested app items, either as a one-shot list or as a Flow sized by
 * itemCount. It also reports a launched component and suspends to look up an icon and label for a
 * component key.
 */
package com.cyrerel.ui.common.suggestedapps.repository

import android.content.ComponentName

import com.cyrerel.sdk.source.entity.ComponentKey
import com.cyrerel.sdk.source.entity.IconAndLabel
import com.cyrerel.ui.common.suggestedapps.SuggestedAppsItem

import kotlinx.coroutines.flow.Flow

interface SuggestedAppsRepository {
    fun getLastSuggestedAppsFromHome(): List<SuggestedAppsItem>
    fun getSuggestedAppsData(fromHome: Boolean, itemCount: Int, useMainImmediateDispatcher: Boolean = false, forSuggestedApps: Boolean = true): Flow<List<SuggestedAppsItem>>
    fun getSuggestedAppsData(): List<SuggestedAppsItem>
    fun sendSuggestedAppsLaunchTarget(cn: ComponentName)
    suspend fun getSuggestedIconAndLabel(componentKey: ComponentKey): IconAndLabel
}
