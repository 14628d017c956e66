/*
 * Exposes the app label option as an on/off item: isActivated reads KEY_APP_LABEL through
 * SettingsHelper and setActivated writes it back, so the stored integer is the only state the item
 * has.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class AppLabelSettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "AppLabel";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_app_label);
    }

    /**
     * The enabled flag is ignored; the subtitle is always the first entry of the string array,
     * whichever state is passed in.
     */
    @Override
    public String getSubTitle(Context context, boolean enabled) {
        return context.getResources()
                .getStringArray(R.array.pref_show_show_app_label_sub_title)[0];
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_APP_LABEL);
    }

    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_APP_LABEL, value ? 1 : 0);
    }
}
