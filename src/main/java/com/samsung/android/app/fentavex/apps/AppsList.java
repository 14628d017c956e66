/*
 * Launcher apps-list plugin that gets its answers from FentavexProvider calls on settingUri.
 * isPluginEnabled combines the provider's master and per-feature flags with a build flag and a
 * tablet check. setup reports that result to the given consumer. setFeatureState pushes a state
 * change back to the provider, and getColumnCount fetches the column count.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.apptray.AppsListPlugin;

import java.util.function.Consumer;

import app.fentavex.ui.ChangerContextHolder;
import app.fentavex.ui.DeviceUtil;

import config.FeatureFlags;

/**
 * Launcher plugin for the apps list. Every value is fetched through FentavexProvider calls, not
 * from local preferences.
 */
public class AppsList extends ChangerContextHolder implements AppsListPlugin {
    public AppsList() {
        super(0);
    }

    @Override
    public final boolean isPluginEnabled() {
        Context ctx = (Context) context;
        Bundle res = ctx.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value",
                "pref_key_apps_list",
                null);

        // A null result from the provider call disables the plugin.
        if (res == null) return false;

        boolean settingEnabled = res.getBoolean("setting_enabled", false);
        boolean prefEnabled = res.getBoolean("pref_key_apps_list", false);
        // Even when both stored flags are true, the plugin stays off if FeatureFlags.IS_DISABLED
        // is set or the device is a tablet.
        boolean featureAvailable = !FeatureFlags.IS_DISABLED && !DeviceUtil.isTablet((Context) context);
        boolean enable = settingEnabled && prefEnabled && featureAvailable;

        Log.e("AppsList", "pluginEnabled["+enable+"] in ["+settingEnabled+","+prefEnabled+","+featureAvailable+"]");

        return enable;
    }

    @Override
    public final void onCreate(Context plc, Context context) {
        super.onCreate(plc, context);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
    }

    @Override
    public final int getFrontColumnCount() {
        return 0;
    }

    @Override
    public final int getPriorityRowCount() {
        return 0;
    }

    @Override
    public final void setFeatureState(boolean enabled) {
        Context ctx = (Context) context;

        Bundle arg = new Bundle();
        arg.putBoolean("appsListState", enabled);
        // Uses appsListState both as the method name and as the bundle key, and passes no arg
        // string.
        ctx.getContentResolver().call(FentavexProvider.settingUri, "appsListState", null, arg);
    }

    @Override
    public final void setup(Consumer consumer) {
        this.consumer = consumer;
        // Reports the enabled state once, at setup time. The consumer is also kept in the field
        // for later use.
        consumer.accept(isPluginEnabled());
    }

    @Override
    public final int getColumnCount() {
        Context ctx = (Context) context;
        Bundle res = ctx.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value",
                "pref_key_apps_list_column_count",
                null);

        // Falls back to 4 columns when the call returns null. A result that lacks the key makes
        // getInt return 0.
        if (res == null) return 4;

        return res.getInt("pref_key_apps_list_column_count");
    }
}
