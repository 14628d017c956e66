/*
 * Lets the user choose the folder grid for the main screen or, when the constructor flag is set,
 * for the cover screen. The picker value is an index into a string array of grid labels, not a
 * size. FolderSupportGrid converts between that index and a column and row pair: getCurrentValue
 * turns the stored grid, or the defaults, into an index. changeFolderGridSetting turns the picked
 * index back into a pair, writes it into the property's Grid value, saves it, reports it for
 * analytics and passes it to the callback.
 */
package com.samsung.android.app.fentavex.v2.ui.grid

import android.content.DialogInterface

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.common.Utilities
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.samsung.android.app.fentavex.v2.ui.folder.FolderSupportGrid
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.V2Plugin

class FolderScreenGridDialog(isCoverScreenGrid: Boolean) : FolderGridDialog() {
    companion object {
        fun newInstance(isCoverScreenGrid: Boolean): FolderScreenGridDialog {
            return FolderScreenGridDialog(isCoverScreenGrid).apply {
                setStyle(STYLE_NO_TITLE, 0)
            }
        }
    }

    /**
     * The constructor flag is read only here and below, so the title and the property both stay
     * fixed for the dialog's lifetime.
     */
    override val dialogTitle = if (isCoverScreenGrid) {
        R.string.folder_cover_grid
    } else {
        R.string.folder_grid
    }

    private val gridProperty: HomePlugin.Property = if (isCoverScreenGrid) {
        HomePlugin.Property.FolderCoverGrid()
    } else {
        HomePlugin.Property.FolderGrid()
    }

    private var resultCallback: ((Int, Int) -> Unit)? = null

    override fun getCurrentValue(): Int {
        propertyDataSource.get(gridProperty)
        with(FolderSupportGrid.getInstance(context)) {
            // When the stored property has no grid, each missing part falls back to
            // FolderSupportGrid's default, so the picker still opens on a valid entry.
            val col = gridProperty.grid?.cols ?: getDefaultCols()
            val row = gridProperty.grid?.rows ?: getDefaultRows()
            return getGridIndex(col, row)
        }
    }

    override fun initPicker(picker: Picker?) {
        // Tablets and phones use different label arrays, so the number of choices depends on the
        // device.
        val gridTypeArray = context?.resources?.getStringArray(
            if (Utilities.isTablet(requireContext())) {
                R.array.folder_container_grid_tablet
            } else {
                R.array.folder_container_grid
            })
        picker?.apply {
            // The range runs from 0 to the label count minus one, so with four labels the values
            // are 0 to 3 and each one is the index of its own label.
            updateMinMaxValue(0, gridTypeArray!!.size-1)
            setDisplayedValues(gridTypeArray)
            editText?.filters = getPickerInputFilter
        }
    }

    override fun changeFolderGridSetting() {
        // If the fragment is detached, nothing is saved and the callback is not called.
        context ?: return

        // The first two entries of the returned grid go in the same order to update and to the
        // callback.
        val selectedGrid = FolderSupportGrid.getInstance(context)
            .getGridByIndex(numberPicker.value)
        // The Grid is changed in place, so save stores gridProperty with the new pair.
        val value = gridProperty.value as V2Plugin.PropertyData.Grid
        value.update(selectedGrid[0], selectedGrid[1])

        propertyDataSource.save(gridProperty)
        propertyDataSource.sendAnalyticData(gridProperty)

        resultCallback?.invoke(selectedGrid[0], selectedGrid[1])
    }

    fun setResultCallback(callback: (Int, Int) -> Unit) {
        resultCallback = callback
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        resultCallback = null
    }
}
