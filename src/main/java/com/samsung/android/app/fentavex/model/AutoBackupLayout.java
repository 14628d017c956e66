/*
 * Bridges the launcher's layout backup plugin interface and the app's provider, in both
 * directions. Launcher events such as backup finished, restore finished, permission result and
 * winner state become provider calls with the "activity_operate" method or setting-specific
 * methods. Three BackupLayoutObserver instances, each with its own code, watch the permission,
 * backup and restore URIs for the reverse direction. onCreate must run first, because every call
 * path uses the launcher context it stores, and setup keeps the three launcher callbacks only
 * through weak references.
 */
package com.samsung.android.app.fentavex.model;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import app.backup.BackupLayoutObserver;

import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.sec.android.app.launcher.plugins.annotations.Requires;
import com.sec.android.app.launcher.plugins.model.BackupLayout;

import java.lang.ref.WeakReference;
import java.util.function.Consumer;

import app.fentavex.ui.LauncherVersionUtil;

/**
 * Forwards launcher backup, restore and permission events to FentavexProvider. It observes the
 * permission, backup and restore URIs for changes coming back.
 */
@Requires(target = BackupLayout.class, version = 2)
public class AutoBackupLayout implements com.sec.android.app.launcher.plugins.model.BackupLayout
{

    public WeakReference backupCallback;
    public Context context;
    public WeakReference permissionCallback;
    public WeakReference restoreCallback;
    /**
     * The int arguments 0, 1 and 2 tell the observers apart. They are registered in onCreate on
     * the permission, backup and restore URIs, in that order.
     */
    public final BackupLayoutObserver winnerObserver =
            new BackupLayoutObserver(this, new Handler(), 0);
    public final BackupLayoutObserver cardSettingObserver =
            new BackupLayoutObserver(this, new Handler(), 1);
    public final BackupLayoutObserver restoreObserver =
            new BackupLayoutObserver(this, new Handler(), 2);

    @Override
    public final void backupComplete()
    {
        if ((this.context == null) || (this.context.getContentResolver() == null)) {
            Log.w("AutoBackupLayout", "plugin or contentResolver is null");
            return;
        }
        // Each failure is logged by type and swallowed, so a missing provider or denied access
        // never reaches the launcher.
        Exception paramExecutionContext = null;
        try
        {
            this.context.getContentResolver()
                    .call(FentavexProvider.backupUri,
                            "activity_operate",
                            "backupComplete", null);
            return;
        }
        catch (IllegalArgumentException localIllegalArgumentException)
        {
            paramExecutionContext = localIllegalArgumentException;
            Log.e("AutoBackupLayout", "LauncherProvider not valid", paramExecutionContext);
            return;
        }
        catch (SecurityException localSecurityException)
        {
            paramExecutionContext = localSecurityException;
            Log.e("AutoBackupLayout", "Permission to launcher not valid", paramExecutionContext);
            return;
        }
        catch (Exception localException)
        {
            paramExecutionContext = localException;
            Log.e("AutoBackupLayout", "Exception while approaching launcher app", paramExecutionContext);
        }
    }

    @Override
    public final void onCreate(Context pluginContext, Context launcherContext)
    {
        Log.i("AutoBackupLayout", "onCreate");
        this.context = launcherContext;
        this.context.getContentResolver()
                .registerContentObserver(FentavexProvider.permissionUri,
                        true, this.winnerObserver);
        this.context.getContentResolver()
                .registerContentObserver(FentavexProvider.backupUri,
                        true, this.cardSettingObserver);
        this.context.getContentResolver()
                .registerContentObserver(FentavexProvider.restoreUri,
                        true, this.restoreObserver);
    }

    @Override
    public final void onDestroy()
    {
        // All three observers are unregistered before context is cleared, because the resolver is
        // reached through that context.
        this.context.getContentResolver().unregisterContentObserver(this.winnerObserver);
        this.context.getContentResolver().unregisterContentObserver(this.cardSettingObserver);
        this.context.getContentResolver().unregisterContentObserver(this.restoreObserver);
        this.restoreCallback = null;
        this.permissionCallback = null;
        this.context = null;
    }

    @Override
    public final boolean onRequestPermissionResult(int requestCode, boolean isGranted)
    {
        // The grant flag is passed to the provider under "permissionResult", and the method
        // reports true to the launcher in every case.
        Bundle bundle = new Bundle();
        bundle.putBoolean("permissionResult", isGranted);
        context.getContentResolver().call(FentavexProvider.permissionUri,
                "activity_operate", "permissionResult", bundle);
        return true;
    }

    @Override
    public final void restoreComplete() {
        // Like backupComplete, this does nothing once context has been cleared by onDestroy or was
        // never set.
        if ((this.context == null) || (this.context.getContentResolver() == null)) {
            Log.w("AutoBackupLayout", "plugin or contentResolver is null");
            return;
        }
        this.context.getContentResolver()
                .call(FentavexProvider.restoreUri,
                        "activity_operate",
                        "restoreComplete", null);
    }

    @Override
    public final void setup(Consumer backupCallback,
                            Consumer restoreCallback,
                            Consumer permissionCallback,
                            boolean isWinner) {
        // Weak references let the launcher's consumers be collected even though this plugin
        // outlives a setup call.
        this.backupCallback = new WeakReference<>(backupCallback);
        this.restoreCallback = new WeakReference<>(restoreCallback);
        this.permissionCallback = new WeakReference<>(permissionCallback);
        Log.i("AutoBackupLayout", "updateWinnerFeature");
        Bundle bundle = new Bundle();
        bundle.putBoolean("backup_layout_winner", isWinner);
        this.context.getContentResolver()
                .call(FentavexProvider.settingUri,
                        "backup_layout_winner",
                        "backup_layout_winner", bundle);
        // On launchers older than version 12, the card setting is forced off in the provider each
        // time setup runs.
        if (!LauncherVersionUtil.isLauncherVersionAtLeast12(this.context)) {
            bundle = new Bundle();
            bundle.putBoolean("backup_layout_card_setting", false);
            this.context.getContentResolver()
                    .call(FentavexProvider.backupUri,
                            "backup_layout_card_setting", null, bundle);
        }
    }
}
