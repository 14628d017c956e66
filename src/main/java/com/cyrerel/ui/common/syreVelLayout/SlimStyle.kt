/*
 * Supplies the slim recents layout's geometry as a stateless singleton. It uses per-device
 * resource sets with separate X and Y scales and takes page spacing from bounds height. Only the
 * start side of the task view gets a margin, and portrait screens get a bottom fading edge.
 * Several settings use the shared zero or one presets, and getFadingEdgeData hands its length
 * calculation to calculateFadingEdgeLength.
 */
package com.cyrerel.ui.common.syreVelLayout

import android.content.Context
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.RectF
import android.view.Gravity
import com.cyrerel.common.context.isPortrait
import com.cyrerel.common.data.FadingEdgeEffectData
import com.cyrerel.ui.common.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SlimStyle @Inject constructor(): LayoutStyle {

    /**
     * X and Y scale come from distinct resources, so slim scenes can stretch unevenly.
     */
    override val sceneScaleX = LayoutInfo(
        R.integer.task_scene_scale_x_slim_phone,
        R.integer.task_scene_scale_x_slim_tablet,
        R.integer.task_scene_scale_x_slim_fold_main,
        R.integer.task_scene_scale_x_slim_fold_cover
    )

    override val sceneScaleY = LayoutInfo(
        R.integer.task_scene_scale_y_slim_phone,
        R.integer.task_scene_scale_y_slim_tablet,
        R.integer.task_scene_scale_y_slim_fold_main,
        R.integer.task_scene_scale_y_slim_fold_cover
    )

    override val sceneTop: LayoutInfo = LayoutInfo(
        R.integer.task_scene_top_slim_phone,
        R.integer.task_scene_top_slim_tablet,
        R.integer.task_scene_top_slim_fold_main,
        R.integer.task_scene_top_slim_fold_cover
    )

    override val iconRatio: LayoutInfo = LayoutInfo(
        R.integer.task_icon_ratio_slim_phone,
        R.integer.task_icon_ratio_slim_tablet,
        R.integer.task_icon_ratio_slim_fold_main,
        R.integer.task_icon_ratio_slim_fold_cover,
    )

    override val suggestedAppsGap: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val uxPageSpacing: LayoutInfo = LayoutInfo(
        R.integer.page_spacing_slim_phone,
        R.integer.page_spacing_slim_tablet,
        R.integer.page_spacing_slim_fold_main,
        R.integer.page_spacing_slim_fold_cover
    )

    override val curveEffect: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val pageSideMargin: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val sideIconRatio: LayoutInfo = LayoutInfo.DEFAULT_ONE

    override val miniModeScale: LayoutInfo = LayoutInfo.DEFAULT_ONE

    override val miniModeTopMarginRatio: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val sceneStart: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    /**
     * A single common resource, where ListStyle uses the zero preset.
     */
    override val circularEffect: LayoutInfo = LayoutInfo(R.integer.circular_effect_slim_common)

    override fun alwaysUseAppLabel(): Boolean {
        // Overrides the interface default, so slim always requests app labels.
        return true
    }

    override val swipeThreshold: LayoutInfo = LayoutInfo(
        R.integer.swipe_threshold_slim_phone,
        R.integer.swipe_threshold_slim_tablet,
        R.integer.swipe_threshold_slim_fold_main,
        R.integer.swipe_threshold_slim_fold_cover,
    )

    override val dwbHeight: LayoutInfo = LayoutInfo(R.integer.dwb_height_slim_common)

    override fun getPageSpacing(
        uxPageSpacing: Float,
        curveEffect: Float,
        bounds: RectF,
        sceneWidth: Float
    ): Int {
        // Depends only on uxPageSpacing and bounds height: 0.02 × 2000 = 40 px, truncated toward
        // zero.
        return (uxPageSpacing * bounds.height()).toInt()
    }

    override fun getIconGravity(labelEnabled: Boolean): Int {
        // Start alignment whether or not labels are enabled.
        return Gravity.START
    }

    override fun getSceneTopMargin(res: Resources, iconSize: Int, labelEnabled: Boolean, availBounds: RectF): Int {
        // No top margin for slim scenes, whatever the icon size or bounds.
        return 0
    }

    override fun getSceneRadius(res: Resources): Float {
        // One corner radius, with no rounded-window check as in ListStyle.
        return res.getDimension(R.dimen.vertical_list_task_scene_corner_radius)
    }

    override val DWBGravity: Int get() {
        return Gravity.BOTTOM or Gravity.CENTER
    }

    override fun getTaskViewCoordinate(sceneCoordinate: RectF, sceneStartMargin: Int, sceneTopMargin: Int): RectF {
        // Copies the rect, then moves only its left edge left by sceneStartMargin, e.g. left 100
        // with margin 24 becomes 76.
        return RectF(sceneCoordinate).apply {
            left -= sceneStartMargin
        }
    }

    override val taskLockGravity: Int get() {
        // Vertically centered at the end edge.
        return Gravity.END or Gravity.CENTER_VERTICAL
    }

    override fun getTaskLockMargin(res: Resources): Insets {
        // Only the right edge gets the margin; the other three stay 0.
        return Insets.of(0, 0, res.getDimensionPixelSize(R.dimen.task_lock_button_margin), 0)
    }

    override fun toString(): String {
        return this::class.java.simpleName
    }

    override fun getFadingEdgeData(
        context: Context,
        bounds: RectF,
        sceneInsets: Insets,
        taskViewCoordinate: RectF
    ): FadingEdgeEffectData {
        // Fades vertically only in portrait; the horizontal flag passed below is always false.
        val fadingEdgeVertical = context.isPortrait()
        val fadingEdgeLength = calculateFadingEdgeLength(context.resources, bounds, sceneInsets)
        // Strength sits only in the bottom slot, matching the bottom inset used for the length.
        val fadingEdgeRange = RectF(0f, 0f, 0f, FADING_EDGE_STRENGTH)

        return FadingEdgeEffectData(false, fadingEdgeVertical, fadingEdgeLength, fadingEdgeRange)
    }

    // Fraction of the height without the bottom inset, plus that inset.
    private fun calculateFadingEdgeLength(res: Resources, bounds: RectF, sceneInsets: Insets): Int {
        val inset = sceneInsets.bottom
        // Height 2000, bottom inset 100 and fraction 8% give 1900 × 0.08 = 152, plus 100 is 252;
        // the base is truncated to Int before scaling.
        val baseValue = bounds.height() - inset
        return ((res.getFraction(R.fraction.fading_edge_length_vertical, baseValue.toInt(), 1) + inset)).toInt()
    }

    companion object {
        private const val FADING_EDGE_STRENGTH = 0.75f
    }
}
