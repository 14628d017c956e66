/*
 * Mirrors the home-up syreVel settings into separate state flows and runs a callback when any of
 * several of them changes. At construction it collects spaceRebuildSeq, and each emission restarts
 * observation of the preference-backed settings flow. The previous collector is cancelled first,
 * so one copier runs at a time. Each settings snapshot is split across seven MutableStateFlows,
 * which are exposed read-only. collectSyreVelOption combines seven of the exposed flows in the
 * caller's scope, logging the values before each callback.
 */
package com.cyrerel.ui.common.syreVelLayout

import android.content.Context
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.RecentsConstants
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.suggestedapps.repository.SuggestedAppsEnabledRepository
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.collect
import kotlinx.coroutines.launch

@Singleton
class SyreVelRepository @Inject constructor(
    @ApplicationContext private val context: Context,
    private val scope: CoroutineScope,
    private val immediateDispatcher: CoroutineDispatcher,
    suggestedAppsEnabledRepository: SuggestedAppsEnabledRepository,
    private val spaceUtilityProvider: Provider<CyreRelUtility>
) : LogTag {

    override val TAG: String = "SyreVelRepository"

    /**
     * Resolved anew through the Hilt entry point on every read rather than stored, and
     * syreVelSettings reads through it the same way.
     */
    private val preferenceDataSource: PreferenceDataSource
        get() = EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java)
            .cyreRelUtility.getPreferenceDataSource()

    private val syreVelSettings: StateFlow<HomeUpDataSource.SyreVelData>
        get() = preferenceDataSource.homeUp.syreVel

    /**
     * Holds the active settings collector so observeHomeUp can cancel it before starting a new
     * one.
     */
    private var homeUpObservingJob: Job? = null

    /**
     * Each flow keeps its default until the first settings snapshot arrives. A StateFlow skips
     * values equal to its current one, so unchanged fields do not re-emit.
     */
    private val _syreVelEnabled = MutableStateFlow(false)
    val syreVelEnabled = _syreVelEnabled.asStateFlow()

    private val _syreVelLayout = MutableStateFlow(RecentsConstants.DEFAULT_LAYOUT_TYPE)
    val syreVelLayout = _syreVelLayout.asStateFlow()

    private val _miniModeEnabled = MutableStateFlow(false)
    val miniModeEnabled = _miniModeEnabled.asStateFlow()

    private val _centerRunningTaskEnabled = MutableStateFlow(false)
    val centerRunningTaskEnabled = _centerRunningTaskEnabled.asStateFlow()

    private val _appLabelEnabled = MutableStateFlow(false)
    val appLabelEnabled = _appLabelEnabled.asStateFlow()

    private val _circularListEnabled = MutableStateFlow(false)
    val circularListEnabled = _circularListEnabled.asStateFlow()

    private val _searchButtonEnabled = MutableStateFlow(false)
    val searchButtonEnabled = _searchButtonEnabled.asStateFlow()

    val suggestedAppsEnabled =
        suggestedAppsEnabledRepository.suggestedAppsEnabled.asStateFlow()

    init {
        // Re-subscribe to the home-up settings whenever the space is rebuilt
        scope.launch {
            spaceUtilityProvider.get().spaceRebuildSeq.collect {
                observeHomeUp()
            }
        }
    }

    internal fun observeHomeUp() {
        // Without this cancel, every rebuild would leave another collector writing into the same
        // flows.
        homeUpObservingJob?.cancel()
        homeUpObservingJob = scope.launch {
            syreVelSettings.collect {
                // Fields are emitted one at a time. A combined collector may therefore see a mix
                // of old and new values and run its callback more than once per snapshot.
                _syreVelEnabled.emit(it.enabled)
                _syreVelLayout.emit(it.layoutType)
                _miniModeEnabled.emit(it.miniMode)
                _centerRunningTaskEnabled.emit(it.centerRunningApp)
                _appLabelEnabled.emit(it.appLabel)
                _circularListEnabled.emit(it.circularList)
                _searchButtonEnabled.emit(it.searchBar)
            }
        }
    }

    fun collectSyreVelOption(
        scope: CoroutineScope,
        callback: () -> Unit
    ) {
        // The collection lives in the caller's scope and stops when that scope is cancelled.
        scope.launch(immediateDispatcher) {
            val flows = arrayOf(
                syreVelEnabled,
                syreVelLayout,
                miniModeEnabled,
                suggestedAppsEnabled,
                searchButtonEnabled,
                appLabelEnabled,
                circularListEnabled
            )
            // combine waits until every source has a value, and StateFlows always have one. The
            // callback therefore runs once immediately, then on each change. Indices follow the
            // array order, so it[3] is suggestedAppsEnabled. centerRunningTaskEnabled is not
            // included, so a change to it alone does not trigger the callback.
            combine(*flows) {
                info(
                    "runAndCollectSyreVelOption, " +
                            "syreVelEnabled = ${it[0]}, " +
                            "syreVelLayout = ${it[1]}, " +
                            "miniModeEnabled = ${it[2]}, " +
                            "suggestedAppsEnabled = ${it[3]}, " +
                            "searchButtonEnabled = ${it[4]}, " +
                            "appLabelEnabled = ${it[5]}, " +
                            "circularListEnabled = ${it[6]}"
                )
                callback()
            }.collect()
        }
    }
}
