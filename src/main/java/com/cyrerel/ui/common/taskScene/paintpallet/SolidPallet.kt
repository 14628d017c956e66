package com.cyrerel.ui.common.taskScene.paintpallet

import android.graphics.Paint

/**
 * This pallet makes paints for [TaskSceneRenderer] to make one-colored dim mask.
 */
class SolidPallet(private val dimColor: Int) : DimPallet {

    /**
     * Every task gets the same color from the factory.
     */
    override fun createDim(): Paint = Paint().apply {
        color = dimColor
    }
}
