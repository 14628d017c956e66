/*
 * Base client for SCPM content providers, where each subclass supplies its authority and URI.
 * call() and callForPam() load the token stored for appId, add it and appId to the caller's
 * argument Bundle, and invoke ContentResolver.call. openFile() puts the token into the path of a
 * read-only file URI. Failures are logged and become an empty Bundle or null, so callers inspect
 * the result rather than catch exceptions.
 */
package com.samsung.sca.odm.dos.common;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;
import android.util.Log;

public abstract class ScaAbstractApi {

    static final String PAM_AUTHORITY = "com.samsung.android.scpm.pam";
    private static final String APP_ID = "appId";

    protected final Context context;
    protected final String appId;
    /**
     * Built once in the constructor, e.g. "[SCPMSDK][1.0.0802][Product]" for version "1.0.0802"
     * and category "Product".
     */
    protected final String TAG;

    protected abstract Uri getUri();
    protected abstract String getAuthority();

    protected ScaAbstractApi(final Context context, final String appId, final String category, final String version) {
        this.context = context;
        this.appId = appId;
        this.TAG = String.format("[SCPMSDK][%s][%s]", version, category);
    }

    /**
     * Writes into the caller's arguments Bundle in place and catches Throwable, so a missing
     * provider or a refused call returns an empty Bundle whose getters yield defaults.
     */
    protected Bundle call(final String method, final String arg, final Bundle arguments) {
        try {
            Log.i(TAG, String.format("call : Method = %s, arg = %s", method, arg));
            final String token = TokenStore.load(context, appId);
            Log.d(TAG, "call appId : " + appId + ", has token : " + (null != token));

            // The token is added only when one was stored; appId always overwrites any appId key
            // the caller set.
            if (null != token) arguments.putString("token", token);
            arguments.putString(APP_ID, appId);

            final Uri uri = getUri();
            return context.getContentResolver().call(uri, method, arg, arguments);

        } catch (Throwable throwable) {
            Log.e(TAG, "Unknown exception");
            throwable.printStackTrace();
            return new Bundle();
        }
    }

    /**
     * Same steps as call(), but always aimed at the PAM authority instead of the subclass's
     * getUri().
     */
    protected Bundle callForPam(final String method, final String arg, final Bundle arguments) {
        try {
            Log.i(TAG, String.format("callForPam : Method = %s, arg = %s", method, arg));
            final String token = TokenStore.load(context, appId);
            Log.d(TAG, "call appId : " + appId + ", has token : " + (null != token));

            if (null != token) arguments.putString("token", token);
            arguments.putString(APP_ID, appId);

            return context.getContentResolver().call(Uri.parse("content://" + PAM_AUTHORITY + "/"), method, arg, arguments);
        } catch (Throwable throwable) {
           Log.e(TAG, "Unknown exception : " + throwable);
            return new Bundle();
        }
    }

    public ParcelFileDescriptor openFile(final String parameter) {
        Log.i(TAG, String.format("openFile : parameter = %s", parameter));

        try {
            final Uri uri =
                    Uri.parse("content://" + getAuthority() + "/" + TokenStore.load(context, appId) + "/" + parameter);

            return context.getContentResolver().openFileDescriptor(uri, "r");
        } catch (Throwable throwable) {
            Log.e(TAG, "Unknown exception : " + throwable.getMessage());
            return null;
        }
    }

    /**
     * Checks through PackageManager that a provider for the subclass authority is installed,
     * without calling it.
     */
    public boolean isAvailable(){
        return context.getPackageManager().resolveContentProvider(getAuthority(), 0) != null;
    }
}
