/*
 * Shows a tip screen with a switch bound to the QuickSwitch sub-item of the gesture settings and a
 * button that opens the system settings search. propertyDataSource.get loads the settings before
 * the switch reads its value, and again on every resume. A switch change writes the sub-item's
 * value, saves it and then sends analytics. The button fires an explicit intent that carries a
 * fixed search query.
 */
package com.samsung.android.app.fentavex.v2.ui.gesture

import android.content.ComponentName
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import androidx.appcompat.widget.SeslSwitchBar
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.ui.common.BaseSubActivity
import com.sec.android.app.launcher.plugins.v2.GesturePlugin.Property.GestureSettings

class QuickSwitchTipActivity : BaseSubActivity() {

    private val gestureSettings = GestureSettings()
    private val switchChangeListener = SeslSwitchBar.OnSwitchChangeListener { _, isChecked -> applySwitchState(isChecked) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.quick_switch_tip_activity)
        val quickSwitchSwitchBar = this.findViewById<SeslSwitchBar>(R.id.quick_switch_switch_bar)
        quickSwitchSwitchBar.addOnSwitchChangeListener(switchChangeListener)
        quickSwitchSwitchBar.isChecked = getSwitchStatus()

        val searchNavigationType = findViewById<Button>(R.id.search_navigation_type)
        // The safe call skips wiring when the layout has no such button.
        searchNavigationType?.setOnClickListener { v: View? ->
            searchNavigationType()
        }
    }

    override fun onResume() {
        super.onResume()
        propertyDataSource.get(gestureSettings)
    }

    /**
     * Loads before reading, so the switch starts from the stored QuickSwitch value; a missing
     * sub-item or null value shows as off.
     */
    private fun getSwitchStatus(): Boolean {
        propertyDataSource.get(gestureSettings)
        return (gestureSettings.findSubItem(GestureSettings.QuickSwitch::class.qualifiedName) as? GestureSettings.QuickSwitch)?.boolean ?: false
    }

    private fun applySwitchState(isEnabled: Boolean) {
        (gestureSettings.findSubItem(GestureSettings.QuickSwitch::class.qualifiedName) as? GestureSettings.QuickSwitch)?.apply {
            this.value = isEnabled
            propertyDataSource.save(this)
            propertyDataSource.sendAnalyticData(this)
        }
    }

    private fun searchNavigationType() {
        val intent = Intent()
        // An explicit component targets that single activity; if it is not present, startActivity
        // throws ActivityNotFoundException.
        intent.component = ComponentName(SETTINGS_PACKAGE_NAME, DEVICE_SEARCH_CLASS_NAME)
        intent.putExtra("query", "navigation type")
        startActivity(intent)
    }


    companion object {
        private const val DEVICE_SEARCH_CLASS_NAME = "com.samsung.android.settings.search.devicesearch.DeviceSearchTrampoline"
        private const val INTELLIGENCE_DEVICE_SEARCH_CLASS_NAME = "com.samsung.android.settings.intelligence.search.DeviceSearchTrampoline"
        private const val SETTINGS_PACKAGE_NAME = "com.android.settings"
        private const val SETTINGS_INTELLIGENCE_PACKAGE_NAME = "com.android.settings.intelligence"
    }
}
