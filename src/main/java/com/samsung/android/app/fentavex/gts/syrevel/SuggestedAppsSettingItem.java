/*
 * Exposes the suggested apps option as an on/off item whose state is kept in two places.
 * isActivated reads a local shared-preferences boolean, and setActivated sends the new value to
 * FentavexProvider, notifies the settings URI and then copies it into SettingsHelper under
 * KEY_SUGGESTED_APPS.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;
import android.os.Bundle;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class SuggestedAppsSettingItem extends OnOffSettingItem {
    private static final String KEY = "RecommendedApps";

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_suggested_apps);
    }

    @Override
    public String getSubTitle(Context context, boolean hasTitle) {
        return context.getResources().getStringArray(R.array.pref_show_suggested_apps_sub_title)[0];
    }

    @Override
    public boolean isActivated(Context context) {
        // Mode 0 is Context.MODE_PRIVATE, and a missing entry reads as on because the default is
        // true.
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", 0)
                .getBoolean("task_changer_suggested_apps", true);
    }

    @Override
    public void setActivated(Context context, boolean activated) {
        Bundle extras = new Bundle();
        extras.putBoolean("task_changer_suggested_apps", activated);
        // The preference travels as an extras Bundle through the provider's call method named
        // pref_key_task_changer. notifyChange afterwards tells observers of SETTING_URI to read it
        // again.
        context.getContentResolver().call(FentavexProvider.SETTING_URI, "pref_key_task_changer", null, extras);
        context.getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);

        SettingsHelper.get(context).setIntValue(SettingType.KEY_SUGGESTED_APPS, activated ? 1 : 0);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
