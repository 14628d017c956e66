/*
 * Lets the user turn the apps screen background tint on or off, pick its color from a palette and
 * set its transparency with a seek bar, and shows the result in a preview. Every read and write
 * goes through the single appsBgColorProperty object: the data source's get is called with it on
 * create and resume, its Value and Transparency sub-items are read, and each change is written
 * with setValue followed by save. Transparency is stored as a percentage and scaled to a 0–255
 * alpha only for the preview. While the seek bar is being dragged, only the preview changes; the
 * value is saved when the thumb is released.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.content.Context
import android.graphics.ColorMatrix
import android.graphics.ColorMatrixColorFilter
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import androidx.appcompat.widget.SwitchCompat
import androidx.core.content.edit
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Palette
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import kotlin.math.ceil
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt

/**
 * Lets the user change color and transparency of the apps screen background.
 */
class BackgroundDimControlActivity : AppCompatActivity(),
        SeslSeekBar.OnSeekBarChangeListener, LogTag {

    override val TAG = "BackgroundDimControlActivity"

    private lateinit var transparencySeekBar: SeslSeekBar
    private lateinit var transparencySeekBarText: TextView
    private lateinit var palette: Palette
    /**
     * Color from the most recent palette change or load; getColor falls back to it when the Value
     * sub-item or its int is missing.
     */
    private var color: Int = 0
    private lateinit var preview: BackgroundDimControlPreview
    private lateinit var switchBar: SeslSwitchBar

    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(applicationContext)
    }

    private val prefs by lazy {
        applicationContext.getSharedPreferences("com.samsung.android.app.fentavex.v2.preferences", Context.MODE_PRIVATE)
    }

    private val appsBgColorProperty = HomePlugin.Property.AppsBgColor()

    /**
     * A null boolean on the property counts as off.
     */
    private fun getSwitchStatus(): Boolean {
        return appsBgColorProperty.getBoolean() ?: false
    }

    private fun getColor(): Int {
        return (appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Value::class.qualifiedName)
                as? HomePlugin.Property.AppsBgColor.Value)?.getInt() ?: color
    }

    /**
     * Converts the stored percentage to a 0–255 alpha with integer math, so 50 gives 50*255/100 =
     * 127; when the sub-item or its int is missing, it returns Utilities.getDefaultTransparency.
     */
    private fun getAlpha(): Int {
        return (appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Transparency::class.qualifiedName)
                as? HomePlugin.Property.AppsBgColor.Transparency)?.getInt()?.times(255)?.div(100)
            ?: Utilities.getDefaultTransparency(this)
    }

    companion object {
        /**
         * Widest possible label text, measured once to fix the label's width so it does not resize
         * as the digits change.
         */
        private const val MAX_LENGTH_SEEKBAR_TEXT = "100 %"
        /**
         * Preferences key that records whether the current palette selection is a custom color.
         */
        private const val APPS_BACKGROUND_DIM_CUSTOM_COLOR = "apps_background_dim_custom_color"
        /**
         * Opaque black, passed with alpha 0 to the preview when the switch is off.
         */
        private const val APPS_BACKGROUND_DIM_DEFAULT_COLOR = 0xff000000.toInt()
        /**
         * Saturation passed to ColorMatrix.setSaturation, where 1 leaves colors unchanged and 0 is
         * fully gray.
         */
        private const val GRAY_SCALE_RATE = 0.2F
    }

    /**
     * initVariables must run before initViews so the property is loaded and preview is assigned;
     * updatePreview must run after initSwitchBar because it reads switchBar.isChecked.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_background_dim_control)
        initVariables()
        initViews()
        updatePreview()
        updatePaletteAndSeekbar(getSwitchStatus())
    }

    /**
     * Reloads the property and pushes its values back into the seek bar, switch, palette and
     * preview.
     */
    override fun onResume() {
        super.onResume()
        propertyDataSource.get(appsBgColorProperty)
        refreshSeekBar()
        refreshSwitchBar()
        initPalette()
        updatePreview()
    }

    private fun initVariables() {
        color = resources.getColor(R.color.background_dim_color_1, null)
        preview = findViewById<View>(R.id.background_dim_preview_color_filter) as BackgroundDimControlPreview
        propertyDataSource.get(appsBgColorProperty)
        // A color of 0 together with an alpha of 0 is treated as nothing saved yet, so both
        // sub-items are seeded with defaults and saved.
        if (getColor() == 0 && getAlpha() == 0) { //0x00 means no user saved yet.
            info("update initVariables")
            (appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Value::class.qualifiedName)
                    as? HomePlugin.Property.AppsBgColor.Value)?.setValue(color)

            (appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Transparency::class.qualifiedName)
                    as? HomePlugin.Property.AppsBgColor.Transparency)?.setValue(Utilities.getDefaultTransparency(this))
            propertyDataSource.save(appsBgColorProperty)
        }
    }

    private fun initViews() {
        initPalette()
        initContainers()
        initActionBar()
        initTransparencySeekBar()
        initTransparencySeekBarText()
        initSwitchBar()
    }

    /**
     * Runs again on every resume, so palette.init is called again on the same view with the
     * current stored color.
     */
    private fun initPalette() {
        palette = findViewById(R.id.dim_palette)
        color = getColor()
        palette.init(
            color, prefs.getBoolean(APPS_BACKGROUND_DIM_CUSTOM_COLOR, false)
        ) { color, isCustomColor -> onColorChanged(color, isCustomColor) }
    }

    /**
     * The color is written and saved only if the Value sub-item exists, but the custom flag is
     * always written to preferences.
     */
    private fun onColorChanged(color: Int, isCustomColor: Boolean) {
        this.color = color
        (appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Value::class.qualifiedName)
                as? HomePlugin.Property.AppsBgColor.Value)?.apply {
                setValue(color)
                propertyDataSource.save(appsBgColorProperty)
        }
        prefs.edit {
            putBoolean(APPS_BACKGROUND_DIM_CUSTOM_COLOR, isCustomColor)
        }
        updatePreview()
    }

    private fun initSwitchBar() {
        switchBar = findViewById(R.id.background_dim_control_switch_bar)
        // From here on, switch toggles are saved through applySwitchState.
        switchBar.addOnSwitchChangeListener(switchChangeListener)
        refreshSwitchBar()
    }

    private fun refreshSwitchBar() {
        switchBar.isChecked = getSwitchStatus()
    }

    private fun initContainers() {
        findViewById<View>(R.id.background_dim_control_transparency_container).visibility =
            View.VISIBLE
    }

    private fun initActionBar() {
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
    }

    private fun initTransparencySeekBar() {
        transparencySeekBar = findViewById(R.id.background_dim_control_seek_bar)
        transparencySeekBar.setMode(5)
        refreshSeekBar()
        transparencySeekBar.setOnSeekBarChangeListener(this)
    }

    private fun refreshSeekBar() {
        // Progress is the stored percentage itself, not the scaled alpha.
        transparencySeekBar.progress =
            (appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Transparency::class.qualifiedName)
                    as? HomePlugin.Property.AppsBgColor.Transparency)?.getInt()
                ?: Utilities.getDefaultTransparency(this)
    }

    private fun initTransparencySeekBarText() {
        val transparency = appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Transparency::class.qualifiedName)
                as? HomePlugin.Property.AppsBgColor.Transparency
        transparencySeekBarText = findViewById(R.id.background_dim_control_seek_bar_text)
        transparencySeekBarText.text = "${transparency?.getInt() ?: Utilities.getDefaultTransparency(this)} %"
        transparencySeekBarText.width = ceil(
            transparencySeekBarText.paint.measureText(MAX_LENGTH_SEEKBAR_TEXT)
        ).toInt()
    }

    /**
     * Built when the activity is constructed, before initSwitchBar registers it.
     */
    private val switchChangeListener = SeslSwitchBar.OnSwitchChangeListener {
            _: SwitchCompat?, isChecked: Boolean -> applySwitchState(isChecked)
    }

    /**
     * The state is saved before the preview updates; updatePreview then reads switchBar.isChecked,
     * which already holds the new state. Analytics go out last.
     */
    private fun applySwitchState(isChecked: Boolean) {
        appsBgColorProperty.setValue(isChecked)
        propertyDataSource.save(appsBgColorProperty)
        updatePreview()
        updatePaletteAndSeekbar(isChecked)
        propertyDataSource.sendAnalyticData(appsBgColorProperty)
    }

    /**
     * The default reads the saved transparency; onProgressChanged passes a live alpha so the
     * preview follows the drag without saving.
     */
    private fun updatePreview(alpha: Int = getAlpha()) {
        val previewLauncher = findViewById<ImageView>(R.id.background_dim_preview_apps_icons)
        if (switchBar.isChecked) {
            // Replaces the grayscale filter with a fully transparent color filter, so the icons
            // keep their normal colors.
            previewLauncher.setColorFilter(0)
            preview.updatePreview(getColor(), alpha)
        } else {
            previewLauncher.colorFilter = getGrayScaleFilter()
            // With alpha 0, the preview shape is drawn fully transparent when the switch is off.
            preview.updatePreview(APPS_BACKGROUND_DIM_DEFAULT_COLOR, 0)
        }
    }

    private fun getGrayScaleFilter() = ColorMatrix().let {
        it.setSaturation(GRAY_SCALE_RATE)
        ColorMatrixColorFilter(it)
    }

    private fun updatePaletteAndSeekbar(isEnabled: Boolean) {
        // The ?. calls skip labels that findViewById does not return.
        findViewById<TextView>(R.id.color_picker_label)?.isEnabled = isEnabled
        findViewById<TextView>(R.id.transparency_text)?.isEnabled = isEnabled
        transparencySeekBarText.isEnabled = isEnabled
        transparencySeekBar.isEnabled = isEnabled
        palette.isEnabled = isEnabled
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        when (item.itemId) {
            // The action bar up arrow behaves like back.
            android.R.id.home -> {
                onBackPressed()
                return true
            }
        }

        return super.onOptionsItemSelected(item)
    }

    /**
     * Fires repeatedly during a drag; nothing is saved here. For example, progress 40 gives a
     * preview alpha of 40*255/100 = 102.
     */
    override fun onProgressChanged(seekBar: SeslSeekBar, progress: Int, fromUser: Boolean) {
        transparencySeekBarText.text = "$progress %"
        updatePreview(alpha = progress*255/100)
    }

    override fun onStartTrackingTouch(seekBar: SeslSeekBar) { }

    /**
     * Persists the value only on release, then rebuilds the preview from the saved value.
     */
    override fun onStopTrackingTouch(seekBar: SeslSeekBar) {
        transparencySeekBarText.text = "${seekBar.progress} %"
        applyProgress(seekBar)
        updatePreview()
    }

    private fun applyProgress(seekBar: SeslSeekBar) {
        val transparency = appsBgColorProperty.findSubItem(HomePlugin.Property.AppsBgColor.Transparency::class.qualifiedName)
                as? HomePlugin.Property.AppsBgColor.Transparency
        // If the Transparency sub-item is missing, nothing is written or saved.
        if (transparency != null) {
            transparency.setValue(seekBar.progress)
            propertyDataSource.save(appsBgColorProperty)
        }
    }
}
