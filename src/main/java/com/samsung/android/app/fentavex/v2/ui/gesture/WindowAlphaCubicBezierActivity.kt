/*
 * Lets the user edit the four control points of the cubic-bezier curve used for window alpha, and
 * shows it as colored text, a tuple label and a live preview. onCreate loads the tuning property
 * through the inherited propertyDataSource, builds the views and then seeds every view from the
 * stored values, using defaults where a value is missing. Later edits come back from the control
 * view through cubicBezierUpdater. That path redraws the text and preview, and when asked it
 * writes the values into the same tuningDataProperty and saves it.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.pm.PackageManager
import android.os.Bundle
import android.text.SpannableString
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan

import com.cyrerel.common.exceptionhandler.ExceptionThrowCondition
import com.cyrerel.common.exceptionhandler.UncaughtNotifyException
import com.cyrerel.common.wrapper.PackageManagerWrapper
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.ActivityWindowAlphaCubicBezierBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorX2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.AdvancedTuningData.WindowAlphaInterpolatorY2
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class WindowAlphaCubicBezierActivity : BaseSubActivity() {
    private lateinit var binding: ActivityWindowAlphaCubicBezierBinding

    /**
     * The single property object shared by loading, reading in initCubicBezier and saving. Its
     * sub-items hold the four interpolator values.
     */
    private val tuningDataProperty = AdvancedTuningData()
    /**
     * Callback handed to the control view. It refreshes the colored text, the tuple label and the
     * preview, and it persists the values only when toSave is true.
     */
    private val cubicBezierUpdater = object : CubicBezierUpdater {
        override fun updateCubicBezier(x1: Float, y1: Float, x2: Float, y2: Float, toSave: Boolean) {
            updateText(x1, y1, x2, y2, toSave)

            binding.cubicBezierPreviewUpdatedText.text = "(${x1}, ${y1}, ${x2}, ${y2})"
            binding.cubicBezierPreview.update(x1, y1, x2, y2)
        }
    }

    private val firstColor by lazy { resources.getColor(R.color.gesture_tuning_interpolator_first_color, null) }
    private val secondColor by lazy { resources.getColor(R.color.gesture_tuning_interpolator_second_color, null) }
    /**
     * Preview width in pixels. The screen width is converted from dp by densityDpi/160, then both
     * sides of two paddings are removed, and the result is capped at a maximum size. For example,
     * 360dp at 480dpi gives 1080, and with paddings of 24 and 16 it becomes 1080-48-32=1000,
     * unless the cap is smaller.
     */
    private val screenWidth by lazy {
        val windowInsetMarginDp = (resources.configuration.screenWidthDp * (resources.configuration.densityDpi.toFloat() / 160)).toFloat()
        val marginDp = (resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_view_padding) * 2).toFloat()
        val layoutPaddingDp = (resources.getDimensionPixelSize(R.dimen.gesture_tuning_cubic_bezier_layout_padding) * 2).toFloat()

        minOf(
            windowInsetMarginDp - marginDp - layoutPaddingDp,
            resources.getDimensionPixelSize(R.dimen.gesture_tuning_preview_size_max).toFloat()
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding must exist before init, which reads and writes its views. The root is
        // attached only after those views are set up.
        binding = ActivityWindowAlphaCubicBezierBinding.inflate(layoutInflater)
        init()
        setContentView(binding.root)
    }

    private fun init() {
        // Loads the stored property first, so initCubicBezier below reads current values rather
        // than empty sub-items.
        init(tuningDataProperty)

        binding.apply {
            cubicBezierPreviewContainer.layoutParams.width = screenWidth.toInt()

            // These defaults match the fallbacks in initCubicBezier, so the default label shows
            // the curve used when nothing is stored.
            val defaultX1 = 1.0f
            val defaultY1 = 0.0f
            val defaultX2 = 0.82f
            val defaultY2 = 1.0f

            cubicBezierPreviewDefaultText.text = "($defaultX1, $defaultY1, $defaultX2, $defaultY2)"

            cubicBezierPreview.apply {
                try {
                    // The result is discarded. The call only checks that the package is present
                    // before its icon is fetched.
                    PackageManagerWrapper.getApplicationInfo(context, "com.samsung.android.dialer", 0)
                    addPreviewIcon(PackageManagerWrapper.getApplicationIconForIconTray(context, "com.samsung.android.dialer", 2))
                } catch (e: UncaughtNotifyException) {
                    // Exceptions not matched against NameNotFoundException are rethrown. A missing
                    // dialer falls back to a preview without an icon.
                    if (ExceptionThrowCondition.isThrowCondition(e, PackageManager.NameNotFoundException::class.simpleName!!)) {
                        throw e
                    }
                    addPreviewIcon(null)
                }
            }

            cubicBezierControlView.apply {
                setCubicBezierUpdater(cubicBezierUpdater)
            }

            tips.description.text = getString(R.string.gesture_tuning_window_alpha_cubic_bezier_tips).format(defaultX1, defaultY1, defaultX2, defaultY2)
        }

        initCubicBezier()
    }

    /**
     * Reloads the property each time the activity resumes. The displayed views are not redrawn
     * here.
     */
    override fun onResume() {
        super.onResume()

        init(tuningDataProperty)
    }

    private fun init(baseProperty: V2Plugin.BaseProperty) {
        propertyDataSource.get(baseProperty)
    }

    private fun initCubicBezier() {
        // Each value falls back to its default when the sub-item is missing or has another type. A
        // stored (0.5, 0, 0.5, 1), for example, replaces all four defaults.
        val x1 = (tuningDataProperty.findSubItem(WindowAlphaInterpolatorX1::class.qualifiedName) as? WindowAlphaInterpolatorX1)?.float ?: 1f
        val y1 = (tuningDataProperty.findSubItem(WindowAlphaInterpolatorY1::class.qualifiedName) as? WindowAlphaInterpolatorY1)?.float ?: 0f
        val x2 = (tuningDataProperty.findSubItem(WindowAlphaInterpolatorX2::class.qualifiedName) as? WindowAlphaInterpolatorX2)?.float ?: 0.82f
        val y2 = (tuningDataProperty.findSubItem(WindowAlphaInterpolatorY2::class.qualifiedName) as? WindowAlphaInterpolatorY2)?.float ?: 1f

        // toSave keeps its default of false, so showing the loaded values never writes them back.
        updateText(x1, y1, x2, y2)

        binding.apply {
            cubicBezierPreviewUpdatedText.text = "(${x1}, ${y1}, ${x2}, ${y2})"

            cubicBezierControlView.apply {
                updateCubicBezierCurve(x1, y1, x2, y2)
            }

            cubicBezierPreview.apply {
                update(x1, y1, x2, y2)
            }
        }
    }

    /**
     * First-point coordinates get firstColor and second-point coordinates get secondColor. The
     * result reads like cubic-bezier(1.0, 0.0, 0.82, 1.0) with two colored pairs.
     */
    private fun updateText(x1: Float, y1: Float, x2: Float, y2: Float, toSave: Boolean = false) {
        val x1Text = colorText(x1.toString(), firstColor)
        val y1Text = colorText(y1.toString(), firstColor)
        val x2Text = colorText(x2.toString(), secondColor)
        val y2Text = colorText(y2.toString(), secondColor)

        binding.cubicBezierText.text = SpannableStringBuilder("cubic-bezier(").apply {
            append(x1Text).append(", ").append(y1Text).append(", ").append(x2Text)
                .append(", ").append(y2Text).append(")")
        }

        if (toSave) {
            save(x1, y1, x2, y2)
        }
    }

    private fun colorText(str: String, color: Int) = SpannableString(str).apply {
        // The span covers the whole string with no flags, so it colors only this fragment when
        // appended.
        setSpan(ForegroundColorSpan(color), 0, str.length, 0)
    }

    /**
     * Only sub-items that are found are updated, and missing ones are silently skipped. The whole
     * property is then saved and reported even if none were found.
     */
    private fun save(x1: Float, y1: Float, x2: Float, y2: Float) {
        val x1Item = tuningDataProperty.findSubItem(WindowAlphaInterpolatorX1::class.qualifiedName) as? WindowAlphaInterpolatorX1
        x1Item?.apply { value = x1 }
        val y1Item = tuningDataProperty.findSubItem(WindowAlphaInterpolatorY1::class.qualifiedName) as? WindowAlphaInterpolatorY1
        y1Item?.apply { value = y1 }
        val x2Item = tuningDataProperty.findSubItem(WindowAlphaInterpolatorX2::class.qualifiedName) as? WindowAlphaInterpolatorX2
        x2Item?.apply { value = x2 }
        val y2Item = tuningDataProperty.findSubItem(WindowAlphaInterpolatorY2::class.qualifiedName) as? WindowAlphaInterpolatorY2
        y2Item?.apply { value = y2 }

        propertyDataSource.save(tuningDataProperty)
        propertyDataSource.sendAnalyticData(tuningDataProperty)
    }
}
