/*
 * Exposes the pop-up folder master switch as an on/off setting backed by pref_key_popup_folder.
 * Every other folder item in this package reads that preference to decide whether it is shown and
 * whether its writes are kept.
 */
package com.samsung.android.app.fentavex.gts.folder;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;

class PopUpFolderSettingItem extends OnOffSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.popup_folder);
    }

    @Override
    public boolean isActivated(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_popup_folder", false);
        return enabled;
    }

    @Override
    public void setActivated(Context context, boolean activated) {
        // Unlike the dependent items, this write has no guard, and this class does not override
        // isEnabled.
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("pref_key_popup_folder", activated)
                .apply();
    }

    @Override
    public String getKey() {
        return "PopUpFolderGlobal";
    }
}
