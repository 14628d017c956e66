/*
 * Lets the user tune the two control points of the icon-scale cubic-bezier interpolator. On create
 * the tuning property is requested from propertyDataSource, and its four point sub-items are read,
 * with defaults, and pushed into the formula text, the raw text, the control view and the preview.
 * Later edits arrive from the control view through cubicBezierUpdater, which refreshes the texts
 * and preview. When the control view passes bSave, it also writes the four values back and saves
 * the whole property.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.ActivityIconScaleCubicBezierBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import kotlin.math.min
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getFloat

class IconScaleCubicBezierActivity : BaseSubActivity() {

    private lateinit var binding: ActivityIconScaleCubicBezierBinding
    /**
     * Holds the stored interpolator points as sub-items, looked up by qualified class name when
     * read and saved.
     */
    private val tuningDataProperty = GesturePlugin.Property.AdvancedTuningData()
    /**
     * Callback handed to the control view; updateText stores the values only when bSave is true.
     */
    private val cubicBezierUpdater: CubicBezierUpdater = object : CubicBezierUpdater {
        override fun updateCubicBezier(p1x: Float, p1y: Float, p2x: Float, p2y: Float, bSave: Boolean) {
            updateText(p1x, p1y, p2x, p2y, bSave)
            binding.cubicBezierPreviewUpdatedText.text = "($p1x, $p1y, $p2x, $p2y)"
            binding.cubicBezierPreview.update(p1x, p1y, p2x, p2y)
        }
    }

    private val firstColor: Int by lazy {
        resources.getColor(R.color.gesture_tuning_interpolator_first_color, null)
    }

    private val secondColor: Int by lazy {
        resources.getColor(R.color.gesture_tuning_interpolator_second_color, null)
    }

    /**
     * Preview container width in px, built from the screen width in dp times densityDpi/160, less
     * twice each cubic-bezier padding, and capped at the max preview size.
     */
    private val screenWidth: Float by lazy {
        min( // px
            resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() /
                DisplayMetrics.DENSITY_DEFAULT) -
                resources.getDimensionPixelSize(
                    R.dimen.gesture_tuning_cubic_bezier_view_padding
                ) * 2 -
                resources.getDimensionPixelSize(
                    R.dimen.gesture_tuning_cubic_bezier_layout_padding
                ) * 2,
            resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max)
                .toFloat()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = ActivityIconScaleCubicBezierBinding.inflate(layoutInflater)
        // init runs before setContentView, so the views already hold their values when first
        // shown.
        init()
        setContentView(binding.root)
    }

    private fun init() {
        // Requests the property before initCubicBezier reads its sub-items.
        init(tuningDataProperty)
        binding.cubicBezierPreviewContainer.layoutParams.width = screenWidth.toInt()
        // This default text matches the fallback points used in initCubicBezier.
        binding.cubicBezierPreviewDefaultText.text = "(0.0, 0.0, 0.9, 1.0)"
        binding.cubicBezierControlView.setCubicBezierUpdater(cubicBezierUpdater)
        binding.tips.description.text = String.format(getString(R.string.gesture_tuning_cubic_bezier_tips), 0f, 0f, 0.9f, 1f)
        initCubicBezier()
    }

    override fun onResume() {
        super.onResume()
        // The property is requested again on each resume; the curve views are not refreshed here.
        init(tuningDataProperty)
    }

    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource.get(property)
    }

    private fun initCubicBezier() {
        tuningDataProperty.apply {
            // A missing or differently typed sub-item falls back to the default points (0, 0) and
            // (0.9, 1).
            val p1x = (findSubItem(AdvancedTuningData.IconScaleInterpolatorX1::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorX1)?.getFloat() ?: 0f
            val p1y = (findSubItem(AdvancedTuningData.IconScaleInterpolatorY1::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorY1)?.getFloat() ?: 0f
            val p2x = (findSubItem(AdvancedTuningData.IconScaleInterpolatorX2::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorX2)?.getFloat() ?: 0.9f
            val p2y = (findSubItem(AdvancedTuningData.IconScaleInterpolatorY2::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorY2)?.getFloat() ?: 1f

            updateText(p1x, p1y, p2x, p2y)
            binding.cubicBezierPreviewUpdatedText.text = "($p1x, $p1y, $p2x, $p2y)"
            // Unlike the updater path, loading also positions the control view's curve.
            binding.cubicBezierControlView.updateCubicBezierCurve(p1x, p1y, p2x, p2y)
            binding.cubicBezierPreview.update(p1x, p1y, p2x, p2y)
        }
    }

    /**
     * Builds cubic-bezier(...) with the first point in firstColor and the second in secondColor;
     * for 0.0, 0.0, 0.9, 1.0 it reads cubic-bezier(0.0, 0.0, 0.9, 1.0). bSave defaults to false,
     * so loading never writes back.
     */
    private fun updateText(p1x: Float, p1y: Float, p2x: Float, p2y: Float, bSave: Boolean = false) {
        val p1xSS = colorText("$p1x", firstColor)
        val p1ySS = colorText("$p1y", firstColor)
        val p2xSS = colorText("$p2x", secondColor)
        val p2ySS = colorText("$p2y", secondColor)
        binding.cubicBezierText.text = SpannableStringBuilder("cubic-bezier(").append(p1xSS).append(", ")
            .append(p1ySS).append(", ").append(p2xSS)
            .append(", ").append(p2ySS).append(")")

        if (bSave) {
            save(p1x, p1y, p2x, p2y)
        }
    }

    private fun colorText(text: String, color: Int): SpannableString {
        return SpannableString(text).apply {
            // The span covers the whole string, with flags 0.
            setSpan(ForegroundColorSpan(color), 0, text.length, 0)
        }
    }

    /**
     * Missing sub-items are skipped, yet the whole property is still saved and an analytics event
     * is sent.
     */
    private fun save(p1x: Float, p1y: Float, p2x: Float, p2y: Float) {
        tuningDataProperty.apply {
            (findSubItem(AdvancedTuningData.IconScaleInterpolatorX1::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorX1)?.setValue(p1x)
            (findSubItem(AdvancedTuningData.IconScaleInterpolatorY1::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorY1)?.setValue(p1y)
            (findSubItem(AdvancedTuningData.IconScaleInterpolatorX2::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorX2)?.setValue(p2x)
            (findSubItem(AdvancedTuningData.IconScaleInterpolatorY2::class.qualifiedName) as? AdvancedTuningData.IconScaleInterpolatorY2)?.setValue(p2y)
            propertyDataSource.save(tuningDataProperty)
            propertyDataSource.sendAnalyticData(tuningDataProperty)
        }
    }
}
