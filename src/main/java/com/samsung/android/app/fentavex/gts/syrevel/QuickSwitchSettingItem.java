/*
 * Exposes the quick-switch gesture option as an on/off item whose title comes from a string
 * resource. Reading and writing both go through SettingsHelper under SettingType.KEY_QUICK_SWITCH,
 * so the shown state and the stored value are one setting.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class QuickSwitchSettingItem extends OnOffSettingItem {
    /**
     * Identifier that SyreVelGtsItemSupplierGroup.setGtsItem matches incoming items against.
     * Changing it breaks that lookup.
     */
    private static final String KEY = "GestureQuickSwitch";

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_gesture_quick_switch);
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_QUICK_SWITCH);
    }

    @Override
    public void setActivated(Context context, boolean activated) {
        // Stores the flag as an int, 1 for on and 0 for off, and isActivated reads the same key
        // back through isEnabled.
        SettingsHelper.get(context).setIntValue(
                SettingType.KEY_QUICK_SWITCH, activated ? 1 : 0);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
