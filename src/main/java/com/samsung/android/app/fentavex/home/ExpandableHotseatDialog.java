/*
 * Lets the user set the hotseat's maximum icon count within 5 to 9, or 8 to 12 when
 * Utilites.isDynamicHotseat reports a dynamic hotseat. init records the preferences and the
 * dynamic flag before createGridPickerView runs, because both the picker range and the default
 * count depend on that flag. The starting value is taken from the saved Bundle if present, else
 * from preferences, and falls back to the minimum of the active range. Apply stores the value,
 * notifies observers of the settings URI, logs analytics and refreshes each attached
 * HomeFragment's hotseat summary; Cancel only dismisses.
 */
package com.samsung.android.app.fentavex.home;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.GridNumberPicker;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.common.Utilites;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;

import java.util.List;

/**
 * Dialog for the hotseat's maximum icon count. Apply stores it under hotseat_count and notifies
 * FentavexProvider.SETTING_URI.
 */
public class ExpandableHotseatDialog extends DialogFragment implements
        DialogInterface.OnClickListener {

    private static final String TAG = "ExpandableHotseatDialog";

    private static final int MIN_SIZE = 5;
    private static final int MAX_SIZE = 9;

    /**
     * Range used instead of MIN_SIZE and MAX_SIZE when mIsDynamicHotseat is true; its minimum is
     * also the default count.
     */
    private static final int MIN_SIZE_DYNAMIC_HOTSEAT = 8;
    private static final int MAX_SIZE_DYNAMIC_HOTSEAT = 12;

    private SharedPreferences mSharedPref;
    private GridNumberPicker mMaxCountPicker;

    /**
     * Set once in init and read by createGridPickerView and getDefaultHotseatCount.
     */
    private boolean mIsDynamicHotseat;

    static ExpandableHotseatDialog newInstance() {
        ExpandableHotseatDialog dialog = new ExpandableHotseatDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.hotseat_count_dialog, null);

        init(view, savedInstanceState);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.hotseat_max_count_setting)
                .setView(view)
                .setPositiveButton(R.string.apply, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    private void init(View view, Bundle savedInstanceState) {
        mSharedPref = view.getContext().getSharedPreferences(
                "com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);

        // Must come before createGridPickerView, which picks the range and default from this flag.
        mIsDynamicHotseat = Utilites.isDynamicHotseat(view.getContext());

        createGridPickerView(view, savedInstanceState);
    }

    private int getCurrentCount() {
        return mMaxCountPicker.getCurrentNum();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keep the state of the editor view
        outState.putInt("hotseat_count", getCurrentCount());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Widens the dialog window to full screen width while keeping its height wrapped to
            // the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            changeHotseatMaxCountSetting();
            setCountPrefSummary();
            dismiss();
        } else {
            // Any button other than Apply closes the dialog without saving.
            dismiss();
        }
    }

    private void setCountPrefSummary() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "activity is null on setCountPrefSummary");
            return;
        }
        // Passes this setting's key to each HomeFragment found in the activity's support fragment
        // manager.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f : fragments) {
            if (f instanceof HomeFragment) {
                ((HomeFragment) f).setGridPrefSummary("pref_key_expandable_hotseat");
            }
        }
    }

    private void createGridPickerView(View dialogView, Bundle savedInstanceState) {

        int minSize = mIsDynamicHotseat ? MIN_SIZE_DYNAMIC_HOTSEAT : MIN_SIZE;
        int maxSize = mIsDynamicHotseat ? MAX_SIZE_DYNAMIC_HOTSEAT : MAX_SIZE;

        // Unlike the grid dialog, no change or IME listeners are attached; the value is read only
        // on save and on Apply.
        mMaxCountPicker = dialogView.findViewById(R.id.hotseat_count_picker);
        mMaxCountPicker.updateMinMaxValue(minSize, maxSize);
        mMaxCountPicker.setValue(getCurrentHotseatCount(savedInstanceState));
    }

    /**
     * For example, with a dynamic hotseat, no saved state and no stored key, the count starts at
     * 8.
     */
    private int getCurrentHotseatCount(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getInt("hotseat_count",
                    getDefaultHotseatCount());
        }
        return mSharedPref.getInt("hotseat_count",
                getDefaultHotseatCount());
    }

    /**
     * The default is always the lower bound of whichever range is active.
     */
    private int getDefaultHotseatCount() {
        return mIsDynamicHotseat ? MIN_SIZE_DYNAMIC_HOTSEAT
                : MIN_SIZE;
    }

    private void changeHotseatMaxCountSetting() {
        Log.e(TAG, "apply Hotseat Max Count Setting in Plugin");
        // The string round trip returns the picker's value unchanged.
        int hotseatCount = Integer.parseInt(Integer.toString(mMaxCountPicker.getValue()));

        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt("hotseat_count", hotseatCount);
        editor.apply();
        // The notification is sent after apply has updated the in-memory preferences.
        getContext().getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);

        // Logged as the bare count rather than as a "columns x rows" string.
        AnalyticsInteractor.getInstance().sendSettingLog("hotseat_grid_num",
                hotseatCount);
    }
}
