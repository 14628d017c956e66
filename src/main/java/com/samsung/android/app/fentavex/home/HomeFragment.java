/*
 * Builds the home settings screen from the home_preference XML and a private SharedPreferences
 * file. s loads the file and looks up the grid, hotseat, apps list and finder preferences. q wires
 * the six switches named in PREFERENCE_KEYS, turning each off or on by device and launcher checks.
 * z copies stored switch values in, then either sets up the grid and hotseat entries with
 * summaries or removes the whole grid category from the screen. Clicks open preview activities,
 * storage-permission-gated activities, or grid and finder dialogs kept in subFragment. Changing
 * the apps list switch updates the apps grid entry and the finder screen flags, and turning it off
 * asks for confirmation first.
 */
package com.samsung.android.app.fentavex.home;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.util.TypedValue;

import androidx.fragment.app.DialogFragment;
import androidx.preference.Preference;
import androidx.preference.PreferenceCategory;
import androidx.preference.PreferenceScreen;
import androidx.preference.SeslSwitchPreferenceScreen;
import androidx.preference.TwoStatePreference;

import dialog.AlertClickListener;
import dialog.AlertDismissListener;
import dialog.FinderAccessDialog;
import dialog.HomeGridDialog;

import com.samsung.android.app.fentavex.R;
import com.samsung.android.app.fentavex.apps.AppsListPreviewActivity;
import com.samsung.android.app.fentavex.apps.AppsPageLoopingPreviewActivity;
import com.samsung.android.app.fentavex.apps.BackgroundDimControlActivity;

import logging.EventLogger;

import java.io.Serializable;
import java.util.concurrent.atomic.AtomicBoolean;

import preference.PreferenceAdapter;
import preference.PreferenceClickListener;

import app.fentavex.ui.DeviceUtil;
import app.fentavex.ui.LauncherVersionUtil;
import app.fentavex.ui.PermissionHelper;
import app.fentavex.ui.PreferenceFragmentBase;

import task.SyncRunnable;

import config.FeatureConfig;

import settings.grid.GridSettingDialog;
import ui.settings.AppsGridDialog;

public class HomeFragment extends PreferenceFragmentBase implements PreferenceClickListener {
    /**
     * Position matters: q and z index switchPreferences by place in this array, so its six entries
     * map to slots 0 to 5.
     */
    public static final String[] PREFERENCE_KEYS = {
            "pref_key_line_page_indi",
            "pref_key_blur",
            "pref_key_apps_page_looping",
            "pref_key_apps_list",
            "pref_key_icon_label",
            "pref_key_background_dim_control"
    };

    public SharedPreferences prefs;
    public SeslSwitchPreferenceScreen appsListPref;
    public Preference expandableHomeGridPref;
    public Preference expandableAppsGridPref;
    public Preference expandableHotseatPref;
    public Preference finderScreenPref;
    /**
     * When true, turning the apps list off skips the confirmation dialog; every onPreferenceChange
     * call that does not show the dialog clears it again.
     */
    public boolean skipAppsListCheck;
    /**
     * The last grid, hotseat or finder dialog opened from a click, null until one opens.
     */
    public DialogFragment subFragment;
    /**
     * Whether the hotseat entry is on; z sets it false on tablets.
     */
    public boolean gridEnabled;

    @Override
    public final String[] getPreferenceKeys() {
        return PREFERENCE_KEYS;
    }

    public final boolean isExpandableGridEnabled() {
        // Grid entries need the stored flag, which is true when absent, plus easy mode off and a
        // display that is not type 5.
        return prefs.getBoolean("enable_grid_pref", true) && !DeviceUtil.isEasyModeOn(l())
                && !DeviceUtil.isDisplayType5(l());
    }

    /**
     * Any key other than the home or apps grid key is treated as the hotseat; with no stored home
     * grid values, for example, the summary reads 4X5.
     */
    public final void updateSummary(String key) {
        Preference pref;
        if ("pref_key_expandable_home_grid".equals(key)) {
            int col = prefs.getInt("home_grid_num_cols", 4);
            int row = prefs.getInt("home_grid_num_rows", 5);
            expandableHomeGridPref.C(col + "X" + row);
            pref = expandableHomeGridPref;
        } else if ("pref_key_expandable_apps_grid".equals(key)) {
            int col = prefs.getInt("apps_grid_num_cols", 4);
            int row = prefs.getInt("apps_grid_num_rows", 5);
            expandableAppsGridPref.C(col + "X" + row);
            pref = expandableAppsGridPref;
        } else { // hotseat
            // The hotseat default is the device column count, the same floor
            // ExpandableHotseatSetting applies.
            int hotseat = prefs.getInt("hotseat_count", DeviceUtil.getColumnCount(l()));
            expandableHotseatPref.C(Integer.toString(hotseat));
            pref = expandableHotseatPref;
        }
        applySummaryColor(pref);
    }

    public final void applySummaryColor(Preference pref) {
        int color;
        // The summary color is the theme's colorPrimaryDark when h() returns true, and the disable
        // color otherwise.
        if (pref.h()) {
            Resources resources = m();
            TypedValue typedValue = new TypedValue();
            // Resolves the attribute to its resource id, which getColor then loads with the same
            // theme.
            l().getTheme().resolveAttribute(android.R.attr.colorPrimaryDark, typedValue, true);
            color = resources.getColor(typedValue.resourceId,
                    l().getTheme());
        } else {
            color = m().getColor(R.color.preference_summary_disable_color,
                    l().getTheme());
        }
        pref.L = color;
        pref.J = true;
        pref.K = false;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        // Each handled key returns true; keys not listed fall through and return false.
        switch (pref.l) {
            case "pref_key_apps_page_looping":
                M(new Intent(l(), AppsPageLoopingPreviewActivity.class));
                return true;
            case "pref_key_blur":
                // Request code 1 is the one HomeActivity maps to the blur preview after a grant;
                // when the helper returns false, nothing opens here and the click is reported
                // unhandled.
                if (!PermissionHelper.requestStoragePermission(f(), 1, this)) {
                    return false;
                }
                M(new Intent(l(), BlurSettingPreviewActivity.class));
                return true;
            case "pref_key_background_dim_control":
                // Same flow, with request code 2 for background dim control.
                if (!PermissionHelper.requestStoragePermission(f(), 2, this)) {
                    return false;
                }
                M(new Intent(l(), BackgroundDimControlActivity.class));
                return true;
            case "pref_key_apps_list":
                Intent intent = new Intent(l(), AppsListPreviewActivity.class);
                M(intent);
                return true;
            case "pref_key_expandable_home_grid":
                // While p is null no dialog opens, yet the click still counts as handled.
                if (p != null) {
                    HomeGridDialog dialog = new HomeGridDialog();
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialog.P(p, "fragment_home_grid");
                    subFragment = dialog;
                }
                return true;
            case "pref_key_expandable_apps_grid":
                if (p != null) {
                    AppsGridDialog dialog = new AppsGridDialog();
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialog.P(p, "fragment_apps_grid");
                    subFragment = dialog;
                }
                return true;
            case "pref_key_expandable_hotseat":
                if (p != null) {
                    GridSettingDialog dialog = new GridSettingDialog(1);
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialog.P(p, "fragment_hotseat");
                    subFragment = dialog;
                }
                return true;
            case "pref_key_finder_screen":
                if (p != null) {
                    FinderAccessDialog dialog = new FinderAccessDialog();
                    dialog.setStyle(DialogFragment.STYLE_NO_TITLE, 0);
                    dialog.P(p, "fragment_finder_access");
                    subFragment = dialog;
                }
                return true;
        }
        return false;
    }

    @Override
    public final boolean onPreferenceChange(Preference pref, Serializable newValue) {
        // Only the apps list switch gets extra handling; every other preference goes straight to
        // the base class.
        if (pref == appsListPref) {
            if (isExpandableGridEnabled()) {
                // The apps grid entry gets the opposite of the new switch value, so turning the
                // apps list on passes false, and its summary color is redone to match.
                expandableAppsGridPref.A(!(Boolean) newValue);
                applySummaryColor(expandableAppsGridPref);
            }
            if (LauncherVersionUtil.isLauncherVersionAtLeast13(l())) {
                if ((Boolean) newValue == true) {
                    // Turning the apps list on clears bit 4 of the finder screen flags, so stored
                    // 6 becomes 2; a mask without bit 4 is not rewritten.
                    int flags = prefs.getInt("pref_key_finder_screen", 0);
                    if ((flags & 4) != 0) {
                        SharedPreferences.Editor editor = prefs.edit();
                        editor.putInt("pref_key_finder_screen", flags & ~4);
                        editor.apply();
                    }
                }
                // Turning it off on launcher 13 or later, without the skip flag, shows a
                // confirmation. It returns true before the event is logged, the flag is cleared or
                // the base class is called; the dialog listeners share clickOk and get the
                // preference.
                if (!skipAppsListCheck && !(Boolean) newValue) {
                    final AtomicBoolean clickOk = new AtomicBoolean(false);
                    final Context context = l();
                    new AlertDialog.Builder(context)
                            .setTitle(R.string.apps_list_alert_dialog_title)
                            .setMessage(R.string.apps_list_alert_dialog_message)
                            .setPositiveButton(R.string.apps_list_alert_dialog_ok, new AlertClickListener(clickOk, 0))
                            .setNegativeButton(R.string.apps_list_alert_dialog_cancel, new AlertClickListener(clickOk, 1))
                            .setOnDismissListener(new AlertDismissListener(this, clickOk, pref))
                            .show();
                    return true;
                }
            }
            // Reached for every value on older launchers, and on newer ones when turning on or
            // when the skip flag is set.
            EventLogger.instance.logEvent("apps_list_enable", (Boolean) newValue);
        }
        // The skip flag covers one change only.
        skipAppsListCheck = false;
        return super.onPreferenceChange(pref, newValue);
    }

    @Override
    public final void q(Bundle bundle) {
        B = true;
        S.g.A(true);
        // Walks slots 5 down to 0; a key with no preference on the screen leaves its slot null.
        for (int i = 5; i >= 0; i--) {
            switchPreferences[i] = (TwoStatePreference) P(PREFERENCE_KEYS[i]);
            if (switchPreferences[i] == null) {
                continue;
            }
            // Blur is off when prefs is not loaded or when support_blur is false or absent.
            boolean unsupportedBlur = false;
            if ("pref_key_blur".equals(switchPreferences[i].l)) {
                if (prefs == null) {
                    Log.e("HomeFragment", "sharedPreferences is null");
                    unsupportedBlur = true;
                } else {
                    unsupportedBlur = !prefs.getBoolean("support_blur", false);
                }
            }
            if (unsupportedBlur) {
                switchPreferences[i].D(false);
            } else if ("pref_key_background_dim_control".equals(switchPreferences[i].l)
                    && !LauncherVersionUtil.isSepAtLeast12_5()) {
                // Background dim control needs SEP 12.5 or later.
                switchPreferences[i].D(false);
            } else if ("pref_key_apps_list".equals(switchPreferences[i].l)
                    && (FeatureConfig.appsListHidden || DeviceUtil.isTablet(l())
                    || !LauncherVersionUtil.isLauncherVersionAtLeast13(l()) || LauncherVersionUtil.isSepAtLeast15())) {
                // The apps list switch is off when the feature is hidden, on tablets, below
                // launcher 13, or on SEP 15 and later.
                switchPreferences[i].D(false);
            } else {
                // Only switches left enabled get this fragment in their e and f fields.
                switchPreferences[i].e = this;
                switchPreferences[i].f = this;
                switchPreferences[i].D(true);
            }
        }
        // Launcher 13 or later restores the switch from appsListState. Older launchers run
        // onPreferenceChange with false, which skips the dialog branch, enables the apps grid
        // entry when grids are allowed, logs the event and passes to the base class.
        if (LauncherVersionUtil.isLauncherVersionAtLeast13(l())) {
            appsListPref.H(prefs.getBoolean("appsListState", false));
        } else {
            onPreferenceChange(appsListPref, false);
        }
        // The finder screen entry needs launcher 13 or later and a true pref_key_finder_enable,
        // the key FinderAccess sends to the provider; only then is this fragment set as its click
        // handler.
        boolean finderEnable = LauncherVersionUtil.isLauncherVersionAtLeast13(l()) &&
                prefs.getBoolean("pref_key_finder_enable", false);
        Log.i("HomeFragment", "initFinderAccessPref " + finderEnable);
        finderScreenPref.A(finderEnable);
        finderScreenPref.D(finderEnable);
        if (finderEnable) {
            finderScreenPref.f = this;
        }
    }

    @Override
    public final void s(Bundle bundle) {
        super.s(bundle);
        // q and z read these prefs, and q logs when they are null.
        prefs = l().getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);
        N(R.xml.home_preference);
        // Looked up only after the XML is inflated, since these keys come from it.
        expandableHomeGridPref = P("pref_key_expandable_home_grid");
        expandableAppsGridPref = P("pref_key_expandable_apps_grid");
        expandableHotseatPref = P("pref_key_expandable_hotseat");
        appsListPref = (SeslSwitchPreferenceScreen) P("pref_key_apps_list");
        finderScreenPref = P("pref_key_finder_screen");
    }

    @Override
    public final void y() {
        B = true;
        // Only acts once a dialog has been opened.
        if (subFragment != null) {
            subFragment.N(false);
        }
    }

    @Override
    public final void z() {
        B = true;
        // Without a context, nothing is refreshed.
        if (l() == null) {
            Log.e("HomeFragment", "getContext() is null!");
            return;
        }
        // Only keys present in prefs update their switch; absent keys leave it as it is.
        for (int i = 0; i <= 5; i++) {
            if (prefs.contains(PREFERENCE_KEYS[i])) {
                boolean checked = prefs.getBoolean(PREFERENCE_KEYS[i], false);
                switchPreferences[i].H(checked);
            }
        }
        if (isExpandableGridEnabled()) {
            // expandable hotseat
            gridEnabled = !DeviceUtil.isTablet(l());
            expandableHotseatPref.A(gridEnabled);
            expandableHotseatPref.D(gridEnabled);
            expandableHotseatPref.f = this;

            updateSummary(expandableHotseatPref.l);

            // expandable home grid
            if (l() == null) {
                Log.e("HomeFragment", "context is null on initExpandableGridPref");
                return;
            }

            // Unlike the hotseat, the home and apps grid entries are wired for clicks on every
            // device that allows grids.
            expandableHomeGridPref.A(true);
            expandableHomeGridPref.f = this;

            // expandable apps grid
            expandableAppsGridPref.A(true);
            expandableAppsGridPref.f = this;

            // Summaries come after the A calls, so applySummaryColor picks its color from the
            // state they leave.
            updateSummary(expandableHomeGridPref.l);
            updateSummary(expandableAppsGridPref.l);
        } else {
            // With grids not allowed, the grid category is taken off the home screen by editing
            // the screen's fields directly.
            PreferenceScreen screen = (PreferenceScreen) P("pref_key_home_screen");
            PreferenceCategory category = (PreferenceCategory) P("pref_key_grid_category");
            if (screen != null && category != null) {
                // The list edit and key bookkeeping happen while holding the screen's lock.
                synchronized (screen) {
                    category.G();
                    if (category.T == screen) {
                        category.T = null;
                    }

                    // The rest runs only if the category was in a0. Its key and c_3 go into Y, and
                    // f0 is re-posted after any pending copy is removed, so only one is queued.
                    if (screen.a0.remove(category)) {
                        String key = category.l;
                        if (key != null) {
                            screen.Y.put(key, category.c_3);
                            screen.Z.removeCallbacks(screen.f0);
                            screen.Z.post(screen.f0);
                        }

                        // When d0 is set, q is called on the removed category.
                        if (screen.d0) {
                            category.q();
                        }
                    }
                }

                // The adapter's sync runnable is likewise removed and re-posted, so one pass runs
                // after the removal; with no adapter, nothing is posted.
                PreferenceAdapter preferenceManager = screen.R;
                if (preferenceManager != null) {
                    Handler h = preferenceManager.handler;
                    SyncRunnable runnable = preferenceManager.syncRunnable;
                    h.removeCallbacks(runnable);
                    h.post(runnable);
                }
            }
        }
    }
}
