/*
 * Ties the GestureInSpayRegion option to KEY_GESTURE_IN_SPAY_REGION; each call goes through
 * SettingsHelper, so the on/off item keeps no state of its own.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class GestureInSpayRegionSettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "GestureInSpayRegion";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_gesture_in_spay_region);
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_GESTURE_IN_SPAY_REGION);
    }

    /**
     * Writes 1 for true and 0 for false; the string from getKey only identifies the item and is
     * separate from the SettingType key used for storage.
     */
    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_GESTURE_IN_SPAY_REGION,
                value ? 1 : 0);
    }
}
