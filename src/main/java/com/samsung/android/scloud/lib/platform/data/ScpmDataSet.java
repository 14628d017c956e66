/*
 * Immutable carrier of a result status, a numeric code, a message string and a token, each set
 * once in the constructor.
 */
package com.samsung.android.scloud.lib.platform.data;

public class ScpmDataSet {
    public final int result;
    public final int rcode;
    public final String rmsg;
    public final String token;

    public ScpmDataSet(int result, int rcode, String rmsg, String token) {
        this.result = result;
        this.rcode = rcode;
        this.rmsg = rmsg;
        this.token = token;
    }
}
