/*
 * Settings screen for folder options that shows the folder layout and opens the popup folder
 * settings once the permission it asked for is granted.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;

import com.samsung.android.app.fentavex.R;

import app.fentavex.ui.SettingsActivityBase;

public class FolderActivity extends SettingsActivityBase {
    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_folder);
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only the first entry of grantResults is checked, and an empty array counts as denied.
        boolean allGranted = false;
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            allGranted = true;
        }
        // request code 1 is used when asking for the popup folder permission
        if (requestCode == 1 && allGranted) {
            // Reached only for request code 1 with the first permission granted; any other result
            // does nothing.
            startActivity(new Intent(this, PopupFolderSettingActivity.class));
        }
    }
}
