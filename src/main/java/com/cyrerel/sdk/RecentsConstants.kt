/*
 * Holds shared integer constants for recents layout types, device form factors and close modes,
 * plus preference keys and a gesture animation duration. DEFAULT_LAYOUT_TYPE is computed once,
 * from a system property, when the class is initialized.
 */
package com.cyrerel.sdk

import android.os.SemSystemProperties

class RecentsConstants {
    companion object {
        /**
         * layout types
         */
        const val TYPE_LIST = 0
        const val TYPE_GRID = 1
        const val TYPE_STACK = 2
        const val TYPE_VERTICAL = 3
        const val TYPE_SLIM = 4
        const val TYPE_TILT_STACK = 5

        /**
         * flex type
         */
        const val TABLET = 0
        const val FOLD_MAIN = 1
        const val FOLD_COVER = 2
        const val PHONE = 3


        /**
         * close modes
         */
        const val CLOSE_RECENTS = 0
        const val CLOSE_RECENTS_WITHOUT_ANIM = 1
        const val CLOSE_RECENTS_WITHOUT_TRANSITION = 2


        val DEFAULT_LAYOUT_TYPE = run {
            val model = SemSystemProperties.get("ro.build.characteristics")
            // Any property value containing "tablet" selects TYPE_GRID; every other value selects
            // TYPE_TILT_STACK.
            if (model.contains("tablet")) TYPE_GRID else TYPE_TILT_STACK
        }

        const val RECENTS_SHARED_PREFERENCES_KEY = "com.cyrerel.recents.data.prefs"
        const val GESTURE_END_ANIMATION_DURATION = 350L

        const val RECENTS_LEGACY_PREFERENCES_KEY = "com.android.launcher3.prefs"
    }
}
