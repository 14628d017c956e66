/*
 * Provides the on/off switch KEY_GESTURE_SENSITIVITY_SETTING that
 * GestureSensitivityAmountSettingItem checks in its isEnabled, so turning it off makes the amount
 * item unavailable.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class GestureSensitivitySettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "GestureSensitivityGlobal";
    }

    /**
     * Shares its title string with the amount item, so both show the same heading.
     */
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_gesture_sensitivity);
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_GESTURE_SENSITIVITY_SETTING);
    }

    /**
     * Stores true as 1 and false as 0 through SettingsHelper.
     */
    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_GESTURE_SENSITIVITY_SETTING,
                value ? 1 : 0);
    }
}
