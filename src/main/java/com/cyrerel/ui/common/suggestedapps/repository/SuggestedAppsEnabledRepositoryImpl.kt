/*
 * Holds a StateFlow saying whether suggested apps are enabled. It is seeded once at construction
 * from a legacy launcher preference, a global setting and the recents preference file, and the
 * merged value is written back to the recents file. After that, the recents file drives the flow:
 * a listener on it pushes each change of the key into suggestedAppsEnabled. Each emission of
 * spaceRebuildSeq restarts a collector on the HomeUp syreVel settings. When that setting is
 * enabled, the collector writes its suggestedApps value into the recents file, so it returns
 * through the same listener.
 */
package com.cyrerel.ui.common.suggestedapps.repository

import android.content.Context
import android.content.SharedPreferences

import com.cyrerel.common.interfaces.CyreRelUtility
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource

import dagger.hilt.android.qualifiers.ApplicationContext

import javax.inject.Inject
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.channels.awaitClose
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.callbackFlow
import kotlinx.coroutines.launch

@Singleton
class SuggestedAppsEnabledRepositoryImpl @Inject constructor(
    @ApplicationContext private val context: Context,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val scope: CoroutineScope,
    private val immediateDispatcher: CoroutineDispatcher,
    private val cyreRelUtility: CyreRelUtility,
) : SuggestedAppsEnabledRepository, LogTag {

    override val TAG: String = SuggestedAppsEnabledRepositoryImpl::class.java.simpleName

    companion object {
        /**
         * Global setting values: 1 means on, any other set value means off, and -1 marks the
         * setting as unset or already migrated.
         */
        private const val SWITCH_ON = 1
        private const val NOT_SET = -1
        private const val PREF_OVERVIEW_RECOMMENDED_APPS = "pref_overview_recommended_apps"
    }

    /**
     * A getter, so it is re-read from cyreRelUtility on every access and picks up whatever data
     * source exists after a rebuild.
     */
    private val preferenceDataSource: PreferenceDataSource get() = cyreRelUtility.getPreferenceDataSource()

    private val syreVelSettings: StateFlow<HomeUpDataSource.SyreVelData>
        get() = preferenceDataSource.homeUp.syreVel

    /**
     * Holds the current syreVel collector so that a resubscribe can cancel it first.
     */
    private var homeUpObservingJob: Job? = null

    private val sharedPreferences: SharedPreferences = context.getSharedPreferences(
        "com.cyrerel.recents.data.prefs",
        Context.MODE_PRIVATE
    )

    /**
     * A cold flow: the listener is registered only while a collector is active and is unregistered
     * when collection ends. It emits only for the suggested-apps key, and reads true if that key
     * has been removed.
     */
    private val preferenceChanged: Flow<Boolean> = callbackFlow {
        val listener = SharedPreferences.OnSharedPreferenceChangeListener { _, key ->
            if (key == PREF_OVERVIEW_RECOMMENDED_APPS) {
                val enabled = sharedPreferences.getBoolean(PREF_OVERVIEW_RECOMMENDED_APPS, true)
                trySend(enabled)
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(listener)
        awaitClose { sharedPreferences.unregisterOnSharedPreferenceChangeListener(listener) }
    }

    /**
     * Starts as true, but the init block replaces it with the merged initial value before any
     * collector runs.
     */
    override val suggestedAppsEnabled: MutableStateFlow<Boolean> = MutableStateFlow(true)

    /**
     * The init block relies on the property initializers above having already run. The initial
     * value is computed and written before the recents listener is subscribed.
     */
    init {
        info("init")
        suggestedAppsEnabled.value = getInitialEnabled()
        // Each spaceRebuildSeq emission calls subscribeSyreVelSettings again, which cancels the
        // previous collector.
        scope.launch {
            cyreRelUtility.spaceRebuildSeq.collect {
                subscribeSyreVelSettings()
            }
        }
        subscribeRecentsSetting()
    }

    private fun getInitialEnabled(): Boolean {
        val legacyEnabled = getLegacyEnabled()
        val globalSettingsEnabled = getGlobalSettingsEnabled()
        val recentsSettingEnabled = getRecentsSettingEnabled()
        return initialEnabled(legacyEnabled, globalSettingsEnabled, recentsSettingEnabled)
    }

    // For legacy logic: migrate the setting value
    private fun getLegacyEnabled(): Boolean? {
        val legacySharedPreferences = context.getSharedPreferences("com.android.launcher3.prefs", Context.MODE_PRIVATE)
        if (legacySharedPreferences.contains(PREF_OVERVIEW_RECOMMENDED_APPS)) {
            val oldSuggestedAppsEnabled = legacySharedPreferences.getBoolean(PREF_OVERVIEW_RECOMMENDED_APPS, true)
            // Removing the key makes later calls return null, so the legacy value is migrated only
            // once.
            legacySharedPreferences.edit().remove(PREF_OVERVIEW_RECOMMENDED_APPS).apply()
            info("migrated suggested apps: $oldSuggestedAppsEnabled")
            return oldSuggestedAppsEnabled
        }
        return null
    }

    private fun getGlobalSettingsEnabled(): Boolean? {
        // Example: a stored 0 yields false and resets the key to -1; a stored -1 yields null and
        // leaves the key unchanged.
        return globalSettingsDataSource.get(GlobalSettingKeys.TASK_CHANGER_SUGGESTED_APPS).value.let {
            if (it != NOT_SET) {
                // first time => migrate the value
                globalSettingsDataSource.put(GlobalSettingKeys.TASK_CHANGER_SUGGESTED_APPS, NOT_SET)
                it == SWITCH_ON
            } else {
                null
            }
        }
    }

    private fun getRecentsSettingEnabled() =
        sharedPreferences.getBoolean(PREF_OVERVIEW_RECOMMENDED_APPS, true)

    private fun initialEnabled(
        legacyEnabled: Boolean?,
        globalSettingsEnabled: Boolean?,
        recentsSettingEnabled: Boolean
    ): Boolean {
        // Precedence is global setting over legacy value over recents value. Example: legacy
        // false, global null and recents true give false; legacy false with global true gives
        // true.
        var enabled = legacyEnabled ?: recentsSettingEnabled
        globalSettingsEnabled?.let { enabled = it }
        updateSharedPreferences(enabled)
        info("initialEnabled() " +
                "legacyEnabled: $legacyEnabled, " +
                "globalSettingsEnabled: $globalSettingsEnabled, " +
                "recentsSettingEnabled: $recentsSettingEnabled, " +
                "finalEnabled: $enabled")
        return enabled
    }

    internal fun updateSharedPreferences(enabled: Boolean) {
        sharedPreferences.edit().putBoolean(
            PREF_OVERVIEW_RECOMMENDED_APPS,
            enabled
        ).apply()
    }

    internal fun subscribeSyreVelSettings() {
        // Cancelling first keeps at most one syreVel collector alive.
        homeUpObservingJob?.cancel()
        homeUpObservingJob = scope.launch(immediateDispatcher) {
            // The value is written only when syreVel enabled is true; otherwise the emission is
            // ignored.
            syreVelSettings.collect { suggestedAppsSetting ->
                if(suggestedAppsSetting.enabled) {
                    updateSharedPreferences(suggestedAppsSetting.suggestedApps)
                    info("Sync HomeUp, isSuggestedAppsEnabled: ${suggestedAppsSetting.suggestedApps}")
                }
            }
        }
    }

    // Mirrors changes of the recents setting into suggestedAppsEnabled.
    private fun subscribeRecentsSetting() {
        scope.launch(immediateDispatcher) {
            preferenceChanged.collect { changedEnabled ->
                suggestedAppsEnabled.value = changedEnabled
                info("Sync HomeUp, isSuggestedAppsEnabled: $changedEnabled")
            }
        }
    }
}
