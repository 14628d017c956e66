/*
 * Lets the user pick the home grid's column and row counts, from 4 up to 7, or up to 12 on
 * tablets, plus a checkbox that is stored inverted. onCreateDialog calls init, which opens the
 * preferences before createGridPickerView seeds the pickers, so mSharedPref must be set first.
 * Starting values come from the saved Bundle when there is one and from preferences otherwise.
 * onSaveInstanceState writes back the same keys, so unapplied edits survive recreation. Picker
 * changes and IME done both re-run updateCheckBoxVisibility, and Apply also refreshes the summary
 * of each attached HomeFragment.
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
import android.widget.CheckedTextView;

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
 * Dialog for choosing the home grid's columns and rows, plus a "do not resize widgets" checkbox.
 * Apply writes all three to shared preferences and notifies FentavexProvider.SETTING_URI; Cancel
 * writes nothing.
 */
public class ExpandableHomeGridDialog extends DialogFragment implements
        DialogInterface.OnClickListener, GridNumberPicker.NumberPickerChangeListener, GridNumberPicker.ImeActionChangeListener {

    private static final String TAG = "ExpandableHomeGridDialog";

    /**
     * Bounds for both pickers; createGridPickerView swaps MAX_SIZE for TABLET_MAX_SIZE when
     * Utilites.isTablet is true.
     */
    private static final int MIN_SIZE = 4;
    private static final int MAX_SIZE = 7;
    private static final int TABLET_MAX_SIZE = 12;

    /**
     * The checkbox is shown once either dimension reaches this value, so a 5x6 grid shows it and a
     * 5x5 grid hides it.
     */
    private static final int WIDGET_RESIZE_MIN_GRID_SIZE = 6;

    private GridNumberPicker mNumColumnsPicker;
    private GridNumberPicker mNumRowsPicker;
    private CheckedTextView mCheckedTextView;

    private SharedPreferences mSharedPref;

    /**
     * applyButton is true only on Apply, where a checked but hidden box is cleared before saving.
     * For example, 5x5 with the box checked saves home_widget_resize as true. Other callers only
     * toggle visibility, so a check survives shrinking and shows again when the grid grows.
     */
    private void updateCheckBoxVisibility(boolean applyButton) {
        // Returns early until createGridPickerView has looked up the checkbox.
        if (mCheckedTextView == null) {
            return;
        }
        boolean needVisible = getCurrentColumnNum() >= WIDGET_RESIZE_MIN_GRID_SIZE
                || getCurrentRowNum() >= WIDGET_RESIZE_MIN_GRID_SIZE;

        Log.i(TAG, "updateCheckBoxVisibility, isApplied: " + applyButton
                + ", isChecked: " + mCheckedTextView.isChecked()
                + ", needVisible: " + needVisible);

        if (applyButton && mCheckedTextView.isChecked() && !needVisible) {
            mCheckedTextView.setChecked(false);
        }
        // INVISIBLE rather than GONE keeps the checkbox's space in the layout, so the dialog does
        // not change height as values cross the threshold.
        mCheckedTextView.setVisibility(needVisible ? View.VISIBLE : View.INVISIBLE);
    }

    static ExpandableHomeGridDialog newInstance() {
        ExpandableHomeGridDialog dialog = new ExpandableHomeGridDialog();
        dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Inflated without a parent because the AlertDialog builder attaches it through setView.
        View view = LayoutInflater.from(getContext()).inflate(
                R.layout.home_grid_dialog, null);

        init(view, savedInstanceState);

        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.home_grid_setting)
                .setView(view)
                .setPositiveButton(R.string.apply, this)
                .setNegativeButton(android.R.string.cancel, this)
                .create();
    }

    private void init(View view, Bundle savedInstanceState) {
        mSharedPref = view.getContext().getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);

        createGridPickerView(view, savedInstanceState);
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
        // Keep the state of the editor view
        outState.putInt("home_grid_num_cols", getCurrentColumnNum());
        outState.putInt("home_grid_num_rows", getCurrentRowNum());
        outState.putBoolean("home_widget_resize", mCheckedTextView.isChecked());
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // The window is widened to full width here, after the dialog has been created.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (which == DialogInterface.BUTTON_POSITIVE) {
            // Runs before changeHomeGridSetting so that a hidden box cannot be saved as checked.
            updateCheckBoxVisibility(true);
            changeHomeGridSetting();
            setGridPrefSummary();
            dismiss();
        } else {
            dismiss();
        }
    }

    private void setGridPrefSummary() {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            Log.e(TAG, "activity is null on setGridPrefSummary");
            return;
        }
        // Every attached HomeFragment in the activity's support fragment manager is given this
        // setting's preference key to refresh.
        List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
        for (Fragment f: fragments) {
            if (f instanceof HomeFragment) {
                ((HomeFragment) f).setGridPrefSummary("pref_key_expandable_home_grid");
            }
        }
    }

    private void createGridPickerView(View dialogView, Bundle savedInstanceState) {
        int maxSize = Utilites.isTablet(dialogView.getContext()) ? TABLET_MAX_SIZE : MAX_SIZE;

        mNumColumnsPicker = dialogView.findViewById(R.id.home_column_picker);
        mNumColumnsPicker.setNumberPickerChangeListener(this);
        mNumColumnsPicker.setImeActionChangeListener(this);
        mNumColumnsPicker.updateMinMaxValue(MIN_SIZE, maxSize);
        mNumColumnsPicker.setValue(getCurrentColumnNum(savedInstanceState));

        mNumRowsPicker = dialogView.findViewById(R.id.home_row_picker);
        mNumRowsPicker.setNumberPickerChangeListener(this);
        mNumRowsPicker.setImeActionChangeListener(this);
        mNumRowsPicker.updateMinMaxValue(MIN_SIZE, maxSize);
        mNumRowsPicker.setValue(getCurrentRowNum(savedInstanceState));

        mCheckedTextView = dialogView.findViewById(R.id.check_widget_do_not_resize);

        boolean checked;
        // The Bundle holds the checkbox state directly, while preferences hold its inverse. With
        // no saved state and no stored key, the default true gives an unchecked box.
        if (savedInstanceState != null) {
            checked = savedInstanceState.getBoolean("home_widget_resize", false);
        } else {
            checked = !mSharedPref.getBoolean("home_widget_resize", true);
        }
        mCheckedTextView.setChecked(checked);
        // CheckedTextView does not toggle itself on click, so the listener does it.
        mCheckedTextView.setOnClickListener(v -> ((CheckedTextView) v).toggle());

        updateCheckBoxVisibility(false);
    }

    /**
     * Falls back to 4 columns when neither the Bundle nor preferences has the key;
     * getCurrentRowNum falls back to 5 rows.
     */
    private int getCurrentColumnNum(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getInt("home_grid_num_cols", 4);
        }
        return mSharedPref.getInt("home_grid_num_cols", 4);
    }

    private int getCurrentRowNum(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getInt("home_grid_num_rows", 5);
        }
        return mSharedPref.getInt("home_grid_num_rows", 5);
    }

    private void changeHomeGridSetting() {
        // The round trip through a string yields the same int as getValue.
        int num_col = Integer.parseInt(Integer.toString(mNumColumnsPicker.getValue()));
        int num_row = Integer.parseInt(Integer.toString(mNumRowsPicker.getValue()));
        // Checked means do not resize, so the stored flag is the negation.
        boolean resize = !mCheckedTextView.isChecked();

        Log.e(TAG, "apply Home grid Setting in Plugin, " + num_col + " | " +
                num_row + " | " + resize);

        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt("home_grid_num_cols", num_col);
        editor.putInt("home_grid_num_rows", num_row);
        editor.putBoolean("home_widget_resize", resize);
        editor.apply();
        // apply updates the in-memory preferences at once, so the change notification goes out
        // after the new values are in place.
        getContext().getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);

        // Logged as "columns x rows", for example "5x6".
        AnalyticsInteractor.getInstance().sendSettingLog("home_grid_num",
                num_col + "x" + num_row);
    }

    @Override
    public void onValueChanged() {
        updateCheckBoxVisibility(false);
    }

    @Override
    public void onImeActionDone() {
        if (mNumColumnsPicker.isEditTextMode()) {
            mNumColumnsPicker.setEditTextMode(false);
        }

        if (mNumRowsPicker.isEditTextMode()) {
            mNumRowsPicker.setEditTextMode(false);
        }

        updateCheckBoxVisibility(false);
    }
}
