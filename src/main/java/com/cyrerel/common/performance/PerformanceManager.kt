package com.cyrerel.common.performance

import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import com.cyrerel.sdk.semIsProductDev

/**
 * Manager to enable or disable matrices.
 * This class will enable or disable the matrices if changes in setting key value from [PerformancePolicy] are observed through [PerformancePolicy.settingEnabled]
 * Currently, supports only [CheckType.BINDER_CALL_CHECK] and [CheckType.FRAME_CHECK] matrices
 * Both the matrices will be enabled/disabled if setting key value from [PerformancePolicy] is 'enable'/'disable'
 * The [PerformancePolicy.isEnabled] may impact in enabling and disabling of matrices
 * The setting is only observed on product dev builds
 */
@Singleton
class PerformanceManager @Inject constructor(
    private val policy: PerformancePolicy,
    private val binderChecker: BinderChecker,
    private val frameChecker: FrameChecker,
    scope: CoroutineScope,
    dispatcher: CoroutineDispatcher,
) {

    /**
     * The setting is observed only on product dev builds. On other builds this class never enables
     * or disables the checkers.
     */
    init {
        if (semIsProductDev()) {
            policy.settingEnabled.onEach {
                // Any value other than ENABLED, including DISABLED or an unexpected string,
                // disables both checkers.
                if(it == PerformancePolicy.ENABLED) enableAll() else disableAll()
            }.flowOn(dispatcher)
                .launchIn(scope)
        }
    }

    private fun enableAll() {
        // The setting alone is not enough: isEnabled also requires a debug device at debug level
        // 1, so an "enable" value can still leave everything off.
        if (!policy.isEnabled) return

        // System properties are re-read on every enable, so a change to threshold, level or binder
        // option takes effect the next time the setting turns on.
        policy.updateProperties()

        enable(type = CheckType.BINDER_CALL_CHECK)
        enable(type = CheckType.FRAME_CHECK)
    }

    private fun enable(type: CheckType) {
        if (!policy.isEnabled) return

        when (type) {
            CheckType.BINDER_CALL_CHECK -> {
                binderChecker.enable(policy.level, policy.binderOption)
            }

            CheckType.FRAME_CHECK -> {
                frameChecker.enable(policy.frameThreshold, policy.level)
            }

            else -> { /* Do nothing. */
            }
        }
    }

    /**
     * Disabling ignores isEnabled, so both checkers are always told to stop.
     */
    private fun disableAll() {
        disable(type = CheckType.BINDER_CALL_CHECK)
        disable(type = CheckType.FRAME_CHECK)
    }

    private fun disable(type: CheckType) {
        when (type) {
            CheckType.BINDER_CALL_CHECK -> {
                binderChecker.disable()
            }

            CheckType.FRAME_CHECK -> {
                frameChecker.disable()
            }

            else -> { /* Do nothing. */
            }
        }
    }
}
