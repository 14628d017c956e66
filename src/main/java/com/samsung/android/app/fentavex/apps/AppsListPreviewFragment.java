/*
 * Preview fragment that inflates apps_list_preview_preference in s. onCreatePreferences does
 * nothing, so all content comes from that XML.
 */
package com.samsung.android.app.fentavex.apps;

import android.os.Bundle;

import com.samsung.android.app.fentavex.R;

import preference.PreviewFragmentBase;

public class AppsListPreviewFragment extends PreviewFragmentBase {
    @Override
    public final void onCreatePreferences() {
    }

    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
        addPreferencesFromResource(R.xml.apps_list_preview_preference);
    }
}
