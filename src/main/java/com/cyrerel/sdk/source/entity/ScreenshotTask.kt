/*
 * Pairs a list of nullable thumbnails with a list of task ids.
 */
package com.cyrerel.sdk.source.entity

import com.android.systemui.shared.recents.model.ThumbnailData

data class ScreenshotTask(
    val thumbnailDataList: List<ThumbnailData?>,
    val taskIdList: List<Int>,
)
