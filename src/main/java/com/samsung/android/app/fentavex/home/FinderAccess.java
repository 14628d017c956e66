/*
 * Keeps the launcher's finder plugin in step with the settings provider. onCreate stores the
 * plugin context, registers a SettingsChangeObserver on the provider URI and writes the finder
 * enable preference as false. setup then records whether the launcher made the plugin active,
 * writes that flag, stores the listener and runs a first refresh. refreshFinderState reads the
 * enabled flag and a screen bitmask and tells the listener only when either one changed.
 * onExpandPanelSettingChanged writes the panel preference and, once a listener exists, clears bit
 * 2 from the mask when the panel is turned on. Every provider call uses context, so onCreate must
 * run first.
 */
package com.samsung.android.app.fentavex.home;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.finderaccess.FinderAccessPlugin;

import java.util.function.BiConsumer;

import app.fentavex.ui.SettingsChangeObserver;

@Requires(target = FinderAccessPlugin.class, version = 1)
public class FinderAccess implements FinderAccessPlugin {

    /**
     * Built at construction, before onCreate; a Handler made with no Looper argument binds to the
     * constructing thread's Looper.
     */
    public final SettingsChangeObserver contentObserver =
            new SettingsChangeObserver(this, new Handler(), 3);

    public Context context;
    public Handler handler;
    public boolean active;
    public BiConsumer<Boolean, Integer> stateListener;
    /**
     * Last state sent to the listener, kept so refreshFinderState can tell a change.
     */
    public boolean finderEnabled;
    public int screenFlags;

    @Override
    public final void onCreate(Context viewerContext, Context pluginContext) {
        Log.i("FinderAccess", "onCreate");
        handler = new Handler(viewerContext.getMainLooper());
        context = pluginContext;
        // Descendant notification is on, so changes to any URI below settingUri reach the
        // observer.
        pluginContext.getContentResolver().registerContentObserver(
                FentavexProvider.settingUri, true, contentObserver);
        // The enable preference stays false until setup reports the launcher's active flag.
        updateEnablePreference("pref_key_finder_enable", false);
    }

    @Override
    public final void onDestroy() {
        Log.i("FinderAccess", "onDestroy");
        // Pairs with the registration in onCreate.
        context.getContentResolver().unregisterContentObserver(contentObserver);
    }

    @Override
    public final void onLoadFail(Context viewerContext) {
        Log.i("FinderAccess", "onLoadFail");
        Bundle pleaseDisable = new Bundle();
        pleaseDisable.putBoolean("pref_key_finder_enable", false);
        viewerContext.getContentResolver().call(FentavexProvider.settingUri,
                "change_finderacess_menu", "pref_key_finder_enable",
                pleaseDisable);
    }

    @Override
    public final void setup(BiConsumer<Boolean, Integer> stateListener, boolean active) {
        Log.i("FinderAccess", "setup "+active);
        // Both active and the listener must be set before the refresh, because it returns early
        // while inactive and calls the listener without a null check.
        this.active = active;
        updateEnablePreference("pref_key_finder_enable", active);
        this.stateListener = stateListener;
        refreshFinderState();
    }

    @Override
    public final void onExpandPanelSettingChanged(boolean enable) {
        updateEnablePreference("pref_key_finder_panel_enable", enable);
        // the panel takes over screen flag 2
        if (stateListener != null && enable && (screenFlags & 2) != 0) {
            // With screenFlags 3, enabling the panel leaves 1 and the listener gets the new mask;
            // nothing is sent before setup stores a listener.
            screenFlags &= ~2;
            stateListener.accept(finderEnabled, screenFlags);
        }
    }

    public final void refreshFinderState() {
        // While inactive, nothing is read and the listener is not called.
        if (!active) {
            return;
        }

        boolean oldFinderEnabled = finderEnabled;
        int oldScreenFlags = screenFlags;
        Bundle settings = context.getContentResolver()
                .call(FentavexProvider.settingUri,
                        "get_preference_value",
                        "pref_key_finder_screen", null);

        String action;
        // A null bundle keeps the old values, so no notification follows.
        if (settings == null) {
            action = "bundle is null";
        } else {
            finderEnabled = settings.getBoolean("setting_enabled", false) && active;
            screenFlags = settings.getInt("pref_key_finder_screen", 0);
            action = "enabled: " + finderEnabled + " screens: " + screenFlags;
        }

        Log.i("FinderAccess", action);
        // A read returning the same flag and mask as before, say true and 5, sends nothing; any
        // difference sends both current values.
        if (oldFinderEnabled != finderEnabled || oldScreenFlags != screenFlags) {
            stateListener.accept(finderEnabled, screenFlags);
        }
    }

    /**
     * The key serves as the method, the arg and the bundle key, for example
     * pref_key_finder_panel_enable.
     */
    public final void updateEnablePreference(String key, boolean enable) {
        Log.i("FinderAccess", "updateEnablePreference "+ key + " enabled " + enable + " screen " + screenFlags);
        Bundle grid = new Bundle();
        grid.putBoolean(key, enable);
        context.getContentResolver().call(FentavexProvider.settingUri, key, key, grid);
    }
}
