// Stands in for the SystemUI-shared launcher WindowManagerWrapper: the focused display (the default display here,
// no vendor focus tracking) and the wallpaper animation and taskbar queries of the window manager.
package com.android.systemui.shared.launcher

import android.view.Display
import android.view.IRemoteAnimationRunner

class WindowManagerWrapper private constructor() {
    var isWallpaperAnimationRunning = false
        private set

    val focusedDisplayId: Int get() = Display.DEFAULT_DISPLAY

    fun startWallpaperAnimation(runner: IRemoteAnimationRunner?, type: Int) { isWallpaperAnimationRunning = runner != null }
    fun finishWallpaperAnimation(runner: IRemoteAnimationRunner?) { isWallpaperAnimationRunning = false }
    fun hasTaskbarTarget(): Boolean = false

    companion object {
        private val instance = WindowManagerWrapper()

        @JvmStatic fun getInstance() = instance
    }
}
