package com.cyrerel.ui.common.taskScene.paintpallet

import android.graphics.Paint

/**
 * Pallet interface for [TaskSceneRenderer]. Implements createForeground and createBackground to create paints.
 * Foreground paint is mainly for task thumbnail.
 * Background is for background of task scene.
 */
internal interface ScenePallet {

    /**
     * Creates paint for foreground of task scene.
     * Foreground paint is mainly for task thumbnail.
     */
    fun createForeground(): Paint?

    /**
     * Creates paint for background of task scene.
     * Background is for background of task scene.
     */
    fun createBackground(): Paint
}
