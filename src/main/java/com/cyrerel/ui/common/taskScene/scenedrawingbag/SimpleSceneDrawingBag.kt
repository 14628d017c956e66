/*
 * Helpers for scene drawing bags turn a split-screen layout into a SceneType using the task count,
 * the divider ratio and the cell position, and decide from orientation and stacking whether info
 * should be swapped. Only tablets, and fold models on their main display, count as large, and
 * large displays never swap.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.content.Context
import com.cyrerel.common.context.isMainDisplay
import com.cyrerel.ui.common.ModelFeature
import com.cyrerel.ui.common.taskScene.BottomType
import com.cyrerel.ui.common.taskScene.HorizontalType
import com.cyrerel.ui.common.taskScene.LeftType
import com.cyrerel.ui.common.taskScene.RightType
import com.cyrerel.ui.common.taskScene.SceneType
import com.cyrerel.ui.common.taskScene.SingleType
import com.cyrerel.ui.common.taskScene.TopType
import com.cyrerel.ui.common.taskScene.VerticalType
import com.cyrerel.ui.common.util.PercentRatio
import com.cyrerel.ui.common.util.hasPosition

abstract class SimpleSceneDrawingBag: SceneDrawingBag {
    fun isLargeDisplay(context: Context) = ModelFeature.isTabletModel() ||
            (ModelFeature.isFoldModel() && context.isMainDisplay())

    /**
     * Picks the scene type from the task count, the divider ratio
     * and the position of the cell in the split layout.
     */
    fun getSceneType(cnt : Int, dividerRatio: PercentRatio, appsStackedVertically: Boolean,
                     cellPosition: Int): SceneType = when (cnt) {
        1 -> SingleType
        // With two tasks, a divider whose vertical part is exactly 0 and horizontal part is
        // nonzero gives HorizontalType; every other ratio, including both parts zero, gives
        // VerticalType.
        2 -> if (dividerRatio.vertical == 0.0f && dividerRatio.horizontal != 0.0f) {
            HorizontalType
        } else {
            VerticalType
        }
        else -> {
            // Counts other than 1 or 2, including zero or negative, land here; checks run in
            // order, so a side-by-side cell matching both 32 and 8 gets LeftType, and any
            // unmatched cell becomes BottomType.
            if (!appsStackedVertically && cellPosition.hasPosition(32)) {
                LeftType
            } else if (appsStackedVertically && cellPosition.hasPosition(64)) {
                TopType
            } else if (!appsStackedVertically && cellPosition.hasPosition(8)) {
                RightType
            } else {
                BottomType
            }
        }
    }

    fun needSwapInfo(isLargeDisplay: Boolean, isLand: Boolean, appsStackedVertically: Boolean): Boolean {
        if (isLargeDisplay) return false

        // Swap when orientation and stacking disagree: portrait with side-by-side apps, or
        // landscape with stacked apps.
        return !isLand && !appsStackedVertically || isLand && appsStackedVertically
    }

}
