/*
 * Top-level settings screen that routes preference clicks to sub-screens and decides which entries
 * appear. s inflates setting_preference and allocates prefScreens. q then looks up each key in
 * prefKeys, hides entries that do not fit the device or launcher version, and registers this
 * fragment on the rest. onPreferenceClick builds an Intent for the matching activity and passes it
 * to M. Backup and syrevel clicks are first gated by launcher version and, for backup, by a
 * storage permission request. Both q and onPreferenceClick dispatch only on the key strings.
 */
package com.samsung.android.app.fentavex;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.Toast;

import androidx.preference.Preference;
import androidx.preference.PreferenceScreen;

import app.fentavex.ui.DeviceUtil;
import app.fentavex.ui.LauncherVersionUtil;
import app.fentavex.ui.PermissionHelper;
import app.fentavex.ui.PreferenceFragmentBase;

import com.samsung.android.app.fentavex.apps.AppsActivity;
import com.samsung.android.app.fentavex.folder.FolderActivity;
import com.samsung.android.app.fentavex.home.HomeActivity;
import com.samsung.android.app.fentavex.model.BackupLayoutActivity;

import preference.PreferenceClickListener;

public class SettingFragment extends PreferenceFragmentBase implements PreferenceClickListener {
    /**
     * Each key's index is the slot q uses in prefScreens, so a key added here also needs room in
     * the array sized in s.
     */
    public static final String[] prefKeys = {
            "pref_key_homescreen",
            "pref_key_apps",
            "pref_key_folder",
            "pref_key_bnr",
            "pref_key_evnonor",
            "pref_key_syrevel"
    };
    /**
     * Filled by q in step with prefKeys. A slot stays null when findPreference finds nothing for
     * that key.
     */
    public PreferenceScreen[] prefScreens;

    @Override
    public final String[] getPreferenceKeys() {
        return prefKeys;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        // Returns true when the click is handled here. Unknown keys, and syrevel on a launcher
        // new enough to have it, return false.
        String key = pref.l;
        if ("pref_key_homescreen".equals(key)) {
            Intent intent = new Intent(l(), HomeActivity.class);
            M(intent);
        } else if ("pref_key_folder".equals(key)) {
            Intent intent = new Intent(l(), FolderActivity.class);
            M(intent);
        } else if ("pref_key_apps".equals(key)) {
            Intent intent = new Intent(l(), AppsActivity.class);
            M(intent);
        } else if ("pref_key_bnr".equals(key)) {
            // When requestStoragePermission returns false, the click is still reported as handled
            // and nothing opens on that click.
            if (!PermissionHelper.requestStoragePermission(f(), 1, this)) return true;

            // Backup needs launcher version 12 or newer. Older launchers get a toast, and the
            // click counts as handled.
            if (!LauncherVersionUtil.isLauncherVersionAtLeast12(l())) {
                Toast.makeText(l(), n(R.string.open_february_market_update), Toast.LENGTH_SHORT).show();
                return true;
            }
            Intent intent = new Intent(l(), BackupLayoutActivity.class);
            M(intent);
        } else if ("pref_key_syrevel".equals(key)) {
            if (!LauncherVersionUtil.isLauncherVersionAtLeast12(l())) {
                Toast.makeText(l(), n(R.string.download_february_market_update), Toast.LENGTH_SHORT).show();
                return true;
            }
            // On a new enough launcher, syrevel returns false, so the click is reported as not
            // handled here.
            return false;
        } else {
            return false;
        }
        return true;
    }

    @Override
    public final void q(Bundle savedInstanceState) {
        B = true;
        preferenceManager.preferenceScreen.A(true);

        // Walks the keys from last to first. Each index is written on its own, so the order only
        // changes the sequence of lookups.
        for (int i = prefKeys.length - 1; i >= 0; i--) {
            prefScreens[i] = (PreferenceScreen) findPreference(prefKeys[i]);
            // A key missing from the inflated XML leaves its slot null and skips all setup,
            // including visibility.
            if (prefScreens[i] == null) continue;

            if ("pref_key_homescreen".equals(prefKeys[i])) {
                Context ctx = l();
                // A missing support_blur flag counts as false, so by default the homescreen entry
                // passes the except-blur description to C.
                boolean isSupportBlur = ctx.getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                        Context.MODE_PRIVATE).getBoolean("support_blur", false);
                if (!isSupportBlur) {
                    prefScreens[i].C(prefScreens[i].a.getString(R.string.homescreen_description_except_blur));
                }
            }

            // Evnonor is hidden below SEP 11.5 and folder is hidden on tablets. Every other
            // entry gets this fragment as its listeners, is enabled from setting_enabled, and is
            // shown.
            if ("pref_key_evnonor".equals(prefKeys[i]) && !LauncherVersionUtil.isSepAtLeast11_5()) {
                prefScreens[i].D(false);
            } else if ("pref_key_folder".equals(prefKeys[i]) && DeviceUtil.isTablet(l())) {
                prefScreens[i].D(false);
            } else {
                prefScreens[i].e = this;
                prefScreens[i].f = this;
                Context ctx = l();
                SharedPreferences pref = ctx.getSharedPreferences("com.samsung.android.app.fentavex_preferences",
                        Context.MODE_PRIVATE);
                // The contains check gives false when setting_enabled was never written, which is
                // the same result as getBoolean with its false default.
                prefScreens[i].A(pref.contains("setting_enabled") ?
                        pref.getBoolean("setting_enabled", false) : false);
                prefScreens[i].D(true);
            }
        }

        // Turn on the options menu and refresh it while the fragment is added and shown
        if (!z) {
            z = true;
            if (q != null && i) {
                if (!w) {
                    q.H.n().v();
                }
            }
        }
    }

    /**
     * Must run before q: it inflates the XML that findPreference searches and creates the array
     * that q's loop writes into.
     */
    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);

        skipFinderNotify = true;
        addPreferencesFromResource(R.xml.setting_preference);
        // Six slots, one per prefKeys entry. A shorter array would throw an index error in q's
        // loop.
        prefScreens = new PreferenceScreen[6];
    }

    /**
     * skipFinderNotify is set to true here and in s, and z clears it.
     */
    @Override
    public final void y() {
        B = true;
        skipFinderNotify = true;
    }

    @Override
    public final void z() {
        B = true;
        skipFinderNotify = false;
    }
}
