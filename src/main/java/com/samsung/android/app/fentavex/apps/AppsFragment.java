/*
 * Apps settings screen with one page-looping entry. s inflates apps_preference. q finds each key's
 * preference, registers this fragment on it and passes true to D. A click on that entry builds an
 * Intent for AppsPageLoopingPreviewActivity and hands it to M.
 */
package com.samsung.android.app.fentavex.apps;

import android.content.Intent;
import android.os.Bundle;

import androidx.preference.Preference;
import androidx.preference.TwoStatePreference;

import com.samsung.android.app.fentavex.R;

import app.fentavex.ui.PreferenceFragmentBase;

import preference.PreferenceClickListener;

public class AppsFragment extends PreferenceFragmentBase implements PreferenceClickListener {
    public static final String[] prefKeys = {
            "pref_key_apps_page_looping"
    };

    @Override
    public final String[] getPreferenceKeys() {
        return prefKeys;
    }

    @Override
    public final boolean onPreferenceClick(Preference pref) {
        String key = pref.l;
        // Only the page-looping key is handled here. Any other key returns false.
        if ("pref_key_apps_page_looping".equals(key)) {
            Intent intent = new Intent(l(), AppsPageLoopingPreviewActivity.class);
            M(intent);
            return true;
        }
        return false;
    }

    @Override
    public final void q(Bundle savedInstanceState) {
        B = true;
        preferenceManager.preferenceScreen.A(true);

        for (int i = prefKeys.length - 1; i >= 0; i--) {
            switchPreferences[i] = (TwoStatePreference) findPreference(prefKeys[i]);

            // Keys missing from the inflated XML are skipped, and their slot in switchPreferences
            // stays null.
            if (switchPreferences[i] == null) continue;
            switchPreferences[i].e = this;
            switchPreferences[i].f = this;
            switchPreferences[i].D(true);
        }
    }

    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);

        addPreferencesFromResource(R.xml.apps_preference);
    }
}
