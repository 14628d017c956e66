/*
 * Turns the feature off when one specific package is fully removed. It ignores any other action, a
 * missing data URI or any other package. Otherwise it clears homeup_enabled in HomeSettings and
 * setting_enabled in the provider's preference file, notifies observers of the provider's setting
 * and backup URIs, and then ends its own process.
 */
package com.samsung.android.app.fentavex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import settings.HomeSettings;

import app.fentavex.ui.DeviceUtil;

public class PackageRemoveReceiver extends BroadcastReceiver {
    public PackageRemoveReceiver() {
    }

    @Override
    public final void onReceive(Context context, Intent intent) {
        Log.i("PackageRemoveReceiver", "onReceive() action[" + intent.getAction() + "]");

        if (Intent.ACTION_PACKAGE_FULLY_REMOVED.equals(intent.getAction()) == false) {
            Log.w("PackageRemoveReceiver", "intent action is incorrect");
            return;
        }

        if (intent.getData() == null) {
            Log.w("PackageRemoveReceiver", "data is null");
            return;
        }

        // For package broadcasts the data URI has the form package:<name>, so the scheme-specific
        // part is the package name.
        String pkg = intent.getData().getSchemeSpecificPart();
        if ("com.samsung.android.goodlock".equals(pkg) != true) {
            Log.i("PackageRemoveReceiver", pkg + " is not GOOD_LOCK");
            return;
        }

        PackageManager pm = context.getPackageManager();
        if (pm == null) {
            Log.e("PackageRemoveReceiver", "can not change, pm is null");
            return;
        }
        Log.i("PackageRemoveReceiver", "HomeUp feature was disabled by " + pkg + " removed");

        boolean isFoldable = DeviceUtil.IS_FOLDABLE;
        HomeSettings.store.putBoolean("homeup_enabled", false);
        SharedPreferences.Editor editor = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE).edit();
        editor.putBoolean("setting_enabled", false);
        // commit() writes synchronously, so the cleared flag reaches disk before the process is
        // killed below.
        editor.commit();

        if (context.getContentResolver() != null) {
            context.getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);
            context.getContentResolver().notifyChange(FentavexProvider.BACKUP_URI, null);
        }

        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
