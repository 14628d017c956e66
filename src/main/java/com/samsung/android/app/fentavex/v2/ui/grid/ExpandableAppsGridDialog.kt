/*
 * Shows a dialog with two pickers for choosing the apps grid's column and row counts, for either
 * the cover-screen grid or the main grid depending on the constructor flag. onCreateDialog
 * inflates the layout and fills both pickers from the stored grid property, bounded by the minimum
 * and maximum that HomeUpGridUtil returns. Pressing apply writes the picker values into that same
 * property, saves it through PlugInPropertyDataSource, sends analytic data and then invokes the
 * result callback. The callback has to be set before apply to be reached, and it is cleared on
 * dismiss.
 */
package com.samsung.android.app.fentavex.v2.ui.grid

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import androidx.fragment.app.DialogFragment
import com.cyrerel.common.utils.HomeUpGridUtil
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.samsung.android.app.fentavex.v2.ui.common.Picker.ImeActionChangeListener
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class ExpandableAppsGridDialog(private val isCoverScreenGrid: Boolean, private val isCoverSynced: Boolean) :
    DialogFragment(), DialogInterface.OnClickListener, ImeActionChangeListener {
    private val titleId: Int
    private lateinit var numRowsPicker: Picker
    private lateinit var numColumnsPicker: Picker
    private var resultCallback: ((column: Int, rows: Int) -> Unit)? = null
    /**
     * Lazy because requireContext only works once the fragment is attached, while init runs at
     * construction time.
     */
    private val propertyDataSource = lazy {
        PlugInPropertyDataSource.getInstance(
            requireContext()
        )
    }

    /**
     * Chosen once in init; createGridPickerView reads this same object and changeAppsGridSetting
     * updates and saves it.
     */
    private val appsGridProperty: Property

    companion object {
        private const val TAG = "ExpandableAppsGridDialog"
        const val DEFAULT_APPS_NUM_COLUMNS = 4
        const val DEFAULT_APPS_NUM_ROWS = 6

        fun newInstance(isCoverScreenGrid: Boolean, isCoverSynced: Boolean = false) : ExpandableAppsGridDialog {
            val fragment = ExpandableAppsGridDialog(isCoverScreenGrid, isCoverSynced)
            fragment.setStyle(STYLE_NO_TITLE, 0)
            return fragment
        }
    }

    init {
        titleId = if (isCoverScreenGrid) {
            R.string.apps_cover_grid_setting
        } else {
            R.string.apps_grid_setting
        }

        appsGridProperty = if(isCoverScreenGrid) Property.AppsCoverGrid() else Property.AppsGrid()
    }

    @SuppressLint("InflateParams")
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view = LayoutInflater.from(context).inflate(R.layout.apps_grid_dialog, null)

        init(view)

        val alertDialogBuilder = AlertDialog.Builder(activity)
            .setTitle(titleId).setView(view)
        // Both buttons send their clicks to onClick in this fragment.
        return alertDialogBuilder.
        setPositiveButton(R.string.apply, this).
        setNegativeButton(android.R.string.cancel, this).create()
    }

    private fun init(view: View) {
        createGridPickerView(view)
    }

    override fun onStart() {
        super.onStart()
        val window = dialog?.window
        // Runs in onStart because the dialog window exists by then; it makes the dialog full width
        // while its height wraps the content.
        window?.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when(which) {
            DialogInterface.BUTTON_POSITIVE -> {
                changeAppsGridSetting()
                dismiss()
            }
            DialogInterface.BUTTON_NEGATIVE -> {
                dismiss()
            }
            else -> {
                dismiss()
            }
        }
    }

    private fun createGridPickerView(view: View) {
        // The return value is not used; the values read below come from appsGridProperty itself.
        propertyDataSource.value.get(appsGridProperty)

        val maxGrid = HomeUpGridUtil.getMaxGrid(view.context, isCoverSynced)
        val minGrid = HomeUpGridUtil.getMinGrid(view.context, isCoverSynced)

        this.numColumnsPicker = view.findViewById(R.id.apps_column_picker)
        this.numColumnsPicker.setImeActionChangeListener(this)
        // Columns and rows share the same bounds; if the property holds no grid, the pickers start
        // at 4 columns and 6 rows.
        this.numColumnsPicker.updateMinMaxValue(minGrid, maxGrid)
        this.numColumnsPicker.value = appsGridProperty.grid?.cols ?: DEFAULT_APPS_NUM_COLUMNS

        this.numRowsPicker = view.findViewById(R.id.apps_row_picker)
        this.numRowsPicker.setImeActionChangeListener(this)
        this.numRowsPicker.updateMinMaxValue(minGrid, maxGrid)
        this.numRowsPicker.value = appsGridProperty.grid?.rows ?: DEFAULT_APPS_NUM_ROWS
    }

    private fun changeAppsGridSetting() {
        // Going through text means a value whose string form is not an integer throws
        // NumberFormatException here.
        val column = numColumnsPicker.value.toString().toInt()
        val row = numRowsPicker.value.toString().toInt()

        Log.i(
            TAG, "apply Apps grid Setting in Plugin, $column | $row"
        )
        // If the value is not a Grid, the update is skipped, but the property is still saved and
        // the callback still gets the picker values.
        val grid = appsGridProperty.value as? V2Plugin.PropertyData.Grid
        grid?.update(column, row)
        propertyDataSource.value.save(appsGridProperty)
        propertyDataSource.value.sendAnalyticData(appsGridProperty)
        resultCallback?.invoke(column, row)
    }

    fun setResultCallback(callback: (column: Int, rows: Int) -> Unit) {
        this.resultCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Drops the caller's lambda once the dialog closes, whichever button closed it.
        this.resultCallback = null
    }

    /**
     * Fired by the keyboard's done action; both pickers leave text editing together, whichever one
     * had focus.
     */
    override fun onImeActionDone() {
        numColumnsPicker.setEditTextMode(false)
        numRowsPicker.setEditTextMode(false)
    }
}
