/*
 * Hotseat maximum count item that stores an int under hotseat_count and guards restores by device
 * type. getGtsItemSupplier builds a display part with the title and count. It also builds a data
 * part carrying the count, a version tag and an embedded device type item. setValue compares that
 * embedded type with the current device and writes only when the grid-change conditions and the
 * type both pass. It signals refusal by throwing UnsupportedValueException or
 * FormFactorDiffException.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

import android.content.Context;
import android.content.SharedPreferences;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.Utilites;
import com.samsung.android.app.fentavex.gts.common.FormFactorDiffException;
import com.samsung.android.app.fentavex.gts.common.IntSettingItem;
import com.samsung.android.app.fentavex.gts.common.UnsupportedValueException;
import com.samsung.android.gtscell.data.GtsEmbeddedItemBuilder;
import com.samsung.android.gtscell.data.GtsItem;
import com.samsung.android.gtscell.data.GtsItemSupplier;

public class FavoriteMaxCountSettingItem extends IntSettingItem {
    /**
     * Key of the embedded item that carries the device type. createDeviceTypeItem writes it under
     * this key, and isFormFactorMatched reads it back under the same key.
     */
    private static final String KEY_GTS_DEVICE_TYPE = "device_type";

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.hotseat_max_count_setting);
    }

    @Override
    public String getExpression(Context context, int value) {
        return String.valueOf(value);
    }

    @Override
    public GtsItemSupplier getGtsItemSupplier(Context context) {
        // The display subtitle uses the count read once here, while the data part calls getValue
        // again when its builder runs.
        final int curValue = getValue(context);
        return new GtsItemSupplier(
                getKey(),
                builder -> builder
                        .setTitle(getTitle(context))
                        .setSubTitle(this.getExpression(context, curValue))
                        .build(),
                builder -> builder
                        .setInt(getValue(context))
                        .setTag(getKey(), String.valueOf(getVersion()))
                        .addEmbeddedItem(createDeviceTypeItem(context))
                        .build()
        );
    }

    @Override
    public int getValue(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        // Unset count defaults to 8 when the hotseat is dynamic and 5 otherwise.
        return prefs.getInt("hotseat_count", getDefaultHotseatCount(context));
    }

    @Override
    public void setValue(Context context, GtsItem item, int value) {
        // The capability check runs first, so a device that cannot change the count throws
        // UnsupportedValueException even if its device type also differs.
        if (!canChangeHotseatCount(context)) {
            throw new UnsupportedValueException("No support item: " + item.getKey());
        }

        if (!isFormFactorMatched(context, item)) {
            throw new FormFactorDiffException(
                    "Not matched device: " + Utilites.getDeviceType(context));
        }

        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        prefs.edit()
                .putInt("hotseat_count", value)
                .apply();
    }

    private int getDefaultHotseatCount(Context context) {
        return Utilites.isDynamicHotseat(context)
                ? 8
                : 5;
    }

    private boolean isFormFactorMatched(Context context, GtsItem item) {
        // Reads the device type that createDeviceTypeItem embedded on the saving side and casts it
        // to int. The write goes ahead only if it equals the current device's type.
        final int typeFromCloud = (int) item.getEmbeddedItems()
                .get(KEY_GTS_DEVICE_TYPE)
                .getTypedValue();
        return typeFromCloud == Utilites.getDeviceType(context);
    }

    private boolean canChangeHotseatCount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        // All conditions must hold: the enable_grid_pref preference is on (true when unset), and
        // none of taskbar, dynamic hotseat tablet, easy mode or front display is active.
        return prefs.getBoolean("enable_grid_pref", true)
                && !Utilites.isTaskbarEnabled(context)
                && !Utilites.isDynamicHotseatTablet(context)
                && !Utilites.isEasyMode(context)
                && !Utilites.isFrontDisplay(context);
    }

    private GtsItem createDeviceTypeItem(Context context) {
        return new GtsEmbeddedItemBuilder()
                .setInt(KEY_GTS_DEVICE_TYPE, Utilites.getDeviceType(context))
                .build();
    }

    @Override
    public String getKey() {
        return "FavoriteMaxCount";
    }

}
