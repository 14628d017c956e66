/*
 * Builds the settings screen from an XML resource, shows or hides entries by platform version, and
 * keeps each entry's enabled state, check state and summary in step with values read from
 * SharedPreferenceHelper and the database adapter. onCreatePreferences looks up the entries and
 * attaches this fragment as their change listener. updatePreferenceFromData then refreshes the
 * screen on creation, on every resume and after every change. onPreferenceChange writes the new
 * choice to shared preferences, refreshes the screen and forwards the event to an optional outside
 * listener.
 */
package com.samsung.android.app.evnonor.preference;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;
import androidx.preference.DropDownPreference;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceFragmentCompat;
import androidx.preference.SeslPreferenceExtensionsKt;
import androidx.preference.SwitchPreferenceCompat;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.evnonor.common.EvnoNorUtil;
import com.samsung.android.app.evnonor.common.SharedPreferenceHelper;
import com.samsung.android.app.evnonor.data.EvnoNorDBAdapter;
import com.samsung.android.app.evnonor.structure.DirectAppTargetItem;
import com.samsung.android.app.evnonor.structure.ShareComponent;

import java.util.ArrayList;
import java.util.Objects;

public class EvnoNorPreference extends PreferenceFragmentCompat implements Preference.OnPreferenceChangeListener {
    private Preference.OnPreferenceChangeListener mPreferenceChangedListener;
    private DropDownPreference mChipButtonDropDownPreference;
    private SwitchPreferenceCompat mShowDirectSharePreference;
    private Preference mFavoriteDirectItemPreference;
    private Preference mShowQsOnDirectSharePreference;
    private PreferenceCategory bottomOfChipButton;
    private ColorStateList mActiveSummaryColor;
    private ColorStateList mNormalSummaryColor;
    /**
     * These defaults are replaced in onCreatePreferences, but only when a context is available.
     */
    private boolean mIsOneUI31plus = true;
    private boolean mIsOneUI61plus = true;
    private EvnoNorDBAdapter mDBAdapter;

    @Override
    public void onCreatePreferences(Bundle savedInstanceState, String rootKey) {
        addPreferencesFromResource(R.xml.sst_main_preference);
        Context context = getContext();
        if (context == null) {
            return;
        }
        mIsOneUI31plus = EvnoNorUtil.isOneUI31plus();
        mIsOneUI61plus = EvnoNorUtil.isOneUI61plus();
        mActiveSummaryColor = context.getColorStateList(R.color.sst_preference_summary_active_color_list);
        mNormalSummaryColor = context.getColorStateList(R.color.sst_preference_summary_normal_color_list);
        mShowDirectSharePreference = findPreference(getString(R.string.sst_preference_key_show_direct_share));
        mShowQsOnDirectSharePreference = findPreference(getString(R.string.sst_preference_key_show_qs_on_direct_share));
        mFavoriteDirectItemPreference = findPreference(getString(R.string.sst_preference_key_add_favorite_direct_share_items));
        mChipButtonDropDownPreference = findPreference(getString(R.string.sst_preference_key_chip_button_dropdown));
        bottomOfChipButton = findPreference("preference_category_bottom_of_chip_button");

        // The chip dropdown is shown only from 3.1 up to below 6.1. For example, 3.1 true and 6.1
        // false give visible, while 6.1 true hides both the dropdown and the category beneath it.
        boolean enableChipButtonSettingOnSPR7 = mIsOneUI31plus && !mIsOneUI61plus;
        mChipButtonDropDownPreference.setVisible(enableChipButtonSettingOnSPR7);
        if (!enableChipButtonSettingOnSPR7 && bottomOfChipButton != null) {
            bottomOfChipButton.setVisible(false);
        }
        // A stored value other than "0" or "1" is reset to "1", which means show. A null value is
        // left as it is, and the summary code then falls back to the show text.
        String chipButtonSettingValue = mChipButtonDropDownPreference.getValue();
        if (chipButtonSettingValue != null &&
                !(chipButtonSettingValue.equals("0") ||
                        chipButtonSettingValue.equals("1"))) {
            mChipButtonDropDownPreference.setValue("1");
        }
        // The adapter must exist before updatePreferenceFromData runs, because that method opens
        // and closes it.
        mDBAdapter = new EvnoNorDBAdapter(context);
        SeslPreferenceExtensionsKt.seslSetSummaryColor(mFavoriteDirectItemPreference, mActiveSummaryColor.getDefaultColor());
        updatePreferenceFromData();
        mChipButtonDropDownPreference.setOnPreferenceChangeListener(this);
        mShowDirectSharePreference.setOnPreferenceChangeListener(this);
        // setChecked does not invoke the change listener, so setting the state here does not write
        // back to shared preferences.
        mShowDirectSharePreference.setChecked(isDirectShareEnabled());
        mShowQsOnDirectSharePreference.setOnPreferenceChangeListener(this);
        // Opens another app's device visibility settings screen, with the fragment argument key
        // pointing at the direct share visibility entry. Returning false reports the click as not
        // consumed.
        mShowQsOnDirectSharePreference.setOnPreferenceClickListener(preference -> {
                    final Intent intent = new Intent();
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.setClassName("com.samsung.android.app.sharelive", "com.samsung.android.app.sharelive.presentation.settings.DeviceVisibilitySettingsActivity");
                    intent.putExtra(":settings:fragment_args_key", "pref_key_direct_share_visibility");
                    startActivityForResult(intent, 1);
                    return false;
                }
        );
        // This entry is shown only when EvnoNorUtil reports version 5.0 or higher.
        mShowQsOnDirectSharePreference.setVisible(EvnoNorUtil.isVersionOverThanOrEqualTo5_0());
    }

    @Override
    public void onResume() {
        super.onResume();
        updatePreferenceFromData();
    }

    public void setOnPreferenceChangeListener(Preference.OnPreferenceChangeListener listener) {
        mPreferenceChangedListener = listener;
    }

    /**
     * When the fragment is not attached to an activity, this reports enabled.
     */
    public boolean isDirectShareEnabled() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return SharedPreferenceHelper.isShowDirectShare(activity);
        }
        return true;
    }

    /**
     * disable mFavoriteDirectItemPreference and mShowQsOnDirectSharePreference
     */
    private void disableFavoriteAndQSPreference() {
        mFavoriteDirectItemPreference.setEnabled(false);
        mFavoriteDirectItemPreference.setSummary(R.string.sst_preference_summary_add_favorite_direct_share_items_disabled);
        SeslPreferenceExtensionsKt.seslSetSummaryColor(mFavoriteDirectItemPreference, mNormalSummaryColor.getDefaultColor());
        mShowQsOnDirectSharePreference.setEnabled(false);
        mShowQsOnDirectSharePreference.setSummary(R.string.sst_preference_summary_add_favorite_direct_share_items_disabled);
        SeslPreferenceExtensionsKt.seslSetSummaryColor(mShowQsOnDirectSharePreference, mNormalSummaryColor.getDefaultColor());
    }

    /**
     * Refreshes the screen in three tiers. If the feature is off, everything is disabled. If the
     * feature is on but direct share is off, only the direct share switch stays enabled. If both
     * are on, all entries are enabled and the favorites summary lists the stored labels.
     */
    public void updatePreferenceFromData() {
        FragmentActivity context = getActivity();
        if (context == null)
            return;

        // While EvnoNor is off, every dependent entry is disabled. The return also skips
        // refreshing the chip and favorite summaries.
        if (!SharedPreferenceHelper.isEvnoNorEnabled(context)) {
            mShowDirectSharePreference.setEnabled(false);
            SeslPreferenceExtensionsKt.seslSetSummaryColor(mShowDirectSharePreference, mNormalSummaryColor.getDefaultColor());
            disableFavoriteAndQSPreference();
            return;
        } else {
            mShowDirectSharePreference.setEnabled(true);
            SeslPreferenceExtensionsKt.seslSetSummaryColor(mShowDirectSharePreference, mActiveSummaryColor.getDefaultColor());
        }

        boolean isShowDirectShare = SharedPreferenceHelper.isShowDirectShare(context);
        if (mShowDirectSharePreference != null) {
            mShowDirectSharePreference.setChecked(isShowDirectShare);
        }

        // chip button summary from the dropdown value
        if (mChipButtonDropDownPreference != null) {
            String displayChipButtonSummary = getString(
                    R.string.sst_chip_buttons_show);
            // Any value other than "0" or "1", including null, keeps the initial show text.
            if ("0"
                    .equals(mChipButtonDropDownPreference.getValue())) {
                displayChipButtonSummary = getString(R.string.sst_chip_buttons_hide);
            } else if ("1"
                    .equals(mChipButtonDropDownPreference.getValue())) {
                displayChipButtonSummary = getString(R.string.sst_chip_buttons_show);
            }
            mChipButtonDropDownPreference.setSummary(displayChipButtonSummary);
        }

        // add favorite item summary
        if (mFavoriteDirectItemPreference != null) {
            // The adapter is opened only around these reads and closed before any UI work. Each
            // refresh therefore pays for one open and one close.
            mDBAdapter.open();
            ArrayList<DirectAppTargetItem> favoriteList = mDBAdapter.getAllTargetFavoriteDirectItems();
            ArrayList<ShareComponent> appRankList = mDBAdapter.getAllRankedLabelComponents();
            ArrayList<String> rankPackageNameList = new ArrayList<>();
            // Collects each package name once, in rank order. For example, components a/X, a/Y and
            // b/Z give [a, b].
            for (ShareComponent component : appRankList) {
                if (!rankPackageNameList.contains(component.getComponentName().getPackageName())) {
                    rankPackageNameList.add(component.getComponentName().getPackageName());
                }
            }
            mDBAdapter.close();
            if (!isShowDirectShare) {
                disableFavoriteAndQSPreference();
            } else {
                mFavoriteDirectItemPreference.setEnabled(true);
                if (favoriteList != null && favoriteList.size() != 0) {
                    // Joins the labels in the order the adapter returns them, so "Mail" and
                    // "Notes" become "Mail, Notes". requireNonNull throws a NullPointerException
                    // if the first label is null.
                    StringBuilder sb = new StringBuilder(Objects.requireNonNull(favoriteList.get(0).getLabel()));
                    for (int i = 1; i < favoriteList.size(); i++) {
                        sb.append(", ").append(favoriteList.get(i).getLabel());
                    }
                    mFavoriteDirectItemPreference.setSummary(sb.toString());
                } else {
                    mFavoriteDirectItemPreference.setSummary(getString(R.string.sst_none_selected_favorite_direct_item));
                }
                SeslPreferenceExtensionsKt.seslSetSummaryColor(mFavoriteDirectItemPreference, mActiveSummaryColor.getDefaultColor());
                mShowQsOnDirectSharePreference.setEnabled(true);
                // The summary is restored here because disableFavoriteAndQSPreference replaced it
                // with the disabled text on an earlier refresh.
                mShowQsOnDirectSharePreference.setSummary(R.string.sst_preference_summary_show_qs_on_direct_share);
                SeslPreferenceExtensionsKt.seslSetSummaryColor(mShowQsOnDirectSharePreference, mActiveSummaryColor.getDefaultColor());
            }
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        FragmentActivity context = getActivity();
        if (context != null) {
            if (preference.equals(mChipButtonDropDownPreference)) {
                // The single "0" or "1" choice drives two separate shared preference flags, one
                // for share-link chips and one for nearby chips, and sets both together.
                if ("0".equals(newValue)) {
                    SharedPreferenceHelper.setShareLinkChip(context, false);
                    SharedPreferenceHelper.setNearByChip(context, false);
                    mChipButtonDropDownPreference.setValue("0");
                } else if ("1".equals(newValue)) {
                    SharedPreferenceHelper.setShareLinkChip(context, true);
                    SharedPreferenceHelper.setNearByChip(context, true);
                    mChipButtonDropDownPreference.setValue("1");
                }
            }
            if (preference.equals(mShowDirectSharePreference)) {
                // The cast relies on the switch delivering a Boolean. Only after this write does
                // the refresh below see the new state.
                SharedPreferenceHelper.setShowDirectShare(context, (Boolean) newValue);
            }
            updatePreferenceFromData();
        }
        // The outside listener is called even when the fragment is detached and nothing was
        // stored. Its return value is ignored.
        if (mPreferenceChangedListener != null) {
            mPreferenceChangedListener.onPreferenceChange(preference, newValue);
        }
        return false;
    }
}
