/*
 * Reports to the launcher whether app icon labels should be shown, using a setting read from the
 * app's settings provider. The launcher calls onCreate to store its context and register a
 * settings observer, and then calls setUpLabelSettingCallback, which pushes the current value into
 * the launcher's consumer at once.
 */
package com.samsung.android.app.fentavex.icon;

import android.content.Context;
import android.os.BaseBundle;
import android.os.Handler;
import android.util.Log;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.icon.IconSettingProviderPlugin;

import java.util.function.Consumer;

import app.fentavex.ui.SettingsChangeObserver;

@Requires(target = IconSettingProviderPlugin.class, version = 2)
public class IconSetting implements IconSettingProviderPlugin{

    private static final String TAG = "IconSetting";
    public final SettingsChangeObserver settingsObserver = new SettingsChangeObserver(this, new Handler(), 5);

    public Context context;
    public Handler handler;
    public Consumer callback;

    /**
     * A missing bundle means disabled. A missing label key counts as shown, while a missing global
     * switch counts as off, so both keys must be true for labels to be enabled.
     */
    public final boolean isLabelEnabled() {
        final BaseBundle result = context.getContentResolver()
                .call(FentavexProvider.settingUri,
                        "get_preference_value",
                        "pref_key_icon_label", null);

        if (result == null) {
            Log.i(TAG, "bundle is null");
            return false;
        }

        final boolean isEnabled = result.getBoolean("setting_enabled", false);
        final boolean isSelected = result.getBoolean("pref_key_icon_label", true);

        boolean pluginEnabled = isEnabled && isSelected;
        Log.e(TAG, "pluginEnabled[" + pluginEnabled + "] in [" + isEnabled + "," + isSelected + "]");
        return pluginEnabled;

    }

    @Override
    public final void onCreate(Context pluginContext, Context launcherContext) {
        Log.i(TAG, "onCreate");
        // This handler is bound to the plugin's main looper, while the observer uses its own
        // Handler created at construction.
        handler = new Handler(pluginContext.getMainLooper());
        context = launcherContext;
        context.getContentResolver().registerContentObserver(
                FentavexProvider.settingUri, true, settingsObserver);
    }

    @Override
    public final void onDestroy() {
        Log.i(TAG, "onDestroy");
        context.getContentResolver().unregisterContentObserver(settingsObserver);
    }

    @Override
    public final void setUpLabelSettingCallback(Consumer callback) {
        Log.i(TAG, "setUpLabelSettingCallback");
        this.callback = callback;
        // The result depends on context from onCreate, so this must run after it. The callback is
        // also kept for later updates.
        this.callback.accept(this.isLabelEnabled());
    }
}
