/*
 * Models each apps-screen state as a singleton of one sealed class and works out its background
 * dim colour, dim factor, blur factor, blur extent and blur preset from the flags and factors a
 * BackgroundUtils exposes. The base class holds the shared rules, and each object overrides only
 * where it differs, such as the folder states taking folder dim colours and darkening values.
 * Every object keeps the default APPS screen name, and reapplyState gives the state each object
 * names for reapplying, which is Normal unless overridden.
 */
package com.cyrerel.sdk

import android.content.res.Configuration
import android.content.res.Resources

sealed class AppScreen(
    val name: HoneyScreen.Name = HoneyScreen.Name.APPS,
    open val reapplyState: HoneyState = Normal,
) : HoneyState {
    override val screenName: HoneyScreen.Name
        get() = name

    /**
     * Every state uses the apps dim colour except FolderSelect and OpenFolder, which override it
     * with the folder colour.
     */
    override fun getDimColorResourceId(backgroundUtils: BackgroundUtils) = R.color.apps_dim_color

    // Home-up and curve-effect factors are already fractions; resource values are percentages.
    override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float =
        when {
            // The branches are tried in order, so dim-for-blur wins over home-up dim, which wins
            // over the curve effect; a resource value of 60 gives 0.6f.
            backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_PageEditBgDarken) / 100f
            backgroundUtils.useHomeUpDimFactor() -> backgroundUtils.homeUpDimFactor
            backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
            else -> (if (backgroundUtils.isDimOnly)
                res.getInteger(R.integer.config_appsBgDarkenDimOnly) else
                res.getInteger(R.integer.config_appsBgDarken)) / 100f
        }

    /**
     * Without home-up blur, the blur is a fixed 2f.
     */
    override fun getBlurFactor(backgroundUtils: BackgroundUtils) =
        if (backgroundUtils.useHomeUpBlurFactor()) {
            backgroundUtils.homeUpBlurFactor
        } else {
            2f
        }

    /**
     * A constant that no BackgroundUtils flag or subclass changes.
     */
    override val capturedBlurFactor: Float
        get() = 2f

    /**
     * Calls getBlurFactor virtually, so a subclass override changes the result; without home-up
     * blur the normal extent is subtracted, so a factor of 2f, a max of 10 and a normal max of 5
     * give 2*10-5 = 15.
     */
    override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float =
        if (backgroundUtils.useHomeUpBlurFactor()) {
            (getBlurFactor(backgroundUtils) * getFloatTypeValue(res, R.integer.wallpaper_view_blur_max_y))
        } else {
            (getBlurFactor(backgroundUtils) * getFloatTypeValue(res, R.integer.wallpaper_view_blur_max_y) -
                getFloatTypeValue(res, R.integer.wallpaper_view_blur_normal_max_y))
        }

    /**
     * Returns a preset only when neither home-up factor is in use and the curve effect is needed;
     * in every other case it returns null.
     */
    override fun getBlurBackgroundPreset(res: Resources, backgroundUtils: BackgroundUtils): SemBlurInfoWrapper.PresetConfigure? =
        if (!backgroundUtils.useHomeUpBlurFactor() && !backgroundUtils.useHomeUpDimFactor() && backgroundUtils.isCurveEffectNeeded) {
            // Masks uiMode so that only the night bits choose dark over light.
            if (res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES) {
                SemBlurInfoWrapper.BLUR_BG_REGULAR_DARK
            } else {
                SemBlurInfoWrapper.BLUR_BG_REGULAR_LIGHT
            }
        } else {
            null
        }

    /**
     * Returns itself as reapplyState, takes its dim colour from the home-up settings and allows
     * both home-up dim and home-up blur.
     */
    object Normal : AppScreen(), NormalMode, ScreenMaintainingMode, MaintainingUIMode {
        override val reapplyState: Normal = Normal

        override fun getDimColor(backgroundUtils: BackgroundUtils): Int {
            return backgroundUtils.homeUpDimColor
        }

        override fun supportHomeUpDim(): Boolean {
            return true
        }

        override fun supportHomeUpBlur(): Boolean {
            return true
        }
    }

    /**
     * Passes Normal explicitly as its reapplyState; it overrides supportHomeUpDim but not
     * supportHomeUpBlur.
     */
    object Drag : AppScreen(reapplyState = Normal) {
        override fun getDimColor(backgroundUtils: BackgroundUtils): Int {
            return backgroundUtils.homeUpDimColor
        }

        override fun supportHomeUpDim(): Boolean {
            return true
        }
    }
    object Select : AppScreen(), SelectMode, ScreenMaintainingMode {
        override val reapplyState: Select = Select

        override fun getDimColor(backgroundUtils: BackgroundUtils): Int {
            // Delegates to Normal, so this state always shows Normal's dim colour.
            return Normal.getDimColor(backgroundUtils)
        }

        override fun supportHomeUpDim(): Boolean {
            return true
        }

    }

    object FolderSelect : AppScreen(), SelectMode, FolderMode, ScreenMaintainingMode, MaintainingUIMode {
        override val reapplyState: FolderSelect = FolderSelect

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils) = R.color.folder_dim_color

        /**
         * Unlike the base, it has no home-up dim branch, uses the apps darkening under
         * dim-for-blur and otherwise takes the folder darkening values.
         */
        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float =
            when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_appsBgDarken) / 100f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> (if (backgroundUtils.isDimOnly)
                    res.getInteger(R.integer.config_folderBgDarkenDimOnly) else
                    res.getInteger(R.integer.config_appsFolderBgDarken)) / 100f
            }

        override fun getBlurFactor(backgroundUtils: BackgroundUtils) =
            if (backgroundUtils.useHomeUpBlurFactor()) {
                // With captured blur, the home-up factor is used as it is; without it, the factor
                // is doubled, so 0.5f becomes 0.5f or 1f.
                backgroundUtils.homeUpBlurFactor * if (backgroundUtils.supportCapturedBlur) {1f} else {2f}
            } else {
                2f
            }
    }

    /**
     * Keeps the default reapplyState of Normal.
     */
    object OpenPopupFolder : AppScreen(), OpenFolderMode, PopupFolderMode, FolderMode {
        override fun getDimColor(backgroundUtils: BackgroundUtils): Int {
            return backgroundUtils.homeUpDimColor
        }

        override fun supportHomeUpDim(): Boolean {
            return true
        }
    }
    object PopupFolderSelect : AppScreen(), SelectMode, PopupFolderMode, FolderMode {
        override fun getDimColor(backgroundUtils: BackgroundUtils): Int {
            return Normal.getDimColor(backgroundUtils)
        }

        override fun supportHomeUpDim(): Boolean {
            return true
        }

    }

    object Grid : AppScreen(), ScreenMaintainingMode {
        override val reapplyState: Grid = Grid

        /**
         * Gives the page-edit darkening as a fraction in every case except the curve effect,
         * whatever isDimOnly says, and never uses the home-up dim factor.
         */
        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float =
            when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_PageEditBgDarken) / 100f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> (if (backgroundUtils.isDimOnly)
                    res.getInteger(R.integer.config_PageEditBgDarken) else
                    res.getInteger(R.integer.config_PageEditBgDarken)) / 100f
            }
    }
    object AddWidget : AppScreen(), AddWidgetMode, OtherScreenReferenceMode {
        /**
         * Reapplies itself.
         */
        override val reapplyState: HoneyState = AddWidget
    }
    object AddWidgetFolder : AppScreen(
        reapplyState = OpenFolder,
    ), AddWidgetMode, OtherScreenReferenceMode {
        override val reapplyState: HoneyState = AddWidgetFolder
    }
    object AddWidgetPopupFolder : AppScreen(), AddWidgetMode, PopupFolderMode, FolderMode, OtherScreenReferenceMode {
        /**
         * Reapplies Normal rather than any folder state.
         */
        override val reapplyState: HoneyState = Normal
    }

    object OpenFolder : AppScreen(), OpenFolderMode, FolderMode, ScreenMaintainingMode, MaintainingUIMode {
        override val reapplyState: HoneyState = OpenFolder

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils) = R.color.folder_dim_color

        /**
         * Follows the same rules as FolderSelect's dim factor.
         */
        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float =
            when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_appsBgDarken) / 100f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> (if (backgroundUtils.isDimOnly)
                    res.getInteger(R.integer.config_folderBgDarkenDimOnly) else
                    res.getInteger(R.integer.config_appsFolderBgDarken)) / 100f
            }

        override fun getBlurFactor(backgroundUtils: BackgroundUtils) =
            if(backgroundUtils.useHomeUpBlurFactor()) {
                super.getBlurFactor(backgroundUtils)
            } else if (backgroundUtils.useHomeUpBlurFactor()) {
                1f
            } else {
                super.getBlurFactor(backgroundUtils)
            }

    }
    /**
     * Reapplies itself.
     */
    object CleanUp : AppScreen(), ScreenMaintainingMode {
        override val reapplyState: CleanUp = CleanUp
    }
}
