/*
 * Sets status and navigation bar appearance flags on a window's decor view from integer system
 * settings, where 1 means dark. update reads both settings and hands them to the two change
 * methods, which only set or clear bits through addColorFlag and removeColorFlag. When the view
 * has no insets controller, nothing happens.
 */
package com.samsung.android.app.fentavex.v2.ui.common

import android.content.Context
import android.provider.Settings
import android.view.View
import android.view.WindowInsetsController

import java.util.Optional

class SystemUiColorCoordinator {

    fun update(context: Context, decorView: View) {
        // The gray option is always false here, so update either sets the light-status-bar bit or
        // clears both bits. A missing setting reads as 0.
        changeStatusBarColor(
            decorView,
            (Settings.System.getInt(
                context.contentResolver, GLOBAL_SETTINGS_NEED_DARK_STATUSBAR, 0
            ) == 1), false
        )
        changeNavigationBarColor(
            decorView,
            Settings.System.getInt(
                context.contentResolver, GLOBAL_SETTINGS_NEED_DARK_NAVIGATIONBAR, 0
            ) == 1
        )
    }

    /**
     * Returns the raw setting, or 0 when it is unset, so the caller decides what other values
     * mean.
     */
    fun isNeedDarkFont(context: Context): Int {
        return Settings.System.getInt(
            context.contentResolver, GLOBAL_SETTINGS_NEED_DARK_FONT, 0
        )
    }

    private fun addColorFlag(decorView: View, flag: Int) {
        // Passing flag as both value and mask turns those bits on and leaves every other bit as it
        // was.
        Optional.ofNullable(decorView.windowInsetsController).ifPresent { controller: WindowInsetsController ->
            controller.setSystemBarsAppearance(
                flag, flag
            )
        }
    }

    private fun changeStatusBarColor(
        decorView: View, isDarkColor: Boolean, isGrayColor: Boolean
    ) {
        // Dark and gray exclude each other: each branch clears the other bit before it sets its
        // own, and with neither, both bits are cleared.
        if (isDarkColor) {
            removeColorFlag(decorView, EXTENSION_APPEARANCE_GRAY_STATUS_BARS)
            addColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
        } else if (isGrayColor) {
            removeColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            addColorFlag(decorView, EXTENSION_APPEARANCE_GRAY_STATUS_BARS)
        } else {
            removeColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
            removeColorFlag(decorView, EXTENSION_APPEARANCE_GRAY_STATUS_BARS)
        }
    }

    private fun changeNavigationBarColor(decorView: View, isDarkColor: Boolean) {
        if (isDarkColor) {
            addColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        } else {
            removeColorFlag(decorView, WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS)
        }
    }

    private fun removeColorFlag(decorView: View, flag: Int) {
        // A value of 0 under the mask flag clears only those bits.
        Optional.ofNullable(decorView.windowInsetsController).ifPresent { controller: WindowInsetsController ->
            controller.setSystemBarsAppearance(
                0, flag
            )
        }
    }

    companion object {
        private const val GLOBAL_SETTINGS_NEED_DARK_STATUSBAR = "need_dark_statusbar"
        private const val GLOBAL_SETTINGS_NEED_DARK_NAVIGATIONBAR = "need_dark_navigationbar"
        /**
         * 1 shl 15 equals 32768, a single bit that serves as both value and mask.
         */
        private const val EXTENSION_APPEARANCE_GRAY_STATUS_BARS = 1 shl 15

        private const val GLOBAL_SETTINGS_NEED_DARK_FONT = "need_dark_font"
    }
}
