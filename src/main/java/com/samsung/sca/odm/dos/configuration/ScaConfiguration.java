/*
 * Client for the policy provider that fetches a filter's configuration. getConfiguration first
 * opens the filter file through openFile, which puts the token saved by register() into the path.
 * If a descriptor comes back, a getStatus call supplies the result fields; if not, getLastError is
 * asked for the reason. Either way the caller gets a ConfigurationDataSet, which holds the
 * descriptor only on the success path.
 */
package com.samsung.sca.odm.dos.configuration;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.samsung.sca.odm.dos.common.AbstractScaOdmApi;
import com.samsung.sca.odm.dos.common.LOG;

public class ScaConfiguration extends AbstractScaOdmApi {

    private static final String AUTHORITY = "com.samsung.android.scpm.policy";
    private static final String GET_STATUS = "getStatus";
    private static final String GET_LAST_ERROR = "getLastError";

    /***
     * Provides APIs to get filter configuration.
     *
     * @param context
     * @param appId - app id used to identify the caller
     */
    public ScaConfiguration(final Context context, final String appId) {
        // "Configuration" becomes the category part of the log tag.
        super(context, appId, "Configuration");
    }

    public ConfigurationDataSet getConfiguration(final String filterId) {
        LOG.i(TAG, "getConfiguration : " + filterId);

        try {
            final ParcelFileDescriptor parcelFileDescriptor = openFile(filterId);

            final Bundle arguments = new Bundle();
            // openFile returns null for any failure, so the provider is asked separately why.
            if(null == parcelFileDescriptor) {
                final Bundle bundle = call(GET_LAST_ERROR, context.getPackageName(), arguments);
                // If the call itself failed, the Bundle is empty and this logs 0 and null.
                LOG.e(TAG, "cannot get new policy : " + bundle.getInt("rcode") + ", " + bundle.getString("rmsg"));
                return ConfigurationDataSet.create(bundle, null);
            }

            final Bundle bundle = call(GET_STATUS, context.getPackageName(), arguments);
            return ConfigurationDataSet.create(bundle, parcelFileDescriptor);

        } catch (Exception e) {
            LOG.e(TAG, "cannot get new policy : " + e.getMessage());
            return ConfigurationDataSet.create(e);
        }
    }

    @Override
    protected Uri getUri() {
        return Uri.parse("content://" + AUTHORITY + "/");
    }

    @Override
    protected String getAuthority() {
        return AUTHORITY;
    }
}
