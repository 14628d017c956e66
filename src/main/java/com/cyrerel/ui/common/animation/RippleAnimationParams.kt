/*
 * Holds the timing and distance values for the ripple and can rebuild them from settings.
 * fromSetting looks up each value by name and falls back to the matching field of the params it is
 * given. Callers therefore pass in the values they want to use when a setting is absent.
 */
package com.cyrerel.ui.common.animation

import android.content.Context
import android.view.animation.Interpolator
import android.view.animation.PathInterpolator
import com.cyrerel.common.context.getSettingsInterpolator
import com.cyrerel.common.context.getSettingsInt
import com.cyrerel.common.context.getSettingsLong

data class RippleAnimationParams(
    val transitionDuration: Long = 650L,  // ms
    val interpolator: Interpolator = PathInterpolator(0.807f, 0.586f, 0.266f, 1.628f),
    val distanceUnit: Int = 50,
    val transitionDelay: Long = 6L, // ms
) {
    companion object {
        private var settingParams: RippleAnimationParams? = null
        fun fromSetting(context: Context, params: RippleAnimationParams) : RippleAnimationParams {
            // A non-null settingParams is returned as is and the passed params are ignored;
            // otherwise a null interpolator lookup falls back to params.interpolator.
            return settingParams ?: RippleAnimationParams(
                transitionDuration = context.getSettingsLong(name = "ripple_duration", default = params.transitionDuration),
                transitionDelay = context.getSettingsLong(name = "ripple_delay", default = params.transitionDelay),
                distanceUnit = context.getSettingsInt(name = "ripple_distance", default = params.distanceUnit),
                interpolator = context.getSettingsInterpolator(name = "ripple_interpolator") ?: params.interpolator
            )
        }
    }
}
