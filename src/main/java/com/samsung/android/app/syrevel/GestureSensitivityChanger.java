/*
 * Exposes a gesture sensitivity value to a launcher recents plugin host, reading it from the
 * shared task changer settings. onCreate loads the settings and registers for three keys, and
 * onDestroy unregisters and releases them, so the two calls come in pairs. isPluginEnabled
 * combines a preference held by the provider with two local settings. onSettingChanged asks the
 * host to re-query through notifyChanged for certain keys.
 */
package com.samsung.android.app.syrevel;

import android.content.Context;
import android.os.BaseBundle;
import android.util.Log;

import app.fentavex.ui.ChangerContextHolder;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.recents.GestureSensitivityPlugin;

import app.syrevel.layout.SettingKey;
import app.syrevel.layout.SettingTypeCallback;

import settings.TaskChangerSettings;

@Requires(target = GestureSensitivityPlugin.class, version = 2)
public class GestureSensitivityChanger extends ChangerContextHolder
        implements GestureSensitivityPlugin, SettingTypeCallback {

    public GestureSensitivityChanger() {
        super(0);
    }

    @Override
    public final boolean isPluginEnabled() {
        // pluginContext must already be set by onCreate; unlike getGestureSensitivity, this method
        // does no null check.
        Context context = (Context) pluginContext;
        final String key = "pref_key_task_changer";
        BaseBundle pref = context.getContentResolver().call(FentavexProvider.settingUri, "get_preference_value", key, null);
        // A missing bundle from the provider reads as disabled rather than failing.
        if (pref == null) {
            return false;
        }

        boolean enabled = pref.getBoolean("setting_enabled", false);
        boolean toggle = TaskChangerSettings.getInstance(context).getBoolean(SettingKey.KEY_TOGGLE_PLUGIN);
        // Only a stored value of 1 counts as on; any other int counts as off.
        boolean sensitivity =
                TaskChangerSettings.getInstance(context).getInt(SettingKey.KEY_GESTURE_SENSITIVITY_SETTING) == 1;
        // All three must hold. For example, provider enabled and toggle on but a sensitivity
        // setting of 0 gives false.
        boolean result = enabled && toggle && sensitivity;
        Log.e("GestureSensitivityChanger", "pluginEnabled[" + result + "] in [" + enabled + "," + toggle + "," + sensitivity + "]");
        return result;
    }

    @Override
    public final void onSettingChanged(SettingKey settingType) {
        int ordinal = settingType.ordinal();
        // Only these ordinals lead to notifyChanged; a change to any other key is ignored.
        if (ordinal == 0 || ordinal == 11 || ordinal == 12) {
            notifyChanged();
        }
    }

    @Override
    public final int getGestureSensitivity() {
        // Reports zero when no context has been set.
        if (pluginContext == null) {
            return 0;
        }
        int percent = TaskChangerSettings.getInstance((Context) pluginContext).getInt(SettingKey.KEY_GESTURE_SENSITIVITY);
        // Scales the maximum size by the stored percent, so a max of 60 px at 50 percent gives
        // 60*50/100 = 30. Multiplying before dividing keeps the precision that an integer
        // percent/100 would lose.
        return ((Context) pluginContext).getResources().getDimensionPixelSize(R.dimen.gesture_sensitivity_max_size) * percent / 100;
    }

    @Override
    public final void onCreate(Context hostContext, Context context) {
        super.onCreate(hostContext, context);
        // Settings are loaded before the listener is added, so callbacks see loaded values.
        TaskChangerSettings.getInstance((Context) pluginContext).load();
        TaskChangerSettings.getInstance((Context) pluginContext)
                .addListener(this, SettingKey.KEY_TOGGLE_PLUGIN, SettingKey.KEY_GESTURE_SENSITIVITY_SETTING, SettingKey.KEY_GESTURE_SENSITIVITY);
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        TaskChangerSettings.getInstance((Context) pluginContext).removeListener(this);
        TaskChangerSettings.getInstance((Context) pluginContext).release();
    }
}
