/*
 * Mirrors home-up preference settings into state flows and derives whether the center running task
 * feature is active. Once the user is unlocked, each emission of the space rebuild sequence calls
 * observeHomeUp, which restarts two collectors that copy preference values into local flows. A
 * second coroutine combines those flows into centerRunningTaskEnabled, while enableSyreVel reads
 * current values on demand.
 */
package com.cyrerel.common.utils

import android.content.Context
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.launch

@Singleton
class SyreVelSource @Inject constructor(
    private val scope: CoroutineScope,
    @ApplicationContext private val context: Context,
    private val userUnlockSource: UserUnlockSource,
    private val spaceUtilityProvider: Provider<CyreRelUtility>,
) : LogTag {

    override val TAG: String = "SyreVelSource"

    /**
     * Starts disabled, so enableSyreVel and the combined flag read false until preferences are
     * collected.
     */
    private val _homeUpEnabled = MutableStateFlow(HomeUpDataSource.HomeUpFeature(false))
    private val homeUpEnabled: StateFlow<HomeUpDataSource.HomeUpFeature> = _homeUpEnabled.asStateFlow()

    private var homeUpEnabledJob: Job? = null
    private var homeUpSyreVelJob: Job? = null

    internal val syreVel = MutableStateFlow(false)
    internal val centerRunningTask = MutableStateFlow(false)
    internal val syreVelType = MutableStateFlow(0)

    private val _centerRunningTaskEnabled = MutableStateFlow(false)
    val centerRunningTaskEnabled = _centerRunningTaskEnabled.asStateFlow()

    /**
     * Recomputed from current values on every read; true only when the user is unlocked, home-up
     * is enabled and syreVel is set.
     */
    val enableSyreVel
        get() = userUnlockSource.userUnlocked.value &&
                homeUpEnabled.value.enabled &&
                syreVel.value

    private fun getPreferenceDataSource(): PreferenceDataSource {
        // Looked up on each call rather than injected, so each observeHomeUp restart fetches the
        // preference source anew.
        val entryPoint = EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
        return entryPoint.cyreRelUtility.getPreferenceDataSource()
    }

    init {
        scope.launch {
            userUnlockSource.awaitUserUnlocked()
            // Each rebuild emission restarts the preference collectors.
            spaceUtilityProvider.get().spaceRebuildSeq.collect {
                observeHomeUp()
            }
        }

        scope.launch {
            userUnlockSource.awaitUserUnlocked()
            // Example: home-up enabled, syreVel true, centerRunningTask false and type 3 gives
            // true, while type 2 gives false.
            combine(
                homeUpEnabled,
                syreVel,
                centerRunningTask,
                syreVelType
            ) { homeUpFeature, syreVel, centerRunningTask, syreVelType ->
                homeUpFeature.enabled
                        && syreVel
                        && (centerRunningTask || syreVelType == 3 || syreVelType == 4)
            }.collect { _centerRunningTaskEnabled.emit(it) }
        }
    }

    internal fun observeHomeUp() {
        // Cancelling the old job first keeps one collector per preference, so repeated rebuilds
        // don't stack emitters.
        homeUpEnabledJob?.cancel()
        homeUpEnabledJob = scope.launch {
            userUnlockSource.awaitUserUnlocked()
            getPreferenceDataSource().homeUp.enabled.collect { _homeUpEnabled.emit(it) }
        }

        homeUpSyreVelJob?.cancel()
        homeUpSyreVelJob = scope.launch {
            userUnlockSource.awaitUserUnlocked()
            // The three values are emitted one after another, so combine may briefly see a mix of
            // old and new settings.
            getPreferenceDataSource().homeUp.syreVel.collect {
                syreVel.emit(it.enabled)
                centerRunningTask.emit(it.centerRunningApp)
                syreVelType.emit(it.layoutType)
            }
        }
    }
}
