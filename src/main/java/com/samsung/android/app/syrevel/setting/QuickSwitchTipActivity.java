/*
 * Shows a quick switch tip screen. Its switch bar reflects the stored quick switch setting, where
 * 1 means on, and toggles go to a shared switch listener built with mode 4. When the layout has
 * the navigation button, that button gets a click listener with the same mode.
 */
package com.samsung.android.app.syrevel.setting;

import android.os.Bundle;
import android.widget.Button;

import androidx.appcompat.widget.SeslSwitchBar;

import app.fentavex.ui.SettingsActivityBase;

import com.samsung.android.app.fentavex.R;

import app.syrevel.layout.SettingKey;

import listeners.ActionClickListener;
import listeners.SwitchChangeListener;

import settings.TaskChangerSettings;

public class QuickSwitchTipActivity extends SettingsActivityBase {

    public static final int STABLE = 0;
    public final SwitchChangeListener switchChangeListener = new SwitchChangeListener(this, 4);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_switch_tip_activity);
        SeslSwitchBar switchBar = findViewById(R.id.quick_switch_switch_bar);
        switchBar.a(switchChangeListener);
        switchBar.setChecked(TaskChangerSettings.getInstance(this).getInt(SettingKey.KEY_QUICK_SWITCH) == 1);

        Button button = findViewById(R.id.search_navigation_type);
        // The button is optional in the layout, so a missing one just ends setup after the switch.
        if (button == null) {
            return;
        }
        button.setOnClickListener(new ActionClickListener(this, 4));
    }
}
