/*
 * Backs the mini mode on/off item with KEY_MINI_MODE and makes it available only for some layout
 * types, read from KEY_LAYOUT_TYPE on each isEnabled call.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class MiniModeSettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "MiniMode";
    }

    /**
     * Enabled for layout types 0, 1 and 2, which LayoutTypeSettingItem labels list, grid and
     * stack; types 3 and 4 and any other value disable it.
     */
    @Override
    public boolean isEnabled(Context context) {
        int layoutType = getLayoutType(context);
        return layoutType == 0 || layoutType == 1 || layoutType == 2;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_mini_mode);
    }


    /**
     * Ignores enabled and always returns the first entry of the subtitle array.
     */
    @Override
    public String getSubTitle(Context context, boolean enabled) {
        return context.getResources().getStringArray(R.array.pref_mini_mode_sub_title)[0];
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_MINI_MODE);
    }

    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_MINI_MODE, value ? 1 : 0);
    }

    private int getLayoutType(Context context) {
        return SettingsHelper.get(context).getIntValue(SettingType.KEY_LAYOUT_TYPE);
    }
}
