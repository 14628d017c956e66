/*
 * Shows a dialog fragment with a three-step picker for the large folder icon size and stores the
 * chosen step through the plug-in property data source. onCreateDialog inflates the layout, sets
 * up the picker and seeds it from the stored property. Apply writes the picker position back into
 * that same property object, saves it and reports the number to the callback registered with
 * setResultCallback. Cancel or any other button only dismisses the dialog.
 */
package com.samsung.android.app.fentavex.v2.ui.folder

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.sec.android.app.launcher.plugins.v2.HomePlugin

class LargeFolderIconSizeDialog : DialogFragment(), DialogInterface.OnClickListener,
    Picker.ImeActionChangeListener {

    private val dialogTitle = com.samsung.android.app.fentavex.R.string.icon_size
    /**
     * Assigned in init during onCreateDialog, so any use before that throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var numberPicker: Picker
    private var resultCallback: ((Int) -> Unit)? = null
    private val propertyDataSource: PlugInPropertyOperator by lazy { PlugInPropertyDataSource.getInstance(requireContext()) }

    /**
     * Shared by getCurrentValue and changeFolderIconSize, so the sub-item edited on Apply is the
     * one loaded when the dialog was built.
     */
    private val largeStyleProperty =
        HomePlugin.Property.LargeFolderStyle()

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view =
            LayoutInflater.from(context).inflate(
                com.samsung.android.app.fentavex.R.layout.large_folder_icon_size_dialog, null
            )
        init(view)

        return AlertDialog.Builder(activity)
            .setTitle(dialogTitle)
            .setView(view)
            .setPositiveButton(com.samsung.android.app.fentavex.R.string.apply, this)
            .setNegativeButton(android.R.string.cancel, this)
            .create()
    }

    override fun onStart() {
        super.onStart()
        val dialog = dialog
        // Widens the window to the full screen width while keeping its height fitted to the
        // content.
        if (dialog != null && dialog.window != null) {
            dialog.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onClick(dialog: DialogInterface, which: Int) {
        when (which) {
            DialogInterface.BUTTON_POSITIVE -> {
                changeFolderIconSize()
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

    override fun onImeActionDone() {
        // Called by the picker through the listener registered in init. It only leaves edit-text
        // mode, without saving or closing the dialog.
        if (numberPicker.isEditTextMode) {
            numberPicker.setEditTextMode(false)
        }
    }

    private fun init(view: View) {
        (view.findViewById<View>(com.samsung.android.app.fentavex.R.id.folder_size_picker) as Picker).also {
            it.setImeActionChangeListener(this)
            initPicker(it)
            // initPicker must run first, so the range is already 0 to 2 before the stored value is
            // set.
            it.value = getCurrentValue()
            numberPicker = it
        }
    }

    private fun initPicker(picker: Picker?) {
        val values =
            arrayOf(DEFAULT_LARGE_FOLDER_ICON_SIZE_SMALL, DEFAULT_LARGE_FOLDER_ICON_SIZE_MEDIUM, DEFAULT_LARGE_FOLDER_ICON_SIZE_LARGE)

        // Positions 0, 1 and 2 show Small, Medium and Large, and the stored value is the position
        // itself.
        picker?.updateMinMaxValue(0, values.size - 1)
        picker?.displayedValues = values
    }

    private fun getCurrentValue(): Int {
        propertyDataSource.get(largeStyleProperty)

        // If the property has no icon size sub-item, or the sub-item is of another type, the
        // result is null and medium (1) is used.
        val retval = (largeStyleProperty.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize::class.qualifiedName) as? HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize)?.int
        return retval ?: DEFAULT_LARGE_FOLDER_ICON_SIZE
    }

    private fun changeFolderIconSize() {
        if (context == null) return
        // The picker position, 0 to 2, is what gets saved and passed to the callback.
        val value: Int = numberPicker.value.toString().toInt()
        Log.i(TAG, "apply large folder icon size, $value")
        (largeStyleProperty.findSubItem(HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize::class.qualifiedName) as? HomePlugin.Property.LargeFolderStyle.LargeFolderIconSize)?.let {
            it.value = value
            propertyDataSource.save(largeStyleProperty)
            resultCallback?.invoke(value)
        }
    }

    companion object {

        private const val TAG = "LargeFolderIconSizeDialog"
        private const val DEFAULT_LARGE_FOLDER_ICON_SIZE = 1 // 0:small, 1(default):medium, 2:large

        private const val DEFAULT_LARGE_FOLDER_ICON_SIZE_SMALL = "Small"
        private const val DEFAULT_LARGE_FOLDER_ICON_SIZE_MEDIUM = "Medium"
        private const val DEFAULT_LARGE_FOLDER_ICON_SIZE_LARGE = "Large"

        fun newInstance() =
            LargeFolderIconSizeDialog().apply {
                setStyle(STYLE_NO_TITLE, 0)
            }
    }

    fun setResultCallback(callback: (Int) -> Unit) {
        resultCallback = callback
    }
}
