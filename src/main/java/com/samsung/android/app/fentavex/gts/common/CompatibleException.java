/*
 * Unchecked exception that setGtsItem throws when an item's version tag is newer.
 */
package com.samsung.android.app.fentavex.gts.common;

public class CompatibleException extends RuntimeException {
    public CompatibleException(String message) {
        super(message);
    }
}
