/*
 * Settings screen for folder title suggestion that shows a preview image and a switch bar
 * mirroring the stored pref_key_folder_title_suggestion value. The switch is reloaded both in
 * onCreate and on every resume, so a value changed elsewhere, such as from the folder preference
 * screen, shows when the user returns. A missing key shows the switch as off.
 */
package com.samsung.android.app.fentavex.folder;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;

import androidx.appcompat.widget.SeslSwitchBar;

import com.samsung.android.app.fentavex.R;

import listeners.SwitchChangeListener;

import app.fentavex.ui.SettingsActivityBase;

public class FolderTitleSuggestionActivity extends SettingsActivityBase {
    public SharedPreferences prefs;
    /**
     * Built when the activity is constructed, before onCreate, and attached to the switch bar once
     * the layout exists.
     */
    public final SwitchChangeListener switchListener = new SwitchChangeListener(this, 2);
    public SeslSwitchBar switchBar;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        prefs = getSharedPreferences("com.samsung.android.app.fentavex_preferences", Context.MODE_PRIVATE);

        setContentView(R.layout.activity_folder_title_suggestion);

        ImageView imageView = findViewById(R.id.folder_title_suggestion_preview);
        // The preview is loaded only if the layout contains the image view.
        if (imageView != null) {
            com.bumptech.glide.b_2.c(this).c(this).l(R.drawable.folder_title_suggestion_preview).u(imageView);
        }
        switchBar = findViewById(R.id.folder_title_suggestion_switch_bar);
        // switchBar is used without a null check, so the layout must contain the switch bar.
        switchBar.a(switchListener);

        boolean isChecked = false;
        if (prefs.contains("pref_key_folder_title_suggestion")) {
            isChecked = prefs.getBoolean("pref_key_folder_title_suggestion", false);
        }

        switchBar.setChecked(isChecked);
    }

    @Override
    public final void onResume() {
        // prefs and switchBar are set in onCreate, so this relies on onCreate having run first.
        onResumeBase();

        boolean isChecked = false;
        if (prefs.contains("pref_key_folder_title_suggestion")) {
            isChecked = prefs.getBoolean("pref_key_folder_title_suggestion", false);
        }
        switchBar.setChecked(isChecked);
    }
}
