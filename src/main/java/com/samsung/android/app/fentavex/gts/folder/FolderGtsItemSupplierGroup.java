/*
 * Collects the folder settings into one group and routes incoming items to them by key. The
 * constructor fixes the order: the pop-up folder master toggle first, then the three pop-up folder
 * items, then the two normal folder items, and each dependent item gets a precondition on the
 * pop-up folder preference. getGtsEnabledItemGroup and hasEnabledItems filter this list by
 * isOptionEnabled. setGtsItem looks an item up by key before it checks the global HomeUp option
 * and the device type.
 */
package com.samsung.android.app.fentavex.gts.folder;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.Utilites;
import com.samsung.android.app.fentavex.gts.common.FormFactorDiffException;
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

public class FolderGtsItemSupplierGroup implements HomeUpGtsItemSupplierGroup {
    private static final String TAG = "FolderGtsItemSupplierGroup";

    /**
     * The context is kept from construction and used for every preference read, string lookup and
     * item call in this group.
     */
    private final Context mContext;
    private final List<HomeUpGtsItem> mGtsItems = new ArrayList<>();

    public FolderGtsItemSupplierGroup(Context context) {
        mContext = context;

        // The master toggle gets no precondition here.
        mGtsItems.add(new PopUpFolderSettingItem());

        List<HomeUpGtsItem> popupFolderGtsItems = new ArrayList<>();
        popupFolderGtsItems.add(new FolderFontColourSettingItem());
        popupFolderGtsItems.add(new FolderBgColourSettingItem());
        popupFolderGtsItems.add(new FolderBgCornersSettingItem());
        // Pop-up folder items get a precondition that holds only while pref_key_popup_folder is
        // true, and the normal folder items below get the inverse, so only one of the two sets
        // passes at a time.
        popupFolderGtsItems.forEach(item -> item.setPreCondition(this::isPopUpFolderEnabled));
        mGtsItems.addAll(popupFolderGtsItems);

        List<HomeUpGtsItem> normalFolderGtsItems = new ArrayList<>();
        normalFolderGtsItems.add(new FolderTitleSuggestionSettingItem());
        normalFolderGtsItems.add(new FolderGridSettingItem());
        normalFolderGtsItems.forEach(item -> item.setPreCondition(ctx -> isPopUpFolderEnabled(ctx) == false));
        mGtsItems.addAll(normalFolderGtsItems);
    }

    private boolean isPopUpFolderEnabled(Context context) {
        boolean enabled = context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getBoolean("pref_key_popup_folder", false);
        return enabled;
    }

    @Override
    public GtsItemSupplierGroup getGtsEnabledItemGroup() {
        // The group is titled with the folder string, and items are added in list order, skipping
        // any whose isOptionEnabled is false.
        GtsItemSupplierGroupBuilder builder = new GtsItemSupplierGroupBuilder(mContext.getString(R.string.folder));
        mGtsItems.stream()
                .filter(gtsItem -> gtsItem.isOptionEnabled(mContext))
                .forEach(gtsItem -> builder.add(gtsItem.getGtsItemSupplier(mContext)));
        return builder.build();
    }

    @Override
    public boolean hasEnabledItems() {
        if (isGlobalHomeUpEnabled(mContext) == false) {
            return false;
        }
        // Tablets report no items and setGtsItem rejects them, so this group applies only to
        // non-tablet devices.
        if (Utilites.isTablet(mContext)) {
            return false;
        }
        return mGtsItems.stream()
                .anyMatch(gtsItem -> gtsItem.isOptionEnabled(mContext));
    }

    @Override
    public boolean setGtsItem(GtsItem gtsItem, GtsConfiguration configuration, ResultCallback resultCallback) {
        try {
            // TextUtils.equals tolerates a null key, and findFirst picks the first match in list
            // order.
            HomeUpGtsItem homeUpGtsItem = mGtsItems.stream()
                    .filter(item -> TextUtils.equals(gtsItem.getKey(), item.getKey()))
                    .findFirst()
                    .orElseThrow(() -> new NoSuchElementException());

            // The key lookup comes first, so an unknown key yields false and a debug log even when
            // the global option is off or the device is a tablet.
            if (isGlobalHomeUpEnabled(mContext) == false) {
                throw new MasterOptionDisabledException(gtsItem);
            }
            if (Utilites.isTablet(mContext)) {
                throw new FormFactorDiffException("Not matched device: " + Utilites.getDeviceType(mContext));
            }
            homeUpGtsItem.setGtsItem(mContext, gtsItem, configuration, resultCallback);
            return true;
        } catch (NoSuchElementException e) {
            Log.d(TAG, "Not matched: " + gtsItem.getKey());
            return false;
        }
    }
}
