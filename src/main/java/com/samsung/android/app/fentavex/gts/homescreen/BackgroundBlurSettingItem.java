/*
 * Blur item that keeps three preferences: an enable flag, a blur rate float and a remove-all-blur
 * flag. getValue and setValue move all three as one semicolon-joined string. applyExpression shows
 * the on/off state and a subtitle built from the stored preferences; it does not read its string
 * argument.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.CustomSettingItem;
import com.samsung.android.gtscell.data.GtsExpressionBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

class BackgroundBlurSettingItem extends CustomSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.blur_setting);
    }

    @Override
    public GtsExpressionBuilder applyExpression(Context context, GtsExpressionBuilder builder,
                                                String blurValues) {
        return builder
                .setOnOffExpression(isBlurSettingEnabled(context))
                .setSubTitle(getSubTitle(context));
    }

    private String getSubTitle(Context context) {
        // While blur is off the subtitle is empty, whatever rate is stored.
        if (!isBlurSettingEnabled(context)) {
            return "";
        }
        List<String> list = new ArrayList<>();
        // The rate is scaled to a percentage and cut down by the int cast. For example, 0.456
        // gives 45%, and the default 1.0 gives 100%.
        list.add(String.format(Locale.US, "%s : %d%%",
                context.getString(R.string.blur_rate), (int) (getBlurRate(context) * 100)));

        // This line is added only when the flag is set, so the subtitle has one or two lines
        // joined by a newline.
        if (isRemoveAllBlur(context)) {
            list.add(context.getString(R.string.blur_setting_remove_all_blur));
        }
        return String.join("\n", list);
    }

    @Override
    public String getValue(Context context) {
        // Field order is enabled, rate, remove-all, e.g. "true;0.5;false". setValue reads them
        // back by position.
        return Arrays.asList(
                isBlurSettingEnabled(context),
                getBlurRate(context),
                isRemoveAllBlur(context)
        ).stream()
                .map(String::valueOf)
                .collect(Collectors.joining(";"));
    }

    @Override
    public void setValue(Context context, String value) {
        // Needs three fields. Fewer fields, or a non-numeric rate, throws before apply, so none of
        // the three preferences is saved.
        String[] splitValues = value.split(";");
        final SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean("pref_key_blur", Boolean.parseBoolean(splitValues[0]))
                .putFloat("home_blur_setting_value", Float.parseFloat(splitValues[1]))
                .putBoolean("remove_all_blur", Boolean.parseBoolean(splitValues[2]))
                .apply();
    }

    private boolean isBlurSettingEnabled(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_blur", false);
    }

    private float getBlurRate(Context context) {
        // Unset rate defaults to 1f, which the subtitle shows as 100%.
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getFloat("home_blur_setting_value", 1f);
    }

    private boolean isRemoveAllBlur(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("remove_all_blur", false);
    }

    @Override
    public String getKey() {
        return "BackgroundBlurControl";
    }
}
