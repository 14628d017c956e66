/*
 * Exposes folder title suggestion as an on/off setting stored in pref_key_folder_title_suggestion,
 * which defaults to off. It belongs to the normal folder settings, so it is visible and writable
 * only while the pop-up folder preference is off.
 */
package com.samsung.android.app.fentavex.gts.folder;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;

class FolderTitleSuggestionSettingItem extends OnOffSettingItem {
    @Override
    public boolean isEnabled(Context context) {
        return isPopupFolderEnabled(context) == false;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.folder_title_suggestion);
    }

    @Override
    public String getSubTitle(Context context, boolean isActivated) {
        // The subtitle is the same description whether the toggle is on or off.
        return context.getString(R.string.folder_title_suggestion_description);
    }

    @Override
    public boolean isActivated(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_folder_title_suggestion", false);
        return enabled;
    }

    @Override
    public void setActivated(Context context, boolean activated) {
        // While pop-up folders are on, the write is skipped, so a change made then is lost rather
        // than deferred.
        if (isPopupFolderEnabled(context)) {
            return;
        }
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putBoolean("pref_key_folder_title_suggestion", activated)
                .apply();
    }

    private boolean isPopupFolderEnabled(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_popup_folder", false);
        return enabled;
    }

    @Override
    public String getKey() {
        return "FolderTitleSuggestion";
    }
}
