/*
 * Reacts to package added, removed or changed broadcasts for one hard-coded package name, and
 * calls the injected PackageUtil's disableHomeUp when that package fails isValidName.
 */
package com.samsung.android.app.fentavex.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageChangeReceiver extends BroadcastReceiver {
    private static final String TAG = PackageChangeReceiver.class.getSimpleName();

    /**
     * Set by the constructor and used for both the check and the disable call; onReceive does not
     * null-check it.
     */
    private PackageUtil mPackageUtil;

    public PackageChangeReceiver(PackageUtil packageUtil) {
        mPackageUtil = packageUtil;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i(TAG, "onReceive() action[" + intent.getAction() + "]");
        // Package broadcasts carry the name as a package URI, so without data there is nothing to
        // match.
        if (intent.getData() == null) {
            Log.w(TAG, "data is null");
            return;
        }
        // For data package:com.example.app, the scheme-specific part is com.example.app.
        String packageName = intent.getData().getSchemeSpecificPart();
        if (!Intent.ACTION_PACKAGE_ADDED.equals(intent.getAction())
                && !Intent.ACTION_PACKAGE_REMOVED.equals(intent.getAction())
                && !Intent.ACTION_PACKAGE_CHANGED.equals(intent.getAction())) {
            Log.w(TAG, "intent action is incorrect");
            return;
        }

        if (!"com.sec.android.app.launcher".equals(packageName)) {
            Log.i(TAG, packageName + " is not ONE_UI_HOME");
            return;
        }

        // disableHomeUp runs only when isValidName returns false; a valid name leaves everything
        // unchanged.
        if (!mPackageUtil.isValidName(context, packageName)) {
            mPackageUtil.disableHomeUp(context, packageName);
        }
    }
}
