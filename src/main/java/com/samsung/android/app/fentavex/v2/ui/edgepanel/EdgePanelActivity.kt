/*
 * Runs the edge panel settings screen: a master switch saves the Enabled property and enables or
 * disables two radio groups, each bound to one more property. onCreate wires up the switch and
 * applies its state. Every onResume reloads the two properties from propertyDataSource and
 * re-checks their radio buttons. Properties and groups are paired by list index, so both lists
 * must keep the same order and size.
 */
package com.samsung.android.app.fentavex.v2.ui.edgepanel

import android.os.Bundle
import android.widget.RadioGroup

import androidx.appcompat.widget.AppCompatRadioButton
import androidx.core.view.children
import androidx.core.view.get

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.EdgePanelActivityBinding
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class EdgePanelActivity : BaseSubActivity() {

    private lateinit var binding: EdgePanelActivityBinding

    private var mainSwitchListener: MasterSwitchListener? = null

    private val enabledProperty: V2Plugin.BaseProperty by lazy {
        propertyDataSource.get(EdgePanelPlugin.Property.Enabled())
    }

    private val moreItems = EdgePanelPlugin.Property.AppsEdgeMoreItems()
    private val enableScrollInRecent = EdgePanelPlugin.Property.AppsEdgeScrollRecent()
    /**
     * The entry at index i pairs with radioGroupList[i] in initLayout.
     */
    private val propertyList: ArrayList<EdgePanelPlugin.Property> by lazy {
        arrayListOf(
            moreItems,
            enableScrollInRecent
        )
    }
    /**
     * This is lazy because binding is only set in onCreate, and reading it before then throws.
     */
    private val radioGroupList: ArrayList<RadioGroup> by lazy {
        arrayListOf(
            binding.edgeShowMoreItemsLayout.showMoreItemsValue,
            binding.edgeScrollRecentLayout.scrollRecentValue
        )
    }

    override val isEnabled: Boolean
        get() = Utilities.isEdgeEnabled(this)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        binding = EdgePanelActivityBinding.inflate(layoutInflater)
        setContentView(binding.root)

        mainSwitchListener = supportFragmentManager.findFragmentById(
            R.id.edgepanel_settings
        ) as? MasterSwitchListener
        // A null stored value shows the switch as off.
        binding.switchBar.isChecked = enabledProperty.boolean ?: false
        binding.switchBar.addOnSwitchChangeListener { _, isChecked ->
            propertyDataSource.get(enabledProperty)
            enabledProperty.value = isChecked
            propertyDataSource.save(enabledProperty)
            updateViewState(isChecked)
        }
        // Applies the loaded state once here, because the listener only fires on later changes.
        updateViewState(binding.switchBar.isChecked)
    }

    private fun updateViewState(isChecked: Boolean) {
        // The fragment is told only if it exists and implements MasterSwitchListener. Every child
        // of each radio group follows the switch.
        mainSwitchListener?.onSwitchChanged(isChecked)
        radioGroupList.forEach { radioGroup ->
            radioGroup.children.forEach {
                it.isEnabled = isChecked
            }
        }
    }

    override fun onResume() {
        super.onResume()
        initProperties()
        initLayout()
    }

    private fun initProperties() {
        // Loads each property's stored value before initLayout reads its boolean.
        for (property in propertyList) {
            property.init()
        }
    }

    private fun V2Plugin.BaseProperty.init() {
        propertyDataSource.get(this)
    }

    private fun initLayout() {
        propertyList.forEachIndexed { i, it ->
            //Nothing to do when boolean is null.
            it.boolean?.let { checked ->
                val radioGroup = radioGroupList[i]
                // Child 0 of a group stands for true and child 1 for false, and both must be
                // AppCompatRadioButton or the cast throws. For example, a stored false checks the
                // second button.
                if (checked) {
                    (radioGroup[0] as AppCompatRadioButton).isChecked = true
                } else {
                    (radioGroup[1] as AppCompatRadioButton).isChecked = true
                }

                // Any other checked id leaves the value unchanged, but it is still saved and sent
                // as analytic data.
                radioGroup.setOnCheckedChangeListener { _, checkedId ->
                    when (checkedId) {
                        R.id.off -> {
                            it.value = false
                        }
                        R.id.on -> {
                            it.value = true
                        }
                    }
                    propertyDataSource.save(it)
                    propertyDataSource.sendAnalyticData(it)
                }
            }
        }
    }
}
