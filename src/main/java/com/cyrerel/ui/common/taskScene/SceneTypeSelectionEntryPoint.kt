/*
 * Gives callers of this interface the singleton SceneTypeSelection.
 */
package com.cyrerel.ui.common.taskScene

interface SceneTypeSelectionEntryPoint {
    val sceneTypeSelection: SceneTypeSelection
}
