/*
 * Offers the gesture sensitivity amount as an integer item: getValue and setValue pass the number
 * straight to KEY_GESTURE_SENSITIVITY, and getExpression formats it as a percentage.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.IntSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;
import com.samsung.android.gtscell.data.GtsItem;

public class GestureSensitivityAmountSettingItem extends IntSettingItem {
    @Override
    public String getKey() {
        return "GestureSensitivityAmount";
    }

    /**
     * The amount is available only while the separate on/off setting
     * KEY_GESTURE_SENSITIVITY_SETTING is on, which GestureSensitivitySettingItem toggles.
     */
    @Override
    public boolean isEnabled(Context context) {
        return SettingsHelper.get(context).isEnabled(
                SettingType.KEY_GESTURE_SENSITIVITY_SETTING);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_gesture_sensitivity);
    }

    /**
     * Appends a percent sign, so 50 becomes "50%".
     */
    @Override
    public String getExpression(Context context, int value) {
        return value + "%";
    }

    @Override
    public int getValue(Context context) {
        return SettingsHelper.get(context).getIntValue(SettingType.KEY_GESTURE_SENSITIVITY);
    }

    /**
     * gtsItem is unused; the value is written unchanged.
     */
    @Override
    public void setValue(Context context, GtsItem gtsItem, int value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_GESTURE_SENSITIVITY, value);
    }
}
