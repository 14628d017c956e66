/*
 * Longest tier, with 350 ms window, wallpaper and content durations, 200 ms enter alpha and 300 ms
 * widget alpha, plus its own widget close curve. Calling initAnimationOptions(this) last turns on
 * all three animation flags.
 */
package com.cyrerel.transition.data

import android.view.animation.PathInterpolator

class HighEndTransitionParams: AppTransitionParams.TransitionParams() {
    override val type: String = "HighEnd"

    init {
        WINDOW_OPEN_DURATION_MS = 350L
        WINDOW_CLOSE_DURATION_MS =  350L
        WALLPAPER_OPEN_DURATION_MS =  350L
        WALLPAPER_CLOSE_DURATION_MS =  350L
        CONTENT_OPEN_DURATION_MS =  350L
        CONTENT_CLOSE_DURATION_MS =  350L
        APP_ENTER_WINDOW_ALPHA_DURATION =  200L
        APP_EXIT_WINDOW_ALPHA_DURATION =  350L
        WIDGET_WINDOW_ALPHA_DURATION = 300L

        WIDGET_CLOSE_WINDOW_ALPHA_INTERPOLATOR_KEY =
            PathInterpolator(0.17f, 0.17f, 0.1f, 1f)

        initAnimationOptions(this)
    }
}
