/*
 * Turns an integer mode and, for some values, a progress number on a 0 to 100 scale into animation
 * parameters: spring stiffness and damping, scales, durations, a blur flag, a translation and
 * curve control values. Modes 0 to 3 mostly return fixed preset constants, mode 4 mostly derives
 * the value from progress, and any other mode falls back to a default. The object holds no state,
 * so each getter is independent and can be called in any order. For several progress-driven
 * values, private fine-tune helpers shrink the span while progress is below 50, so the lower half
 * covers a narrow band and the value jumps at 50.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

object SimpleTuningLogic {
    /**
     * Progress is divided by this Float, so integer progress becomes a fraction where 100 gives
     * the full span; progress is not clamped, so values outside 0 to 100 extrapolate past the MIN
     * and MAX bounds.
     */
    private const val PROGRESS_MAX = 100f
    private const val HOME_DURATION_FACTOR = 300
    private const val HOME_SCALE_MIN = 0.85f
    private const val HOME_SCALE_MAX = 0.95f
    private const val HOME_DURATION_MIN = 300
    private const val HOME_DURATION_MAX = 700
    private const val WALLPAPER_SCALE_MIN = 1.1f
    private const val WALLPAPER_SCALE_MAX = 1.3f
    private const val WALLPAPER_DURATION_FACTOR = 900
    private const val WALLPAPER_DURATION_MIN = 300
    private const val WALLPAPER_DURATION_MAX = 1300
    /**
     * These icon-move bounds are shared by the X and Y getters, so in mode 4 both axes get
     * identical values.
     */
    private const val ICON_MOVE_DAMPING_MIN = 0.78f
    private const val ICON_MOVE_DAMPING_MAX = 0.99f
    private const val DAMPING_FACTOR = 0.05f
    private const val STIFFNESS_FACTOR = 450f
    private const val ICON_MOVE_STIFFNESS_MIN = 50f
    private const val ICON_MOVE_STIFFNESS_MAX = 600f
    private const val ICON_SCALE_DAMPING_MIN = 0.68f
    private const val ICON_SCALE_DAMPING_MAX = 0.99f
    private const val ICON_SCALE_DAMPING_FACTOR = 0.2f
    private const val ICON_SCALE_STIFFNESS_MIN = 100f
    private const val ICON_SCALE_STIFFNESS_MAX = 700f

    /**
     * Mode 4 is MIN plus the span times progress over 100, with 450 taken off the span below 50:
     * progress 40 gives 50 + 100 * 0.4 = 90, progress 50 gives 50 + 550 * 0.5 = 325 and progress
     * 100 gives 600.
     */
    fun iconMoveStiffnessX(type: Int, progress: Int): Float {
        return when (type) {
            0 -> (ICON_MOVE_STIFFNESS_X_PRESET_1)
            1 -> (ICON_MOVE_STIFFNESS_X_PRESET_2)
            2 -> (ICON_MOVE_STIFFNESS_X_PRESET_3)
            3 -> ICON_MOVE_STIFFNESS_X_PRESET_4
            4 -> ICON_MOVE_STIFFNESS_MIN + (ICON_MOVE_STIFFNESS_MAX - ICON_MOVE_STIFFNESS_MIN - fineTunedStiffness(progress)) * progress / PROGRESS_MAX
            else -> 140f
        }
    }

    /**
     * Uses the same mode-4 formula as the X axis, so only the preset constants for modes 0 to 3
     * can make the axes differ.
     */
    fun iconMoveStiffnessY(type: Int, progress: Int): Float {
        return when (type) {
            0 -> (ICON_MOVE_STIFFNESS_Y_PRESET_1)
            1 -> (ICON_MOVE_STIFFNESS_Y_PRESET_2)
            2 -> (ICON_MOVE_STIFFNESS_Y_PRESET_3)
            3 -> ICON_MOVE_STIFFNESS_Y_PRESET_4
            4 -> ICON_MOVE_STIFFNESS_MIN + (ICON_MOVE_STIFFNESS_MAX - ICON_MOVE_STIFFNESS_MIN - fineTunedStiffness(progress)) * progress / PROGRESS_MAX
            else -> 140f
        }
    }

    /**
     * Mode 4 rises from 0.78, and 0.05 is taken off the 0.21 span below 50: progress 40 gives 0.78
     * + 0.16 * 0.4 = 0.844, progress 50 gives 0.885 and progress 100 gives 0.99.
     */
    fun iconMoveDampingX(type: Int, progress: Int): Float {
        return when (type) {
            0 -> (ICON_MOVE_DAMPING_X_PRESET_1)
            1 -> (ICON_MOVE_DAMPING_X_PRESET_2)
            2 -> (ICON_MOVE_DAMPING_X_PRESET_3)
            3 -> (ICON_MOVE_DAMPING_X_PRESET_4)
            4 -> ICON_MOVE_DAMPING_MIN + (ICON_MOVE_DAMPING_MAX - ICON_MOVE_DAMPING_MIN - fineTunedDamping(progress)) * progress / PROGRESS_MAX
            else -> 0.82f
        }
    }

    /**
     * Mirrors the X damping formula, so mode 4 and unknown modes return the same values on both
     * axes.
     */
    fun iconMoveDampingY(type: Int, progress: Int): Float {
        return when (type) {
            0 -> (ICON_MOVE_DAMPING_Y_PRESET_1)
            1 -> (ICON_MOVE_DAMPING_Y_PRESET_2)
            2 -> (ICON_MOVE_DAMPING_Y_PRESET_3)
            3 -> (ICON_MOVE_DAMPING_Y_PRESET_4)
            4 -> ICON_MOVE_DAMPING_MIN + (ICON_MOVE_DAMPING_MAX - ICON_MOVE_DAMPING_MIN - fineTunedDamping(progress)) * progress / PROGRESS_MAX
            else -> 0.82f
        }
    }

    /**
     * Mode 4 starts at 100, and 450 is taken off the 600 span below 50: progress 40 gives 100 +
     * 150 * 0.4 = 160, progress 50 gives 400 and progress 100 gives 700.
     */
    fun iconScaleStiffness(type: Int, progress: Int): Float {
        return when (type) {
            0 -> (ICON_SCALE_STIFFNESS_PRESET_1)
            1 -> (ICON_SCALE_STIFFNESS_PRESET_2)
            2 -> (ICON_SCALE_STIFFNESS_PRESET_3)
            3 -> ICON_SCALE_STIFFNESS_PRESET_4
            4 -> ICON_SCALE_STIFFNESS_MIN + (ICON_SCALE_STIFFNESS_MAX - ICON_SCALE_STIFFNESS_MIN - fineTunedStiffness(progress)) * progress / PROGRESS_MAX
            else -> 260f
        }
    }

    /**
     * Unlike the other springs, mode 4 falls from MAX as progress grows, and 0.2 is taken off the
     * 0.31 span below 50: progress 40 gives 0.99 - 0.044 = 0.946, progress 50 gives 0.835 and
     * progress 100 gives 0.68.
     */
    fun iconScaleDamping(type: Int, progress: Int): Float {
        return when (type) {
            0 -> ICON_SCALE_DAMPING_PRESET_1
            1 -> ICON_SCALE_DAMPING_PRESET_2
            2 -> ICON_SCALE_DAMPING_PRESET_3
            3 -> ICON_SCALE_DAMPING_PRESET_4
            4 -> ICON_SCALE_DAMPING_MAX - (ICON_SCALE_DAMPING_MAX - ICON_SCALE_DAMPING_MIN - fineTunedIconScaleDamping(progress)) * progress / PROGRESS_MAX
            else -> 0.96f
        }
    }

    /**
     * Mode 4 is plain linear interpolation without fine-tuning: progress 50 gives 0.85 + 0.1 * 0.5
     * = 0.90.
     */
    fun homeScale(type: Int, progress: Int): Float {
        return when (type) {
            0 -> 0.85f
            1 -> (HOME_SCALE_PRESET_2)
            2 -> (HOME_SCALE_PRESET_3)
            3 -> 0.85f
            4 -> HOME_SCALE_MIN + (HOME_SCALE_MAX - HOME_SCALE_MIN) * progress / PROGRESS_MAX
            else -> (0.85f)
        }
    }

    /**
     * Progress plays no part here; modes 0 and 3 return 1, and every other mode, unknown ones
     * included, returns 0.
     */
    fun homeTransitionType(type: Int): Int {
        return when (type) {
            0 -> 1
            1 -> 0
            2 -> 0
            3 -> 1
            4 -> 0
            else -> 0
        }
    }

    /**
     * Mode 4 subtracts from 700, and 300 is taken off the 400 span below 50: progress 40 gives 700
     * - 40 = 660, progress 50 gives 700 - 200 = 500 and progress 100 gives 300. toInt truncates
     * only the subtracted amount.
     */
    fun homeDuration(type: Int, progress: Int): Int {
        return when (type) {
            0 -> (HOME_DURATION_PRESET_1)
            1 -> (HOME_DURATION_PRESET_2)
            2 -> (HOME_DURATION_PRESET_3)
            3 -> (HOME_DURATION_PRESET_4)
            4 -> HOME_DURATION_MAX - ((HOME_DURATION_MAX - HOME_DURATION_MIN - fineTunedHomeDuration(progress)) * progress / PROGRESS_MAX).toInt()
            else -> HOME_DURATION_MAX
        }
    }

    /**
     * Mode 4 falls linearly from 1.3 to 1.1, so progress 50 gives 1.2; toFloat applies to
     * whichever branch is chosen, so every branch ends up as a Float.
     */
    fun wallpaperScale(type: Int, progress: Int): Float {
        return when (type) {
            0 -> (WALLPAPER_SCALE_PRESET_1)
            1 -> (WALLPAPER_SCALE_PRESET_2)
            2 -> (WALLPAPER_SCALE_PRESET_3)
            3 -> (WALLPAPER_SCALE_PRESET_4)
            4 -> WALLPAPER_SCALE_MAX - ((WALLPAPER_SCALE_MAX - WALLPAPER_SCALE_MIN) * progress / PROGRESS_MAX)
            else -> (WALLPAPER_SCALE_PRESET_2)
        }.toFloat()
    }

    /**
     * Mode 4 and unknown modes never blur; only the presets for modes 0 to 3 can turn blur on.
     */
    fun wallpaperBlur(type: Int): Boolean {
        return when (type) {
            0 -> WALLPAPER_BLUR_PRESET_1
            1 -> WALLPAPER_BLUR_PRESET_2
            2 -> WALLPAPER_BLUR_PRESET_3
            3 -> WALLPAPER_BLUR_PRESET_4
            4 -> false
            else -> false
        }
    }

    /**
     * Mode 4 subtracts from 1300, and 900 is taken off the 1000 span below 50: progress 40 gives
     * 1300 - 40 = 1260, progress 50 gives 1300 - 500 = 800 and progress 100 gives 300.
     */
    fun wallpaperDuration(type: Int, progress: Int): Int {
        return when (type) {
            0 -> WALLPAPER_DURATION_PRESET_1
            1 -> WALLPAPER_DURATION_PRESET_2
            2 -> WALLPAPER_DURATION_PRESET_3
            3 -> WALLPAPER_DURATION_PRESET_4
            4 -> WALLPAPER_DURATION_MAX - ((WALLPAPER_DURATION_MAX - WALLPAPER_DURATION_MIN - fineTunedWallpaperDuration(progress)) * progress / PROGRESS_MAX).toInt()
            else -> WALLPAPER_DURATION_PRESET_2
        }
    }


    /**
     * Returns 90 for every mode except 0 and 3, which read their own presets.
     */
    fun homeTranslation(type: Int): Int {
        return when (type) {
            0 -> HOME_TRANSLATION_PRESET_1
            1 -> 90
            2 -> 90
            3 -> HOME_TRANSLATION_PRESET_4
            4 -> 90
            else -> 90
        }
    }

    /**
     * Modes 3, 4 and unknown modes all share PRESET_4.
     */
    fun iconTrackingPosition(type: Int): Float {
        return when (type) {
            0 -> ICON_TRACKING_POSITION_PRESET_1
            1 -> ICON_TRACKING_POSITION_PRESET_2
            2 -> ICON_TRACKING_POSITION_PRESET_3
            3 -> ICON_TRACKING_POSITION_PRESET_4
            4 -> ICON_TRACKING_POSITION_PRESET_4
            else -> ICON_TRACKING_POSITION_PRESET_4
        }
    }


    /**
     * The progress argument is accepted but not read; modes 1, 2, 4 and unknown modes all share
     * PRESET_2.
     */
    fun iconMoveFriction(type: Int, progress: Int): Float {
        return when (type) {
            0 -> ICON_MOVE_FRICTION_PRESET_1
            1 -> ICON_MOVE_FRICTION_PRESET_2
            2 -> ICON_MOVE_FRICTION_PRESET_2
            3 -> ICON_MOVE_FRICTION_PRESET_4
            4 -> ICON_MOVE_FRICTION_PRESET_2
            else -> ICON_MOVE_FRICTION_PRESET_2
        }
    }

    /**
     * All five fine-tune helpers use a strict progress < 50 test, so progress 50 already gets 0
     * and the full span; moving this threshold moves the jump in every mode-4 curve that uses
     * them.
     */
    private fun fineTunedStiffness(progress: Int): Float {
        return if (progress < 50) STIFFNESS_FACTOR else 0f
    }

    private fun fineTunedDamping(progress: Int): Float {
        return if (progress < 50) DAMPING_FACTOR else 0f
    }

    private fun fineTunedWallpaperDuration(progress: Int): Int {
        return if (progress < 50) WALLPAPER_DURATION_FACTOR else 0
    }

    private fun fineTunedHomeDuration(progress: Int): Int {
        return if (progress < 50) HOME_DURATION_FACTOR else 0
    }

    private fun fineTunedIconScaleDamping(progress: Int): Float {
        return if (progress < 50) ICON_SCALE_DAMPING_FACTOR else 0f
    }

    /**
     * Only mode 0 has a preset in the home curve getters; all other modes, mode 4 included, get
     * the literal fallback.
     */
    fun homeInterpolatorX1(type: Int): Float {
        return when (type) {
            0 -> HOME_INTERPOLATOR_X1_PRESET_1
            else -> 0.3f
        }
    }

    fun homeInterpolatorX2(type: Int): Float {
        return when (type) {
            0 -> HOME_INTERPOLATOR_X2_PRESET_1
            else -> 0.5f
        }
    }

    fun homeInterpolatorY1(type: Int): Float {
        return when (type) {
            0 -> HOME_INTERPOLATOR_Y1_PRESET_1
            else -> 0.9f
        }
    }

    /**
     * Both branches return PRESET_1, so every mode gets the same value.
     */
    fun homeInterpolatorY2(type: Int): Float {
        return when (type) {
            0 -> HOME_INTERPOLATOR_Y2_PRESET_1
            else -> HOME_INTERPOLATOR_Y2_PRESET_1
        }
    }


    /**
     * In the icon scale curve getters, mode 4 lands in the else branch, and the fallback preset
     * differs per coordinate: PRESET_1 for X1 and Y1, PRESET_3 for X2 and PRESET_4 for Y2.
     */
    fun iconScaleInterpolatorX1(type: Int): Float {
        return when (type) {
            0 -> ICON_SCALE_INTERPOLATOR_X1_PRESET_1
            1 -> ICON_SCALE_INTERPOLATOR_X1_PRESET_2
            2 -> ICON_SCALE_INTERPOLATOR_X1_PRESET_3
            3 -> ICON_SCALE_INTERPOLATOR_X1_PRESET_4
            else -> ICON_SCALE_INTERPOLATOR_X1_PRESET_1
        }
    }

    fun iconScaleInterpolatorX2(type: Int): Float {
        return when (type) {
            0 -> ICON_SCALE_INTERPOLATOR_X2_PRESET_1
            1 -> ICON_SCALE_INTERPOLATOR_X2_PRESET_2
            2 -> ICON_SCALE_INTERPOLATOR_X2_PRESET_3
            3 -> ICON_SCALE_INTERPOLATOR_X2_PRESET_4
            else -> ICON_SCALE_INTERPOLATOR_X2_PRESET_3
        }
    }

    fun iconScaleInterpolatorY1(type: Int): Float {
        return when (type) {
            0 -> ICON_SCALE_INTERPOLATOR_Y1_PRESET_1
            1 -> ICON_SCALE_INTERPOLATOR_Y1_PRESET_2
            2 -> ICON_SCALE_INTERPOLATOR_Y1_PRESET_3
            3 -> ICON_SCALE_INTERPOLATOR_Y1_PRESET_4
            else -> ICON_SCALE_INTERPOLATOR_Y1_PRESET_1
        }
    }

    fun iconScaleInterpolatorY2(type: Int): Float {
        return when (type) {
            0 -> ICON_SCALE_INTERPOLATOR_Y2_PRESET_1
            1 -> ICON_SCALE_INTERPOLATOR_Y2_PRESET_2
            2 -> ICON_SCALE_INTERPOLATOR_Y2_PRESET_3
            3 -> ICON_SCALE_INTERPOLATOR_Y2_PRESET_3
            else -> ICON_SCALE_INTERPOLATOR_Y2_PRESET_4
        }
    }

    /**
     * As with the home curve, only mode 0 reads a preset, and every other mode gets the literal
     * fallback.
     */
    fun wallpaperInterpolatorX1(type: Int): Float {
        return when (type) {
            0 -> WALLPAPER_INTERPOLATOR_X1_PRESET_1
            else -> 0.05f
        }
    }

    fun wallpaperInterpolatorX2(type: Int): Float {
        return when (type) {
            0 -> WALLPAPER_INTERPOLATOR_X2_PRESET_1
            else -> 0f
        }
    }

    fun wallpaperInterpolatorY1(type: Int): Float {
        return when (type) {
            0 -> WALLPAPER_INTERPOLATOR_Y1_PRESET_1
            else -> 0.3f
        }
    }

    fun wallpaperInterpolatorY2(type: Int): Float {
        return when (type) {
            0 -> WALLPAPER_INTERPOLATOR_Y2_PRESET_1
            else -> 0.99f
        }
    }

    /**
     * In the window alpha getters, mode 3 reuses the PRESET_3 constants, while mode 4 and unknown
     * modes fall to the else branch: 1f here, 0.82f for X2 and PRESET_4 for Y1 and Y2.
     */
    fun windowAlphaInterpolatorX1(type: Int): Float {
        return when (type) {
            0 -> WINDOW_ALPHA_INTERPOLATOR_X1_PRESET_1
            1 -> WINDOW_ALPHA_INTERPOLATOR_X1_PRESET_2
            2 -> WINDOW_ALPHA_INTERPOLATOR_X1_PRESET_3
            3 -> WINDOW_ALPHA_INTERPOLATOR_X1_PRESET_3
            else -> 1f
        }
    }

    fun windowAlphaInterpolatorX2(type: Int): Float {
        return when (type) {
            0 -> WINDOW_ALPHA_INTERPOLATOR_X2_PRESET_1
            1 -> WINDOW_ALPHA_INTERPOLATOR_X2_PRESET_2
            2 -> WINDOW_ALPHA_INTERPOLATOR_X2_PRESET_3
            3 -> WINDOW_ALPHA_INTERPOLATOR_X2_PRESET_3
            else -> 0.82f
        }
    }

    fun windowAlphaInterpolatorY1(type: Int): Float {
        return when (type) {
            0 -> WINDOW_ALPHA_INTERPOLATOR_Y1_PRESET_1
            1 -> WINDOW_ALPHA_INTERPOLATOR_Y1_PRESET_2
            2 -> WINDOW_ALPHA_INTERPOLATOR_Y1_PRESET_3
            3 -> WINDOW_ALPHA_INTERPOLATOR_Y1_PRESET_3
            else -> WINDOW_ALPHA_INTERPOLATOR_Y1_PRESET_4
        }
    }

    fun windowAlphaInterpolatorY2(type: Int): Float {
        return when (type) {
            0 -> WINDOW_ALPHA_INTERPOLATOR_Y2_PRESET_1
            1 -> WINDOW_ALPHA_INTERPOLATOR_Y2_PRESET_2
            2 -> WINDOW_ALPHA_INTERPOLATOR_Y2_PRESET_3
            3 -> WINDOW_ALPHA_INTERPOLATOR_Y2_PRESET_3
            else -> WINDOW_ALPHA_INTERPOLATOR_Y2_PRESET_4
        }
    }


}
