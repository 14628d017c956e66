/*
 * Tilted variant of StackStyle, registered as its own singleton. It swaps in tilt resource ids for
 * scene scale, scene top and icon ratios, adds side icon and neighbor gap ratios, and moves the
 * task lock button to the bottom end. Icon margin, icon gravity and scene top margin each pass
 * labelEnabled to getFirst with two candidates. Page spacing, fading edges and the task view rect
 * are inherited unchanged.
 */
package com.cyrerel.ui.common.syreVelLayout

import android.content.res.Resources
import android.graphics.Insets
import android.graphics.RectF
import android.view.Gravity
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.getFirst
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class TiltStackStyle @Inject constructor() : StackStyle() {
    override val sceneScaleX = LayoutInfo(
        R.integer.task_scene_scale_tilt_stack_phone,
        R.integer.task_scene_scale_tilt_stack_tablet,
        R.integer.task_scene_scale_tilt_stack_fold_main,
        R.integer.task_scene_scale_tilt_stack_fold_cover
    )
    override val sceneScaleY = LayoutInfo(
        R.integer.task_scene_scale_tilt_stack_phone,
        R.integer.task_scene_scale_tilt_stack_tablet,
        R.integer.task_scene_scale_tilt_stack_fold_main,
        R.integer.task_scene_scale_tilt_stack_fold_cover
    )
    override val sceneTop = LayoutInfo(
        R.integer.task_scene_top_tilt_stack_phone,
        R.integer.task_scene_top_tilt_stack_tablet,
        R.integer.task_scene_top_tilt_stack_fold_main,
        R.integer.task_scene_top_tilt_stack_fold_cover
    )
    override val iconRatio = LayoutInfo(
        R.integer.task_icon_ratio_tilt_stack_phone,
        R.integer.task_icon_ratio_tilt_stack_tablet,
        R.integer.task_icon_ratio_tilt_stack_fold_main,
        R.integer.task_icon_ratio_tilt_stack_fold_cover
    )

    /**
     * StackStyle uses DEFAULT_ONE here, while this style reads per-form resources.
     */
    override val sideIconRatio = LayoutInfo(
        R.integer.side_icon_ratio_tilt_stack_phone,
        R.integer.side_icon_ratio_tilt_stack_tablet,
        R.integer.side_icon_ratio_tilt_stack_fold_main,
        R.integer.side_icon_ratio_tilt_stack_fold_cover
    )

    /**
     * StackStyle does not declare this gap or the two gaps below, so these overrides replace
     * members that come from the LayoutStyle side of the hierarchy.
     */
    override val centerToPlusOneGap = LayoutInfo(
        R.integer.center_to_plus_one_gap_tilt_stack_phone,
        R.integer.center_to_plus_one_gap_tilt_stack_tablet,
        R.integer.center_to_plus_one_gap_tilt_stack_fold_main,
        R.integer.center_to_plus_one_gap_tilt_stack_fold_cover
    )

    override val plusOneToPlusTwoGap = LayoutInfo(
        R.integer.plus_one_plus_two_gap_tilt_stack_phone,
        R.integer.plus_one_plus_two_gap_tilt_stack_tablet,
        R.integer.plus_one_plus_two_gap_tilt_stack_fold_main,
        R.integer.plus_one_plus_two_gap_tilt_stack_fold_cover
    )

    override val minusOneToCenterGap = LayoutInfo(
        R.integer.minus_one_center_gap_tilt_stack_phone,
        R.integer.minus_one_center_gap_tilt_stack_tablet,
        R.integer.minus_one_center_gap_tilt_stack_fold_main,
        R.integer.minus_one_center_gap_tilt_stack_fold_cover
    )

    /**
     * Unlike StackStyle, which ignores the flag, this passes labelEnabled to getFirst with the
     * tilt margin ratios and DEFAULT_ZERO as candidates.
     */
    override fun getIconStartMargin(labelEnabled: Boolean) : LayoutInfo = getFirst(
        labelEnabled,
        LayoutInfo(
            R.integer.task_icon_start_margin_ratio_tilt_stack_phone,
            R.integer.task_icon_start_margin_ratio_tilt_stack_tablet,
            R.integer.task_icon_start_margin_ratio_tilt_stack_fold_main,
            R.integer.task_icon_start_margin_ratio_tilt_stack_fold_cover
        ),
        LayoutInfo.DEFAULT_ZERO
    )

    override fun getSceneRadius(res: Resources) =
        res.getDimension(R.dimen.task_scene_corner_radius_tilt_stack)

    /**
     * Mirrors StackStyle by putting the margin on the right and bottom insets, which match the END
     * and BOTTOM gravity below in left-to-right layout.
     */
    override fun getTaskLockMargin(res: Resources): Insets {
        val margin = res.getDimensionPixelSize(R.dimen.task_lock_button_margin)
        return Insets.of(0, 0, margin, margin)
    }

    /**
     * Uses this class's companion constants rather than StackStyle's, so for a 100 px icon the two
     * candidates are 110 and 52.
     */
    override fun getSceneTopMargin(res: Resources, iconSize: Int, labelEnabled: Boolean, availBounds: RectF): Int = getFirst(
        labelEnabled,
        (iconSize * SCENE_TOP_MARGIN_SCALE_FOR_LABEL).toInt(),
        (iconSize * SCENE_TOP_MARGIN_SCALE).toInt()
    )

    /**
     * The candidates are StackStyle's START gravity and a horizontally centered gravity.
     */
    override fun getIconGravity(labelEnabled: Boolean): Int = getFirst(
        labelEnabled,
        Gravity.START,
        Gravity.CENTER_HORIZONTAL
    )

    override val taskLockGravity: Int = Gravity.END or Gravity.BOTTOM

    override val dwbHeight = LayoutInfo(
        R.integer.dwb_height_tilt_stack_common
    )

    companion object {
        // These are resolved only inside this class, so they apply to getSceneTopMargin here while
        // StackStyle keeps its own private values.
        private const val SCENE_TOP_MARGIN_SCALE = 0.52f
        private const val SCENE_TOP_MARGIN_SCALE_FOR_LABEL = 1.1f
    }
}
