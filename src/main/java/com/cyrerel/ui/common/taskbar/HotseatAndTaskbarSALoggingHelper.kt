/*
 * Turns taskbar and hotseat settings into status-log entries and writes them each time the logging
 * service emits a non-null status-logging time. Four StateFlows combine global settings, the
 * navigation mode and shared state on the IO dispatcher and are shared eagerly in the injected
 * scope, so their latest values can be read at any time. Until every source of a flow has emitted,
 * that flow holds -1 or an empty string, and that placeholder is what gets logged. Call setup
 * before the events arrive, because callbacks that are still null are skipped. Each start call
 * launches its own collector in the injected scope.
 */
package com.cyrerel.ui.common.taskbar

import android.content.Context
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.SALogging
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.HoneySharedData
import com.cyrerel.sdk.NaviMode
import com.cyrerel.sdk.NavigationModeSource
import com.cyrerel.sdk.getState
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.flowOn
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.flow.stateIn

@CyreRelScoped
class HotseatAndTaskbarSALoggingHelper @Inject constructor(
    @ApplicationContext private val applicationContext: Context,
    private val cyreRelScope: CoroutineScope,
    private val ioDispatcher: CoroutineDispatcher,
    private val saLogging: SALogging,
    globalSettingsDataSource: GlobalSettingsDataSource,
    honeySharedData: HoneySharedData,
    navigationModeSource: NavigationModeSource,
) : LogTag {

    override val TAG = "TaskbarSALoggingHelper"

    /**
     * Because combine waits for all four sources, this holds -1 until each has emitted once. The
     * "!!" throws during construction if no "WideNavi" state is registered.
     */
    private val taskbarOnOffAndStyle: StateFlow<Int> = combine(
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_ENABLED),
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_TYPE),
        navigationModeSource.mode,
        honeySharedData.getState<Int>("WideNavi")!!
    ) { enable, type, naviMode, wideNavi ->
        getTaskbarOnOffValue(enable, type, naviMode, wideNavi)
    }.flowOn(ioDispatcher)
        .stateIn(cyreRelScope, SharingStarted.Eagerly, -1)

    /**
     * For example, enabled with NO_BUTTON, type 1, hideOnHold 1 and stashed gives 2, and any
     * disabled setting gives 3.
     */
    private val showHideTaskbar: StateFlow<Int> = combine(
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_ENABLED),
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_TYPE),
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_HIDE_ON_HOLD_ENABLED),
        navigationModeSource.mode,
        honeySharedData.getState<Boolean>("IsTaskbarStashed")!!
    ) { enable, taskbarType, hideOnHold, naviMode, isStashed ->
        getTaskbarShowHideValue(enable, taskbarType, hideOnHold, naviMode, isStashed)
    }.flowOn(ioDispatcher)
        .stateIn(cyreRelScope, SharingStarted.Eagerly, -1)

    private val recentAppsInTaskbar: StateFlow<Int> = combine(
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_ENABLED),
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_RECENT_ENABLED),
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_MAX_RECENT_COUNT)
    ) { enable, recentEnable, recentCount ->
        getTaskbarRecentValue(enable, recentEnable, recentCount)
    }.flowOn(ioDispatcher)
        .stateIn(cyreRelScope, SharingStarted.Eagerly, -1)


    /**
     * For example, NO_BUTTON with 5 hotseat items, recents enabled with count 3 and the taskbar
     * enabled gives "G_5_3_ON".
     */
    private val naviTypeHotseatRecent: StateFlow<String> = combine(
        navigationModeSource.mode,
        honeySharedData.getState<Int>("HotseatCount")!!,
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_RECENT_ENABLED),
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_MAX_RECENT_COUNT),
        globalSettingsDataSource.get(GlobalSettingKeys.TASK_BAR_ENABLED)
    ) { naviMode, hotseatCount, recentEnable, recentCount, taskbarEnable ->
        getSynthesizeValue(naviMode, hotseatCount, recentEnable, recentCount, taskbarEnable)
    }.flowOn(ioDispatcher)
        .stateIn(cyreRelScope, SharingStarted.Eagerly, "")

    /**
     * These stay null until setup runs, so events that arrive earlier skip the extra logging.
     */
    private var insertTaskbarLogging: (() -> Unit)? = null
    private var insertHotseatLogging: (() -> Unit)? = null

    fun setup(
        insertTaskbarLogging: () -> Unit,
        insertHotseatLogging: () -> Unit
    ) {
        this.insertTaskbarLogging = insertTaskbarLogging
        this.insertHotseatLogging = insertHotseatLogging
    }

    /**
     * Every call adds another collector, so calling this twice writes each entry twice per event.
     */
    fun startTaskBar() {
        saLogging.statusLoggingEvent.onEach { time ->
            if (time != null) {
                insertStatusLog("9001", taskbarOnOffAndStyle.value)
                insertStatusLog("9008", showHideTaskbar.value)
                insertStatusLog("9009", recentAppsInTaskbar.value)
                insertStatusLog(
                    "9010",
                    stringValue = naviTypeHotseatRecent.value
                )
                // Runs only after the four status entries above have been written for the same
                // event.
                insertTaskbarLogging?.invoke()
            }
        }
            .flowOn(ioDispatcher)
            .launchIn(cyreRelScope)
    }

    /**
     * Unlike startTaskBar, this writes no status entries and only runs the hotseat callback.
     */
    fun startHotseat() {
        saLogging.statusLoggingEvent.onEach { time ->
            if (time != null) {
                insertHotseatLogging?.invoke()
            }
        }
            .flowOn(ioDispatcher)
            .launchIn(cyreRelScope)
    }

    /**
     * For example, a disabled taskbar with S_GESTURE gives 3, while an enabled taskbar in any
     * other mode with wideNavi 0 gives 7. Type is ignored outside NO_BUTTON and S_GESTURE, and
     * wideNavi is used only there.
     */
    private fun getTaskbarOnOffValue(
        enable: Int?,
        type: Int?,
        naviMode: NaviMode,
        wideNavi: Int
    ): Int {
        // A null or any non-1 enable value counts as disabled here.
        return if (enable == 1) {
            when (naviMode) {
                NaviMode.NO_BUTTON -> {
                    if (type == 1) {
                        5
                    } else {
                        9
                    }
                }
                NaviMode.S_GESTURE -> {
                    if (type == 1) {
                        6
                    } else {
                        10
                    }
                }
                else -> {
                    if (wideNavi == 0) {
                        7
                    } else {
                        8
                    }
                }
            }
        } else {
            when (naviMode) {
                NaviMode.NO_BUTTON -> 2
                NaviMode.S_GESTURE -> 3
                else -> 1
            }
        }
    }

    private fun getTaskbarShowHideValue(
        enable: Int?,
        taskbarType: Int?,
        hideOnHold: Int?,
        naviMode: NaviMode,
        isStashed: Boolean
    ): Int {
        // Only an exact 0 counts as disabled here, so a null enable goes on to the mode checks,
        // unlike getTaskbarOnOffValue.
        return if (enable == 0) {
            3
        } else if (naviMode == NaviMode.NO_BUTTON || naviMode == NaviMode.S_GESTURE) {
            if (taskbarType == 0) {
                3
            } else {
                // A null hideOnHold passes this check, so it is treated as on.
                if (hideOnHold != 0) {
                    if (isStashed) {
                        2
                    } else {
                        1
                    }
                } else {
                    4
                }
            }
        } else {
            3
        }
    }

    /**
     * For example, enabled with recents on and count 4 gives 5, and a count of 3 gives 4. Any
     * other count, including null, gives 1.
     */
    private fun getTaskbarRecentValue(
        taskbarEnable: Int?,
        taskbarRecentEnable: Int?,
        recentCount: Int?
    ): Int {
        // A null taskbarEnable is not 0, so it is treated as enabled.
        return if (taskbarEnable == 0) {
            3
        } else {
            if (taskbarRecentEnable == 0) {
                2
            } else {
                if (recentCount != 3) {
                    if (recentCount != 4) {
                        1
                    } else {
                        5
                    }
                } else {
                    4
                }
            }
        }
    }

    private fun getSynthesizeValue(
        naviMode: NaviMode,
        hotseatCount: Int,
        taskbarRecentEnable: Int?,
        recentCount: Int?,
        taskbarEnable: Int?
    ): String {
        return StringBuilder().also { builder ->
            when (naviMode) {
                NaviMode.NO_BUTTON, NaviMode.S_GESTURE -> builder.append("G_")
                else -> builder.append("B_")
            }
            builder.append(hotseatCount).append("_")
            // With recents disabled, the count is replaced by 0. If recents are enabled but
            // recentCount is null, the text "null" is appended instead.
            if (taskbarRecentEnable != 1) {
                builder.append("0_")
            } else {
                builder.append(recentCount).append("_")
            }
            // Any value other than 1, including null, is written as OFF.
            if (taskbarEnable != 1) {
                builder.append("OFF")
            } else {
                builder.append("ON")
            }
        }.toString()
    }

    /**
     * The defaults fill whichever value the caller omits. The "9010" entry passes only a string,
     * so its int is -1, and the other entries get an empty string.
     */
    private fun insertStatusLog(
        id: String,
        intValue: Int = -1,
        stringValue: String = ""
    ) {
        saLogging.insertStatusLog(
            applicationContext,
            id,
            intValue,
            stringValue
        )
    }
}
