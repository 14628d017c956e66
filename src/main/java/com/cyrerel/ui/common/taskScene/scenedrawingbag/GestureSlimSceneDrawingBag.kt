/*
 * Gesture bag whose shrink background crops each cover the whole scene size instead of one split
 * region.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.graphics.RectF
import com.cyrerel.ui.common.taskScene.SceneBoundInfo
import com.cyrerel.ui.common.taskScene.SceneType

class GestureSlimSceneDrawingBag : GestureSceneDrawingBag() {
    override fun getDestShrinkBgCropBounds(
        sceneType: SceneType,
        sceneSize: RectF,
        shrinkSceneBoundInfo: SceneBoundInfo
    ): List<RectF> {
        // The super call only sets the count; every entry becomes sceneSize.
        return super.getDestShrinkBgCropBounds(
            sceneType,
            sceneSize,
            shrinkSceneBoundInfo
        ).map { sceneSize }
    }
}
