/*
 * Models each home-screen situation (plain home, open folder, edit, widget lists, selection, drag
 * and so on) as a singleton object of one sealed type, so callers can match on it exhaustively.
 * Each state answers the same questions: how strongly to blur and dim the wallpaper, how far the
 * blur reaches (max Y), which dim colour to use, whether a white background is allowed, and which
 * state to go back to or reapply. Callers pass in Resources and BackgroundUtils, and the answer
 * depends on their flags. Dim factors are integer resources divided by 100.0f to get fractions,
 * e.g. 60 becomes 0.6f.
 */
package com.cyrerel.sdk

import android.content.res.Configuration
import android.content.res.Resources
import androidx.annotation.ColorRes
import com.cyrerel.sdk.HoneyScreen.Name
import com.cyrerel.sdk.HoneyScreen.Name.HOME

/**
 * Every object uses HOME as its name. stateToBack and reapplyState default to Normal, and many
 * objects override reapplyState to point at themselves.
 */
sealed class HomeScreen(
    val name: Name = HOME,
    open val stateToBack: HoneyState = Normal,
    open val reapplyState: HoneyState = Normal
) : HoneyState {
    /**
     * True only for states that leave the wallpaper visible. Folder, edit, widget-list, sticker
     * and drag states turn it off.
     */
    open val supportWhiteBg = true
    /**
     * Zero by default. States that may show a captured blurred background set it to 1f, though a
     * state only uses it if its own getBlurFactor reads it.
     */
    override val capturedBlurFactor = 0f

    /**
     * The default is no blur. Select, AddWidget, ApplicationLaunch, StickerList and other states
     * without an override keep the wallpaper sharp.
     */
    override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
        return 0f
    }

    @ColorRes
    override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
        return R.color.normal_dim_color
    }

    /**
     * The default reach comes from a generic resource. Normal, OpenFolder and FolderSelect read
     * their own max-Y resources instead.
     */
    override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float {
        return getFloatTypeValue(
            res,
            R.integer.wallpaper_view_blur_max_y
        )
    }

    /**
     * The resting state: going back and reapplying both stay on Normal, and needToUpdateDimColor
     * is false.
     */
    object Normal : HomeScreen(), NormalMode, ScreenMaintainingMode {
        override val needToUpdateDimColor = false
        override val reapplyState = this
        override val stateToBack = this
        override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return getFloatTypeValue(
                res,
                R.integer.wallpaper_view_blur_normal_max_y
            )
        }
    }

    object OpenFolder : HomeScreen(), OpenFolderMode, FolderMode, ScreenMaintainingMode {
        override val supportWhiteBg = false
        override val reapplyState = this
        override val capturedBlurFactor = 1f

        /**
         * Uses the device's homeUpBlurFactor when BackgroundUtils asks for it, otherwise full
         * blur. For example, a homeUpBlurFactor of 0.4 gives 0.4, and without it the result is 1.
         */
        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                backgroundUtils.homeUpBlurFactor
            } else {
                1f
            }
        }

        /**
         * The branches are checked in order, so useDimForBlur beats the curve effect, which beats
         * the dim-only setting. Only the last branch tells dim-only folders apart from normal
         * folders.
         */
        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_appsBgDarken) / 100.0f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> if (backgroundUtils.isDimOnly)  {
                    res.getInteger(R.integer.config_folderBgDarkenDimOnly) / 100.0f
                } else {
                    res.getInteger(R.integer.config_homeFolderBgDarken) / 100.0f
                }
            }
        }

        /**
         * Scales the folder max-Y value by the current blur factor, so the blur reaches less far
         * as it weakens. With a homeUpBlurFactor of 0.5, the reach is half the folder resource
         * value.
         */
        override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return getBlurFactor(backgroundUtils) * getFloatTypeValue(
                res,
                R.integer.wallpaper_view_blur_folder_max_y
            )
        }

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
            return R.color.folder_dim_color
        }
    }

    /**
     * OpenPopupFolder : opened popup folder
     */
    object OpenPopupFolder : HomeScreen(), OpenFolderMode, PopupFolderMode, FolderMode

    /**
     * Keeps the default zero blur and Normal as the back state, but reapplies itself.
     */
    object Select : HomeScreen(), SelectMode, ScreenMaintainingMode {
        override val reapplyState = this
    }

    object Edit : HomeScreen(), ScreenMaintainingMode {
        override val supportWhiteBg = false
        override val reapplyState = this
        override val capturedBlurFactor = 1f

        /**
         * Blurs only when captured blur is supported and the home-up factor is in use. Then it
         * gives 1f × homeUpBlurFactor (0.7 gives 0.7); otherwise it falls back to the base value
         * of 0.
         */
        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.supportCapturedBlur && backgroundUtils.useHomeUpBlurFactor()) {
                capturedBlurFactor * backgroundUtils.homeUpBlurFactor
            } else super.getBlurFactor(backgroundUtils)
        }
        /**
         * When captured blur is supported (and useDimForBlur is off), the dim is 0. The
         * useDimForBlur branch and the non-dim-only branch read the same PageEdit resource.
         */
        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {

            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_PageEditBgDarken) / 100.0f
                backgroundUtils.supportCapturedBlur -> 0.0F
                else -> if (backgroundUtils.isDimOnly) {
                    res.getInteger(R.integer.config_PageEditBgDarkenDimOnly) / 100.0f
                } else {
                    res.getInteger(R.integer.config_PageEditBgDarken) / 100.0f
                }
            }
        }
    }

    /**
     * Mirrors Edit in blur and dim. It takes capturedBlurFactor from Edit, so the two always stay
     * equal.
     */
    object Grid : HomeScreen(), ScreenMaintainingMode {
        override val supportWhiteBg = false
        override val reapplyState = this
        override val capturedBlurFactor = Edit.capturedBlurFactor

        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.supportCapturedBlur && backgroundUtils.useHomeUpBlurFactor()) {
                capturedBlurFactor * backgroundUtils.homeUpBlurFactor
            } else super.getBlurFactor(backgroundUtils)
        }

        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {

            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_PageEditBgDarken) / 100.0f
                backgroundUtils.supportCapturedBlur -> 0.0F
                else -> if (backgroundUtils.isDimOnly) {
                    res.getInteger(R.integer.config_PageEditBgDarkenDimOnly) / 100.0f
                } else {
                    res.getInteger(R.integer.config_PageEditBgDarken) / 100.0f
                }
            }
        }
    }

    /**
     * Going back returns to Normal, while reapplying keeps the widget-adding state.
     */
    object AddWidget : HomeScreen(), AddWidgetMode {
        override val reapplyState: HoneyState = this
    }

    /**
     * Going back from adding a widget inside a folder returns to OpenFolder.
     */
    object AddWidgetFolder : HomeScreen(stateToBack = OpenFolder, reapplyState = OpenFolder), AddWidgetMode {
        override val supportWhiteBg = false
        override val reapplyState: HoneyState = this
    }

    /**
     * Going back returns to the popup folder, but reapplying falls to Normal rather than staying
     * here.
     */
    object AddWidgetPopupFolder : HomeScreen(stateToBack = OpenPopupFolder), AddWidgetMode,
        PopupFolderMode, FolderMode {
        override val reapplyState = Normal
    }

    /**
     * Fixed half blur, scaled by homeUpBlurFactor when that is in use (0.8 gives 0.4). It does not
     * refresh the dim colour.
     */
    object AppPicker : HomeScreen() {
        override val needToUpdateDimColor = false

        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                0.5f * backgroundUtils.homeUpBlurFactor
            } else {
                0.5f
            }
        }
    }

    /**
     * Going back from the widget list lands in Edit. In getDimFactor both the useDimForBlur branch
     * and the fallback read config_widgetListBgDarken, so only the curve effect changes the
     * result.
     */
    object WidgetList : HomeScreen(stateToBack = Edit), WidgetListMode {
        override val supportWhiteBg = false
        override val reapplyState: HoneyState = this
        override val capturedBlurFactor = 1f

        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                backgroundUtils.homeUpBlurFactor
            } else {
                1f
            }
        }

        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_widgetListBgDarken) / 100.0f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> res.getInteger(R.integer.config_widgetListBgDarken) / 100.0f
            }
        }

        /**
         * The blur preset is chosen by the shared getWidgetListBlurPreset, which the other
         * widget-list states also use.
         */
        override fun getBlurBackgroundPreset(
            res: Resources,
            backgroundUtils: BackgroundUtils
        ): SemBlurInfoWrapper.PresetConfigure? {
            return getWidgetListBlurPreset(res, backgroundUtils)
        }

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
            return R.color.widgetList_dim_color
        }
    }

    /**
     * Same blur, dim, preset and colour as WidgetList, but going back uses the default Normal
     * instead of Edit.
     */
    object CreateStackWidgetList : HomeScreen(), WidgetListMode {
        override val supportWhiteBg = false
        override val reapplyState: HoneyState = this
        override val capturedBlurFactor = 1f

        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                backgroundUtils.homeUpBlurFactor
            } else {
                capturedBlurFactor
            }
        }

        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_widgetListBgDarken) / 100.0f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> res.getInteger(R.integer.config_widgetListBgDarken) / 100.0f
            }
        }

        override fun getBlurBackgroundPreset(
            res: Resources,
            backgroundUtils: BackgroundUtils
        ): SemBlurInfoWrapper.PresetConfigure? {
            return getWidgetListBlurPreset(res, backgroundUtils)
        }

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
            return R.color.widgetList_dim_color
        }
    }

    /**
     * Going back returns to StackedWidgetEdit, the editor this list was opened from.
     */
    object EditStackWidgetList : HomeScreen(stateToBack = StackedWidgetEdit), WidgetListMode {
        override val supportWhiteBg = false
        override val reapplyState: HoneyState = this
        override val capturedBlurFactor = 1f

        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                backgroundUtils.homeUpBlurFactor
            } else {
                capturedBlurFactor
            }
        }

        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_widgetListBgDarken) / 100.0f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> res.getInteger(R.integer.config_widgetListBgDarken) / 100.0f
            }
        }

        override fun getBlurBackgroundPreset(
            res: Resources,
            backgroundUtils: BackgroundUtils
        ): SemBlurInfoWrapper.PresetConfigure? {
            return getWidgetListBlurPreset(res, backgroundUtils)
        }

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
            return R.color.widgetList_dim_color
        }
    }


    /**
     * Uses every default: no blur, HOME name, back and reapply both Normal.
     */
    object ApplicationLaunch : HomeScreen()

    /**
     * Sets capturedBlurFactor to 1f but keeps the base getBlurFactor, so its blur factor stays 0.
     */
    object StickerList : HomeScreen(), StickerListMode {
        override val supportWhiteBg = false
        override val reapplyState: HoneyState = this
        override val capturedBlurFactor = 1f
    }

    object StickerEdit : HomeScreen(), StickerEditMode {
        override val supportWhiteBg = false
        override val reapplyState = this
        override val capturedBlurFactor = 1f
    }

    /**
     * Going back returns to the popup folder. It keeps all base background values, including the
     * white background.
     */
    object PopupFolderSelect : HomeScreen(stateToBack = OpenPopupFolder), SelectMode,
        PopupFolderMode, FolderMode

    object FreeGridItemEdit : HomeScreen(), FreeEditMode {
        override val supportWhiteBg = false
        override val reapplyState = this
        override val capturedBlurFactor = 1f
    }

    /**
     * Blurs and dims like OpenFolder, with back to OpenFolder. Unlike OpenFolder, its max Y is not
     * scaled by the blur factor.
     */
    object FolderSelect : HomeScreen(stateToBack = OpenFolder), SelectMode, FolderMode {
        override val supportWhiteBg = false
        override val reapplyState = this
        override val capturedBlurFactor = 1f
        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                backgroundUtils.homeUpBlurFactor
            } else {
                capturedBlurFactor
            }
        }

        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_homeFolderBgDarken) / 100.0f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> if (backgroundUtils.isDimOnly)  {
                    res.getInteger(R.integer.config_folderBgDarkenDimOnly) / 100.0f
                } else {
                    res.getInteger(R.integer.config_homeFolderBgDarken) / 100.0f
                }
            }
        }

        override fun getMaxY(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return getFloatTypeValue(
                res,
                R.integer.wallpaper_view_blur_folder_max_y
            )
        }

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
            return R.color.folder_dim_color
        }
    }

    /**
     * While dragging, the blur is half strength (scaled by homeUpBlurFactor when in use) and the
     * dim colour is left unchanged.
     */
    object Drag : HomeScreen() {
        override val needToUpdateDimColor = false
        override val supportWhiteBg = false
        override val capturedBlurFactor = 1f
        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                0.5f * backgroundUtils.homeUpBlurFactor
            } else {
                0.5f
            }
        }
    }

    /**
     * Its dim comes from the stacked-widget resource on both the useDimForBlur and fallback paths,
     * so only the curve effect changes it.
     */
    object StackedWidgetEdit : HomeScreen(), EditWidgetMode {
        override val supportWhiteBg = false
        override val reapplyState: HoneyState = this
        override val capturedBlurFactor = 1f

        override fun getBlurFactor(backgroundUtils: BackgroundUtils): Float {
            return if (backgroundUtils.useHomeUpBlurFactor()) {
                backgroundUtils.homeUpBlurFactor
            } else {
                capturedBlurFactor
            }
        }

        override fun getDimFactor(res: Resources, backgroundUtils: BackgroundUtils): Float {
            return when {
                backgroundUtils.useDimForBlur() -> res.getInteger(R.integer.config_stackedWidgetEditBgDarken) / 100.0f
                backgroundUtils.isCurveEffectNeeded -> backgroundUtils.curveEffectDimFactor
                else -> res.getInteger(R.integer.config_stackedWidgetEditBgDarken) / 100.0f
            }
        }

        override fun getBlurBackgroundPreset(
            res: Resources,
            backgroundUtils: BackgroundUtils
        ): SemBlurInfoWrapper.PresetConfigure? {
            // A preset is returned only when neither home-up factor is in use and a curve effect
            // is needed; otherwise it is null.
            return if (!backgroundUtils.useHomeUpBlurFactor() && !backgroundUtils.useHomeUpDimFactor()
                && backgroundUtils.isCurveEffectNeeded) {
                // uiMode packs several fields together, so it is masked to read the night bits.
                // NIGHT_YES picks the dark preset, and any other value picks the light one.
                if ((res.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES) {
                    SemBlurInfoWrapper.BLUR_BG_REGULAR_DARK
                } else {
                    SemBlurInfoWrapper.BLUR_BG_REGULAR_LIGHT
                }
            } else {
                null
            }
        }

        override fun getDimColorResourceId(backgroundUtils: BackgroundUtils): Int {
            return R.color.stacked_widget_edit_dim_color
        }
    }


    /**
     * No object passes a name, so every state reports HOME here.
     */
    override val screenName: Name
        get() = name
}
