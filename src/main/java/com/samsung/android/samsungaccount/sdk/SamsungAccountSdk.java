/*
 * Reports whether Android's AccountManager holds at least one account of the Samsung account type,
 * and logs the answer at info level. The class is static-only because its constructor always
 * throws.
 */
package com.samsung.android.samsungaccount.sdk;

import android.accounts.AccountManager;
import android.content.Context;
import android.util.Log;

public class SamsungAccountSdk {
    private static final String SAMSUNG_ACCOUNT_TYPE = "com.osp.app.signin";
    private static final String TAG = "SamsungAccountSdk";

    private SamsungAccountSdk() {
        throw new IllegalAccessError("SamsungAccountSdk cannot be instantiated");
    }

    public static boolean isSignedIn(Context context) {
        AccountManager am = AccountManager.get(context);
        if (am == null) {
            Log.i(TAG, "AccountManager is null.");
            return false;
        }
        // Any count above zero counts as signed in, so an empty array gives false.
        boolean isSignedIn = am.getAccountsByType(SAMSUNG_ACCOUNT_TYPE).length > 0;
        StringBuilder sb = new StringBuilder();
        sb.append("isSignedIn ? ");
        sb.append(isSignedIn);
        Log.i(TAG, sb.toString());
        return isSignedIn;
    }
}
