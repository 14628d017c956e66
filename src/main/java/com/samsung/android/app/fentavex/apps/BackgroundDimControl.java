/*
 * Launcher plugin that supplies the apps-screen background dim settings. isPluginEnabled checks
 * the master and feature flags. getDimColorFromHomeUp and getDimTransparencyFromHomeUp each make
 * their own apps_background_dim_setting call and read one value from the returned bundle. Each
 * falls back to a fixed value when the call fails.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.apptray.BackgroundDimControlPlugin;

import java.util.function.Consumer;

import app.fentavex.ui.ChangerContextHolder;

/**
 * Plugin for dimming the apps background. It requires interface version 2 and reads every value
 * through FentavexProvider.
 */
@Requires(target = BackgroundDimControlPlugin.class, version = 2)
public class BackgroundDimControl extends ChangerContextHolder  implements BackgroundDimControlPlugin {
    public final String logTag;

    public BackgroundDimControl() {
        super(0);
        logTag = "BackgroundDimControl";
    }

    @Override
    public final boolean isPluginEnabled() {
        Context ctx = (Context) context;
        // Without a context, no provider call is made and the plugin reports disabled.
        if (ctx == null) {
            return false;
        }

        Bundle res = ctx.getContentResolver().call(FentavexProvider.settingUri,
                "get_preference_value",
                "pref_key_background_dim_control",
                null);

        if (res == null) {
            Log.i(logTag, "getEnabledSetting is null");
            return false;
        }

        boolean settingEnabled = res.getBoolean("setting_enabled", false);
        boolean prefEnabled = res.getBoolean("pref_key_background_dim_control", false);
        // Both flags must be true. An absent key reads as false.
        boolean enable = settingEnabled && prefEnabled;

        Log.e(logTag, "pluginEnabled[" + enable + "] in [" + settingEnabled + "," + prefEnabled + "]");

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

    @Override
    public final int getDimColorFromHomeUp() {
        try {
            Context ctx = (Context) context;
            Bundle res = ctx.getContentResolver().call(FentavexProvider.settingUri,
                    "get_preference_value",
                    "apps_background_dim_setting",
                    null);
            // A missing color key gives the default -16777216. A null result throws
            // NullPointerException inside the try, and the catch returns the same value, so this
            // method never throws outward.
            int color = res.getInt("apps_background_dim_color", -16777216);
            Log.i(logTag, "getDimColorFromHomeUp: color=" + Integer.toHexString(color));
            return color;
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(logTag, "getDimColorFromHomeUp: " + e.getMessage());
            return -16777216;
        }
    }

    @Override
    public final int getDimTransparencyFromHomeUp() {
        try {
            Context ctx = (Context) context;
            Bundle res = ctx.getContentResolver().call(FentavexProvider.settingUri,
                    "get_preference_value",
                    "apps_background_dim_setting",
                    null);
            // A missing key gives 30, but a null result or an IllegalArgumentException reaches the
            // catch, which returns 0. The two fallbacks differ.
            int transparency = res.getInt("apps_background_dim_transparency", 30);

            Log.i(logTag, "getDimTransparencyFromHomeUp: transparency=" + transparency);
            return transparency;
        } catch (IllegalArgumentException | NullPointerException e) {
            Log.e(logTag, "getDimTransparencyFromHomeUp: " + e.getMessage());
            return 0;
        }
    }
}
