/*
 * Shows a dialog with page looping checkboxes for the home screen and the apps screen, and writes
 * the choices back as plug-in properties. onCreateDialog first calls init, which calls get on all
 * four properties, and then builds the layout. The layout reads the looping values to set the
 * checkboxes, and reads the home mode and sort type to decide whether the apps row is shown. Apply
 * stores both checkbox states through updateData, every button dismisses the dialog, and onDismiss
 * runs a one-shot callback.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.app.AlertDialog
import android.app.Dialog
import android.content.Context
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

class PageLoopingDialog : DialogFragment(), DialogInterface.OnClickListener {
    /**
     * Created on first use, which happens in init after the activity check, because requireContext
     * throws while the fragment is detached.
     */
    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }

    private val homeModeProperty: HomePlugin.Property.HomeMode = HomePlugin.Property.HomeMode()
    private val homePageLoopingProperty: HomePlugin.Property.HomePageLooping = HomePlugin.Property.HomePageLooping()
    private val appsPageLoopingProperty: HomePlugin.Property.AppsPageLooping = HomePlugin.Property.AppsPageLooping()
    private val appsSortTypeProperty: HomePlugin.Property.AppsSortType = HomePlugin.Property.AppsSortType()

    /**
     * Set through setDismissCallback, and run at most once per setting because onDismiss clears it
     * after invoking it.
     */
    private var dismissCallback: (() -> Unit)? = null

    private var homeCheckBox: CheckBox? = null
    private var appsCheckBox: CheckBox? = null

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Must run before initLayout, which reads the property values that these get calls
        // request.
        init()
        return AlertDialog.Builder(activity as Context)
            .setTitle(R.string.apps_page_looping)
            .setView(initLayout())
            .setPositiveButton(R.string.apply, this)
            .setNegativeButton(android.R.string.cancel, this)
            .create()
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_NEGATIVE -> dismiss()

            DialogInterface.BUTTON_POSITIVE -> {
                // A checkbox that was never bound counts as unchecked, so false is stored for it;
                // the apps checkbox is unbound when its row is hidden.
                updateData(homePageLoopingProperty, homeCheckBox?.isChecked ?: false)
                updateData(appsPageLoopingProperty, appsCheckBox?.isChecked ?: false)

                dismiss()
            }

            else -> dismiss()
        }
    }

    private fun initLayout(): View {
        val view = LayoutInflater.from(context).inflate(R.layout.page_looping_list, null)

        // The guide is hidden only when both conditions hold: the screen is in landscape and is
        // not a large screen. A large screen in landscape keeps the guide.
        if (view.context.orientation == Configuration.ORIENTATION_LANDSCAPE && !Utilities.isLargeScreen(requireContext())) {
            view.findViewById<LinearLayout>(R.id.page_looping_guide_container).visibility = View.GONE
        }

        // A property with no stored boolean reads as unchecked.
        val isHomeChecked = homePageLoopingProperty.getBoolean() ?: false
        val isAppsChecked = appsPageLoopingProperty.getBoolean() ?: false

        initMenu(view, R.id.page_looping_home_screen, R.string.homescreen, isHomeChecked)
        initMenu(view, R.id.page_looping_apps_screen, R.string.appsscreen, isAppsChecked)

        return view
    }

    private fun initMenu(view: View, menuId: Int, menuName: Int, isChecked: Boolean) {
        val isHomeMode = when (homeModeProperty.getValue() as? String) {
            "HomeOnly" -> true
            else -> false
        }

        val isCustomMode = when (appsSortTypeProperty.getValue() as? String) {
            "CUSTOM_GRID" -> true
            else -> false
        }

        val screen = view.findViewById<LinearLayout>(menuId)

        // The apps screen option only applies to the apps drawer with a custom grid order
        if (menuId == R.id.page_looping_apps_screen) {
            // For example, mode HomeOnly hides the row whatever the sort type. Any other mode also
            // hides it when the sort type is not CUSTOM_GRID or is missing. A hidden row returns
            // before appsCheckBox is set, so it stays null.
            if (isHomeMode || !isCustomMode) {
                screen.visibility = View.GONE

                return
            }
        }

        screen.findViewById<TextView>(R.id.screen_menu).text = getString(menuName)

        val checkBox = screen.findViewById<CheckBox>(R.id.screen_check).apply {
            this.isChecked = isChecked
        }

        // Any menu id other than the home one is bound to appsCheckBox.
        if (menuId == R.id.page_looping_home_screen) {
            homeCheckBox = checkBox
        } else {
            appsCheckBox = checkBox
        }

        // Tapping anywhere on the row toggles the checkbox; the value is saved only when Apply is
        // pressed.
        screen.setOnClickListener {
            checkBox.isChecked = !checkBox.isChecked
        }
    }

    private fun init() {
        // Without an activity the get calls are skipped, and the properties keep the values they
        // were built with.
        if (activity == null) {
            return
        }

        propertyDataSource.get(homePageLoopingProperty)
        propertyDataSource.get(appsPageLoopingProperty)
        propertyDataSource.get(homeModeProperty)
        propertyDataSource.get(appsSortTypeProperty)
    }

    /**
     * Sets the value on the property object first, so that the save and analytics calls both see
     * the new value.
     */
    private fun updateData(property: V2Plugin.BaseProperty, isChecked: Boolean) {
        property.setValue(isChecked)
        propertyDataSource.save(property)
        propertyDataSource.sendAnalyticData(property)
    }

    fun setDismissCallback(callback: () -> Unit) {
        this.dismissCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        dismissCallback?.invoke()
        // Cleared so that a later dismissal does not call the same callback again.
        dismissCallback = null
    }

    companion object {
        private const val TAG = "PageLoopingDialog"

        fun newInstance(): PageLoopingDialog {
            val pageLoopingDialog = PageLoopingDialog()
            // A theme of 0 lets DialogFragment choose its default theme for this style.
            pageLoopingDialog.setStyle(STYLE_NO_TITLE, 0)
            return pageLoopingDialog
        }
    }
}
