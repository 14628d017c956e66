/*
 * Sizes a three-pane row of start side, content and end side from the screen width in dp, so the
 * content pane takes a smaller share on wider screens. The content share is split off as a ratio,
 * and what is left is halved between the two side panes. The results are written as LinearLayout
 * weights.
 */
package app.evnonor.ui

import android.util.TypedValue
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.appcompat.app.AppCompatActivity
import com.samsung.android.app.fentavex.R
import java.math.BigDecimal
import java.util.Locale

/**
 * Base class for Activities that use a split-pane layout.
 * Provides utilities like dual-pane panel weight adjustment.
 */
abstract class SplitLayoutActivity : AppCompatActivity() {

    /**
     * Adjusts panel weights for dual-pane mode based on screen configuration.
     */
    fun updatePaneWeights() {
        val outValue = TypedValue()
        resources.getValue(R.dimen.sst_base_side_width_ratio, outValue, true)
        val baseSideWidthRatio: Float = outValue.float
        resources.getValue(R.dimen.sst_base_content_width_ratio, outValue, true)
        val baseContentWidthRatio: Float = outValue.float
        // These are the current configuration's dp sizes, so a call after a rotation or resize
        // gives new weights.
        val widthSW: Int = resources.configuration.screenWidthDp
        val heightSW: Int = resources.configuration.screenHeightDp
        // Content pane share of the width, by screen size in dp
        val ratio: Float = when {
            (589 <= widthSW && widthSW < 960) && 411 <= heightSW -> 0.9f
            (960 <= widthSW) && (widthSW < 1920) -> 0.75f
            (1920 <= widthSW) -> 0.5f
            else -> 1.0f
        }
        // Formatting to three decimals before building the BigDecimal makes the subtraction work
        // on the decimal text rather than on float binary error. Locale.US keeps the '.' separator
        // that toBigDecimal needs, since a comma would make parsing fail.
        val baseSide: BigDecimal = String.format(Locale.US, "%.3f", ratio).toBigDecimal()
        val baseContent: BigDecimal = 1.0.toBigDecimal()
        val multi: BigDecimal = 2.0.toBigDecimal()
        // Side ratio = (1 − content) / 2. For example, 0.75 gives 0.125, 0.9 gives 0.05 and 1.0
        // gives 0.
        val layoutSideWidthRatio: Float = baseContent.subtract(baseSide).divide(multi).toFloat()

        val sideLayout1: LinearLayout? = findViewById(R.id.content_start_pane)
        val sideLayout2: LinearLayout? = findViewById(R.id.content_end_pane)
        val mainFrame1: FrameLayout? = findViewById(R.id.content_frame)

        // If any of the three panes is missing from the current layout, nothing changes.
        if (sideLayout1 != null && sideLayout2 != null && mainFrame1 != null) {
            val paramsStart: LinearLayout.LayoutParams = sideLayout1.layoutParams as LinearLayout.LayoutParams
            val paramsEnd: LinearLayout.LayoutParams = sideLayout2.layoutParams as LinearLayout.LayoutParams
            // Weights are scaled by 1000 so that the two sides and the content sum to 1000. For
            // example, at 0.75 each side gets 125 and the content gets 750.
            paramsStart.weight = layoutSideWidthRatio * 1000
            paramsEnd.weight = paramsStart.weight
            // The params are assigned back so the LinearLayout lays out again with the new
            // weights.
            sideLayout1.layoutParams = paramsStart
            sideLayout2.layoutParams = paramsEnd

            val paramsM: LinearLayout.LayoutParams = mainFrame1.layoutParams as LinearLayout.LayoutParams
            paramsM.weight = ratio * 1000
            mainFrame1.layoutParams = paramsM
        }
    }
}
