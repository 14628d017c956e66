/*
 * Shows seek bars for the scale X, scale Y, duration, stiffness and damping sub items of one
 * shared AdvancedTuningData object. onCreate fills that object through propertyDataSource.get,
 * then the init methods copy each sub item into a text view and a seek bar. Float values are shown
 * as integers by multiplying by a unit of 10, while stiffness is shown as its Int value unchanged.
 * Each listener updates the text on every progress change. When the user lifts their finger, the
 * listener converts the progress back, writes it into the same object and saves the whole object.
 */
package com.samsung.android.app.fentavex.v2.ui.taskbar

import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.widget.SeslSeekBar
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.ActivityFloatingTaskbarAdvancedTuningBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin.Property.AdvancedTuningData
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class FloatingTaskbarAdvancedTuningActivity : BaseSubActivity(), LogTag {
    override val TAG: String = "FloatingTaskbarAdvancedTuningActivity"
    /**
     * True only when the Rune taskbar flag is set and Utilities also reports the taskbar as
     * enabled for this context.
     */
    override val isEnabled: Boolean get() {
        return Rune.HOME_SUPPORT_TASKBAR && Utilities.isTaskbarEnabled(this)
    }

    private lateinit var binding: ActivityFloatingTaskbarAdvancedTuningBinding
    /**
     * The init methods read this single instance and every listener mutates it. save always
     * receives the whole object, so saving after one bar changes also writes the current values of
     * the other sub items.
     */
    private val advancedTuningData = TaskbarPlugin.Property.AdvancedTuningData()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = DataBindingUtil.setContentView(
            this,
            R.layout.activity_floating_taskbar_advanced_tuning
        )
        // Runs before init() so the sub item values that init copies into the views are the ones
        // get supplies, not the object's initial values.
        propertyDataSource.get(advancedTuningData)
        init()
    }

    override fun onResume() {
        super.onResume()
        // Only calls get again on the same object; the seek bars and texts are not re-initialised
        // from the result here.
        init(advancedTuningData)
    }

    private fun init() {
        initContainerTitles()
        initScaleX()
        initScaleY()
        initDuration()
        initStiffness()
        initDamping()
    }

    private fun initContainerTitles() {
        binding.showHideTitle.title.text =
            resources.getString(R.string.show_hide_animation)
        binding.springTitle.title.text =
            resources.getString(R.string.spring_animation)
    }

    /**
     * The stored Float is multiplied by SCALE_UNIT and truncated, e.g. 0.85 gives 8.5 and then 8.
     * The listener and mode are set even when the sub item is missing or not a Float, which
     * differs from the three methods below.
     */
    private fun initScaleX() {
        with (binding.showHide.scaleX) {
            ((advancedTuningData
                .findSubItem(AdvancedTuningData.ScaleX::class.qualifiedName)
                    as? AdvancedTuningData.ScaleX)
                ?.value as? Float)?.let {
                    scaleXText.text = (it * SCALE_UNIT).toInt().toString()
                    scaleXSeekBar.progress = (it * SCALE_UNIT).toInt()
                }
            scaleXSeekBar.setOnSeekBarChangeListener(scaleXSeekBarChangeListener)
            scaleXSeekBar.setMode(5)
        }
    }

    private fun initScaleY() {
        with (binding.showHide.scaleY) {
            ((advancedTuningData
                .findSubItem(AdvancedTuningData.ScaleY::class.qualifiedName)
                    as? AdvancedTuningData.ScaleY)
                ?.value as? Float)?.let {
                    scaleYText.text = (it * SCALE_UNIT).toInt().toString()
                    scaleYSeekBar.progress = (it * SCALE_UNIT).toInt()
                }
            scaleYSeekBar.setOnSeekBarChangeListener(scaleYSeekBarChangeListener)
            scaleYSeekBar.setMode(5)
        }
    }

    private fun initDuration() {
        with(binding.showHide.duration) {
            (advancedTuningData.findSubItem(AdvancedTuningData.Duration::class.qualifiedName)
                    as? AdvancedTuningData.Duration)
                ?.let {
                    // The value is cast with as, so a non-Float value throws ClassCastException
                    // instead of being skipped. If the sub item is missing, the bar keeps its
                    // layout defaults and gets no listener.
                    durationText.text = ((it.value as Float) * DURATION_UNIT).toInt().toString()
                    durationSeekBar.apply {
                        min = 0
                        progress = ((it.value as Float) * DURATION_UNIT).toInt()
                        setOnSeekBarChangeListener(durationSeekBarChangeListener)
                        setMode(5)
                        // The overlap point is the default converted with the same unit, e.g. a
                        // default of 0.3 gives point 3, so it lines up with the progress scale.
                        setOverlapPointForDualColor(
                            ((it.default as Float) * DURATION_UNIT).toInt()
                        )
                        setDualModeOverlapColor(BG_COLOR, FG_COLOR)
                    }
                }
        }
    }

    private fun initStiffness() {
        with(binding.spring.stiffness) {
            (advancedTuningData.findSubItem(AdvancedTuningData.Stiffness::class.qualifiedName)
                    as? AdvancedTuningData.Stiffness)
                ?.let {
                    // Stiffness uses no unit: an Int value of 500 is shown as 500 and set directly
                    // as progress. A non-Int value throws on the cast.
                    stiffnessText.text = (it.value as Int).toString()
                    stiffnessSeekBar.apply {
                        progress = it.value as Int
                        setOnSeekBarChangeListener(stiffnessSeekBarChangeListener)
                        setMode(5)
                        setOverlapPointForDualColor(it.default as Int)
                        setDualModeOverlapColor(BG_COLOR, FG_COLOR)
                    }
                }
        }
    }

    private fun initDamping() {
        with(binding.spring.damping) {
            (advancedTuningData.findSubItem(AdvancedTuningData.Damping::class.qualifiedName)
                    as? AdvancedTuningData.Damping)
                ?.let {
                    // Same conversion as duration, e.g. damping 0.75 becomes 7.5 and is truncated
                    // to 7.
                    dampingText.text = ((it.value as Float) * DAMPING_UNIT).toInt().toString()
                    dampingSeekBar.apply {
                        progress = ((it.value as Float) * DAMPING_UNIT).toInt()
                        setOnSeekBarChangeListener(dampingSeekBarChangeListener)
                        setMode(5)
                        setOverlapPointForDualColor(((it.default as Float) * DAMPING_UNIT).toInt())
                        setDualModeOverlapColor(BG_COLOR, FG_COLOR)
                    }
                }
        }
    }

    /**
     * onProgressChanged shows the raw progress, which matches the scaled text set in initScaleX.
     * Nothing is saved until onStopTrackingTouch, so dragging does not save each step.
     */
    private val scaleXSeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            binding.showHide.scaleX.scaleXText.text = progress.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
            (advancedTuningData.findSubItem(AdvancedTuningData.ScaleX::class.qualifiedName)
                    as? AdvancedTuningData.ScaleX)
                ?.let {
                    if (seekBar != null) {
                        // Int.div(Float) yields a Float, e.g. progress 8 becomes 0.8. A round trip
                        // therefore keeps only one decimal place of the original value.
                        it.value = seekBar.progress.div(SCALE_UNIT)
                        propertyDataSource.save(advancedTuningData)
                    }
                }
        }
    }

    private val scaleYSeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            binding.showHide.scaleY.scaleYText.text = progress.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
            (advancedTuningData.findSubItem(AdvancedTuningData.ScaleY::class.qualifiedName)
                    as? AdvancedTuningData.ScaleY)
                ?.let {
                    if (seekBar != null) {
                        // Same conversion as scale X, e.g. progress 12 becomes 1.2, and the full
                        // object is saved.
                        it.value = seekBar.progress.div(SCALE_UNIT)
                        propertyDataSource.save(advancedTuningData)
                    }
                }
        }
    }

    private val durationSeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            binding.showHide.duration.durationText.text = progress.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
            (advancedTuningData.findSubItem(AdvancedTuningData.Duration::class.qualifiedName)
                    as? AdvancedTuningData.Duration)
                ?.let {
                    if (seekBar != null) {
                        // The progress is divided by DURATION_UNIT, e.g. progress 3 is stored as
                        // 0.3, matching the multiplication in initDuration.
                        it.value = seekBar.progress.div(DURATION_UNIT)
                        propertyDataSource.save(advancedTuningData)
                    }
                }
        }
    }

    private val stiffnessSeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            binding.spring.stiffness.stiffnessText.text = progress.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
            (advancedTuningData.findSubItem(AdvancedTuningData.Stiffness::class.qualifiedName)
                    as? AdvancedTuningData.Stiffness)
                ?.let {
                    if (seekBar != null) {
                        // Stored as the Int progress with no unit, mirroring initStiffness.
                        it.value = seekBar.progress
                        propertyDataSource.save(advancedTuningData)
                    }
                }
        }
    }

    private val dampingSeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            binding.spring.damping.dampingText.text = progress.toString()
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
        }

        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
            (advancedTuningData.findSubItem(AdvancedTuningData.Damping::class.qualifiedName)
                    as? AdvancedTuningData.Damping)
                ?.let {
                    if (seekBar != null) {
                        // The progress is divided by DAMPING_UNIT, e.g. 7 is stored as 0.7.
                        it.value = seekBar.progress.div(DAMPING_UNIT)
                        propertyDataSource.save(advancedTuningData)
                    }
                }
        }
    }

    /**
     * Unlike the no-argument init, this overload only passes the property to
     * propertyDataSource.get and touches no views.
     */
    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource.get(property)
    }

    companion object {
        // Seek bar progress is the stored value multiplied by its unit
        private const val SCALE_UNIT = 10F
        private const val DURATION_UNIT = 10F
        private const val DAMPING_UNIT = 10F
        /**
         * Both colours are fully opaque (alpha 255). They are passed to setDualModeOverlapColor in
         * this order by the duration, stiffness and damping bars.
         */
        private val BG_COLOR = Color.argb(255, 255, 182, 193)
        private val FG_COLOR = Color.argb(255, 255, 69, 0)
    }
}
