/*
 * Preview fragment that inflates apps_page_looping_preview_preference in s. onCreatePreferences is
 * empty, so the XML supplies every entry.
 */
package com.samsung.android.app.fentavex.apps;

import android.os.Bundle;

import com.samsung.android.app.fentavex.R;

import preference.PreviewFragmentBase;

public class AppsPageLoopingPreviewFragment extends PreviewFragmentBase {

    @Override
    public final void onCreatePreferences() {

    }

    @Override
    public final void s(Bundle savedInstanceState) {
        super.s(savedInstanceState);
        addPreferencesFromResource(R.xml.apps_page_looping_preview_preference);
    }
}
