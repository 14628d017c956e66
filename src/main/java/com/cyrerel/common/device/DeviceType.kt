/*
 * Works out the device debug level from a boot system property or a regular one and caches the
 * result. Separately, it flags whether the build is a debug or userdebug type outside Robolectric.
 */
package com.cyrerel.common.device

import android.os.Build
import android.os.SemSystemProperties
import android.text.TextUtils

class DeviceType {

    companion object {
        const val NOT_INITIALIZED = -1
        const val DEBUG_LEVEL_LOW = 0
        const val DEBUG_LEVEL_MID = 1
        const val DEBUG_LEVEL_HIGH = 2

        private const val PROP_DEBUG_LEVEL_LOW = "0x4f4c"
        private const val PROP_DEBUG_LEVEL_MID = "0x494d"
        private const val PROP_DEBUG_LEVEL_HIGH = "0x4948"

        /**
         * Stays NOT_INITIALIZED until a property value matches a known level. An unrecognised
         * value is never cached, so both properties are read again on the next access and -1 is
         * returned.
         */
        private var cachedDebugLevel = NOT_INITIALIZED

        val debugLevel: Int get() {
            if (cachedDebugLevel == NOT_INITIALIZED) {
                // The boot property takes precedence; the plain property is read only when the
                // boot one is empty.
                var result = SemSystemProperties.get("ro.boot.debug_level", "")
                if (TextUtils.isEmpty(result)) {
                    result = SemSystemProperties.get("ro.debug_level", "")
                }

                // Comparisons ignore case, and an empty value from both properties counts as the
                // low level.
                if (TextUtils.isEmpty(result) || PROP_DEBUG_LEVEL_LOW.equals(result, true)) {
                    cachedDebugLevel = DEBUG_LEVEL_LOW
                } else if (PROP_DEBUG_LEVEL_MID.equals(result, true)) {
                    cachedDebugLevel = DEBUG_LEVEL_MID
                } else if (PROP_DEBUG_LEVEL_HIGH.equals(result, true)) {
                    cachedDebugLevel = DEBUG_LEVEL_HIGH
                }
            }

            return cachedDebugLevel
        }

        /**
         * Computed once when the companion object initialises. It is false under Robolectric,
         * whose fingerprint is that literal.
         */
        val IS_DEBUG_DEVICE = run {
            (("robolectric" != Build.FINGERPRINT)
                && (Build.TYPE == "debug" || Build.TYPE == "userdebug"))
        }
    }

}
