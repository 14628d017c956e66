/*
 * Supplies the recents vertical-list layout as one shared LayoutStyle. Most properties are
 * LayoutInfo values that hold integer resource ids for phone, tablet, fold main and fold cover.
 * dwbHeight holds one common id, and the remaining properties use LayoutInfo's zero or one
 * defaults. The methods derive geometry from the caller's bounds and resources: page spacing,
 * scene corner radius, the task view rectangle, gravities and insets for the lock button and DWB,
 * and fading-edge data.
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
class VerticalStyle @Inject constructor() : LayoutStyle {
    override val sceneScaleX: LayoutInfo =
        LayoutInfo(
            R.integer.task_scene_scale_x_vertical_phone,
            R.integer.task_scene_scale_x_vertical_tablet,
            R.integer.task_scene_scale_x_vertical_fold_main,
            R.integer.task_scene_scale_x_vertical_fold_cover,
        )

    override val sceneScaleY: LayoutInfo =
        LayoutInfo(
            R.integer.task_scene_scale_y_vertical_phone,
            R.integer.task_scene_scale_y_vertical_tablet,
            R.integer.task_scene_scale_y_vertical_fold_main,
            R.integer.task_scene_scale_y_vertical_fold_cover,
        )

    /**
     * The top margin is 0 whatever the icon size, label setting or available bounds.
     */
    override fun getSceneTopMargin(res: Resources, iconSize: Int, labelEnabled: Boolean, availBounds: RectF): Int {
        return 0
    }

    override val sceneTop: LayoutInfo = LayoutInfo(
        R.integer.task_scene_top_vertical_phone,
        R.integer.task_scene_top_vertical_tablet,
        R.integer.task_scene_top_vertical_fold_main,
        R.integer.task_scene_top_vertical_fold_cover,
    )

    override val iconRatio: LayoutInfo = LayoutInfo(
        R.integer.task_icon_ratio_vertical_phone,
        R.integer.task_icon_ratio_vertical_tablet,
        R.integer.task_icon_ratio_vertical_fold_main,
        R.integer.task_icon_ratio_vertical_fold_cover,
    )

    override val suggestedAppsGap: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val uxPageSpacing: LayoutInfo = LayoutInfo(
        R.integer.page_spacing_vertical_phone,
        R.integer.page_spacing_vertical_tablet,
        R.integer.page_spacing_vertical_fold_main,
        R.integer.page_spacing_vertical_fold_cover
    )

    override val curveEffect = LayoutInfo.DEFAULT_ZERO

    override val pageSideMargin = LayoutInfo.DEFAULT_ZERO

    override val sideIconRatio: LayoutInfo = LayoutInfo.DEFAULT_ONE

    override val miniModeScale: LayoutInfo = LayoutInfo.DEFAULT_ONE

    override val miniModeTopMarginRatio: LayoutInfo = LayoutInfo.DEFAULT_ZERO

    override val sceneStart: LayoutInfo = LayoutInfo(
        R.integer.scene_start_vertical_phone,
        R.integer.scene_start_vertical_tablet,
        R.integer.scene_start_vertical_fold_main,
        R.integer.scene_start_vertical_fold_cover,
    )

    override val circularEffect: LayoutInfo = LayoutInfo(
        R.integer.circular_effect_vertical_phone,
        R.integer.circular_effect_vertical_tablet,
        R.integer.circular_effect_vertical_fold_main,
        R.integer.circular_effect_vertical_fold_cover,
    )

    override val swipeThreshold: LayoutInfo = LayoutInfo(
        R.integer.swipe_threshold_vertical_phone,
        R.integer.swipe_threshold_vertical_tablet,
        R.integer.swipe_threshold_vertical_fold_main,
        R.integer.swipe_threshold_vertical_fold_cover,
    )

    /**
     * The single-id constructor gives every device type the same resource.
     */
    override val dwbHeight: LayoutInfo =
        LayoutInfo(R.integer.dwb_height_vertical_common)

    /**
     * Spacing is a fraction of the bounds height, and curveEffect and sceneWidth are ignored; for
     * example 0.05 × 2000 gives 100, and toInt truncates any remainder.
     */
    override fun getPageSpacing(uxPageSpacing: Float, curveEffect: Float, bounds: RectF, sceneWidth: Float): Int {
        return (uxPageSpacing * bounds.height()).toInt()
    }

    override fun getSceneRadius(res: Resources): Float {
        return res.getDimension(R.dimen.vertical_list_task_scene_corner_radius)
    }

    /**
     * Returns true for any input, so this style always asks for the app label.
     */
    override fun alwaysUseAppLabel(): Boolean {
        return true
    }

    /**
     * Copies the rect so the caller's sceneCoordinate is not changed. Only left moves out by
     * sceneStartMargin, and sceneTopMargin is ignored; left 40 with margin 24 becomes 16, widening
     * the rect by 24.
     */
    override fun getTaskViewCoordinate(sceneCoordinate: RectF, sceneStartMargin: Int, sceneTopMargin: Int): RectF {
        return RectF(sceneCoordinate).apply {
            left = sceneCoordinate.left - sceneStartMargin
        }
    }

    /**
     * START is returned whether or not the label is enabled.
     */
    override fun getIconGravity(labelEnabled: Boolean): Int {
        return Gravity.START
    }

    /**
     * The getter rebuilds the bottom-end flag combination on each read.
     */
    override val taskLockGravity: Int get() {
        return Gravity.BOTTOM.or(Gravity.END)
    }

    override fun getTaskLockMargin(res: Resources): Insets {
        val margin = res.getDimensionPixelSize(R.dimen.task_lock_button_margin)
        // Insets.of takes left, top, right, bottom, so the margin sits only on the right and
        // bottom edges, next to the bottom-end corner.
        return Insets.of(0,0,margin,margin)
    }

    override val DWBGravity: Int get() {
        // Uses absolute RIGHT rather than END, so unlike the lock button it does not flip in
        // right-to-left layouts.
        return Gravity.BOTTOM.or(Gravity.RIGHT)
    }

    override fun toString(): String {
        return this::class.java.simpleName
    }

    override fun getFadingEdgeData(context: Context,
                                   bounds: RectF,
                                   sceneInsets: Insets,
                                   taskViewCoordinate: RectF): FadingEdgeEffectData {
        // Horizontal fading is off, and vertical fading follows portrait orientation. The strength
        // RectF sets only its bottom component, so only the bottom edge gets FADING_EDGE_STRENGTH.
        return FadingEdgeEffectData(
            horizontalEnable = false,
            verticalEnable = context.isPortrait(),
            length = calculateFadingEdgeLength(context.resources, bounds, sceneInsets),
            strength = RectF(0f, 0f, 0f, FADING_EDGE_STRENGTH)
        )
    }

    /**
     * Applies the fraction to the height above the bottom inset, then adds the inset back so the
     * fade also covers it. With height 2400 and inset 100, base 2300 at 10% gives 230 + 100 = 330.
     */
    private fun calculateFadingEdgeLength(res: Resources,
                                          availBound: RectF,
                                          systemInsets: Insets): Int{
        val bottomInset = systemInsets.bottom.toFloat()
        val height = (availBound.height() - bottomInset).toInt()
        return (res.getFraction(
            R.fraction.fading_edge_length_vertical,
            height, 1) + bottomInset).toInt()
    }

    companion object {
        private const val FADING_EDGE_STRENGTH = 0.75f
    }
}
