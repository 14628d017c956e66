/*
 * Shows a two-picker dialog for choosing the folder icon grid size and the folder container grid,
 * and saves the choice on Apply. onCreateDialog inflates the layout and calls init, which loads
 * shared preferences and gives each picker its range, labels and input filter. It then sets each
 * starting value from saved instance state or, failing that, from preferences. The icon picker's
 * value is the size itself (3 to 7), while the container picker's value is an index into a
 * grid-string array that FolderSupportGrid converts to and from column and row counts. On the
 * positive button, changeFolderGridSetting writes preferences, notifies the settings URI,
 * refreshes any FolderFragment summary and sends analytics logs; both buttons dismiss.
 */
package com.samsung.android.app.fentavex.folder;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.InputFilter;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.GridNumberPicker;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.common.Utilites;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;

import java.util.stream.IntStream;

public class FolderFlexibleGridDialog extends DialogFragment implements DialogInterface.OnClickListener, GridNumberPicker.ImeActionChangeListener {
    private static final String TAG = "FolderFlexibleGridDialog";
    /**
     * Bounds of the square icon grid; the picker range and the labels built in initPicker both
     * derive from them, giving five sizes.
     */
    private static final int MIN_SIZE = 3;
    private static final int MAX_SIZE = 7;

    private SharedPreferences mSharedPref;
    private GridNumberPicker mIconSizePicker;
    private GridNumberPicker mContainerSizePicker;

    static FolderFlexibleGridDialog newInstance() {
        FolderFlexibleGridDialog dialog = new FolderFlexibleGridDialog();
        dialog.setStyle(STYLE_NO_TITLE, 0);
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View dialogView = LayoutInflater.from(getContext()).inflate(R.layout.folder_grid_dialog, null);
        // The pickers are set up on the inflated view before it goes to the builder, and this
        // fragment listens to both buttons, so either one reaches onClick.
        init(dialogView, savedInstanceState);
        return new AlertDialog.Builder(getActivity()).setTitle(R.string.folder_grid)
                .setView(dialogView).setPositiveButton(R.string.apply, this).setNegativeButton(android.R.string.cancel, this).create();
    }

    private void init(View dialogView, Bundle savedInstanceState) {
        mSharedPref = dialogView.getContext().getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        mIconSizePicker = dialogView.findViewById(R.id.folder_icon_grid_size_picker);
        mIconSizePicker.setImeActionChangeListener(this);
        // Range and labels are applied before the starting value is set.
        initPicker(mIconSizePicker);
        mIconSizePicker.setValue(getCurrentIconSizeIndex(savedInstanceState));
        mContainerSizePicker = dialogView.findViewById(R.id.folder_container_grid_size_picker);
        mContainerSizePicker.setImeActionChangeListener(this);
        initPickerForContainer(dialogView.getContext(), mContainerSizePicker);
        mContainerSizePicker.setValue(getCurrentContainerSizeIndex(savedInstanceState));
    }

    /**
     * Returns the icon grid size itself, not an array position. Saved state wins over the stored
     * preference, and both fall back to MIN_SIZE, so a first launch shows 3 x 3.
     */
    private int getCurrentIconSizeIndex(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            return savedInstanceState.getInt("folder_grid_icon_size", MIN_SIZE);
        }
        return mSharedPref.getInt("folder_grid_icon_size", MIN_SIZE);
    }

    /**
     * Turns stored column and row counts into a position in the container array. Missing
     * preferences use the device defaults, so a phone with nothing stored looks up "3 x 4", and
     * getGridIndex gives 0 if no entry matches. An index saved in instance state takes priority.
     */
    private int getCurrentContainerSizeIndex(Bundle savedInstanceState) {
        FolderSupportGrid folderGridManager = FolderSupportGrid.getInstance(getContext());

        int containerCols = mSharedPref.getInt(
                "folder_grid_container_cols", folderGridManager.getDefaultCols());
        int containerRows = mSharedPref.getInt(
                "folder_grid_container_rows", folderGridManager.getDefaultRows());
        if (savedInstanceState != null) {
            return savedInstanceState.getInt("folder_grid_container_size",
                    folderGridManager.getGridIndex(containerCols, containerRows));
        }
        return folderGridManager.getGridIndex(containerCols, containerRows);
    }

    /**
     * Accepts digits, space characters and lowercase 'x' only; the isLetter test adds nothing
     * beyond the equality check, so 'X' is rejected.
     */
    private boolean isCharAllowed(char target) {
        if (Character.isDigit(target) || Character.isSpaceChar(target) ||
                (Character.isLetter(target) && target == 'x')) {
            return true;
        }
        return false;
    }

    private InputFilter[] getPickerInputFilter() {
        // Keeps only allowed characters from the inserted span, so typing "5X5" inserts "55" while
        // "4 x 4" passes unchanged. A builder is always returned, so the inserted text is always
        // replaced by the filtered copy.
        return new InputFilter[]{(source, start, end, dest, dstart, dend) -> {
            StringBuilder validTokBuilder = new StringBuilder(end - start);
            for (int i = start; i < end; i++) {
                char charAt = source.charAt(i);
                if (isCharAllowed(charAt)) validTokBuilder.append(charAt);
            }
            return validTokBuilder;
        }};
    }

    private void initPicker(GridNumberPicker picker) {
        // Each label is stored at size minus MIN_SIZE (size 3 at 0, size 7 at 4), producing "3 x
        // 3" through "7 x 7", so the picker's value equals the grid size.
        String[] sizeIndex = new String[MAX_SIZE - MIN_SIZE + 1];
        IntStream.rangeClosed(MIN_SIZE, MAX_SIZE)
                .forEach(index -> sizeIndex[index - MIN_SIZE] = index + " x " + index);
        picker.updateMinMaxValue(MIN_SIZE, MAX_SIZE);
        picker.setDisplayedValues(sizeIndex);
        picker.getEditText().setFilters(getPickerInputFilter());
    }

    private void initPickerForContainer(Context context, GridNumberPicker picker) {
        // Uses the same resource array and tablet test as FolderSupportGrid, so picker positions
        // line up with its getGridByIndex and getGridIndex.
        String[] sizeIndex = context.getResources().getStringArray(
                (Utilites.isTablet(context)) ? R.array.folder_container_grid_tablet : R.array.folder_container_grid);
        // Here the picker's value is a zero-based index, not a size.
        picker.updateMinMaxValue(0, sizeIndex.length - 1);
        picker.setDisplayedValues(sizeIndex);
        picker.getEditText().setFilters(getPickerInputFilter());
    }

    private int getCurrentIconSizeIndex() {
        return mIconSizePicker.getCurrentNum();
    }

    private int getCurrentContainerSizeIndex() {
        return mContainerSizePicker.getCurrentNum();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("folder_grid_icon_size", getCurrentIconSizeIndex());
        outState.putInt("folder_grid_container_size", getCurrentContainerSizeIndex());
    }

    @Override
    public void onStart() {
        super.onStart();
        // With no dialog there is nothing to resize.
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();

        if (window != null) {
            // Widens the window to full width once the dialog exists; the height still wraps its
            // content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
    }

    private void changeFolderGridSetting() {
        // Without a context neither the grid helper nor the content resolver is reachable, so
        // nothing is saved.
        if (getContext() == null) return;
        FolderSupportGrid gridManager = FolderSupportGrid.getInstance(getContext());

        // Round-tripping through a string yields the same int; the picker value is already the
        // grid size, e.g. 5 for "5 x 5".
        int iconCols = Integer.parseInt(Integer.toString(mIconSizePicker.getValue()));
        // An index outside the array yields the device default columns and rows instead of
        // failing.
        int[] gridByIndex = gridManager.getGridByIndex(mContainerSizePicker.getValue());

        SharedPreferences.Editor editor = mSharedPref.edit();
        editor.putInt("folder_grid_icon_size", iconCols);
        editor.putInt("folder_grid_container_cols", gridByIndex[0]);
        editor.putInt("folder_grid_container_rows", gridByIndex[1]);
        editor.putBoolean("folder_grid_setting", true);
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // the change notification can follow right away.
        editor.apply();

        // Observers of SETTING_URI are told to reload, then any FolderFragment refreshes its
        // summary.
        getContext().getContentResolver().notifyChange(FentavexProvider.SETTING_URI, null);
        setFolderGridPrefSummary();

        AnalyticsInteractor.getInstance().sendSettingLog("folder_icon_grid_num",
                iconCols + "x" + iconCols);
        AnalyticsInteractor.getInstance().sendSettingLog("folder_container_grid_num",
                gridManager.getGridText(mContainerSizePicker.getValue()));
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only the positive button saves; any other button just dismisses.
        if (which == DialogInterface.BUTTON_POSITIVE) {
            changeFolderGridSetting();
        }
        dismiss();
    }

    private void setFolderGridPrefSummary() {
        // Refreshes every FolderFragment held by the activity's fragment manager; without an
        // activity there is nothing to refresh, so an error is logged.
        if (getActivity() == null) {
            Log.e(TAG, "activity is null on setGridPrefSummary");
            return;
        }
        for (Fragment fragment : getActivity().getSupportFragmentManager().getFragments()) {
            if (fragment instanceof FolderFragment) {
                ((FolderFragment) fragment).setFolderGridPrefSummary();
            }
        }
    }

    @Override
    public void onImeActionDone() {
        // Turns off edit-text mode on both pickers when the keyboard's done action fires, ending
        // typing in whichever picker had it.
        if (mIconSizePicker.isEditTextMode()) {
            mIconSizePicker.setEditTextMode(false);
        }

        if (mContainerSizePicker.isEditTextMode()) {
            mContainerSizePicker.setEditTextMode(false);
        }
    }
}
