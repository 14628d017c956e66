/*
 * Lets the user choose the folder icon grid size, from 2 x 2 to 5 x 5, and stores the choice as
 * one integer in the plugin's FolderIconGridCols property. The FolderGridDialog overrides work in
 * order: getCurrentValue loads the stored size, initPicker builds the labels, and
 * changeFolderGridSetting saves the picked size, sends it for analytics and passes it to the
 * optional result callback, which onDismiss clears.
 */
package com.samsung.android.app.fentavex.v2.ui.grid

import android.content.DialogInterface
import android.util.Log

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class FolderIconGridDialog : FolderGridDialog() {
    companion object {
        private const val TAG = "FolderIconGridDialog"

        const val MIN_SIZE = 2
        const val MAX_SIZE = 5

        fun newInstance(): FolderIconGridDialog {
            return FolderIconGridDialog().apply {
                setStyle(STYLE_NO_TITLE, 0)
            }
        }
    }

    override val dialogTitle = R.string.folder_icon_grid
    private val iconGridProperty = HomePlugin.Property.FolderIconGridCols()
    private var resultCallback: ((Int) -> Unit)? = null

    /**
     * get fills iconGridProperty in place, so int is read after loading; a missing value gives 3.
     */
    override fun getCurrentValue(): Int {
        propertyDataSource.get(iconGridProperty)
        return iconGridProperty.int ?: 3
    }

    override fun initPicker(picker: Picker?) {
        picker?.apply {
            // The array has MAX_SIZE - MIN_SIZE + 1 = 4 labels, so index 0 is "2 x 2" and index 3
            // is "5 x 5", one label for each picker value from 2 to 5.
            val grid = Array(MAX_SIZE - MIN_SIZE + 1) { index ->
                val size = MIN_SIZE + index
                "$size x $size"
            }
            updateMinMaxValue(MIN_SIZE, MAX_SIZE)
            setDisplayedValues(grid)
            editText?.filters = getPickerInputFilter
        }
    }

    override fun changeFolderGridSetting() {
        // If the fragment is detached, nothing is saved and the callback is not called.
        context ?: return

        // The picker value is the size itself, not an index.
        val value = numberPicker.value.toString().toInt()
        Log.i(TAG, "apply folder icon grid Setting in Plugin, $value")

        iconGridProperty.value = value

        propertyDataSource.save(iconGridProperty)
        propertyDataSource.sendAnalyticData(iconGridProperty)

        resultCallback?.invoke(value)
    }

    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // After the dialog closes it no longer holds the caller's lambda.
        resultCallback = null
    }
}
