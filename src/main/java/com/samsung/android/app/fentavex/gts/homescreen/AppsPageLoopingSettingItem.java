/*
 * On/off item for apps page looping, stored as the pref_key_apps_page_looping boolean in the app's
 * private preferences and off when unset.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;

public class AppsPageLoopingSettingItem extends OnOffSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.apps_page_looping);
    }

    @Override
    public String getSubTitle(Context context, boolean onState) {
        // The same description string is returned for both states, so onState does not change the
        // subtitle.
        return context.getString(R.string.apps_page_looping_description);
    }

    @Override
    public boolean isActivated(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        return prefs.getBoolean("pref_key_apps_page_looping", false);
    }

    @Override
    public void setActivated(Context context, boolean checked) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        prefs.edit()
                .putBoolean("pref_key_apps_page_looping", checked)
                .apply();
    }

    @Override
    public String getKey() {
        // The home screen group matches incoming item keys against this value to route them to
        // this setting.
        return "LoopPages";
    }
}
