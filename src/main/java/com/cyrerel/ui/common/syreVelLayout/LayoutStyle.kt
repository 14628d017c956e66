/*
 * Declares the per-layout values a recents style must supply. Most are LayoutInfo sets of four
 * resource IDs, from which LayoutInfo.resInfo picks by device type: 0 is tablet, 1 fold main, 2
 * fold cover, anything else phone. The rest are methods for margins, spacing, radius and fading
 * edges. Defaults give zero for rowGap and the neighbour-page gaps, no icon start margin and no
 * forced app label, so a style overrides only what differs.
 */
package com.cyrerel.ui.common.syreVelLayout

import android.content.Context
import android.content.res.Resources
import android.graphics.Insets
import android.graphics.RectF
import com.cyrerel.common.data.FadingEdgeEffectData
import com.cyrerel.ui.common.R

interface LayoutStyle {
    val sceneScaleX: LayoutInfo
    val sceneScaleY: LayoutInfo
    val sceneTop: LayoutInfo
    val iconRatio: LayoutInfo
    val pageSideMargin: LayoutInfo
    val suggestedAppsGap: LayoutInfo
    val uxPageSpacing: LayoutInfo
    val curveEffect: LayoutInfo
    val circularEffect: LayoutInfo
    val sideIconRatio: LayoutInfo
    val miniModeScale: LayoutInfo
    val miniModeTopMarginRatio: LayoutInfo
    val swipeThreshold: LayoutInfo
    val dwbHeight: LayoutInfo
    val rowGap: LayoutInfo
        get() = LayoutInfo.DEFAULT_ZERO

    fun alwaysUseAppLabel(): Boolean {
        return false
    }

    fun getFadingEdgeData(
        context: Context,
        bounds: RectF,
        sceneInsets: Insets,
        taskViewCoordinate: RectF
    ): FadingEdgeEffectData

    fun getSceneTopMargin(
        res: Resources,
        iconSize: Int,
        labelEnabled: Boolean,
        availBounds: RectF
    ): Int

    val sceneStart: LayoutInfo

    val plusOneToPlusTwoGap: LayoutInfo
        get() = LayoutInfo.DEFAULT_ZERO

    val minusOneToCenterGap: LayoutInfo
        get() = LayoutInfo.DEFAULT_ZERO

    val centerToPlusOneGap: LayoutInfo
        get() = LayoutInfo.DEFAULT_ZERO

    /**
     * Unlike the integer IDs elsewhere, these are dimension IDs, and phone and fold cover share
     * the bar value.
     */
    val searchIconTopMargin: LayoutInfo
        get() = LayoutInfo(
            R.dimen.search_icon_margin_top_bar, R.dimen.search_icon_margin_top_tablet,
            R.dimen.search_icon_margin_top_fold_main,
            R.dimen.search_icon_margin_top_bar
        )


    /**
     * Implementations receive the spacing and curve values already resolved, plus the bounds and
     * scene width, and return pixels.
     */
    fun getPageSpacing(uxPageSpacing: Float, curveEffect: Float, bounds: RectF, sceneWidth: Float): Int

    fun getIconStartMargin(labelEnabled: Boolean): LayoutInfo = LayoutInfo.DEFAULT_ZERO

    fun getIconGravity(labelEnabled: Boolean): Int

    fun getTaskViewCoordinate(sceneCoordinate: RectF, sceneStartMargin: Int, sceneTopMargin: Int): RectF
    fun getSceneRadius(res: Resources): Float

    val DWBGravity: Int
    val taskLockGravity: Int
    fun getTaskLockMargin(res: Resources): Insets
}
