/*
 * Builds BlurBackgroundControllerImpl instances from a fixed set of arguments; preview and
 * corner-radius skipping default to off.
 */
package com.cyrerel.ui.common.blurbackground

import android.content.Context
import com.cyrerel.sdk.BackgroundManager

class BlurBackgroundControllerFactory(
    private val context: Context,
    private val backgroundManager: BackgroundManager,
    private val isGlanceTemplate: Boolean,
    private val isPreview: Boolean = false,
    private val skipCornerRadius: Boolean = false,
) {
    /**
     * Each call returns a new controller.
     */
    fun create(): BlurBackgroundController =
        BlurBackgroundControllerImpl(context, backgroundManager, isGlanceTemplate, isPreview, skipCornerRadius)
}
