/*
 * Maps the expanded gesture overlay window option to KEY_GESTURE_OVERLAY_WINDOW_EXPANDED; getKey
 * returns GestureOverlayWindowExpanded as the item identifier, while storage uses the SettingType
 * key.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class OverlayWindowExpandedSettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "GestureOverlayWindowExpanded";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_gesture_overlay_window_expanded);
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(
                SettingType.KEY_GESTURE_OVERLAY_WINDOW_EXPANDED);
    }

    /**
     * Writes 1 for on and 0 for off; there is no cached copy, so isActivated reads the setting
     * again on each call.
     */
    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_GESTURE_OVERLAY_WINDOW_EXPANDED,
                value ? 1 : 0);
    }
}
