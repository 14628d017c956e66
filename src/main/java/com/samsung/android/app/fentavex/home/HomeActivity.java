/*
 * Hosts the home settings layout and, when a storage permission prompt comes back granted, opens
 * the screen that prompt was for.
 */
package com.samsung.android.app.fentavex.home;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.apps.BackgroundDimControlActivity;

import app.fentavex.ui.SettingsActivityBase;

public class HomeActivity extends SettingsActivityBase {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home);
    }

    @Override
    public final void onRequestPermissionsResult(
            int requestCode, String[] permissions, int[] grantResults) {
        // An empty result, as when the request is cancelled, counts as denied.
        boolean granted = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
        Intent intent;
        // 1: blur setting, 2: background dim control
        if (requestCode == 1) {
            // Code 1 comes from the blur preference and code 2 from background dim control in
            // HomeFragment; a denial opens nothing, and other codes are ignored.
            if (!granted) {
                return;
            }
            intent = new Intent(this, BlurSettingPreviewActivity.class);
            startActivity(intent);
        } else if (requestCode == 2) {
            if (!granted) {
                return;
            }
            intent = new Intent(this, BackgroundDimControlActivity.class);
            startActivity(intent);
        }
    }
}
