/*
 * Connects the launcher's expandable hotseat plugin to the settings provider. refreshState reads
 * the stored hotseat count and enabled flag, getHotseastCount returns the count last read, and
 * setCurrentHotseatCount writes a clamped count back. The setup, onCreate and onDestroy overrides
 * only defer to ChangerContextHolder.
 */
package com.samsung.android.app.fentavex.home;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.home.ExpandableHotseat;

import java.util.function.Consumer;

import app.fentavex.ui.ChangerContextHolder;
import app.fentavex.ui.DeviceUtil;

@Requires(target = ExpandableHotseat.class, version = 2)
public class ExpandableHotseatSetting extends ChangerContextHolder implements ExpandableHotseat {
    public int savedHotseatCount;
    public int hotseatCount;

    public ExpandableHotseatSetting() {
        super(0);
    }

    @Override
    public final boolean refreshState() {
        Context context = (Context) pluginContext;
        Bundle result = context.getContentResolver()
                .call(FentavexProvider.settingUri,
                        "get_preference_value",
                        "pref_key_expandable_hotseat", null);
        // No bundle reports disabled and keeps the old count.
        if (result == null) {
            return false;
        }

        boolean settingEnabled = result.getBoolean("setting_enabled", false);
        // Tablets always report disabled, whatever the stored flag says.
        boolean onDeviceSupported = DeviceUtil.isTablet((Context) pluginContext) == false;
        boolean pluginEnabled = settingEnabled && onDeviceSupported;
        // The count is read even when the plugin is disabled. A missing key keeps the previous
        // saved count, which is zero before any read or write.
        savedHotseatCount = hotseatCount = result.getInt("hotseat_count", savedHotseatCount);
        Log.e("ExpandableHotseatSetting", "pluginEnabled["+pluginEnabled+"] in [ "+settingEnabled+"," +onDeviceSupported+"] "+hotseatCount);
        return pluginEnabled;
    }

    @Override
    public final void setup(Consumer<Boolean> stateListener) {
        super.setup(stateListener);
    }

    @Override
    public final void setCurrentHotseatCount(int count) {
        // Counts below the device column count are raised to it; with 4 columns, a request for 3
        // stores 4.
        int minCount = DeviceUtil.getColumnCount((Context) pluginContext);
        if (count < minCount) {
            Log.i("ExpandableHotseatSetting", "setCurrentHotseatCount: Hotseat count("+count+") is wrong. Adjust hotseat count to "+minCount);
            count = minCount;
        }
        // Only the saved count changes; getHotseastCount returns the old value until refreshState
        // reads the stored one back.
        savedHotseatCount = count;

        Context context = (Context) pluginContext;
        Bundle pleaseDisable = new Bundle();
        // The bundle carries only the count, under the key refreshState reads.
        pleaseDisable.putInt("hotseat_count", savedHotseatCount);
        context.getContentResolver().call(FentavexProvider.settingUri,
                "pref_key_expandable_hotseat", null,
                pleaseDisable);
    }

    @Override
    public final int getHotseastCount() {
        return hotseatCount;
    }

    @Override
    public final void onCreate(Context context, Context pluginContext) {
        super.onCreate(context, pluginContext);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }
}
