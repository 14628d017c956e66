/*
 * Exposes the pop-up folder corner radius as an integer setting backed by one shared-preference
 * entry, with its default taken in pixels from the popup_folder_basic_radius dimension resource.
 * getExpression shows the raw value as a percentage of 150, and both visibility and writes depend
 * on the pop-up folder preference being on.
 */
package com.samsung.android.app.fentavex.gts.folder;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.IntSettingItem;
import com.samsung.android.gtscell.data.GtsItem;

class FolderBgCornersSettingItem extends IntSettingItem {
    @Override
    public boolean isEnabled(Context context) {
        return isPopupFolderEnabled(context);
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.popup_folder_setting_background_corner_radius);
    }

    @Override
    public String getExpression(Context context, int value) {
        // Integer math truncates here: 75 gives 50%, 100 gives 66%, and values above 150 give more
        // than 100%.
        int percent = value * 100 / 150;
        return percent + "%";
    }

    @Override
    public int getValue(Context context) {
        int defaultRadius = context.getResources().getDimensionPixelSize(R.dimen.popup_folder_basic_radius);
        int radius = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("popup_folder_corner_radius", defaultRadius);
        return radius;
    }

    @Override
    public String getKey() {
        return "PopUpFolderBgCorners";
    }

    private boolean isPopupFolderEnabled(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_popup_folder", false);
        return enabled;
    }

    @Override
    public void setValue(Context context, GtsItem gtsItem, int value) {
        // The GtsItem argument is not used, and when the pop-up folder preference is off the value
        // is not stored.
        if (isPopupFolderEnabled(context) == false) {
            return;
        }
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("popup_folder_corner_radius", value)
                .apply();
    }
}
