/*
 * A GestureEvent whose only payload is a list of ScreenshotTask entries.
 */
package com.cyrerel.sdk.source.entity

data class ApplyPreloadThumbnail(val thumbnailList : List<ScreenshotTask>) : GestureEvent()
