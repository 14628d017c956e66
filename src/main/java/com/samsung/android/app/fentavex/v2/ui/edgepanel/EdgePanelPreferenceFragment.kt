/*
 * Shows a settings screen whose one switch is bound to the edge panel's
 * show-handle-in-immersive-mode property. On each resume it loads the property through the shared
 * data source. It then pairs each preference with the property at the same index of the two lazy
 * lists. Each switch is set from the stored boolean and gets a listener that writes the new value
 * back, saves it and sends analytics. The master switch callback enables or disables every listed
 * preference.
 */
package com.samsung.android.app.fentavex.v2.ui.edgepanel

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.sec.android.app.launcher.plugins.v2.EdgePanelPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class EdgePanelPreferenceFragment : PreferenceFragmentCompat(), MasterSwitchListener {
    private var showHandleInImmersivePref: SwitchPreferenceCompat? = null
    private val showHandleInImmersive = EdgePanelPlugin.Property.ShowHandleInImmersiveMode()

    /**
     * Must stay index-aligned with propertyList, because initPreferences pairs entry i here with
     * propertyList[i]; it is built on first read, so that read must come after onCreate has stored
     * the preference.
     */
    private val preferenceList by lazy {
        arrayListOf(showHandleInImmersivePref)
    }

    private val propertyList by lazy {
        arrayListOf(showHandleInImmersive)
    }

    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }

    /**
     * Left empty because the preferences are added in onCreate instead.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.edge_panel_preference)

        showHandleInImmersivePref = findPreference(PREF_SHOW_EDGE_HANDLE_IN_IMMERSIVE_MODE)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        preferenceScreen.isEnabled = true
    }

    // master switch
    override fun onSwitchChanged(enabled: Boolean) {
        preferenceList.forEach { preference ->
            preference?.isEnabled = enabled
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips loading when detached, since propertyDataSource needs requireContext.
        if (context == null) return
        initProperties()
        initPreferences()
    }

    private fun init(property: V2Plugin.BaseProperty) {
        propertyDataSource.get(property)
    }

    private fun initProperties() {
        propertyList.forEach {
            init(it)
        }
    }

    private fun initPreferences() {
        preferenceList.forEachIndexed { index, preference ->
            if (preference == null) return@forEachIndexed

            init(preference, propertyList[index])
        }
    }

    private fun init(preference: SwitchPreferenceCompat, property: V2Plugin.BaseProperty) {
        preference.onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
            property.setValue(newValue!!)
            propertyDataSource.save(property)
            propertyDataSource.sendAnalyticData(property)
            // Returning true lets the switch keep the state the user chose.
            true
        }

        // A property with no boolean value shows as off.
        preference.isChecked = property.getBoolean() ?: false
    }

    companion object {
        private const val PREF_SHOW_EDGE_HANDLE_IN_IMMERSIVE_MODE = "pref_show_edge_handle_in_immersive_mode"
    }
}
