/*
 * Shows four switches for popup folder style options and writes each change back to a plug-in
 * property store. On creation the fragment loads the current PopupFolderStyle, binds the switches
 * by key, checks each one from its matching sub-item, and enables them all according to the
 * property's own boolean. A click reloads the property, copies the switch's new state onto the
 * matching sub-item, saves the whole property and reports that sub-item for analytics. A master
 * switch callback enables or disables the four switches together.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.os.Bundle
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SwitchPreferenceCompat
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle.FixPosition
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle.HideFolderEdit
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle.RemoveBlur
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property.PopupFolderStyle.VariableSize
import com.sec.android.app.launcher.plugins.v2.setValue

class PopupFolderSettingFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceClickListener, MasterSwitchListener, LogTag {

    override val TAG: String = "PopupFolderSettingFragment"

    /**
     * Lazy, so requireContext() runs only on first use in onCreate, when the fragment is already
     * attached.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }
    /**
     * Filled in place by propertyDataSource.get(); refreshSwitchBar and onPreferenceClick both
     * read this one shared object.
     */
    private var property: PopupFolderStyle = PopupFolderStyle()
    private var flexibleSize: SwitchPreferenceCompat? = null
    private var fixedPosition: SwitchPreferenceCompat? = null
    private var hideFolderEdit: SwitchPreferenceCompat? = null
    private var removeBlur: SwitchPreferenceCompat? = null
    /**
     * Lazy capture of the four field values at first access, so it must first be read after
     * initPreferences assigns them, as onSwitchChanged in onCreate does; read earlier, it would
     * hold nulls for good.
     */
    private val preferenceList by lazy {
        arrayListOf(flexibleSize, fixedPosition, hideFolderEdit, removeBlur)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before inflating so the switches persist their state in this named preferences file.
        preferenceManager.sharedPreferencesName =
            "com.samsung.android.app.fentavex.v2.preferences"
        addPreferencesFromResource(R.xml.popup_folder_preference)
        // Loads stored values before initPreferences reads the sub-items to set each switch.
        propertyDataSource.get(property)
        initPreferences()
        // A null master value counts as off and disables all four switches.
        onSwitchChanged(property.boolean ?: false)
    }

    private fun initPreferences() {
        flexibleSize = findPreference(FLEXIBLE_SIZE_KEY)
        fixedPosition = findPreference(FIXED_POSITION_KEY)
        hideFolderEdit = findPreference(HIDE_FOLDER_EDIT_KEY)
        removeBlur = findPreference(REMOVE_BLUR_KEY)
        flexibleSize?.onPreferenceClickListener = this
        fixedPosition?.onPreferenceClickListener = this
        hideFolderEdit?.onPreferenceClickListener = this
        removeBlur?.onPreferenceClickListener = this
        refreshSwitchBar()
    }

    /**
     * Nothing to do here because onCreate already inflates the preferences.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {}

    private fun refreshSwitchBar() {
        flexibleSize?.let {
            // A missing sub-item, a sub-item of another type or a null value all leave the switch
            // unchecked.
            it.isChecked = ((property.findSubItem(
                VariableSize::class.qualifiedName
            )) as? VariableSize)?.boolean ?: false
        }
        fixedPosition?.let {
            it.isChecked = ((property.findSubItem(
                FixPosition::class.qualifiedName
            )) as? FixPosition)?.boolean ?: false
        }
        hideFolderEdit?.let {
            it.isChecked = ((property.findSubItem(
                HideFolderEdit::class.qualifiedName
            )) as? HideFolderEdit)?.boolean ?: false
        }
        removeBlur?.let {
            it.isChecked = ((property.findSubItem(
                RemoveBlur::class.qualifiedName
            )) as? RemoveBlur)?.boolean ?: false
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        // Reloads before editing so the save below writes the latest values for the other
        // sub-items.
        propertyDataSource.get(property)
        val item = when (preference) {
            flexibleSize -> (property.findSubItem(
                VariableSize::class.qualifiedName
            )) as? VariableSize
            fixedPosition -> (property.findSubItem(
                FixPosition::class.qualifiedName
            )) as? FixPosition
            hideFolderEdit -> (property.findSubItem(
                HideFolderEdit::class.qualifiedName
            )) as? HideFolderEdit
            removeBlur -> (property.findSubItem(
                RemoveBlur::class.qualifiedName
            )) as? RemoveBlur
            else -> null
        }
        // A switch has already toggled when its click listener runs, so isChecked is the new
        // state. If no sub-item matches, nothing is set, but the property is still saved.
        item?.setValue((preference as? SwitchPreferenceCompat)?.isChecked ?: false)
        info("onPreferenceClick ${item?.key}")
        propertyDataSource.save(property)
        item?.let { propertyDataSource.sendAnalyticData(it) }
        // Returning true marks the click as handled.
        return true
    }

    override fun onSwitchChanged(enabled: Boolean) {
        preferenceList.forEach { it?.isEnabled = enabled }
    }

    /**
     * Keys used to find the switches in popup_folder_preference; if a key is not found, that field
     * stays null and the switch is skipped everywhere.
     */
    companion object {
        private const val HIDE_FOLDER_EDIT_KEY = "folder_hide-folder-edit-bar"
        private const val FLEXIBLE_SIZE_KEY = "folder_variable-open-size"
        private const val FIXED_POSITION_KEY = "folder_fix-open-position"
        private const val REMOVE_BLUR_KEY = "folder_remove-blur"
    }
}
