/*
 * Shows the taskbar detail preferences and binds each switch to a sub-item of the taskbar plugin
 * property, or to the floating-taskbar property. onCreate loads the rows from XML, sets their
 * enabled state from the master plugin property, loads both taskbar properties and registers
 * change listeners that rebuild the rows. onResume reloads the properties and rebuilds the rows.
 * Each switch change is written back to its property, saved and reported for analytics. The host
 * activity calls onSwitchChanged so that all rows follow its master switch.
 */
package com.samsung.android.app.fentavex.v2.ui.taskbar

import android.content.Intent
import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.cyrerel.common.Rune
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.errorInfo
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.common.SwitchPreferenceScreen
import com.sec.android.app.launcher.plugins.v2.MasterPlugin
import com.sec.android.app.launcher.plugins.v2.TaskbarPlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class TaskbarPreferenceFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceClickListener, MasterSwitchListener, LogTag {

    /**
     * These keys must match the keys in the XML resource loaded in onCreate, or findPreference
     * returns null and that row is skipped everywhere.
     */
    companion object {
        const val PREF_EDIT = "pref_edit"
        const val PREF_HIDE_SUGGESTED_APPS = "pref_hide_suggested_apps"
        const val PREF_TYPE_QUICK_SWITCH = "pref_type_quick_switch"
        const val PREF_FLOATING_TASK_BAR = "pref_floating_task_bar"
        const val PREF_FIX_HISTORY_COUNT = "pref_fix_history_count"
    }

    override val TAG = "TaskbarPreferenceFragment"
    private var editPref : SwitchPreferenceCompat? = null
    private var hideSuggestedAppsPref : SwitchPreferenceCompat? = null
    private var typeQuickSwitchPref : SwitchPreferenceCompat? = null
    private var floatingTaskbarPref : SwitchPreferenceScreen? = null
    private var fixHistoryCountPref : SwitchPreferenceCompat? = null

    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }
    private val taskbarProperty = TaskbarPlugin.Property.Taskbar()
    private val floatingTaskbarProperty = TaskbarPlugin.Property.FloatingTaskbar()
    /**
     * The values are captured once, on first access. That first read is the onSwitchChanged call
     * in onCreate, which comes after the findPreference calls, so the list holds the found rows.
     */
    private val preferenceList by lazy {
        arrayListOf(editPref, hideSuggestedAppsPref, typeQuickSwitchPref, fixHistoryCountPref,
            floatingTaskbarPref)
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // This enables the screen as a whole, while onSwitchChanged sets each row.
        preferenceScreen.isEnabled = true
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addPreferencesFromResource(R.xml.taskbar_perference)
        editPref = findPreference(PREF_EDIT)
        hideSuggestedAppsPref = findPreference(PREF_HIDE_SUGGESTED_APPS)
        typeQuickSwitchPref = findPreference(PREF_TYPE_QUICK_SWITCH)
        floatingTaskbarPref = findPreference(PREF_FLOATING_TASK_BAR)
        fixHistoryCountPref = findPreference(PREF_FIX_HISTORY_COUNT)
        // Reads the master plugin's enabled property to set the starting row state, treating a
        // null value as disabled.
        onSwitchChanged(MasterPlugin.Property.EnabledProperty().run {
            propertyDataSource.get(this)
            getBoolean() ?: false
        })
        // Both properties are loaded before their notify listeners are registered, so the first
        // callback starts from loaded data.
        propertyDataSource.get(taskbarProperty)
        propertyDataSource.get(floatingTaskbarProperty)

        propertyDataSource.registerPropertyNotifyListener(taskbarProperty) {
            initDetailSettings()
        }
        propertyDataSource.registerPropertyNotifyListener(floatingTaskbarProperty) {
            initFloatingTaskbarDetailSettings()
        }
    }

    override fun onResume() {
        super.onResume()
        // Skips the refresh and logs an error if the fragment is no longer attached.
        if (context == null) {
            errorInfo("getContext() is null!")
            return
        }
        propertyDataSource.get(taskbarProperty)
        propertyDataSource.get(floatingTaskbarProperty)
        initDetailSettings()
        initFloatingTaskbarDetailSettings()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the two registrations made in onCreate.
        propertyDataSource.unregisterPropertyNotifyListener(taskbarProperty)
        propertyDataSource.unregisterPropertyNotifyListener(floatingTaskbarProperty)
    }

    /**
     * Left empty because the rows are added in onCreate through addPreferencesFromResource.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {

    }

    /**
     * Each sub-item is looked up by its class's qualified name. If none is found, or it has
     * another type, the safe cast gives null, the row shows its default and changes are not
     * stored.
     */
    private fun initDetailSettings() {
        editPref?.let {
            init(it,
                Rune.HOME_SUPPORT_TASKBAR,
                taskbarProperty.findSubItem(TaskbarPlugin.Property.Taskbar.Edit::class.qualifiedName)
                        as? TaskbarPlugin.Property.Taskbar.Edit)
        }

        hideSuggestedAppsPref?.let {
            init(it,
                Rune.HOME_SUPPORT_TASKBAR,
                taskbarProperty.findSubItem(TaskbarPlugin.Property.Taskbar.HideSuggestedApps::class.qualifiedName)
                        as? TaskbarPlugin.Property.Taskbar.HideSuggestedApps,
                false)
        }
        typeQuickSwitchPref?.let {
            init(it,
                Rune.HOME_SUPPORT_TASKBAR,
                taskbarProperty.findSubItem(TaskbarPlugin.Property.Taskbar.TypeQuickSwitch::class.qualifiedName)
                        as? TaskbarPlugin.Property.Taskbar.TypeQuickSwitch)
        }
        fixHistoryCountPref?.let {
            init(it,
                Rune.HOME_SUPPORT_TASKBAR,
                taskbarProperty.findSubItem(TaskbarPlugin.Property.Taskbar.FixHistoryCount::class.qualifiedName)
                        as? TaskbarPlugin.Property.Taskbar.FixHistoryCount)
        }

        // A preference holds a single change listener, so this replaces the one set by init. It
        // looks up the sub-item again each time the value changes, instead of using the one found
        // at init.
        hideSuggestedAppsPref?.let {
            it.setOnPreferenceChangeListener { _, newValue ->
                (taskbarProperty.findSubItem(TaskbarPlugin.Property.Taskbar.HideSuggestedApps::class.qualifiedName)
                        as? TaskbarPlugin.Property.Taskbar.HideSuggestedApps)?.let { property->
                    property.setValue(newValue!!)
                    propertyDataSource.save(property)
                    // Reported only after the value has been saved.
                    propertyDataSource.sendAnalyticData(property)
                }
                // Returning true lets the switch take the new checked state.
                true
            }
        }
    }

    private fun initFloatingTaskbarDetailSettings() {
        floatingTaskbarPref?.let { pref->
            init(pref,
                Rune.HOME_SUPPORT_TASKBAR,
                floatingTaskbarProperty)
        }
        // A click opens FloatingTaskbarActivity for the floating taskbar's own settings.
        floatingTaskbarPref?.let { pref ->
            pref.setOnPreferenceClickListener {
                startActivity(Intent(context, FloatingTaskbarActivity::class.java))
                true
            }
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        return true
    }

    /**
     * Applies the master state to all five rows, skipping any whose key was not found.
     */
    override fun onSwitchChanged(enabled: Boolean) {
        for (preference in preferenceList) {
            preference?.isEnabled = enabled
        }
    }

    private fun init(pref: SwitchPreferenceCompat, visible: Boolean, property: V2Plugin.BaseProperty?,
                     defaultValue: Boolean = false) {
        pref.isVisible = visible
        // For example, if the property is null or holds no boolean, the hide-suggested-apps row
        // shows its passed default of false.
        pref.isChecked = property?.getBoolean() ?: defaultValue
        pref.setOnPreferenceChangeListener { preference, newValue ->
            property?.run {
                setValue(newValue!!)
                propertyDataSource.save(this)
                propertyDataSource.sendAnalyticData(this)
            }
            // True even when the property is null, so the switch still flips but nothing is saved.
            true
        }
    }
}
