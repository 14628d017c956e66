/*
 * Hosts the layout backup settings screen, with a master switch bar, a settings fragment and a
 * restore list fragment. Its state lives in the app's default shared preferences, and it signals
 * changes by notifying the provider's backup and permission URIs. From onCreate until the end of
 * onResume, isInitializing blocks notifyBackupChanged, so syncing the switch to saved state does
 * not announce a change. A storage permission grant, request code 1, turns the feature on, enables
 * the controls and reloads the backup file list.
 */
package com.samsung.android.app.fentavex.model;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.provider.Settings;
import android.view.MenuItem;

import androidx.appcompat.widget.SeslSwitchBar;
import androidx.fragment.app.BackStackRecord;

import app.backup.BackupRestoreFragment;
import app.backup.BackupSettingFragment;
import app.backup.BackupToggleListener;

import base.BaseActivity;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.FentavexProvider;

import widget.Logger;

public class BackupLayoutActivity extends BaseActivity
{
    public static final int initialCode = 0;
    /**
     * While this is true, notifyBackupChanged returns without notifying. onCreate sets it and
     * onResume clears it.
     */
    public boolean isInitializing = false;
    public BackupRestoreFragment restoreFragment;
    public BackupSettingFragment settingFragment;
    public SharedPreferences prefs;
    public SeslSwitchBar switchBar;
    public final BackupToggleListener switchListener = new BackupToggleListener(this);

    /**
     * The flag is stored under the card setting key, and apply writes it asynchronously.
     */
    public final void saveCardSetting(boolean isWinner) {
        SharedPreferences.Editor editor = this.prefs.edit();
        editor.putBoolean("backup_layout_card_setting", isWinner);
        editor.apply();
    }

    public final void notifyBackupChanged() {
        if ((getContentResolver() == null) || (this.isInitializing)) {
            return;
        }
        getContentResolver().notifyChange(FentavexProvider.backupUri, null);
    }

    @Override
    public final void onCreate(Bundle paramBundle)
    {
        super.onCreate(paramBundle);
        setContentView(R.layout.activity_backup_layout);
        this.isInitializing = true;
        Logger localLogger = getLogger();
        if (localLogger != null)
        {
            localLogger.show();
            localLogger.setHomeAsUpEnabled(true);
            localLogger.setTitle(getTitle());
        }
        this.prefs = getSharedPreferences("com.samsung.android.app.fentavex_preferences", 0);
        this.switchBar = ((SeslSwitchBar)findViewById(R.id.switch_bar));
        // The switch listener receives this activity, so its handling runs against the fields set
        // up here.
        this.switchBar.a(this.switchListener);
        this.settingFragment = new BackupSettingFragment();
        this.restoreFragment = new BackupRestoreFragment();
        // Operation 2 replaces the container's content
        BackStackRecord localFragmentTransaction = new BackStackRecord(fragmentManager());
        localFragmentTransaction.doAddOp(R.id.backup_layout_setting, this.settingFragment,
                null, 2);
        localFragmentTransaction.commitInternal(false);
        localFragmentTransaction = new BackStackRecord(fragmentManager());
        localFragmentTransaction.doAddOp(R.id.backup_layout_restore, this.restoreFragment,
                null, 2);
        localFragmentTransaction.commitInternal(false);
    }

    @Override
    public final boolean onOptionsItemSelected(MenuItem paramMenuItem) {
        if (paramMenuItem.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return false;
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode,
                                                 String[] permissions, int[] grantResults) {
        // A grant result of 0 means PERMISSION_GRANTED. An empty result array, which comes from a
        // cancelled request, is treated like a denial.
        if (requestCode == 1) {
            if ((grantResults.length > 0) && (grantResults[0] == 0)) {
                saveCardSetting(true);
                this.settingFragment.setControlsEnabled(true);
                BackupRestoreFragment localBackupRestoreFragment = this.restoreFragment;
                // The restore list is rebuilt from the backup files now that access is granted,
                // and the adapter is told to redraw.
                localBackupRestoreFragment.adapter.items = localBackupRestoreFragment.getBackupFiles();
                localBackupRestoreFragment.adapter.notifyDataSetChanged();
                this.restoreFragment.setEditMode(true);
                // A backup change is announced only when the saved "permissionResult" flag is set,
                // whereas the permission URI is notified on every grant.
                if (this.prefs.getBoolean("permissionResult", false)) {
                    notifyBackupChanged();
                }
                getContentResolver().notifyChange(FentavexProvider.permissionUri, null);
            } else {
                this.switchBar.setChecked(false);
            }
        }
    }

    @Override
    public final void onResume() {
        onBaseResume();
        boolean isBoolean = false;
        // The value defaults to off when the key was never saved.
        if (this.prefs.contains("backup_layout_card_setting")) {
            isBoolean = this.prefs.getBoolean("backup_layout_card_setting", false);
        }
        // When the system setting "minimal_battery_use" is 1, the feature appears off here even if
        // it was saved on, but the saved preference itself is not changed.
        if ((isBoolean) && (Settings.System.getInt(getApplicationContext().getContentResolver(),
                "minimal_battery_use", 0) == 1)) {
            isBoolean = false;
        }
        if (isBoolean) {
            getContentResolver().notifyChange(FentavexProvider.permissionUri, null);
        }
        // These updates run while isInitializing is still true, so any notifyBackupChanged they
        // trigger is ignored. Clearing the flag afterwards lets only later user changes be
        // announced.
        this.switchBar.setChecked(isBoolean);
        this.settingFragment.setControlsEnabled(isBoolean);
        this.restoreFragment.setEditMode(isBoolean);
        this.isInitializing = false;
    }
}
