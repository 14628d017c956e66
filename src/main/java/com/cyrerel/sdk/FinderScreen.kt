/*
 * Sets the finder screen's background: blur factor, blur preset, dim factor, max Y and dim color.
 * Blur follows the home-up factor when that is in use, while dimming and max Y are delegated to
 * AppScreen.Normal. Normal is the only concrete state.
 */
package com.cyrerel.sdk

import android.content.res.Configuration
import android.content.res.Resources

sealed class FinderScreen(
    val name: HoneyScreen.Name = HoneyScreen.Name.FINDER
) : HoneyState {

    override val screenName: HoneyScreen.Name
        get() = name

    override fun getBlurFactor(backgroundUtils: BackgroundUtils) =
        if (backgroundUtils.useHomeUpBlurFactor()) {
            backgroundUtils.homeUpBlurFactor
        } else {
            2f
        }

    override val capturedBlurFactor: Float = 2f

    /**
     * Returns a preset only when neither home-up blur nor home-up dim applies and a curve effect
     * is needed; the night-mode bits then choose the dark or light preset.
     */
    override fun getBlurBackgroundPreset(
        res: Resources, backgroundUtils: BackgroundUtils
    ): SemBlurInfoWrapper.PresetConfigure? =
        if (!backgroundUtils.useHomeUpBlurFactor() &&
            !backgroundUtils.useHomeUpDimFactor() &&
            backgroundUtils.isCurveEffectNeeded
        ) {
            if (res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK ==
                Configuration.UI_MODE_NIGHT_YES
            ) SemBlurInfoWrapper.BLUR_BG_REGULAR_DARK else SemBlurInfoWrapper.BLUR_BG_REGULAR_LIGHT
        } else {
            null
        }

    /**
     * Delegating keeps dimming the same as the normal apps screen.
     */
    override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils) =
        AppScreen.Normal.getDimFactor(res, backgroundUtils)

    override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils) =
        AppScreen.Normal.getMaxY(res, backgroundUtils)

    override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
        return R.color.apps_dim_color
    }

    object Normal : FinderScreen(), NormalMode
}
