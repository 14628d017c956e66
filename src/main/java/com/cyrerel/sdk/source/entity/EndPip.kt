/*
 * Recents transition data that ends picture-in-picture for a task, with the surface transaction to
 * finish with and an optional overlay surface.
 */
package com.cyrerel.sdk.source.entity

import android.view.SurfaceControl
import android.window.PictureInPictureSurfaceTransaction

data class EndPip(
    val taskId: Int,
    val finishTransaction: PictureInPictureSurfaceTransaction,
    val overlay: SurfaceControl?
) : RecentsTransitionData() {

    override fun toString(): String {
        return "EndPip(" +
            "taskId=$taskId, " +
            "finishTransaction=$finishTransaction, " +
            "overlay=$overlay" +
            ")"
    }
}
