/*
 * Contract for a widget background strategy: each implementation reports its BackgroundStyle and
 * must implement applyVisibility, while the state, scroll and progress callbacks default to
 * no-ops.
 */
package com.cyrerel.ui.common.blurbackground

import com.cyrerel.sdk.HoneyBackground

interface BackgroundStrategy {
    val backgroundStyle: BackgroundStyle

    fun applyVisibility()

    fun updateLastState(state: HoneyBackground) {}
    fun updateBlurWidgetBackground(id: Int?) {}
    fun onBackgroundProgressChanged(state: HoneyBackground, progress: Float) {}
    fun notifyScrollPage(scrollX: Int, minScrollX: Int, maxScrollX: Int, pageCount: Int) {}
    fun notifyScrollContainer(progress: Float) {}
    fun onMinusOnePageProgressChanged(progress: Float) {}
}
