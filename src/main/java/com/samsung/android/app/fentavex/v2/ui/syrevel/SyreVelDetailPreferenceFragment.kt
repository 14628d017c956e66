/*
 * Shows on/off switches for the SyreVel detail settings, each bound to one sub-item of the SyreVel
 * settings tree. The stored layout type decides which switches are visible, and the SyreVel
 * boolean decides whether they are enabled. onCreate loads the preference XML, finds the switches
 * and registers a store listener that rebuilds them. onResume reloads the tree and rebuilds too,
 * and onDestroy unregisters. Each switch writes its own sub-item back when toggled and sends
 * analytic data for it.
 */
package com.samsung.android.app.fentavex.v2.ui.syrevel

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.cyrerel.sdk.RecentsConstants
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.SyreVelPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean
import com.sec.android.app.launcher.plugins.v2.getInt

class SyreVelDetailPreferenceFragment : PreferenceFragmentCompat(),
                                            Preference.OnPreferenceClickListener,
                                            MasterSwitchListener {

    /**
     * Lazy, so the context is requested only after the fragment is attached.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }

    private var miniModePref: SwitchPreferenceCompat? = null
    private var centerRunningTaskPref: SwitchPreferenceCompat? = null
    private var appLabelPref: SwitchPreferenceCompat? = null
    private var circularListPref: SwitchPreferenceCompat? = null
    private var searchBarPref: SwitchPreferenceCompat? = null
    private val syreVelSettings = SyreVelPlugin.Property.SyreVelSettings()
    /**
     * Built on first access, which is the onSwitchChanged call in onCreate after every
     * findPreference has run. If it were touched earlier, it would hold nulls from then on. Keys
     * not found in the XML stay null in the list.
     */
    private val preferenceList by lazy {
        arrayListOf(miniModePref, centerRunningTaskPref, appLabelPref, circularListPref, searchBarPref)
    }

    companion object {
        private const val PREF_TASK_CHANGER_MINI_MODE = "pref_mini_mode"
        private const val PREF_TASK_CHANGER_CENTER_RUNNING_TASK = "pref_center_running_task_title"
        private const val PREF_TASK_CHANGER_APP_LABEL = "pref_show_app_label"
        private const val PREF_TASK_CHANGER_CIRCULAR_LIST = "pref_circular_list_title"
        private const val PREF_TASK_CHANGER_SEARCH_BAR = "pref_show_search_bar"
        private const val PREF_TASK_CHANGER_SUGGESTED_APPS = "pref_show_suggested_apps"
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.task_changer_detail_preference)
        miniModePref = findPreference(PREF_TASK_CHANGER_MINI_MODE)
        centerRunningTaskPref = findPreference(PREF_TASK_CHANGER_CENTER_RUNNING_TASK)
        appLabelPref = findPreference(PREF_TASK_CHANGER_APP_LABEL)
        circularListPref = findPreference(PREF_TASK_CHANGER_CIRCULAR_LIST)
        searchBarPref = findPreference(PREF_TASK_CHANGER_SEARCH_BAR)

        // The initial enabled state comes from the master plugin's Enabled property. onResume
        // later replaces it with the SyreVel settings value.
        val masterSwitch = MasterPlugin.Property.EnabledProperty()
        propertyDataSource.get(masterSwitch)
        onSwitchChanged(masterSwitch.getBoolean() ?: false)
        propertyDataSource.get(syreVelSettings)
        propertyDataSource.registerPropertyNotifyListener(syreVelSettings) {
            initDetailSettings()
        }
    }

    private fun initDetailSettings() {
        // Reads the raw stored layout type, not a button index. It falls back to
        // RecentsConstants.DEFAULT_LAYOUT_TYPE when the sub-item is absent or of another type.
        val layoutType = (syreVelSettings
            .findSubItem(SyreVelPlugin.Property.SyreVelSettings.LayoutType::class.qualifiedName)
                as? SyreVelPlugin.Property.SyreVelSettings.LayoutType)
            ?.getInt() ?: RecentsConstants.DEFAULT_LAYOUT_TYPE
        // For example, stored 4 hides mini mode, center running task and app label and shows
        // circular list. Stored 5 shows those first three and hides circular list.
        miniModePref?.let {
            init(
                it,
                SyreVelUtils.isSupportMiniMode(layoutType),
                syreVelSettings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.MiniMode::class.qualifiedName)
                        as? SyreVelPlugin.Property.SyreVelSettings.MiniMode
            )
        }
        centerRunningTaskPref?.let {
            init(
                it,
                SyreVelUtils.isSupportCenterRunningApp(layoutType),
                syreVelSettings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.CenterRunningApp::class.qualifiedName)
                        as? SyreVelPlugin.Property.SyreVelSettings.CenterRunningApp
            )
        }
        appLabelPref?.let {
            init(
                it,
                SyreVelUtils.isSupportAppLabel(layoutType),
                syreVelSettings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.AppLabel::class.qualifiedName)
                        as? SyreVelPlugin.Property.SyreVelSettings.AppLabel
            )
        }

        circularListPref?.let {
            init(
                it,
                SyreVelUtils.isSupportCircularList(layoutType),
                syreVelSettings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.CircularList::class.qualifiedName)
                        as? SyreVelPlugin.Property.SyreVelSettings.CircularList
            )
        }
        // The search bar switch is visible for every layout type.
        searchBarPref?.let {
            init(
                it,
                true,
                syreVelSettings.findSubItem(SyreVelPlugin.Property.SyreVelSettings.SearchBar::class.qualifiedName)
                        as? SyreVelPlugin.Property.SyreVelSettings.SearchBar
            )
        }

    }

    /**
     * Left empty because the preferences are loaded in onCreate with addPreferencesFromResource.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    /**
     * Returning true marks every click as handled.
     */
    override fun onPreferenceClick(preference: Preference): Boolean {
        return true
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)

        preferenceScreen.isEnabled = true
    }

    override fun onResume() {
        super.onResume()

        // Skips the refresh when the fragment is not attached to a context.
        if (this.context == null) {
            return
        }

        propertyDataSource.get(syreVelSettings)
        initDetailSettings()

        // The enabled state follows the SyreVel settings value, not the master property read
        // in onCreate.
        onSwitchChanged(syreVelSettings.getBoolean() ?: false)
    }

    override fun onSwitchChanged(enabled: Boolean) {
        // Null entries for switches not found in the XML are skipped.
        preferenceList.forEach {
            it?.isEnabled = enabled
        }
    }

    override fun onDestroy() {
        super.onDestroy()

        propertyDataSource.unregisterPropertyNotifyListener(syreVelSettings)
    }

    /**
     * enabled controls visibility only, while the enabled state is set separately through
     * onSwitchChanged. default applies when the property is null or holds no boolean.
     */
    private fun init(pref: SwitchPreferenceCompat, enabled: Boolean, property: V2Plugin.BaseProperty?, default: Boolean = false) {
        pref.run {
            isVisible = enabled
            isChecked = property?.getBoolean() ?: default
            // Replaces any earlier listener, so rebuilding on each notification leaves exactly one
            // listener per switch.
            onPreferenceChangeListener = Preference.OnPreferenceChangeListener { _, newValue ->
                property?.let {
                    // Only the toggled sub-item is saved, not the whole tree. With a null property
                    // the change is still accepted, but nothing is stored.
                    it.setValue(newValue!!)
                    propertyDataSource.save(it)
                    propertyDataSource.sendAnalyticData(it)
                }
                // Returning true lets the switch take its new checked state.
                true
            }
        }
    }
}
