/*
 * Splits the screen's width into a centered content pane between two equal side panes by setting
 * LinearLayout weights from the current screen size. measureContentFrame asks
 * getContentFrameWidthRatio for the content share, which is chosen from the width and height in
 * dp. It gives each side half of what remains and applies all three shares as weights scaled by
 * 1000 to views it finds by id. Subclasses must call it after setting a layout that holds those
 * views, otherwise none are found and no weights change.
 */
package com.samsung.android.app.evnonor.activities

import android.content.Context
import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.app.fentavex.R
import java.math.BigDecimal
import java.util.Locale

abstract class SSTBaseActivity : AppCompatActivity() {
    /** Measures the weight value according to the device's screen width  */
    fun measureContentFrame() {
        val sideWidthOutValue = TypedValue()
        resources.getValue(R.dimen.sst_base_side_width_ratio, sideWidthOutValue, true)
        val sideWidthRatio = sideWidthOutValue.float

        val contentWidthOutValue = TypedValue()
        resources.getValue(R.dimen.sst_base_content_width_ratio, contentWidthOutValue, true)
        val contentWidthRatio1 = contentWidthOutValue.float

        val contentWidthRatio2 = getContentFrameWidthRatio(this)
        // Rounds to three decimals with Locale.US so the decimal separator is always a dot, which
        // the BigDecimal string constructor requires.
        val formattedRatio = String.format(Locale.US, "%.3f", contentWidthRatio2)
        val decimalFormat = BigDecimal(formattedRatio)
        val contentWidthBigRatio = BigDecimal("1.0")
        var divider = BigDecimal("2.0")
        // Each side gets half of the width the content leaves over, e.g. content 0.75 gives (1.0 -
        // 0.75) / 2 = 0.125 per side.
        val sideBigWidthRatio = contentWidthBigRatio.subtract(decimalFormat).divide(divider)
        val sideBigToSmallScale = sideBigWidthRatio.toFloat()

        val leftContentFrame = findViewById<LinearLayout>(R.id.content_start_pane)
        val rightContentFrame = findViewById<LinearLayout>(R.id.content_end_pane)
        val contentFrame = findViewById<FrameLayout>(R.id.content_frame)

        if(leftContentFrame!=null && rightContentFrame!=null && contentFrame!=null) {
            val leftLayoutParams = leftContentFrame.layoutParams as LinearLayout.LayoutParams
            val rightLayoutParams = rightContentFrame.layoutParams as LinearLayout.LayoutParams
            // Scaling by 1000 keeps the three weights summing to 1000, e.g. 125, 750 and 125 for a
            // content share of 0.75.
            leftLayoutParams.weight = sideBigToSmallScale * 1000
            // Equal side weights keep the content pane centered.
            rightLayoutParams.weight = leftLayoutParams.weight
            leftContentFrame.layoutParams = leftLayoutParams
            rightContentFrame.layoutParams = rightLayoutParams

            // The cast requires the content frame's parent to be a LinearLayout, otherwise it
            // throws ClassCastException.
            val contentLayoutParams = contentFrame.layoutParams as LinearLayout.LayoutParams
            contentLayoutParams.weight = contentWidthRatio2 * 1000
            contentFrame.layoutParams = contentLayoutParams
        }
    }

    /**
     * Provides with the ratio of the view's width to the window's width for the specific screen size.
     */
    private fun getContentFrameWidthRatio(context: Context?): Float {

        // If invalid, return the default ratio
        if (context == null) {
            // A full-width ratio leaves both side weights at 0.
            return 1.0f
        }

        var ratio: Float
        val configuration = context.resources.configuration
        val screenWidthDp = configuration.screenWidthDp
        val screenHeightDp = configuration.screenHeightDp

        // Sets the ratio based on the screen size classification.
        // For other screen sizes, returns the default value.
        if (589 <= screenWidthDp && screenWidthDp < 960 && screenHeightDp >= 411) {
            ratio = 0.9f
        } else if (960 <= screenWidthDp && screenWidthDp < 1920) {
            ratio = 0.75f
        } else if (screenWidthDp >= 1920) {
            ratio = 0.5f
        } else {
            ratio = 1.0f
        }
        return ratio
    }
}
