/*
 * Activity for the apps background blur setting: a main on/off switch, a 0–100 blur rate seek bar,
 * a "remove all blur" switch, and a preview image that is re-blurred whenever these change. Every
 * control reads from and writes to the shared appsBgBlurProperty, whose rate and disable-all
 * sub-items are looked up by their class's qualified name and persisted through
 * propertyDataSource.save. onCreate loads the property and wires the views in init, and onResume
 * reloads it and re-syncs every control in refresh. initSwitchBar must run before any refresh that
 * reads removeAllBlurSwitchBar, because that lateinit field is only assigned there.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.LightingColorFilter
import android.graphics.Point
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import androidx.appcompat.widget.SwitchCompat

import com.bumptech.glide.Glide
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.cyrerel.common.log.LogTag

import kotlin.math.ceil
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class BlurSettingPreviewActivity: BaseSubActivity(), LogTag {
    companion object {
        /**
         * Seek bar range; the stored rate uses this same 0..100 scale.
         */
        private const val RATE_MIN_SIZE = 0
        private const val RATE_MAX_SIZE = 100
        /**
         * Width cap in pixels, compared against the real display width from getScreenSize.
         */
        private const val EXAMPLE_MAX_WIDTH = 1000
    }

    override val TAG = "BlurSettingPreviewActivity"

    private lateinit var commonBlurSwitchBar: SeslSwitchBar
    private lateinit var rateSeekBar: SeslSeekBar
    private lateinit var rateTextView: TextView
    private lateinit var removeAllBlurSwitchBar: SwitchCompat

    private lateinit var blurSettingPreview: BlurSettingPreview


    /**
     * Single property instance for the activity's lifetime; propertyDataSource.get fills it in
     * place, and setters mutate it before save.
     */
    private val appsBgBlurProperty = HomePlugin.Property.BgBlur()

    private val commonBlurSettingChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applyCommonBlurSetting(isChecked)
    }

    private val blurDisableSwitchChangeListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        applyBlurDisableSwitchState(isChecked)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_blursetting)
        blurSettingPreview = findViewById(R.id.blur_setting_preview)
        // Loads stored values before init reads them to set up the controls.
        propertyDataSource.get(appsBgBlurProperty)
        init()
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so the controls reflect values that may have changed while the
        // activity was paused.
        propertyDataSource.get(appsBgBlurProperty)
        refresh()
    }

    private fun refresh() {
        val isBgBlurOn = appsBgBlurProperty.getBoolean() ?: false
        refreshCommonBlurSwitchBar(isBgBlurOn)
        refreshRateSeekBarAndTextView(isBgBlurOn)
        refreshPreviewAndSeekbar()
        refreshRemoveAllBlurSwitchBar()
    }

    private fun init() {
        val isBgBlurOn = appsBgBlurProperty.getBoolean() ?: false

        commonBlurSwitchBar = (findViewById(R.id.blur_setting_switch_bar))
        commonBlurSwitchBar.addOnSwitchChangeListener(commonBlurSettingChangeListener)

        val blurSettingExample = findViewById<ImageView>(R.id.blur_setting_example)
        blurSettingExample?.let {
            Glide.with(this)
                .load(R.drawable.blur_setting_example)
                .into(it)
        }

        rateSeekBar = findViewById(R.id.blur_setting_seek_bar)
        rateSeekBar.apply {
            setMode(5)
            min = RATE_MIN_SIZE
            max = RATE_MAX_SIZE
        }

        rateTextView = findViewById(R.id.blur_setting_seek_bar_title)
        refreshRateSeekBarAndTextView(isBgBlurOn)
        // Fixes the label to the width of its widest text, so the layout does not shift as digits
        // change; ceil rounds a measured 41.3 px up to 42.
        rateTextView.width = ceil(rateTextView.paint.measureText("100 %")).toInt()

        rateSeekBar.setOnSeekBarChangeListener(object : SeslSeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
                rateTextView.text = "$progress %"
                val blurRateProperty = appsBgBlurProperty
                val blurRateValueProperty = blurRateProperty.findSubItem(HomePlugin.Property.BgBlur.Value::class.qualifiedName) as? HomePlugin.Property.BgBlur.Value
                // Read before changeBlurSetting stores the new progress, so this holds the
                // previous stored value.
                val blurRateValue = blurRateValueProperty?.getValue()
                if (blurRateValue == null) return
                changeBlurSetting()
                // Re-renders unless the old value is an Int equal to progress scaled to 0..25:
                // progress 40 gives 10, so a stored 10 skips rendering. The preview is always
                // rendered undimmed here, whatever the switch states.
                if (blurRateValue !is Int || (progress/100f * 25).toInt() != blurRateValue.toInt())
                    applyBlurToPreview(true)
            }

            override fun onStartTrackingTouch(seekBar: SeslSeekBar) {
            }

            override fun onStopTrackingTouch(seekBar: SeslSeekBar) {
            }
        })

        initSwitchBar()
        refreshCommonBlurSwitchBar(isBgBlurOn)
        updateExampleParam()
        updatePreviewParam()
        refreshPreviewAndSeekbar()
    }

    private fun refreshCommonBlurSwitchBar(isBgBlurOn: Boolean) {
        commonBlurSwitchBar.setChecked(isBgBlurOn)
    }

    private fun applyCommonBlurSetting(isBgBlurOn: Boolean) {
        info("applyCommonBlurSetting: $isBgBlurOn")
        // The rate is adjustable only with blur on and remove-all unchecked, and remove-all itself
        // is usable only while blur is on.
        rateSeekBar.isEnabled = isBgBlurOn && !removeAllBlurSwitchBar.isChecked
        applyBlurToPreview(isBgBlurOn && !removeAllBlurSwitchBar.isChecked)
        removeAllBlurSwitchBar.isEnabled = isBgBlurOn

        // Persists first, then sends analytics for the same property.
        appsBgBlurProperty.setValue(isBgBlurOn)
        propertyDataSource.save(appsBgBlurProperty)
        propertyDataSource.sendAnalyticData(appsBgBlurProperty)
    }

    private fun refreshRateSeekBarAndTextView(isBgBlurOn: Boolean) {
        // Leaves the controls untouched when the rate sub-item is absent, and assumes its value is
        // an Int.
        val blurRateValueProperty = appsBgBlurProperty.findSubItem(HomePlugin.Property.BgBlur.Value::class.qualifiedName) as? HomePlugin.Property.BgBlur.Value ?: return
        rateSeekBar.isEnabled =isBgBlurOn
        rateSeekBar.progress = blurRateValueProperty.getValue() as Int
        rateTextView.text = "${blurRateValueProperty.getValue() as Int} %"
    }

    private fun updateExampleParam() {
        val blurSettingExample = findViewById<ImageView>(R.id.blur_setting_example)
        val blurExampleTextLayout = findViewById<LinearLayout>(R.id.blur_example_text_layout)

        if (blurSettingExample == null || blurExampleTextLayout == null)
            return

        // Only screens wider than 1000 px are capped: a 1440 px display gives both the image and
        // its text block a width of 1000, while narrower screens keep their layout widths.
        if (getScreenSize().x <= EXAMPLE_MAX_WIDTH) return
        val exampleLayoutParam = blurSettingExample.layoutParams as LinearLayout.LayoutParams
        val exampleTextLayoutParam = blurExampleTextLayout.layoutParams as LinearLayout.LayoutParams

        exampleLayoutParam.width = EXAMPLE_MAX_WIDTH
        exampleTextLayoutParam.width = exampleLayoutParam.width

        blurSettingExample.setLayoutParams(exampleLayoutParam)
        blurExampleTextLayout.setLayoutParams(exampleTextLayoutParam)
    }

    private fun getScreenSize(): Point {
        val display = windowManager.defaultDisplay
        val size =  Point()
        // getRealSize reports the full display size in pixels, including system decoration areas.
        display.getRealSize(size)

        return size
    }

    private fun changeBlurSetting() {
        // Takes the value from the bar, not from the listener argument; both agree when this is
        // called from onProgressChanged.
        val curProgress: Int = rateSeekBar.progress
        val blurRateProperty = appsBgBlurProperty
        val curBlurRateValueProperty = blurRateProperty.findSubItem(HomePlugin.Property.BgBlur.Value::class.qualifiedName) as? HomePlugin.Property.BgBlur.Value
        curBlurRateValueProperty?.let {
            it.setValue(curProgress)
            propertyDataSource.save(appsBgBlurProperty)
        }

    }

    private fun updatePreviewParam() {
        val previewParam = blurSettingPreview.layoutParams as LinearLayout.LayoutParams
        val display = windowManager.defaultDisplay

        // Height is the fraction resource applied to the display height.
        previewParam.height = this.resources.getFraction(R.fraction.home_blur_setting_preview_height, display.height, 1).toInt()
        // Width keeps the preview's aspect ratio: height 1000 with a 720×1280 preview gives 562.5,
        // truncated to 562.
        previewParam.width = (previewParam.height.toFloat() * blurSettingPreview.previewWidth / blurSettingPreview.previewHeight).toInt()
        blurSettingPreview.layoutParams = previewParam
    }

    private fun applyBlurToPreview(isBgBlurOn: Boolean) {
        val blurRateValueProperty = appsBgBlurProperty.findSubItem(HomePlugin.Property.BgBlur.Value::class.qualifiedName) as? HomePlugin.Property.BgBlur.Value ?: return
        // Integer arithmetic truncates, so rate 30 gives radius 7.
        val blur = GaussianBlur(baseContext).apply {
            // Rate 0..100 maps to a blur radius of 0..25
            radius = blurRateValueProperty.getValue() as Int * 25 / 100
        }
        // Nothing is rendered while the preview has no default image.
        val originBitmap = blurSettingPreview.defaultPreview ?: return
        val blurredBitmap = blur.render(drawableToBitmap(originBitmap), true)
        val blurredPreview = BitmapDrawable(resources, blurredBitmap).apply {
            // The blur is applied even when the flag is false; the flag only decides whether the
            // result is shown plain or through the lighting filter.
            colorFilter = if (isBgBlurOn) null else LightingColorFilter(0xFF444444.toInt(), 0xFF444444.toInt())
        }

        blurSettingPreview.updatePreview(blurredPreview)
    }

    private fun initSwitchBar() {
        removeAllBlurSwitchBar = findViewById(R.id.blur_setting_remove_all_blur_switch_bar)
        removeAllBlurSwitchBar.setOnCheckedChangeListener(blurDisableSwitchChangeListener)
        // The listener is attached first, so if this changes the checked state,
        // applyBlurDisableSwitchState runs and saves the value it just read.
        refreshRemoveAllBlurSwitchBar()
    }

    private fun refreshRemoveAllBlurSwitchBar() {
        val disableAllProperty = appsBgBlurProperty.findSubItem(HomePlugin.Property.BgBlur.DisableAll::class.qualifiedName) as? HomePlugin.Property.BgBlur.DisableAll
        val isDisableAll = disableAllProperty?.getBoolean() ?: false

        removeAllBlurSwitchBar.isChecked = isDisableAll
        removeAllBlurSwitchBar.isEnabled = appsBgBlurProperty.getBoolean() ?: false
    }

    private fun applyBlurDisableSwitchState(isChecked: Boolean) {
        // Safe to run before saving, because it reads the switch's checked state, which already
        // holds the new value.
        refreshPreviewAndSeekbar()

        val disableAllProperty = appsBgBlurProperty.findSubItem(HomePlugin.Property.BgBlur.DisableAll::class.qualifiedName) as? HomePlugin.Property.BgBlur.DisableAll
        disableAllProperty?.let {
            it.setValue(isChecked)
            propertyDataSource.save(appsBgBlurProperty)
            propertyDataSource.sendAnalyticData(disableAllProperty)
        }
    }

    private fun refreshPreviewAndSeekbar() {
        val isBgBlurOn = appsBgBlurProperty.getBoolean() ?: false
        // Effective blur state is the main switch and not remove-all; the same value drives both
        // the seek bar and the preview filter.
        rateSeekBar.isEnabled = (isBgBlurOn && !removeAllBlurSwitchBar.isChecked)
        applyBlurToPreview(isBgBlurOn && !removeAllBlurSwitchBar.isChecked)
    }

    override fun onDestroy() {
        super.onDestroy()
        blurSettingPreview.clearDefaultPreview()
    }

    /**
     * A BitmapDrawable's own bitmap is returned directly; any other drawable is drawn into a new
     * ARGB_8888 bitmap at its intrinsic size, or 1×1 when either dimension is zero or negative
     * (for example -1 for a plain color drawable).
     */
    private fun drawableToBitmap(drawable: Drawable): Bitmap {
        if (drawable is BitmapDrawable) {
            if (drawable.bitmap != null) {
                return drawable.bitmap
            }
        }

        val bitmap: Bitmap = if ((drawable.intrinsicWidth <= 0 || drawable.intrinsicHeight <= 0)) {
            Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(drawable.intrinsicWidth, drawable.intrinsicHeight, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(bitmap)
        // Overwrites the drawable's bounds as a side effect, so it is drawn to fill the whole
        // bitmap.
        drawable.setBounds(0, 0, canvas.width, canvas.height)
        drawable.draw(canvas)
        return bitmap
    }
}
