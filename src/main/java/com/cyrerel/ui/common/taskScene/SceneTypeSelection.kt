/*
 * Picks the SceneType for a task count and split layout. One task gives SingleType, and two give
 * VerticalType or HorizontalType depending on the stacking direction. Any other count, including
 * zero or a negative one, picks an edge type from the stacking direction and cellPosition.
 */
package com.cyrerel.ui.common.taskScene

import com.cyrerel.ui.common.util.SplitBounds
import com.cyrerel.ui.common.util.hasPosition
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SceneTypeSelection @Inject constructor() {
    fun select(taskCnt: Int, splitBounds: SplitBounds): SceneType {
        return when (taskCnt) {
            1 -> SingleType
            2 -> if (splitBounds.appsStackedVertically)
                VerticalType else HorizontalType
            else -> {
                if (!splitBounds.appsStackedVertically &&
                    splitBounds.cellPosition.hasPosition(32)) {
                    LeftType
                } else if (splitBounds.appsStackedVertically &&
                    splitBounds.cellPosition.hasPosition(64)) {
                    TopType
                } else if (!splitBounds.appsStackedVertically &&
                    splitBounds.cellPosition.hasPosition(8)) {
                    RightType
                } else {
                    BottomType
                }
            }
        }
    }
}
