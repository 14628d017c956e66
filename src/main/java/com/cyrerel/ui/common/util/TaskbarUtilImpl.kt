/*
 * Supplies taskbar height, mode and availability answers for one CyreRel scope from global
 * settings, preferences, dex info and the navigation mode. Two state flows are kept current by
 * collectors that init starts in cyreRelScope. Gesture mode is true when the navigation mode is
 * NO_BUTTON or S_GESTURE, or when the gesture-while-hidden setting is 1. Searcle availability is
 * derived from gesture mode plus the touch-and-hold setting. The height, floating-taskbar and
 * home-up getters read current values at call time instead of subscribing, so their results can
 * change between calls.
 */
package com.cyrerel.ui.common.util

import android.content.Context
import android.provider.Settings
import com.cyrerel.common.Rune
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.CombinedDexInfo
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.NaviMode
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.annotations.EnabledSince
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import com.cyrerel.ui.common.R
import javax.inject.Inject
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach

/**
 * Taskbar state for this CyreRel, kept current by collectors launched in cyreRelScope.
 */
@CyreRelScoped
class TaskbarUtilImpl @Inject constructor(
    private val cyreRelScope: CoroutineScope,
    private val globalSettingsDataSource: GlobalSettingsDataSource,
    private val spaceInfo: CyreRelInfo,
    private val dexInfo: CombinedDexInfo,
    private val preferenceDataSource: PreferenceDataSource,
    private val navigationModeSource: NavigationModeSource,
): TaskbarUtil, LogTag {
    override val TAG = TaskbarUtilImpl::class.simpleName!!

    private val _searcleAvailable = MutableStateFlow(false)
    override var searcleAvailable = _searcleAvailable.asStateFlow()

    /**
     * Seeded synchronously from current values so readers get a correct answer before the
     * collectors run; a null setting counts as off.
     */
    private val _gestureEnabled = MutableStateFlow<Boolean>(isGestureMode() || (getGestureSetting().value == 1))
    @EnabledSince(targetSdkVersion = 4)
    override val gestureEnabled = _gestureEnabled.asStateFlow()

    override fun getTaskbarHeight(context: Context): Int {
        // Only the combination of searcle available, outside dex space and not floating picks the
        // searcle height; every other case falls back to task_bar_height.
        return if (searcleAvailable.value && !spaceInfo.isDexSpace() && !isFloatingTaskbar) {
            context.resources.getDimensionPixelSize(R.dimen.task_bar_searcle_height)
        } else {
            context.resources.getDimensionPixelSize(R.dimen.task_bar_height)
        }
    }

    override fun getTaskbarCellHeight(context: Context): Int {
        // Always starts from the plain taskbar height: if that resolves to 48 px and the hint to 8
        // px, gesture navigation without searcle yields 40, otherwise 48.
        val taskbarHeight = context.resources.getDimensionPixelSize(R.dimen.task_bar_height)
        val gestureHintHeight = if (!searcleAvailable.value && isNavigationGesture) {
            context.resources.getDimensionPixelSize(R.dimen.task_bar_gesture_hint_size)
        } else {
            0
        }
        return taskbarHeight - gestureHintHeight
    }

    @EnabledSince(targetSdkVersion = 2)
    override val talkbackSetting = globalSettingsDataSource.get(GlobalSettingKeys.ACCESSIBILITY_ENABLE)

    override fun isShopDemo(context: Context): Boolean {
        // A missing setting reads as the default 0, so it reports false.
        return Settings.Secure.getInt(context.contentResolver, "shopdemo", 0) == 1
    }

    override val isNavigationGesture: Boolean get() {
        return gestureEnabled.value
    }

    override fun canShowIMESwitcher(stateFlags: Long, showButtonToHideKeyboard: Int,
            showKeyboardButton: Int): Boolean {
        // 0x40000: IME-shown bit of the system UI state flags
        val imeShownOnScreen = (stateFlags and 0x40000L) != 0L
        return imeShownOnScreen && (showButtonToHideKeyboard != 0 || showKeyboardButton != 0)
    }

    override val taskbarEnabled: Boolean get() {
        return if (Rune.HOME_SUPPORT_TASKBAR) {
            // A null setting value is not equal to 1, so an unset key means disabled.
            globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_ENABLED).value == 1
        } else {
            false
        }
    }

    override val floatingTaskbarHomeUpEnabled: Boolean get() {
        // All three home-up preference flags must hold; the values are read once per call, not
        // observed.
        return preferenceDataSource.homeUp.enabled.value.enabled &&
                preferenceDataSource.homeUp.taskbarData.value.enabled &&
                preferenceDataSource.homeUp.floatingTaskbarData.value.enabled
    }

    override val editTaskbarHomeUpEnabled: Boolean get() {
        return preferenceDataSource.homeUp.enabled.value.enabled &&
                preferenceDataSource.homeUp.taskbarData.value.enabled &&
                preferenceDataSource.homeUp.taskbarData.value.edit
    }

    override val fixHistoryMaxCount: Boolean get() {
        return preferenceDataSource.homeUp.enabled.value.enabled &&
                preferenceDataSource.homeUp.taskbarData.value.enabled &&
                preferenceDataSource.homeUp.taskbarData.value.fixHistoryCount
    }

    private fun isGestureMode() : Boolean {
        return (navigationModeSource.mode.value == NaviMode.NO_BUTTON ||
                navigationModeSource.mode.value == NaviMode.S_GESTURE)
    }

    private fun getGestureSetting(): StateFlow<Int?> {
        return globalSettingsDataSource.get(GlobalSettingKeys.NAVIGATION_BAR_GESTURE_WHILE_HIDDEN)
    }

    private fun getSearcleEnabled(): Flow<Boolean> {
        // A null touch-and-hold value counts as on and only 0 turns it off; distinctUntilChanged
        // drops repeats so the collector writes only on real changes.
        return combine(gestureEnabled, globalSettingsDataSource.get(GlobalSettingKeys.TOUCH_AND_HOLD_TO_SEARCH)) { gesture, touchHold ->
            Rune.SUPPORT_SEARCLE && gesture && (touchHold == null || touchHold != 0)
        }.distinctUntilChanged()
    }

    override val isFloatingTaskbar: Boolean
        get() {
            // A null TASK_BAR_TYPE is not 0, so an unset type never counts as floating.
            return globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_TYPE).value == 0 &&
                    !dexInfo.isDockedTaskbar().value &&
                    gestureEnabled.value
        }

    /**
     * This block must stay below the gestureEnabled declaration, because initializers run in
     * textual order and getSearcleEnabled reads gestureEnabled, which would still be unset above
     * it.
     */
    init {
        getSearcleEnabled().onEach {
            // searcleAvailable stays false until this first emission arrives.
            _searcleAvailable.value = it
        }.launchIn(cyreRelScope)
        // The initial value ORs both sources, and each collector here recomputes that OR
        // using the other source's current value.
        navigationModeSource.mode.onEach {
            info("Navigation mode changed to ${it.name}")
            _gestureEnabled.value = it == NaviMode.NO_BUTTON || it == NaviMode.S_GESTURE ||
                    getGestureSetting().value == 1
        }.launchIn(cyreRelScope)
        // A StateFlow hands a new collector its current value first, so this also writes once at
        // startup.
        getGestureSetting().onEach {
            info("Gesture setting ${if (it == 1) "enabled" else "disabled"}")
            _gestureEnabled.value = it == 1 || isGestureMode()
        }.launchIn(cyreRelScope)
    }
}
