// Stand-in for the vendor SESL number picker (androidx.picker.widget.SeslNumberPicker, not served by any
// registry): the platform NumberPicker plus the SESL edit-text mode, value formatter and text colours.
package androidx.picker.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.NumberPicker;

public class SeslNumberPicker extends NumberPicker {
    public interface Formatter {
        String format(int value);
    }

    private boolean editTextMode;
    private boolean editTextModeEnabled = true;
    private float subTextSize;

    // 0 would leave the platform picker on its old button layout; the theme's picker style gives the wheel.
    public SeslNumberPicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr == 0 ? android.R.attr.numberPickerStyle : defStyleAttr);
    }

    public void setFormatter(Formatter formatter) {
        super.setFormatter(formatter == null ? null : formatter::format);
    }

    public EditText getEditText() {
        return findEditText(this);
    }

    private static EditText findEditText(ViewGroup group) {
        for (int i = 0; i < group.getChildCount(); i++) {
            View child = group.getChildAt(i);
            if (child instanceof EditText) return (EditText) child;
            if (child instanceof ViewGroup) {
                EditText found = findEditText((ViewGroup) child);
                if (found != null) return found;
            }
        }
        return null;
    }

    public boolean isEditTextMode() {
        return editTextMode;
    }

    /**
     * The mode only focuses the edit text and toggles the keyboard here; SESL also swaps the wheel
     * for the edit text.
     */
    public void setEditTextMode(boolean mode) {
        if (mode && !editTextModeEnabled) return;
        editTextMode = mode;
        EditText editText = getEditText();
        if (editText == null) return;
        InputMethodManager imm = getContext().getSystemService(InputMethodManager.class);
        if (mode) {
            editText.requestFocus();
            if (imm != null) imm.showSoftInput(editText, 0);
        } else {
            editText.clearFocus();
            if (imm != null) imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    public void setEditTextModeEnabled(boolean enabled) {
        editTextModeEnabled = enabled;
        if (!enabled) setEditTextMode(false);
    }

    public void setSubTextSize(float size) {
        subTextSize = size;
    }

    /**
     * The colour goes to every number in every state here; SESL uses it only while the picker is
     * idle.
     */
    public void setCustomNumberPickerIdleColor(int color) {
        setTextColor(color);
    }
}
