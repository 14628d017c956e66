/*
 * Middle tier, with 250 ms window, wallpaper and content durations, 100 ms enter alpha and 200 ms
 * widget alpha. Its init ends with initAnimationOptions(this), which keeps the floating icon and
 * wallpaper scale on and the adaptive icon off.
 */
package com.cyrerel.transition.data

import android.view.animation.PathInterpolator

class LowEndTransitionParams: AppTransitionParams.TransitionParams() {
    override val type: String = "LowEnd"

    init {
        WINDOW_OPEN_DURATION_MS = 250L
        WINDOW_CLOSE_DURATION_MS =  250L
        WALLPAPER_OPEN_DURATION_MS =  250L
        WALLPAPER_CLOSE_DURATION_MS =  250L
        CONTENT_OPEN_DURATION_MS =  250L
        CONTENT_CLOSE_DURATION_MS =  250L
        APP_ENTER_WINDOW_ALPHA_DURATION =  100L
        APP_EXIT_WINDOW_ALPHA_DURATION =  250L
        WIDGET_WINDOW_ALPHA_DURATION = 200L

        WIDGET_CLOSE_WINDOW_ALPHA_INTERPOLATOR_KEY =
            PathInterpolator(0.33f, 0f, 0.1f, 1f)

        initAnimationOptions(this)
    }
}
