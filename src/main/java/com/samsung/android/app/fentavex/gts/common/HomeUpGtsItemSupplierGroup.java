/*
 * Contract for a group of settings items. It reports whether any are enabled, exposes the group of
 * enabled suppliers, and routes one incoming GtsItem, returning a boolean result.
 */
package com.samsung.android.app.fentavex.gts.common;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;

/**
 * wrap the GtsItemSupplierGroup to is-a relation
 */
public interface HomeUpGtsItemSupplierGroup {
    boolean hasEnabledItems();

    GtsItemSupplierGroup getGtsEnabledItemGroup();

    boolean setGtsItem(GtsItem item, GtsConfiguration configuration, final ResultCallback callback);

    default boolean isGlobalHomeUpEnabled(Context context) {
        SharedPreferences homeUpPrefs = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);
        // Reads the private preferences file named after the app package with the _preferences
        // suffix; the flag defaults to false, so with no stored value the global check fails.
        return homeUpPrefs.getBoolean("setting_enabled", false);
    }
}
