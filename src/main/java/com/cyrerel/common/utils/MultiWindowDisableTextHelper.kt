/*
 * Picks the message shown when an app cannot be opened in multi-window. getDisableText checks
 * conditions in a fixed order: first an active Wi-Fi display on devices with three-split mode,
 * then any of three global power or emergency settings equal to 1, then tablet versus phone. The
 * first condition that matches decides which string resource is returned.
 */
package com.cyrerel.common.utils

import android.content.Context
import android.hardware.display.DisplayManager
import android.hardware.display.SemWifiDisplayStatus
import com.cyrerel.common.R
import com.cyrerel.common.Rune
import com.cyrerel.sdk.GlobalSettingKeys
import com.cyrerel.sdk.semGetWifiDisplayStatus
import com.cyrerel.sdk.source.GlobalSettingsDataSource
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import android.hardware.display.semGetWifiDisplayStatus

@Singleton
class MultiWindowDisableTextHelper @Inject constructor(
    @ApplicationContext private val context: Context,
    private val settingsDataSource: GlobalSettingsDataSource,
) {

    private fun isWifiDisplayConnected(): Boolean {
        val displayManager: DisplayManager =
            context.getSystemService(Context.DISPLAY_SERVICE) as DisplayManager
        // A null status counts as not connected.
        val status: SemWifiDisplayStatus? = displayManager.semGetWifiDisplayStatus()
        // 2: wifi display connected
        return status?.activeDisplayState == 2
    }
    private fun isMultiWindowDisabled(): Boolean {
        // Any one of the three settings being 1 is enough to choose the generic cannot-use text.
        return settingsDataSource.get(GlobalSettingKeys.MINIMAL_BATTERY_USE).value == 1 ||
                settingsDataSource.get(GlobalSettingKeys.EMERGENCY_MODE).value == 1 ||
                settingsDataSource.get(GlobalSettingKeys.ULTRA_POWER_SAVING_MODE).value == 1
    }
    fun getDisableText(): CharSequence {
        return when {
            // Because of the order, the Wi-Fi display text wins even when a power-saving mode is
            // also on.
            isWifiDisplayConnected() && Rune.SUPPORT_THREE_SPLIT_MODE -> {
                context.resources.getText(R.string.multi_window_guide_text_disable_multiwindow_phone_by_smartview)
            }

            isMultiWindowDisabled() -> {
                context.resources.getText(R.string.cant_use_this_app_in_multiwindow)
            }

            Rune.SUPPORT_TABLET_TYPE -> {
                context.resources.getText(R.string.multi_window_guide_text_disable_multiwindow_tablet_by_hot)
            }

            else -> {
                context.resources.getText(R.string.multi_window_guide_text_disable_multiwindow_phone_by_hot)
            }
        }
    }
}
