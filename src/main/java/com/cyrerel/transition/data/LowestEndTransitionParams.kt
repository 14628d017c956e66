/*
 * Shortest tier, at half the low-end timings: 125 ms main durations, 50 ms enter alpha and 100 ms
 * widget alpha. Then initAnimationOptions(this) turns off the floating icon, adaptive icon and
 * wallpaper scale animations.
 */
package com.cyrerel.transition.data

import android.view.animation.PathInterpolator

class LowestEndTransitionParams: AppTransitionParams.TransitionParams() {
    override val type: String = "LowestEnd"

    init {
        WINDOW_OPEN_DURATION_MS = 125L
        WINDOW_CLOSE_DURATION_MS =  125L
        WALLPAPER_OPEN_DURATION_MS =  125L
        WALLPAPER_CLOSE_DURATION_MS =  125L
        CONTENT_OPEN_DURATION_MS =  125L
        CONTENT_CLOSE_DURATION_MS =  125L
        APP_ENTER_WINDOW_ALPHA_DURATION =  50L
        APP_EXIT_WINDOW_ALPHA_DURATION =  125L
        WIDGET_WINDOW_ALPHA_DURATION = 100L

        WIDGET_CLOSE_WINDOW_ALPHA_INTERPOLATOR_KEY =
            PathInterpolator(0.33f, 0f, 0.1f, 1f)

        initAnimationOptions(this)
    }
}
