/*
 * Unchecked exception that carries only a caller-supplied message.
 */
package com.samsung.android.app.fentavex.gts.common;

public class FormFactorDiffException extends RuntimeException {
    public FormFactorDiffException(String message) {
        super(message);
    }
}
