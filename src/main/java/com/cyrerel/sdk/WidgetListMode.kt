/*
 * Gives widget list modes a default blur preset, chosen from background settings and the system
 * night mode.
 */
package com.cyrerel.sdk

import android.content.res.Configuration
import android.content.res.Resources

interface WidgetListMode: LandEditBlockMode {

    fun getWidgetListBlurPreset(res: Resources, backgroundUtils: BackgroundUtils) : SemBlurInfoWrapper.PresetConfigure? {
        // A preset comes back only when the home-up blur and dim factors are both off and the
        // curve effect is needed; otherwise the result is null.
        return if (!backgroundUtils.useHomeUpBlurFactor() && !backgroundUtils.useHomeUpDimFactor() && backgroundUtils.isCurveEffectNeeded) {
            if ((res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_YES) {
                SemBlurInfoWrapper.BLUR_BG_REGULAR_DARK
            } else {
                SemBlurInfoWrapper.BLUR_BG_REGULAR_LIGHT
            }
        } else {
            null
        }
    }
}
