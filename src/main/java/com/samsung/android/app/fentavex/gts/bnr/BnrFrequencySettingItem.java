/*
 * Exposes an integer setting kept under "backup_layout_frequency" in the app's private preferences
 * file. It supplies a title, a label for each value, and read and write access under the key
 * "BnrFrequency".
 */
package com.samsung.android.app.fentavex.gts.bnr;

import android.content.Context;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.gts.common.IntSettingItem;
import com.samsung.android.gtscell.data.GtsItem;

public class BnrFrequencySettingItem extends IntSettingItem {
    public static final int ONE_DAY_FREQUENCY = 1;

    @Override
    public String getTitle(Context context) {
        return context.getString(R.string.frequency);
    }

    @Override
    public String getExpression(Context context, int value) {
        // Only 0 gets the one-hour label; any other value, such as ONE_DAY_FREQUENCY (1), shows
        // one day.
        return (value == 0) ? context.getString(R.string.one_hour)
            : context.getString(R.string.one_day);
    }

    @Override
    public int getValue(Context context) {
        // An unset key reads as ONE_DAY_FREQUENCY.
        return context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE).getInt("backup_layout_frequency", ONE_DAY_FREQUENCY);
    }

    @Override
    public void setValue(Context context, GtsItem gtsItem, int value) {
        // apply() updates the in-memory value at once and writes to disk later.
        context.getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE)
            .edit().putInt("backup_layout_frequency", value).apply();
    }

    @Override
    public String getKey() {
        return "BnrFrequency";
    }
}
