/*
 * An on/off switch stored as the boolean "backup_layout_card_setting". The supplier group reads
 * the same key as the precondition for its other items, so this switch gates them.
 */
package com.samsung.android.app.fentavex.gts.bnr;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;

public class BnrGlobalSettingItem extends OnOffSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.bnr);
    }

    @Override
    public boolean isActivated(Context context) {
        // Defaults to false, so the switch stays off until it is first written.
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE).getBoolean("backup_layout_card_setting", false);
    }

    @Override
    public void setActivated(Context context, boolean checked) {
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE).edit().putBoolean("backup_layout_card_setting", checked).apply();
    }

    @Override
    public String getSubTitle(Context context, boolean checked) {
        // The subtitle follows the checked argument, not the stored value.
        return context.getString(checked ? R.string.toggle_plugin_connection_on : R.string.toggle_plugin_connection_off);
    }

    @Override
    public String getKey() {
        return "BnrGlobal";
    }
}
