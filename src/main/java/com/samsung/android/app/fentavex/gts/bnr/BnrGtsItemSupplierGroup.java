/*
 * Builds the global switch and frequency items once, in the constructor, then serves them.
 * getGtsEnabledItemGroup packs the suppliers of items whose option is enabled under the bnr title.
 * hasEnabledItems reports whether any item is enabled. setGtsItem routes an incoming item to the
 * entry with the same key, but only while the global home-up setting is on.
 */
package com.samsung.android.app.fentavex.gts.bnr;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItem;
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup;
import com.samsung.android.app.fentavex.gts.common.MasterOptionDisabledException;
import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class BnrGtsItemSupplierGroup implements HomeUpGtsItemSupplierGroup {
    private static final String TAG = "BnrGtsItemSupplierGroup";

    /**
     * Order matters: index 0 must stay the global switch, because buildGtsItems skips the first
     * entry when it attaches preconditions.
     */
    private final List<HomeUpGtsItem> mGtsItems = new ArrayList<>();
    private final Context mContext;

    public BnrGtsItemSupplierGroup(Context context) {
        mContext = context;
        mGtsItems.clear();
        // buildGtsItems is overridable and is called from the constructor, so an override runs
        // before any subclass fields are set.
        mGtsItems.addAll(buildGtsItems());
    }

    protected List<HomeUpGtsItem> buildGtsItems() {
        List<HomeUpGtsItem> result = new ArrayList<>();
        result.add(new BnrGlobalSettingItem());
        result.add(new BnrFrequencySettingItem());

        // Every item after the global switch depends on it being enabled
        result.stream().skip(1).forEach(item -> {
            // The method reference re-reads the preference on each check, so toggling the switch
            // takes effect without rebuilding the list.
            item.setPreCondition(this::isBnrEnabled);
        });

        return result;
    }

    private boolean isBnrEnabled(Context context) {
        // Must read the same file, key and default as BnrGlobalSettingItem.isActivated.
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE).getBoolean("backup_layout_card_setting", false);
    }

    @Override
    public GtsItemSupplierGroup getGtsEnabledItemGroup() {
        GtsItemSupplierGroupBuilder builder = new GtsItemSupplierGroupBuilder(mContext.getString(R.string.bnr));
        mGtsItems.stream().filter(item -> item.isOptionEnabled(mContext))
            .forEach(item -> builder.add(item.getGtsItemSupplier(mContext)));
        return builder.build();
    }

    @Override
    public boolean hasEnabledItems() {
        if (!isGlobalHomeUpEnabled(mContext)) {
            return false;
        }
        return mGtsItems.stream().anyMatch(item -> item.isOptionEnabled(mContext));
    }

    @Override
    public boolean setGtsItem(GtsItem gtsItem, GtsConfiguration configuration, ResultCallback resultCallback) {
        try {
            // TextUtils.equals tolerates null keys. An unmatched key such as "Other" throws here,
            // is logged below and yields false. This lookup runs before the global check.
            HomeUpGtsItem item = mGtsItems.stream().filter(i -> TextUtils.equals(gtsItem.getKey(), i.getKey()))
                .findFirst().orElseThrow(NoSuchElementException::new);
            if (!isGlobalHomeUpEnabled(mContext)) {
                // The method declares no checked exceptions, so this exception is unchecked and
                // reaches the caller instead of producing false.
                throw new MasterOptionDisabledException(gtsItem);
            } else {
                item.setGtsItem(mContext, gtsItem, configuration, resultCallback);
                return true;
            }
        } catch (NoSuchElementException e) {
            Log.d(TAG, "Not matched: " + gtsItem.getKey());
        }
        return false;
    }
}
