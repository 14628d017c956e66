package com.cyrerel.ui.common.taskScene.paintpallet

/*
 * This enum is for deciding task background color.
 */
enum class BackgroundType {
    // Uses the freeform background color for freeform-style tasks, the task color otherwise
    FREEFORM_FIRST,

    // Background colors from the actual task
    ONLY_TASK_COLOR,

    // Translucent background color
    TRANSLUCENT
}
