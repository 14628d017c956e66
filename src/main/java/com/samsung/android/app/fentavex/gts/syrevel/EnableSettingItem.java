/*
 * Provides the feature's global on/off item, reading and writing one integer through
 * SettingsHelper, with a subtitle that follows the enabled argument.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

/**
 * Item keyed "SyreVelGlobal" but backed by KEY_TOGGLE_PLUGIN, stored as 1 or 0.
 */
public class EnableSettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "SyreVelGlobal";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.syrevel);
    }

    /**
     * Picks the connection-on string when enabled is true and the connection-off string otherwise,
     * so the subtitle tracks the state passed in rather than reading the setting itself.
     */
    @Override
    public String getSubTitle(Context context, boolean enabled) {
        return context.getString(enabled ? R.string.toggle_plugin_connection_on :
                R.string.toggle_plugin_connection_off);
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_TOGGLE_PLUGIN);
    }

    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_TOGGLE_PLUGIN, value ? 1 : 0);
    }
}
