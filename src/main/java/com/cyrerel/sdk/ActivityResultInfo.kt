/*
 * Carries one activity result's request code, result code and optional intent. Its companion
 * defines the request-code constants and tells whether a code is one of the lock-related ones.
 */
package com.cyrerel.sdk

import android.content.Intent

data class ActivityResultInfo(val requestCode: Int, val resultCode: Int, val data: Intent?) {
    companion object {
        fun isFolderLockCode(requestCode: Int): Boolean {
            // True only for the five lock codes, 122 through 126; for example, 124 gives true and
            // 11 gives false.
            return when (requestCode) {
                REQUEST_FOLDER_LOCK,
                REQUEST_FOLDER_UNLOCK,
                REQUEST_OPEN_LOCKED_FOLDER,
                REQUEST_APP_LOCK,
                REQUEST_DELETE_FOLDER  -> {
                    true
                }
                else -> {
                    false
                }
            }
        }

        const val REQUEST_BIND_APPWIDGET = 11
        const val REQUEST_CREATE_APPWIDGET = 5
        const val REQUEST_CREATE_SHORTCUT_WORKSPACE = 1
        const val REQUEST_CREATE_SHORTCUT_OPEN_FOLDER = 2
        const val REQUEST_CREATE_SHORTCUT_HOTSEAT = 3
        const val REQUEST_PICK_WALLPAPER = 10

        // requestCode using in unlock folder cases
        const val REQUEST_FOLDER_UNLOCK = 123
        const val REQUEST_OPEN_LOCKED_FOLDER = 124
        const val REQUEST_APP_LOCK = 125
        const val REQUEST_DELETE_FOLDER = 126

        const val REQUEST_BIND_PENDING_APPWIDGET = 12
        const val REQUEST_RECONFIGURE_APPWIDGET = 13

        const val REQUEST_CREATE_STACKED_WIDGET = 15

        /**
         * Declared apart from the other lock codes but still one of the five that isFolderLockCode
         * matches.
         */
        const val REQUEST_FOLDER_LOCK = 122

        /**
         * -1 is outside every request code defined above.
         */
        const val DEFAULT_REQUEST_CODE = -1

    }

}
