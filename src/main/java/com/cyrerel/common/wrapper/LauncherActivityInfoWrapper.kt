/*
 * Forwards to the imported extension function semGetBadgedIconForIconTray on LauncherActivityInfo
 * and returns its drawable, adding no logging or exception wrapping.
 */
package com.cyrerel.common.wrapper

import android.content.pm.LauncherActivityInfo
import android.graphics.drawable.Drawable
import android.content.pm.semGetBadgedIconForIconTray

object LauncherActivityInfoWrapper {
    fun semGetBadgedIconForIconTray(
        info: LauncherActivityInfo,
        density: Int
    ): Drawable {
        return info.semGetBadgedIconForIconTray(density)
    }
}
