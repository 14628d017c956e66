/*
 * Base for on/off settings. The supplier shows a title, an optional subtitle and an on/off
 * expression, plus a boolean item tagged with getVersion(), all from one isActivated reading.
 * updateGtsItem changes the setting through setActivated only when the incoming boolean differs,
 * and reports Ignore or Pass to an optional callback.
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
 * create GtsItem from boolean Value
 */
public abstract class OnOffSettingItem extends AbsHomeUpGtsItem {
    private static final String TAG = "OnOffSettingItem";

    @Override
    public abstract String getKey();

    /**
     * Empty by default; override it to show text that can depend on the current state.
     */
    public String getSubTitle(Context context, boolean activated) {
        return "";
    }

    public abstract String getTitle(Context context);

    public abstract boolean isActivated(Context context);

    public abstract void setActivated(Context context, boolean activated);

    @Override
    public final GtsItemSupplier getGtsItemSupplier(Context context) {
        // A single reading is shared by the subtitle, the expression and the item value, so all
        // three always agree.
        boolean activated = isActivated(context);
        return new GtsItemSupplier(getKey(),
                gtsItemBuilder -> gtsItemBuilder
                        .setTitle(getTitle(context))
                        .setSubTitle(getSubTitle(context, activated))
                        .setOnOffExpression(activated)
                        .build(),
                gtsItemBuilder -> gtsItemBuilder
                        .setBoolean(activated)
                        .setTag(getKey(), String.valueOf(getVersion()))
                        .build()
        );
    }

    /**
     * Final, so subclasses change behavior only through isActivated and setActivated, and the
     * same-state check always runs.
     */
    @Override
    public final void updateGtsItem(Context context, GtsItem item, GtsConfiguration configuration, ResultCallback callback) {
        // Unboxing relies on isValid admitting only Boolean; for example, with current true and
        // incoming false, setActivated(false) is called and Pass is reported.
        boolean state = (boolean) item.getTypedValue();

        if (isActivated(context) == state) {
            String message = "same state = " + state;
            if (callback != null) {
                callback.onResult(new GtsItemResult.Ignore(item.getKey(), message));
            }
            Log.i(TAG, message);
            return;
        }

        setActivated(context, state);

        if (callback != null) {
            callback.onResult(new GtsItemResult.Pass(item.getKey()));
        }
    }

    @Override
    public boolean isValid(Object value) {
        return (value instanceof Boolean);
    }
}
