/*
 * Holds one task's thumbnail and window state in read-only properties. By default there is no
 * bitmap, rotation is -1, and each instance gets its own new empty Rect for insets and
 * letterboxInsets.
 */
package com.cyrerel.ui.common.taskScene

import android.graphics.Bitmap
import android.graphics.Rect
import com.android.systemui.shared.recents.model.ThumbnailData

/**
 * Task snapshot data used to draw a task scene, created from [ThumbnailData].
 */
data class TaskSceneData(
    val thumbnail: Bitmap? = null,
    val orientation: Int = 0,
    val rotation: Int = -1,
    val insets: Rect = Rect(),
    val letterboxInsets: Rect = Rect(),
    val reducedResolution: Boolean = false,
    val isRealSnapshot: Boolean = true,
    val isTranslucent: Boolean = false,
    val windowingMode: Int = 0,
    val appearance: Int = 0,
    val scale: Float = 1f,
    val snapshotId: Long = 0,
    val appLocked: Boolean = false,
    val appContinuity: Boolean = false
) {
    /**
     * Takes each matching field from ThumbnailData and always sets appLocked and appContinuity to
     * false. The bitmap and both inset Rects are the same objects that ThumbnailData holds.
     */
    constructor(thumbnailData: ThumbnailData) : this(
        thumbnail = thumbnailData.thumbnail,
        orientation = thumbnailData.orientation, rotation = thumbnailData.rotation,
        insets = thumbnailData.insets, letterboxInsets = thumbnailData.letterboxInsets,
        reducedResolution = thumbnailData.reducedResolution,
        isRealSnapshot = thumbnailData.isRealSnapshot,
        isTranslucent = thumbnailData.isTranslucent, windowingMode = thumbnailData.windowingMode,
        appearance = thumbnailData.appearance, scale = thumbnailData.scale,
        snapshotId = thumbnailData.snapshotId, appLocked = false, appContinuity = false
    )
}
