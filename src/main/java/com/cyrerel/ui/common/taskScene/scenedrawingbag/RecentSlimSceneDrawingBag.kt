/*
 * Builds the whole scene state for the slim recent layout in one pass. Split bound info is swapped
 * by display size, orientation and stacking, and then drives the scene type, the shrunk bound and
 * the split region. All of these are measured in a fresh scene-sized rect. Every task gets that
 * same rect as its thumbnail size and crop, and the device radius on all corners; no rotation
 * matrices are returned.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.content.Context
import android.graphics.Matrix
import android.graphics.RectF
import com.cyrerel.common.context.isLandscape
import com.cyrerel.ui.common.taskScene.SceneBoundInfo
import com.cyrerel.ui.common.taskScene.SceneStateInfo
import com.cyrerel.ui.common.taskScene.TaskSceneData
import com.cyrerel.ui.common.taskScene.getShrinkSceneBoundInfo
import com.cyrerel.ui.common.taskScene.windowingMode
import com.cyrerel.ui.common.taskScene.hasStage
import com.cyrerel.ui.common.taskScene.setSize
import com.cyrerel.ui.common.taskScene.splitQuarter
import com.cyrerel.ui.common.util.SplitBounds

/**
 * RecentSlimSceneDrawingBag
 *
 * [RecentSlimSceneDrawingBag] is the scene drawing bag of the slim recent layout.
 * It uses no rotation matrix and a fixed progress range.
 *
 */

class RecentSlimSceneDrawingBag : SimpleSceneDrawingBag() {
    override fun getSceneStateInfo(
        taskSceneData: List<TaskSceneData>,
        sceneLayoutData: SceneLayoutData,
        context: Context,
        splitBounds: SplitBounds,
        isRunning: Boolean,
        isCoverScreenTask: Boolean,
        isNewDex: Boolean
    ): SceneStateInfo {
        val boundInfo = SceneBoundInfo(splitBounds.sceneRatio, splitBounds.dividerRatio)
        val largeDisplay = isLargeDisplay(context)
        val landscape = context.isLandscape()

        // The swap must come before getSceneType, because the scene type is chosen from the
        // swapped divider ratio.
        val swappedBoundInfo = boundInfo.swap(
            needSwapInfo(largeDisplay, landscape, splitBounds.appsStackedVertically)
        )
        val sceneType = getSceneType(
            cnt = taskSceneData.size,
            dividerRatio = swappedBoundInfo.dividerRatio,
            appsStackedVertically = splitBounds.appsStackedVertically,
            cellPosition = splitBounds.cellPosition
        )
        // A new rect with the scene coordinate's width and height, so the layout data's own rect
        // is never the receiver of setSize.
        val sceneCoordinate = RectF().setSize(
            sceneLayoutData.sceneCoordinate.width(), sceneLayoutData.sceneCoordinate.height()
        )

        val shrinkSceneBoundInfo = getShrinkSceneBoundInfo(
            hasStage(taskSceneData.windowingMode),
            swappedBoundInfo, sceneType, sceneLayoutData.windowBound, sceneLayoutData.windowInsets
        )
        val splitRegion = sceneType.getSplitRegion(sceneCoordinate.splitQuarter(shrinkSceneBoundInfo))

        // Both lists hold the same RectF instance for every task, so changing one entry changes
        // all of them.
        val boundsFromStage = taskSceneData.map {
            sceneCoordinate
        }

        val cropBounds = taskSceneData.map {
            sceneCoordinate
        }

        return SceneStateInfo(
            taskSceneBound = splitRegion,
            thumbnailSize = boundsFromStage,
            thumbnailCropBounds = cropBounds,
            sceneRadius = { sceneLayoutData.sceneRadius },
            sceneWindowRadius = taskSceneData.map { FloatArray(8) { sceneLayoutData.deviceRadius } },
            progressStart = 1f,
            progressEnd = sceneLayoutData.sceneFullyScale.run { x / y }
        )
    }

    override fun getRotateMatrix(
        context: Context,
        taskSceneData: List<TaskSceneData>
    ): List<Matrix> {
        return listOf()
    }
}
