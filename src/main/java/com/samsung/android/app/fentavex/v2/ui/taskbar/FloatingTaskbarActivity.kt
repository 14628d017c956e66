/*
 * Builds the floating taskbar settings screen. It loads one FloatingTaskbar property through
 * propertyDataSource, shows its sub-items on a main switch, seek bars and an animation-style radio
 * group, and writes changes back. onCreate binds the layout, fills the property and then runs
 * init(), which sets each control from the stored value before attaching its listener. Each
 * listener finds its sub-item by qualified class name and converts the widget value into stored
 * units. It then saves the whole property, and several listeners also send analytics. The main
 * switch enables or disables the whole settings tree, and onResume re-applies the switch state.
 */
package com.samsung.android.app.fentavex.v2.ui.taskbar

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.RadioGroup
import android.widget.SeekBar
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import androidx.core.view.children
import androidx.databinding.DataBindingUtil
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.sdk.FloatingTaskbarAnimStyle
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.ActivityFloatingTaskbarBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getValue
import com.sec.android.app.launcher.plugins.v2.getDefault
import android.view.semSetRoundedCorners
import android.view.semSetRoundedCornerColor

class FloatingTaskbarActivity : BaseSubActivity(), LogTag {
    companion object {
        /**
         * A stored call sensitivity equals the seek bar step times this factor. For example, step
         * 4 is stored as 20, and a stored 23 shows as step 4 because integer division drops the
         * remainder.
         */
        const val CALL_SENSITIVITY_FACTOR = 5
        /**
         * Seek bar position used by reset and for any stored holding time without its own
         * position. The holding-time listener maps position 4 to HOLDING_TIME_VALUE_4, which is
         * 5000.
         */
        const val DEFAULT_HOLDING_TIME_INDEX = 4

        /**
         * Stored holding times for seek bar positions 1 to 6. The label divides by
         * HOLDING_TIME_VALUE_1 and appends a seconds string, so 1000 shows as one second.
         */
        const val HOLDING_TIME_VALUE_1 = 1000
        const val HOLDING_TIME_VALUE_2 = 2000
        const val HOLDING_TIME_VALUE_3 = 3000
        const val HOLDING_TIME_VALUE_4 = 5000
        const val HOLDING_TIME_VALUE_5 = 10000
        /**
         * The last step is Int.MAX_VALUE. The label shows a symbol instead of seconds for it, and
         * initHoldingTime maps it to the bar's max rather than a fixed position.
         */
        const val HOLDING_TIME_VALUE_6 = Int.MAX_VALUE

        /**
         * Declared as an extension on the activity so it can reach the private property. It writes
         * the checked state into the ColorGuide sub-item when one exists, then saves the whole
         * FloatingTaskbar property.
         */
        private fun FloatingTaskbarActivity.onColorSwitchChanged(buttonView: CompoundButton, isChecked: Boolean) {
            val colorGuide = floatingTaskbarProperty
                .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.ColorGuide::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.ColorGuide
            colorGuide?.setValue(isChecked)
            propertyDataSource.save(floatingTaskbarProperty)
        }
    }

    override val TAG: String = "FloatingTaskbarActivity"

    /**
     * Both the runtime flag and the Utilities check must be true.
     */
    override val isEnabled: Boolean
        get() = (Rune.HOME_SUPPORT_TASKBAR && Utilities.isTaskbarEnabled(this))

    /**
     * The one property object shared by every listener. Sub-items are looked up inside it, and the
     * whole object is saved after each change.
     */
    private val floatingTaskbarProperty = TaskbarPlugin.Property.FloatingTaskbar()
    /**
     * Assigned in onCreate. Every listener and init step reads it, so none of them may run before
     * setContentView.
     */
    private lateinit var binding: ActivityFloatingTaskbarBinding
    private val mainSwitchChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        updateSwitch(isChecked)
    }

    /**
     * Progress is read as hundredths of a percent: progress 5000 becomes 50.0 and the label shows
     * "50.0 %". The save runs on every progress change, including programmatic ones from
     * resetButtonClicked.
     */
    private val windowHeightSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val value: Float = progress / 100F
            binding.windowHeightText.text = value.toString() + " %"
            val windowHeight = floatingTaskbarProperty
                .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.WindowHeight::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.WindowHeight
            windowHeight?.let {
                it.setValue(value)
                propertyDataSource.save(floatingTaskbarProperty)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    /**
     * Uses the same hundredths conversion as window height. Nothing is saved if the CriticalHeight
     * sub-item is missing, but the label still updates.
     */
    private val criticalHeightSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val value: Float = progress / 100F
            binding.criticalHeightText.text = value.toString() + " %"
            val criticalHeight = floatingTaskbarProperty
                .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.CriticalHeight::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.CriticalHeight
            criticalHeight?.let {
                it.setValue(value)
                propertyDataSource.save(floatingTaskbarProperty)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    /**
     * Uses the same hundredths conversion. The value is stored as a Float, and the save only runs
     * when the RecentEnterHeight sub-item exists.
     */
    private val recentEnterSeekBarChangeListener = object : SeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            val value: Float = progress / 100F
            binding.recentEnterText.text = value.toString() + " %"
            val recentHeight = floatingTaskbarProperty
                .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.RecentEnterHeight::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.RecentEnterHeight
            recentHeight?.let {
                it.setValue(value)
                propertyDataSource.save(floatingTaskbarProperty)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeekBar?) {}

        override fun onStopTrackingTouch(seekBar: SeekBar?) {}
    }

    /**
     * Progress is stored unscaled as milliseconds, and the label appends " ms". Analytics are sent
     * with the changed sub-item after the save.
     */
    private val reactionLatencySeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            binding.reactionLatency.reactionLatencyText.text = "$progress ms"
            val reactionLatency = floatingTaskbarProperty
                .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.ReactionLatency::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.ReactionLatency
            reactionLatency?.let {
                it.setValue(progress)
                propertyDataSource.save(floatingTaskbarProperty)
                propertyDataSource.sendAnalyticData(it)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {}
    }

    private val callSensitivitySeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        @SuppressLint("SetTextI18n")
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            // The stored value is the step times CALL_SENSITIVITY_FACTOR, while the label shows
            // the raw step. Step 3 stores 15 and shows "3".
            val callSensitivity = floatingTaskbarProperty
                .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.CallSensitivity::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.CallSensitivity
                callSensitivity?.run {
                setValue(progress * CALL_SENSITIVITY_FACTOR)
                binding.callSensitivity.callSensitivityText.text = "$progress"
                propertyDataSource.save(floatingTaskbarProperty)
                propertyDataSource.sendAnalyticData(this)
            }

        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {}
    }

    private val animationStyleChangeListener =
        RadioGroup.OnCheckedChangeListener { group, checkedId ->
            val animationStyle =
                floatingTaskbarProperty.findSubItem(TaskbarPlugin.Property.FloatingTaskbar.AnimationStyle::class.qualifiedName)
                        as? TaskbarPlugin.Property.FloatingTaskbar.AnimationStyle
            // Each radio button id maps to a FloatingTaskbarAnimStyle ordinal. An unmatched id
            // leaves the stored value unchanged, yet the save below still runs.
            when (checkedId) {
                binding.standardRadioButton.id -> {
                    animationStyle?.setValue(FloatingTaskbarAnimStyle.STANDARD.ordinal)
                }
                binding.pixelRadioButton.id -> {
                    animationStyle?.setValue(FloatingTaskbarAnimStyle.PIXEL.ordinal)
                }
                binding.customRadioButton.id -> {
                    animationStyle?.setValue(FloatingTaskbarAnimStyle.CUSTOM.ordinal)
                }
            }
            // The advanced tuning entry is usable only while Custom is selected and the main
            // switch is on.
            binding.detailedSettingsButton.isEnabled = (binding.customRadioButton.isChecked && binding.mainSwitchBar.isChecked)
            propertyDataSource.save(floatingTaskbarProperty)
            animationStyle?.let {
                propertyDataSource.sendAnalyticData(it)
            }
        }

    private val holdingTimeSeekBarChangeListener = object : SeslSeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
            val holdingTime = floatingTaskbarProperty
                .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.HoldingTime::class.qualifiedName)
                    as? TaskbarPlugin.Property.FloatingTaskbar.HoldingTime
    
            holdingTime?.run {
                // Positions 1 to 6 map to fixed times. Position 0 or anything above 6 falls back
                // to the sub-item's default.
                setValue(when (progress) {
                    1 -> HOLDING_TIME_VALUE_1
                    2 -> HOLDING_TIME_VALUE_2
                    3 -> HOLDING_TIME_VALUE_3
                    4 -> HOLDING_TIME_VALUE_4
                    5 -> HOLDING_TIME_VALUE_5
                    6 -> HOLDING_TIME_VALUE_6
                    else -> getDefault() as Int
                })
                // The label is built from the value read back after setValue, so the default case
                // displays the default time rather than the position.
                updateHoldingTimeSeekBarText(getValue() as Int)
                propertyDataSource.save(floatingTaskbarProperty)
                propertyDataSource.sendAnalyticData(this)
            }
        }

        override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {}
        override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {}
    }

    /**
     * The property's own value is the on/off flag. The UI is updated before saving, and analytics
     * carry the whole property.
     */
    private fun updateSwitch(enable: Boolean) {
        floatingTaskbarProperty.setValue(enable)
        updateContentsStatus(enable)
        propertyDataSource.save(floatingTaskbarProperty)
        propertyDataSource.sendAnalyticData(floatingTaskbarProperty)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The binding's activity variable is set so the layout can reach this activity.
        binding = DataBindingUtil.setContentView<ActivityFloatingTaskbarBinding>(this, R.layout.activity_floating_taskbar).apply {
            activity = this@FloatingTaskbarActivity
        }
        // Fills the property from storage before init() reads its sub-item values to set up the
        // controls.
        propertyDataSource.get(floatingTaskbarProperty)
        init()
    }

    override fun onResume() {
        super.onResume()
        // Re-applies the main switch state each time the screen becomes visible.
        refresh()
    }

    private fun refresh() {
        // Casts straight to Boolean, so the property value must hold one. The switch shows the
        // value already in memory, and init(property) then reloads the property from the data
        // source.
        val isOn = floatingTaskbarProperty.getValue() as Boolean
        refreshMainSwitch(isOn)
        init(floatingTaskbarProperty)
    }

    private fun refreshMainSwitch(isOn: Boolean) {
        binding.mainSwitchBar.isChecked = isOn
        updateContentsStatus(isOn)
    }

    private fun updateContentsStatus(enabled: Boolean) {
        updateChildrenStatus(binding.floatingTaskbarScrollView, enabled)
        binding.detailedSettingsButton.isEnabled = enabled && binding.customRadioButton.isChecked
    }

    /**
     * Recurses through every descendant, because disabling a ViewGroup alone leaves its children
     * enabled.
     */
    private fun updateChildrenStatus(view: View, enabled: Boolean) {
        view.isEnabled = enabled
        (view as? ViewGroup)?.children?.forEach {
            updateChildrenStatus(it, enabled)
        }
    }

    /**
     * Each step that restores a value sets the control before attaching its listener, so filling
     * the screen does not trigger a save. initDetailedSettingsButton runs after initRadioGroup so
     * the Custom button already reflects the stored style.
     */
    private fun init() {
        initMainSwitchListener()
        initColorSwitch()
        initWindowHeight()
        initCriticalHeight()
        initRecentEnterHeight()
        initReactionLatency()
        initCallSensitivity()
        initRadioGroup()
        initContainerTitles()
        initHoldingTime()
        initDetailedSettingsButton()
        setContainerRoundCorner()
    }

    private fun initMainSwitchListener() {
        binding.mainSwitchBar.addOnSwitchChangeListener(mainSwitchChangeListener)
    }

    /**
     * Resets by moving each seek bar rather than writing properties directly. When the progress
     * actually changes, that bar's listener converts, stores and saves the value.
     */
    fun resetButtonClicked() {
        val windowHeight = floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.WindowHeight::class.qualifiedName)
            as? TaskbarPlugin.Property.FloatingTaskbar.WindowHeight
        windowHeight?.let {
            // The default is a Float percentage, multiplied by 100 to get the bar's hundredths
            // scale. A default of 50.0 gives progress 5000.
            binding.windowHeightSeekBar.progress = ((it.getDefault() as Float) * 100).toInt()
        }
        val criticalHeight = floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.CriticalHeight::class.qualifiedName)
            as? TaskbarPlugin.Property.FloatingTaskbar.CriticalHeight
        criticalHeight?.let {
            binding.criticalHeightSeekBar.progress = ((it.getDefault() as Float) * 100).toInt()
        }
        val reactionLatency = floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.ReactionLatency::class.qualifiedName)
            as? TaskbarPlugin.Property.FloatingTaskbar.ReactionLatency
        reactionLatency?.let {
            binding.reactionLatency.reactionLatencySeekBar.progress = it.getDefault() as Int
        }
        val callSensitivity = floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.CallSensitivity::class.qualifiedName)
            as? TaskbarPlugin.Property.FloatingTaskbar.CallSensitivity
        callSensitivity?.let {
            // Divides by the factor to turn the stored default back into a bar step. A default of
            // 20 gives step 4.
            binding.callSensitivity.callSensitivitySeekBar.progress = (it.getDefault() as Int)/ CALL_SENSITIVITY_FACTOR
        }
        val recentHeight = floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.RecentEnterHeight::class.qualifiedName)
            as? TaskbarPlugin.Property.FloatingTaskbar.RecentEnterHeight
        recentHeight?.let {
            binding.recentEnterSeekBar.progress = (it.getDefault() as Float).toInt()
        }
        val holdingTime = floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.HoldingTime::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.HoldingTime
        holdingTime?.run {
            // Position 4 makes the holding-time listener store HOLDING_TIME_VALUE_4.
            binding.holdingTime.holdingTimeSeekBar.progress = DEFAULT_HOLDING_TIME_INDEX
        }
    }

    private fun initColorSwitch() {
        // The color guide switch is hidden on this screen.
        binding.colorSwitchBar.visibility = View.GONE
    }

    private fun initWindowHeight() {
        // The window height row is hidden together with its tuning divider.
        binding.windowHeightContainer.visibility = View.GONE
        binding.dividerForUxTuning.root.visibility = View.GONE
    }

    private fun initCriticalHeight() {
        binding.criticalHeightContainer.visibility = View.GONE
    }

    private fun initRecentEnterHeight() {
        binding.recentEnterWhenShowingContainer.visibility = View.GONE
    }

    private fun initReactionLatency() {
        (floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.ReactionLatency::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.ReactionLatency)?.run {
            // Progress and label are set before the listener is attached below, so loading the
            // stored value does not save again.
            binding.reactionLatency.reactionLatencySeekBar.progress = getValue() as Int
            binding.reactionLatency.reactionLatencyText.text = "${getValue() as Int} ms"
        }
        binding.reactionLatency.reactionLatencySeekBar.run {
            setMode(5)
            setOnSeekBarChangeListener(reactionLatencySeekBarChangeListener)
        }
    }

    private fun initCallSensitivity() {
        (floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.CallSensitivity::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.CallSensitivity)?.run {
            // The stored value is divided by the factor for both the bar and the label. A stored
            // 15 shows as step 3.
            binding.callSensitivity.callSensitivitySeekBar.progress = (getValue() as Int) / CALL_SENSITIVITY_FACTOR
            binding.callSensitivity.callSensitivityText.text = "${(getValue() as Int)/ CALL_SENSITIVITY_FACTOR}"
        }
        binding.callSensitivity.callSensitivitySeekBar.run {
            setMode(8)
            setOnSeekBarChangeListener(callSensitivitySeekBarChangeListener)
        }
    }

    private fun initRadioGroup() {
        val animationStyle =
            floatingTaskbarProperty.findSubItem(TaskbarPlugin.Property.FloatingTaskbar.AnimationStyle::class.qualifiedName)
                    as? TaskbarPlugin.Property.FloatingTaskbar.AnimationStyle
        animationStyle?.run {
            // A non-Int or unknown value leaves no button checked.
            when (getValue() as? Int) {
                FloatingTaskbarAnimStyle.STANDARD.ordinal -> {
                    binding.standardRadioButton.isChecked = true
                }
                FloatingTaskbarAnimStyle.PIXEL.ordinal -> {
                    binding.pixelRadioButton.isChecked = true
                }
                FloatingTaskbarAnimStyle.CUSTOM.ordinal -> {
                    binding.customRadioButton.isChecked = true
                }
            }
        }
        // The listener is attached after the initial check, so restoring the stored style does not
        // save or send analytics.
        binding.animationStyleRadioGroup.setOnCheckedChangeListener(animationStyleChangeListener)
        // Tapping a description checks its button, which fires the group listener and saves the
        // choice.
        binding.standardRadioButtonDescription.setOnClickListener{
            binding.standardRadioButton.isChecked = true
        }
        binding.pixelRadioButtonDescription.setOnClickListener{
            binding.pixelRadioButton.isChecked = true
        }
        binding.customRadioButtonDescription.setOnClickListener{
            binding.customRadioButton.isChecked = true
        }
    }

    private fun initContainerTitles() {
        binding.animationStyleContainerTitle.title.text = resources.getString(R.string.animationStyleContainerTitle)
        binding.tuningContainerTitle.title.text = resources.getString(R.string.tuningContainerTitle)
    }

    private fun initHoldingTime() {
        (floatingTaskbarProperty
            .findSubItem(TaskbarPlugin.Property.FloatingTaskbar.HoldingTime::class.qualifiedName)
                as? TaskbarPlugin.Property.FloatingTaskbar.HoldingTime)?.run {

            (getValue() as? Int)?.run {
                // This reverses the position mapping. HOLDING_TIME_VALUE_4 has no branch of its
                // own and lands in else, which gives the same position 4. Any other unlisted value
                // also gets position 4, but the label still shows the stored value.
                binding.holdingTime.holdingTimeSeekBar.progress = when (this) {
                    HOLDING_TIME_VALUE_1 -> 1
                    HOLDING_TIME_VALUE_2 -> 2
                    HOLDING_TIME_VALUE_3 -> 3
                    HOLDING_TIME_VALUE_5 -> 5
                    // The unlimited value is placed at the bar's maximum position.
                    HOLDING_TIME_VALUE_6 -> binding.holdingTime.holdingTimeSeekBar.max
                    else -> DEFAULT_HOLDING_TIME_INDEX //Default Value(HOLDING_TIME_VALUE_4)
                }
                updateHoldingTimeSeekBarText(this)
            }
        }
        binding.holdingTime.holdingTimeSeekBar.run {
            setMode(8)
            setOnSeekBarChangeListener(holdingTimeSeekBarChangeListener)
        }
    }

    private fun initDetailedSettingsButton() {
        // Uses the same rule as the radio group listener, applied once from the restored state.
        binding.detailedSettingsButton.isEnabled = binding.customRadioButton.isChecked && binding.mainSwitchBar.isChecked
        binding.detailedSettingsButton.setOnClickListener {
            // Opens FloatingTaskbarAdvancedTuningActivity for the Custom animation style.
            startActivity(Intent(baseContext, FloatingTaskbarAdvancedTuningActivity::class.java))
        }
    }

    @SuppressLint("SetTextI18n")
    private fun updateHoldingTimeSeekBarText(holdingTime: Int) {
        // Integer division gives whole seconds: 3000 shows as "3 " followed by the seconds string,
        // and 1500 would show 1.
        binding.holdingTime.holdingTimeText.text = if (holdingTime == HOLDING_TIME_VALUE_6) {
            "\u221e"
        } else {
            "${holdingTime/HOLDING_TIME_VALUE_1} " + resources.getString(R.string.seconds)
        }
    }

    private fun setContainerRoundCorner() {
        // The radius of 15 is passed straight to both calls without any density conversion.
        val radiusPx = 15
        val bgColorResId = R.color.sec_round_and_bg_color

        // The scroll container and the main switch bar get the same radius and corner color from
        // sec_round_and_bg_color.
        binding.scrollViewContainer.semSetRoundedCorners(radiusPx)
        binding.scrollViewContainer.semSetRoundedCornerColor(
            radiusPx,
            getColor(bgColorResId))

        binding.mainSwitchBar.semSetRoundedCorners(radiusPx)
        binding.mainSwitchBar.semSetRoundedCornerColor(
            radiusPx,
            getColor(bgColorResId))
    }

    private fun init(property: V2Plugin.BaseProperty) {
        // Reloads the given property from the data source into the same object the listeners use.
        propertyDataSource.get(property)
    }
}
