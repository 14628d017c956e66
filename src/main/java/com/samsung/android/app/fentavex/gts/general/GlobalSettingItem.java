/*
 * Global on/off item whose state is the setting_enabled boolean in the app's private preferences,
 * off when unset. Its subtitle switches between the connection-on and connection-off strings.
 */
package com.samsung.android.app.fentavex.gts.general;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;

public class GlobalSettingItem extends OnOffSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.app_name);
    }

    @Override
    public String getSubTitle(Context context, boolean onState) {
        return context.getString(onState ? R.string.toggle_plugin_connection_on
                : R.string.toggle_plugin_connection_off);
    }

    @Override
    public boolean isActivated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("setting_enabled", false);
    }

    @Override
    public void setActivated(Context context, boolean checked) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        // apply writes to disk in the background, but the in-memory preferences change at once, so
        // a following isActivated call already sees the new value.
        prefs.edit()
                .putBoolean("setting_enabled", checked)
                .apply();
    }

    @Override
    public String getKey() {
        // The group's setGtsItem compares incoming keys against this one, so items carrying a
        // different key would not reach this setting.
        return "HomeUpGlobal";
    }
}
