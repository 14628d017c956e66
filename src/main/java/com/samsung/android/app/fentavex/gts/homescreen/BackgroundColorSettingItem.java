/*
 * Apps background dim item holding four preferences: an enable flag, a custom-colour flag, a
 * packed colour int and a transparency percentage, exchanged as one semicolon-joined string.
 * applyExpression parses such a string itself to build an ARGB colour expression. It does this
 * only when the stored dim flag is on and the integer fields parse, and otherwise shows off.
 * isEnabled always returns true.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.Utilites;
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem;
import com.samsung.android.gtscell.data.GtsExpressionBuilder;

import java.util.Arrays;
import java.util.Locale;
import java.util.stream.Collectors;

class BackgroundColorSettingItem extends CustomSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.apps_background_dim_control);
    }

    @Override
    public GtsExpressionBuilder applyExpression(Context context, GtsExpressionBuilder builder,
                                                String expression) {
        // The expression is expected in the getValue layout: enabled;custom;colour;transparency.
        String[] splitValues = expression.split(";");
        // The stored enable flag decides here, not the first field of the expression.
        if (isColorSettingEnabled(context) && isCorrectFormatValues(splitValues)) {
            // Color.valueOf splits the packed ARGB int into float parts; only red, green and blue
            // are kept below.
            Color bgColor = Color.valueOf(Integer.parseInt(splitValues[2]));
            // The fourth field divided by 100 becomes the alpha, replacing the colour's own alpha.
            // For example, 40 gives 0.4f, and 100 gives a fully opaque colour.
            float bgAlpha = Integer.parseInt(splitValues[3]) / 100.0f;

            return builder
                    .setColorExpression(Color.valueOf(
                            bgColor.red(),
                            bgColor.green(),
                            bgColor.blue(),
                            bgAlpha
                    ).toArgb())
                    .setSubTitle(getBgTransparency(context));
        }
        // Either check failing gives an off expression with no subtitle.
        return builder.setOnOffExpression(false);
    }

    /**
     * Boolean.parseBoolean never throws, so only the colour and transparency fields can make this
     * return false. Callers must pass at least four entries, because each index is read directly.
     */
    private boolean isCorrectFormatValues(String[] splitValues) {
        try {
            Boolean.parseBoolean(splitValues[0]);
            Boolean.parseBoolean(splitValues[1]);
            Integer.parseInt(splitValues[2]);
            Integer.parseInt(splitValues[3]);
        } catch (NumberFormatException e) {
            return false;
        }
        return true;
    }

    private String getBgTransparency(Context context) {
        // Uses the stored transparency preference rather than the expression's field, e.g. the
        // label followed by " : 30%".
        return String.format(Locale.US, "%s : %s%%",
                context.getString(R.string.background_transparency),
                getBackgroundTransparency(context));
    }

    @Override
    public String getValue(Context context) {
        // Field order is enabled, custom colour, colour int, transparency. For example,
        // "true;false;-16777216;30" is black at 30. applyExpression and setValue read this layout
        // by position.
        return Arrays.asList(
                isColorSettingEnabled(context),
                isCustomColour(context),
                getBackgroundColour(context),
                getBackgroundTransparency(context)
        ).stream()
                .map(String::valueOf)
                .collect(Collectors.joining(";"));
    }

    @Override
    public void setValue(Context context, String value) {
        // Needs four fields. A short string, or a non-integer colour or transparency, throws
        // before apply, so nothing is saved.
        String[] splitValues = value.split(";");
        final SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean("pref_key_background_dim_control",
                        Boolean.parseBoolean(splitValues[0]))
                .putBoolean("apps_background_dim_custom_color",
                        Boolean.parseBoolean(splitValues[1]))
                .putInt("apps_background_dim_color",
                        Integer.parseInt(splitValues[2]))
                .putInt("apps_background_dim_transparency",
                        Integer.parseInt(splitValues[3]))
                .apply();
    }

    private boolean isColorSettingEnabled(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_background_dim_control", false);
    }

    private boolean isCustomColour(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("apps_background_dim_custom_color", false);
    }

    private int getBackgroundColour(Context context) {
        // Unset colour defaults to Color.BLACK; unset transparency below defaults to
        // Utilites.getDefaultTransparency.
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("apps_background_dim_color", Color.BLACK);
    }

    private int getBackgroundTransparency(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("apps_background_dim_transparency", Utilites.getDefaultTransparency(context));
    }

    @Override
    public String getKey() {
        return "BackgroundColorControl";
    }

    @Override
    public boolean isEnabled(Context context) {
        return true;
    }

}
