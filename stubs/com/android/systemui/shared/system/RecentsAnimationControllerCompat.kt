// Stands in for AOSP SystemUI-shared's RecentsAnimationControllerCompat: forwards to the hidden AOSP
// IRecentsAnimationController; setWillForceFinishToHome (a vendor addition) falls back to setWillFinishToHome.
package com.android.systemui.shared.system

import android.graphics.Bitmap
import android.view.IRecentsAnimationController
import android.view.SurfaceControl
import android.window.PictureInPictureSurfaceTransaction
import com.android.internal.os.IResultReceiver
import com.android.systemui.shared.recents.model.ThumbnailData

class RecentsAnimationControllerCompat(private val animationController: IRecentsAnimationController) {
    fun screenshotTask(taskId: Int): ThumbnailData = runCatching {
        val snapshot = animationController.screenshotTask(taskId)
        // Only the bitmap, orientation and rotation come from the snapshot here; AOSP builds
        // ThumbnailData from the whole snapshot, insets and scale included.
        ThumbnailData(
            thumbnail = snapshot?.hardwareBuffer?.let { Bitmap.wrapHardwareBuffer(it, snapshot.colorSpace) },
            orientation = snapshot?.orientation ?: 0, rotation = snapshot?.rotation ?: 0,
        )
    }.getOrElse { ThumbnailData() }

    fun setInputConsumerEnabled(enabled: Boolean) { runCatching { animationController.setInputConsumerEnabled(enabled) } }
    fun setWillFinishToHome(willFinishToHome: Boolean) { runCatching { animationController.setWillFinishToHome(willFinishToHome) } }
    fun setWillForceFinishToHome(willForceFinishToHome: Boolean) = setWillFinishToHome(willForceFinishToHome)

    fun setFinishTaskTransaction(taskId: Int, finishTransaction: PictureInPictureSurfaceTransaction, overlay: SurfaceControl?) {
        runCatching { animationController.setFinishTaskTransaction(taskId, finishTransaction, overlay) }
    }

    fun finish(toHome: Boolean, sendUserLeaveHint: Boolean, finishCb: IResultReceiver?) {
        runCatching { animationController.finish(toHome, sendUserLeaveHint, finishCb) }
    }

    fun removeTask(taskId: Int): Boolean = runCatching { animationController.removeTask(taskId) }.getOrDefault(false)
}
