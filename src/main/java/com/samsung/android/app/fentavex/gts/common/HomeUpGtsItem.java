package com.samsung.android.app.fentavex.gts.common;

import android.content.Context;

import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;

import java.util.function.Predicate;

/**
 * Interface for HomeUp GtsItem
 */
public interface HomeUpGtsItem {
    /**
     * Always passes. AbsHomeUpGtsItem starts with it, so only isEnabled decides.
     */
    Predicate<Context> NO_PRE_CONDITION = (context) -> true;

    // Key for each GtsItem
    String getKey();

    /**
     * Written as the tag under getKey(). Incoming items tagged with a higher number are rejected
     * by setGtsItem.
     */
    default int getVersion() {
        return 1;
    }

    boolean isOptionEnabled(Context context);

    /**
     * Will Add as precondition to check if current settings option is disabled or not
     * @param preCondition if true is option enabled as default
     */
    void setPreCondition(Predicate<Context> preCondition);

    GtsItemSupplier getGtsItemSupplier(Context context);

    void setGtsItem(Context context, GtsItem item, GtsConfiguration configuration, ResultCallback callback);

    void updateGtsItem(Context context, GtsItem item, GtsConfiguration configuration, ResultCallback callback);

    /**
     * Checks only the runtime type of an incoming value. When it returns false, setGtsItem reports
     * Ignore.
     */
    boolean isValid(Object value);
}
