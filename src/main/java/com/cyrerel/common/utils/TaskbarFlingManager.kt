/*
 * Supplies the fling speed threshold for the floating taskbar gesture. preferenceDataSource and
 * taskbarUtil are looked up through Hilt EntryPoints on every property read, via the generated
 * component manager reached from the application context, so each read reflects the component
 * current at that moment. getThreshold picks the user's sensitivity setting when the home-up
 * floating taskbar option applies, and a dimension resource otherwise.
 */
package com.cyrerel.common.utils

import android.content.Context
import com.cyrerel.common.R
import com.cyrerel.common.di.HoneyGeneratedComponentManager
import com.cyrerel.common.di.HoneyGeneratedComponentManagerEntryPoint
import com.cyrerel.common.di.CyreRelComponent
import com.cyrerel.common.di.CyreRelComponentEntryPoint
import com.cyrerel.sdk.TaskbarUtil
import com.cyrerel.sdk.source.HomeUpDataSource
import com.cyrerel.sdk.source.PreferenceDataSource
import dagger.hilt.EntryPoints
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TaskbarFlingManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val userUnlockSource: UserUnlockSource,
) {
    private val generatedComponentManager: HoneyGeneratedComponentManager<CyreRelComponent>
        get() = EntryPoints.get(context,
            HoneyGeneratedComponentManagerEntryPoint::class.java).cyreRelComponent

    private val preferenceDataSource: PreferenceDataSource
        get() = EntryPoints.get(generatedComponentManager.generatedComponent(),
            CyreRelComponentEntryPoint::class.java).preferenceDataSource

    private val taskbarUtil: TaskbarUtil
        get() = EntryPoints.get(generatedComponentManager.generatedComponent(),
            CyreRelComponentEntryPoint::class.java).taskbarUtil

    /**
     * True only when the user is unlocked, the taskbar is enabled and it is in floating mode. All
     * three are re-read on every access, so the result can change between calls.
     */
    val floatingTaskbarEnabled: Boolean
        get() {
            return  userUnlockSource.userUnlocked.value &&
                    taskbarUtil.taskbarEnabled &&
                    taskbarUtil.isFloatingTaskbar
        }

    /**
     * getDimension returns the resource already converted to pixels for the current display.
     */
    private val floatingTaskbarThreshold: Float
        get() {
            return context.resources.getDimension(
                R.dimen.floating_task_bar_gesture_fling_threshold_speed)
        }

    /**
     * The custom threshold needs every floating-taskbar condition above plus the home-up floating
     * taskbar option.
     */
    private val customFlingEnabled: Boolean
        get() = floatingTaskbarEnabled && taskbarUtil.floatingTaskbarHomeUpEnabled

    private val customFlingThreshold: Float
        get() {
            val sensitivityValue = (preferenceDataSource.homeUp.floatingTaskbarData.value
                    as HomeUpDataSource.FloatingTaskbarData).callSensitivity
            // Sensitivity is divided by 10 and scaled by display density. For example, sensitivity
            // 30 on a density 2.75 screen gives 30 / 10 * 2.75 = 8.25.
            return sensitivityValue / 10f * context.resources.displayMetrics.density
        }

    /**
     * Both branches are recomputed on each call, so preference or resource changes take effect on
     * the next call.
     */
    fun getThreshold(): Float {
        return if (customFlingEnabled) {
            customFlingThreshold
        } else {
            floatingTaskbarThreshold
        }
    }
}
