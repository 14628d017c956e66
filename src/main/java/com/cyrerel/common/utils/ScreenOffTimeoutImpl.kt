/*
 * Watches the system screen-off timeout setting and turns it into a screen dim duration on one
 * window's layout params. The init block collects the setting's flow in the injected scope. Each
 * non-null value is handled on the main dispatcher: it is stored in time and then reapplied to the
 * current targetWindow. setDimDuration picks the dim duration from time, and
 * setScreenOffDimDuration writes it only when it differs from lastUpdatedDuration. clear drops the
 * window, so later setting changes do nothing until setDimDuration is called with a window again.
 */
package com.cyrerel.common.utils

import android.view.Window
import com.cyrerel.common.data.CyreRelInfo
import com.cyrerel.common.di.CyreRelScoped
import com.cyrerel.common.interfaces.ScreenOffTimeout
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.sdk.setScreenDimDuration
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import com.cyrerel.sdk.source.entity.SettingsKey
import javax.inject.Inject
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.withContext

@CyreRelScoped
class ScreenOffTimeoutImpl @Inject constructor(
    private val scope: CoroutineScope,
    globalSettingsDataSource: GlobalSettingsDataSource,
    private val mainDispatcher: CoroutineDispatcher,
    private val cyreRelInfo: CyreRelInfo
) : ScreenOffTimeout, LogTag {

    override val TAG = "ScreenOffTimeout"

    /**
     * Read from the system settings table as an Int, with -1 passed as the key's default value.
     */
    private val settingKey = SettingsKey<Int>(SettingsKey.Type.SYSTEM, "screen_off_timeout", SettingsKey.Data.INT, -1)
    private var targetWindow: Window? = null
    /**
     * Latest timeout in milliseconds; until the first emission it is -1, which selects the default
     * branch below.
     */
    var time: Int = -1
    /**
     * Last dim duration written to targetWindow, compared with each request so the same value is
     * not written twice.
     */
    private var lastUpdatedDuration = -1

    init {
        globalSettingsDataSource.get(settingKey).onEach { new ->
            withContext(mainDispatcher) {
                info("updated value : $new")
                new?.let {
                    time = it.toInt()
                    setDimDuration(targetWindow)
                }
            }
        }.launchIn(scope)
    }

    override fun setDimDuration(window: Window?) {
        // A different window has not received any duration yet, so the cache is reset to force a
        // write.
        if (targetWindow != window) {
            targetWindow = window
            lastUpdatedDuration = -1
        }

        if(targetWindow != null && !cyreRelInfo.isDexSpace()) {
            // Only exact timeouts match, for example 300000 ms (5 min) gives a 100000 ms dim
            // duration. Any other value, such as 180000, falls to the default.
            when (time) {
                SCREEN_TIMEOUT_2_MIN -> setScreenOffDimDuration(SCREEN_DIM_DURATION_2_MIN)
                SCREEN_TIMEOUT_5_MIN -> setScreenOffDimDuration(SCREEN_DIM_DURATION_5_MIN)
                SCREEN_TIMEOUT_10_MIN -> setScreenOffDimDuration(SCREEN_DIM_DURATION_10_MIN)
                else -> setScreenOffDimDuration(SCREEN_DIM_DURATION_DEFAULT)
            }
        }
    }

    override fun clear() {
        targetWindow = null
        lastUpdatedDuration = -1
    }

    private fun setScreenOffDimDuration(dimDuration: Int) {
        targetWindow?.let {
            val lp = it.attributes
            if (lastUpdatedDuration == dimDuration) {
                info("RETURN setScreenOffDimDuration - $targetWindow, $lp, $dimDuration")
                return
            }
            lp.setScreenDimDuration(dimDuration.toLong())
            // Assigning the params back is what makes the window apply the change; editing lp
            // alone is not enough.
            it.attributes = lp
            lastUpdatedDuration = dimDuration
            info("setScreenOffDimDuration - $targetWindow, $lp, $dimDuration")
        }
    }

    companion object {
        private const val SCREEN_TIMEOUT_2_MIN = 2 * 60 * 1000
        private const val SCREEN_TIMEOUT_5_MIN = 5 * 60 * 1000
        private const val SCREEN_TIMEOUT_10_MIN = 10 * 60 * 1000

        /**
         * The dim durations are 40000, 100000 and 200000 ms for the 2, 5 and 10 minute timeouts.
         */
        private const val SCREEN_DIM_DURATION_2_MIN = 1 * 40 * 1000
        private const val SCREEN_DIM_DURATION_5_MIN = 1 * 100 * 1000
        private const val SCREEN_DIM_DURATION_10_MIN = 1 * 200 * 1000
        private const val SCREEN_DIM_DURATION_DEFAULT = -1
    }
}
