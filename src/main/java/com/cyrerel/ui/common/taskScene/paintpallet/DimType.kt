package com.cyrerel.ui.common.taskScene.paintpallet

/**
 * This enum is for decide type of dim mask drawn on [TaskSceneRenderer].
 */
enum class DimType {
    // Draw dim mask with only one color
    SOLID,

    // Draw dim mask with gradation from start to end color
    GRADATION
}
