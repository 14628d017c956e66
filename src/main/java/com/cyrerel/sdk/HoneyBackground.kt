package com.cyrerel.sdk

import android.annotation.SuppressLint
import android.content.res.Resources

/**
 * An interface for CyreRel background
 */
interface HoneyBackground {
    /**
     * The lint check is suppressed for blur method use in implementations of this method.
     */
    @SuppressLint("BlurMethodUsage")
    fun getBlurFactor(backgroundUtils: BackgroundUtils): Float
    fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int
    /**
     * The default returns a color resource id, not a resolved color value.
     */
    fun getDimColor(backgroundUtils: BackgroundUtils): Int = R.color.apps_dim_color
    /**
     * Zero by default, meaning no dim is applied.
     */
    fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float = 0f
    fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float

    /**
     * @return true, if it is going to apply wallpaper blur.
     */
    val needToUpdateProperty: Boolean
        get() = true
    /**
     * @return true, if it is going to apply transition dim color.
     */
    val needToUpdateDimColor: Boolean
        get() = true

    /**
     * @return true, if it is going to apply dim.
     */
    fun supportHomeUpDim(): Boolean = false
    /**
     * @return true, if it is going to apply blur.
     */
    fun supportHomeUpBlur(): Boolean = false

    /**
     * @return captured blur factor
     */
    val capturedBlurFactor : Float

    /**
     * Null by default, meaning no blur preset is supplied.
     */
    fun getBlurBackgroundPreset(res: Resources, backgroundUtils: BackgroundUtils): SemBlurInfoWrapper.PresetConfigure? = null
}
