/*
 * Lets the user edit and preview the cubic-bezier curve for the home gesture transition. onCreate
 * inflates the binding and runs init, which loads the stored AdvancedTuningData, sizes the
 * preview, wires the control view's callback and draws the curve from stored values or defaults.
 * updatePreviewProperty then passes the transition type, scale, translation and duration to the
 * preview. Each curve the control view reports through cubicBezierUpdater refreshes the label and
 * preview, and saves the four points when toSave is true. onResume reloads stored values into the
 * same property object.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.ActivityHomeCubicBezierBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeDuration
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorX2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeInterpolatorY2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeScale
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeTransitionType
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.HomeTranslation
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import kotlin.math.min
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getInt
import com.sec.android.app.launcher.plugins.v2.getFloat

class HomeCubicBezierActivity : BaseSubActivity() {
    private lateinit var binding: ActivityHomeCubicBezierBinding
    private val tuningDataProperty = AdvancedTuningData()
    /**
     * Handed to the control view in init. It follows initCubicBezier's steps but does not move the
     * control curve, because the change comes from that view, and it may save.
     */
    private val cubicBezierUpdater = object : CubicBezierUpdater {
        override fun updateCubicBezier(x1: Float, y1: Float, x2: Float, y2: Float, toSave: Boolean) {
            updateText(x1, y1, x2, y2, toSave)
            binding.cubicBezierPreviewUpdatedText.text = "($x1, $y1, $x2, $y2)"
            // The type is read from the property on every callback and falls back to 0 when the
            // sub-item is missing.
            val type = (tuningDataProperty.findSubItem(HomeTransitionType::class.qualifiedName) as? HomeTransitionType)?.getInt() ?: 0
            binding.cubicBezierPreview.update(x1, y1, x2, y2, type)
        }
    }
    /**
     * firstColor marks x1 and y1, and secondColor marks x2 and y2, in updateText.
     */
    private val firstColor: Int by lazy {
        resources.getColor(R.color.gesture_tuning_interpolator_first_color, null)
    }
    private val secondColor: Int by lazy {
        resources.getColor(R.color.gesture_tuning_interpolator_second_color, null)
    }
    /**
     * Example: at densityDpi 420 the density is 420 / 160 = 2.625, so 411 dp is about 1078.9 px.
     * Twice the view padding and twice the layout padding are subtracted, and the result is capped
     * at the max preview size. Being lazy, it is computed once per activity instance.
     */
    private val screenWidth: Float by lazy {
        val density = resources.configuration.densityDpi.toFloat() / DisplayMetrics.DENSITY_DEFAULT
        val width = resources.configuration.screenWidthDp * density
        val paddingSum = resources
            .getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding) * 2
        val maxWidth = resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max)
        val marginSum = resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding) * 2
        min((width - paddingSum - marginSum), maxWidth.toFloat())
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must be assigned before init, since init and the callback read the lateinit
        // field.
        binding = ActivityHomeCubicBezierBinding.inflate(layoutInflater)
        init()
        // The preview container width was already set in init, before the content view is
        // attached.
        setContentView(binding.root)
        // This runs after init has loaded tuningDataProperty, so the preview gets stored values
        // rather than the companion fallbacks.
        updatePreviewProperty()
    }

    private fun init() {
        tuningDataProperty.init()
        // The width is in pixels, truncated from the float computed in screenWidth.
        binding.cubicBezierPreviewContainer.layoutParams.width = screenWidth.toInt()
        binding.cubicBezierPreviewDefaultText.text = "($DEFAULT_X1, $DEFAULT_Y1, $DEFAULT_X2, $DEFAULT_Y2)"
        binding.cubicBezierControlView.setCubicBezierUpdater(cubicBezierUpdater)
        binding.tips.description.text = getString(R.string.gesture_tuning_home_cubic_bezier_tips).format(DEFAULT_X1, DEFAULT_Y1, DEFAULT_X2, DEFAULT_Y2)
        initCubicBezier()
    }

    private fun updatePreviewProperty() {
        // Each missing sub-item falls back to a value: type 0, SCALE_END, TRANSLATION_DISTANCE or
        // DURATION.
        binding.cubicBezierPreview.updateProperty(
            (tuningDataProperty.findSubItem(HomeTransitionType::class.qualifiedName) as? HomeTransitionType)?.getInt() ?: 0,
            (tuningDataProperty.findSubItem(HomeScale::class.qualifiedName) as? HomeScale)?.getFloat() ?: SCALE_END,
            (tuningDataProperty.findSubItem(HomeTranslation::class.qualifiedName) as? HomeTranslation)?.getInt() ?: TRANSLATION_DISTANCE,
            (tuningDataProperty.findSubItem(HomeDuration::class.qualifiedName) as? HomeDuration)?.getInt() ?: DURATION,
        )
    }

    override fun onResume() {
        super.onResume()
        // Only the property values are reloaded here; the curve, labels and preview are not
        // redrawn.
        tuningDataProperty.init()
    }

    // Loads the stored values into this property.
    private fun V2Plugin.BaseProperty.init() {
        propertyDataSource.get(this)
    }

    /**
     * Each point falls back to its DEFAULT_ constant when its sub-item is missing. updateText is
     * called without toSave, so opening the screen never writes values.
     */
    private fun initCubicBezier() {
        val x1 = (tuningDataProperty.findSubItem(HomeInterpolatorX1::class.qualifiedName) as? HomeInterpolatorX1)?.getFloat() ?: DEFAULT_X1
        val y1 = (tuningDataProperty.findSubItem(HomeInterpolatorY1::class.qualifiedName) as? HomeInterpolatorY1)?.getFloat() ?: DEFAULT_Y1
        val x2 = (tuningDataProperty.findSubItem(HomeInterpolatorX2::class.qualifiedName) as? HomeInterpolatorX2)?.getFloat() ?: DEFAULT_X2
        val y2 = (tuningDataProperty.findSubItem(HomeInterpolatorY2::class.qualifiedName) as? HomeInterpolatorY2)?.getFloat() ?: DEFAULT_Y2
        updateText(x1, y1, x2, y2)
        binding.cubicBezierPreviewUpdatedText.text = "($x1, $y1, $x2, $y2)"
        binding.cubicBezierControlView.updateCubicBezierCurve(x1, y1, x2, y2)
        val type = (tuningDataProperty.findSubItem(HomeTransitionType::class.qualifiedName) as? HomeTransitionType)?.getInt() ?: 0
        binding.cubicBezierPreview.update(x1, y1, x2, y2, type)
    }

    /**
     * toSave defaults to false, so only the control view callback can trigger a save.
     */
    private fun updateText(x1: Float, y1: Float, x2: Float, y2: Float, toSave: Boolean = false) {
        val x1Str = colorText(x1.toString(), firstColor)
        val y1Str = colorText(y1.toString(), firstColor)
        val x2Str = colorText(x2.toString(), secondColor)
        val y2Str = colorText(y2.toString(), secondColor)
        // With the defaults this reads cubic-bezier(0.3, 0.9, 0.5, 1.0), with the first pair in
        // firstColor and the second pair in secondColor.
        binding.cubicBezierText.text = SpannableStringBuilder("cubic-bezier(").append(
            x1Str
        ).append(", ").append(
            y1Str
        ).append(", ").append(
            x2Str
        ).append(", ").append(
            y2Str
        ).append(")")
        if (toSave) {
            save(x1, y1, x2, y2)
        }
    }

    private fun colorText(str: String, color: Int): SpannableString {
        return SpannableString(str).apply {
            // The span covers the whole string, and its flags are 0.
            setSpan(ForegroundColorSpan(color), 0, str.length, 0)
        }
    }

    /**
     * A value is set only on sub-items that are found and of the expected type; any others keep
     * their loaded values.
     */
    private fun save(x1: Float, y1: Float, x2: Float, y2: Float) {
        (tuningDataProperty.findSubItem(HomeInterpolatorX1::class.qualifiedName) as? HomeInterpolatorX1)?.setValue(x1)
        (tuningDataProperty.findSubItem(HomeInterpolatorY1::class.qualifiedName) as? HomeInterpolatorY1)?.setValue(y1)
        (tuningDataProperty.findSubItem(HomeInterpolatorX2::class.qualifiedName) as? HomeInterpolatorX2)?.setValue(x2)
        (tuningDataProperty.findSubItem(HomeInterpolatorY2::class.qualifiedName) as? HomeInterpolatorY2)?.setValue(y2)
        // The points are written into the property first, so the saved data and the analytic data
        // both carry the new curve.
        propertyDataSource.save(tuningDataProperty)
        propertyDataSource.sendAnalyticData(tuningDataProperty)
    }

    /**
     * These defaults fill in missing stored values. The X and Y points are also shown as the
     * default label and formatted into the tips text.
     */
    companion object {
        private const val DEFAULT_X1 = 0.3f
        private const val DEFAULT_Y1 = 0.9f
        private const val DEFAULT_X2 = 0.5f
        private const val DEFAULT_Y2 = 1.0f
        private const val SCALE_END = 0.85f
        private const val TRANSLATION_DISTANCE = 90
        private const val DURATION = 700
    }
}
