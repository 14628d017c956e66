/*
 * Picks one set of app transition timings, interpolators and feature flags for the whole app and
 * hands it out through params. The nested TransitionParams holds shared constants and defaults.
 * Each subclass overwrites the durations and the widget close interpolator in its init block, then
 * calls initAnimationOptions to set its flags. The params getter starts from the high-end set,
 * swaps it once a device tier is known, and returns the cached choice after that.
 */
package com.cyrerel.transition.data

import android.view.animation.Interpolator
import android.view.animation.LinearInterpolator
import android.view.animation.PathInterpolator
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.performance.DevicePerfInfo
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class AppTransitionParams @Inject constructor() : LogTag {

    override val TAG = "AppTransitionParams"

    abstract class TransitionParams {
        abstract val type: String

        companion object {
            const val INVALID_VALUE = -1
            const val NO_MATCHING_ID = Int.MIN_VALUE
            const val MAX_NUM_TASKS = 5

            val LINEAR: Interpolator = LinearInterpolator()
            /**
             * Fixed at 250 ms for every tier, unlike the per-tier durations below.
             */
            const val CLOSING_TRANSITION_DURATION_MS: Long = 250 /* 250 ms */
            // For status bar animations
            const val STATUS_BAR_TRANSITION_PRE_DELAY = 96
            const val STATUS_BAR_TRANSITION_DURATION = 120
        }

        /**
         * These stay zero until a subclass init assigns them, and each shown subclass assigns all
         * nine.
         */
        var WINDOW_OPEN_DURATION_MS: Long = 0
        var WINDOW_CLOSE_DURATION_MS: Long = 0
        var WALLPAPER_OPEN_DURATION_MS: Long = 0
        var WALLPAPER_CLOSE_DURATION_MS: Long = 0
        var CONTENT_OPEN_DURATION_MS: Long = 0
        var CONTENT_CLOSE_DURATION_MS: Long = 0
        var APP_ENTER_WINDOW_ALPHA_DURATION: Long = 0
        var APP_EXIT_WINDOW_ALPHA_DURATION: Long = 0
        var WIDGET_WINDOW_ALPHA_DURATION: Long = 0

        var APP_OPEN_POSITION_INTERPOLATOR = PathInterpolator(0.33f, 0f, 0f, 1f)
        var APP_CLOSE_POSITION_INTERPOLATOR = PathInterpolator(0.33f, 0f, 0.1f, 1f)

        var APP_OPEN_WINDOW_ALPHA_INTERPOLATOR = PathInterpolator(0.33f, 0f, 0f, 1f)
        var APP_CLOSE_WINDOW_ALPHA_INTERPOLATOR = PathInterpolator(0.83f, -0.32f, 0.02f, 1.36f)

        var WIDGET_OPEN_WINDOW_RADIUS_INTERPOLATOR = PathInterpolator(0.33f, 0.0f, 0.0f, 1.0f)
        /**
         * Has no default, so every subclass must assign it in init; reading it before then throws
         * UninitializedPropertyAccessException.
         */
        lateinit var WIDGET_CLOSE_WINDOW_ALPHA_INTERPOLATOR_KEY: Interpolator

        var BG_OUTLINE_OFFSET = 50
        var BG_OUTLINE_OFFSET_LOWER_BOUND = 0.9f
        var BG_OUTLINE_OFFSET_UPPER_BOUND = 1f
        var APP_OPEN_FG_ALPHA_LOWER_BOUND = 0.02f
        var APP_OPEN_FG_ALPHA_UPPER_BOUND = 0.15f
        var APP_CLOSE_FG_ALPHA_LOWER_BOUND = 0.1f
        var APP_CLOSE_FG_ALPHA_UPPER_BOUND = 0.3f
        var WIDGET_OPEN_WINDOW_RADIUS_FROM = 20f
        var WIDGET_OPEN_WINDOW_RADIUS_TO = 26f

        var floatingIconViewEnabled = false
        var appAdaptiveIconAnimEnabled = false
        var wallpaperScaleAnimEnabled = false

        /**
         * The flags come from the concrete class of the argument: high-end turns on all three,
         * low-end turns on the floating icon and wallpaper scale only, and lowest-end turns off
         * all three. Subclasses pass this from init, so the flags describe the instance itself.
         */
        open fun initAnimationOptions(params: TransitionParams) {
            appAdaptiveIconAnimEnabled = params is HighEndTransitionParams
            floatingIconViewEnabled = params !is LowestEndTransitionParams
            wallpaperScaleAnimEnabled = params is HighEndTransitionParams ||
                    params is LowEndTransitionParams
        }
    }

    /**
     * Used while no tier has been chosen, so early callers get high-end values.
     */
    private var currentParams: TransitionParams = HighEndTransitionParams()
    private var isInitiated: Boolean = false

    /**
     * With the floating feature on, the first call settles the choice: "LowEnd" or "LowestEnd"
     * replaces the default, and any other string keeps high-end. Otherwise the getter keeps
     * returning the default until the device level is not -1. Level 0 then picks lowest-end, 2
     * builds a fresh high-end set, and any other level, such as 1, keeps the current set.
     */
    val params: TransitionParams get() {
        if (isInitiated) return currentParams
        if (Rune.SUPPORT_ANIMATION_TYPE_FLOATING_FEATURE) {
            isInitiated = true
            when (Rune.APP_TRANSITION_ANIMATION_TYPE) {
                "LowEnd" -> currentParams = LowEndTransitionParams()
                "LowestEnd" -> currentParams = LowestEndTransitionParams()
                else -> {}
            }
        } else {
            // -1 means the performance level is not known yet
            if (DevicePerfInfo.devicePerfLevel != -1) {
                isInitiated = true
                when (DevicePerfInfo.devicePerfLevel) {
                    0 -> currentParams = LowestEndTransitionParams()
                    2 -> currentParams = HighEndTransitionParams()
                    else -> {}
                }
            }
        }

        // Logs only on the call that settles the choice, because later calls return at the first
        // check.
        if (isInitiated) {
            info("init appTransitionParams - ${currentParams.type}")
        }

        return currentParams
    }

}
