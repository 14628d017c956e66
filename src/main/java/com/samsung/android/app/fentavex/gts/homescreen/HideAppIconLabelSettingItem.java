/*
 * On/off item for the icon label setting, stored as pref_key_icon_label in the app's private
 * preferences and off when unset. It supplies a title but does not override getSubTitle.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;

class HideAppIconLabelSettingItem extends OnOffSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.icon_label);
    }

    @Override
    public boolean isActivated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("pref_key_icon_label", false);
    }

    @Override
    public void setActivated(Context context, boolean checked) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        prefs
                .edit()
                .putBoolean("pref_key_icon_label", checked)
                .apply();
    }

    @Override
    public String getKey() {
        // The home screen group compares incoming item keys with this value to pick this item.
        return "HideAppIconLabel";
    }

}
