/*
 * Shows a settings screen for a multi-finger gesture, made of a master switch, a finger-count seek
 * bar (2 to 5) and a pinch-zoom-recent toggle. All three read from and write to one
 * MultiFingerGesture property and its sub-items. propertyDataSource.get fills that property before
 * any value is read. Every user change follows the same path: set the value on the property or
 * sub-item, save it, then send analytics. The two dependent controls and their labels are enabled
 * only while the master value is on.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.os.Bundle
import androidx.appcompat.widget.SeslSeekBar
import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.databinding.ActivityMultiFingerGestureBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.MultiFingerGesture
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class MultiFingerGestureActivity: BaseSubActivity() {

    /**
     * Holds the master on/off value and its FingerCount and PinchZoomRecent sub-items;
     * propertyDataSource.get fills it, and every change on this screen is written back through it.
     */
    private val multiFingerGestureProperty = GesturePlugin.Property.MultiFingerGesture()
    private lateinit var binding: ActivityMultiFingerGestureBinding

    private fun getSwitchEnabled(): Boolean {
        // A null value, for example before the data source has filled the property, reads as off.
        return multiFingerGestureProperty.boolean ?: false
    }

    /**
     * Created with the activity but only invoked after init, since it touches binding; it persists
     * the new state first, then makes each dependent control follow the master switch.
     */
    private val switchChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
        applySwitchState(isChecked)
        binding.fingersCountTitle.isEnabled = isChecked
        binding.seekBar.isEnabled = isChecked
        binding.seekBarTitle.isEnabled = isChecked
        binding.pinchZoomRecentToggleSwitch.isEnabled = isChecked
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Inflation must come before init, which reads binding throughout, and setContentView uses
        // the same root.
        binding = ActivityMultiFingerGestureBinding.inflate(layoutInflater)
        init()
        setContentView(binding.root)
    }

    private fun init() {
        this.init(multiFingerGestureProperty)
        val multiFingerGestureSwitchBar = binding.switchBar

        multiFingerGestureSwitchBar.addOnSwitchChangeListener(switchChangeListener)
        multiFingerGestureSwitchBar.isChecked = getSwitchEnabled()
        binding.fingersCountTitle.isEnabled = getSwitchEnabled()
        binding.seekBarTitle.isEnabled = getSwitchEnabled()

        binding.seekBar.apply {
            isEnabled = getSwitchEnabled()

            mode = 8
            min = FINGER_COUNT_MIN
            max = FINGER_COUNT_MAX
            // Min and max are assigned first, so this lands in the 2..5 range; a missing
            // FingerCount sub-item or null int falls back to 2.
            progress = (multiFingerGestureProperty.findSubItem(
                MultiFingerGesture.FingerCount::class.qualifiedName
            ) as? MultiFingerGesture.FingerCount)?.int ?: FINGER_COUNT_MIN

            val fingersUnit = resources.getString(R.string.gesture_fingers_unit)
            // For example, a stored count of 3 shows as "3" followed by the unit string.
            binding.seekBarTitle.text = "$progress $fingersUnit"

            setOnSeekBarChangeListener(object: SeslSeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeslSeekBar?, progress: Int, fromUser: Boolean) {
                    seekBar?.performHapticFeedback(4)
                    // Only the label follows the drag; the value is stored once, when tracking
                    // stops.
                    binding.seekBarTitle.text = "${progress} $fingersUnit"
                }

                override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
                    // Nothing to do yet!
                }

                override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
                    (multiFingerGestureProperty.findSubItem(
                        MultiFingerGesture.FingerCount::class.qualifiedName
                    ) as? MultiFingerGesture.FingerCount)?.let {
                        // A null seek bar falls back to 2; if the FingerCount sub-item is absent,
                        // nothing is saved or reported.
                        it.value = seekBar?.progress ?: FINGER_COUNT_MIN
                        propertyDataSource.save(it)
                        propertyDataSource.sendAnalyticData(it)
                    }
                }
            })
        }

        binding.pinchZoomRecentToggleSwitch.apply {
            isEnabled = getSwitchEnabled()
            // Starts from the stored PinchZoomRecent value, or off if that sub-item or its value
            // is missing.
            isChecked = (multiFingerGestureProperty.findSubItem(
                MultiFingerGesture.PinchZoomRecent::class.qualifiedName
            ) as? MultiFingerGesture.PinchZoomRecent)?.boolean ?: false

            setOnCheckedChangeListener { _, isChecked ->
                (multiFingerGestureProperty.findSubItem(
                    MultiFingerGesture.PinchZoomRecent::class.qualifiedName
                ) as? MultiFingerGesture.PinchZoomRecent)?.let {
                    it.value = isChecked
                    propertyDataSource.save(it)
                    propertyDataSource.sendAnalyticData(it)
                }
            }
        }


        binding.pinchZoomRecentSubText.setOnClickListener  {
            // Taps on the sub text are ignored while the master value is off; otherwise toggle
            // fires the checked-change listener above, which saves the new value.
            if (!getSwitchEnabled()) return@setOnClickListener
            binding.pinchZoomRecentToggleSwitch.toggle()
        }

        binding.tips.description.text = resources.getText(R.string.gesture_multi_finger_tips)
    }

    override fun onResume() {
        super.onResume()
        // Reloads the stored values each time the screen returns; the views set up in init are not
        // re-read here.
        this.init(multiFingerGestureProperty)
    }


    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource.get(property)
    }

    /**
     * Called from the switch listener; the order is set value, persist, then report.
     */
    private fun applySwitchState(isEnabled: Boolean) {
        multiFingerGestureProperty.value = isEnabled
        propertyDataSource.save(multiFingerGestureProperty)
        propertyDataSource.sendAnalyticData(multiFingerGestureProperty)
    }

    companion object {
        const val FINGER_COUNT_MIN = 2
        const val FINGER_COUNT_MAX = 5
    }
}
