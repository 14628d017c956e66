/*
 * Exposes the pop-up folder font colour as an on/off setting stored in popup_folder_dark_skin,
 * where on means black text and off means white text. It is visible and writable only while the
 * pop-up folder preference is on.
 */
package com.samsung.android.app.fentavex.gts.folder;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;

class FolderFontColourSettingItem extends OnOffSettingItem {
    @Override
    public boolean isEnabled(Context context) {
        return isPopupFolderEnabled(context);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.popup_folder_setting_font_color);
    }

    @Override
    public String getSubTitle(Context context, boolean isActivated) {
        // The stored value defaults to false, so the subtitle shows white until the toggle is
        // turned on.
        return context.getString(isActivated ? R.string.black : R.string.white);
    }

    @Override
    public boolean isActivated(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("popup_folder_dark_skin", false);
        return enabled;
    }

    @Override
    public void setActivated(Context context, boolean activated) {
        // A toggle made while pop-up folders are off is ignored without notice, so isActivated
        // keeps returning the previous value.
        if (isPopupFolderEnabled(context) == false) {
            return;
        }
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("popup_folder_dark_skin", activated)
                .apply();
    }

    private boolean isPopupFolderEnabled(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_popup_folder", false);
        return enabled;
    }

    @Override
    public String getKey() {
        return "PopUpFolderFontColour";
    }
}
