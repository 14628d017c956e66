/*
 * Supplies the grid layout values for recents task scenes. Most properties are LayoutInfo sets of
 * four integer resource IDs (phone, tablet, fold main, fold cover) that callers resolve per device
 * type, while the methods turn resources, icon size and bounds into pixels. getTaskViewCoordinate
 * lifts a scene's top by a margin such as the one getSceneTopMargin returns, leaving room for the
 * icon and optional label. Fading-edge data pairs a length from calculateFadingEdgeLength with
 * strengths placed on the end side for the layout direction. The object holds no mutable state and
 * is injected as a singleton.
 */
package com.cyrerel.ui.common.syreVelLayout

import android.content.Context
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.RectF
import android.view.Gravity
import com.android.systemui.shared.system.QuickStepContract
import com.cyrerel.common.context.verticalSuggestedApps
import com.cyrerel.common.context.isLandscape
import com.cyrerel.common.context.isRtl
import com.cyrerel.common.data.FadingEdgeEffectData
import com.cyrerel.ui.common.R
import com.cyrerel.ui.common.taskScene.getFirst
import javax.inject.Inject
import javax.inject.Singleton

/**
 * Kept as one shared instance; GridStyleModule binds it to LayoutStyle under the RecentsGridStyle
 * qualifier.
 */
@Singleton
class GridStyle @Inject constructor(
) : LayoutStyle {
    companion object {
        /**
         * With a label the scene top margin is 1.1 times the icon size, so a 100 px icon gives 110
         * px instead of the label-less 50 px.
         */
        private const val SCENE_TOP_MARGIN_SCALE_FOR_LABEL = 1.1f
        /**
         * Strength written into the end-side edge of the fading-edge rect; the start side stays 0.
         */
        private const val FADING_EDGE_STRENGTH = 0.75f
    }

    /**
     * X and Y scales read the same resources, so the scene scales uniformly on each device type.
     */
    override val sceneScaleX = LayoutInfo(
        R.integer.task_scene_scale_grid_phone,
        R.integer.task_scene_scale_grid_tablet,
        R.integer.task_scene_scale_grid_fold_main,
        R.integer.task_scene_scale_grid_fold_cover
    )

    override val sceneScaleY = LayoutInfo(
        R.integer.task_scene_scale_grid_phone,
        R.integer.task_scene_scale_grid_tablet,
        R.integer.task_scene_scale_grid_fold_main,
        R.integer.task_scene_scale_grid_fold_cover
    )

    override val sceneTop = LayoutInfo(
        R.integer.task_scene_top_grid_phone,
        R.integer.task_scene_top_grid_tablet,
        R.integer.task_scene_top_grid_fold_main,
        R.integer.task_scene_top_grid_fold_cover
    )

    override fun getTaskViewCoordinate(
        sceneCoordinate: RectF,
        sceneStartMargin: Int,
        sceneTopMargin: Int
    ): RectF {
        // Copies the rect so the caller's scene coordinate is left unchanged; only the top moves
        // up, e.g. top 300 with a 110 px margin becomes 190, making room above the scene for the
        // icon row.
        return RectF(sceneCoordinate).apply {
            top -= sceneTopMargin
        }
    }

    /**
     * Two candidates go to getFirst with labelEnabled: the label margin (iconSize * 1.1,
     * truncated) and half the icon size (integer division, so 45 gives 22).
     */
    override fun getSceneTopMargin(
        res: Resources,
        iconSize: Int,
        labelEnabled: Boolean,
        availBounds: RectF
    ) = getFirst(
        labelEnabled,
        (iconSize * SCENE_TOP_MARGIN_SCALE_FOR_LABEL).toInt(),
        iconSize / 2
    )
    /**
     * sceneStart, curveEffect and circularEffect all resolve to the shared zero resource on every
     * device type.
     */
    override val sceneStart = LayoutInfo.DEFAULT_ZERO

    override val rowGap = LayoutInfo(
        R.integer.row_gap_phone,
        R.integer.row_gap_tablet,
        R.integer.row_gap_fold_main,
        R.integer.row_gap_fold_cover
    )

    override val curveEffect = LayoutInfo.DEFAULT_ZERO

    /**
     * The margin is applied only to the right and bottom insets, pairing with the END and BOTTOM
     * gravity below.
     */
    override fun getTaskLockMargin(res: Resources): Insets {
        val margin = res.getDimensionPixelSize(
            R.dimen.task_lock_button_margin
        )
        return Insets.of(0, 0, margin, margin)
    }
    override val taskLockGravity =
        Gravity.END or Gravity.BOTTOM

    override val circularEffect = LayoutInfo.DEFAULT_ZERO

    override val iconRatio = LayoutInfo(
        R.integer.task_icon_ratio_grid_phone,
        R.integer.task_icon_ratio_grid_tablet,
        R.integer.task_icon_ratio_grid_fold_main,
        R.integer.task_icon_ratio_grid_fold_cover
    )

    /**
     * A label puts the icon at the start edge with a ratio-based margin; without one the icon is
     * centered and needs no margin, which getIconGravity matches.
     */
    override fun getIconStartMargin(labelEnabled: Boolean): LayoutInfo {
        return if (labelEnabled) {
            LayoutInfo(R.integer.task_icon_start_margin_ratio_grid)
        } else {
            LayoutInfo.DEFAULT_ZERO
        }
    }

    override fun getIconGravity(labelEnabled: Boolean): Int {
        return if (labelEnabled) {
            Gravity.START
        } else {
            Gravity.CENTER_HORIZONTAL
        }
    }

    override val suggestedAppsGap = LayoutInfo(
        R.integer.task_scene_suggested_apps_gap_grid_phone,
        R.integer.task_scene_suggested_apps_gap_grid_tablet,
        R.integer.task_scene_suggested_apps_gap_grid_fold_main,
        R.integer.task_scene_suggested_apps_gap_grid_fold_cover
    )

    override val uxPageSpacing = LayoutInfo(
        R.integer.page_spacing_grid_phone,
        R.integer.page_spacing_grid_tablet,
        R.integer.page_spacing_grid_fold_main,
        R.integer.page_spacing_grid_fold_cover
    )

    override fun getPageSpacing(uxPageSpacing: Float, curveEffect: Float, bounds: RectF, sceneWidth: Float): Int {
            // Spacing is a fraction of the available width, truncated: 0.05 with 1080 px bounds
            // gives 54 px.
            return (uxPageSpacing * bounds.width()).toInt()
    }

    override fun getSceneRadius(res: Resources): Float {
        // Windows with rounded corners get the regular radius dimension; other devices use the
        // small one.
        return if (QuickStepContract.supportsRoundedCornersOnWindows(res)) {
            res.getDimension(R.dimen.task_scene_corner_radius)
        } else {
            res.getDimension(R.dimen.task_scene_corner_radius_small)
        }
    }

    override fun getFadingEdgeData(
        context: Context,
        bounds: RectF,
        sceneInsets: Insets,
        taskViewCoordinate: RectF
    ): FadingEdgeEffectData {
        // Side-placed suggested apps need both the vertical setting and landscape orientation.
        val isSideSuggestedApps = context.verticalSuggestedApps && context.isLandscape()
        val availableWidth = calculateFadingEdgeLength(
            context.resources, bounds, sceneInsets, context.isRtl()
        )

        // Left and right of this rect carry edge strengths, not coordinates: in LTR the right
        // (end) edge fades at 0.75, in RTL the left one, matching the inset side used for the
        // length.
        val sideStart = if (context.isRtl()) FADING_EDGE_STRENGTH else 0f
        val sideEnd = if (context.isRtl()) 0f else FADING_EDGE_STRENGTH
        val fadingEdges = RectF(
            sideStart,
            0f,
            sideEnd,
            0f
        )
        return FadingEdgeEffectData(
            isSideSuggestedApps,
            false,
            availableWidth,
            fadingEdges
        )
    }
    override val pageSideMargin = LayoutInfo(
        R.integer.page_side_margin_grid_phone,
        R.integer.page_side_margin_grid_tablet,
        R.integer.page_side_margin_grid_fold_main,
        R.integer.page_side_margin_grid_fold_cover
    )

    override val sideIconRatio = LayoutInfo(
        R.integer.side_icon_ratio_grid_phone,
        R.integer.side_icon_ratio_grid_tablet,
        R.integer.side_icon_ratio_grid_fold_main,
        R.integer.side_icon_ratio_grid_fold_cover
    )

    override val miniModeScale = LayoutInfo(
        R.integer.mini_mode_scale_grid_phone,
        R.integer.mini_mode_scale_grid_tablet,
        R.integer.mini_mode_scale_grid_fold_main,
        R.integer.mini_mode_scale_grid_fold_cover
    )

    override val miniModeTopMarginRatio = LayoutInfo(
        R.integer.mini_mode_top_margin_ratio_grid_phone,
        R.integer.mini_mode_top_margin_ratio_grid_tablet,
        R.integer.mini_mode_top_margin_ratio_grid_fold_main,
        R.integer.mini_mode_top_margin_ratio_grid_fold_cover
    )

    override val swipeThreshold = LayoutInfo(
        R.integer.swipe_threshold_common
    )

    /**
     * Gives the simple class name, so logging the active style prints GridStyle.
     */
    override fun toString(): String {
        return this.javaClass.simpleName
    }

    private fun calculateFadingEdgeLength(
        res: Resources,
        bounds: RectF,
        sceneInsets: Insets,
        isRtl: Boolean
    ): Int {
        // The end-side inset: left in RTL, right in LTR.
        val leastDrawingWidthForFadingEdgeEffect = if (isRtl) {
            sceneInsets.left
        } else {
            sceneInsets.right
        }
        // getFraction scales the fraction resource by the inset-free width for a plain percentage,
        // or by 1 for a parent-relative one; the inset is then added back and the sum truncated.
        // For example, width 1000, inset 100 and a 10% fraction give 90 + 100 = 190 px.
        return (res.getFraction(
            R.fraction.fading_edge_length_horizontal,
            (bounds.width() - leastDrawingWidthForFadingEdgeEffect).toInt(),
            1
        ) + leastDrawingWidthForFadingEdgeEffect).toInt()
    }

    override val dwbHeight = LayoutInfo(R.integer.dwb_height_grid_common)
    /**
     * Places the DWB at the bottom, horizontally centered.
     */
    override val DWBGravity = Gravity.BOTTOM or Gravity.CENTER_HORIZONTAL
}
