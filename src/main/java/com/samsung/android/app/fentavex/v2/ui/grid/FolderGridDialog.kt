/*
 * Base dialog for a single-number folder grid setting. Subclasses supply the title, the current
 * value, the picker setup and the save step. onCreateDialog inflates the layout, and init attaches
 * the keyboard listener, lets the subclass configure the picker, sets the current value and
 * disables edit-text mode. Apply calls changeFolderGridSetting and then dismisses.
 * getPickerInputFilter gives subclasses a filter that limits typed characters to digits, space
 * characters and 'x'.
 */
package com.samsung.android.app.fentavex.v2.ui.grid

import android.app.AlertDialog
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputFilter
import android.text.Spanned
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.DialogFragment
import com.samsung.android.app.fentavex.R
import com.samsung.android.app.fentavex.v2.PlugInPropertyDataSource
import com.samsung.android.app.fentavex.v2.PlugInPropertyOperator
import com.samsung.android.app.fentavex.v2.ui.common.Picker
import com.samsung.android.app.fentavex.v2.ui.common.Picker.ImeActionChangeListener

abstract class FolderGridDialog :
    DialogFragment(),
    DialogInterface.OnClickListener,
    ImeActionChangeListener {

    companion object {
        const val DEFAULT_FOLDER_ICON_SIZE = 3
    }

    abstract val dialogTitle: Int

    abstract fun getCurrentValue(): Int

    protected lateinit var numberPicker: Picker

    protected val propertyDataSource: PlugInPropertyOperator by lazy {
        PlugInPropertyDataSource.getInstance(requireContext())
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val view: View = LayoutInflater.from(context).inflate(R.layout.folder_grid_dialog, null)
        init(view)

        return AlertDialog.Builder(activity)
            .setTitle(dialogTitle)
            .setView(view)
            .setPositiveButton(R.string.apply, this)
            .setNegativeButton(android.R.string.cancel, this)
            .create()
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
                changeFolderGridSetting()
                dismiss()
            }
            else -> dismiss()
        }
    }

    /**
     * initPicker runs before the value is set, so any bounds a subclass applies are in place when
     * getCurrentValue's result is assigned.
     */
    private fun init(dialogView: View) {
        numberPicker = dialogView.findViewById<Picker>(R.id.folder_grid_picker)
        numberPicker.apply {
            setImeActionChangeListener(this@FolderGridDialog)
            initPicker(this)
            value = getCurrentValue()
            setEditTextModeEnabled(false)
        }
    }

    /**
     * Each read builds a new array. The filter copies only the allowed characters and always
     * returns that copy, so typed text is always replaced by its filtered form, for example "3a
     * x4" becomes "3 x4".
     */
    protected val getPickerInputFilter: Array<InputFilter>
        get() = arrayOf(
            InputFilter { source: CharSequence, start: Int, end: Int, _: Spanned?, _: Int, _: Int ->
                val builder = StringBuilder(end - start)
                for (i in start until end) {
                    val ch = source[i]
                    if (isCharAllowed(ch)) {
                        builder.append(ch)
                    }
                }
                builder
            }
        )

    /**
     * The letter check passes only for lowercase 'x', so 'X' and every other letter are dropped.
     */
    private fun isCharAllowed(ch: Char): Boolean {
        return Character.isDigit(ch) ||
            Character.isSpaceChar(ch) ||
            (Character.isLetter(ch) && ch == 'x')
    }

    abstract fun initPicker(picker: Picker?)

    abstract fun changeFolderGridSetting()

    /**
     * Leaves edit-text mode only if the picker is in it when the done action fires.
     */
    override fun onImeActionDone() {
        if (numberPicker.isEditTextMode) {
            numberPicker.setEditTextMode(false)
        }
    }
}
