/*
 * Recent-task geometry hooks for the dynamic scene drawing bag. Progress runs from 1 to the fully
 * scaled x/y ratio. The shrunk bound trims window insets, rescaled to scene and inset-window
 * proportions. Full crop ratios are corrected by the scene-to-window ratio.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.graphics.RectF
import com.cyrerel.ui.common.taskScene.getRatio
import com.cyrerel.ui.common.taskScene.inset
import com.cyrerel.ui.common.taskScene.scale
import com.cyrerel.ui.common.taskScene.scaling

/**
 * RecentSceneDrawingBag
 *
 * [RecentSceneDrawingBag] is a base scene drawing bag class that will be used by the recent task.
 *
 */

open class RecentSceneDrawingBag : DynamicSceneDrawingBag() {

    /**
     * Returns a function rather than a value, so sceneRadius is read from the layout data each
     * time the result is invoked.
     */
    override fun getShrinkCornerRadius(sceneLayoutData: SceneLayoutData) = {
        sceneLayoutData.sceneRadius
    }

    override fun getProgressRange(sceneLayoutData: SceneLayoutData): Pair<Float, Float> {
        // A fully scaled point of (0.6, 0.5) gives a range of 1 to 1.2.
        return 1f to sceneLayoutData.sceneFullyScale.run { x / y }
    }

    override fun getDestShrinkCropBoundsCompareRatio(
        sceneLayoutData: SceneLayoutData,
        availThumbnailBounds: List<RectF>
    ): List<Float> {
        return availThumbnailBounds.getRatio()
    }

    override fun getShrinkSceneBound(
        sceneLayoutData: SceneLayoutData,
        sceneSize: RectF
    ): RectF {
        val insetBound = sceneLayoutData.windowBound.inset(sceneLayoutData.windowInsets)
        // If insetting leaves 900 of a 1000 pixel width, windowScaleX is 0.9; the same holds for
        // the height.
        val windowScaleX = insetBound.width() / sceneLayoutData.windowBound.width()
        val windowScaleY = insetBound.height() / sceneLayoutData.windowBound.height()

        return sceneSize.inset(
            sceneLayoutData.windowInsets.scaling(sceneLayoutData.sceneScale)
                .scale(windowScaleX, windowScaleY)
        )
    }

    override fun getDestFullCropBoundsCompareRatio(
        sceneLayoutData: SceneLayoutData,
        thumbnailSize: List<RectF>,
    ): List<Float> {
        val rawSizeRatio = thumbnailSize.getRatio()
        val currentRatio = sceneLayoutData.sceneCoordinate.getRatio()
        val normalizedRatio = sceneLayoutData.windowBound.getRatio()
        return rawSizeRatio.scaling(currentRatio / normalizedRatio)
    }
}
