/*
 * Collects the home screen items into one GTS group and puts them behind the isGlobalHomeUpEnabled
 * check. The constructor fills the item list once from buildGtsItems. getGtsEnabledItemGroup lists
 * the items whose option is enabled. hasEnabledItems and setGtsItem also check the global option.
 * setGtsItem finds the item by key first, throws MasterOptionDisabledException when the global
 * option is off, and otherwise hands the item over.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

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

public class HomeScreenGtsItemSupplierGroup implements HomeUpGtsItemSupplierGroup {
    private static final String TAG = HomeScreenGtsItemSupplierGroup.class.getSimpleName();

    private final Context mContext;
    private final List<HomeUpGtsItem> mGtsItems = new ArrayList<>();

    public HomeScreenGtsItemSupplierGroup(Context context) {
        mContext = context;
        // buildGtsItems is protected and called from the constructor, so an override runs before a
        // subclass's own fields are set up.
        mGtsItems.clear();
        mGtsItems.addAll(buildGtsItems());
    }

    protected List<HomeUpGtsItem> buildGtsItems() {
        // List order decides the order in which items join the group, and which item wins when two
        // share a key.
        List<HomeUpGtsItem> gtsItemList = new ArrayList<>();
        gtsItemList.add(new FavoriteMaxCountSettingItem());
        gtsItemList.add(new AppsPageLoopingSettingItem());
        gtsItemList.add(new AppsListSettingItem());
        gtsItemList.add(new FinderAccessSettingItem());
        gtsItemList.add(new BackgroundBlurSettingItem());
        gtsItemList.add(new BackgroundColorSettingItem());
        gtsItemList.add(new HideAppIconLabelSettingItem());
        return gtsItemList;
    }

    @Override
    public GtsItemSupplierGroup getGtsEnabledItemGroup() {
        // Unlike hasEnabledItems, this does not check the global option, so enabled items are
        // still listed while it is off.
        GtsItemSupplierGroupBuilder groupBuilder =
                new GtsItemSupplierGroupBuilder(mContext.getString(R.string.homescreen));

        mGtsItems.stream()
                .filter(item -> item.isOptionEnabled(mContext))
                .forEach(item -> groupBuilder.add(item.getGtsItemSupplier(mContext)));
        return groupBuilder.build();
    }

    @Override
    public boolean hasEnabledItems() {
        // Returns false while the global option is off, even if some items are enabled.
        if (!isGlobalHomeUpEnabled(mContext)) {
            return false;
        }
        return mGtsItems.stream()
                .anyMatch(item -> item.isOptionEnabled(mContext));
    }

    @Override
    public boolean setGtsItem(GtsItem item, GtsConfiguration config, ResultCallback cb) {
        try {
            HomeUpGtsItem matchedItem = mGtsItems.stream()
                    .filter(supportedOption -> TextUtils.equals(item.getKey(), supportedOption.getKey()))
                    .findFirst()
                    .orElseThrow(() -> new NoSuchElementException());

            // The key lookup comes first, so an unknown key returns false even while the global
            // option is off. Only known keys can raise MasterOptionDisabledException.
            if (!isGlobalHomeUpEnabled(mContext)) {
                throw new MasterOptionDisabledException(item);
            }

            matchedItem.setGtsItem(mContext, item, config, cb);
        } catch (NoSuchElementException e) {
            Log.d(TAG, "Not matched: " + item.getKey());
            return false;
        }
        return true;
    }

}
