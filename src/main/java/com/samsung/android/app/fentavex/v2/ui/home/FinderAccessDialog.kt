/*
 * Shows a dialog with checkboxes that turn finder access on or off for the home screen and, only
 * when the apps sort type is the custom grid, for the apps screen. On creation it loads three
 * properties from the plug-in data source, then builds the rows from their values. Apply writes
 * each checkbox state into its property, saves it and reports it for analytics. Every dismissal,
 * whether by apply, cancel or otherwise, runs an optional callback once and then drops it.
 */
package com.samsung.android.app.fentavex.v2.ui.home

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.content.res.Configuration
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.cyrerel.common.context.orientation
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin
import com.sec.android.app.launcher.plugins.v2.setValue
import com.sec.android.app.launcher.plugins.v2.getValue
import com.sec.android.app.launcher.plugins.v2.getBoolean

class FinderAccessDialog : DialogFragment(), DialogInterface.OnClickListener {

    companion object {
        private const val TAG = "FinderAccessDialog"

        fun newInstance() = FinderAccessDialog().apply {
            setStyle(STYLE_NO_TITLE, 0)
        }
    }

    private val propertyDataSource: PlugInPropertyOperator by lazy { PlugInPropertyDataSource.getInstance(requireContext()) }
    private val homeAccessProperty = HomePlugin.Property.HomeFinderAccess()
    private val appsAccessProperty = HomePlugin.Property.AppsFinderAccess()
    private val appsSortTypeProperty = HomePlugin.Property.AppsSortType()

    private var homeCheckBox: CheckBox? = null
    private var appsCheckBox: CheckBox? = null
    private var dismissCallback: (() -> Unit)? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before initLayout, which reads the values that init loads into the properties;
        // if init returns early because there is no activity, the values stay unloaded and both
        // boxes start unchecked.
        init()
        return AlertDialog.Builder(activity)
            .setTitle(R.string.finder_access)
            .setView(initLayout())
            .setPositiveButton(R.string.apply, this)
            .setNegativeButton(android.R.string.cancel, this)
            .create()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> dismiss()
            DialogInterface.BUTTON_POSITIVE -> {
                updateData(homeAccessProperty, homeCheckBox?.isChecked ?: false)
                // When the apps row was hidden, appsCheckBox is null, so false is saved for apps
                // access.
                updateData(appsAccessProperty, appsCheckBox?.isChecked ?: false)
                dismiss()
            }
            else -> dismiss()
        }
    }

    private fun initLayout(): View {
        val rootView = LayoutInflater.from(context)
            .inflate(R.layout.finder_access_list, null).apply {
                // The guide container is hidden only in landscape on screens that are not large;
                // portrait or large screens keep it.
                if (context.orientation == Configuration.ORIENTATION_LANDSCAPE
                    && !Utilities.isLargeScreen(requireContext())
                ) {
                    findViewById<LinearLayout>(R.id.finder_access_guide_container).visibility =
                        View.GONE
                }
            }

        // A missing value counts as unchecked.
        val homeScreenContainsChecked = homeAccessProperty.getBoolean() ?: false
        val appsScreenContainsChecked = appsAccessProperty.getBoolean() ?: false

        initMenu(rootView, R.id.access_home_screen, R.string.homescreen, homeScreenContainsChecked)
        initMenu(rootView, R.id.access_apps_screen, R.string.appsscreen, appsScreenContainsChecked)

        return rootView
    }

    private fun initMenu(rootView: View, id: Int, titleId: Int, isChecked: Boolean) {
        var sortType: String? = null
        // A non-String or null sort type leaves sortType null, which is not custom grid; only the
        // exact string "CUSTOM_GRID" shows the apps row.
        appsSortTypeProperty.getValue()?.let { value ->
            sortType = value as? String
        }
        val isCustomGridMode = sortType == "CUSTOM_GRID"

        val resRootView = rootView.findViewById<LinearLayout>(id)

        // Returning early here means appsCheckBox is never assigned and stays null.
        if (id == R.id.access_apps_screen && !isCustomGridMode) {
            resRootView.visibility = View.GONE
            return
        }

        resRootView.findViewById<TextView>(R.id.screen_menu).text = getString(titleId)
        val resCheckBox = resRootView.findViewById<CheckBox>(R.id.screen_check).apply {
            this.isChecked = isChecked
        }
        // Any id other than the home row is stored as the apps checkbox.
        if (id == R.id.access_home_screen) {
            homeCheckBox = resCheckBox
        } else {
            appsCheckBox = resCheckBox
        }

        // Set check box for 'homescreen' /'appsscreen' access.
        resRootView.setOnClickListener {
            // Tapping anywhere on the row flips the checkbox, not only the box itself.
            resCheckBox.isChecked = !resCheckBox.isChecked
        }
    }

    private fun init() {
        if (activity == null) return

        // Get HomeFinderAccess/AppsFinderAccess/AppsSortType data via PlugIn v2.
        propertyDataSource.get(homeAccessProperty)
        propertyDataSource.get(appsAccessProperty)
        propertyDataSource.get(appsSortTypeProperty)
    }

    /**
     * Used for both access properties: the value is set first so that save and the analytics
     * report both see the new value.
     */
    private fun updateData(property: V2Plugin.BaseProperty, value: Boolean) {
        property.setValue(value)
        propertyDataSource.save(property)
        propertyDataSource.sendAnalyticData(property)
    }

    fun setDismissCallback(callback: () -> Unit) {
        dismissCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Invoked before clearing so it fires once for this dismissal and the fragment no longer
        // holds the caller's lambda afterwards.
        dismissCallback?.invoke()
        dismissCallback = null
    }
}
