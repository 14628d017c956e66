/*
 * Supplies the recents task layout type and an options object to a launcher plugin host, reading
 * from the shared task changer settings. The plugin counts as enabled only when the provider
 * preference and the local toggle are both true. onCreate loads the settings and listens on six
 * keys. onSettingChanged forwards matching changes through notifyChanged so the host re-reads
 * getType and the options, and onDestroy undoes the registration.
 */
package com.samsung.android.app.syrevel;

import android.content.Context;
import android.os.BaseBundle;
import android.util.Log;

import app.fentavex.ui.ChangerContextHolder;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.recents.TaskLayoutChangerPlugin;

import app.syrevel.layout.SettingKey;
import app.syrevel.layout.SettingTypeCallback;

import screen.SyreVelOptions;

import settings.TaskChangerSettings;

@Requires(target = TaskLayoutChangerPlugin.class, version = 2)
public class TaskLayoutChanger extends ChangerContextHolder implements TaskLayoutChangerPlugin, SettingTypeCallback {

    /**
     * Built once per instance with this changer passed in; getOption returns this same object on
     * every call.
     */
    public final SyreVelOptions option = new SyreVelOptions(this);

    public TaskLayoutChanger() {
        super(0);
    }

    @Override
    public final boolean isPluginEnabled() {
        Context context = (Context) pluginContext;
        final String key = "pref_key_task_changer";
        BaseBundle pref = context.getContentResolver().call(FentavexProvider.settingUri, "get_preference_value", key, null);
        // No bundle from the provider means disabled.
        if (pref == null) {
            return false;
        }

        boolean enabled = pref.getBoolean("setting_enabled", false);
        boolean toggle = TaskChangerSettings.getInstance(context).getBoolean(SettingKey.KEY_TOGGLE_PLUGIN);
        // Unlike the gesture changer, no sensitivity setting takes part in this check.
        boolean result = enabled && toggle;
        Log.e("TaskLayoutChanger", "pluginEnabled[" + result + "] " + "in [" + enabled + "," + toggle + "]");
        return result;
    }

    @Override
    public final void onSettingChanged(SettingKey settingType) {
        int ordinal = settingType.ordinal();
        // Only these six ordinals trigger notifyChanged; all others are dropped.
        if (ordinal == 0 || ordinal == 1 || ordinal == 2 || ordinal == 6 || ordinal == 7 || ordinal == 13) {
            notifyChanged();
        }
    }

    @Override
    public final PluginOption getOption() {
        return option;
    }

    @Override
    public final int getType() {
        // Returns the stored layout type straight from settings, with no range check.
        return TaskChangerSettings.getInstance((Context) pluginContext).getInt(SettingKey.KEY_LAYOUT_TYPE);
    }

    @Override
    public final void onCreate(Context hostContext, Context context) {
        super.onCreate(hostContext, context);
        // Loads first so the values are ready before any change callback arrives.
        TaskChangerSettings.getInstance((Context) pluginContext).load();
        TaskChangerSettings.getInstance((Context) pluginContext)
                .addListener(this, SettingKey.KEY_TOGGLE_PLUGIN
                        , SettingKey.KEY_LAYOUT_TYPE
                        , SettingKey.KEY_MINI_MODE
                        , SettingKey.KEY_GESTURE_OVERLAY_WINDOW_EXPANDED
                        , SettingKey.KEY_APP_LABEL
                        , SettingKey.KEY_SEARCH_BAR);
    }

    @Override
    public final void onDestroy() {
        // Skips all teardown, including super.onDestroy, when no context was ever set, since the
        // settings lookup needs one.
        if (pluginContext == null) {
            return;
        }

        super.onDestroy();
        TaskChangerSettings.getInstance((Context) pluginContext).removeListener(this);
        TaskChangerSettings.getInstance((Context) pluginContext).release();
    }
}
