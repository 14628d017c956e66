/*
 * Base for text settings. The supplier shows a title with a subtitle that getExpression formats
 * from the current string, plus a text item tagged with getVersion(). updateGtsItem stores a
 * differing string through setValue and reports Ignore or Pass to an optional callback.
 */
package com.samsung.android.app.fentavex.gts.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.gtscell.data.result.GtsItemResult;

/**
 * create GtsItem from String Value
 */
public abstract class StringSettingItem extends AbsHomeUpGtsItem {
    private static final String TAG = "StringSettingItem";

    @Override
    public abstract String getKey();

    public abstract String getTitle(Context context);

    public abstract String getExpression(Context context, String state);

    public abstract String getValue(Context context);

    public abstract void setValue(Context context, String state);

    @Override
    public final GtsItemSupplier getGtsItemSupplier(Context context) {
        // Used for the subtitle only; the item text comes from a second getValue call when that
        // builder runs.
        String value = getValue(context);
        return new GtsItemSupplier(getKey(),
                gtsItemBuilder -> gtsItemBuilder
                        .setTitle(getTitle(context))
                        .setSubTitle(getExpression(context, value))
                        .build(),
                gtsItemBuilder -> gtsItemBuilder
                        .setText(getValue(context))
                        .setTag(getKey(), String.valueOf(getVersion()))
                        .build()
        );
    }

    @Override
    public final void updateGtsItem(Context context, GtsItem item, GtsConfiguration configuration, ResultCallback callback) {
        // isValid rejects null and non-String values first, so state is never null when reached
        // through setGtsItem.
        String state = (String) item.getTypedValue();

        // TextUtils.equals accepts nulls, so a null current value simply counts as different and
        // gets overwritten.
        if (TextUtils.equals(getValue(context), state)) {
            String message = "same state = " + state;
            if (callback != null) {
                callback.onResult(new GtsItemResult.Ignore(item.getKey(), message));
            }
            Log.i(TAG, message);
            return;
        }

        setValue(context, state);

        if (callback != null) {
            callback.onResult(new GtsItemResult.Pass(item.getKey()));
        }
    }

    @Override
    public boolean isValid(Object value) {
        return (value instanceof String);
    }
}
