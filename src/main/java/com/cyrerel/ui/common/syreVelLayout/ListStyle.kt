/*
 * Supplies the list recents layout's geometry. Each LayoutInfo field pairs a setting with four
 * resource ids named for phone, tablet, fold main and fold cover screens. The methods turn
 * already-resolved numbers, bounds and Resources into pixel spacing, margins, gravities, a corner
 * radius and fading-edge data. Every field is a val set at construction and no method keeps state,
 * so the one Dagger singleton can be shared by all callers. getFadingEdgeData hands its length to
 * calculateFadingEdgeLength, and both pick the trailing side by layout direction.
 */
package com.cyrerel.ui.common.syreVelLayout

import android.content.Context
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.RectF
import android.view.Gravity
import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.context.verticalSuggestedApps
import com.cyrerel.common.data.FadingEdgeEffectData
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.getFirst
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class ListStyle @Inject constructor(): LayoutStyle {

    /**
     * X and Y scale read the same four resources, so list scenes keep one scale on both axes.
     */
    override val sceneScaleX: LayoutInfo = LayoutInfo(
        R.integer.task_scene_scale_list_phone,
        R.integer.task_scene_scale_list_tablet,
        R.integer.task_scene_scale_list_fold_main,
        R.integer.task_scene_scale_list_fold_cover
    )

    override val sceneScaleY: LayoutInfo = LayoutInfo(
        R.integer.task_scene_scale_list_phone,
        R.integer.task_scene_scale_list_tablet,
        R.integer.task_scene_scale_list_fold_main,
        R.integer.task_scene_scale_list_fold_cover
    )

    override val sceneTop: LayoutInfo = LayoutInfo(
        R.integer.task_scene_top_list_phone,
        R.integer.task_scene_top_list_tablet,
        R.integer.task_scene_top_list_fold_main,
        R.integer.task_scene_top_list_fold_cover
    )

    override val iconRatio: LayoutInfo = LayoutInfo(
        R.integer.task_icon_ratio_list_phone,
        R.integer.task_icon_ratio_list_tablet,
        R.integer.task_icon_ratio_list_fold_main,
        R.integer.task_icon_ratio_list_fold_cover,
    )

    override val suggestedAppsGap: LayoutInfo = LayoutInfo(
        R.integer.task_scene_suggested_apps_gap_list_phone,
        R.integer.task_scene_suggested_apps_gap_list_tablet,
        R.integer.task_scene_suggested_apps_gap_list_fold_main,
        R.integer.task_scene_suggested_apps_gap_list_fold_cover,
    )

    override val uxPageSpacing: LayoutInfo = LayoutInfo(
        R.integer.page_spacing_list_phone,
        R.integer.page_spacing_list_tablet,
        R.integer.page_spacing_list_fold_main,
        R.integer.page_spacing_list_fold_cover
    )

    override val curveEffect: LayoutInfo = LayoutInfo(
        R.integer.curve_effect_list_phone,
        R.integer.curve_effect_list_tablet,
        R.integer.curve_effect_list_fold_main,
        R.integer.curve_effect_list_fold_cover
    )

    /**
     * Uses the shared DEFAULT_ZERO preset instead of resources; sceneStart and circularEffect
     * below do the same.
     */
    override val pageSideMargin: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val sideIconRatio: LayoutInfo  = LayoutInfo(
        R.integer.side_icon_ratio_list_phone,
        R.integer.side_icon_ratio_list_tablet,
        R.integer.side_icon_ratio_list_fold_main,
        R.integer.side_icon_ratio_list_fold_cover,
    )

    override val miniModeScale: LayoutInfo = LayoutInfo(
        R.integer.mini_mode_scale_list_phone,
        R.integer.mini_mode_scale_list_tablet,
        R.integer.mini_mode_scale_list_fold_main,
        R.integer.mini_mode_scale_list_fold_cover
    )

    override val miniModeTopMarginRatio: LayoutInfo  = LayoutInfo(
        R.integer.mini_mode_top_margin_ratio_list_phone,
        R.integer.mini_mode_top_margin_ratio_list_tablet,
        R.integer.mini_mode_top_margin_ratio_list_fold_main,
        R.integer.mini_mode_top_margin_ratio_list_fold_cover,
    )

    override val sceneStart: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val circularEffect: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override fun alwaysUseAppLabel(): Boolean {
        return super.alwaysUseAppLabel()
    }

    /**
     * Built from one common resource, unlike the four-resource sets above; dwbHeight below does
     * the same.
     */
    override val swipeThreshold: LayoutInfo = LayoutInfo(R.integer.swipe_threshold_common)

    override val dwbHeight: LayoutInfo = LayoutInfo(R.integer.dwb_height_list_common)

    override fun getPageSpacing(
        uxPageSpacing: Float,
        curveEffect: Float,
        bounds: RectF,
        sceneWidth: Float
    ): Int {
        // Takes a fraction of the bounds width, subtracts half the scene width scaled by
        // curveEffect, then truncates toward zero: 0.05 × 1000 − 0.1 × 600 / 2 = 50 − 30 = 20. A
        // large curveEffect can make it negative, e.g. −3.5 becomes −3.
        return (uxPageSpacing * bounds.width() - curveEffect * sceneWidth / 2).toInt()
    }

    override fun getIconGravity(labelEnabled: Boolean): Int {
        // Chooses between start and horizontal-center alignment by labelEnabled through getFirst.
        return labelEnabled.getFirst(Gravity.START, Gravity.CENTER_HORIZONTAL)
    }

    override fun getSceneTopMargin(res: Resources, iconSize: Int, labelEnabled: Boolean, availBounds: RectF): Int {
        // Picks one of two icon-based margins by labelEnabled. With iconSize 45, 45 × 1.1 = 49.5
        // truncates to 49, while 45 / 2 is integer division giving 22; the result depends only on
        // iconSize and labelEnabled.
        return labelEnabled.getFirst(
            (iconSize * SCENE_TOP_MARGIN_SCALE_FOR_LABEL).toInt(),
            iconSize / 2
        )
    }

    override fun getSceneRadius(res: Resources): Float {
        // Windows with rounded corners get the regular radius; otherwise the small radius
        // dimension applies.
        return if (QuickStepContract.supportsRoundedCornersOnWindows(res)) {
            res.getDimension(R.dimen.task_scene_corner_radius)
        } else {
            res.getDimension(R.dimen.task_scene_corner_radius_small)
        }
    }

    override val DWBGravity: Int get() {
        // CENTER_VERTICAL's bits are already inside BOTTOM, so this acts as bottom with horizontal
        // centering.
        return Gravity.BOTTOM or Gravity.CENTER
    }

    override fun getTaskViewCoordinate(sceneCoordinate: RectF, sceneStartMargin: Int, sceneTopMargin: Int): RectF {
        // Copies the rect so the caller's scene rect stays untouched, then raises only the top
        // edge (y grows downward): top 300 with margin 49 becomes 251.
        return RectF(sceneCoordinate).apply {
            top -= sceneTopMargin
        }
    }

    override val taskLockGravity: Int get() {
        return Gravity.END or Gravity.BOTTOM
    }

    override fun getTaskLockMargin(res: Resources): Insets {
        val margin = res.getDimensionPixelSize(R.dimen.task_lock_button_margin)
        // Insets.of takes left, top, right, bottom, so only the right and bottom edges get the
        // margin.
        return Insets.of(0, 0, margin, margin)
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
        // Horizontal fading applies only when suggested apps are vertical and the device is
        // landscape; the second flag passed below is always false.
        val fadingEdgeHorizontal = context.verticalSuggestedApps && context.isLandscape()
        val fadingEdgeLength = calculateFadingEdgeLength(context.resources, bounds, sceneInsets, context.isRtl())
        // Strength 0.75 goes in the left slot for RTL and in the right slot otherwise, the same
        // trailing side whose inset calculateFadingEdgeLength adds.
        val fadingEdgeRange = RectF(
            if (context.isRtl()) FADING_EDGE_STRENGTH else 0f,
            0f,
            if (context.isRtl()) 0f else FADING_EDGE_STRENGTH,
            0f
        )

        return FadingEdgeEffectData(fadingEdgeHorizontal, false, fadingEdgeLength, fadingEdgeRange)
    }

    // Fraction of the width without the trailing inset, plus that inset.
    private fun calculateFadingEdgeLength(res: Resources, bounds: RectF, sceneInsets: Insets, isRtl: Boolean): Int {
        val inset = if (isRtl) sceneInsets.left else sceneInsets.right
        val baseValue = bounds.width() - inset
        // The inset is the left one for RTL and the right one otherwise. With pbase 1, a plain
        // percent scales the truncated base: width 1080, inset 48 and fraction 10% give 1032 × 0.1
        // = 103.2, plus 48 is 151.2, returned as 151.
        return ((res.getFraction(R.fraction.fading_edge_length_horizontal, baseValue.toInt(), 1) + inset)).toInt()
    }

    companion object {
        /**
         * Fade strength written into the trailing slot of the range rect.
         */
        private const val FADING_EDGE_STRENGTH = 0.75f
        private const val SCENE_TOP_MARGIN_SCALE_FOR_LABEL = 1.1f
    }
}
