/*
 * Shows a dialog where the user picks a home screen column and row count, with a checkbox tied to
 * a widget raw-size setting. A boolean argument chooses whether the dialog works on the cover
 * screen grid property or the main grid property. onCreateDialog builds the two pickers within
 * shared min and max bounds and seeds them from the chosen property. Picker changes and the
 * keyboard done action re-run the checkbox visibility check. Apply writes the grid and checkbox
 * state back into the property, saves it, sends analytics and passes the new columns and rows to
 * the optional callback, which is cleared on dismiss.
 */
package com.samsung.android.app.fentavex.v2.ui.grid

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckedTextView
import androidx.fragment.app.DialogFragment
import com.cyrerel.common.utils.HomeUpGridUtil
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.samsung.android.app.fentavex.v2.ui.common.Picker.ImeActionChangeListener
import com.samsung.android.app.fentavex.v2.ui.common.Picker.NumberPickerChangeListener
import com.sec.android.app.launcher.plugins.v2.HomePlugin.Property
import com.sec.android.app.launcher.plugins.v2.V2Plugin.BaseProperty
import com.sec.android.app.launcher.plugins.v2.V2Plugin.PropertyData
import com.sec.android.app.launcher.plugins.v2.getBoolean

class ExpandableHomeGridDialog :
    DialogFragment(),
    DialogInterface.OnClickListener,
    NumberPickerChangeListener,
    ImeActionChangeListener {

        companion object {
            private const val TAG = "ExpandableHomeGridDialog"

            private const val COVER_SCREEN_GRID = "CoverScreenGrid"
            private const val COVER_SYNCED = "CoverSynced"
            /**
             * Threshold for showing the checkbox: it is shown when either dimension is at least 6,
             * so 5x5 hides it and 6x4 shows it.
             */
            private const val WIDGET_RESIZE_MIN_GRID_SIZE: Int = 6

        /**
         * Fallbacks used when the selected property has no grid.
         */
        const val DEFAULT_HOME_NUM_COLUMNS = 4
        const val DEFAULT_HOME_NUM_ROWS = 6

            /**
             * The flags go into the arguments bundle so onCreate can read them back. isCoverSynced
             * changes only the picker bounds.
             */
            fun newInstance(
                isCoverScreenGrid: Boolean,
                isCoverSynced: Boolean = false
            ): ExpandableHomeGridDialog {
                val fragment = ExpandableHomeGridDialog()
                val bundle = Bundle().apply {
                    putBoolean(COVER_SCREEN_GRID, isCoverScreenGrid)
                    putBoolean(COVER_SYNCED, isCoverSynced)
                }
                fragment.arguments = bundle
                fragment.setStyle(STYLE_NO_TITLE, 0) // remove dialog title
                return fragment
            }
        }

    /**
     * Both properties are created, but homeGridProperty selects just one, so a dialog instance
     * only reads and writes one of them.
     */
    private val coverGridProperty = Property.HomeCoverGrid()
    private val mainGridProperty = Property.HomeGrid()

    private val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }
    private lateinit var numColumnsPicker: Picker
    private lateinit var numRowsPicker: Picker
    private lateinit var checkedTextView: CheckedTextView

    private var isCoverScreenGrid = false
    private var isCoverSynced = false
    /**
     * Kept only in this field, not in arguments, so it is set by the caller after newInstance and
     * cleared in onDismiss.
     */
    private var resultCallback: ((Int, Int) -> Unit)? = null

        private val titleId: Int
            get() = if (isCoverScreenGrid) {
                R.string.home_cover_grid_setting
            } else {
                R.string.home_grid_setting
            }

        private val homeGridProperty: Property
            get() = if (isCoverScreenGrid) {
                coverGridProperty
            } else {
                mainGridProperty
            }

        private val currentColumnNum: Int
            get() = numColumnsPicker.value
        private val currentRowNum: Int
            get() = numRowsPicker.value

        /**
         * Finds the raw-size sub-item by qualified class name. It is null when the item is missing
         * or of another type, and then the checkbox state is neither loaded nor saved.
         */
        private val usingWidgetRawSizeProperty: Property?
            get() = if (isCoverScreenGrid) {
                (homeGridProperty as BaseProperty).findSubItem(Property.HomeCoverGrid.UsingWidgetRawSizeCover::class.qualifiedName)
                    as? Property.HomeCoverGrid.UsingWidgetRawSizeCover
            } else {
                (homeGridProperty as BaseProperty).findSubItem(Property.HomeGrid.UsingWidgetRawSize::class.qualifiedName)
                    as? Property.HomeGrid.UsingWidgetRawSize
            }

        /**
         * Must run before onCreateDialog, because the title and the selected property depend on
         * isCoverScreenGrid. With no arguments, both flags stay false and the main grid is used.
         */
        override fun onCreate(savedInstanceState: Bundle?) {
            super.onCreate(savedInstanceState)
            arguments?.let {
                isCoverScreenGrid = it.getBoolean(COVER_SCREEN_GRID)
                isCoverSynced = it.getBoolean(COVER_SYNCED)
            }
        }

        override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
            val view = LayoutInflater.from(context).inflate(R.layout.home_grid_dialog, null)
            init(view)

            return AlertDialog.Builder(activity)
                .setTitle(titleId)
                .setView(view)
                .setPositiveButton(R.string.apply, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create()
        }

        private fun init(view: View) {
            createGridPickerView(view)
        }

        /**
         * isApplied is true only on Apply. A checked box that is hidden because both sizes are
         * below 6 is then unchecked, so false is what gets saved.
         */
        private fun updateCheckBoxVisibility(isApplied: Boolean) {
            val isMoreThanMinValue = !(
                currentColumnNum < WIDGET_RESIZE_MIN_GRID_SIZE &&
                    currentRowNum < WIDGET_RESIZE_MIN_GRID_SIZE
                )
            Log.i(
                TAG,
                "updateCheckBoxVisibility, isApplied: $isApplied, isChecked: " +
                    "${checkedTextView.isChecked}, needVisible: $isMoreThanMinValue"
            )

            if (isApplied && checkedTextView.isChecked && !isMoreThanMinValue) {
                checkedTextView.isChecked = false
            }
            // INVISIBLE keeps the checkbox's space in the layout, so the dialog height does not
            // change as it appears and disappears.
            checkedTextView.visibility = if (isMoreThanMinValue) View.VISIBLE else View.INVISIBLE
        }

        override fun onStart() {
            super.onStart()
            dialog?.window?.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

        override fun onClick(dialog: DialogInterface, which: Int) {
            when (which) {
                DialogInterface.BUTTON_NEGATIVE -> dismiss()
                DialogInterface.BUTTON_POSITIVE -> {
                    // Runs before changeHomeGridSetting so a hidden but checked box is cleared
                    // before its state is written.
                    updateCheckBoxVisibility(true)
                    changeHomeGridSetting()
                    dismiss()
                }
                else -> dismiss()
            }
        }

        private fun createGridPickerView(view: View) {
            // The data source is called with the selected property before its grid is read below.
            propertyDataSource.get(homeGridProperty as BaseProperty)
            val maxGrid = HomeUpGridUtil.getMaxGrid(view.context, isCoverSynced)
            val minGrid = HomeUpGridUtil.getMinGrid(view.context, isCoverSynced)

            // Both pickers share the same bounds, taken from HomeUpGridUtil with the cover-synced
            // flag.
            numColumnsPicker = view.findViewById<Picker>(R.id.home_column_picker).apply {
                setNumberPickerChangeListener(this@ExpandableHomeGridDialog)
                setImeActionChangeListener(this@ExpandableHomeGridDialog)
                updateMinMaxValue(minGrid, maxGrid)
                // A null grid falls back to the default of 4 columns by 6 rows.
                homeGridProperty.grid?.let {
                    value = it.cols
                } ?: run {
                    value = DEFAULT_HOME_NUM_COLUMNS
                }
            }

            numRowsPicker = view.findViewById<Picker>(R.id.home_row_picker).apply {
                setNumberPickerChangeListener(this@ExpandableHomeGridDialog)
                setImeActionChangeListener(this@ExpandableHomeGridDialog)
                updateMinMaxValue(minGrid, maxGrid)
                homeGridProperty.grid?.let {
                    value = it.rows
                } ?: run {
                    value = DEFAULT_HOME_NUM_ROWS
                }
            }

            checkedTextView = view.findViewById<CheckedTextView>(R.id.check_widget_do_not_resize)
            // Checked state, the toggle on click and the first visibility check are applied only
            // when the sub-item exists and holds a Boolean. Otherwise the checkbox keeps its
            // layout state and gets no click listener.
            usingWidgetRawSizeProperty?.value?.let { value ->
                if (value is Boolean) {
                    checkedTextView.isChecked = value
                    checkedTextView.setOnClickListener {
                        val checkBox = it as CheckedTextView
                        checkBox.toggle()
                    }
                    updateCheckBoxVisibility(false)
                }
            }
        }

        private fun changeHomeGridSetting() {
            // Converting to text and back yields the same Int that the picker holds.
            val newNumColumns = Integer.parseInt(numColumnsPicker.value.toString())
            val newNumRows = Integer.parseInt(numRowsPicker.value.toString())
            checkedTextView.isChecked.also { isChecked ->
                Log.i(
                    TAG,
                    "apply Home grid Setting in Plugin, $newNumColumns | $newNumRows | $isChecked"
                )
                (homeGridProperty.value as? PropertyData.Grid)?.update(newNumColumns, newNumRows)
                usingWidgetRawSizeProperty?.value = isChecked
            }

            // The order is save, then analytics, then the callback, so the callback runs after the
            // new values have been passed to save.
            propertyDataSource.save(homeGridProperty as BaseProperty)
            propertyDataSource.sendAnalyticData(homeGridProperty as BaseProperty)
            resultCallback?.invoke(newNumColumns, newNumRows)
        }

        fun setResultCallback(callback: (Int, Int) -> Unit) {
            resultCallback = callback
        }

        /**
         * Dropping the callback means it cannot run after dismissal and the caller's reference is
         * released.
         */
        override fun onDismiss(dialog: DialogInterface) {
            super.onDismiss(dialog)
        resultCallback = null
    }

    override fun onValueChanged() {
        updateCheckBoxVisibility(false)
    }

    /**
     * Leaves text entry on both pickers before re-checking visibility against their values.
     */
    override fun onImeActionDone() {
        numColumnsPicker.setEditTextMode(false)
        numRowsPicker.setEditTextMode(false)
        updateCheckBoxVisibility(false)
    }
}
