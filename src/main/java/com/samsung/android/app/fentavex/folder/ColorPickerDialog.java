/*
 * Wraps the platform SemColorPickerDialog and registers itself as that dialog's color-set
 * listener, relaying each chosen color to a CustomColorChangedListener. Callers build it with an
 * initial color and optional recent colors, then call show.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;

import com.samsung.android.app.SemColorPickerDialog;

public class ColorPickerDialog implements SemColorPickerDialog.OnColorSetListener {

    public interface CustomColorChangedListener {
        void onColorChanged(int color);
    }

    private final CustomColorChangedListener mListener;
    private final SemColorPickerDialog mPickerDialog;

    ColorPickerDialog(Context context,
            ColorPickerDialog.CustomColorChangedListener listener, int initialColor,
            int[] usedColors) {
        mListener = listener;
        // Passing this makes the platform dialog call onColorSet here, which forwards to
        // mListener.
        mPickerDialog = new SemColorPickerDialog(context, this, initialColor, usedColors);
    }

    ColorPickerDialog(Context context,
            ColorPickerDialog.CustomColorChangedListener listener, int initialColor) {
        // A null used-colors array is passed when there is no saved history.
        this(context, listener, initialColor, null);
    }

    public void onColorSet(int color) {
        if (mListener == null) {
            return;
        }

        mListener.onColorChanged(color);
    }

    void show(int initialColor) {
        if (mPickerDialog == null) {
            return;
        }

        mPickerDialog.create();
        mPickerDialog.setNewColor(initialColor);
        // Transparency control is turned off before the dialog is shown.
        mPickerDialog.setTransparencyControlEnabled(false);
        mPickerDialog.show();
    }
}
