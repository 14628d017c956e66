/*
 * Lets the user pick a layout backup frequency or ask for an immediate backup, saving each choice
 * to the app's shared preferences and signalling a content change on the backup URI. The frequency
 * is stored as the position of the checked radio button within its group, not as its view id. An
 * immediate request shows the progress bar and blocks the button until the shared backup
 * observable calls back, which hides the bar again. The observer is added in onCreateView and
 * removed in onDestroyView, so callbacks only arrive while the view exists.
 */
package com.samsung.android.app.fentavex.model;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.Fragment;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.common.BackupObservable;
import com.samsung.android.app.fentavex.common.FentavexProvider;
import com.samsung.android.app.fentavex.common.logging.AnalyticsInteractor;

import java.util.Observable;
import java.util.Observer;

/**
 * Settings screen for layout backup: a frequency radio group and an immediate backup button, both
 * stored in shared preferences and announced through FentavexProvider.BACKUP_URI.
 */
public class BackupLayoutSettingFragment extends Fragment {
    private SharedPreferences mSharedPref;
    private ProgressBar mBackupProgressBar;
    private Button mImmediateButton;
    private RadioGroup mFrequencyRadioGroup;
    private boolean mCreating = false;
    private RadioGroup.OnCheckedChangeListener mFrequencyCheckedChangeListener =
            new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    // Records a change only when the card setting is on and the reported button is
                    // really checked. The loop turns the view id into its child position, so with
                    // three buttons, checking the third stores 2.
                    if (mSharedPref.getBoolean("backup_layout_card_setting",
                            false) && ((RadioButton) group.findViewById(checkedId)).isChecked()) {
                        for (int i = 0; i < group.getChildCount(); i++) {
                            if (group.getChildAt(i).getId() == checkedId) {
                                SharedPreferences.Editor editor = mSharedPref.edit();
                                editor.putInt("backup_layout_frequency", i);
                                editor.apply();
                                notifyChange();
                                AnalyticsInteractor.getInstance().sendSettingLog(
                                        "backup_layout_frequency",
                                        ((RadioButton) group.getChildAt(i)).getText().toString());
                            }
                        }
                    }
                }
            };
    private View.OnClickListener mImmediateClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Shows progress and makes the button unclickable until mBackupObserver runs; the
            // immediate flag is written before notifying so readers of the URI see it.
            mBackupProgressBar.setVisibility(View.VISIBLE);
            mImmediateButton.setClickable(false);
            SharedPreferences.Editor editor = mSharedPref.edit();
            editor.putBoolean("backup_layout_immediate", true);
            editor.apply();
            notifyChange();
            AnalyticsInteractor.getInstance().sendSettingLog(
                    "backup_layout_frequency",
                    ((Button) v).getText().toString());
        }
    };
    private Observer mBackupObserver = new Observer() {

        @Override
        public void update(Observable o, Object arg) {
            // Undoes what mImmediateClickListener set, whatever observable or argument is passed.
            mBackupProgressBar.setVisibility(View.INVISIBLE);
            mImmediateButton.setClickable(true);
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.backup_layout_setting_fragment, container, false);
        mSharedPref = getContext().getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                Context.MODE_PRIVATE);
        mBackupProgressBar = view.findViewById(R.id.backup_progress);
        /* Suppresses notifyChange while the initial selection is applied */
        mCreating = true;
        mFrequencyRadioGroup = view.findViewById(
                R.id.backup_layout_frequency_radio_group);
        mFrequencyRadioGroup.setOnCheckedChangeListener(mFrequencyCheckedChangeListener);
        // Checks the button at the stored position, defaulting to the second child (index 1).
        // Because the listener is already attached, this also runs it and may write the same value
        // back, while mCreating keeps it from notifying.
        mFrequencyRadioGroup.check(mFrequencyRadioGroup.getChildAt(mSharedPref.getInt(
                "backup_layout_frequency",
                1)).getId());

        mImmediateButton = view.findViewById(
                R.id.immediate_button);
        mImmediateButton.setOnClickListener(mImmediateClickListener);
        // The button is made clickable here only if the progress bar starts out invisible.
        if (mBackupProgressBar.getVisibility() == View.INVISIBLE) {
            mImmediateButton.setClickable(true);
        }
        // Matches the controls' enabled state to the card setting, which counts as off when the
        // key is absent.
        onChanged(getSwitchStatus());
        BackupObservable.getInstance().addObserver(mBackupObserver);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // From here on, frequency and immediate changes notify the backup URI.
        mCreating = false;
    }

    private boolean getSwitchStatus() {
        if (mSharedPref.contains("backup_layout_card_setting")) {
            return mSharedPref.getBoolean("backup_layout_card_setting",
                    false);
        } else {
            return false;
        }
    }

    private void notifyChange() {
        Context context = getContext();

        // Does nothing when the fragment has no context.
        if (context != null && context.getContentResolver() != null) {
            if (!mCreating) {
                context.getContentResolver().notifyChange(FentavexProvider.BACKUP_URI, null);
            }
        }
    }


    /**
     * Only changes the enabled state of the buttons; the card setting preference is not written
     * here, and the frequency listener checks that preference on its own.
     */
    public void onChanged(boolean status) {
        for (int i = 0; i < mFrequencyRadioGroup.getChildCount(); i++) {
            mFrequencyRadioGroup.getChildAt(i).setEnabled(status);
        }
        mImmediateButton.setEnabled(status);

    }

    @Override
    public void onDestroyView() {
        // Removing the observer here stops update from touching the views of a layout that is
        // being torn down.
        BackupObservable.getInstance().deleteObserver(mBackupObserver);
        super.onDestroyView();
    }

}
