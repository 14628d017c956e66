/*
 * Declares the taskbar contract that implementations provide. It covers plain Boolean flags, flows
 * that callers observe for setting changes, and size and IME queries that need a Context or state
 * flags. The companion holds string keys and default counts shared by implementations, and
 * EnabledSince marks members tied to a target SDK level.
 */
package com.cyrerel.sdk

import android.content.Context

import com.cyrerel.sdk.annotations.EnabledSince

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow

interface TaskbarUtil {

    val isNavigationGesture: Boolean

    /**
     * Because this is a var, an implementation can swap the flow itself, and collectors still
     * holding the old reference will not see the new one.
     */
    var searcleAvailable: StateFlow<Boolean>

    @EnabledSince(targetSdkVersion = 2)
    val talkbackSetting: Flow<Int>

    @EnabledSince(targetSdkVersion = 4)
    val gestureEnabled: StateFlow<Boolean>

    fun getTaskbarCellHeight(context: Context): Int

    fun getTaskbarHeight(context: Context): Int

    fun canShowIMESwitcher(taskbarStateFlags: Long, showButtonToHideKeyboard: Int, showKeyboardButton: Int): Boolean

    val isFloatingTaskbar: Boolean

    val taskbarEnabled: Boolean

    val fixHistoryMaxCount: Boolean

    val editTaskbarHomeUpEnabled: Boolean

    val floatingTaskbarHomeUpEnabled: Boolean

    fun isShopDemo(context: Context): Boolean

    companion object {
        const val PREFS_TASK_BAR_RECENT_MAX_COUNT = "task_bark_recent_max_count"
        const val PREFS_TASK_BAR_RECENT_CLICK_COUNT = "recent_click_count"
        const val PREFS_ENTER_APP_COUNT = "enter_app_count"
        const val PREFS_IS_TASK_BAR_RECENT_TIPS_SHOWN = "is_recent_tips_shown"
        const val PREFS_TASK_BAR_MIGRATION_ALREADY_DONE = "task_bar_migration_already_done"
        const val PREFS_IS_TASK_BAR_TIPS_SHOWN = "is_task_bar_tips_shown"
        const val TASKBAR_LEGACY_SHARD_PREFS = "com.android.launcher3.prefs"
        const val SHOP_DEMO = "shopdemo"
        /**
         * The value is 2 here, while the tablet value below is 3 and is marked EnabledSince 2.
         */
        const val DEFAULT_MAX_COUNT_TASK_BAR_RECENT = 2

        const val PREFS_IS_TASK_BAR_SWIPE_UP_TIPS_SHOWN = "is_task_bar_swipe_up_tips_shown"

        @EnabledSince(targetSdkVersion = 2)
        const val DEFAULT_MAX_COUNT_TASK_BAR_RECENT_TABLET = 3
    }
}
