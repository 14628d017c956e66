/*
 * Shows a dialog with two number pickers for the apps grid's column and row counts, limited to 4
 * to 7, or 4 to 12 on tablets. onCreateDialog inflates the layout, and init reads the preferences
 * file before createGridPickerView seeds the pickers, so mSharedPref must be set first. Apply
 * writes both values to preferences, notifies the settings URI, logs an analytics event and
 * refreshes the HomeFragment summary. Either button dismisses the dialog.
 */
package com.samsung.android.app.fentavex.apps;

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

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.GridNumberPicker;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.common.Utilites;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;
import com.samsung.android.app.fentavex.home.HomeFragment;

import java.util.List;

public class ExpandableAppsGridDialog extends DialogFragment
        implements DialogInterface.OnClickListener, GridNumberPicker.ImeActionChangeListener {
    private static final String TAG = "ExpandableAppsGridDialog";
    /**
     * Upper picker bound used when Utilites.isTablet reports a tablet; MAX_SIZE applies otherwise,
     * and MIN_SIZE is the lower bound in both cases.
     */
    private static final int TABLET_MAX_SIZE = 12;
    private static final int MAX_SIZE = 7;
    private static final int MIN_SIZE = 4;
    private GridNumberPicker mNumColumnsPicker;
    private GridNumberPicker mNumRowsPicker;
    private SharedPreferences mSharedPref;

    /**
     * Factory that applies STYLE_NO_TITLE with theme 0; the visible title comes from the
     * AlertDialog builder in onCreateDialog.
     */
    public static ExpandableAppsGridDialog newInstance() {
        ExpandableAppsGridDialog fragment = new ExpandableAppsGridDialog();
        fragment.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated with no parent because AlertDialog.Builder.setView attaches the view to the
        // dialog.
        View v = LayoutInflater.from(getContext()).inflate(R.layout.apps_grid_dialog, null);
        init(v, savedInstanceState);

        // The fragment is the listener for both buttons, so onClick receives BUTTON_POSITIVE or
        // BUTTON_NEGATIVE.
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.apps_grid_setting)
                .setView(v)
                .setPositiveButton(R.string.apply, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    private void init(View v, Bundle savedInstanceState) {
        // Must run before createGridPickerView, whose fallback path reads from mSharedPref.
        mSharedPref = v.getContext().getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        createGridPickerView(v, savedInstanceState);
    }

    private int getCurrentColumnNum() {
        return mNumColumnsPicker.getCurrentNum();
    }

    private int getCurrentRowNum() {
        return mNumRowsPicker.getCurrentNum();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the pickers' current numbers under the same keys the preferences use, so after
        // recreation the Bundle overloads restore the user's unapplied choice instead of the
        // stored setting.
        outState.putInt("apps_grid_num_cols", getCurrentColumnNum());
        outState.putInt("apps_grid_num_rows", getCurrentRowNum());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Stretches the window to full screen width while its height follows the content.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // Only Apply saves; Cancel just dismisses and leaves preferences untouched.
        if (which == Dialog.BUTTON_POSITIVE) {
            changeAppsGridSetting();
            // Called after the preferences are written.
            setGridPrefSummary();
        }
        dismiss();
    }

    private void setGridPrefSummary() {
        if (getActivity() == null) {
            Log.e(TAG, "activity is null on setGridPrefSummary");
            return;
        }

        // Asks each HomeFragment in the activity's support fragment manager to refresh the
        // expandable apps grid summary; if none is attached, nothing happens.
        List<Fragment> list = getActivity().getSupportFragmentManager().getFragments();
        for (Fragment fragment : list) {
            if (fragment instanceof HomeFragment){
                ((HomeFragment) fragment).setGridPrefSummary("pref_key_expandable_apps_grid");
            }
        }
    }

    private void createGridPickerView(View v, Bundle savedInstanceState) {
        // Example: on a phone both pickers allow 4 through 7.
        final int maxSize = Utilites.isTablet(v.getContext()) ? TABLET_MAX_SIZE : MAX_SIZE;

        mNumColumnsPicker = v.findViewById(R.id.apps_column_picker);
        mNumColumnsPicker.setImeActionChangeListener(this);
        mNumColumnsPicker.updateMinMaxValue(MIN_SIZE, maxSize);
        // This is the Bundle overload, not the no-argument method that reads back from the picker.
        mNumColumnsPicker.setValue(getCurrentColumnNum(savedInstanceState));

        mNumRowsPicker = v.findViewById(R.id.apps_row_picker);
        mNumRowsPicker.setImeActionChangeListener(this);
        mNumRowsPicker.updateMinMaxValue(MIN_SIZE, maxSize);
        mNumRowsPicker.setValue(getCurrentRowNum(savedInstanceState));
    }

    /**
     * Prefers saved state, then the stored preference, and falls back to 4 columns when neither
     * holds the key.
     */
    private int getCurrentColumnNum(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getInt("apps_grid_num_cols", 4);
        }
        return mSharedPref.getInt("apps_grid_num_cols", 4);
    }

    /**
     * Same lookup order as for columns, with a default of 5 rows.
     */
    private int getCurrentRowNum(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getInt("apps_grid_num_rows", 5);
        }
        return mSharedPref.getInt("apps_grid_num_rows", 5);
    }

    private void changeAppsGridSetting() {
        int columnNum = Integer.parseInt(Integer.toString(mNumColumnsPicker.getValue()));
        int rowNum = Integer.parseInt(Integer.toString(mNumRowsPicker.getValue()));

        Log.e(TAG, "apply Home grid Setting in Plugin, " + columnNum + " | " + rowNum);
        SharedPreferences.Editor prefEditor = mSharedPref.edit();
        prefEditor.putInt("apps_grid_num_cols", columnNum);
        prefEditor.putInt("apps_grid_num_rows", rowNum);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // readers in this process already see the new values when the notification below goes out.
        prefEditor.apply();

        Context context = getContext();
        // Observers registered on SETTING_URI, such as the one in BasePlugin, are told a setting
        // changed.
        context.getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);
        // The value is logged as columns x rows; for example, 5 columns and 6 rows gives "5x6".
        AnalyticsInteractor.getInstance().sendSettingLog("apps_grid_num",
                columnNum + "x" + rowNum);
    }

    /**
     * When the keyboard's done action fires, whichever picker is in text entry mode leaves it.
     */
    @Override
    public void onImeActionDone() {
        if (mNumColumnsPicker.isEditTextMode()) {
            mNumColumnsPicker.setEditTextMode(false);
        }
        if (mNumRowsPicker.isEditTextMode()) {
            mNumRowsPicker.setEditTextMode(false);
        }
    }
}
