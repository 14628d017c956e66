/*
 * Finder access item that stores a bit mask int under pref_key_finder_screen, 0 when unset. It
 * describes the mask as a comma-separated list of the screens whose bits are set.
 */
package com.samsung.android.app.fentavex.gts.homescreen;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.IntSettingItem;
import com.samsung.android.gtscell.data.GtsItem;

import java.util.ArrayList;
import java.util.List;

class FinderAccessSettingItem extends IntSettingItem {
    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.finder_access);
    }

    @Override
    public String getExpression(Context context, int value) {
        // For example, 6 sets both bits and gives the home screen string, then the apps screen
        // string. 0, or a value with neither bit set, gives an empty string, and other bits are
        // ignored.
        List<String> list = new ArrayList<>();
        // Bit 2: home screen, bit 4: apps screen
        if ((value & 2) != 0) {
            list.add(context.getString(R.string.homescreen));
        }
        if ((value & 4) != 0) {
            list.add(context.getString(R.string.appsscreen));
        }
        return list.isEmpty() ? "" : String.join(", ", list);
    }

    @Override
    public int getValue(Context context) {
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .getInt("pref_key_finder_screen", 0);
    }

    @Override
    public void setValue(Context context, GtsItem item, int value) {
        // The mask is stored as given, with no check on which bits are set.
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
                .edit()
                .putInt("pref_key_finder_screen", value)
                .apply();
    }

    @Override
    public String getKey() {
        return "FinderAccess";
    }

}
