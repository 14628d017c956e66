/*
 * Base for integer settings. getGtsItemSupplier builds a title with a subclass-formatted subtitle
 * and an int item tagged with getVersion(). updateGtsItem writes a new value only when it differs
 * from the current one, and reports Ignore or Pass to an optional callback.
 */
package com.samsung.android.app.fentavex.gts.common;

import android.content.Context;
import android.util.Log;

import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.gtscell.data.result.GtsItemResult;

/**
 * create GtsItem from Integer Value
 */
public abstract class IntSettingItem extends AbsHomeUpGtsItem {
    private static final String TAG = "IntSettingItem";

    @Override
    public abstract String getKey();

    public abstract String getTitle(Context context);

    public abstract String getExpression(Context context, int state);

    public abstract int getValue(Context context);

    /**
     * Receives the whole incoming item as well as the unboxed state.
     */
    public abstract void setValue(Context context, GtsItem item, int state);

    @Override
    public GtsItemSupplier getGtsItemSupplier(Context context) {
        // Captured for the subtitle only; the item builder calls getValue again when it runs, so
        // the two can differ if the setting changes in between.
        int value = getValue(context);
        return new GtsItemSupplier(getKey(),
                gtsItemBuilder -> gtsItemBuilder
                        .setTitle(getTitle(context))
                        .setSubTitle(getExpression(context, value))
                        .build(),
                gtsItemBuilder -> gtsItemBuilder
                        .setInt(getValue(context))
                        .setTag(getKey(), String.valueOf(getVersion()))
                        .build()
        );
    }

    @Override
    public void updateGtsItem(Context context, GtsItem item, GtsConfiguration configuration, ResultCallback callback) {
        // The unboxing cast relies on setGtsItem having passed isValid, which admits only Integer;
        // a direct call with another type throws ClassCastException.
        int state = (int) item.getTypedValue();

        // For example, with current 3 and incoming 3 the result is Ignore with "same state = 3"
        // and no write; with incoming 5, setValue runs and Pass is reported.
        if (getValue(context) == state) {
            String message = "same state = " + state;
            if (callback != null) {
                callback.onResult(new GtsItemResult.Ignore(item.getKey(), message));
            }
            Log.i(TAG, message);
            return;
        }

        setValue(context, item, state);

        if (callback != null) {
            callback.onResult(new GtsItemResult.Pass(item.getKey()));
        }
    }

    @Override
    public boolean isValid(Object value) {
        return (value instanceof Integer);
    }
}
