package com.cyrerel.common.performance

import android.os.SemSystemProperties
import com.cyrerel.common.device.DeviceType
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.StateFlow

/**
 * Policy class for performance related features
 * This class maintains the state of setting key value from honey space
 */
@Singleton
class PerformancePolicy @Inject constructor(
    globalSettingsDataSource: GlobalSettingsDataSource
) {
    companion object {
        const val ENABLED = "enable"
        const val DISABLED = "disable"

        const val TRACE_SUMMARY = "summary"
        const val TRACE_ALL = "all"
        private const val KEY_BINDER_OPTION = "debug.cyrerel.performance.binder_option"
        private const val KEY_FRAME_THRESHOLD = "debug.cyrerel.performance.frame_threshold"
        private const val KEY_LEVEL = "debug.cyrerel.performance.level"
        private const val DEFAULT_FRAME_COUNT_THRESHOLD = 60
    }

    /**
     * These defaults apply until updateProperties runs from an enable.
     */
    internal var level: Level = Level.LOG
    internal var frameThreshold: Int = DEFAULT_FRAME_COUNT_THRESHOLD
    internal var settingEnabled: StateFlow<String> =
        globalSettingsDataSource.get(GlobalSettingKeys.HONEY_SPACE_PERFORMANCE)
    internal var binderOption: String = TRACE_SUMMARY


    /**
     * Checks whether performance logging and checking are enabled
     *
     * @return `true` if performance features are enabled, `false` otherwise.
     */
    val isEnabled: Boolean
        get() = if (DeviceType.IS_DEBUG_DEVICE) {
            // Only debug level 1 with the setting equal to ENABLED counts. Any other level returns
            // false whatever the setting holds.
            DeviceType.debugLevel == 1 && settingEnabled.value == ENABLED
        } else {
            false
        }

    /**
     * Updates performance properties by reading system properties:
     * - frame_threshold
     * - binder_option
     * - level
     */
    fun updateProperties() {
        // A missing property falls back to 60.
        frameThreshold =
            SemSystemProperties.getInt(KEY_FRAME_THRESHOLD, DEFAULT_FRAME_COUNT_THRESHOLD)

        binderOption = SemSystemProperties.get(KEY_BINDER_OPTION, TRACE_SUMMARY)
        val levelString = SemSystemProperties.get(KEY_LEVEL, Level.LOG.type)
        // Only the exact EXCEPTION string selects EXCEPTION. Any other value, including a
        // misspelling, falls back to LOG.
        level = if (levelString == Level.EXCEPTION.type) Level.EXCEPTION else Level.LOG
    }
}
