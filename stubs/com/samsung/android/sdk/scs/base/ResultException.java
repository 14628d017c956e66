// Stands in for the SCS SDK's failure of a task, with its result code.
package com.samsung.android.sdk.scs.base;

public class ResultException extends Exception {
    private final int mResultCode;

    public ResultException(int resultCode) {
        this(resultCode, null);
    }

    public ResultException(int resultCode, String message) {
        super(message);
        mResultCode = resultCode;
    }
}
