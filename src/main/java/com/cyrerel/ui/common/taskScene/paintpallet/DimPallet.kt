package com.cyrerel.ui.common.taskScene.paintpallet

import android.graphics.Paint

/**
 * This pallet makes paints for [TaskSceneRenderer] to make dim mask.
 */
interface DimPallet {

    /**
     * Returns one dim paint for a single task scene.
     */
    fun createDim(): Paint
}
