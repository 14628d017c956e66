/*
 * Lets the user turn on showing the edge handle with the keyboard using a switch bar. When that is
 * on, the user picks one of two radio options, stored as one boolean sub-item: true keeps the
 * current location and false moves up by keyboard height. onCreate loads the property and wires
 * listeners, and each summary text and image container also checks its own radio. onResume redraws
 * everything from the stored values. Every user change goes through save, and the switch state
 * decides whether the radios and tap targets respond.
 */
package com.samsung.android.app.fentavex.v2.ui.edgepanel

import android.os.Bundle
import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.ShowEdgeHandleActivityBinding
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class ShowEdgeHandleActivity : BaseSubActivity() {

    private lateinit var binding: ShowEdgeHandleActivityBinding
    private val showHandleInKeyboardProperty = EdgePanelPlugin.Property.ShowHandleInKeyboard()
    /**
     * Looked up by qualified class name; if it is absent or of another type this is null, radio
     * choices are then not saved and neither radio shows as checked.
     */
    private val maintainCurrentLocationProperty = showHandleInKeyboardProperty.findSubItem(
        EdgePanelPlugin.Property.ShowHandleInKeyboard.MaintainCurrentLocation::class.qualifiedName
    ) as? EdgePanelPlugin.Property.ShowHandleInKeyboard.MaintainCurrentLocation

    override val isEnabled: Boolean get() {
        return Utilities.isEdgeEnabled(this)
    }

    /**
     * A missing value is treated as off.
     */
    private fun getSwitchEnabled(): Boolean {
        return showHandleInKeyboardProperty.getBoolean() ?: false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        init(showHandleInKeyboardProperty)

        binding = ShowEdgeHandleActivityBinding.inflate(layoutInflater)
        binding.apply {

            switchBar.addOnSwitchChangeListener(switchChangeListener)

            radioGroupShowEdgeHandle.setOnCheckedChangeListener { _, checkedId ->
                onCheckChanged(checkedId)
            }

            summaryMaintainCurrentLocation.setOnClickListener {
                radioMaintainCurrentLocation.isChecked = true
            }

            maintainCurrentLocationImageContainer.setOnClickListener {
                radioMaintainCurrentLocation.isChecked = true
            }

            summaryMoveUpByKeyboardHeight.setOnClickListener {
                radioMoveUpByKeyboardHeight.isChecked = true
            }

            moveUpByKeyboardHeightImageContainer.setOnClickListener {
                radioMoveUpByKeyboardHeight.isChecked = true
            }
        }

        setContentView(binding.root)
    }

    override fun onResume() {
        super.onResume()
        init()
    }

    /**
     * Created during construction as a property initializer, so it already exists when onCreate
     * registers it; it saves first and then applies the same enable and clickable gating that
     * init() applies on resume.
     */
    private val switchChangeListener =
        SeslSwitchBar.OnSwitchChangeListener { _, isChecked ->
            save(showHandleInKeyboardProperty, isChecked)

            binding.apply {
                radioMaintainCurrentLocation.isEnabled = isChecked
                radioMoveUpByKeyboardHeight.isEnabled = isChecked
                summaryMaintainCurrentLocation.isClickable = isChecked
                summaryMoveUpByKeyboardHeight.isClickable = isChecked
                maintainCurrentLocationImageContainer.isClickable = isChecked
                moveUpByKeyboardHeightImageContainer.isClickable = isChecked
            }
        }

    /**
     * Re-reads the stored switch value for each view instead of trusting the current views, so
     * changes saved elsewhere show up on resume.
     */
    private fun init() = binding.apply {
        switchBar.setChecked(getSwitchEnabled())
        radioMaintainCurrentLocation.isEnabled = getSwitchEnabled()
        radioMoveUpByKeyboardHeight.isEnabled = getSwitchEnabled()
        summaryMaintainCurrentLocation.isClickable = getSwitchEnabled()
        summaryMoveUpByKeyboardHeight.isClickable = getSwitchEnabled()
        maintainCurrentLocationImageContainer.isClickable = getSwitchEnabled()
        moveUpByKeyboardHeightImageContainer.isClickable = getSwitchEnabled()
        // Stored true checks the first radio and false checks the second; with no value, both
        // comparisons fail and both radios stay unchecked.
        radioMaintainCurrentLocation.isChecked = maintainCurrentLocationProperty?.getBoolean() == true
        radioMoveUpByKeyboardHeight.isChecked = maintainCurrentLocationProperty?.getBoolean() == false
    }

    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource.get(property)
    }

    /**
     * The value is set on the property before saving, so the data source persists and reports the
     * new value.
     */
    private fun save(property: V2Plugin.BaseProperty, newValue: Boolean) {
        property.setValue(newValue)

        // save
        propertyDataSource.save(property)

        // analytics
        propertyDataSource.sendAnalyticData(property)
    }

    /**
     * Any other id, such as -1 when the group is cleared, saves nothing.
     */
    private fun onCheckChanged(checkedId: Int) {
        if (checkedId == binding.radioMaintainCurrentLocation.id) {
            maintainCurrentLocationProperty?.let {
                save(it, true)
            }
        } else if (checkedId == binding.radioMoveUpByKeyboardHeight.id) {
            maintainCurrentLocationProperty?.let {
                save(it, false)
            }
        }
    }
}
