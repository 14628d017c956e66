/*
 * Unchecked exception that setGtsItem throws when the option is disabled; its message starts with
 * the item key.
 */
package com.samsung.android.app.fentavex.gts.common;

import com.samsung.android.gtscell.data.GtsItem;

public class MasterOptionDisabledException extends RuntimeException {
    public MasterOptionDisabledException(GtsItem item) {
        super(item.getKey() + ": master option disalbed");
    }
}
