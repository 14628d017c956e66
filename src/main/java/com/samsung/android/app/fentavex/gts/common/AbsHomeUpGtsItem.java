/*
 * Base for settings items that apply an incoming GtsItem in a fixed order. setGtsItem rejects a
 * newer version tag with CompatibleException and reports a value that fails isValid as Ignore. It
 * then throws MasterOptionDisabledException when the option is off, and only after all three
 * checks calls the subclass's updateGtsItem.
 */
package com.samsung.android.app.fentavex.gts.common;

import android.content.Context;

import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.result.GtsItemResult;

import java.util.function.Predicate;

/**
 * implements of method from {@link HomeUpGtsItem}
 * Update GtsItem and returns result
 */
public abstract class AbsHomeUpGtsItem implements HomeUpGtsItem {
    /**
     * Defaults to NO_PRE_CONDITION, which accepts every context, until setPreCondition replaces
     * it.
     */
    private Predicate<Context> mPreConditionEnabled = NO_PRE_CONDITION;

    @Override
    public final boolean isOptionEnabled(Context context) {
        // The precondition short-circuits: when it fails, isEnabled is not consulted at all.
        if (!isPreConditionEnabled(context)) {
            return false;
        }

        return isEnabled(context);
    }

    @Override
    public void setPreCondition(Predicate<Context> preConditionEnabled) {
        mPreConditionEnabled = preConditionEnabled;
    }

    private boolean isPreConditionEnabled(Context context) {
        return mPreConditionEnabled.test(context);
    }

    @Override
    public final void setGtsItem(Context context, GtsItem item, GtsConfiguration configuration, ResultCallback callback) {
        // The tag under this item's key holds the sender's version, and a missing tag counts as
        // version 1, so default-version items accept untagged input.
        if (Version.isBackwardCompatible(this, (String) item.getTags().get(getKey()))) {
            String message = "not compatible : " + item.getTags().get(getKey());
            throw new CompatibleException(message);
        }

        // The type check runs before the enabled check, so a badly typed value is reported as
        // Ignore even while the option is off.
        if (!isValid(item.getTypedValue())) {
            String message = "out of range : " + item.getTypedValue();
            callback.onResult(new GtsItemResult.Ignore(item.getKey(), message));
            return;
        }

        if (!isOptionEnabled(context)) {
            throw new MasterOptionDisabledException(item);
        }

        updateGtsItem(context, item, configuration, callback);
    }

    protected boolean isEnabled(Context context) {
        return true;
    }
}
