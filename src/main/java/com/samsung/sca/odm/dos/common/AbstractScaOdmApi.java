/*
 * Adds the register and initialize operations shared by the configuration and product clients, on
 * top of the provider-call code in ScaAbstractApi. register sends the caller's package name and
 * saves the token from the reply in TokenStore under appId. It then turns the reply into a
 * ScaDataSet, and later call() and openFile() requests read that token back. initialize passes a
 * receiver package name and wraps the reply as a ConfigurationDataSet with no file. Both methods
 * turn any exception into a FAIL result instead of throwing.
 */
package com.samsung.sca.odm.dos.common;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.samsung.sca.odm.dos.configuration.ConfigurationDataSet;

public abstract class AbstractScaOdmApi extends ScaAbstractApi {

    private static final String INITIALIZE = "initialize";
    private static final String REGISTER = "register";
    private static final String PACKAGE_NAME = "packageName";
    private static final String RECEIVER_PACKAGE_NAME = "receiverPackageName";

    /**
     * The fixed version string only ends up in the log tag built by the superclass.
     */
    protected AbstractScaOdmApi(final Context context, final String appId, final String category) {
        super(context, appId, category, "1.0.0802");
    }

    public ScaDataSet register() {
        Log.i(TAG, "register : " + appId);
        try {
            final Bundle arguments = new Bundle();
            arguments.putString(PACKAGE_NAME, context.getPackageName());

            // call() adds the stored token (if any) and appId to arguments before sending, so the
            // first register goes out without a token.
            final Bundle response = call(REGISTER, "", arguments);

            // A failed call() yields an empty Bundle, so token is null here and store() writes
            // null, which SharedPreferences treats as removing the key.
            final String token = response.getString("token");
            Log.d(TAG, "register token received : " + (null != token));

            TokenStore.store(context, appId, token);
            return ScaDataSet.create(response);

        } catch (Exception e) {
            Log.e(TAG, "cannot register package : " + e.getMessage());
            return ScaDataSet.create(e);
        }
    }

    public ScaDataSet initialize(final String receiverPackageName) {
        LOG.i(TAG, "initialize : " + appId);
        try {
            final Bundle arguments = new Bundle();
            arguments.putString(RECEIVER_PACKAGE_NAME, receiverPackageName);

            // Unlike register, the caller's own package name travels as the arg, and the receiver
            // package goes in the Bundle.
            final Bundle response = call(INITIALIZE, context.getPackageName(), arguments);

            return ConfigurationDataSet.create(response, null);

        } catch (Exception e) {
            LOG.e(TAG, "cannot register package : " + e.getMessage());
            return ConfigurationDataSet.create(e);
        }
    }
}
