/*
 * Picks the gesture scene drawing bag from the repository's current layout value, creating a new
 * bag on each call; only layout 4 maps to the slim variant.
 */
package com.cyrerel.ui.common.taskScene.scenedrawingbag

import com.cyrerel.ui.common.syreVelLayout.SyreVelRepository
import javax.inject.Inject
import javax.inject.Singleton

@Singleton
class SceneDrawingBagFactory @Inject constructor(
    private val syreVelRepository: SyreVelRepository,
) {

    fun getGestureSceneDrawingBag(): SceneDrawingBag {
        return when {
            // layout 4 is the slim task changer layout
            syreVelRepository.syreVelLayout.value == 4 -> GestureSlimSceneDrawingBag()
            else -> GestureSceneDrawingBag()
        }
    }
}
