// Stand-in for the vendor SESL colour picker dialog (androidx.picker.app.SeslColorPickerDialog, not served by
// any registry): an AlertDialog with swatches of the recently used colours and a hex field; OK reports the colour.
package androidx.picker.app;

import androidx.appcompat.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

public class SeslColorPickerDialog extends AlertDialog implements DialogInterface.OnClickListener {
    public interface OnColorSetListener {
        void onColorSet(int color);
    }

    private final OnColorSetListener listener;
    private final EditText colorText;
    private boolean transparencyControlEnabled = true;

    public SeslColorPickerDialog(Context context, OnColorSetListener listener, int currentColor, int[] recentlyUsedColors,
            boolean showOpacityBar) {
        this(context, listener, currentColor, recentlyUsedColors);
        setTransparencyControlEnabled(showOpacityBar);
    }

    public SeslColorPickerDialog(Context context, OnColorSetListener listener, int currentColor, int[] recentlyUsedColors) {
        super(context);
        this.listener = listener;
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        int size = (int) (40 * context.getResources().getDisplayMetrics().density);
        if (recentlyUsedColors != null) {
            LinearLayout swatches = new LinearLayout(context);
            for (int color : recentlyUsedColors) {
                View swatch = new View(context);
                swatch.setBackgroundColor(color);
                swatch.setOnClickListener(v -> setNewColor(color));
                swatches.addView(swatch, new LinearLayout.LayoutParams(size, size));
            }
            content.addView(swatches);
        }
        // This hex text field is all that stands in for the library dialog's colour picker
        // (spectrum, swatches and opacity bar); setNewColor only rewrites this text.
        colorText = new EditText(context);
        content.addView(colorText);
        setView(content);
        setButton(BUTTON_POSITIVE, context.getString(android.R.string.ok), this);
        setButton(BUTTON_NEGATIVE, context.getString(android.R.string.cancel), (OnClickListener) null);
        setNewColor(currentColor);
    }

    public void setNewColor(int color) {
        colorText.setText(String.format("#%08X", color));
    }

    public void setTransparencyControlEnabled(boolean enabled) {
        transparencyControlEnabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        int color;
        try {
            color = Color.parseColor(colorText.getText().toString().trim());
        } catch (IllegalArgumentException e) {
            return;
        }
        // The library dialog hides its opacity bar when this is off; here the flag only forces
        // full alpha on the colour that OK reports.
        if (!transparencyControlEnabled) color |= 0xFF000000;
        if (listener != null) listener.onColorSet(color);
    }
}
