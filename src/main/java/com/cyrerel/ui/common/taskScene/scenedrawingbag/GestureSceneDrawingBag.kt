/*
 * Gesture variant of the dynamic bag: progress and the shrink compare ratio are measured against
 * sceneCoordinate, the shrink bound is the scene size minus window insets, and full compare ratios
 * are the plain thumbnail ratios.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.graphics.RectF
import com.cyrerel.ui.common.taskScene.getRatio
import com.cyrerel.ui.common.taskScene.inset
import com.cyrerel.ui.common.taskScene.scaling

@Suppress("LocalVariableName")
open class GestureSceneDrawingBag : DynamicSceneDrawingBag() {
    /**
     * Divides out the live scale on each call: scale 0.5 with sceneRadius 24 gives 48, drawn as 24
     * once scaled.
     */
    override fun getShrinkCornerRadius(sceneLayoutData: SceneLayoutData): () -> Float {
        return { sceneLayoutData.sceneRadius / sceneLayoutData.sceneCurrentScale().x }
    }

    override fun getProgressRange(sceneLayoutData: SceneLayoutData): Pair<Float, Float> {
        val progressStart = sceneLayoutData.sceneCoordinate.getRatio()
        val progressEnd = sceneLayoutData.sceneCurrentSize().getRatio()
        return progressStart to progressEnd
    }

    override fun getDestShrinkCropBoundsCompareRatio(
        sceneLayoutData: SceneLayoutData,
        availThumbnailBounds: List<RectF>
    ): List<Float> {
        // Thumbnail ratios adjusted by window ratio over sceneCoordinate ratio.
        return availThumbnailBounds.getRatio().scaling(sceneLayoutData.windowBound.getRatio() / sceneLayoutData.sceneCoordinate.getRatio())
    }

    override fun getShrinkSceneBound(sceneLayoutData: SceneLayoutData, sceneSize: RectF): RectF {
        return sceneSize.inset(sceneLayoutData.windowInsets)
    }

    override fun getDestFullCropBoundsCompareRatio(
        sceneLayoutData: SceneLayoutData,
        thumbnailSize: List<RectF>
    ): List<Float> {
        return thumbnailSize.getRatio()
    }
}
