/*
 * Hides the child for three seconds, then shows it and drops the cached image view.
 */
package com.cyrerel.ui.common.widget

import android.view.View

import kotlinx.coroutines.delay

internal suspend fun HoneyAppWidgetHostView.hideChildThenReveal(child: View?) {
    child?.visibility = View.INVISIBLE
    delay(3000)
    child?.visibility = View.VISIBLE
    removeView(cachedImageView)
    cachedImageView = null
}
