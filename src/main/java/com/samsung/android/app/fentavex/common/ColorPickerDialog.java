package com.samsung.android.app.fentavex.common;

import android.content.Context;

import androidx.picker.app.SeslColorPickerDialog;

public class ColorPickerDialog implements SeslColorPickerDialog.OnColorSetListener {
    private final SeslColorPickerDialog mPickerDialog;
    private final CustomColorChangedListener mListener;

    /**
     * Listener interface for perform behaviors when a color is selected using ColorPickerDialog.
     */
    public interface CustomColorChangedListener {
        /**
         * Called when the user sets a color in the dialog.
         *
         * @param color An integer representing the color applied by the user.
         */
        void onColorChanged(int color);
    }

    /**
     * Creates an instance of the color picker dialog.
     *
     * @param context       The Context. This can't be null.
     * @param listener      The listener to be called when a color is set.
     * @param initialColor  The initial highlighted color of the dialog.
     * @param customColors  An array of colors that need to be displayed.
     */
    ColorPickerDialog(Context context, CustomColorChangedListener listener,
                      int initialColor, int[] customColors) {
        mListener = listener;
        // customColors may be null, in which case no recent colors are passed.
        mPickerDialog = new SeslColorPickerDialog(context, this, initialColor, customColors);
    }

    ColorPickerDialog(Context context, CustomColorChangedListener listener, int initialColor) {
        this(context, listener, initialColor, null);
    }

    @Override
    public void onColorSet(int color) {
        // A color set with no listener is dropped.
        if (mListener == null) {
            return;
        }
        mListener.onColorChanged(color);
    }

    /**
     * Shows the dialog with the given color selected.
     */
    void show(int color) {
        if (null == mPickerDialog) {
            return;
        }
        mPickerDialog.create(); // Call setNewColor after creating the dialog.
        mPickerDialog.setNewColor(color);
        // Transparency is turned off, so the picker only offers opaque selection.
        mPickerDialog.setTransparencyControlEnabled(false);
        mPickerDialog.show();
    }
}
