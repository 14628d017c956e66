/*
 * Collects the task changer's setting items for the GTS cell service. The constructor builds a
 * fixed list once, getGtsEnabledItemGroup and hasEnabledItems report which items are offered right
 * now, and setGtsItem routes an incoming change to the item with the same key. Each entry after
 * the first is gated on the plugin toggle. While isGlobalHomeUpEnabled is false, the group comes
 * back empty, hasEnabledItems returns false, and a known key throws MasterOptionDisabledException.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItem;
import com.samsung.android.app.fentavex.gts.common.HomeUpGtsItemSupplierGroup;
import com.samsung.android.app.fentavex.gts.common.MasterOptionDisabledException;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;
import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplierGroup;
import com.samsung.android.gtscell.data.GtsItemSupplierGroupBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.NoSuchElementException;

public class SyreVelGtsItemSupplierGroup implements HomeUpGtsItemSupplierGroup {

    private static final String TAG = "SyreVelGtsItemSupplierGroup";
    private final Context mContext;
    /**
     * Filled once in the constructor and only read after that, and its order matters because the
     * first entry is treated as the enable switch.
     */
    private final List<HomeUpGtsItem> mGtsItems = new ArrayList<>();

    public SyreVelGtsItemSupplierGroup(Context context) {
        mContext = context;
        mGtsItems.clear();
        mGtsItems.addAll(buildGtsItems());
    }

    protected List<HomeUpGtsItem> buildGtsItems() {
        final List<HomeUpGtsItem> items = new ArrayList<>();
        // Must stay first, because the loop below skips exactly one item and whatever sits here is
        // the only entry not gated on isSyreVelEnabled.
        items.add(new EnableSettingItem());
        items.add(new LayoutTypeSettingItem());
        items.add(new MiniModeSettingItem());
        items.add(new CircularListSettingItem());
        items.add(new CenterRunningTaskSettingItem());
        items.add(new AppLabelSettingItem());
        items.add(new SearchBarSettingItem());
        items.add(new SuggestedAppsSettingItem());
        items.add(new QuickSwitchSettingItem());
        items.add(new GestureInFullScreenSettingItem());
        items.add(new GestureInSpayRegionSettingItem());
        items.add(new OverlayWindowExpandedSettingItem());
        items.add(new GestureSensitivitySettingItem());
        items.add(new GestureSensitivityAmountSettingItem());

        // Every item except the enable switch depends on the task changer being enabled.
        items.stream()
                .skip(1)
                .forEach(gtsItem -> gtsItem.setPreCondition(this::isSyreVelEnabled));
        return items;
    }

    private boolean isSyreVelEnabled(Context context) {
        // Precondition given to every item but the first: true when SettingsHelper reports
        // SettingType.KEY_TOGGLE_PLUGIN as enabled.
        return SettingsHelper.get(context).isEnabled(SettingType.KEY_TOGGLE_PLUGIN);
    }

    @Override
    public GtsItemSupplierGroup getGtsEnabledItemGroup() {
        final GtsItemSupplierGroupBuilder builder = new GtsItemSupplierGroupBuilder(
                mContext.getString(R.string.syrevel));

        // Returns empty group if master option is disabled.
        if (isGlobalHomeUpEnabled(mContext)) {
            // Items are added in list order, each only if isOptionEnabled is true at call time, so
            // the group reflects current state on every call.
            mGtsItems.stream()
                    .filter(item -> item.isOptionEnabled(mContext))
                    .forEach(item -> builder.add(item.getGtsItemSupplier(mContext)));
        }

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
    public boolean setGtsItem(GtsItem gtsItem, GtsConfiguration option, ResultCallback result) {
        try {
            // TextUtils.equals treats two null keys as equal, and the first match wins. No match
            // ends in the catch below, which logs the key and returns false.
            final HomeUpGtsItem item = mGtsItems.stream()
                    .filter(gtsItem2 -> TextUtils.equals(gtsItem.getKey(), gtsItem2.getKey()))
                    .findFirst()
                    .orElseThrow(() -> new NoSuchElementException());

            // The key lookup runs first, so an unknown key returns false even with the master
            // option off. Only a known key reaches this throw.
            if (!isGlobalHomeUpEnabled(mContext)) {
                throw new MasterOptionDisabledException(gtsItem);
            }

            // true only means a matching item was found and called; result is passed to it
            // unchanged.
            item.setGtsItem(mContext, gtsItem, option, result);

            return true;
        } catch (NoSuchElementException e) {
            Log.d(TAG, "Not matched: " + gtsItem.getKey());
        }

        return false;
    }
}
