/*
 * Describes the background blur and dim of the recents screen in its Transition, Normal and
 * NormalLand states. The base class reads max Y from resources, borrows the blur preset from
 * AppScreen.Normal, uses the home-up blur factor when backgroundUtils enables it, and derives dim
 * from percentage resources. Transition instead takes HomeScreen.Normal's max Y and turns blur and
 * dim off.
 */
package com.cyrerel.sdk

import android.content.res.Resources

/**
 * name defaults to RECENTS and each object here uses that default, so their screenName is RECENTS.
 */
sealed class RecentScreen(
    val name: HoneyScreen.Name = HoneyScreen.Name.RECENTS
) : HoneyState {
    override val needToUpdateProperty : Boolean = false
    /**
     * No object overrides these two values, so every state shares them.
     */
    override val capturedBlurFactor = 1f
    override val screenName = name
    override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float {
        return getFloatTypeValue(res, R.integer.wallpaper_view_blur_max_y)
    }

    override fun getBlurBackgroundPreset(
        res: Resources, backgroundUtils: BackgroundUtils
    ): SemBlurInfoWrapper.PresetConfigure? {
        return AppScreen.Normal.getBlurBackgroundPreset(res, backgroundUtils)
    }

    override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
        // Blur is full, at 1, unless backgroundUtils opts into the home-up factor.
        return if (backgroundUtils.useHomeUpBlurFactor()) {
            backgroundUtils.homeUpBlurFactor
        } else {
            1f
        }
    }

    override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
        // The useDimForBlur branch and the final else read the same resource. The curve-effect
        // branch returns its factor directly and skips the division below.
        val dimAlpha = if (backgroundUtils.useDimForBlur()) {
            res.getInteger(R.integer.config_appsBgDarken)
        } else if (backgroundUtils.isCurveEffectNeeded) {
            return backgroundUtils.curveEffectDimFactor
        } else if (backgroundUtils.isDimOnly) {
            res.getInteger(R.integer.config_appsBgDarkenDimOnly)
        } else {
            res.getInteger(R.integer.config_appsBgDarken)
        }
        // Resource values are percentages, so 40, for example, becomes 0.4.
        return dimAlpha / 100f
    }

    override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
        return R.color.apps_dim_color
    }

    override fun supportHomeUpBlur(): Boolean = true

    /**
     * Transition reuses HomeScreen.Normal's max Y and sets both blur and dim to 0, so the recents
     * background stays clear while it runs.
     */
    object Transition : RecentScreen(), SearchableMode {
        override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return HomeScreen.Normal.getMaxY(res, backgroundUtils)
        }

        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return 0f
        }

        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return 0f
        }
    }

    /***
     * [Normal] uses [NormalMode].
     */
    object Normal : RecentScreen(), NormalMode

    /**
     * NormalLand inherits all base behaviour and, unlike Normal, does not implement NormalMode.
     */
    object NormalLand : RecentScreen() {
    }
}
