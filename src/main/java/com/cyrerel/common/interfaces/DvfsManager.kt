/*
 * Declares boost and release pairs for page swipes and home gestures, and a boost for app launch
 * taking an Intent.
 */
package com.cyrerel.common.interfaces

import android.content.Intent

interface DvfsManager {

    fun boostPageSwipe()

    fun releasePageSwipe()

    fun boostAppLaunch(intent: Intent)

    fun boostHomeGesture()

    fun releaseHomeGesture()

    companion object {
        // Each HINT_ name has a matching _ID number beside it.
        const val DEFAULT_PAGE_SWIPE_MS = 10000
        const val HINT_PAGE_SWIPE = "LAUNCHER_TOUCH"
        const val HINT_PAGE_SWIPE_ID = 12
        const val HINT_APP_LAUNCH = "APP_LAUNCH"
        const val HINT_APP_LAUNCH_ID = 18
        const val HINT_RECENTS_GESTURE_BOOSTER = "RECENTS_GESTURE_BOOSTER"
        const val HINT_RECENTS_GESTURE_BOOSTER_ID = 7000
    }
}
