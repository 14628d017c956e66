/*
 * Preference screen for folder options, backed by the fentavex shared preferences. It has two
 * switches listed in PREF_KEYS, popup folder and folder title suggestion, plus a flexible grid
 * entry that opens a dialog. The popup folder switch takes precedence over the others: when it is
 * on, title suggestion is forced off and the grid entry goes through uncheckPreference.
 * onPreferenceChange logs and applies switch changes, and onPreferenceClick sends each key to its
 * activity, the permission request or the grid dialog. The grid entry's summary is built from the
 * stored column and row counts, falling back to GridMetrics defaults.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.j_2;
import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import grid.GridMetrics;

import logging.EventLogger;

import java.io.Serializable;
import java.util.Locale;

import prefs.PreferenceChangeListener;

import settings.grid.GridSettingDialog;

import app.fentavex.ui.DeviceUtil;
import app.fentavex.ui.LauncherVersionUtil;
import app.fentavex.ui.PermissionHelper;
import app.fentavex.ui.PreferenceFragmentBase;

public class FolderFragment extends PreferenceFragmentBase implements PreferenceChangeListener {
    /**
     * The switchPreferences slots follow this order, index 0 for popup folder and index 1 for
     * title suggestion, so reordering the array changes which switch each loop touches.
     */
    public static final String[] PREF_KEYS = {"pref_key_popup_folder", "pref_key_folder_title_suggestion"};

    public Preference flexibleGridPref;
    public GridSettingDialog flexibleGridFragment;

    public FolderFragment() {
    }

    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
        N(com.samsung.android.app.fentavex.R.xml.folder_preference);
        flexibleGridPref = P("pref_key_folder_flexible_grid");
    }

    @Override
    public final void z() {
        B = true;
        if (l() == null) {
            Log.e("FolderFragment", "getContext() is null!");
            return;
        }
        SharedPreferences sharedPref = l().getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);

        boolean isPopupFolder = sharedPref.getBoolean("pref_key_popup_folder", false);

        for(int i=0; i<PREF_KEYS.length; i++) {
            String prefKey = PREF_KEYS[i];
            // A key never saved leaves its switch as the XML set it.
            if (sharedPref.contains(prefKey)) {
                if ("pref_key_popup_folder".equals(prefKey)) {
                    switchPreferences[i].H(isPopupFolder);
                } else if ("pref_key_folder_title_suggestion".equals(prefKey)) {
                    TwoStatePreference folderTitlePref = switchPreferences[i];
                    // Stored true is still passed as false while popup folder is on, and the same
                    // flag is negated into A.
                    folderTitlePref.H(sharedPref.getBoolean(prefKey, false) && !isPopupFolder);
                    folderTitlePref.A(!isPopupFolder);
                } else {
                    switchPreferences[i].H(sharedPref.getBoolean(prefKey, false));
                }
            }
        }

        // With popup folder on, the grid entry goes through uncheckPreference with true, which
        // only acts when its h() also returns true.
        if(isPopupFolder) {
            uncheckPreference(flexibleGridPref, true);
        } else {
            updateFolderGridSummary();
        }
        // Devices that DeviceUtil reports as having a fixed or restricted folder grid get D(false)
        // on the grid entry every time this runs.
        if(flexibleGridPref != null && (l() == null || DeviceUtil.hasFixedFolderGrid(l()) || DeviceUtil.isFolderGridRestricted(l()))) {
            flexibleGridPref.D(false);
        }
    }

    @Override
    public final void y() {
        B = true;
        if (flexibleGridFragment != null) {
            flexibleGridFragment.N(false);
        }
    }

    /**
     * flexibleGridPref is used without a null check, so the grid key must exist in
     * folder_preference.
     */
    public final void updateFolderGridSummary() {
        if(l() == null) {
            return;
        }

        GridMetrics gridMetrics = GridMetrics.getInstance(l());
        SharedPreferences sharedPref = l().getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);

        int cols = sharedPref.getInt("folder_grid_container_cols", gridMetrics.getDefaultFolderCols());
        int rows = sharedPref.getInt("folder_grid_container_rows", gridMetrics.getDefaultFolderRows());

        // The format takes columns and then rows; stored values of 4 and 5 fill the placeholders
        // as (4, 5) in the current locale.
        String summary = String.format(Locale.getDefault(), n(com.samsung.android.app.fentavex.R.string.folder_grid_summary), cols, rows);

        flexibleGridPref.C(summary);

        ColorStateList colorRef = m().getColorStateList(com.samsung.android.app.fentavex.R.color.folder_grid_summary_color, l().getTheme());
        flexibleGridPref.z(colorRef);

    }

    @Override
    public final void q(Bundle savedInstanceState) {
        B = true;
        S.g.A(true);
        // Keys missing from the XML leave a null slot, which this loop and the next one skip.
        for (int i = PREF_KEYS.length - 1; i >= 0; i--) {
            switchPreferences[i] = (TwoStatePreference) P(PREF_KEYS[i]);
            if (switchPreferences[i] != null) {
                switchPreferences[i].e = this;
                switchPreferences[i].D(true);
            }
        }

        if (!z) {
            z = true;
            j_2 fragmentActivity = q;
            if (fragmentActivity != null && this.i) {
                if (!w) {
                    fragmentActivity.H.n().v();
                }
            }
        }

        for (int i = PREF_KEYS.length - 1; i >= 0; i--) {
            switchPreferences[i] = (TwoStatePreference) P(PREF_KEYS[i]);
            if (switchPreferences[i] != null) {
                // On SEP 15 or later the title suggestion switch gets D(false) and no f listener.
                // Every other switch gets this fragment as f.
                if (!"pref_key_folder_title_suggestion".equals(switchPreferences[i].l) || !LauncherVersionUtil.isSepAtLeast15()) {
                    switchPreferences[i].f = this;
                } else {
                    switchPreferences[i].D(false);
                }
            }
        }

        flexibleGridPref.A(true);
        flexibleGridPref.f = this;
        updateFolderGridSummary();
    }

    @Override
    public final boolean onPreferenceChange(Preference preference, Serializable serializable) {
        // The new value must be a Boolean, otherwise the cast throws ClassCastException.
        boolean isChecked = ((Boolean) serializable).booleanValue();
        String key = preference.l;
        boolean isPopupFolderChecked = "pref_key_popup_folder".equals(key);
        for (int i = 0; i < PREF_KEYS.length; i++) {
            String prefKey = switchPreferences[i].l;
            switch (prefKey) {
                case "pref_key_popup_folder":
                    EventLogger.INSTANCE.logFeature("popup_folder", isChecked);
                    break;
                case "pref_key_folder_title_suggestion":
                    EventLogger.INSTANCE.logFeature("folder_title_suggestion", isChecked);
                    break;
                default:
                    break;
            }
            // Only the switch that fired is set and announced. When popup folder changed, title
            // suggestion goes through uncheckPreference with the same flag.
            if (switchPreferences[i] == preference) {
                switchPreferences[i].H(isChecked);
                notifyFentavexChanged();
            } else if (isPopupFolderChecked && "pref_key_folder_title_suggestion".equals(switchPreferences[i].l)) {
                uncheckPreference(switchPreferences[i], isChecked);
            }
        }
        if (isPopupFolderChecked) {
            uncheckPreference(flexibleGridPref, isChecked);
        }

        // Returning false tells the preference framework not to apply the value itself, because
        // the matching switch was already set by hand above.
        return false;
    }

    /**
     * Does nothing for null, or when h() differs from isChecked. Only a TwoStatePreference is
     * switched off; any other preference is left as it is.
     */
    public static void uncheckPreference(Preference preference, boolean isChecked) {
        if (preference == null || preference.h() != isChecked) {
            return;
        }

        if(preference instanceof TwoStatePreference){
            if ("pref_key_folder_title_suggestion".equals(preference.l)
                    && ((TwoStatePreference) preference).Y) {
                EventLogger.INSTANCE.logFeature("folder_title_suggestion", false);
            }
            ((TwoStatePreference)preference).H(false);
        }
    }

    @Override
    public final boolean onPreferenceClick(Preference preference) {
        Intent intent;
        switch (preference.l) {
            case "pref_key_popup_folder":
                // Request code 1 matches the handler in FolderActivity, which opens the same popup
                // settings screen after a grant.
                if (!PermissionHelper.requestStoragePermission(f(), 1, this)) {
                    return false;
                }
                // On SEP 15 or later no activity is opened from this entry.
                if (LauncherVersionUtil.isSepAtLeast15()) {
                    return false;
                }
                intent = new Intent(l(), PopupFolderSettingActivity.class);
                break;
            case "pref_key_folder_title_suggestion":
                intent = new Intent(l(), FolderTitleSuggestionActivity.class);
                break;
            case "pref_key_folder_flexible_grid":
                // The click counts as handled even when p is null and no dialog is shown.
                if (p != null) {
                    GridSettingDialog dialog = new GridSettingDialog(0);
                    dialog.setStyle(androidx.fragment.app.DialogFragment.STYLE_NO_TITLE, 0);
                    flexibleGridFragment = dialog;
                    flexibleGridFragment.P(p, "fragment_folder_grid");
                }
                return true;
            default:
                return false;
        }
        M(intent);
        return true;
    }

    @Override
    public final String[] getKeys() {
        return PREF_KEYS;
    }

}
