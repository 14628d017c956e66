/*
 * Exposes the search bar option as an on/off item whose title and subtitle come from resources.
 * Its state is read and written through SettingsHelper under SettingType.KEY_SEARCH_BAR.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class SearchBarSettingItem extends OnOffSettingItem {
    private static final String KEY = "SearchBar";

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_show_search_bar);
    }

    @Override
    public String getSubTitle(Context context, boolean hasTitle) {
        // Uses only the first entry of the subtitle array and never looks at hasTitle, so the
        // array needs at least one element or this throws ArrayIndexOutOfBoundsException.
        return context.getResources().getStringArray(R.array.pref_show_search_bar_sub_title)[0];
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_SEARCH_BAR);
    }

    @Override
    public void setActivated(Context context, boolean activated) {
        SettingsHelper.get(context).setIntValue(
                SettingType.KEY_SEARCH_BAR, activated ? 1 : 0);
    }

    @Override
    public String getKey() {
        return KEY;
    }
}
