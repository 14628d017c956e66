/*
 * Keeps a copy of the last Configuration it saw and reports whether a new one differs from it.
 * invoke compares against the stored copy and then replaces it, so each call measures change since
 * the previous call. isDarkModeChanged only compares and leaves the copy untouched.
 */
package com.cyrerel.common.utils

import android.content.res.Configuration

class ConfigChecker(config: Configuration) {
    private var currentConfig: Configuration

    init {
        currentConfig = Configuration(config)
    }

    fun isDarkModeChanged(newConfig: Configuration): Boolean {
        // True when exactly one of the two configurations has night mode set.
        return ((currentConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) xor ((newConfig.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES)
    }

    operator fun invoke(newConfig: Configuration,
                        // locale, screen layout/size, UI mode, density, layout direction, font scale and asset paths
                        defaultDiff: Int = 0x40003f04 or CONFIG_ASSETS_PATHS
    ): Boolean {
        val diff = currentConfig.diff(newConfig)
        currentConfig = Configuration(newConfig)
        // The infix and binds tighter than !=, so this tests whether any changed bit is also in
        // defaultDiff.
        return diff and defaultDiff != 0
    }

    companion object {
        private val CONFIG_ASSETS_PATHS = Int.MIN_VALUE
    }
}
