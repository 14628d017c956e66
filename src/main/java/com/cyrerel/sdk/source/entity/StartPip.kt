/*
 * Carries data for starting picture-in-picture during a recents transition, with a callback that
 * receives the leash, overlay bounds and an exit-transaction supplier.
 */
package com.cyrerel.sdk.source.entity

import android.graphics.Rect
import android.view.SurfaceControl
import android.window.PictureInPictureSurfaceTransaction

data class StartPip(
    val isDefaultHome: Boolean = true,
    val transitionInfo: Map<String, Any>,
    val endCallback :
        (targetLeash: SurfaceControl?,
        overlay: Rect,
        atmHandleExitPip: () -> PictureInPictureSurfaceTransaction) -> Unit = { _, _, _ -> },
): RecentsTransitionData()
