/*
 * Picks which insets calculator the recents insets manager uses, based on global navigation
 * settings and the current navigation mode. The manager itself is built lazily, chosen by device
 * model, and starts with the default calculator. Once the user has first unlocked, a coroutine
 * combines four setting streams and maps each combination to a calculator. When that calculator's
 * type differs from the manager's, it is swapped in and insetsManagerUpdated emits so listeners
 * can re-read insets.
 */
package com.cyrerel.ui.common.recents.insetsmanager

import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.recents.insetsmanager.InsetsManagerRepository
import com.cyrerel.common.recents.insetsmanager.RecentInsetsManager
import com.cyrerel.common.recents.insetsmanager.StandardInsetsCalculator
import com.cyrerel.common.utils.UserUnlockSource
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.NaviMode
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.ui.common.ModelFeature

import javax.inject.Inject
import javax.inject.Provider
import javax.inject.Singleton

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch

@Singleton
class InsetsManagerRepositoryImpl @Inject constructor(
    scope: CoroutineScope,
    private val globalSettingsDataSource: Provider<GlobalSettingsDataSource>,
    private val navigationModeSource: Provider<NavigationModeSource>,
    @OnlyPort private val onlyPortInsetsManager: Provider<RecentInsetsManager>,
    @Ordinary private val ordinaryInsetsManager: Provider<RecentInsetsManager>,
    @DefaultStandardInsets private val defaultCalculator: Provider<StandardInsetsCalculator>,
    @NoNaviStandardInsets private val noNaviCalculator: Provider<StandardInsetsCalculator>,
    userUnlockSource: UserUnlockSource
) : InsetsManagerRepository, LogTag {

    override val TAG = "InsetsManagerRepositoryImpl"

    /**
     * Built on first access, whether from the init collector or from a caller, and this single
     * instance is the one every later setStandardCalculator call mutates.
     */
    override val insetsManager: RecentInsetsManager by lazy {
        if (ModelFeature.isBarModel()) {
            onlyPortInsetsManager.get()
        } else {
            ordinaryInsetsManager.get()
        }.apply {
            setStandardCalculator(defaultCalculator.get())
        }
    }

    /**
     * A default MutableSharedFlow has no replay, so listeners only see updates emitted after they
     * start collecting.
     */
    override val insetsManagerUpdated = MutableSharedFlow<Unit>()

    init {
        scope.launch {
            // Settings are observed only once the user is unlocked.
            userUnlockSource.userUnlocked.first { it }

            // combine waits until each of the four sources has emitted at least once, then
            // recomputes the calculator whenever any of them changes.
            combine(
                globalSettingsDataSource.get()[GlobalSettingKeys.NAVIGATION_SPLUGIN].map {
                    // Null settings fall back to neutral values: 0 sets no plugin flag bits, an
                    // empty policy matches nothing, and any hint value other than 1 means the hint
                    // is off.
                    it ?: 0
                },
                globalSettingsDataSource.get()[GlobalSettingKeys.POLICY_CONTROL].map {
                    it ?: ""
                },
                globalSettingsDataSource.get()[GlobalSettingKeys.NAVIGATION_GESTURE_HINT].map {
                    it == 1
                },
                navigationModeSource.get().mode
            ) { sPlugin, policy, gestureHint, naviMode ->
                getStandardInsetsCalculator(
                    sPlugin = sPlugin,
                    policy = policy,
                    gestureHint = gestureHint,
                    naviMode = naviMode
                )
            }.collect { calculator ->
                info("insetsManager: ${insetsManager.type} -> ${calculator.type}")
                // Types are compared rather than instances, so a settings change that maps back to
                // the same kind of calculator causes no swap and no emission.
                if (insetsManager.type != calculator.type) {
                    info("standardCalculator is changed")
                    insetsManager.setStandardCalculator(calculator)
                    insetsManagerUpdated.emit(Unit)
                }
            }
        }
    }

    private fun getStandardInsetsCalculator(
        sPlugin: Int,
        policy: String,
        gestureHint: Boolean,
        naviMode: NaviMode
    ) : StandardInsetsCalculator{
        val isGestureMode = naviMode == NaviMode.NO_BUTTON || naviMode == NaviMode.S_GESTURE
        // Tests bit 1 (mask 2) of the plugin value; for example, sPlugin = 3 in gesture mode gives
        // 3 and 2 = 2, so transparentHint is true.
        val transparentHint = isGestureMode && (sPlugin and (1 shl 1)) != 0
        val gestureHintOff = isGestureMode && !gestureHint
        // Applies only in button navigation, and only when the policy has the immersive navigation
        // entry without the launcher exclusion entry.
        val hideNavigationInLauncher = !isGestureMode && policy.contains(IMMERSIVE_NAVIGATION) && !policy.contains(EXCEPT_LAUNCHER_PACKAGE)
        info("transparentHint: $transparentHint, hideNavigationInLauncher: $hideNavigationInLauncher, gestureHintOff: $gestureHintOff")

        // Any one of the three conditions is enough to select the no-navigation calculator.
        return if (transparentHint || hideNavigationInLauncher || gestureHintOff) {
            noNaviCalculator.get()
        } else {
            defaultCalculator.get()
        }
    }

    companion object {
        private const val IMMERSIVE_NAVIGATION = "immersive.navigation=*"
        private const val EXCEPT_LAUNCHER_PACKAGE = "-com.sec.android.app.launcher"
    }
}
