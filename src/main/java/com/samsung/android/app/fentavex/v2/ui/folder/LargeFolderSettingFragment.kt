/*
 * Hosts the large folder settings screen: a grid size entry and an icon size seek bar, both backed
 * by one shared LargeFolderStyle property object. Each load first refreshes that object from the
 * data source, then reads sub-items from it to build the summaries and the seek bar position.
 * Moving the seek bar reloads the object, writes the new size, saves it and sends analytics.
 * Tapping the grid entry opens a dialog whose callback only rewrites the summary. The master
 * switch callback enables or disables both entries and recolours their summaries, so it must run
 * after the preferences are looked up.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.os.Bundle
import android.util.TypedValue
import androidx.appcompat.widget.SeslSeekBar
import androidx.fragment.app.DialogFragment
import androidx.preference.Preference
import androidx.preference.PreferenceFragmentCompat
import androidx.preference.SeslSeekBarPreference as SeekBarPreference
import androidx.preference.seslSetSummaryColor
import com.cyrerel.common.log.LogTag
import com.cyrerel.common.log.info
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.MasterSwitchListener
import com.samsung.android.app.fentavex.v2.ui.grid.LargeFolderGridDialog
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class LargeFolderSettingFragment : PreferenceFragmentCompat(),
    Preference.OnPreferenceClickListener, MasterSwitchListener, LogTag {

    override val TAG = "LargeFolderSettingFragment"

    private var largeFolderGrid: Preference? = null
    private var largeFolderIconSize: SeekBarPreference? = null
    private var showingDialog: DialogFragment? = null
    /**
     * Lazy so that requireContext is first called in onCreate, when the fragment is attached.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy { PlugInPropertyDataSource.getInstance(requireContext()) }
    /**
     * Filled in place by the data source; its boolean is the master switch state, and null counts
     * as off.
     */
    private var property: HomePlugin.Property.LargeFolderStyle = HomePlugin.Property.LargeFolderStyle()

    private fun getSummaryColor(): Int {
        // Looks up the resource id that the colorPrimaryDark theme attribute points to, then turns
        // it into a colour.
        return resources.getColor(getResourceIdFromAttribute(), requireContext().theme)
    }

    private fun getResourceIdFromAttribute() : Int {
        val typedValue = TypedValue()
        requireContext().theme.resolveAttribute(R.attr.colorPrimaryDark, typedValue, true)
        return typedValue.resourceId
    }

    private fun getSummaryDisableColor(): Int {
        return resources.getColor(R.color.preference_summary_disable_color, requireContext().theme)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Set before inflating so the inflated preferences store their values in this named file.
        preferenceManager.sharedPreferencesName = "com.samsung.android.app.fentavex.v2.preferences"
        addPreferencesFromResource(R.xml.large_folder_preference)
        initPreferences()
        // Runs after initPreferences so that the enabled state applies to the looked-up entries.
        onSwitchChanged(property.boolean ?: false)
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume so values changed while the screen was hidden are shown.
        initPreferences()
        onSwitchChanged(property.boolean ?: false)
    }

    private fun initPreferences() {
        // Refreshes the shared object before any sub-item is read from it.
        propertyDataSource.get(property)
        initGridPreferences()
        initIconSizePreferences()
    }

    private fun initGridPreferences() {
        var largeFolderGridPref = property.findSubItem(
            HomePlugin.Property.LargeFolderStyle.LargeFolderGrid::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderGrid
        // Falls back to 3 when the sub-item is missing, giving the summary "3 X 3".
        var largeFolderGridPrefValue = largeFolderGridPref?.value ?: DEFAULT_LARGE_FOLDER_GRID
        largeFolderGrid = findPreference(LARGE_FOLDER_GRID)
        largeFolderGrid?.onPreferenceClickListener = this
        largeFolderGrid?.summary = "${largeFolderGridPrefValue} X ${largeFolderGridPrefValue}"
        setSummaryColor(largeFolderGrid)
    }

    private fun initIconSizePreferences() {
        largeFolderIconSize = findPreference(LARGE_FOLDER_ICON_SIZE)
        largeFolderIconSize?.let {
            var iconSizePrefProperty = property.findSubItem(
                HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize::class.qualifiedName)
                    as? HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize
            // A missing or non-Int value becomes 1, shown as the normal size.
            var iconSizePrefValue = iconSizePrefProperty?.value as? Int ?: 1
            it.summary = getIconSizeSummary(iconSizePrefValue)
            it.value = iconSizePrefValue
            it.setOnSeekBarPreferenceChangeListener(object :
                SeekBarPreference.OnSeekBarPreferenceChangeListener {
                override fun onProgressChanged(
                    seekBar: SeslSeekBar?,
                    progress: Int,
                    fromUser: Boolean
                ) {
                    seekBar?.setMode(8)
                    if (fromUser) {
                        info("LargeFolder IconSize Changed: $progress")
                        // Reload the latest property state before writing the new size
                        propertyDataSource.get(property)
                        // The whole property is saved after this, and analytics are sent only when
                        // the sub-item was found.
                        iconSizePrefProperty?.value = progress
                        propertyDataSource.save(property)
                        iconSizePrefProperty?.let { property ->
                            propertyDataSource.sendAnalyticData(property)
                        }
                        // For example, progress 2 shows the large string and progress 0 the small
                        // one.
                        it.summary = getIconSizeSummary(progress)
                    }
                }

                override fun onStartTrackingTouch(seekBar: SeslSeekBar?) {
                }

                override fun onStopTrackingTouch(seekBar: SeslSeekBar?) {
                }
            })
            setSummaryColor(it)
        }
    }

    private fun setSummaryColor(preference: Preference?) {
        // The colour depends on isEnabled, so this must follow any change to the enabled state.
        preference?.seslSetSummaryColor(
            if (preference.isEnabled) getSummaryColor() else getSummaryDisableColor()
        )
    }

    private fun onClickFlexibleFolderIconGridPref() {
        // Does nothing when the fragment has no fragment manager.
        val fragMan = fragmentManager ?: return
        showingDialog = LargeFolderGridDialog.newInstance().apply {
            (this as? LargeFolderGridDialog)?.setResultCallback { rowCount ->
                this@LargeFolderSettingFragment.largeFolderGrid?.summary = "$rowCount X $rowCount"
                setSummaryColor(this@LargeFolderSettingFragment.largeFolderGrid)
            }
            (this as? LargeFolderGridDialog)?.show(fragMan,
                FRAGMENT_FOLDER_GRID
            )
        }
    }

    private fun getIconSizeSummary(iconSize: Int) : String?{
        // Values outside 0..2 give an empty summary, and a detached fragment gives null.
        return when(iconSize) {
            0 -> context?.resources?.getString(R.string.small)
            1 -> context?.resources?.getString(R.string.normal)
            2 -> context?.resources?.getString(R.string.large)
            else -> ""
        }
    }

    override fun onPreferenceClick(preference: Preference): Boolean {
        if (preference == largeFolderGrid) {
            onClickFlexibleFolderIconGridPref()
        }
        // Returns true for every preference, so each click counts as handled.
        return true
    }

    /**
     * The references are captured on first access, which is the onSwitchChanged call in onCreate.
     * Later reassignments of the fields are not seen here.
     */
    private val preferenceList: ArrayList<Preference?> by lazy {
        arrayListOf(
            largeFolderGrid,
            largeFolderIconSize
        )
    }

    override fun onSwitchChanged(enabled: Boolean) {
        // Null entries are skipped by the safe calls.
        for (it in preferenceList) {
            it?.isEnabled = enabled
            setSummaryColor(it)
        }
    }

    /**
     * Left empty because the preferences are inflated in onCreate.
     */
    override fun onCreatePreferences(savedInstanceState: Bundle?, rootKey: String?) {
    }

    companion object {
        const val DEFAULT_LARGE_FOLDER_GRID = 3
        private const val FRAGMENT_FOLDER_GRID = "fragment_folder_grid"
        private const val LARGE_FOLDER_GRID = "folder_large-folder-grid"
        private const val LARGE_FOLDER_ICON_SIZE = "folder_large-folder-icon-size"
    }
}
