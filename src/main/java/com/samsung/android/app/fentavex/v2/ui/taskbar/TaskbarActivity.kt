/*
 * Runs the taskbar settings screen: it inflates the layout, looks up the embedded fragment as a
 * MasterSwitchListener and ties the top switch bar to the taskbar plugin property. Each toggle
 * writes the new value into the property, saves it through the data source, then tells the
 * fragment so it can enable or disable its own entries. The fragment is also told once at the end
 * of onCreate, so its entries match the switch's starting state.
 */
package com.samsung.android.app.fentavex.v2.ui.taskbar

import android.os.Bundle
import com.cyrerel.common.Rune
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.databinding.ActivityTaskbarBinding
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class TaskbarActivity : BaseSubActivity() {

    private lateinit var binding: ActivityTaskbarBinding
    private var mainSwitchListener: MasterSwitchListener? = null
    /**
     * Lazy, so propertyDataSource from the base class is first used inside onCreate rather than at
     * construction.
     */
    private val enabledProperty: V2Plugin.BaseProperty by lazy {
        propertyDataSource.get(TaskbarPlugin.Property.Taskbar())
    }

    /**
     * True only when both the build flag and the runtime check from Utilities agree.
     */
    override val isEnabled: Boolean get() {
        return Rune.HOME_SUPPORT_TASKBAR && Utilities.isTaskbarEnabled(this)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityTaskbarBinding.inflate(layoutInflater)
        setContentView(binding.root)
        val fragment = supportFragmentManager.findFragmentById(R.id.taskbar_fragment)
        // The safe cast yields null if the fragment is missing or is not a MasterSwitchListener,
        // and every later notification is then skipped.
        mainSwitchListener = fragment as? MasterSwitchListener
        // A missing boolean is shown as off.
        binding.switchBar.setChecked(enabledProperty.getBoolean() ?: false)
        binding.switchBar.addOnSwitchChangeListener { _, isChecked ->
            propertyDataSource.get(enabledProperty)
            enabledProperty.setValue(isChecked)
            propertyDataSource.save(enabledProperty)
            mainSwitchListener?.onSwitchChanged(isChecked)
        }
        // The listener was added after setChecked, so the starting state is pushed to the fragment
        // here by hand.
        mainSwitchListener?.onSwitchChanged(binding.switchBar.isChecked)
    }
}
