/*
 * Describes the recents stack layout as an injectable LayoutStyle singleton. Most members are
 * LayoutInfo values built from integer resource ids, one id per device form named in the ids. The
 * methods turn Resources, bounds and insets into pixel margins, gravities, corner radii and
 * fading-edge settings. The class declares only vals and stateless methods, and it is open so
 * TiltStackStyle can replace members while inheriting the rest.
 */
package com.cyrerel.ui.common.syreVelLayout

import android.content.Context
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.RectF
import android.view.Gravity
import com.cyrerel.common.context.verticalSuggestedApps
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.data.FadingEdgeEffectData
import com.cyrerel.ui.common.R
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
open class StackStyle @Inject constructor() : LayoutStyle {
    /**
     * Both scale axes read the same resource ids, so X and Y get one shared factor per device
     * form.
     */
    override val sceneScaleX: LayoutInfo = LayoutInfo(
        R.integer.task_scene_scale_stack_phone,
        R.integer.task_scene_scale_stack_tablet,
        R.integer.task_scene_scale_stack_fold_main,
        R.integer.task_scene_scale_stack_fold_cover
    )

    override val sceneScaleY: LayoutInfo = LayoutInfo(
        R.integer.task_scene_scale_stack_phone,
        R.integer.task_scene_scale_stack_tablet,
        R.integer.task_scene_scale_stack_fold_main,
        R.integer.task_scene_scale_stack_fold_cover
    )

    override val sceneTop: LayoutInfo = LayoutInfo(
        R.integer.task_scene_top_stack_phone,
        R.integer.task_scene_top_stack_tablet,
        R.integer.task_scene_top_stack_fold_main,
        R.integer.task_scene_top_stack_fold_cover
    )

    override val iconRatio: LayoutInfo = LayoutInfo(
        R.integer.task_icon_ratio_stack_phone,
        R.integer.task_icon_ratio_stack_tablet,
        R.integer.task_icon_ratio_stack_fold_main,
        R.integer.task_icon_ratio_stack_fold_cover
    )

    override val suggestedAppsGap: LayoutInfo = LayoutInfo(
        R.integer.task_scene_suggested_apps_gap_list_phone,
        R.integer.task_scene_suggested_apps_gap_list_tablet,
        R.integer.task_scene_suggested_apps_gap_list_fold_main,
        R.integer.task_scene_suggested_apps_gap_list_fold_cover
    )

    override val uxPageSpacing: LayoutInfo = LayoutInfo(
        R.integer.page_spacing_list_phone,
        R.integer.page_spacing_list_tablet,
        R.integer.page_spacing_list_fold_main,
        R.integer.page_spacing_list_fold_cover
    )

    override val curveEffect = LayoutInfo(
        R.integer.curve_effect_list_phone,
        R.integer.curve_effect_list_tablet,
        R.integer.curve_effect_list_fold_main,
        R.integer.curve_effect_list_fold_cover
    )

    /**
     * Takes a fraction of the bounds width, subtracts half the scene width scaled by curveEffect,
     * and truncates toward zero. Example: uxPageSpacing 0.05 and width 1000 give 50, curveEffect
     * 0.1 and sceneWidth 600 give 30, so the result is 20. The result is negative when the
     * subtraction exceeds the spacing.
     */
    override fun getPageSpacing(
        uxPageSpacing: Float,
        curveEffect: Float,
        bounds: RectF,
        sceneWidth: Float
    ): Int {
        val pageSpacing = uxPageSpacing * bounds.width()
        val delta = curveEffect * sceneWidth / 2
        return (pageSpacing - delta).toInt()
    }

    /**
     * This zero margin comes from a shared LayoutInfo default, not from resources, as does
     * sceneStart below.
     */
    override val pageSideMargin: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val sideIconRatio: LayoutInfo = LayoutInfo.DEFAULT_ONE

    override val miniModeScale: LayoutInfo = LayoutInfo(
        R.integer.mini_mode_scale_list_phone,
        R.integer.mini_mode_scale_list_tablet,
        R.integer.mini_mode_scale_list_fold_main,
        R.integer.mini_mode_scale_list_fold_cover
    )

    override val miniModeTopMarginRatio: LayoutInfo = LayoutInfo(
        R.integer.mini_mode_top_margin_ratio_stack_phone,
        R.integer.mini_mode_top_margin_ratio_stack_tablet,
        R.integer.mini_mode_top_margin_ratio_stack_fold_main,
        R.integer.mini_mode_top_margin_ratio_stack_fold_cover
    )

    override val sceneStart: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    /**
     * Ignores labelEnabled and builds a new LayoutInfo on each call.
     */
    override fun getIconStartMargin(labelEnabled: Boolean) : LayoutInfo = LayoutInfo(
        R.integer.task_icon_start_margin_ratio_stack_phone,
        R.integer.task_icon_start_margin_ratio_stack_tablet,
        R.integer.task_icon_start_margin_ratio_stack_fold_main,
        R.integer.task_icon_start_margin_ratio_stack_fold_cover
    )

    override fun getIconGravity(labelEnabled: Boolean): Int = Gravity.START

    override val DWBGravity: Int = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM

    override val circularEffect = LayoutInfo.DEFAULT_ZERO

    override fun getSceneRadius(res: Resources): Float =
        res.getDimension(R.dimen.stack_task_scene_corner_radius)

    /**
     * Depends only on iconSize, which is scaled by 1.2 and truncated, so a 100 px icon gives 120
     * px.
     */
    override fun getSceneTopMargin(
        res: Resources,
        iconSize: Int,
        labelEnabled: Boolean,
        availBounds: RectF
    ): Int = (iconSize * SCENE_TOP_MARGIN_SCALE).toInt()

    /**
     * Copies the scene rect so the caller's RectF is untouched, then raises only its top edge by
     * sceneTopMargin. For example, top 300 with margin 120 becomes 180.
     */
    override fun getTaskViewCoordinate(
        sceneCoordinate: RectF, sceneStartMargin: Int, sceneTopMargin: Int
    ): RectF = RectF(sceneCoordinate).apply {
        top -= sceneTopMargin
    }

    /**
     * Puts the margin on the left and bottom insets, which match taskLockGravity's START and
     * BOTTOM in left-to-right layout.
     */
    override fun getTaskLockMargin(res: Resources): Insets {
        val margin = res.getDimensionPixelSize(R.dimen.task_lock_button_margin)
        return Insets.of(margin, 0, 0, margin)
    }

    override val taskLockGravity: Int = Gravity.START or Gravity.BOTTOM

    override val swipeThreshold = LayoutInfo(
        R.integer.swipe_threshold_common
    )

    /**
     * Horizontal fading is enabled only for vertical suggested apps in landscape, and vertical
     * fading is never enabled. The strength goes in the RectF's left slot in RTL and its right
     * slot otherwise, so only one side edge fades.
     */
    override fun getFadingEdgeData(
        context: Context,
        bounds: RectF,
        sceneInsets: Insets,
        taskViewCoordinate: RectF
    ): FadingEdgeEffectData {
        val useFadingEdgeOnSide =
            context.verticalSuggestedApps && context.isLandscape()
        val fadingEdgeLength = calculateFadingEdgeLength(
            context.resources, bounds, sceneInsets, context.isRtl()
        )
        val leftEdgeCount = if (context.isRtl()) FADING_EDGE_STRENGTH else 0f
        val rightEdgeCount = if (context.isRtl()) 0f else FADING_EDGE_STRENGTH
        val fadingEdgeCount = RectF(leftEdgeCount, 0f, rightEdgeCount, 0f)

        return FadingEdgeEffectData(
            horizontalEnable = useFadingEdgeOnSide,
            verticalEnable = false,
            length = fadingEdgeLength,
            strength = fadingEdgeCount
        )
    }

    /**
     * Measures from the fading side, taking the left inset in RTL and the right inset otherwise.
     * The fraction scales the remaining width, and then the inset is added back. Example: width
     * 1080 and inset 80 leave 1000, and a fraction of 10% would give 100 plus 80, so 180.
     */
    private fun calculateFadingEdgeLength(
        res: Resources,
        bounds: RectF,
        sceneInsets: Insets,
        isRtl: Boolean
    ): Int {
        val sideInset = if (isRtl) sceneInsets.left else sceneInsets.right
        val availableWidth = bounds.width() - sideInset
        return (res.getFraction(
            R.fraction.fading_edge_length_horizontal, availableWidth.toInt(), 1
        ) + sideInset).toInt()
    }

    override val dwbHeight = LayoutInfo(
        R.integer.dwb_height_stack_common
    )

    companion object {
        // Private to this companion, so a same-named constant in TiltStackStyle does not change
        // the values these methods use.
        private const val SCENE_TOP_MARGIN_SCALE = 1.2f
        private const val FADING_EDGE_STRENGTH = 0.75f
    }

    override fun toString() = javaClass.simpleName
}
