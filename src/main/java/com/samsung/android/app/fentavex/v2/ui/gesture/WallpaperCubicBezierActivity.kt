/*
 * Lets the user tune the four control values of a cubic-bezier curve for the wallpaper animation,
 * shows them as colored text and a live preview, and stores them on request. In onCreate the
 * layout is inflated, tuningDataProperty is loaded through propertyDataSource, the preview
 * container is sized, and the updater is registered with the control view. Stored points, or
 * fallbacks, are then pushed to the text, the control view and the preview. Each updater callback
 * redraws the text and preview and, when toSave is true, writes the points into
 * tuningDataProperty, saves it and sends analytics.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.ActivityWallpaperCubicBezierBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WallpaperDuration
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorX2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WallpaperInterpolatorY2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WallpaperScale
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class WallpaperCubicBezierActivity : BaseSubActivity() {
    private lateinit var binding: ActivityWallpaperCubicBezierBinding

    private val tuningDataProperty = AdvancedTuningData()

    /**
     * Uses binding, so the control view must not call it before onCreate assigns binding; unlike
     * initCubicBezier, it does not push the values back into the control view.
     */
    private val cubicBezierUpdater = object : CubicBezierUpdater {
        override fun updateCubicBezier(x1: Float, y1: Float, x2: Float, y2: Float, toSave: Boolean) {
            updateText(x1, y1, x2, y2, toSave)
            // Plain concatenation of Float.toString results, e.g. "(0.05, 0.3, 0.0, 0.99)".
            binding.cubicBezierPreviewUpdatedText.text = "(" + x1 + ", " +y1 + ", " + x2 + ", " + y2 + ")"
            binding.cubicBezierPreview.update(x1, y1, x2, y2)
        }
    }

    /**
     * Resolved on first use; firstColor tints x1 and y1, secondColor tints x2 and y2.
     */
    private val firstColor by lazy { resources.getColor(R.color.gesture_tuning_interpolator_first_color, null) }
    private val secondColor by lazy { resources.getColor(R.color.gesture_tuning_interpolator_second_color, null) }
    /**
     * Converts the screen width from dp to px with densityDpi / 160, then removes both side
     * paddings of the view and of the layout. For example, 360dp at 480dpi gives 1080px; with 24px
     * paddings that is 1080 - 48 - 48 = 984, then capped at the max size.
     */
    private val screenWidth by lazy {
        val screenWidthDP = resources.configuration.screenWidthDp
        val densityDPI = resources.configuration.densityDpi
        val preferredSize = (screenWidthDP * (densityDPI / 160F) -
                (resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding).times(2)) -
                (resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding).times(2)))

        val maxSize =
            resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()

        minOf(preferredSize, maxSize)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityWallpaperCubicBezierBinding.inflate(layoutInflater)
        // Runs before setContentView, so the tuning data is loaded and the container width is set
        // before the content is attached.
        init()
        setContentView(binding.root)
        // Scale falls back to 1.3f and duration to 1200 when a sub-item is missing or has another
        // type.
        updatePreviewProperty()
    }

    private fun init() {
        init(tuningDataProperty)
        binding.cubicBezierPreviewContainer.layoutParams.width = screenWidth.toInt()
        // Matches the fallback values used in initCubicBezier.
        binding.cubicBezierPreviewDefaultText.text = "(0.05, 0.3, 0.0, 0.99)"
        binding.cubicBezierControlView.setCubicBezierUpdater(cubicBezierUpdater)
        binding.tips.description.text = java.lang.String.format(getString(R.string.gesture_tuning_wallpaper_cubic_bezier_tips), 0.05f, 0.3f, 0f, 0.99f)

        initCubicBezier()
    }

    private fun updatePreviewProperty() {
        binding.cubicBezierPreview.updateProperty(
            (tuningDataProperty.findSubItem(WallpaperScale::class.qualifiedName) as? WallpaperScale)?.float ?: 1.3f,
            (tuningDataProperty.findSubItem(WallpaperDuration::class.qualifiedName) as? WallpaperDuration)?.int ?: 1200
        )
    }

    override fun onResume() {
        super.onResume()
        // Loads the property again on every resume. The curve shown is not re-read here.
        init(tuningDataProperty)
    }

    private fun init(property: V2Plugin.BaseProperty) {
        // The result of get is discarded; later reads go through tuningDataProperty's sub-items.
        propertyDataSource.get(property)
    }

    private fun initCubicBezier() {
        // The safe cast turns a missing or mismatched sub-item into null, so the default on the
        // right is used.
        val x1 = (tuningDataProperty.findSubItem(WallpaperInterpolatorX1::class.qualifiedName) as? WallpaperInterpolatorX1)?.float ?: 0.05f
        val y1 = (tuningDataProperty.findSubItem(WallpaperInterpolatorY1::class.qualifiedName) as? WallpaperInterpolatorY1)?.float ?: 0.3f
        val x2 = (tuningDataProperty.findSubItem(WallpaperInterpolatorX2::class.qualifiedName) as? WallpaperInterpolatorX2)?.float ?: 0.0f
        val y2 = (tuningDataProperty.findSubItem(WallpaperInterpolatorY2::class.qualifiedName) as? WallpaperInterpolatorY2)?.float ?: 0.99f

        updateText(x1, y1, x2, y2)
        binding.cubicBezierPreviewUpdatedText.text = "(" + x1 + ", " +y1 + ", " + x2 + ", " + y2 + ")"
        // Unlike the updater path, this also places the control view's handles on the loaded
        // curve.
        binding.cubicBezierControlView.updateCubicBezierCurve(x1, y1, x2, y2)
        binding.cubicBezierPreview.update(x1, y1, x2, y2)
    }

    /**
     * Updates the text view with the given cubic bezier params
     *
     * @param x1      first x point of the cubic bezier curve
     * @param y1      first y point of the cubic bezier curve
     * @param x2      second x point of the cubic bezier curve
     * @param y2      second y point of the cubic bezier curve
     * @param toSave  true if the new values should be saved
     */
    private fun updateText(x1: Float, y1: Float, x2: Float, y2: Float, toSave: Boolean = false) {
        // Float.toString gives text such as "0.05" or "0.0" for 0f.
        val textCx1 = colorText(x1.toString(), firstColor)
        val textCy1 = colorText(y1.toString(), firstColor)
        val textCx2 = colorText(x2.toString(), secondColor)
        val textCy2 = colorText(y2.toString(), secondColor)
        binding.cubicBezierText.text = SpannableStringBuilder("cubic-bezier(")
            .append(textCx1).append(", ").append(textCy1)
            .append(", ").append(textCx2).append(", ").append(textCy2).append(")")
        // The default of false keeps the initial display in initCubicBezier from writing anything
        // back.
        if (toSave) {
            save(x1, y1, x2, y2)
        }
    }

    private fun colorText(text: String, color: Int): SpannableString {
        val spannable = SpannableString(text)
        val colorSpan = ForegroundColorSpan(color)
        // A flag of 0 is used, and the span covers the whole string.
        spannable.setSpan(colorSpan, 0, text.length, 0)
        return spannable
    }

    /**
     * A sub-item that cannot be found is skipped by the safe call. The whole property is still
     * saved and reported afterwards.
     */
    private fun save(x1: Float, y1: Float, x2: Float, y2: Float) {
        (tuningDataProperty.findSubItem(WallpaperInterpolatorX1::class.qualifiedName) as? WallpaperInterpolatorX1)?.apply { value = x1 }
        (tuningDataProperty.findSubItem(WallpaperInterpolatorY1::class.qualifiedName) as? WallpaperInterpolatorY1)?.apply { value = y1 }
        (tuningDataProperty.findSubItem(WallpaperInterpolatorX2::class.qualifiedName) as? WallpaperInterpolatorX2)?.apply { value = x2 }
        (tuningDataProperty.findSubItem(WallpaperInterpolatorY2::class.qualifiedName) as? WallpaperInterpolatorY2)?.apply { value = y2 }
        propertyDataSource.save(tuningDataProperty)
        propertyDataSource.sendAnalyticData(tuningDataProperty)
    }
}
