/*
 * Gives the popup a blurred backdrop built from a screenshot. addToParentView adds an empty View,
 * captures the default display once through BackgroundUtils and keeps that bitmap. applyBackground
 * then crops the region under the popup from that capture and sets it as the view's blur bitmap
 * with radius 90. addToParentView must run first, since the other overrides use the lateinit
 * context and view it sets.
 */
package com.cyrerel.ui.common.quickoption

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.view.Gravity
import android.view.SemBlurInfo
import android.view.semSetBlurInfo
import android.view.View
import android.view.ViewGroup
import android.view.ViewOutlineProvider
import android.view.WindowManager
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.cyrerel.common.log.info
import com.cyrerel.sdk.BackgroundUtils

class QuickOptionBlurBackground (
    private val backgroundUtils: BackgroundUtils
) : QuickOptionBackground(), LogTag{
    override val TAG = "QuickOptionBlurBackground"

    private var height = 0
    private var width = 0
    /**
     * Held so that each applyBackground crops from this one capture instead of taking a new
     * screenshot.
     */
    private var fullScreenShot: Bitmap? = null
    private lateinit var context: Context
    private lateinit var blurBg: View

    override fun addToParentView(parent: ViewGroup, width: Int, height: Int) {
        context = parent.context
        blurBg = makeBlurBg()
        parent.addView(blurBg)
        // init needs the context assigned above.
        init()
        this.width = width
        this.height = height
    }

    private fun init() {
        val manager: WindowManager = context.getSystemService(Context.WINDOW_SERVICE) as WindowManager
        val display = manager.defaultDisplay
        val displayId = display.displayId
        fullScreenShot = backgroundUtils.takeScreenshot(
            displayId,
            BLUR_SCREENSHOT_MAXLAYER,
            true,
            Rect(),
            width,
            height,
            false,
            0,
            true
        )
    }

    private fun makeBlurBg(): View {
        return View(context)
    }

    override fun applyBackground(rect: Rect, isAboveAnchor: Boolean) {
        val takeScreenShot = takeScreenShot(rect)

        // The drawable's gravity aligns the bitmap with the bottom edge when the popup sits above
        // its anchor and with the top edge otherwise.
        if (isAboveAnchor) {
            takeScreenShot.gravity = Gravity.BOTTOM
        }
        else {
            takeScreenShot.gravity = Gravity.TOP
        }
        apply(takeScreenShot)
    }

    /**
     * Clipping the blur view to the supplied outline gives the blur the same shape as the popup,
     * such as rounded corners.
     */
    override fun adjustCornerRadius(outlineProvider :ViewOutlineProvider) {
        blurBg.clipToOutline = true
        blurBg.outlineProvider = outlineProvider
    }

    /**
     * The crop matches captureRect exactly: Rect(100, 400, 500, 700) gives a 400x300 bitmap taken
     * from (100, 400) of the full capture.
     */
    private fun takeScreenShot(captureRect: Rect): BitmapDrawable {
        return BitmapDrawable(context.resources, getScreenShot(
            captureRect,
            captureRect.width(),
            captureRect.height()
        ))
    }

    private fun apply(capture: BitmapDrawable) {
        blurBg.clipToOutline = true
        setBlurFilter(capture)
    }

    private fun getScreenShot(captureRect: Rect, width: Int, height: Int): Bitmap? {
        if (fullScreenShot != null) {
            info("height : " + fullScreenShot!!.height + ", width:  + "
                    + fullScreenShot!!.width + ", captureRect.left: " + captureRect.left
                    + ", captureRect.top: " + captureRect.top + ", width: " + width + ", height: " + height)

            // createBitmap throws when the rectangle extends past the capture's edges; the
            // exception is logged and the method returns null.
            try {
                return Bitmap.createBitmap(
                    fullScreenShot!!,
                    captureRect.left,
                    captureRect.top,
                    width,
                    height
                )
            } catch (e: Exception) {
                errorInfo("failed to take screenshot, exception: $e")
            }
        }
        info("mFullScreenShot is null")
        return null
    }

    private fun setBlurFilter(capture: BitmapDrawable) {
        val builder = SemBlurInfo.Builder(1)
        builder.setBitmap(capture.getBitmap())
        builder.setRadius(BLUR_RADIUS)
        blurBg.semSetBlurInfo(builder.build())

        // Invalidating makes the view redraw with the new blur settings.
        blurBg.invalidate()
    }

    companion object {
        private const val BLUR_RADIUS = 90
        private const val BLUR_SCREENSHOT_MAXLAYER = 1000
    }
}
