/*
 * Keeps a one-bit feature flag for the launcher's home screen in a static field shared by every
 * instance. onCreate must run first: it stores the plugin context and seeds the flag from the
 * saved preference. getFeatures then sends the full requested mask to the settings provider, keeps
 * only its lowest bit and returns that bit. onDestroy clears the context, so getFeatures throws
 * NullPointerException after it.
 */
package com.samsung.android.app.fentavex.common.feature;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.feature.HomeUpFeaturePlugin;

@Requires(target = HomeUpFeaturePlugin.class, version = 1)
public class HomeUpFeatureStore implements HomeUpFeaturePlugin {
    /**
     * Holds only 0 or 1, because every writer masks with 1.
     */
    public static int sSupportedFeatures = 0;
    public Context mContext;

    public HomeUpFeatureStore() {
    }

    @Override
    public final int getFeatures(int pendingFeature) {
        // Only bit 0 is kept: a pendingFeature of 5 (binary 101) gives 1, and 6 (binary 110) gives
        // 0.
        sSupportedFeatures = 1 & pendingFeature;
        Bundle bundle = new Bundle();
        // The unmasked value is what goes to the provider, so other bits are still sent on even
        // though this class ignores them.
        bundle.putInt("homescreen_feature", pendingFeature);
        this.mContext.getContentResolver().call(FentavexProvider.settingUri, "pref_homescreen_feature", null, bundle);
        Log.i("HomeUpFeatureStore", "getFeatures sSupportFeatures = " + sSupportedFeatures);
        return sSupportedFeatures;
    }

    @Override
    public final void onCreate(Context applicationContext, Context pluginContext) {
        this.mContext = pluginContext;
        SharedPreferences prefs = this.mContext.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        int features = prefs.getInt("pref_homescreen_feature", 0);
        Log.i("HomeUpFeatureStore", "onCreate features = " + features);
        updateFeatures(features);
    }

    /**
     * Static, so it can refresh the shared flag without an instance or a context.
     */
    public static void updateFeatures(int sep) {
        sSupportedFeatures = sep & 1;
        Log.i("HomeUpFeatureStore", "updateFeatures sSupportFeatures - " + sSupportedFeatures);
    }

    @Override
    public final void onDestroy() {
        Log.i("HomeUpFeatureStore", "onDestroy");
        this.mContext = null;
    }
}
