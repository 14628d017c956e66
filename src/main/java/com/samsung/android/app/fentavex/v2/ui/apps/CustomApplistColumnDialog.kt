/*
 * Lets the user pick the number of app-list columns for either the main or the cover screen, and
 * writes the choice back through PlugInPropertyDataSource. The isCoverScreen flag given at
 * construction selects the title, the HomePlugin grid property and the saved-state key.
 * onCreateDialog inflates the layout and sets up the Picker within the HomeUpGridUtil minimum and
 * maximum. Apply updates the grid's columns, saves the property and passes the new count to the
 * result callback, and dismissing clears that callback.
 */
package com.samsung.android.app.fentavex.v2.ui.apps

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.cyrerel.common.utils.HomeUpGridUtil
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class CustomApplistColumnDialog(isCoverScreen: Boolean) : DialogFragment(),
    DialogInterface.OnClickListener, Picker.ImeActionChangeListener {

    private var resultCallback: ((Int) -> Unit)? = null

    companion object {
        private const val TAG = "CustomApplistColumnDialog"

        private const val CUSTOM_APPLIST_COLUMN_COUNT = "custom_applist_column_count"
        private const val CUSTOM_APPLIST_COVER_COLUMN_COUNT = "custom_applist_cover_column_count"

        /**
         * Theme 0 leaves the default dialog theme in place; the AlertDialog sets its own title.
         */
        fun newInstance(isCoverScreen: Boolean)
                = CustomApplistColumnDialog(isCoverScreen).apply {
                    setStyle(DialogFragment.STYLE_NO_TITLE, 0)
                }
    }

    private lateinit var numColumnsPicker: Picker

    private val isCoverScreen: Boolean

    init {
        this.isCoverScreen = isCoverScreen
    }

    private val titleId = if (isCoverScreen) R.string.apps_list_cover_column_setting
                        else R.string.apps_list_column_setting

    private val propertyDataSource by lazy { PlugInPropertyDataSource.getInstance(requireContext()) }
    /**
     * A new Property object for each dialog: the picker reads its grid, and Apply updates and
     * saves this same object.
     */
    private val appsGridProperty: HomePlugin.Property = if (isCoverScreen) HomePlugin.Property.AppsCoverGrid()
                                                    else HomePlugin.Property.AppsGrid()

    private fun getCurrentColumn() = numColumnsPicker.value

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context)
            .inflate(R.layout.custom_applist_column_dialog, null)

        init(view)

        return AlertDialog.Builder(activity)
            .setTitle(titleId)
            .setView(view)
            .setPositiveButton(R.string.apply, this)
            .setNegativeButton(android.R.string.cancel, this)
            .create()
    }

    private fun init(view: View) {
        createColumnPickerView(view)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        if (isCoverScreen) {
            outState.putInt(CUSTOM_APPLIST_COVER_COLUMN_COUNT, getCurrentColumn())
        } else {
            outState.putInt(CUSTOM_APPLIST_COLUMN_COUNT, getCurrentColumn())
        }
    }

    override fun onStart() {
        super.onStart()
        // onStart runs after the dialog is created, so its window exists here. The window takes
        // the full width, and its height follows the content.
        val dialog = dialog
        if (dialog != null) {
            dialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                // The setting is applied before dismiss because onDismiss clears resultCallback,
                // which changeApplistColumnSetting invokes.
                changeApplistColumnSetting()
                dismiss()
            }
            DialogInterface.BUTTON_NEGATIVE -> dismiss()
            else -> dismiss()
        }
    }

    private fun createColumnPickerView(view: View) {
        propertyDataSource.get(appsGridProperty)

        val maxNumColumns = HomeUpGridUtil.getMaxGrid(view.context)
        val minNumColumns = HomeUpGridUtil.getMinGrid(view.context)

        numColumnsPicker = view.findViewById(R.id.applist_column_picker)
        numColumnsPicker.setImeActionChangeListener(this)
        numColumnsPicker.updateMinMaxValue(minNumColumns, maxNumColumns)
        // Falls back to 4 columns when the property's grid is null.
        numColumnsPicker.value = appsGridProperty.grid?.cols ?: 4
    }

    private fun changeApplistColumnSetting() {
        val column = Integer.parseInt(numColumnsPicker.value.toString())

        Log.e(TAG, "apply custom applist column setting in plugin, $column")

        // With a null grid nothing is saved and the callback is not invoked, so Apply only closes
        // the dialog. The row count is kept, and only the columns change.
        if (appsGridProperty.grid != null) {
            appsGridProperty.grid?.let {
                appsGridProperty.grid?.update(column, it.rows)
            }
            propertyDataSource.save(appsGridProperty)
            resultCallback?.invoke(column)
        }
    }

    /**
     * The callback lasts for one showing: onDismiss sets it back to null, so it must be set again
     * before the next show.
     */
    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)

        resultCallback = null
    }

    /**
     * Takes the Picker out of edit-text mode when the keyboard's done action fires.
     */
    override fun onImeActionDone() {
        numColumnsPicker.setEditTextMode(false)
    }
}
