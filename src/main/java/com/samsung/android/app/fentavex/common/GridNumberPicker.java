/*
 * Number picker themed with NumberPickerTheme, which never wraps and formats its values with
 * PickerValueFormatter. Value-change and editor-action events go to wrapper listeners built around
 * this picker. The settable listener fields are kept for other code to read. currentNum records
 * the last value passed to setValue.
 */
package com.samsung.android.app.fentavex.common;

import android.content.Context;
import android.util.AttributeSet;

import androidx.picker.widget.SeslNumberPicker;

import app.fentavex.ui.EditorCommitListener;
import app.fentavex.ui.GridPickerEditorListener;
import app.fentavex.ui.PickerValueFormatter;
import app.fentavex.ui.SettingsMarker;
import app.fentavex.ui.EvnoNorPickerListener;

import com.samsung.android.app.fentavex.R;

import support.LoadStateTask;

public class GridNumberPicker extends SeslNumberPicker {
    public static final int DEFAULT_VALUE;
    public SettingsMarker numberPickerChangeListener;
    public EditorCommitListener imeActionChangeListener;
    public int currentNum;

    static {
        DEFAULT_VALUE = 0;
    }

    public GridNumberPicker(Context context, AttributeSet attributeSet) {
        super(new LoadStateTask(context, R.style.NumberPickerTheme), attributeSet, 0);
        setOnValueChangedListener(new EvnoNorPickerListener(this));
        getEditText().setOnEditorActionListener(new GridPickerEditorListener(this));
        setWrapSelectorWheel(false);
        setFormatter(new PickerValueFormatter());
    }

    /**
     * Sets the minimum and then the maximum, then re-applies no-wrap after the range change. For
     * example, setRange(3, 8) allows values 3 to 8 only.
     */
    public final void setRange(int i, int i2) {
        setMinValue(i);
        setMaxValue(i2);
        setWrapSelectorWheel(false);
    }

    public int getCurrentNum() {
        return this.currentNum;
    }

    @Override
    public int getValue() {
        // When a() returns true, edit-text mode is switched off before the value is read.
        if (a()) {
            setEditTextMode(false);
        }
        return super.getValue();
    }

    public void setImeActionChangeListener(EditorCommitListener imeActionChangeListener) {
        this.imeActionChangeListener = imeActionChangeListener;
    }

    public void setNumberPickerChangeListener(SettingsMarker numberPickerChangeListener) {
        this.numberPickerChangeListener = numberPickerChangeListener;
    }

    @Override
    public void setValue(int i) {
        super.setValue(i);
        // Only this method updates currentNum in the code shown here.
        this.currentNum = i;
    }
}
