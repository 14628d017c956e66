/*
 * Unchecked exception holding just the message it is given.
 */
package com.samsung.android.app.fentavex.gts.common;

public class UnsupportedValueException extends RuntimeException {
    public UnsupportedValueException(String message) {
        super(message);
    }
}
