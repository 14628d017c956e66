/*
 * Launcher plugin for apps-page looping, declared against version 2 of AppsPageLoopingPlugin. Its
 * enabled state comes from a get_preference_value call to FentavexProvider for
 * pref_key_apps_page_looping. Lifecycle and setup calls go straight to ChangerContextHolder.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.apptray.AppsPageLoopingPlugin;

import java.util.function.Consumer;

import app.fentavex.ui.ChangerContextHolder;

@Requires(target = AppsPageLoopingPlugin.class, version = 2)
public class AppsPageLooping extends ChangerContextHolder implements AppsPageLoopingPlugin {

    public AppsPageLooping() {
        super(0);
    }

    @Override
    public final boolean isPluginEnabled() {
        Context ctx = (Context) context;
        Bundle res = ctx.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value",
                "pref_key_apps_page_looping",
                null);

        // No result from the provider means the plugin is disabled.
        if (res == null) return false;

        boolean settingEnabled = res.getBoolean("setting_enabled", false);
        boolean prefEnabled = res.getBoolean("pref_key_apps_page_looping", false);
        // Looping is on only when both the master setting_enabled flag and the feature's own flag
        // are true. A missing key counts as false.
        boolean enable = settingEnabled && prefEnabled;

        Log.e("AppsPageLooping", "pluginEnabled[" + enable + "] in [" + settingEnabled + "," + prefEnabled + "]");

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
    public final void setup(Consumer c) {
        super.setup(c);
    }
}
