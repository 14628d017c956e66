/*
 * Mirrors the gesture preferences of the current space into separate read-only StateFlows that
 * other components observe. After the first unlock, the init block calls observeGestureSettings
 * each time spaceRebuildSeq emits. That method cancels and relaunches one collector per setting
 * group, each reading the gestureSettings flow of the preference source current at that moment.
 * Each collector filters with distinctUntilChanged on its own fields only, so a change to one
 * setting re-emits only the flows that setting feeds. Until a collector first runs, its flows keep
 * their initial values.
 */
package com.cyrerel.common.utils

import android.content.Context
import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

@Singleton
class GestureSettingsSource @Inject constructor(
    private val scope: CoroutineScope,
    @ApplicationContext private val context: Context,
    private val userUnlockSource: UserUnlockSource,
    private val spaceUtilityProvider: Provider<CyreRelUtility>
) : LogTag {
    override val TAG: String = "GestureSettingsSource"

    private var gestureSettingsJob: Job? = null
    /**
     * Each setting pairs a private MutableStateFlow, written only by its collector, with a public
     * read-only view; enabled reads false until settings are loaded.
     */
    private val _enabled = MutableStateFlow(false)
    val enabled: StateFlow<Boolean> = _enabled.asStateFlow()

    private var quickSwitchJob: Job? = null
    /**
     * Starts true, like homeVibration, so before the first load consumers see quick switch as on,
     * while the other booleans default to false.
     */
    private val _quickSwitch = MutableStateFlow(true)
    val quickSwitch: StateFlow<Boolean> = _quickSwitch.asStateFlow()

    private var fullScreenGestureJob: Job? = null
    private val _fullScreenGesture = MutableStateFlow(false)
    val fullScreenGesture: StateFlow<Boolean> = _fullScreenGesture.asStateFlow()

    private var overlayWindowJob: Job? = null
    private val _overlayWindow = MutableStateFlow(false)
    val overlayWindow: StateFlow<Boolean> = _overlayWindow.asStateFlow()

    private var homeVibrationJob: Job? = null
    private val _homeVibration = MutableStateFlow(true)
    val homeVibration: StateFlow<Boolean> = _homeVibration.asStateFlow()

    /**
     * Holds -1 until the overlay collector first emits; it has no job of its own because
     * overlayWindowJob writes it along with overlayWindow.
     */
    private val _gestureSensitivitySize = MutableStateFlow(-1)
    val gestureSensitivitySize: StateFlow<Int> = _gestureSensitivitySize.asStateFlow()

    private var payZoneGestureJob: Job? = null
    private val _payZoneGesture = MutableStateFlow(false)
    val payZoneGesture: StateFlow<Boolean> = _payZoneGesture.asStateFlow()

    private var multiFingerGestureJob: Job? = null
    private val _multiFingerGesture = MutableStateFlow(false)
    val multiFingerGesture: StateFlow<Boolean> = _multiFingerGesture.asStateFlow()
    /**
     * fingerCount and pinchZoomRecent are written by multiFingerGestureJob in the same collect
     * step as multiFingerGesture, so the three follow one data object.
     */
    private val _multiFingerCount = MutableStateFlow(-1)
    val multiFingerCount: StateFlow<Int> = _multiFingerCount.asStateFlow()
    private val _pinchZoomRecent = MutableStateFlow(false)
    val pinchZoomRecent: StateFlow<Boolean> = _pinchZoomRecent.asStateFlow()

    init {
        // Once the user is unlocked, re-observe the settings every time the space is rebuilt
        scope.launch {
            // Suspends until userUnlocked yields true; before that, the utility is not resolved
            // and no settings are read.
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            // The Provider is resolved only here, after unlock. Each emission of spaceRebuildSeq
            // re-subscribes every collector, so they follow the preference source of the rebuilt
            // space.
            spaceUtilityProvider.get().spaceRebuildSeq.collect {
                observeGestureSettings()
            }
        }
    }

    /**
     * Goes through the Provider on every call instead of caching, so a call made after a rebuild
     * reaches whatever preference source the utility now returns.
     */
    private fun getPreferenceDataSource(): PreferenceDataSource =
        spaceUtilityProvider.get().getPreferenceDataSource()

    private fun getGestureSettings(): StateFlow<HomeUpDataSource.GestureSettingsData> =
        getPreferenceDataSource().homeUp.gestureSettings

    private fun observeGestureSettings() {
        // Cancelling before relaunching keeps one collector per setting; without it, collectors
        // from an earlier space would keep writing into the same flows alongside the new ones.
        overlayWindowJob?.cancel()
        overlayWindowJob = scope.launch {
            // Each job repeats the unlock wait, so a job relaunched on its own still never reads
            // settings before unlock.
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            getGestureSettings()
                .distinctUntilChanged { old, new ->
                    old.overlayWindow == new.overlayWindow &&
                        old.gestureSensitivityData == new.gestureSensitivityData
                }
                .collect {
                    val overlay = it.overlayWindow
                    val size = it.gestureSensitivityData.gestureSensitivitySize
                    info("gestureRegionChanged, overlayWindow=$overlay, size=$size")
                    // tryEmit on a MutableStateFlow never fails, and the flow drops a value equal
                    // to the current one, so re-collecting after a rebuild with unchanged settings
                    // wakes no observers.
                    _overlayWindow.tryEmit(overlay)
                    _gestureSensitivitySize.tryEmit(size)
                }
        }

        gestureSettingsJob?.cancel()
        gestureSettingsJob = scope.launch {
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            // The first value from each re-subscription always passes distinctUntilChanged, so the
            // flow is refreshed from the new source after every rebuild.
            getGestureSettings()
                .distinctUntilChanged { old, new -> old.enabled == new.enabled }
                .collect {
                    info("gesture settings enabled to ${it.enabled}")
                    _enabled.tryEmit(it.enabled)
                }
        }

        quickSwitchJob?.cancel()
        quickSwitchJob = scope.launch {
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            getGestureSettings()
                .distinctUntilChanged { old, new -> old.quickSwitch == new.quickSwitch }
                .collect {
                    info("gesture settings quickSwitch to ${it.quickSwitch}")
                    _quickSwitch.tryEmit(it.quickSwitch)
                }
        }

        fullScreenGestureJob?.cancel()
        fullScreenGestureJob = scope.launch {
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            getGestureSettings()
                .distinctUntilChanged { old, new ->
                    old.fullScreenGesture == new.fullScreenGesture
                }
                .collect {
                    info("gesture settings fullScreenGesture to ${it.fullScreenGesture}")
                    _fullScreenGesture.tryEmit(it.fullScreenGesture)
                }
        }

        homeVibrationJob?.cancel()
        homeVibrationJob = scope.launch {
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            getGestureSettings()
                .distinctUntilChanged { old, new ->
                    old.homeVibration == new.homeVibration
                }
                .collect {
                    info("gesture settings homeVibration to ${it.homeVibration}")
                    _homeVibration.tryEmit(it.homeVibration)
                }
        }

        payZoneGestureJob?.cancel()
        payZoneGestureJob = scope.launch {
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            getGestureSettings()
                .distinctUntilChanged { old, new ->
                    old.payZoneGesture == new.payZoneGesture
                }
                .collect {
                    info("gesture settings payZoneGesture to ${it.payZoneGesture}")
                    _payZoneGesture.tryEmit(it.payZoneGesture)
                }
        }

        multiFingerGestureJob?.cancel()
        multiFingerGestureJob = scope.launch {
            userUnlockSource.userUnlocked.first { unlocked -> unlocked }
            // Compares the whole multiFingerGestureData, so a change in any of its fields, for
            // example fingerCount going from 3 to 4, re-emits all three flows.
            getGestureSettings()
                .distinctUntilChanged { old, new ->
                    old.multiFingerGestureData == new.multiFingerGestureData
                }
                .collect {
                    info("gesture settings multiFingerGesture to ${it.multiFingerGestureData}")
                    _multiFingerGesture.tryEmit(it.multiFingerGestureData.multiFingerGesture)
                    _multiFingerCount.tryEmit(it.multiFingerGestureData.fingerCount)
                    _pinchZoomRecent.tryEmit(it.multiFingerGestureData.pinchZoomRecent)
                }
        }
    }
}
