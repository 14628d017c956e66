/*
 * Wraps the library color picker dialog. Each picked color goes to the optional listener. show()
 * builds, seeds and opens the dialog with transparency control turned off.
 */
package com.samsung.android.app.fentavex.common

import android.content.Context
import android.content.DialogInterface
import androidx.picker.app.SeslColorPickerDialog

class ColorPickerDialog @JvmOverloads constructor(context: Context?, private val listener: CustomColorChangedListener?,
                                 currentColor: Int,
                                 colorList: IntArray? = null)
: SeslColorPickerDialog.OnColorSetListener
{
    // Built once with this object as its color-set callback, so every show() call on an instance
    // reuses the same dialog.
    private val pickerDialog = SeslColorPickerDialog(context,this, currentColor, colorList)

    override fun onColorSet(color: Int) {
        // With no listener, a picked color is dropped silently.
        listener ?: return
        listener.onColorChanged(color)
    }

    fun show(color: Int, listener: DialogInterface.OnDismissListener) {
        pickerDialog.create()
        pickerDialog.setNewColor(color)
        pickerDialog.setTransparencyControlEnabled(false)
        pickerDialog.show()

        // The dismiss listener is attached only after show(), so each call replaces any earlier
        // one.
        pickerDialog.setOnDismissListener(listener)
    }

    fun isShowing() = pickerDialog.isShowing

    interface CustomColorChangedListener {
        fun onColorChanged(color: Int)
    }
}
