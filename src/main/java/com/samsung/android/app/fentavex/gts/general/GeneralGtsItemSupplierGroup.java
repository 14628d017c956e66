/*
 * Supplies one global on/off item to the GTS framework, in a group titled with the global string
 * resource. The constructor fills the item list once. getGtsEnabledItemGroup and hasEnabledItems
 * both filter that list by each item's isOptionEnabled check. setGtsItem sends an incoming item to
 * the list entry whose key matches, and returns false when none does.
 */
package com.samsung.android.app.fentavex.gts.general;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItem;
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup;
import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class GeneralGtsItemSupplierGroup implements HomeUpGtsItemSupplierGroup {
    private static final String TAG = GeneralGtsItemSupplierGroup.class.getSimpleName();

    private final Context mContext;
    /**
     * Holds the items this group can supply and accept. Only the constructor adds to it, so its
     * contents stay fixed afterwards.
     */
    private final List<HomeUpGtsItem> mGtsItems = new ArrayList<>();

    public GeneralGtsItemSupplierGroup(Context context) {
        mContext = context;
        mGtsItems.add(new GlobalSettingItem());
    }

    @Override
    public GtsItemSupplierGroup getGtsEnabledItemGroup() {
        GtsItemSupplierGroupBuilder groupBuilder =
                new GtsItemSupplierGroupBuilder(mContext.getString(R.string.global));

        // Items whose option check fails are left out, so the built group can be empty but still
        // carry its title.
        mGtsItems.stream()
                .filter(item -> item.isOptionEnabled(mContext))
                .forEach(item -> groupBuilder.add(item.getGtsItemSupplier(mContext)));
        return groupBuilder.build();
    }

    @Override
    public boolean hasEnabledItems() {
        return mGtsItems.stream()
                .anyMatch(item -> item.isOptionEnabled(mContext));
    }

    @Override
    public boolean setGtsItem(GtsItem item, GtsConfiguration config, ResultCallback cb) {
        try {
            // Keys are compared with TextUtils.equals, which also treats two nulls as equal. Only
            // the first match receives the item, so a later entry with the same key is never
            // reached.
            mGtsItems.stream()
                    .filter(supportedOption -> TextUtils.equals(item.getKey(), supportedOption.getKey()))
                    .findFirst()
                    .orElseThrow(() -> new NoSuchElementException())
                    .setGtsItem(mContext, item, config, cb);
        } catch (NoSuchElementException e) {
            Log.d(TAG, "Not matched: " + item.getKey());
            // Any NoSuchElementException lands here and returns false, whether it comes from the
            // key lookup or from inside the matched item's setGtsItem.
            return false;
        }
        return true;
    }
}
