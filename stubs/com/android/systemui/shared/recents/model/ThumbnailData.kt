// Stands in for AOSP SystemUI-shared's recents ThumbnailData: a task snapshot and how it was taken.
package com.android.systemui.shared.recents.model

import android.graphics.Bitmap
import android.graphics.Rect

class ThumbnailData(
    @JvmField var thumbnail: Bitmap? = null,
    @JvmField var orientation: Int = 0,
    @JvmField var rotation: Int = 0,
    @JvmField var insets: Rect = Rect(),
    @JvmField var letterboxInsets: Rect = Rect(),
    @JvmField var reducedResolution: Boolean = false,
    @JvmField var isRealSnapshot: Boolean = true,
    @JvmField var isTranslucent: Boolean = false,
    @JvmField var windowingMode: Int = 0,
    @JvmField var appearance: Int = 0,
    @JvmField var scale: Float = 1f,
    @JvmField var snapshotId: Long = 0,
)
