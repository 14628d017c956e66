/*
 * A SwitchCompat whose constructors pass their arguments unchanged to the superclass, adding one
 * method for setting the checked state.
 */
package com.samsung.android.app.fentavex.model;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.SwitchCompat;

public class ToggleSwitch extends SwitchCompat {

    public ToggleSwitch(Context context) {
        super(context);
    }

    public ToggleSwitch(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ToggleSwitch(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Calls SwitchCompat's setChecked directly, skipping any setChecked override in a subclass.
     */
    public void setCheckedInternal(boolean checked) {
        super.setChecked(checked);
    }
}
