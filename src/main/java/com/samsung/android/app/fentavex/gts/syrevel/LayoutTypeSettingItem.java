/*
 * Lets a GTS client read and change the layout type, an integer in KEY_LAYOUT_TYPE that also
 * decides whether the circular list and mini mode items are enabled. getGtsItemSupplier builds
 * both the display (title and a subtitle named for the type) and the value (the integer tagged
 * with key and version), and updateGtsItem writes only a changed value, reporting Ignore or Pass.
 */
package com.samsung.android.app.fentavex.gts.syrevel;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.AbsHomeUpGtsItem;
import com.samsung.android.app.syrevel.setting.SettingType;
import com.samsung.android.app.syrevel.setting.SettingsHelper;
import com.samsung.android.gtscell.ResultCallback;
import com.samsung.android.gtscell.data.GtsConfiguration;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;
import com.samsung.android.gtscell.data.result.GtsItemResult;

public class LayoutTypeSettingItem extends AbsHomeUpGtsItem {
    @Override
    public String getKey() {
        return "LayoutType";
    }

    @Override
    public GtsItemSupplier getGtsItemSupplier(Context context) {
        // Read once here, so both builder lambdas use the same value even if the setting changes
        // before they run.
        int layoutType = getLayoutType(context);
        return new GtsItemSupplier(getKey(),
                builder -> builder.setTitle(context.getString(R.string.pref_layout_type_title))
                        .setSubTitle(getSubTitle(context, layoutType))
                        .build(),
                builder -> builder
                        .setInt(layoutType)
                        .setTag(getKey(), String.valueOf(getVersion()))
                        .build());
    }

    @Override
    public void updateGtsItem(Context context, GtsItem gtsItem,
                              GtsConfiguration savedConfig,
                              ResultCallback resultCallback) {
        int newItemValue = gtsItem.getTypedValue();
        int oldItemValue = getLayoutType(context);

        // For example, stored 2 and incoming 2 gives Ignore with "same state = 2" and no write;
        // incoming 4 is written and then reported as Pass.
        if (newItemValue == oldItemValue) {
            resultCallback.onResult(new GtsItemResult.Ignore(gtsItem.getKey(), "same state = " +
                    newItemValue));
            return;
        }

        SettingsHelper.get(context).setIntValue(SettingType.KEY_LAYOUT_TYPE, newItemValue);

        if (resultCallback != null) {
            resultCallback.onResult(new GtsItemResult.Pass(gtsItem.getKey()));
        }
    }

    @Override
    public boolean isValid(Object value) {
        // Accepts only Integer values from 0 to 4, the range getSubTitle names; a Long or the
        // number 5 is rejected.
        return value instanceof Integer && ((Integer) value) >= 0 && ((Integer) value) <= 4;
    }

    private String getSubTitle(Context context, int layoutType) {
        switch (layoutType) {
            case 1:
                return context.getString(R.string.grid);
            case 2:
                return context.getString(R.string.stack);
            case 3:
                return context.getString(R.string.vertical_list);
            case 4:
                return context.getString(R.string.slim_list);
            // 0 and any value outside 1 to 4 fall back to the list label.
            case 0:
            default:
                return context.getString(R.string.list);
        }
    }

    private int getLayoutType(Context context) {
        return SettingsHelper.get(context).getIntValue(SettingType.KEY_LAYOUT_TYPE);
    }
}
