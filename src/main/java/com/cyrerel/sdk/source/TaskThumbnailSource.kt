/*
 * Returns a task's thumbnail, at low resolution or not, and clears cached thumbnails.
 */
package com.cyrerel.sdk.source

import com.android.systemui.shared.recents.model.ThumbnailData

interface TaskThumbnailSource {
    fun getTaskThumbnail(taskId: Int, isLowResolution : Boolean) : ThumbnailData

    fun clearCache()
}
