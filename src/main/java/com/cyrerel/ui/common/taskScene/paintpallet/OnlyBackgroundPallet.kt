package com.cyrerel.ui.common.taskScene.paintpallet

import android.graphics.Paint

/**
 * This pallet makes paints for [TaskSceneRenderer] to draw only background.
 */
class OnlyBackgroundPallet(private val backgroundColor: Int) : ScenePallet {

    override fun createBackground(): Paint = Paint().apply {
        color = backgroundColor
    }

    /**
     * Null foreground, so no thumbnail is drawn.
     */
    override fun createForeground(): Paint? = null
}
