/*
 * Fetches the current wallpaper drawable. It builds a status key from the configuration's display
 * device type and the screen rotation, then maps that key to the flag passed to the framework
 * drawable call. The companion function creates a new helper on every call, so nothing is cached.
 */
package com.samsung.android.app.fentavex.common

import android.app.WallpaperManager
import android.app.semGetDrawable
import android.content.Context
import com.cyrerel.sdk.semDisplayDeviceType
import android.graphics.drawable.Drawable
import android.view.Surface

class WallpaperHelper(private val context: Context) {

    private val wallpaperManager: WallpaperManager = context.getSystemService(
        Context.WALLPAPER_SERVICE
    ) as WallpaperManager
    private val DIGIT_SHIFT = 1000

    private fun getWallpaperDrawable(): Drawable? {
        return wallpaperManager.semGetDrawable(getFlag(getCurrentStatusHashKey()))
    }

    // The key holds displayType * DIGIT_SHIFT + rotation angle
    private fun getFlag(key: Int): Int {
        // Dividing by DIGIT_SHIFT drops the rotation, since angles stay below 1000. Only display
        // type 0 gives 5. For example, type 1 with ROTATION_90 gives 1270, and 1270 / 1000 = 1, so
        // 17.
        return if ((key / DIGIT_SHIFT) == 0) 5 else 17
    }

    private fun getCurrentStatusHashKey(): Int {
        return (context.let {
            context.resources.configuration.semDisplayDeviceType.let {
                // Negative display types are clamped to 0 and therefore pick the same flag as type
                // 0.
                if (it < 0) 0 else it
            }
        }) * DIGIT_SHIFT + getRotateAngle()
    }

    private fun getRotateAngle(): Int = context.display?.let {
        // Angles run opposite to the Surface constants: ROTATION_90 maps to 270. With no display,
        // the angle is 0.
        when (it.rotation) {
            Surface.ROTATION_90 -> 270
            Surface.ROTATION_180 -> 180
            Surface.ROTATION_270 -> 90
            Surface.ROTATION_0 -> 0
            else -> 0
        }
    } ?: 0

    companion object {
        fun getWallpaperDrawable(context: Context): Drawable? {
            return WallpaperHelper(context).getWallpaperDrawable()
        }
    }
}
