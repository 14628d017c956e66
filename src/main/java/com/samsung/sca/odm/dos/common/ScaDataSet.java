/*
 * Immutable outcome of an SCPM call: a Constants.Result code, a provider return code and a
 * message, built either from a reply Bundle or from a thrown exception.
 */
package com.samsung.sca.odm.dos.common;

import android.os.Bundle;

public class ScaDataSet {

    public static final String RCODE = "rcode";
    public static final String RMSG = "rmsg";
    public static final String RESULT = "result";
    public static final String TOKEN = "token";

    
    /**
     * Return code used when the failure happened on this side rather than in the provider.
     */
    public static final int INTERNAL_AGENT_ERROR = 90000000;

    public final int result;
    public final int rcode;
    public final String rmsg;

    public ScaDataSet(final int result, final int rcode, final String rmsg) {
        this.result = result;
        this.rcode = rcode;
        this.rmsg = rmsg;
    }

    /**
     * Missing keys fall back to FAIL and INTERNAL_AGENT_ERROR, so the empty Bundle from a failed
     * call() gives FAIL, 90000000 and a null message, and only a null bundle gets the explanatory
     * text.
     */
    public static ScaDataSet create(final Bundle bundle) {
        int result = Constants.Result.FAIL;
        int rcode = ScaDataSet.INTERNAL_AGENT_ERROR;
        String rmsg = null;

        if(null != bundle){
            result = bundle.getInt(RESULT, Constants.Result.FAIL);
            rcode = bundle.getInt(RCODE, ScaDataSet.INTERNAL_AGENT_ERROR);
            rmsg = bundle.getString(RMSG, null);
        } else {
            rmsg = "The returned value from SCPM is not correct(null or empty).";
        }

        return new ScaDataSet(result, rcode, rmsg);
    }

    public static ScaDataSet create(final Throwable throwable) {

        final int rcode = ScaDataSet.INTERNAL_AGENT_ERROR;
        final int result = Constants.Result.FAIL;

        // A null exception message shows up as "{ null}".
        final String rmsg = "There is an exception, please check  { " + throwable.getMessage() + "}";

        return new ScaDataSet(result, rcode, rmsg);
    }

}
