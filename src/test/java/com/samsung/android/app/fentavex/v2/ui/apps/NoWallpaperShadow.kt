package com.samsung.android.app.fentavex.v2.ui.apps

import android.app.WallpaperManager
import android.graphics.drawable.Drawable
import android.view.Display
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowContextImpl
import org.robolectric.shadows.ShadowDisplay

/**
 * The wallpaper service of a device without a wallpaper: Robolectric's own WallpaperManager shadow
 * names a class that the SDK 35 runtime lacks, so the screens that preview the wallpaper use this one.
 */
@Implements(WallpaperManager::class)
class NoWallpaperShadow {
    @Implementation
    fun getDrawable(which: Int): Drawable? = null
}

/**
 * Robolectric's activity contexts have no display; on a device they show on the default one, which
 * the wallpaper previews read for the rotation.
 */
@Implements(className = ShadowContextImpl.CLASS_NAME)
class DisplayContextShadow : ShadowContextImpl() {
    @Implementation
    fun getDisplay(): Display = ShadowDisplay.getDefaultDisplay()
}
