/*
 * Replaces the platform wallpaper service for the shadowed screens.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.app.WallpaperManager
import android.graphics.drawable.Drawable
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements

/**
 * The wallpaper service of a device without a wallpaper: Robolectric's own WallpaperManager shadow
 * names a class that the SDK 35 runtime lacks, so the screens that preview the wallpaper use this one.
 */
@Implements(WallpaperManager::class)
class NoWallpaperShadow {
    /**
     * Returns null for every `which` value, so previews always find no wallpaper drawable.
     */
    @Implementation
    fun getDrawable(which: Int): Drawable? = null
}

