/*
 * Fills this blur background with a cropped screenshot whose origin comes from the position
 * provider and whose size comes from the style provider. Each update cancels the pending job and
 * crops the screenshot on a background dispatcher. It then switches to the main thread to record
 * the last style and position and set the bitmap. Page scrolling leaves the image unchanged.
 */
package com.cyrerel.ui.common.blurbackground

import android.content.Context
import android.graphics.Point
import android.os.Trace
import com.cyrerel.common.context.getHomeAppContext
import com.cyrerel.common.di.SingletonEntryPoint
import com.cyrerel.common.interfaces.widget.WidgetBlurManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.cyrerel.common.utils.viewScope
import com.cyrerel.sdk.source.entity.SpannableStyle
import dagger.hilt.EntryPoints
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class BlurScrollBackgroundView(
    context: Context,
    isGlanceTemplate: Boolean,
    skipCornerRadius: Boolean,
    private val spannableStyle: () -> SpannableStyle?,
    private val viewPosition: () -> Point?
) : BlurBackgroundView(context, isGlanceTemplate, skipCornerRadius, spannableStyle, viewPosition), LogTag {
    override val TAG: String = "BlurScrollBackgroundView"

    /**
     * Resolved lazily through the Hilt singleton entry point on the home app context, so the first
     * lookup happens inside an update coroutine.
     */
    private val widgetBlurManager: WidgetBlurManager by lazy {
        EntryPoints.get(context.getHomeAppContext(), SingletonEntryPoint::class.java).widgetBlurManager
    }

    override fun updateBackground(id: Int?) {
        updateJob?.cancel()
        updateJob = viewScope.launch(Dispatchers.Default) {
            // If either provider returns null, the job ends without touching the image, and
            // updateJob still refers to this finished job.
            val (sStyle, point) = (spannableStyle()?: return@launch) to (viewPosition()?: return@launch)
            val bitmap = widgetBlurManager.getCroppedScreenShot(
                point.x,
                point.y,
                sStyle.size.width,
                sStyle.size.height,
                true
            )
            withContext(Dispatchers.Main) {
                // The endSection call sits in finally so the trace stays balanced even if setting
                // the bitmap throws.
                Trace.beginSection("$TAG setBlurBackground")
                try {
                    lastSpannableStyle = sStyle
                    lastViewPosition = point
                    info("Update blurBackground - position: $point, size: ${sStyle.size}, hashCode: #${Integer.toHexString(this@BlurScrollBackgroundView.hashCode())}, id: $id")
                    setImageBitmap(bitmap)
                    // The check clears the reference only when no newer update has replaced this
                    // job.
                    if(updateJob == this@launch) updateJob = null
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    override fun onScrollPage(scrollX: Int, minScrollX: Int, maxScrollX: Int, pageCount: Int) {
        // no-op
    }
}
