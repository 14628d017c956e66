/*
 * Backs the circular list on/off item with KEY_CIRCULAR_LIST and makes the item available only
 * under one value of KEY_LAYOUT_TYPE, so the toggle depends on the layout setting.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class CircularListSettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "CircularList";
    }

    /**
     * Returns true only when the layout type is 3, the value LayoutTypeSettingItem labels with the
     * vertical_list string; for 0, 1, 2 or 4 the item is not enabled.
     */
    @Override
    public boolean isEnabled(Context context) {
        int layoutType = SettingsHelper.get(context).getIntValue(SettingType.KEY_LAYOUT_TYPE);
        return layoutType == 3;
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_circular_list_title);
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_CIRCULAR_LIST);
    }

    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_CIRCULAR_LIST, value ? 1 : 0);
    }
}
