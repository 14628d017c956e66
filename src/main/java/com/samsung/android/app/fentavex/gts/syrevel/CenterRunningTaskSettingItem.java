/*
 * Maps the center-running-task option onto an on/off item whose state lives only in
 * KEY_CENTER_RUNNING_TASK, read and written through SettingsHelper on each call.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.OnOffSettingItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;

public class CenterRunningTaskSettingItem extends OnOffSettingItem {
    @Override
    public String getKey() {
        return "CenterRunningTask";
    }

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.pref_center_running_task_title);
    }

    @Override
    public boolean isActivated(Context context) {
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_CENTER_RUNNING_TASK);
    }

    /**
     * Stores true as 1 and false as 0; nothing is cached here, so the next isActivated call reads
     * the new value.
     */
    @Override
    public void setActivated(Context context, boolean value) {
        SettingsHelper.get(context).setIntValue(SettingType.KEY_CENTER_RUNNING_TASK,
                value ? 1 : 0);
    }
}
