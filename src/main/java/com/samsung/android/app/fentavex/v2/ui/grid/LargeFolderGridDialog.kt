/*
 * Lets the user choose the large folder grid size, from 2 x 2 to 4 x 4, defaulting to 3. The size
 * is not its own property: it is the LargeFolderGrid sub-item of the LargeFolderStyle property,
 * found by its qualified class name. getCurrentValue loads the parent property and reads the
 * sub-item. changeFolderGridSetting writes the picked size into that same sub-item object, then
 * saves the whole parent property. If the sub-item is absent, the stored size is 3 and applying a
 * choice does nothing.
 */
package com.samsung.android.app.fentavex.v2.ui.grid

import android.util.Log

import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.sec.android.app.launcher.plugins.v2.HomePlugin
import com.sec.android.app.launcher.plugins.v2.setValue

class LargeFolderGridDialog: FolderGridDialog() {
    companion object {
        private const val TAG = "LargeFolderGridDialog"

        const val LARGE_FOLDER_MIN_SIZE = 2
        const val LARGE_FOLDER_MAX_SIZE = 4
        const val DEFAULT_LARGE_FOLDER_GRID_SIZE = 3

        fun newInstance(): LargeFolderGridDialog {
            return LargeFolderGridDialog().apply {
                setStyle(STYLE_NO_TITLE, 0)
            }
        }
    }

    override val dialogTitle = R.string.large_folder_grid
    private val largeStyleProperty = HomePlugin.Property.LargeFolderStyle()
    private var resultCallback: ((Int) -> Unit)? = null

    override fun getCurrentValue(): Int {
        // The return inside run leaves getCurrentValue directly, so 3 is reached only when the
        // sub-item is missing, has another type or holds no int.
        propertyDataSource.get(largeStyleProperty)
        (largeStyleProperty.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderGrid::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderGrid)
            ?.run {
                this.int?.let {
                    return it
                }
            }
        return DEFAULT_LARGE_FOLDER_GRID_SIZE
    }

    override fun initPicker(picker: Picker?) {
        picker?.apply {
            // This gives three labels, "2 x 2", "3 x 3" and "4 x 4", one for each picker value
            // from 2 to 4.
            val grid = Array(LARGE_FOLDER_MAX_SIZE - LARGE_FOLDER_MIN_SIZE + 1) { index ->
                val size = LARGE_FOLDER_MIN_SIZE + index
                "$size x $size"
            }
            updateMinMaxValue(LARGE_FOLDER_MIN_SIZE, LARGE_FOLDER_MAX_SIZE)
            setDisplayedValues(grid)
            editText?.filters = getPickerInputFilter
        }
    }

    override fun changeFolderGridSetting() {
        // If the fragment is detached, nothing is saved and the callback is not called.
        context ?: return

        // The picker value is the size itself, not an index.
        val value = numberPicker.value.toString().toInt()
        Log.i(TAG, "apply large folder grid Setting in Plugin, $value")

        (largeStyleProperty.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderGrid::class.qualifiedName)
                as? HomePlugin.Property.LargeFolderStyle.LargeFolderGrid)
            ?.run {
                // The sub-item is taken from largeStyleProperty as last filled by get, since it is
                // not reloaded here. The whole parent property is saved because the sub-item is
                // stored inside it, while only the sub-item is sent for analytics.
                setValue(value)
                propertyDataSource.save(largeStyleProperty)
                propertyDataSource.sendAnalyticData(this)

                resultCallback?.invoke(value)
            }
    }

    /**
     * This class has no onDismiss override, so the callback stays set until it is replaced.
     */
    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }
}
