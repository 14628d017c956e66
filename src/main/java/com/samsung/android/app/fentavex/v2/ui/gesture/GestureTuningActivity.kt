/*
 * Runs a settings screen for gesture animation tuning. A switch bar turns tuning on or off. A
 * radio group picks one of four presets, a simple mode driven by a seek bar, or an advanced mode
 * that opens GestureAdvancedTuningActivity, and a row of twenty colored bars follows the seek bar
 * position. State lives in two property objects, both read and written through propertyDataSource:
 * gestureTuningProperty holds on/off plus the Type and Progress sub items, and simpleTuningData
 * holds animation values computed by SimpleTuningLogic. Each choice is saved and sent with
 * sendAnalyticData at once, except seek bar drags, which are saved only when the touch ends.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.Intent
import android.content.res.ColorStateList
import android.graphics.Color
import android.os.Bundle
import android.util.DisplayMetrics
import android.view.HapticFeedbackConstants
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RadioGroup
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import androidx.core.view.get
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.ActivityGestureTuningBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.GestureSettings
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.GestureTuning
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeDuration
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeInterpolatorX1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeInterpolatorX2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeInterpolatorY1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeInterpolatorY2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeScale
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeTransitionType
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleHomeTranslation
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconMoveDampingX
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconMoveDampingY
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconMoveFriction
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconMoveStiffnessX
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconMoveStiffnessY
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconScaleDamping
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconScaleInterpolatorX1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconScaleInterpolatorX2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconScaleInterpolatorY1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconScaleInterpolatorY2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconScaleStiffness
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleIconTrackingPosition
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWallpaperBlur
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWallpaperDuration
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWallpaperInterpolatorX1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWallpaperInterpolatorX2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWallpaperInterpolatorY1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWallpaperInterpolatorY2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWallpaperScale
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWindowAlphaInterpolatorX1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWindowAlphaInterpolatorX2
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWindowAlphaInterpolatorY1
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.SimpleTuningData.SimpleWindowAlphaInterpolatorY2
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import kotlin.math.max
import kotlin.math.min
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt
import com.sec.android.app.launcher.plugins.v2.getValue

/**
 * switchEnabled and the stored type are read from the property objects, not from the views, so
 * init loads both properties before it builds any view.
 */
class GestureTuningActivity : BaseSubActivity() {
    /**
     * Assigned in onCreate before init runs; every listener reaches its views through it.
     */
    private lateinit var binding: ActivityGestureTuningBinding

    /**
     * Speed level (1 to 20) at the previous progress change; the seek bar listener compares
     * against it so haptic feedback fires only when the level changes, not on every progress step.
     */
    private var lastSpeedLevel: Int = 0

    /**
     * Read from the property on each access, so once applySwitchState stores a new value the Sub
     * view click handlers see it at once; a missing value counts as off.
     */
    private val switchEnabled: Boolean
        get() = gestureTuningProperty.getBoolean() ?: false

    private val gestureTuningProperty = GestureTuning()
    private val simpleTuningData = SimpleTuningData()

    companion object {
        // Twenty opaque colors running from orange-red through yellow and green to blue, one per
        // speed bar. They are vars, but colorLevelMap copies their Int values when an activity is
        // built, so a later change reaches only new instances and the direct reads in init.
        var COLOR_LEVEL_0 = Color.argb(255, 255, 69, 0)
        var COLOR_LEVEL_1 = Color.argb(255, 255, 106, 2)
        var COLOR_LEVEL_2 = Color.argb(255, 255, 143, 5)
        var COLOR_LEVEL_3 = Color.argb(255, 255, 179, 7)
        var COLOR_LEVEL_4 = Color.argb(255, 255, 215, 9)
        var COLOR_LEVEL_5 = Color.argb(255, 255, 250, 12)
        var COLOR_LEVEL_6 = Color.argb(255, 226, 255, 14)
        var COLOR_LEVEL_7 = Color.argb(255, 193, 255, 16)
        var COLOR_LEVEL_8 = Color.argb(255, 160, 255, 19)
        var COLOR_LEVEL_9 = Color.argb(255, 96, 255, 23)
        var COLOR_LEVEL_10 = Color.argb(255, 35, 255, 28)
        var COLOR_LEVEL_11 = Color.argb(255, 33, 255, 89)
        var COLOR_LEVEL_12 = Color.argb(255, 37, 255, 154)
        var COLOR_LEVEL_13 = Color.argb(255, 42, 255, 216)
        var COLOR_LEVEL_14 = Color.argb(255, 44, 255, 247)
        var COLOR_LEVEL_15 = Color.argb(255, 47, 234, 255)
        var COLOR_LEVEL_16 = Color.argb(255, 49, 205, 255)
        var COLOR_LEVEL_17 = Color.argb(255, 51, 177, 255)
        var COLOR_LEVEL_18 = Color.argb(255, 54, 149, 255)
        var COLOR_LEVEL_19 = Color.argb(255, 56, 122, 255)

        // Number of bars and of colors; the range check 0 until LEVEL_SIZE guards every bar
        // resize.
        const val LEVEL_SIZE = 20
        // How many bars before the selected level rise above the minimum height; it also sets the
        // width divisor in updateImageView.
        const val LEVEL_SIZE_NUMBER = 3
        // Height factors: bars away from the selection use 0.6, the peak bar 1.2, and each step
        // toward the peak adds 0.2.
        const val LEVEL_SIZE_MIN = 0.6F
        const val LEVEL_SIZE_MAX = 1.2F
        const val LEVEL_SIZE_GAP = 0.2f
        // Used whenever no stored Progress sub item is found or the seek bar is null.
        const val DEFAULT_PROGRESS = 50

    }

    /**
     * Keys 0 to 19, one per bar index, read only through pickColor.
     */
    private val colorLevelMap = mapOf(
        0 to COLOR_LEVEL_0,
        1 to COLOR_LEVEL_1,
        2 to COLOR_LEVEL_2,
        3 to COLOR_LEVEL_3,
        4 to COLOR_LEVEL_4,
        5 to COLOR_LEVEL_5,
        6 to COLOR_LEVEL_6,
        7 to COLOR_LEVEL_7,
        8 to COLOR_LEVEL_8,
        9 to COLOR_LEVEL_9,
        10 to COLOR_LEVEL_10,
        11 to COLOR_LEVEL_11,
        12 to COLOR_LEVEL_12,
        13 to COLOR_LEVEL_13,
        14 to COLOR_LEVEL_14,
        15 to COLOR_LEVEL_15,
        16 to COLOR_LEVEL_16,
        17 to COLOR_LEVEL_17,
        18 to COLOR_LEVEL_18,
        19 to COLOR_LEVEL_19
    )

    /**
     * Resolved lazily on first use, which happens inside init after the activity has its
     * resources.
     */
    private val speedLevelWidth by lazy {
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_speed_level_width)
    }

    private val speedLevelHeight by lazy {
        resources.getDimensionPixelSize(R.dimen.gesture_tuning_speed_level_height)
    }

    /**
     * Screen width in pixels: screenWidthDp times densityDpi over the default density of 160, less
     * two title margins and two setting paddings. For example 360 dp at 480 dpi gives 1080 px, and
     * with a 24 px margin and a 16 px padding the result is 1080 - 48 - 32 = 1000.
     */
    private val screenWidth by lazy {
        val dp = resources.configuration.screenWidthDp.toFloat() * resources.configuration.densityDpi / DisplayMetrics.DENSITY_DEFAULT
        dp - resources.getDimensionPixelSize(R.dimen.preference_title_margin_horizontal) * 2 -
            resources.getDimensionPixelSize(R.dimen.gesture_sensitivity_setting_padding) * 2
    }



    /**
     * The binding is inflated and wired by init before setContentView, so the first frame already
     * shows stored values; onResume, which follows, loads both properties a second time.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityGestureTuningBinding.inflate(layoutInflater)
        init()
        setContentView(binding.root)
    }

    /**
     * Builds the screen in a fixed order: switch, radio group, seek bar and bars, advanced button,
     * tips, and last the simple data. Restoring the radio selection already saves the type and
     * recomputes simple data, so initSimpleTuningData has to stay last.
     */
    private fun init() {
        init(gestureTuningProperty)
        init(simpleTuningData)
        // isChecked comes from the stored property, and the listener is attached first, so any
        // notification from this assignment passes through applySwitchState with the value just
        // read.
        binding.switchBar.run {
            addOnSwitchChangeListener(switchChangeListener)
            isChecked = switchEnabled
        }

        binding.radioGroup.run {
            // Each option has a main radio button and a Sub view. The main buttons are disabled
            // while tuning is off, so their clicks need no check; the Sub views are not disabled
            // here, so their handlers test switchEnabled themselves.
            binding.preset1RadioButton.run {
                isEnabled = switchEnabled
                setOnClickListener {
                    checkRadioButton(0)
                }
            }
            binding.preset1RadioButtonSub.setOnClickListener {
                if (!switchEnabled) {
                    return@setOnClickListener
                }
                checkRadioButton(0)
            }
            binding.preset2RadioButton.run {
                isEnabled = switchEnabled
                setOnClickListener {
                    checkRadioButton(1)
                }
            }
            binding.preset2RadioButtonSub.setOnClickListener {
                if (!switchEnabled) {
                    return@setOnClickListener
                }
                checkRadioButton(1)
            }
            binding.preset3RadioButton.run {
                isEnabled = switchEnabled
                setOnClickListener {
                    checkRadioButton(2)
                }
            }
            binding.preset3RadioButtonSub.setOnClickListener {
                if (!switchEnabled) {
                    return@setOnClickListener
                }
                checkRadioButton(2)
            }
            binding.preset4RadioButton.run {
                isEnabled = switchEnabled
                setOnClickListener {
                    checkRadioButton(3)
                }
            }
            binding.preset4RadioButtonSub.setOnClickListener {
                if (!switchEnabled) {
                    return@setOnClickListener
                }
                checkRadioButton(3)
            }
            binding.simpleRadioButton.run {
                isEnabled = switchEnabled
                setOnClickListener {
                    // Simple mode passes the stored progress, or 50, so the recomputed simple data
                    // matches the seek bar; the other options fall back to progress 0.
                    val progress =
                        (gestureTuningProperty.findSubItem(GestureTuning.Progress::class.qualifiedName) as? GestureTuning.Progress)
                            ?.getInt() ?: DEFAULT_PROGRESS
                    checkRadioButton(4, progress)
                }
            }
            binding.simpleRadioButtonSub.setOnClickListener {
                if (!switchEnabled) {
                    return@setOnClickListener
                }
                val progress =
                    (gestureTuningProperty.findSubItem(GestureTuning.Progress::class.qualifiedName) as? GestureTuning.Progress)
                        ?.getInt() ?: DEFAULT_PROGRESS
                checkRadioButton(4, progress)
            }
            binding.advancedRadioButton.run {
                isEnabled = switchEnabled
                setOnClickListener {
                    checkRadioButton(5)
                }
            }
            binding.advancedRadioButtonSub.setOnClickListener {
                if (!switchEnabled) {
                    return@setOnClickListener
                }
                checkRadioButton(5)
            }

            // Restores the saved selection, defaulting to type 0 when Type is missing. Because
            // this goes through checkRadioButton, it also saves the type again, sends analytics
            // and recomputes simple data with progress 0.
            val type =
                (gestureTuningProperty.findSubItem(GestureTuning.Type::class.qualifiedName) as? GestureTuning.Type)
                    ?.getInt() ?: 0
            checkRadioButton(type)
        }

        binding.seekBar.run {
            // Same rule as checkRadioButton applies: the bar works only in simple mode with tuning
            // on.
            isEnabled = switchEnabled && binding.simpleRadioButton.isChecked
            setMode(5)
            val progress =
                (gestureTuningProperty.findSubItem(GestureTuning.Progress::class.qualifiedName) as? GestureTuning.Progress)
                    ?.getInt() ?: DEFAULT_PROGRESS
            // setProgress runs before the change listener is attached, so the bar sizes and
            // lastSpeedLevel are set by hand on the next lines rather than by onProgressChanged.
            setProgress(progress)

            setSpeedLevelColor()
            // this.progress is read back from the bar, so the values below use whatever the bar
            // actually holds after setProgress.
            updateSpeedLevelSize(this.progress)
            lastSpeedLevel = speedLevel(this.progress)

            setOnSeekBarChangeListener(seekbarChangeListener)
            setDualModeOverlapColor(COLOR_LEVEL_0, COLOR_LEVEL_19)
            // The filled part takes the last bar color and the rest the first, matching the ends
            // of the bar row.
            progressTintList = ColorStateList.valueOf(COLOR_LEVEL_19)
            progressBackgroundTintList = ColorStateList.valueOf(COLOR_LEVEL_0)
        }

        binding.advancedTuningButton.run {
            setOnClickListener {
                startActivity(Intent(context, GestureAdvancedTuningActivity::class.java))
            }
        }
        binding.tips.description.setText(resources.getText(R.string.gesture_tuning_tips))

        // Recomputes simple data with the stored type and progress, replacing the progress-0 pass
        // made by checkRadioButton above; for a stored simple type this is what makes the data
        // match the seek bar.
        initSimpleTuningData()
    }

    /**
     * Tints each of the 20 bars once with its own level color; later updates change only sizes,
     * never colors.
     */
    private fun setSpeedLevelColor() {
        for (index in 0 until LEVEL_SIZE) {
            imageView(index).setColorFilter(pickColor(index))
        }
    }

    /**
     * Shapes the bar row into a peak just before the selected level. With progress 50 the level is
     * 10: bars 0 to 6 get 0.6, bars 7, 8 and 9 get 0.8, 1.0 and 1.2, bars 10 and 11 get 1.0 and
     * 0.8, and bars 12 to 19 get 0.6.
     */
    private fun updateSpeedLevelSize(progress: Int) {
        val selectedLevel = speedLevel(progress)
        var factor = 1
        var decreaseFactor = 1

        // Empty when the level is 3 or less.
        for (index in 0 until selectedLevel - LEVEL_SIZE_NUMBER) {
            updateImageView(index, LEVEL_SIZE_MIN)
        }
        // For low levels this starts below 0. With level 1, indices -2 and -1 still advance factor
        // but updateImageView ignores them, so bar 0 gets 0.6 + 0.2 * 3 = 1.2 and bars 1 and 2 get
        // 1.0 and 0.8.
        for (index in selectedLevel - LEVEL_SIZE_NUMBER until LEVEL_SIZE) {
            when {
                index < selectedLevel -> {
                    updateImageView(index, LEVEL_SIZE_MIN + LEVEL_SIZE_GAP * factor++)
                }
                // Two bars after the peak step down from 1.2. At level 19 only bar 19 gets 1.0,
                // and at level 20 the loop ends before any of them.
                index >= selectedLevel && index < selectedLevel + (LEVEL_SIZE_NUMBER - 1) ->
                    updateImageView(index, LEVEL_SIZE_MAX - LEVEL_SIZE_GAP * decreaseFactor++)
                else -> {
                    updateImageView(index, LEVEL_SIZE_MIN)
                }
            }
        }
    }

    /**
     * Resizes one bar; indices outside 0 to 19, which updateSpeedLevelSize passes for low levels,
     * are skipped.
     */
    private fun updateImageView(index: Int, dimen: Float) {
        if (index in 0 until LEVEL_SIZE) {
            val layoutParams = imageView(index).layoutParams.apply {
                // Every bar gets the same width: the smaller of speedLevelWidth and screenWidth /
                // 39 (20 bars times 2, minus 1), truncated. With screenWidth 1000 that is 25 px,
                // so a 20 px speedLevelWidth wins.
                width = min(
                    speedLevelWidth,
                    (screenWidth / (LEVEL_SIZE * (LEVEL_SIZE_NUMBER - 1) - 1)).toInt()
                )
                // Height is the larger of speedLevelHeight and width * speedLevelWidth /
                // speedLevelHeight in integer math, times the factor, truncated. With width 20,
                // speedLevelWidth 20 and speedLevelHeight 40: max(40, 10) = 40, and factor 1.2
                // gives 48 px.
                height = (
                    max(
                        speedLevelHeight,
                        width * speedLevelWidth / speedLevelHeight
                    ) * dimen
                    ).toInt()
            }
            // Assigning layoutParams again makes the view request a new layout with the changed
            // size.
            imageView(index).layoutParams = layoutParams
        }
    }


    /**
     * Maps progress to a level from 1 to 20 in steps of 5: 0 to 9 give 1, 50 gives 10, 100 and
     * above give 20.
     */
    private fun speedLevel(progress: Int): Int {
        return min(LEVEL_SIZE, max(1, progress / 5))
    }

    /**
     * Each child of the level container is a LinearLayout whose first child is the bar's
     * ImageView; the casts fail if the layout differs or the index has no child.
     */
    private fun imageView(index: Int): ImageView {
        return (
            binding.speedImage.level.getChildAt(index) as LinearLayout
            )[0] as ImageView
    }

    /**
     * For a non-negative index the modulo keeps the key within 0 to 19, so the white fallback
     * covers only keys missing from the map.
     */
    private fun pickColor(index: Int): Int {
        return colorLevelMap[index % LEVEL_SIZE] ?: Color.WHITE
    }

    /**
     * Applies one radio choice. It enables the seek bar only for type 4 and the advanced button
     * only for type 5, both only while tuning is on. It then checks the matching button on this
     * group, stores Type and recomputes simple data. Any type outside 0 to 4 checks the advanced
     * button.
     */
    private fun RadioGroup.checkRadioButton(type: Int, progress: Int = 0) {
        binding.seekBar.isEnabled = switchEnabled && type == 4
        binding.advancedTuningButton.isEnabled =
            switchEnabled && type == 5
        check(
            when (type) {
                0 -> R.id.preset_1_radio_button
                1 -> R.id.preset_2_radio_button
                2 -> R.id.preset_3_radio_button
                3 -> R.id.preset_4_radio_button
                4 -> R.id.simple_radio_button
                else -> R.id.advanced_radio_button
            }
        )
        (gestureTuningProperty.findSubItem(GestureTuning.Type::class.qualifiedName) as? GestureTuning.Type)?.let {
            // Type is stored and sent only when the sub item exists; otherwise the selection is
            // shown but not saved.
            it.setValue(type)
            propertyDataSource.save(it)
            propertyDataSource.sendAnalyticData(it)
        }

        // Runs after Type is saved. For type 5 it returns at once and leaves simple data as it
        // was.
        updateSimpleTuningData(type, progress)
    }

    private val seekbarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeslSeekBar?,
            progress: Int,
            fromUser: Boolean
        ) {
            // Runs on every progress change, not just user drags, so the bar row always follows
            // the thumb.
            updateSpeedLevelSize(progress)

            val speedLevel = speedLevel(progress)
            // Ticks once per level crossing: moving from progress 49 (level 9) to 50 (level 10)
            // vibrates, while 50 to 54 stays at level 10 and does not.
            if (speedLevel != lastSpeedLevel) {
                seekBar?.performHapticFeedback(HapticFeedbackConstants.CLOCK_TICK)
            }
            lastSpeedLevel = speedLevel
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
        }

        // Saving happens only when the touch ends, so one drag gives one save of simple data and
        // one of Progress rather than one per step. Simple data is recomputed before Progress is
        // stored, and a null bar falls back to 50 for both.
        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
            updateSimpleTuningData(4, seekBar?.progress ?: DEFAULT_PROGRESS)
            (gestureTuningProperty.findSubItem(GestureTuning.Progress::class.qualifiedName) as? GestureTuning.Progress)?.let {
                it.setValue(seekBar?.progress ?: DEFAULT_PROGRESS)
                propertyDataSource.save(it)
                propertyDataSource.sendAnalyticData(it)
            }
        }
    }

    /**
     * Stores the new state first, then enables the option buttons to match. The seek bar and the
     * advanced button also need their own option checked. The radio selection and the stored Type
     * are left as they are.
     */
    private val switchChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applySwitchState(isChecked)
        binding.preset1RadioButton.isEnabled = isChecked
        binding.preset2RadioButton.isEnabled = isChecked
        binding.preset3RadioButton.isEnabled = isChecked
        binding.preset4RadioButton.isEnabled = isChecked
        binding.simpleRadioButton.isEnabled = isChecked
        binding.seekBar.isEnabled = isChecked && binding.simpleRadioButton.isChecked
        binding.advancedRadioButton.isEnabled = isChecked
        binding.advancedTuningButton.isEnabled = isChecked && binding.advancedRadioButton.isChecked
    }

    /**
     * Reloads both properties each time the screen returns, for example from
     * GestureAdvancedTuningActivity. Only the property objects are refreshed here; the views keep
     * what they already show.
     */
    override fun onResume() {
        super.onResume()

        init(gestureTuningProperty)
        init(simpleTuningData)
    }

    /**
     * The return value of propertyDataSource.get is not used; all later reads in this screen go
     * through the property object passed in.
     */
    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource.get(property)
    }

    private fun applySwitchState(isEnabled: Boolean) {
        gestureTuningProperty.run {
            // Turning tuning on from a stored false also turns home vibration off; a null stored
            // value or turning off skips it. The check reads the old value, so it has to come
            // before setValue.
            if (getValue() == false && isEnabled) {
                disableHomeVibration()
            }
            setValue(isEnabled)
            propertyDataSource.save(this)
            propertyDataSource.sendAnalyticData(this)
        }
    }

    private fun disableHomeVibration() {
        // Looks up HomeVibration in a new GestureSettings object that propertyDataSource has not
        // filled, and creates a standalone HomeVibration if it is missing. Either way the value is
        // set to false, saved and sent.
        val options = ((GestureSettings().findSubItem(GestureSettings.HomeVibration::class.qualifiedName)
            as? GestureSettings.HomeVibration) ?: GestureSettings.HomeVibration()).apply {
            setValue(false)
        }
        propertyDataSource.save(options)
        propertyDataSource.sendAnalyticData(options)
    }

    /**
     * Uses the same defaults as init, type 0 and progress 50, when the sub items are missing.
     */
    private fun initSimpleTuningData() {
        val type =
            (gestureTuningProperty.findSubItem(GestureTuning.Type::class.qualifiedName) as? GestureTuning.Type)
                ?.getInt() ?: 0
        val progress =
            (gestureTuningProperty.findSubItem(GestureTuning.Progress::class.qualifiedName) as? GestureTuning.Progress)
                ?.getInt() ?: DEFAULT_PROGRESS
        updateSimpleTuningData(type, progress)
    }

    /**
     * Fills simpleTuningData for types 0 to 4; advanced mode keeps its own values. Each of the 31
     * values is found by its class's qualified name and skipped if absent. Spring damping,
     * stiffness and friction, and wallpaper and home scale and duration take both type and
     * progress; the rest take type only. A preset chosen by click gets progress 0, but
     * initSimpleTuningData passes the stored progress for every type.
     */
    private fun updateSimpleTuningData(type: Int, progress: Int = 0) {
        if (type == 5) {
            return
        }
        // simpleTuningData is a non-null val, so each let block always runs; a failed cast only
        // leaves that one value unchanged.
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconMoveDampingX::class.qualifiedName) as? SimpleIconMoveDampingX
            item?.setValue(SimpleTuningLogic.iconMoveDampingX(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconMoveDampingY::class.qualifiedName) as? SimpleIconMoveDampingY
            item?.setValue(SimpleTuningLogic.iconMoveDampingY(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconMoveStiffnessX::class.qualifiedName) as? SimpleIconMoveStiffnessX
            item?.setValue(SimpleTuningLogic.iconMoveStiffnessX(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconMoveStiffnessY::class.qualifiedName) as? SimpleIconMoveStiffnessY
            item?.setValue(SimpleTuningLogic.iconMoveStiffnessY(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconMoveFriction::class.qualifiedName) as? SimpleIconMoveFriction
            item?.setValue(SimpleTuningLogic.iconMoveFriction(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconScaleDamping::class.qualifiedName) as? SimpleIconScaleDamping
            item?.setValue(SimpleTuningLogic.iconScaleDamping(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconScaleStiffness::class.qualifiedName) as? SimpleIconScaleStiffness
            item?.setValue(SimpleTuningLogic.iconScaleStiffness(type, progress))
        }
        // These interpolator points depend on type alone, so dragging the seek bar does not change
        // them.
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconScaleInterpolatorX1::class.qualifiedName) as? SimpleIconScaleInterpolatorX1
            item?.setValue(SimpleTuningLogic.iconScaleInterpolatorX1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconScaleInterpolatorY1::class.qualifiedName) as? SimpleIconScaleInterpolatorY1
            item?.setValue(SimpleTuningLogic.iconScaleInterpolatorY1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconScaleInterpolatorX2::class.qualifiedName) as? SimpleIconScaleInterpolatorX2
            item?.setValue(SimpleTuningLogic.iconScaleInterpolatorX2(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconScaleInterpolatorY2::class.qualifiedName) as? SimpleIconScaleInterpolatorY2
            item?.setValue(SimpleTuningLogic.iconScaleInterpolatorY2(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleIconTrackingPosition::class.qualifiedName) as? SimpleIconTrackingPosition
            item?.setValue(SimpleTuningLogic.iconTrackingPosition(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWindowAlphaInterpolatorX1::class.qualifiedName) as? SimpleWindowAlphaInterpolatorX1
            item?.setValue(SimpleTuningLogic.windowAlphaInterpolatorX1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWindowAlphaInterpolatorY1::class.qualifiedName) as? SimpleWindowAlphaInterpolatorY1
            item?.setValue(SimpleTuningLogic.windowAlphaInterpolatorY1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWindowAlphaInterpolatorX2::class.qualifiedName) as? SimpleWindowAlphaInterpolatorX2
            item?.setValue(SimpleTuningLogic.windowAlphaInterpolatorX2(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWindowAlphaInterpolatorY2::class.qualifiedName) as? SimpleWindowAlphaInterpolatorY2
            item?.setValue(SimpleTuningLogic.windowAlphaInterpolatorY2(type))
        }
        // Wallpaper scale and duration follow progress, so in simple mode they change with each
        // finished drag.
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWallpaperScale::class.qualifiedName) as? SimpleWallpaperScale
            item?.setValue(SimpleTuningLogic.wallpaperScale(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWallpaperDuration::class.qualifiedName) as? SimpleWallpaperDuration
            item?.setValue(SimpleTuningLogic.wallpaperDuration(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWallpaperInterpolatorX1::class.qualifiedName) as? SimpleWallpaperInterpolatorX1
            item?.setValue(SimpleTuningLogic.wallpaperInterpolatorX1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWallpaperInterpolatorY1::class.qualifiedName) as? SimpleWallpaperInterpolatorY1
            item?.setValue(SimpleTuningLogic.wallpaperInterpolatorY1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWallpaperInterpolatorX2::class.qualifiedName) as? SimpleWallpaperInterpolatorX2
            item?.setValue(SimpleTuningLogic.wallpaperInterpolatorX2(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWallpaperInterpolatorY2::class.qualifiedName) as? SimpleWallpaperInterpolatorY2
            item?.setValue(SimpleTuningLogic.wallpaperInterpolatorY2(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleWallpaperBlur::class.qualifiedName) as? SimpleWallpaperBlur
            item?.setValue(SimpleTuningLogic.wallpaperBlur(type))
        }
        // Home scale and duration also follow progress; translation, transition type and the home
        // interpolator points below depend on type only.
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeScale::class.qualifiedName) as? SimpleHomeScale
            item?.setValue(SimpleTuningLogic.homeScale(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeDuration::class.qualifiedName) as? SimpleHomeDuration
            item?.setValue(SimpleTuningLogic.homeDuration(type, progress))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeTranslation::class.qualifiedName) as? SimpleHomeTranslation
            item?.setValue(SimpleTuningLogic.homeTranslation(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeTransitionType::class.qualifiedName) as? SimpleHomeTransitionType
            item?.setValue(SimpleTuningLogic.homeTransitionType(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeInterpolatorX1::class.qualifiedName) as? SimpleHomeInterpolatorX1
            item?.setValue(SimpleTuningLogic.homeInterpolatorX1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeInterpolatorY1::class.qualifiedName) as? SimpleHomeInterpolatorY1
            item?.setValue(SimpleTuningLogic.homeInterpolatorY1(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeInterpolatorX2::class.qualifiedName) as? SimpleHomeInterpolatorX2
            item?.setValue(SimpleTuningLogic.homeInterpolatorX2(type))
        }
        simpleTuningData?.let {
            val item = it.findSubItem(SimpleHomeInterpolatorY2::class.qualifiedName) as? SimpleHomeInterpolatorY2
            item?.setValue(SimpleTuningLogic.homeInterpolatorY2(type))
        }

        // Saved and sent as one object after all values are set, even when some sub items were not
        // found.
        propertyDataSource.save(simpleTuningData)
        propertyDataSource.sendAnalyticData(simpleTuningData)
    }
}
