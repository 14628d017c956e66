package com.cyrerel.ui.common.taskScene.paintpallet

import android.graphics.Paint

/**
 * This helps [TaskSceneRenderer] creating transaction.
 */
data class ScenePaintSet(
    /**
     * If the foreground paint is null, it is not drawn.
     */
    val foreground: List<Paint?>,

    val background: List<Paint>,

    val dim: List<Paint>,

    /**
     * If the stage paint is null, it is not drawn.
     */
    val stage: Paint?,

    /**
     * If the stroke paint is null, it is not drawn.
     */
    val stroke: List<Paint?>,

    /**
     * If the foreground shadow paint is null, it is not drawn.
     */
    val foregroundShadow: List<Paint?>
)
