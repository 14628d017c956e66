/*
 * Exposes the pop-up folder background colour and its transparency as one setting, packed into a
 * string of the form colour;alpha, where colour is a packed ARGB int and alpha runs from 0 to 255.
 * getValue and setValue read and write the two shared-preference entries, and applyExpression
 * turns a packed value into a single colour for the builder. The setting is shown and written only
 * while the pop-up folder preference is on.
 */
package com.samsung.android.app.fentavex.gts.folder;

import android.content.Context;
import android.graphics.Color;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem;
import com.samsung.android.gtscell.data.GtsExpressionBuilder;

class FolderBgColourSettingItem extends CustomSettingItem {
    @Override
    public boolean isEnabled(Context context) {
        return isPopupFolderEnabled(context);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.background_color);
    }

    @Override
    public GtsExpressionBuilder applyExpression(Context context, GtsExpressionBuilder builder, String value) {
        // Both parts are parsed as decimal ints, so a value without a semicolon fails with
        // ArrayIndexOutOfBoundsException and a non-numeric part fails with NumberFormatException.
        String[] values = value.split(";");
        final Color originalColor = Color.valueOf(Integer.parseInt(values[0]));
        // The stored alpha is 0..255, while Color.valueOf expects 0..1
        final Color noAlphaColor = Color.valueOf(originalColor.red(), originalColor.green(), originalColor.blue(), Integer.parseInt(values[1]) / 255f);
        // The stored alpha replaces the colour's own alpha. For the default value -16777216;217
        // the result is black with alpha 217/255, about 0.851, which toArgb turns back into
        // 0xD9000000.
        return builder.setColorExpression(noAlphaColor.toArgb());
    }

    @Override
    public String getKey() {
        return "PopUpFolderBgColour";
    }

    @Override
    public String getValue(Context context) {
        // With nothing stored, Color.BLACK and the default alpha 217 give -16777216;217.
        return getColor(context) + ";" + getAlpha(context);
    }

    @Override
    public void setValue(Context context, String value) {
        // Writes are dropped while the pop-up folder preference is off, which matches isEnabled.
        if (isPopupFolderEnabled(context) == false) {
            return;
        }
        String[] values = value.split(";");
        // Colour and alpha are saved by two separate editors, and each is applied asynchronously.
        setColor(context, Integer.parseInt(values[0]));
        setAlpha(context, Integer.parseInt(values[1]));
    }

    private boolean isPopupFolderEnabled(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_popup_folder", false);
        return enabled;
    }

    private int getAlpha(Context context) {
        int defaultAlpha = 217;
        int alpha = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("popup_folder_transparency", defaultAlpha);
        return alpha;
    }

    private void setAlpha(Context context, int alpha) {
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("popup_folder_transparency", alpha)
                .apply();
    }

    private int getColor(Context context) {
        int defaultColor = Color.BLACK;
        int color = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("popup_folder_color", defaultColor);
        return color;
    }

    private void setColor(Context context, int color) {
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("popup_folder_color", color)
                .apply();
    }
}
