package com.cyrerel.ui.common.widget

import kotlinx.coroutines.delay

/**
 * After one second, makes the initial view opaque and drops the cached image.
 */
internal suspend fun HoneyAppWidgetHostView.revealWidgetAfterDelay() {
    delay(1000)
    initialWidgetView?.alpha = 1f
    removeView(cachedImageView)
    cachedImageView = null
}
