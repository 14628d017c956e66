package com.cyrerel.ui.common.taskScene.scenedrawingbag

import android.content.Context
import android.graphics.Matrix
import com.cyrerel.ui.common.taskScene.SceneStateInfo
import com.cyrerel.ui.common.taskScene.TaskSceneData
import com.cyrerel.ui.common.util.SplitBounds

/**
 * SceneDrawingBag
 *
 * [SceneDrawingBag] is an interface for defining how scene should be changed.
 * When scene progress change, it is needed to change the scene bound or window size after fully scaling.
 * The rules are collected in [getSceneStateInfo].
 *
 * Intro of child classes:
 *
 * [RecentSceneDrawingBag]: a base class for the scene bound of recent tasks.
 *
 * [GestureSceneDrawingBag]: the default bag used for gestures
 * [GestureSlimSceneDrawingBag]: the bag used for gestures with the slim task changer layout
 */

interface SceneDrawingBag {

    /**
     * Collects the scene bound, thumbnail sizes, crops, radii and progress range for the given
     * tasks and split layout.
     */
    fun getSceneStateInfo(
        taskSceneData: List<TaskSceneData>, sceneLayoutData: SceneLayoutData,
        context: Context, splitBounds: SplitBounds,
        isRunning: Boolean, isCoverScreenTask: Boolean,
        isNewDex: Boolean,
    ): SceneStateInfo

    /**
     * May return an empty list when no task needs rotating.
     */
    fun getRotateMatrix(context: Context, taskSceneData: List<TaskSceneData>): List<Matrix>
}
