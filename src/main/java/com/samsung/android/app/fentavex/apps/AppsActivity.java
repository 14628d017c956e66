/*
 * Activity for the apps settings screen: onCreate runs the base setup, then inflates
 * activity_apps.
 */
package com.samsung.android.app.fentavex.apps;

import android.os.Bundle;

import com.samsung.android.app.fentavex.R;

import app.fentavex.ui.SettingsActivityBase;

public class AppsActivity extends SettingsActivityBase {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_apps);
    }
}
