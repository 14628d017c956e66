/*
 * ScaDataSet extended with the filter id from the reply and an optional file descriptor for the
 * configuration contents. create(Bundle, pfd) reuses ScaDataSet.create for the common fields and
 * adds filterId, while create(Throwable) gives a FAIL result with neither.
 */
package com.samsung.sca.odm.dos.configuration;

import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import com.samsung.sca.odm.dos.common.Constants;
import com.samsung.sca.odm.dos.common.ScaDataSet;

public class ConfigurationDataSet extends ScaDataSet {
    
    public final ParcelFileDescriptor parcelFileDescriptor;
    public final String filterId;

    
    public ConfigurationDataSet(final int result, final int rcode, final String rmsg, final String filterId, final ParcelFileDescriptor parcelFileDescriptor) {
        super(result, rcode, rmsg);
        this.parcelFileDescriptor = parcelFileDescriptor;
        this.filterId = filterId;
    }

    public static ConfigurationDataSet create(final Bundle bundle, final ParcelFileDescriptor pfd) {

        // Delegating keeps the null-bundle and missing-key defaults the same as in ScaDataSet.
        final ScaDataSet scaDataSet = ScaDataSet.create(bundle);

        String filterId = null;
        if(bundle != null) {
            // filterId stays null for a null bundle or a reply without that key.
            filterId = bundle.getString("filterId", null);
        }

        return new ConfigurationDataSet(scaDataSet.result, scaDataSet.rcode, scaDataSet.rmsg, filterId, pfd);
    }

    public static ConfigurationDataSet create(final Throwable throwable) {

        final int rcode = ScaDataSet.INTERNAL_AGENT_ERROR;
        final int result = Constants.Result.FAIL;

        // Same message format as ScaDataSet.create(Throwable), so callers see one wording for
        // either result type.
        final String rmsg = "There is an exception, please check  { " + throwable.getMessage() + "}";

        return new ConfigurationDataSet(result, rcode, rmsg, null, null);
    }
}
