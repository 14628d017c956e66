/*
 * Preference row that ties a column-count spinner to the stored apps-list column setting. On each
 * bind, n reads pref_key_apps_list_column_count, fills the spinner from the apps_list_column
 * array, attaches columnSelectedListener and selects the matching position.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.AttributeSet;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import androidx.preference.Preference;

import com.samsung.android.app.fentavex.R;

import preference.PreferenceViewHolder;
import preference.SpinnerItemSelectedListener;

public class AppsListPreviewLayout extends Preference {
    public int columnCount;
    public Spinner columnSpinner;
    /**
     * Built once per row with this preference and 1, then attached again to each newly bound
     * spinner.
     */
    public final SpinnerItemSelectedListener columnSelectedListener = new SpinnerItemSelectedListener(this, 1);

    public AppsListPreviewLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public final void n(PreferenceViewHolder holder) {
        super.n(holder);
        Context ctx = this.a;

        SharedPreferences pref = ctx.getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);
        // An unset value defaults to 4, which maps to spinner position 0. A stored 6 selects
        // position 2.
        columnCount = pref.getInt("pref_key_apps_list_column_count", 4);

        columnSpinner = (Spinner) holder.findViewById(R.id.apps_list_column_spinner);
        columnSpinner.setAdapter(
                ArrayAdapter.createFromResource(ctx, R.array.apps_list_column, R.layout.apps_list_item));
        columnSpinner.setOnItemSelectedListener(columnSelectedListener);
        // Spinner positions start at four columns
        columnSpinner.setSelection(columnCount - 4);
    }
}
