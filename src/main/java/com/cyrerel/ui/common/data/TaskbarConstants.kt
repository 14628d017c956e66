/*
 * Gathers taskbar and navigation constants in a singleton object: a broadcast action and extra
 * key, a content-provider URI, setting values, type codes, event sources and close-reason strings.
 */
package com.cyrerel.ui.common.data

object TaskbarConstants {
    const val PLAYER_LOCK_ENABLE_CHANGED = "com.samsung.android.video.PLAYER_LOCK"
    const val PLAYER_IS_LOCKED = "isLocked"

    const val DEFAULT_NAVI = 0
    const val WIDE_NAVI = 1

    const val BUTTON_ORDER_DEFAULT = 0

    const val EDGE_PROVIDER_URI = "content://com.samsung.app.cyrerel.edge.settings.cocktailbaruicontrollerprovider"

    const val NAVIGATION_LOCATION_LEFT = 0

    const val TASK_BAR_DISABLED = 0
    const val TASK_BAR_ENABLED = 1

    /**
     * Each flag gives only the setting value its name describes, and the opposite state is left
     * implicit.
     */
    const val GESTURE_ENABLE = 1
    const val TALKBACK_ENABLED = 1
    const val VOICE_BUTTON_ON = 1
    const val SEARCLE_DISABLED = 0
    const val STASH_ENABLE = 1
    const val HIDE_KEYBOARD_BUTTON_ON = 1
    const val TASK_BAR_AVAILABLE = 1
    const val SHOW_RUNNING_TASK = 1

    /**
     * Item counts for the wide navigation layout, with the larger count used on tablets.
     */
    const val WIDE_NAVI_ITEM_COUNT = 7
    const val WIDE_NAVI_ITEM_COUNT_TABLET = 11

    /**
     * Bar type codes, and below them floating versus fixed codes, restart at 0 in each group, so a
     * value only has meaning within its own group.
     */
    const val TYPE_S_GESTURE = 0
    const val TYPE_TASKBAR = 1
    const val TYPE_HOTSEATBAR = 2

    const val TYPE_FLOATING = 0
    const val TYPE_FIXED = 1

    const val HIDE_RUNNING_TASK = 0
    const val HIDE_ON_HOLD_DISABLED = 0
    const val HIDE_HISTORY = 0

    const val SHOW_HISTORY = 1
    const val FLOATING_TASKBAR_ANIMATION_SCALE_RATIO = 1.3f

    const val TYPE_HOME = 0
    const val TYPE_HINT = 1

    const val CLOSE_EDGE_PANEL = "closeCocktailPanel"
    /**
     * Reason strings naming why the taskbar was closed.
     */
    const val CLOSE_TASKBAR_REASON_HIDE_STATE = "taskbar hide state"
    const val CLOSE_TASKBAR_REASON_IMMEDIATE_CLOSE_EVENT = "immediate close event"
    /**
     * Sources of an event, where 0 means no source.
     */
    const val EVENT_FROM_NOTHING = 0
    const val EVENT_FROM_GESTURE_HINT = 1
    const val EVENT_FROM_ROOT_WINDOW = 2
    const val EVENT_FROM_VIEW = 3
}
