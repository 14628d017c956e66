/*
 * Base for string-valued settings whose displayed expression is built by the subclass.
 * getGtsItemSupplier pairs a title plus a subclass-applied expression with a text item tagged by
 * getVersion(). updateGtsItem writes the incoming string back through setValue only when it
 * differs from the current one, and reports Ignore or Pass to an optional callback. Unlike the
 * other item bases here, the subclass receives the builder itself and decides what the expression
 * shows.
 */
package com.samsung.android.app.fentavex.gts.common;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsExpressionBuilder;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.gtscell.data.result.GtsItemResult;

/**
 * create GtsItem from custom Settings
 */
public abstract class CustomSettingItem extends AbsHomeUpGtsItem {
    private static final String TAG = "OnOffSettingItem";

    @Override
    public abstract String getKey();

    public abstract String getTitle(Context context);

    /**
     * Receives the builder with the title already set, plus the value read when the supplier was
     * created, and must return the builder so it can be built.
     */
    public abstract GtsExpressionBuilder applyExpression(Context context, GtsExpressionBuilder gtsExpressionBuilder, String value);

    public abstract String getValue(Context context);

    public abstract void setValue(Context context, String value);

    @Override
    public final GtsItemSupplier getGtsItemSupplier(Context context) {
        // Read once here, so the expression and the item text both show this same snapshot even if
        // the setting changes before the lambdas run.
        String value = getValue(context);
        return new GtsItemSupplier(getKey(),
                gtsExpressionBuilder -> {
                    gtsExpressionBuilder.setTitle(getTitle(context));
                    return applyExpression(context, gtsExpressionBuilder, value).build();
                },
                gtsItemBuilder -> gtsItemBuilder
                        .setText(value)
                        .setTag(getKey(), String.valueOf(getVersion()))
                        .build()
        );
    }

    @Override
    public void updateGtsItem(Context context, GtsItem item, GtsConfiguration configuration, ResultCallback callback) {
        // The cast succeeds when reached through setGtsItem, because isValid admits only non-null
        // Strings.
        String state = (String) item.getTypedValue();

        // Equal strings end as Ignore with no call to setValue; the callback may be null, so every
        // report is guarded.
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
